/*
 * Stand-in for the game SDK's account and payment server and for the carrier's WAP pay pages
 * (sign-in and billing service), run on this machine: HTTPS 127.0.0.1:18443 (token, auth code,
 * password login, login with token, register), HTTP 127.0.0.1:18080 (stats, card charge, pay
 * center, WAP download/notice/login). Answers are computed from the requests; charges and
 * phone-bill orders answer unpaid unless a test calls setPaid(true).
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkServer implements HttpHandler {
	private static final String HTTP_BASE = "http://127.0.0.1:18080";
	private static final Map<String, String> APPS = Collections.singletonMap("100", "app-secret");
	private static boolean started;
	private static volatile boolean paid;
	private static volatile int expiresIn = 3600;
	private static final AtomicLong nextUid = new AtomicLong(100001);
	/** uid -> {nick, password} */
	private static final Map<Long, String[]> users = new ConcurrentHashMap<Long, String[]>();
	/** access token -> {uid, expiry ms} ; refresh token -> {uid} ; auth code -> {uid} */
	private static final Map<String, long[]> tokens = new ConcurrentHashMap<String, long[]>();
	private static final Map<String, Long> refreshTokens = new ConcurrentHashMap<String, Long>();
	private static final Map<String, Long> codes = new ConcurrentHashMap<String, Long>();
	/** phone-bill service opened by a uid's install: its pay key; pay key -> {pay user, last WAP login key} */
	private static final Map<Long, String> payKeys = new ConcurrentHashMap<Long, String>();
	private static final Map<String, String[]> phoneLogins = new ConcurrentHashMap<String, String[]>();
	private static final Map<Long, JSONArray> orders = new ConcurrentHashMap<Long, JSONArray>();
	/** the prepaid-card channels it takes: id, name, card number and password lengths, amounts */
	private static final String[][] CHANNELS = { { "1", "移动充值卡", "17", "18", "10,20,30,50,100" },
			{ "2", "联通充值卡", "15", "19", "20,30,50,100" }, { "3", "电信充值卡", "19", "18", "20,30,50,100" } };
	private static volatile boolean channelConfig = true;
	private static volatile String channelConfigText;

	public static synchronized void start() {
		if (started)
			return;
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 18443), 0);
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
				ks.load(in, "changeit".toCharArray());
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, "changeit".toCharArray());
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			for (HttpServer s : new HttpServer[] { http, https }) {
				s.createContext("/", new SdkServer());
				s.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "SdkServer");
					t.setDaemon(true);
					return t;
				}));
				s.start();
			}
			started = true;
		} catch (Exception e) {
			throw new IllegalStateException("SdkServer start failed", e);
		}
	}

	/** Charges and phone-bill orders are paid only after setPaid(true). */
	public static void setPaid(boolean value) {
		paid = value;
	}

	/** Whether the channel config is served (false answers 404, so the SDK uses its bundled one). */
	public static void setChannelConfig(boolean served) {
		channelConfig = served;
	}

	/** Text served in place of the channel config (null: the config itself). */
	public static void setChannelConfigText(String text) {
		channelConfigText = text;
	}

	/** expires_in (seconds) of tokens issued from now on. */
	public static void setExpiresIn(int seconds) {
		expiresIn = seconds;
	}

	/** Creates an account as register does; returns its uid. */
	public static long addUser(String nick, String password) {
		long uid = nextUid.getAndIncrement();
		users.put(uid, new String[] { nick, password });
		return uid;
	}

	/** A fresh access token of the user, as a login would give. */
	public static String tokenFor(long uid) {
		try {
			return issue(uid, "").getString("access_token");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void handle(HttpExchange ex) {
		try {
			Map<String, String> p = params(ex);
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/oauth/"))
				oauth(ex, path, p);
			else if (path.startsWith("/api/"))
				api(ex, path, p);
			else if (path.equals("/PayApi/SDKPayTypeConfigPatch.xml"))
				channelConfig(ex);
			else
				wap(ex, path, p);
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", "error");
		} finally {
			ex.close();
		}
	}

	// ---- OAuth (HTTPS) ----

	private void oauth(HttpExchange ex, String path, Map<String, String> p) throws Exception {
		String clientId = p.get("client_id");
		if (!APPS.containsKey(clientId)) {
			send(ex, 401, error("invalid_client", "没有找到APP"));
			return;
		}
		if (path.equals("/oauth/authorize")) {
			Long uid = user(p.get("user_name"), p.get("password"));
			if (uid == null || !"code".equals(p.get("response_type"))) {
				send(ex, 400, error("invalid_grant", "用户名或密码错误"));
				return;
			}
			String code = UUID.randomUUID().toString().replace("-", "");
			codes.put(code, uid);
			send(ex, 200, new JSONObject().put("code", code));
			return;
		}
		if (!APPS.get(clientId).equals(p.get("client_secret"))) {
			send(ex, 401, error("invalid_client", "应用密钥错误"));
			return;
		}
		String grant = String.valueOf(p.get("grant_type"));
		Long uid;
		if (grant.equals("client_credentials"))
			uid = 0L;
		else if (grant.equals("password"))
			uid = user(p.get("user_name"), p.get("password"));
		else if (grant.equals("refresh_token"))
			uid = p.get("refresh_token") == null ? null : refreshTokens.remove(p.get("refresh_token"));
		else if (grant.equals("authorization_code"))
			uid = p.get("code") == null ? null : codes.remove(p.get("code"));
		else {
			send(ex, 400, error("unsupported_grant_type", grant));
			return;
		}
		if (uid == null) {
			send(ex, 400, error("invalid_grant", grant.equals("password") ? "用户名或密码错误" : "授权无效或已使用"));
			return;
		}
		send(ex, 200, issue(uid, p.get("scope") == null ? "" : p.get("scope")));
	}

	private static JSONObject issue(long uid, String scope) throws Exception {
		String access = UUID.randomUUID().toString().replace("-", "");
		String refresh = UUID.randomUUID().toString().replace("-", "");
		tokens.put(access, new long[] { uid, System.currentTimeMillis() + expiresIn * 1000L });
		refreshTokens.put(refresh, uid);
		JSONObject o = new JSONObject().put("access_token", access).put("refresh_token", refresh)
				.put("expires_in", expiresIn).put("scope", scope);
		if (uid > 0)
			o.put("uid", String.valueOf(uid)).put("nick", users.get(uid)[0]);
		return o;
	}

	private static Long user(String name, String password) {
		for (Map.Entry<Long, String[]> u : users.entrySet()) {
			if ((u.getValue()[0].equals(name) || String.valueOf(u.getKey()).equals(name))
					&& u.getValue()[1].equals(password))
				return u.getKey();
		}
		return null;
	}

	private static JSONObject error(String error, String description) throws Exception {
		return new JSONObject().put("error", error).put("error_description", description);
	}

	// ---- signed API (HTTP) ----

	private void api(HttpExchange ex, String path, Map<String, String> p) throws Exception {
		String secret = APPS.get(p.get("appId"));
		if (secret == null) {
			send(ex, 200, status(50000005, "没有找到APP", null));
			return;
		}
		if (!sign(p, secret).equals(p.get("sign"))) {
			send(ex, 200, status(50000001, "接口签名非法或无效", null));
			return;
		}
		long[] token = p.get("accessToken") == null ? null : tokens.get(p.get("accessToken"));
		if (token == null || token[1] < System.currentTimeMillis()) {
			send(ex, 200, status(50000002, "Access Token 无效、超时失效", null));
			return;
		}
		long uid = token[0];
		JSONObject data = new JSONObject(p.get("data") == null ? "{}" : p.get("data"));
		JSONObject result;
		if (path.equals("/api/register")) {
			String nick = p.get("nick"), pass = p.get("pass");
			if (nick == null || nick.isEmpty() || pass == null || pass.isEmpty())
				result = status(50010101, "请求参数不完整", null);
			else if (nickTaken(nick))
				result = status(50010201, "昵称已被使用", null);
			else {
				long newUid = addUser(nick, pass);
				result = status(20010001, "", new JSONObject().put("uid", newUid).put("nick", nick));
			}
		} else if (path.equals("/api/login")) {
			Long u = user(p.get("name"), p.get("pass"));
			result = u == null ? status(50010202, "用户名或密码错误", null)
					: status(20010000, "", new JSONObject().put("uid", u).put("nick", users.get(u)[0]));
		} else if (path.equals("/api/stat")) {
			result = status(20010000, "", new JSONObject().put("uid", data.optLong("uid")));
		} else if (uid == 0 || data.has("uid") && data.getLong("uid") != uid) {
			result = status(50000009, "Uid不一致", null);
		} else if (path.equals("/api/chargehistory")) {
			result = status(20010000, "", new JSONObject().put("orders", orders(uid)));
		} else if (path.equals("/api/charge")) {
			if (!cardValid(data))
				result = status(50100201, "卡号卡密或卡面额不符合规则", null);
			else
				result = order(uid, data, "payAmount", "卡内余额不足");
		} else if (path.equals("/api/paycenter/query")) {
			String ua = "WAP/1.0 (" + uid + ")";
			JSONObject q = new JSONObject().put("ua", ua).put("login_url", HTTP_BASE + "/wap/login?u=" + uid);
			if (payKeys.containsKey(uid))
				q.put("result", 0).put("payKey", payKeys.get(uid));
			else
				q.put("result", 1).put("down_url", HTTP_BASE + "/wap/down?u=" + uid).put("delay_down", 0)
						.put("delay_login", 0);
			result = status(20100300, "", q);
		} else if (path.equals("/api/paycenter/charge")) {
			// the K/U/L values are the phone's: any logged-in uid may submit them
			String[] login = phoneLogins.get(data.optString("payKey"));
			if (login == null || !data.optString("payUserId").equals(login[0])
					|| !data.optString("loginKey").equals(login[1]))
				result = status(50100202, "话费支付验证失败", null);
			else
				result = order(uid, data, "orderAmt", "话费余额不足，订单未支付");
		} else {
			send(ex, 404, "text/plain", "not found");
			return;
		}
		send(ex, 200, result);
	}

	/** The channel config in the SDK's paychannel form, made from the channels it takes. */
	private static void channelConfig(HttpExchange ex) {
		if (!channelConfig) {
			send(ex, 404, "text/plain", "");
			return;
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><paychannels>");
		for (String[] c : CHANNELS)
			xml.append("<paychannel paychannelid=\"").append(c[0]).append("\" name=\"").append(c[1])
					.append("\"><output type=\"dropdownlist\" id=\"cardamount\" value=\"")
					.append(c[4].replace(",", "元,")).append("元\" spinvalue=\"").append(c[4])
					.append("\" /><output type=\"edittext\" id=\"cardno\" value=\"卡号（").append(c[2])
					.append("位数字）\" re=\"\\d{").append(c[2]).append("}\" /><output type=\"edittext\" id=\"cardpwd\" value=\"密码（")
					.append(c[3]).append("位数字）\" re=\"\\d{").append(c[3]).append("}\" /></paychannel>");
		send(ex, 200, "text/xml;charset=utf-8", channelConfigText != null ? channelConfigText : xml.append("</paychannels>").toString());
	}

	private static boolean cardValid(JSONObject data) {
		for (String[] c : CHANNELS)
			if (c[0].equals(data.optString("payType")))
				return data.optString("cardNo").matches("\\d{" + c[2] + "}")
						&& data.optString("cardPassword").matches("\\d{" + c[3] + "}")
						&& ("," + c[4] + ",").contains("," + data.optString("cardAmount").replaceAll("\\.0$", "") + ",");
		return false;
	}

	private static boolean nickTaken(String nick) {
		for (String[] u : users.values())
			if (u[0].equals(nick))
				return true;
		return false;
	}

	private static JSONArray orders(long uid) {
		return orders.computeIfAbsent(uid, k -> new JSONArray());
	}

	private static JSONObject order(long uid, JSONObject data, String amountKey, String unpaidMessage) throws Exception {
		String orderId = String.valueOf(System.nanoTime());
		boolean isPaid = paid;
		orders(uid).put(new JSONObject().put("orderId", orderId).put("amount", data.optDouble(amountKey))
				.put("paid", isPaid));
		return isPaid ? status(20100100, "", new JSONObject().put("cpId", data.optInt("cpId")).put("orderId", orderId))
				: status(50100203, unpaidMessage, null);
	}

	private static JSONObject status(int status, String message, JSONObject data) throws Exception {
		JSONObject o = new JSONObject().put("status", status).put("message", message).put("time",
				System.currentTimeMillis());
		return data == null ? o : o.put("data", data);
	}

	/** Same rule as the SDK: md5(appId + requestId + sorted name=value without sign + secret). */
	private static String sign(Map<String, String> p, String secret) {
		ArrayList<String> keys = new ArrayList<String>(p.keySet());
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder(p.get("appId") + p.get("requestId"));
		for (String k : keys)
			if (!k.equals("sign"))
				sb.append(k).append('=').append(p.get(k));
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest((sb + secret).getBytes("UTF-8")))
				hex.append(String.format("%02x", b & 0xff));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- carrier WAP pages (HTTP) ----

	private static String mjsId(long uid) {
		return "MJS" + uid;
	}

	private void wap(HttpExchange ex, String path, Map<String, String> p) throws Exception {
		long uid = Long.parseLong(p.getOrDefault("u", "0"));
		if (path.equals("/wap/down")) {
			ex.getResponseHeaders().set("Location", HTTP_BASE + "/wap/jad?u=" + uid);
			send(ex, 302, "text/vnd.wap.wml", "");
		} else if (path.equals("/wap/jad")) {
			send(ex, 200, "text/vnd.sun.j2me.app-descriptor", "MIDlet-Name: PayAgent\r\nMIDlet-Jar-URL: " + HTTP_BASE
					+ "/wap/jar?u=" + uid + "\r\nMIDlet-Install-Notify: " + HTTP_BASE + "/wap/notify?u=" + uid
					+ "\r\nMJS-User-ID: " + mjsId(uid) + "\r\nUSR-TB-SCID: SC" + uid + "\r\n");
		} else if (path.equals("/wap/jar")) {
			// The body is 30000 bytes built from the uid, (i * 31 + uid) truncated to a byte, and
			// is not a JAR archive. It is still sent as application/java-archive at the
			// descriptor's MIDlet-Jar-URL, which in MIDP names the suite's real JAR, so only its
			// length and byte ranges are meaningful to a client.
			byte[] jar = new byte[30000];
			for (int i = 0; i < jar.length; i++)
				jar[i] = (byte) (i * 31 + uid);
			String range = ex.getRequestHeaders().getFirst("Range");
			if (range != null && range.matches("bytes=\\d+-\\d+")) {
				int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
				int to = Math.min(jar.length - 1, Integer.parseInt(range.substring(range.indexOf('-') + 1)));
				ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + jar.length);
				send(ex, 206, "application/java-archive", java.util.Arrays.copyOfRange(jar, from, to + 1));
			} else
				send(ex, 200, "application/java-archive", jar);
		} else if (path.equals("/wap/notify")) {
			boolean ok = new String(body(ex), "UTF-8").startsWith("900");
			if (ok && payKeys.putIfAbsent(uid, "PK" + UUID.randomUUID().toString().substring(0, 8)) == null)
				phoneLogins.put(payKeys.get(uid), new String[] { mjsId(uid), null });
			send(ex, 200, "text/plain", ok ? "OK" : "FAIL");
		} else if (path.equals("/wap/login")) {
			boolean ok = payKeys.containsKey(uid)
					&& ("WAP/1.0 (" + uid + ")").equals(ex.getRequestHeaders().getFirst("User-Agent"));
			String key = "LK" + UUID.randomUUID().toString().substring(0, 8);
			if (ok)
				phoneLogins.get(payKeys.get(uid))[1] = key;
			send(ex, 200, "text/plain", ok ? "hRet=0\nstatus=1\nuserId=" + mjsId(uid) + "\nkey=" + key
					: "hRet=1\nstatus=0\n");
		} else
			send(ex, 404, "text/plain", "not found");
	}

	// ---- plumbing ----

	private static byte[] body(HttpExchange ex) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ex.getRequestBody().transferTo(out);
		return out.toByteArray();
	}

	/** Query and form-body values, URL-decoded. */
	private static Map<String, String> params(HttpExchange ex) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		String query = ex.getRequestURI().getRawQuery();
		if (query != null)
			for (String pair : query.split("&"))
				if (pair.indexOf('=') > 0)
					p.put(pair.substring(0, pair.indexOf('=')),
							URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
		if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form")) {
			for (String pair : new String(body(ex), "UTF-8").split("&"))
				if (pair.indexOf('=') > 0)
					p.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
		}
		return p;
	}

	private static void send(HttpExchange ex, int code, JSONObject json) {
		send(ex, code, "application/json;charset=utf-8", json.toString());
	}

	private static void send(HttpExchange ex, int code, String type, String text) {
		try {
			send(ex, code, type, text.getBytes("UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Gzips the body when the client accepts it. HEAD answers headers only. */
	private static void send(HttpExchange ex, int code, String type, byte[] body) {
		try {
			ex.getResponseHeaders().set("Content-Type", type);
			String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
			if (accept != null && accept.contains("gzip") && body.length > 0) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
					gz.write(body);
				}
				body = out.toByteArray();
				ex.getResponseHeaders().set("Content-Encoding", "gzip");
			}
			boolean head = ex.getRequestMethod().equals("HEAD");
			ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
			if (!head && body.length > 0) {
				OutputStream os = ex.getResponseBody();
				os.write(body);
				os.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
