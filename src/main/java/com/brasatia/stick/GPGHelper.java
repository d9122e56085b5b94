/*
 * Holds three private integer constants and one public static boolean flag, moveFirst, which
 * starts false.
 */
package com.brasatia.stick;

public class GPGHelper {
    private final static int REQUEST_ACHIEVEMENTS = 10000;
    private final static int REQUEST_LEADERBOARDS = 10001;
    private final static int REQUEST_LEADERBOARD  = 10002;
    public static boolean moveFirst = false;
}
