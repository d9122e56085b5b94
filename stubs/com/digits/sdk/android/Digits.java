/*
 * Stand-in for the Digits kit: its theme and a session manager. The sign-in service is not here.
 */
package com.digits.sdk.android;

import com.twitter.sdk.android.core.SessionManager;

public class Digits {
    private static final Digits instance = new Digits();
    private static final SessionManager sessionManager = new SessionManager();

    public static Digits getInstance() {
        return instance;
    }

    public static SessionManager getSessionManager() {
        return sessionManager;
    }

    /**
     * A framework theme with an action bar.
     */
    public int getTheme() {
        return android.R.style.Theme_Material_Light;
    }
}
