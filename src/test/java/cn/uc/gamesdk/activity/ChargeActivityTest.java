/*
 * Drives ChargeActivity under Robolectric against stub.SdkServer: each test builds the activity
 * with a step and payment info in its intent, acts on views through SdkScreens, and starts each
 * next screen from the intent the previous one left behind. Step 0 gives the method menu, 2 a
 * channel's form and 3 the result page. The server is started before every test and afterwards set
 * back to unpaid, with its channel config on and no override text, because several tests flip
 * these switches and later tests rely on the defaults.
 */
package cn.uc.gamesdk.activity;

import static cn.uc.gamesdk.activity.SdkScreens.click;
import static cn.uc.gamesdk.activity.SdkScreens.text;
import static cn.uc.gamesdk.activity.SdkScreens.type;
import static cn.uc.gamesdk.activity.SdkScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cn.uc.gamesdk.R;
import cn.uc.gamesdk.handler.ChargeHandler;
import cn.uc.gamesdk.handler.CmWapChargeHandler;
import cn.uc.gamesdk.info.ChargeProcedureInfo;
import cn.uc.gamesdk.info.PaymentInfo;
import cn.uc.gamesdk.model.ChargeChannelModel;
import cn.uc.gamesdk.utilandroid.UCAlertDialog;

