/*
 * Shows a Twitter login button styled with the Digits theme and accent colour. The launching
 * intent must carry a ResultReceiver under "receiver"; it is wrapped, together with the Digits
 * session manager, in the TwitterLoginCallback that handles the button's result. The
 * "fallback_reason" extra can swap the on-screen explanation. Activity results are passed to the
 * button so the Twitter login it started can finish.
 */
package com.digits.sdk.android;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v7.app.ActionBarActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.twitter.sdk.android.core.identity.TwitterLoginButton;

/**
 * Performs Twitter login as a fallback when started from Digits.
 */
public class TwitterLoginActionBarActivity extends ActionBarActivity  {
    TwitterLoginCallback callback;
    TwitterLoginButton button;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the layout inflated next uses the Digits theme.
        setTheme(Digits.getInstance().getTheme());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dgts__activity_twitter_login);

        final Bundle bundle = getIntent().getExtras();

        // Only the receiver extra is checked; when it is missing, the activity is finished and an
        // IllegalAccessError is thrown.
        if (!isValid(bundle)) {
            finish();
            throw new IllegalAccessError("This activity can only be started from Digits");
        }
        final ResultReceiver receiver = bundle.getParcelable("receiver");
        callback = new TwitterLoginCallback(receiver, this, Digits.getSessionManager());
        final DigitsException fallbackErrorCode =
                (DigitsException) bundle.getSerializable("fallback_reason");
        // Error code 269 replaces the screen's title and text with the associated-with-Twitter
        // messages; any other code keeps the layout's default text.
        if (fallbackErrorCode.getErrorCode() == 269) {
            setErrorText(R.string.dgts__associated_with_twitter_error,
                    R.string.dgts__associated_with_twitter_error_alternative);
        }
        button = (TwitterLoginButton) this.findViewById(R.id.tw__login_button);
        button.setCallback(callback);
        final int color = ThemeUtils.getAccentColor(getResources(), getTheme());
        final ImageView image = (ImageView)findViewById(R.id.dgts__header_image);
        image.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    private void setErrorText(int title, int desc) {
        final TextView titleView = (TextView)this.findViewById(R.id.dgts__permission_title);
        final TextView descrView = (TextView)this.findViewById(R.id.dgts__permission_text);

        titleView.setText(title);
        descrView.setText(desc);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the button complete the Twitter authorization it started and then invoke
        // the callback.
        button.onActivityResult(requestCode, resultCode, data);
    }

    private boolean isValid(Bundle bundle) {
        return BundleManager.assertContains(bundle, "receiver");
    }
}
