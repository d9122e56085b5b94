/*
 * Stand-in for the Twitter kit's result callback: the stand-in sign-in only ever fails.
 */
package com.twitter.sdk.android.core;

public abstract class Callback {
    public abstract void failure(TwitterException exception);
}