import java.io.File;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stub.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class ChargeActivityTest {
	// ids ChargeActivity gives the views it builds for a channel's fields
	private static final int PAYAMOUNTID = 12;
	private static final int CARDNOID = 13;
	private static final int CARDPASSWORDID = 14;
	private static final int CMWAPCHANNELID = 15;
	/**
	 * Extra keys under which ChargeActivity carries the chosen channel and the parsed server
	 * response from one step to the next.
	 */
	private static final String EXTRA_CHANNEL = "cn.uc.gamesdk.chargechannelmodel";
	private static final String EXTRA_RESPONSE = "cn.uc.gamesdk.chargeresponsemodel";

	/**
	 * Robolectric's application, used as the context for the intents and for shadowing system
	 * services.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() {
		SdkServer.start();
	}

	@After
	public void unpaid() {
		SdkServer.setPaid(false);
		SdkServer.setChannelConfig(true);
		SdkServer.setChannelConfigText(null);
	}

	/**
	 * Wraps the step number in a ChargeProcedureInfo, because that is the type ChargeActivity
	 * reads under EXTRA_KEY_STEP.
	 */
	private Intent intent(int step, PaymentInfo info) {
		Intent intent = new Intent(app, ChargeActivity.class);
		ChargeProcedureInfo cpi = new ChargeProcedureInfo();
		cpi.setCurrent_step(step);
		intent.putExtra(ChargeActivity.EXTRA_KEY_STEP, cpi);
		return intent.putExtra(ChargeActivity.EXTRA_KEY_PAYMENTINFO, info);
	}

	/**
	 * Every payment uses the same game name, which the menu check in cardChargeRunsThroughAllSteps
	 * expects on screen.
	 */
	private static PaymentInfo payment(long uid, String token) {
		PaymentInfo info = new PaymentInfo();
		info.setUid(uid);
		info.setToken(token);
		info.setGameName("测试游戏");
		return info;
	}

	/**
	 * setup runs the whole lifecycle, so the screen's views exist when this returns.
	 */
	private static ChargeActivity start(Intent intent) {
		return Robolectric.buildActivity(ChargeActivity.class, intent).setup().get();
	}

	/** Types a card on the step 2 form, charges it and opens the result page it goes on to. */
	private static ChargeActivity charge(ChargeActivity form, String cardNo, String password) throws Exception {
		type(form, CARDNOID, cardNo);
		type(form, CARDPASSWORDID, password);
		click(form, R.id.buttonCharge);
		waitFor(form::isFinishing);
		return start(shadowOf(form).getNextStartedActivity());
	}

	/** Method menu, channel list from the server's config, the card form, the charge, the result. */
	@Test
	public void cardChargeRunsThroughAllSteps() throws Exception {
		long uid = SdkServer.addUser("sunquan", "wudong123");
		// With paid set, the server accepts the card, so the result page shows success rather than
		// a failure.
		SdkServer.setPaid(true);
		Intent first = new Intent(app, ChargeActivity.class);
		first.putExtra(ChargeActivity.EXTRA_KEY_PAYMENTINFO, payment(uid, SdkServer.tokenFor(uid)));
		// No step extra, so the activity opens on its method menu.
		ChargeActivity menu = start(first);
		assertEquals("充值方式选择", text(menu, R.id.textTitle));
		assertEquals(String.valueOf(uid), text(menu, R.id.textViewUid));
		assertEquals("测试游戏", text(menu, R.id.textViewGame));
		click(menu, R.id.toCardChargeBtn);

		ChargeActivity list = start(shadowOf(menu).getNextStartedActivity());
		assertEquals("充值卡选择", text(list, R.id.textTitle));
		// The channel list comes from the server's config in the background, so the adapter only
		// appears after the looper has run.
		waitFor(() -> list.getListAdapter() != null);
		ListAdapter channels = list.getListAdapter();
		assertEquals(3, channels.getCount());
		View row = channels.getView(0, null, list.getListView());
		assertEquals("移动充值卡", text(row, R.id.channelChargeListBtn));
		row.findViewById(R.id.channelChargeListBtn).performClick();

		ChargeActivity form = start(shadowOf(list).getNextStartedActivity());
		assertEquals("充值金额选择", text(form, R.id.textTitle));
		// A 17-digit card with an 18-digit password passes the first channel's length checks, as
		// bundledChannelFieldRules also shows.
		ChargeActivity result = charge(form, "12345678901234567", "123456789012345678");
		assertEquals("充值提交成功", text(result, R.id.textTitle));
		assertEquals(View.VISIBLE, result.findViewById(R.id.chargeSuccessRelativeLayout).getVisibility());
		assertEquals("10.0", text(result, R.id.textViewGameAmount));
		assertEquals("移动充值卡", text(result, R.id.textViewGameChannel));
		// Continue-charge starts a fresh ChargeActivity whose step is 0, the method menu.
		click(result, R.id.btnContinueCharge);
		Intent again = shadowOf(result).getNextStartedActivity();
		assertEquals(0, ((ChargeProcedureInfo) again.getSerializableExtra(ChargeActivity.EXTRA_KEY_STEP))
				.getCurrent_step());
	}

	/** On a cmwap connection, by two accounts on one phone: the menu's phone-bill button, the amount page, the order, the result. */
	@Test
	public void phoneBillChargeEndsOnTheResultPage() throws Exception {
		// The cmwap path needs phone-state permission, a subscriber id and an active mobile
		// network whose extra info is cmwap, all set on the shadows before any screen starts.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId("460001234567890");
		NetworkInfo cmwap = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cmwap).setExtraInfo("cmwap");
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(cmwap);
		long first = SdkServer.addUser("zhouyu", "chibi2008");
		// The same flow runs for two accounts on one device; only the first goes through the
		// unpaid order.
		for (long uid : new long[] { first, SdkServer.addUser("lusu", "jiangdong1") }) {
			ChargeActivity menu = start(intent(0, payment(uid, SdkServer.tokenFor(uid))));
			click(menu, CMWAPCHANNELID);
			ChargeActivity amount = start(shadowOf(menu).getNextStartedActivity());
			if (uid == first) {
				// first order: pay-center query, download and install notice, WAP login; unpaid
				click(amount, R.id.buttonCharge);
				waitFor(() -> "话费余额不足，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
				// The unpaid order leaves InitKULValue at -1 and creates no gamesdkkul.db on
				// external storage.
				assertEquals(-1, new CmWapChargeHandler(app).InitKULValue());
				assertFalse(new File(Environment.getExternalStorageDirectory(), "gamesdk/gamesdkkul.db").exists());
				// Payment is enabled only after the first refusal, and the same amount screen is
				// clicked again below.
				SdkServer.setPaid(true);
			}
			// the phone's stored K/U/L values are used for the next orders, whichever account is logged in
			click(amount, R.id.buttonCharge);
			waitFor(amount::isFinishing);
			ChargeActivity result = start(shadowOf(amount).getNextStartedActivity());
			assertEquals("充值提交成功", text(result, R.id.textTitle));
			assertEquals("手机话费充值", text(result, R.id.textViewGameChannel));
		}
	}

	/** Without payment info only the missing-parameters dialog shows; its button closes the page. */
	@Test
	public void missingPaymentInfoShowsDialog() {
		// Started with no extras at all; the first dialog button must finish the activity.
		ChargeActivity charge = start(new Intent(app, ChargeActivity.class));
		UCAlertDialog dialog = (UCAlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("参数缺失，不能执行充值操作",
				((TextView) dialog.findViewById(R.id.introtext)).getText().toString());
		dialog.findViewById(R.id.btn1).performClick();
		assertTrue(charge.isFinishing());
	}

	/** Without the server's config, the bundled channels' forms: the card number/password checks in order, and a charge on each channel. */
	@Test
	public void bundledChannelFieldRules() throws Exception {
		// With the channel config off, genChargeChannel returns the bundled channels, which then
		// fill each form below.
		SdkServer.setChannelConfig(false);
		ArrayList<ChargeChannelModel> channels = ChargeHandler.genChargeChannel(app);
		long uid = SdkServer.addUser("lvmeng", "baiyi2019");
		PaymentInfo info = payment(uid, SdkServer.tokenFor(uid));
		ChargeActivity form = start(intent(2, info).putExtra(EXTRA_CHANNEL, channels.get(0)));
		assertEquals("50元", ((Spinner) form.findViewById(PAYAMOUNTID)).getSelectedItem());
		// Each row is card number, password and expected toast, in the order the form checks them:
		// empty card, empty password, a 16-digit card, then a 17-digit password; each row reaches
		// its check only because the earlier ones pass.
		String[][] cases = { { "", "1", "请输入输入卡号" }, { "1", "", "请输入密码" },
				{ "1234567890123456", "123456789012345678", "输入卡号位数有误" },
				{ "12345678901234567", "12345678901234567", "输入卡号密码位数有误" } };
		for (String[] c : cases) {
			type(form, CARDNOID, c[0]);
			type(form, CARDPASSWORDID, c[1]);
			click(form, R.id.buttonCharge);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// None of the rejected inputs started a result screen.
		assertNull(shadowOf(form).getNextStartedActivity());

		// a valid card on each bundled channel reaches the server: unpaid, then paid
		String[][] cards = { { "12345678901234567", "123456789012345678" },
				{ "123456789012345", "1234567890123456789" }, { "1234567890123456789", "123456789012345678" } };
		// With the server still unpaid, each channel's charge reaches a result page carrying the
		// same failure description.
		for (int i = 0; i < cards.length; i++)
			assertEquals("充值提交失败！卡内余额不足.请检查您的充值信息！", text(charge(start(intent(2, info)
					.putExtra(EXTRA_CHANNEL, channels.get(i))), cards[i][0], cards[i][1]), R.id.textViewErrorDesc));
		SdkServer.setPaid(true);
		assertEquals("充值提交成功", text(charge(start(intent(2, info).putExtra(EXTRA_CHANNEL, channels.get(2))),
				cards[2][0], cards[2][1]), R.id.textTitle));
	}

	/** A downloaded channel config that is no XML gives the bundled channels. */
	@Test
	public void channelConfigThatIsNoXmlFallsBackToBundled() {
		// A body that no XML parser accepts still yields the three bundled channels, whose third
		// name is checked.
		SdkServer.setChannelConfigText("Service busy, try again later");
		ArrayList<ChargeChannelModel> channels = ChargeHandler.genChargeChannel(app);
		assertEquals(3, channels.size());
		assertEquals("电信充值卡", channels.get(2).getChName());
	}

	/** The result page's title and text for each kind of answer. */
	@Test
	public void resultPageTexts() {
		PaymentInfo info = payment(7, "token");
		ChargeChannelModel channel = new ChargeChannelModel();
		channel.setChName("移动充值卡");
		// Each row is a raw response, the expected title and the expected description: an empty
		// response gives the timeout page, and JSON with a status gives a failure page. With
		// status 50100203, a non-empty message changes the description and an empty one gives the
		// general text.
		String[][] cards = { { "", "充值提交超时", "充值提交超时！请查看您的充值记录，如果充值失败请重新充值！" },
				{ "{\"status\":50100101,\"message\":\"x\"}", "充值提交失败", "充值提交失败，请您稍后再次尝试" },
				{ "{\"status\":50100203,\"message\":\"%E5%8D%A1%E5%86%85%E4%BD%99%E9%A2%9D%E4%B8%8D%E8%B6%B3\"}",
						"充值提交失败", "充值提交失败！卡内余额不足.请检查您的充值信息！" },
				{ "{\"status\":50100203,\"message\":\"\"}", "充值提交失败", "充值提交失败！请检查您的充值信息！" } };
		for (String[] c : cards) {
			ChargeActivity page = start(intent(3, info).putExtra(EXTRA_CHANNEL, channel)
					.putExtra(EXTRA_RESPONSE, ChargeHandler.parseResponseModel(c[0])));
			assertEquals(c[1], text(page, R.id.textTitle));
			assertEquals(c[2], text(page, R.id.textViewErrorDesc));
		}
		// For cmwap answers the message itself becomes the description; only the first row's title
		// hides the continue-charge button.
		String[][] bills = { { "正在开通，请您稍候", "充值中" }, { "余额不足", "充值提交失败" } };
		for (String[] c : bills) {
			ChargeActivity page = start(intent(3, info).putExtra(
					ChargeActivity.EXTRA_KEY_CHARGE_CMWAP_RESULT_MSG, c[0]));
			assertEquals(c[1], text(page, R.id.textTitle));
			assertEquals(c[0], text(page, R.id.textViewErrorDesc));
			assertEquals(c[1].equals("充值中"),
					page.findViewById(R.id.btnContinueCharge).getVisibility() == View.GONE);
		}
		// A result step with neither a response nor a cmwap message falls back to the general
		// failure description.
		assertEquals("充值提交失败！请检查您的充值信息！", text(start(intent(3, info)), R.id.textViewErrorDesc));
	}
}
