package com.brasatia.stick;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;

/**
 * Starts AppActivity through the manifest's launcher intent, as a new process would: the app's
 * statics that outlive a test in one JVM (AdmobHelper's activity and singleton) are cleared first.
 */
final class Launcher {
    static ActivityController<AppActivity> start() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application application = RuntimeEnvironment.getApplication();
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, launch);
        setAdmobHelperStatic("adHelper", null);
        setAdmobHelperStatic("app", controller.get());
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static void setAdmobHelperStatic(String name, Object value) throws Exception {
        Field field = AdmobHelper.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
