package com.raltetix.news.baojirb.util;

import android.util.Log;

public class LogUtil {

    // String.valueOf: Log refuses a null message, and callers pass exception messages
    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
