package cn.uc.gamesdk.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneInfoUtil {
	private static final String TAG = "PhoneInfoUtil";

	/**
	 * SIM卡的 IMSI，取不到时返回空
	 */
	public static String getIMSI(Context ctx) {
		String imsi = null;
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = tm.getSubscriberId();
		} catch (Exception e) {
			UCLog.LogError(TAG, "getIMSI:" + e.getMessage());
		}
		return imsi == null ? "" : imsi;
	}
}
