/*
 * Stores one process-wide offset in seconds, added to local time when request nonces are built.
 */
package com.melronix.net.retrofit;

public class TimeDiff {
    private static long diff;

    public static long getDiff() {
        return diff;
    }

    public static void setDiff(long diff) {
        TimeDiff.diff = diff;
    }
}
