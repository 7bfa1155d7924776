package com.brivelin.sxmobileterm.utils;

import android.util.Log;

/**
 * The SDK's log: passes on to android.util.Log only while debug is on (MTSdkImp.setDebug).
 */
public class MyLog {
    private static boolean isDebug;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug) {
            Log.w(tag, msg);
        }
    }
}
