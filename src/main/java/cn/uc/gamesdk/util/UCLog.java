/*
 * Thin wrappers over android.util.Log. String.valueOf turns a null message into the text "null",
 * and the Context overloads ignore the context.
 */
package cn.uc.gamesdk.util;

import android.content.Context;
import android.util.Log;

/**
 * SDK日志输出
 */
public class UCLog {

	public static void LogDebug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void LogDebug(String tag, String msg, Context context) {
		LogDebug(tag, msg);
	}

	public static void LogError(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void LogError(String tag, String msg, Context context) {
		LogError(tag, msg);
	}
}
