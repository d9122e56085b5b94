/*
 * Starts the login activity with an intent that carries a result receiver and a fallback reason,
 * then checks its themed header, texts, action bar and content offset. A failed login result must
 * reach the receiver, and the activity must then finish. Error code 269 swaps the title and body
 * for the associated_with_twitter_error texts. Starting without a receiver is refused with an
 * IllegalAccessError.
 */
package com.digits.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TwitterLoginActionBarActivityTest {
    private int resultCode;
    private Bundle resultData;

    /**
     * With a null handler, send() calls onReceiveResult directly on the sending thread, so both
     * fields are set before the asserts read them.
     */
    private final ResultReceiver receiver = new ResultReceiver(null) {
        @Override
        protected void onReceiveResult(int code, Bundle data) {
            resultCode = code;
            resultData = data;
        }
    };

    private TwitterLoginActionBarActivity start(int errorCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TwitterLoginActionBarActivity.class);
        intent.putExtra("receiver", receiver);
        // The reason's error code decides the texts: with 32 the default permission texts show,
        // with 269 the alternates.
        intent.putExtra("fallback_reason", new DigitsException("fallback", errorCode));
        return Robolectric.buildActivity(TwitterLoginActionBarActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThemedScreenAndReportsFailedSignInToReceiver() {
        TwitterLoginActionBarActivity activity = start(32);
        assertTrue(activity.getActionBar().isShowing());
        ImageView image = (ImageView) activity.findViewById(R.id.dgts__header_image);
        assertNotNull(image.getDrawable());
        assertNotNull(image.getColorFilter());
        assertEquals(activity.getString(R.string.dgts__permission_title), text(activity, R.id.dgts__permission_title));
        assertEquals(activity.getString(R.string.dgts__permission_text), text(activity, R.id.dgts__permission_text));
        assertEquals("Log in with Twitter", text(activity, R.id.tw__login_button));
        // The login callback must use the same session manager instance that Digits hands out.
        assertSame(Digits.getSessionManager(), activity.callback.sessionManager);

        // The content view's top in window coordinates must be positive and at least the action
        // bar's height, so it sits below the bar.
        int[] content = new int[2];
        activity.findViewById(android.R.id.content).getLocationInWindow(content);
        assertTrue(content[1] > 0 && content[1] >= activity.getActionBar().getHeight());

        // Request code 140 with RESULT_OK and an empty intent is reported to the receiver as a
        // failed login carrying an error string, and the activity finishes.
        activity.onActivityResult(140, Activity.RESULT_OK, new Intent());
        assertEquals(TwitterLoginCallback.RESULT_LOGIN_FAILED, resultCode);
        assertNotNull(resultData.getString("login_error"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void errorCode269SwapsTexts() {
        TwitterLoginActionBarActivity activity = start(269);
        assertEquals(activity.getString(R.string.dgts__associated_with_twitter_error),
                text(activity, R.id.dgts__permission_title));
        assertEquals(activity.getString(R.string.dgts__associated_with_twitter_error_alternative),
                text(activity, R.id.dgts__permission_text));
    }

    @Test
    public void refusedWithoutReceiver() {
        // No receiver extra is given, so create() must throw and fail() must not be reached.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TwitterLoginActionBarActivity.class);
        intent.putExtra("fallback_reason", new DigitsException("fallback", 269));
        try {
            Robolectric.buildActivity(TwitterLoginActionBarActivity.class, intent).create();
            fail();
        } catch (IllegalAccessError e) {
            assertEquals("This activity can only be started from Digits", e.getMessage());
        }
    }
}
