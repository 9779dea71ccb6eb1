/*
 * Calls HttpClient and HttpsClient against SdkServer's plain port 18080 and TLS port 18443,
 * checking bodies, response codes and how parameter values are encoded, and checks the
 * notification NotificationUtil posts. The proxy test swaps the active network for a connected
 * mobile one and points the JVM proxy properties at the plain port, clearing them afterwards.
 */
package cn.uc.gamesdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.uc.gamesdk.util.SecurityUtil;
import cn.uc.gamesdk.utilandroid.NotificationUtil;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stub.SdkServer;

/** HttpClient and HttpsClient against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetClientTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		SdkServer.start();
	}

	/** NotificationUtil posts its notification, cleared by a tap; no other app can fill in its intent. */
	@Test
	public void notificationIsPosted() {
		NotificationUtil.ShowNotification(app, "ticker", "title", "text");
		// Looks the notification up under id 999. If it was posted under another id, this returns
		// null and the next line fails.
		Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(999);
		assertTrue((posted.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertTrue(shadowOf(posted.contentIntent).isImmutable());
	}

	private static HashMap<String, String> clientParams() {
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("grant_type", "client_credentials");
		p.put("client_id", "100");
		p.put("client_secret", "app-secret");
		// The space and the '&' in the scope must survive encoding, because the GET test reads the
		// scope back from the server's reply.
		p.put("scope", "sdk_scope a&b");
		return p;
	}

	@Test
	public void httpsClientGetsAndPostsOverTls() throws Exception {
		HttpsClient client = new HttpsClient(app);
		// For a GET the parameters travel on the query string, and the scope read back must match
		// exactly, so any encoding slip shows here.
		String got = client.getBodyStrByGet("https://127.0.0.1:18443/oauth/token", clientParams(), "utf-8");
		assertEquals(200, client.getM_ResponseCode());
		assertEquals("sdk_scope a&b", new JSONObject(got).getString("scope"));

		String posted = client.getBodyStrByPost("https://127.0.0.1:18443/oauth/token", clientParams(), "utf-8");
		assertTrue(new JSONObject(posted).has("access_token"));
	}

	@Test
	public void httpClientGetsGzipPostsAndReportsNoAnswer() throws Exception {
		HttpClient client = new HttpClient(app);
		// Double-brace initialisation makes an anonymous HashMap holding u=7, and the value 7 must
		// come back in the reply's MJS-User-ID text.
		String jad = client.getBodyStrByGet("http://127.0.0.1:18080/wap/jad", new HashMap<String, String>() {
			{
				put("u", "7");
			}
		}, "utf-8");
		assertEquals(200, client.getM_ResponseCode());
		assertTrue(jad.contains("MJS-User-ID: MJS7"));

		HashMap<String, String> unsigned = new HashMap<String, String>();
		unsigned.put("appId", "100");
		unsigned.put("name", "nobody");
		String posted = client.getBodyStrByPost("http://127.0.0.1:18080/api/login", unsigned, "utf-8");
		// The post carries no sign or token, so the server's JSON answer holds status 50000001
		// instead of user data.
		assertEquals(50000001, new JSONObject(posted).getInt("status"));

		// Nothing listens on port 1, so the connection fails. The client returns an empty string
		// and a response code of -1 instead of throwing.
		assertEquals("", client.getBodyStrByGet("http://127.0.0.1:1/none", new HashMap<String, String>(), "utf-8"));
		assertEquals(-1, client.getM_ResponseCode());
	}

	/** Posted values with '&', '=', '+' and '%' reach the server as given, over both clients. */
	@Test
	public void postedValuesKeepAmpersandEqualsPlusAndPercent() throws Exception {
		// The name and password hold '&', '=', '+' and '%'. A form body built without escaping
		// would split them into extra fields or turn them into other characters.
		long uid = SdkServer.addUser("liu&bei=1", "shu+han%41");
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("appId", "100");
		p.put("requestId", "1");
		p.put("accessToken", SdkServer.tokenFor(uid));
		p.put("name", "liu&bei=1");
		p.put("pass", "shu+han%41");
		// The sign covers the whole map with its raw values, so the server accepts the post only
		// if every value arrives unchanged.
		p.put("sign", SecurityUtil.sign("100", "app-secret", "1", p));
		String http = new HttpClient(app).getBodyStrByPost("http://127.0.0.1:18080/api/login", p, "utf-8");
		String https = new HttpsClient(app).getBodyStrByPost("https://127.0.0.1:18443/api/login", p, "utf-8");
		for (String body : new String[] { http, https })
			assertEquals("liu&bei=1", new JSONObject(body).getJSONObject("data").getString("nick"));
	}

	@Test
	public void wapConnectionGoesThroughTheSystemProxy() throws Exception {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		// A connected mobile network with cmwap as extra info is what puts HttpClient on its proxy
		// path.
		shadowOf(info).setExtraInfo("cmwap");
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "18080");
		try {
			// the host below does not exist: only the proxy can answer
			HttpClient client = new HttpClient(app);
			String jad = client.getBodyStrByGet("http://wap.invalid/wap/jad?u=8", new HashMap<String, String>(), "utf-8");
			assertTrue(jad.contains("MJS-User-ID: MJS8"));
		} finally {
			// Proxy properties are JVM-wide, so they are cleared even on failure to keep later
			// tests off the proxy.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}
}
