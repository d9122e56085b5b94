/*
 * Stand-in for the Digits kit's callback of the Twitter login fallback: on failure it sends the
 * failure to the receiver that started the screen and finishes the screen.
 */
package com.digits.sdk.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterException;

class TwitterLoginCallback extends Callback {
    static final int RESULT_LOGIN_FAILED = 400;

    private final ResultReceiver receiver;
    private final Activity activity;
    final SessionManager sessionManager;

    TwitterLoginCallback(ResultReceiver receiver, Activity activity, SessionManager sessionManager) {
        this.receiver = receiver;
        this.activity = activity;
        this.sessionManager = sessionManager;
    }

    @Override
    public void failure(TwitterException exception) {
        Bundle bundle = new Bundle();
        bundle.putString("login_error", exception.getMessage());
        receiver.send(RESULT_LOGIN_FAILED, bundle);
        activity.finish();
    }
}
