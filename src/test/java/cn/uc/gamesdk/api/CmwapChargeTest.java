package cn.uc.gamesdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import cn.uc.gamesdk.handler.CmWapChargeHandler;
import cn.uc.gamesdk.util.NetworkAPUtil;
import cn.uc.gamesdk.util.PrefUtilCommon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stub.UCServer;

/** S4: the phone-bill charge through API.cmwapChargeProcess on a cmwap connection. */
@RunWith(RobolectricTestRunner.class)
public class CmwapChargeTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		UCServer.start();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId("460001234567890");
		apn("cmwap");
	}

	@After
	public void tearDown() {
		UCServer.setPaid(false);
	}

	private void apn(String name) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(info).setExtraInfo(name);
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
	}

	private Recorder charge(long uid, String token) throws InterruptedException {
		Recorder r = new Recorder(body -> false);
		API.cmwapChargeProcess(app, r, 200, 300, 2, 1, "sanguo-secret", 10f, token, "100", uid, "三国");
		return r.await();
	}

	@Test
	public void phoneBillOrderIsOpenedLoggedInAndSubmitted() throws Exception {
		assertTrue(NetworkAPUtil.isCmWap(app));
		long uid = UCServer.addUser("zhouyu", "chibi2008");
		String token = UCServer.tokenFor(uid);

		// first time: pay-center query, download and install notice, WAP login, order refused as unpaid
		Recorder unpaid = charge(uid, token);
		assertNull(unpaid.success);
		assertEquals("话费余额不足，订单未支付", unpaid.error);
		assertEquals(-1, new CmWapChargeHandler(app).InitKULValue());
		assertTrue(PrefUtilCommon.getCmwapLogin(app).contains("MJS" + uid));

		// stored K/U/L values are used; the paid order ends with the message the result page shows
		UCServer.setPaid(true);
		Recorder paid = charge(uid, token);
		assertTrue(paid.success.get("message").contains("提交订单成功"));

		// another account's token cannot spend this phone's stored pay key
		long other = UCServer.addUser("luxun", "yiling2008");
		assertEquals("话费支付验证失败", charge(other, UCServer.tokenFor(other)).error);
	}

	@Test
	public void accessPointDecidesTheConnectionStatus() {
		apn("uniwap");
		assertEquals(4, NetworkAPUtil.getConnectivityStatus(app));
		assertFalse(NetworkAPUtil.isCmWap(app));
		apn("cmnet");
		assertEquals(2, NetworkAPUtil.getConnectivityStatus(app));
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertEquals(0, NetworkAPUtil.getConnectivityStatus(app));
	}
}
