/*
 * Stand-in for the Twitter kit's session manager. No sign-in service can be reached, so it holds
 * no session.
 */
package com.twitter.sdk.android.core;

public class SessionManager {
}
