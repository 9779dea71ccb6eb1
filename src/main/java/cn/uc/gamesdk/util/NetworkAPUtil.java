package cn.uc.gamesdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络接入点
 */
public class NetworkAPUtil {
	private static final int NETWORK_NONE = 0;
	private static final int NETWORK_WIFI = 1;
	private static final int NETWORK_NET = 2;
	public static final int NETWORK_CMWAP = 3;
	public static final int NETWORK_WAP = 4;

	/**
	 * 0 无网络，1 wifi，2 移动net接入点，3 cmwap，4 其他wap接入点(uniwap、3gwap、ctwap)
	 */
	public static int getConnectivityStatus(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isAvailable())
			return NETWORK_NONE;
		if (info.getType() != ConnectivityManager.TYPE_MOBILE)
			return NETWORK_WIFI;
		String apn = info.getExtraInfo() == null ? "" : info.getExtraInfo().toLowerCase();
		if (apn.contains("cmwap"))
			return NETWORK_CMWAP;
		if (apn.contains("wap"))
			return NETWORK_WAP;
		return NETWORK_NET;
	}

	public static boolean isCmWap(Context ctx) {
		return getConnectivityStatus(ctx) == NETWORK_CMWAP;
	}
}
