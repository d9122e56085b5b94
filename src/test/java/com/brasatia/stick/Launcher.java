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
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts AppActivity through the manifest's launcher intent, as a new process would: the app's
 * statics that outlive a test in one JVM (AdmobHelper's activity and singleton) are cleared first.
 */
final class Launcher {
    static ActivityController<AppActivity> start() throws Exception {
        // Some tests unmount storage and then launch again. Storage must be mounted before the
        // activity starts, because the icon file checked after launch lies there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application application = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest, as on a real cold start.
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, launch);
        // The singleton is cleared and the activity assigned before setup(), so code that runs
        // during onCreate builds a new helper around this activity.
        setAdmobHelperStatic("adHelper", null);
        setAdmobHelperStatic("app", controller.get());
        controller.setup();
        // Runs the work that startup posted, such as ad requests, before any test looks at logs or
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static void setAdmobHelperStatic(String name, Object value) throws Exception {
        field(AdmobHelper.class, name).set(null, value);
    }

    /** A field of the app's, reached as the native side reaches private members over JNI. */
    static Field field(Class<?> owner, String name) throws Exception {
        // getDeclaredField finds only fields declared in owner itself, not inherited ones.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Calls a static method without arguments, as the native side does over JNI. */
    static void callStatic(Class<?> owner, String name) throws Exception {
        Method method = owner.getDeclaredMethod(name);
        method.setAccessible(true);
        // The receiver is null because the method is static; errors it throws arrive wrapped in
        // InvocationTargetException.
        method.invoke(null);
        // Idles so that work the method posts to the main looper finishes before the asserts run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages logged under a tag since the test began. */
    static List<String> logs(String tag) {
        // Copies only the message text of each log item.
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
