/*
 * Sends messages to android.util.Log under one TAG. Each level method writes only when SHOW_LOGS
 * is true. printStack ignores the flag and prints the stack trace of any non-null exception.
 */
package com.daltavo.log;

import android.util.Log;

public class AppLog {

    public static final String TAG = "SmallWorld";
    /**
     * A static boolean starts as false, and nothing in this class sets it.
     */
    private static boolean SHOW_LOGS;


    public static void e(String msg) {
        if (SHOW_LOGS)
            Log.e(TAG, msg);
    }

    public static void d(String msg) {
        if (SHOW_LOGS)
            Log.d(TAG, msg);
    }

    public static void v(String msg) {
        if (SHOW_LOGS)
            Log.v(TAG, msg);
    }

    public static void w(String msg) {
        if (SHOW_LOGS)
            Log.w(TAG, msg);
    }

    public static void printStack(Exception e) {
        if (e != null) {
            e.printStackTrace();
        }
    }
}
