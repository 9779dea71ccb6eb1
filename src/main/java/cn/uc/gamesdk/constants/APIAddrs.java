package cn.uc.gamesdk.constants;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 服务器接口地址，主机取自应用 meta-data "ucgame_apihost"
 */
public class APIAddrs {
	private static final int HTTPS_PORT = 18443;
	private static final int HTTP_PORT = 18080;

	private static String getHost(Context paramContext) {
		String host = null;
		try {
			host = paramContext.getPackageManager().getApplicationInfo(paramContext.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("ucgame_apihost");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return host == null ? "" : host;
	}

	private static String https(Context paramContext, String path) {
		return "https://" + getHost(paramContext) + ":" + HTTPS_PORT + path;
	}

	private static String http(Context paramContext, String path) {
		return "http://" + getHost(paramContext) + ":" + HTTP_PORT + path;
	}

	public static String getOauthaddr(Context paramContext) {
		return https(paramContext, "/oauth/token");
	}

	public static String getAuthcodeaddr(Context paramContext) {
		return https(paramContext, "/oauth/authorize");
	}

	public static String getLoginaddrwithouttoken(Context paramContext) {
		return https(paramContext, "/oauth/login");
	}

	public static String getLoginaddrwithtoken(Context paramContext) {
		return https(paramContext, "/api/login");
	}

	public static String getRegisteraddr(Context paramContext) {
		return https(paramContext, "/api/register");
	}

	public static String getStataddr(Context paramContext) {
		return http(paramContext, "/api/stat");
	}

	public static String getPaychargeaddr(Context paramContext) {
		return http(paramContext, "/api/charge");
	}

	public static String getChargecfgaddr(Context paramContext) {
		return http(paramContext, "/PayApi/SDKPayTypeConfigPatch.xml");
	}

	public static String getChargehistoryaddr(Context paramContext) {
		return http(paramContext, "/api/chargehistory");
	}

	public static String getUCPAYCENTERQUERYINTERFACE(Context paramContext) {
		return http(paramContext, "/api/paycenter/query");
	}

	public static String getUCPAYCENTERCHARGEINTERFACE(Context paramContext) {
		return http(paramContext, "/api/paycenter/charge");
	}
}
