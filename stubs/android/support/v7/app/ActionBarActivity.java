/*
 * Stand-in for appcompat's ActionBarActivity: a plain framework Activity, whose theme brings the
 * action bar.
 */
package android.support.v7.app;

import android.app.Activity;

public class ActionBarActivity extends Activity {
}
