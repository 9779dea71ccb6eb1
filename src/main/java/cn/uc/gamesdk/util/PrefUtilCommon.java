package cn.uc.gamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK保存的 token 与 cmwap 登录信息，写入 null 即清除
 */
public class PrefUtilCommon {
	private static final String PREF_NAME = "gamesdk";
	private static final String KEY_TOKENMGR = "tokenmgr";
	private static final String KEY_CMWAPLOGIN = "cmwaplogin";

	public static String getTokenMgr(Context ctx) {
		return get(ctx, KEY_TOKENMGR);
	}

	public static void setTokenMgr(Context ctx, String json) {
		set(ctx, KEY_TOKENMGR, json);
	}

	public static String getCmwapLogin(Context ctx) {
		return get(ctx, KEY_CMWAPLOGIN);
	}

	public static void setCmwapLogin(Context ctx, String json) {
		set(ctx, KEY_CMWAPLOGIN, json);
	}

	private static String get(Context ctx, String key) {
		return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, null);
	}

	private static void set(Context ctx, String key, String value) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
		if (value == null)
			editor.remove(key);
		else
			editor.putString(key, value);
		editor.commit();
	}
}
