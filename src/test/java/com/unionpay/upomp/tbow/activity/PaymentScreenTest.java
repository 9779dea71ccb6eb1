/*
 * Drives the payment screen opened by paymain against CardPayServer. Each test gets a fresh order
 * and a TbowMainActivity built from the intent paymain started. The started helper waits for and
 * checks the next started activity. The pad helper opens PasswordKeyboard from a button, taps its
 * digit keys and pauses and resumes the calling screen. firstStep gets the SMS code that unlocks
 * the card forms. Validation toasts are awaited in the order the screen checks its fields, so a
 * test fails if that order changes. The server's paid flag is shared and reset after each test.
 */
package com.unionpay.upomp.tbow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calrania.sanguoage.R;
import com.unionpay.upomp.tbow.paymain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

import stub.CardPayServer;

/** Card payment, login and balance query on the payment screen opened by paymain, against the server stand-in, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class PaymentScreenTest {
    private ActivityController<TbowMainActivity> screen;
    private TbowMainActivity main;

    @Before
    public void setUp() throws Exception {
        CardPayServer.start();
        String id = String.valueOf(System.nanoTime());
        String sign = CardPayServer.addOrder(id, "1250", "Shop");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), paymain.class)
                .putExtra("xml", "<order><merchantId>M1</merchantId><orderId>" + id + "</orderId><orderTime>20261215120000</orderTime>"
                        + "<orderAmt>1250</orderAmt><sign>" + sign + "</sign></order>")
                .putExtra("packageName", "com.calrania.sanguoage");
        paymain splash = Robolectric.buildActivity(paymain.class, intent).setup().get();
        // Built from the intent paymain actually started, so the screen holds the order paymain
        // loaded from the server.
        screen = Robolectric.buildActivity(TbowMainActivity.class, started(splash, TbowMainActivity.class)).setup();
        main = screen.get();
    }

    @After
    public void tearDown() {
        CardPayServer.setPaid(false);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms, ten seconds, idling the main looper after each sleep; the
        // final assert reports a timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static Intent started(Activity from, Class<?> target) throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first one found is kept in
        // the array and never fetched again on later polls.
        await(() -> next[0] != null || (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(target.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /* Enters digits on the pad the button opens, then comes back to the screen. */
    private void pad(Activity from, int button, String digits, ActivityController<? extends Activity> back) throws Exception {
        click(from, button);
        PasswordKeyboard keyboard = Robolectric.buildActivity(PasswordKeyboard.class, started(from, PasswordKeyboard.class)).setup().get();
        for (char c : digits.toCharArray()) {
            // Finds each digit key by its resource name, btn_tbow_key followed by the digit.
            click(keyboard, keyboard.getResources().getIdentifier("btn_tbow_key" + c, "id", keyboard.getPackageName()));
        }
        click(keyboard, R.id.btn_tbow_key_ok);
        assertTrue(keyboard.isFinishing());
        // Pausing and resuming the caller runs its resume path as returning from the keypad would,
        // before the next check reads the masked field.
        back.pause().resume();
    }

    private void awaitVerifyCode(int progressBar) throws InterruptedException {
        // The code image has loaded once its progress bar is GONE. Reading lastValidateCode
        // earlier could return a code from an older image.
        await(() -> main.findViewById(progressBar).getVisibility() == View.GONE);
    }

    /* First step: mobile, SMS code sent by the server, next. */
    private void firstStep() throws Exception {
        type(main, R.id.editText_tbow_auth_bank_moblie, "13800138000");
        click(main, R.id.btn_tbow_auth_note_checkout);
        // Waiting for the sent toast makes sure lastSmsCode holds the code for this number before
        // it is typed.
        awaitToast("短信验证码已发送");
        type(main, R.id.editText_tbow_auth_note_checkout, CardPayServer.lastSmsCode());
        click(main, R.id.btn_tbow_auth1_next);
    }

    @Test
    public void savingCardPaymentReturnsToMerchantAsPaid() throws Exception {
        // Adds a saving card with password 123456 and balance 88.00. The two nulls sit where the
        // credit card below passes its expiry and CVN2.
        CardPayServer.addCard("6222000011112222", "123456", null, null, "88.00");
        firstStep();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_auth_select_chuxuka).getVisibility());
        type(main, R.id.editText_tbow_auth_bankCard_number_cunchuka, "6222000011112222");
        // The number field groups digits by four with spaces, so 6222000011112222 shows as 6222
        // 0000 1111 2222.
        assertEquals("6222 0000 1111 2222", text(main, R.id.editText_tbow_auth_bankCard_number_cunchuka));
        pad(main, R.id.btn_editText_tbow_auth_bankCard_password, "123456", screen);
        // The password button shows one asterisk per digit entered, never the digits.
        assertEquals("******", text(main, R.id.btn_editText_tbow_auth_bankCard_password));
        awaitVerifyCode(R.id.progressBar_verify_code2);
        type(main, R.id.editText_verify_code2, CardPayServer.lastValidateCode());

        click(main, R.id.btn_tbow_auth_ok_cunchuka);
        awaitToast("支付未完成"); // the stand-in answers unpaid until a payment is made paid
        // An unpaid answer keeps the user on this screen, and no result activity starts.
        assertNull(shadowOf(main).getNextStartedActivity());
        CardPayServer.setPaid(true);
        click(main, R.id.btn_tbow_auth_ok_cunchuka);
        // Once paid, the screen opens PaymentActivity and finishes itself.
        PaymentActivity result = Robolectric.buildActivity(PaymentActivity.class, started(main, PaymentActivity.class)).setup().get();
        assertTrue(main.isFinishing());
        assertTrue(text(result, R.id.tv_tbow_pay_result).startsWith("支付成功"));

        click(result, R.id.btn_tbow_pay_exit);
        // Exit hands the result XML back to the merchant package that paymain was given.
        Intent merchant = shadowOf(result).getNextStartedActivity();
        assertEquals("com.calrania.sanguoage", merchant.getComponent().getPackageName());
        assertTrue(merchant.getStringExtra("xml").contains("<paid>true</paid>"));
        assertTrue(result.isFinishing());
    }

    @Test
    public void creditCardWithExpiryPickersAndCvn2() throws Exception {
        // The expiry is month 03 of next year as two digits, with CVN2 321, and it must match the
        // picker choices made below.
        CardPayServer.addCard("4336660000000000", null, "03" + (Calendar.getInstance().get(Calendar.YEAR) + 1) % 100, "321", "0");
        CardPayServer.setPaid(true);
        firstStep();
        // the card type switch shows one form at a time
        click(main, R.id.radioBtn_tbow_auth_xinyongka);
        assertEquals(View.GONE, main.findViewById(R.id.layout_auth_select_chuxuka).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_auth_select_xinyongka).getVisibility());
        type(main, R.id.editText_tbow_auth_bankCard_number_xinyongka, "4336660000000000");

        click(main, R.id.btn_tbow_auth_ok_xinyongka);
        awaitToast("请选择有效期");
        click(main, R.id.btn_tbow_auth_xinyongka_youxiaoqi_month);
        // Item 2 is the third month, 03, matching the card's expiry.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        click(main, R.id.btn_tbow_auth_xinyongka_youxiaoqi_year);
        assertEquals("" + Calendar.getInstance().get(Calendar.YEAR), CardAuthPanel.YEARS[0]);
        // Item 1 is next year, since YEARS starts at the current year.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Each chosen expiry part is shown masked as two asterisks.
        assertEquals("**", text(main, R.id.btn_tbow_auth_xinyongka_youxiaoqi_month));
        assertEquals("**", text(main, R.id.btn_tbow_auth_xinyongka_youxiaoqi_year));

        click(main, R.id.btn_tbow_auth_ok_xinyongka);
        awaitToast("请输入3位CVN2");
        pad(main, R.id.btn_tbow_auth_xinyongka_CVN2, "3219", screen); // the pad keeps three digits
        assertEquals("***", text(main, R.id.btn_tbow_auth_xinyongka_CVN2));
        assertEquals(0, PasswordKeyboard.passwordCharLength); // the hand-over buffer is wiped
        assertEquals('9', PasswordKeyboard.passwordChar[0]);

        awaitVerifyCode(R.id.progressBar_verify_code2); // the saving card form fetched one too, before the switch
        awaitVerifyCode(R.id.progressBar_verify_code3);
        click(main, R.id.btn_tbow_auth_ok_xinyongka);
        // With the expiry and CVN2 set, the missing code is the last field checked before the
        // payment request.
        awaitToast("请输入验证码");
        type(main, R.id.editText_verify_code3, CardPayServer.lastValidateCode());
        click(main, R.id.btn_tbow_auth_ok_xinyongka);
        started(main, PaymentActivity.class);

        // cancel goes back to the first step
        click(main, R.id.btn_tbow_auth_cancel_xinyongka);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_tbow_auth1).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layout_tbow_select_card).getVisibility());
    }

    @Test
    public void loginChecksInOrderThenLogsIn() throws Exception {
        CardPayServer.addUser("tester", "12345678", "13900139000");
        // Tab 3 swaps the first step for the login form, which fetches its own code image for
        // verify_code1.
        click(main, R.id.btn_tbow_tab3);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_tbow_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layout_tbow_auth1).getVisibility());
        awaitVerifyCode(R.id.progressBar_verify_code1);

        // Empty fields are reported one per click: user name first, then password, then
        // verification code.
        click(main, R.id.btn_tbow_login);
        awaitToast("请输入用户名");
        type(main, R.id.editText_tbow_login_username, "tester");
        click(main, R.id.btn_tbow_login);
        awaitToast("请输入密码");
        pad(main, R.id.btn_tbow_login_password, "12345678", screen);
        click(main, R.id.btn_tbow_login);
        awaitToast("请输入验证码");
        String code = CardPayServer.lastValidateCode();
        // Picks a code sure to differ from the server's current one, so the server refuses the
        // login.
        type(main, R.id.editText_verify_code1, code.equals("0000") ? "1111" : "0000");
        click(main, R.id.btn_tbow_login);
        awaitToast("验证码错误"); // refused by the server, and a new image is fetched
        // A refusal fetches a new image, so lastValidateCode is read again only after it has
        // loaded.
        awaitVerifyCode(R.id.progressBar_verify_code1);

        type(main, R.id.editText_verify_code1, CardPayServer.lastValidateCode());
        click(main, R.id.btn_tbow_login);
        awaitToast("登录成功");
        // The logged-in user's mobile is kept in the static mUPay_User and filled into the first
        // step's mobile field.
        assertEquals("13900139000", TbowMainActivity.mUPay_User.Mobile);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_tbow_auth1).getVisibility());
        assertEquals("13900139000", text(main, R.id.editText_tbow_auth_bank_moblie));
    }

    @Test
    public void balanceQueryShowsResultAndBackOpensNewQuery() throws Exception {
        CardPayServer.addCard("6222000033334444", "654321", null, null, "256.80");
        click(main, R.id.btn_tbow_tab2);
        ActivityController<BalanceQueryActivity> query = Robolectric.buildActivity(BalanceQueryActivity.class,
                started(main, BalanceQueryActivity.class)).setup();
        type(query.get(), R.id.editText_tbow_balance_card_number, "6222000033334444");
        click(query.get(), R.id.btn_tbow_balance_query);
        // A card number alone is refused until the six-digit password is entered.
        awaitToast("请输入6位银行卡密码");
        // Passes the query's own controller so pad resumes the query screen rather than the main
        // one.
        pad(query.get(), R.id.btn_tbow_balance_password, "654321", query);
        click(query.get(), R.id.btn_tbow_balance_query);

        BalanceResultActivity result = Robolectric.buildActivity(BalanceResultActivity.class,
                started(query.get(), BalanceResultActivity.class)).setup().get();
        // The query screen finishes once it hands over to the result screen.
        assertTrue(query.get().isFinishing());
        assertEquals(View.VISIBLE, result.findViewById(R.id.rl_check_success).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.rl_check_failure).getVisibility());
        // The balance shown is the 256.80 given to addCard for this card.
        assertEquals("您的银行卡余额是256.80元", text(result, R.id.tv_user_balance));

        click(result, R.id.btn_back);
        // Back opens a fresh query screen and finishes the result screen.
        started(result, BalanceQueryActivity.class);
        assertTrue(result.isFinishing());
    }
}
