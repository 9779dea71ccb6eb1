/*
 * Holds shared-preference key names and logging helpers that write every message under one fixed
 * tag, at info, debug or error level.
 */
package com.unionpay.upomp.tbow.utils;

import android.util.Log;

/**
 * Shared preference keys and logging.
 */
public class Common {
    public static final String SHARE_PLUGINSERIALNO = "pluginSerialNo";
    public static final String SHARE_CONFIG_MD5 = "configMd5";
    public static final String SHARE_CONFIG_DOWNLOADED = "configDownloaded";
    public static final String SHARE_OLD_USER_NAME = "oldUserName";
    public static final String SHARE_OLD_USER_MOBILE = "oldUserMobile";

    private static final String TAG = "tbow";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * The tag argument only becomes a space-separated prefix of the message, because the log tag
     * itself is always the fixed one.
     */
    public static void logD(String tag, String msg) {
        Log.d(TAG, tag + " " + msg);
    }

    public static void logE(String tag, String msg) {
        Log.e(TAG, tag + " " + msg);
    }
}
