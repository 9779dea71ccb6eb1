/*
 * Hosts the card payment screen. onCreate reads the order passed as the myOrder extra, shows the
 * merchant, order id and amount, and builds the card-auth and login panels, opening the card panel
 * first. Card requests go through startNetConnect, which refuses a second request while one runs.
 * netConnectFinish then routes the result by whichever of smsRequest or payRequest is set, falls
 * back to the login panel when neither is, and always lets the card panel refresh afterwards. Tab
 * 2 opens the balance query screen instead of a panel.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.unionpay.upomp.tbow.network.upay.MerchantOrder;
import com.unionpay.upomp.tbow.network.upay.UPay_BankCardPay;
import com.unionpay.upomp.tbow.network.upay.UPay_GetMobileMac;
import com.unionpay.upomp.tbow.utils.Common;

import java.math.BigDecimal;

/**
 * The payment screen: the order on top, the bank card panel (auth tab) and the account login
 * panel. The quick and cash-card tabs have no panel. Network results of the screen's requests are
 * handled here and handed to the panels.
 */
public class TbowMainActivity extends TbowBaseActivity {
    public Context mContext;
    Button m_Button_auth;
    Button m_Button_quick;
    Button m_Button_cashcard;
    private TextView titleInfo2;
    CardAuthPanel cardAuthPanel;
    LoginPanel loginPanel;
    UPay_GetMobileMac smsRequest;
    UPay_BankCardPay payRequest;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        // The order goes into the shared static field, so the payment request and other screens
        // read this same object.
        mMerchantOrder = (MerchantOrder) getIntent().getSerializableExtra("myOrder");
        // This goes through the overridden setContentView, which also finds the title bar and tab
        // buttons, so it must come before the findViewById calls below.
        setContentView(getResourceId("layout", "upomp_tbow_main"));
        TextView titleInfo1 = (TextView) findViewById(getResourceId("id", "tv_tbow_title_info1"));
        // movePointLeft(2) turns fen into yuan. For example, an Amount of "1250" shows as 12.50元.
        titleInfo1.setText(mMerchantOrder.MerchantName + " 订单号:" + mMerchantOrder.Id + " 金额:" + new BigDecimal(mMerchantOrder.Amount).movePointLeft(2) + "元");
        this.titleInfo2 = (TextView) findViewById(getResourceId("id", "tv_tbow_title_info2"));
        this.m_Button_auth = (Button) findViewById(getResourceId("id", "btn_tbow_auth"));
        this.m_Button_quick = (Button) findViewById(getResourceId("id", "btn_tbow_quick"));
        this.m_Button_cashcard = (Button) findViewById(getResourceId("id", "btn_tbow_cashcard"));
        this.cardAuthPanel = new CardAuthPanel(this);
        this.loginPanel = new LoginPanel(this);
        // The card panel opens first. onResume then marks tab 1 unless the login panel is showing.
        this.cardAuthPanel.onStart();
    }

    public void onResume() {
        super.onResume();
        // Tab 3 is the login tab, so the highlight follows whichever panel was left open.
        setImageButtonState(this.loginPanel.isVisibleThis ? 3 : 1);
        this.cardAuthPanel.onResume();
        this.loginPanel.onResume();
    }

    /* Closes every panel; the one to show opens itself afterwards. */
    public void onClose() {
        this.cardAuthPanel.onClose();
        this.loginPanel.onClose();
    }

    public void setTitle_info2(int visibility, String info) {
        this.titleInfo2.setVisibility(visibility);
        this.titleInfo2.setText(info);
    }

    /* Shows a card number in groups of four digits while it is typed. */
    public void bankCardNumAddSpace(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // First strips the spaces this watcher added before, then inserts one before every
                // fourth digit. For example, "62220000" becomes "6222 0000".
                String digits = s.toString().replace(" ", "");
                StringBuilder spaced = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    if (i > 0 && i % 4 == 0) {
                        spaced.append(' ');
                    }
                    spaced.append(digits.charAt(i));
                }
                // setText fires afterTextChanged again. This comparison ends the loop, because the
                // second pass produces the same text and changes nothing.
                if (!spaced.toString().equals(s.toString())) {
                    editText.setText(spaced);
                    // setText replaces the whole text, so the cursor is placed after the last
                    // character explicitly.
                    editText.setSelection(spaced.length());
                }
            }
        });
    }

    public boolean viableLoginUsername(String name) {
        if (name.length() == 0) {
            ToastInfo("请输入用户名");
            return false;
        }
        // Counts characters. Names of 4 to 20 characters pass, and "abc" fails.
        if (name.length() < 4 || name.length() > 20) {
            ToastInfo("用户名应为4到20个字符");
            return false;
        }
        return true;
    }

    public boolean viableLoginUserPW(String password) {
        // A null password counts as empty.
        if (password == null || password.length() == 0) {
            ToastInfo("请输入密码");
            return false;
        }
        if (password.length() < 6) {
            ToastInfo("密码应为6到12位");
            return false;
        }
        return true;
    }

    public boolean viableVerifyCode(String code) {
        if (code.length() == 0) {
            ToastInfo("请输入验证码");
            return false;
        }
        // Only the length is checked, so any four characters pass, letters included.
        if (code.length() != 4) {
            ToastInfo("验证码应为4位");
            return false;
        }
        return true;
    }

    boolean viableMobile(String mobile) {
        // Accepts eleven digits starting with 1, such as 13800000000. Spaces or a country prefix
        // fail.
        if (!mobile.matches("1[0-9]{10}")) {
            ToastInfo("请输入正确的手机号");
            return false;
        }
        return true;
    }

    /* Sends the card payment of the auth panel: a saving card has no expiry or CVN2, a credit card no password (""). */
    void startPay(String cardNumber, String password, String expiry, String cvn2, String validateCode) {
        // The mobile and SMS code come trimmed from the card panel's fields. netConnectFinish
        // stores the same mobile when the payment succeeds.
        this.payRequest = new UPay_BankCardPay(mMerchantOrder, this.cardAuthPanel.etOldUserMoblie.getText().toString().trim(),
                this.cardAuthPanel.noteCheckoutInput.getText().toString().trim(), cardNumber, password, expiry, cvn2, validateCode);
        // On refusal payRequest is cleared, so netConnectFinish does not take the other request's
        // result for this payment.
        if (!startNetConnect(this.payRequest)) {
            this.payRequest = null;
        }
    }

    protected void netConnectFinish() {
        // On a timeout the exit dialog is shown and the routing below is skipped. Only the card
        // panel's timeoutManage runs.
        if (timeoutExitDialog()) {
            this.cardAuthPanel.timeoutManage();
            return;
        }
        if (this.smsRequest != null) {
            // On failure the server's respDesc is shown instead of the confirmation.
            ToastInfo(this.smsRequest.getIsRequestOk() ? "短信验证码已发送" : this.smsRequest.getRespDesc());
            this.smsRequest = null;
        } else if (this.payRequest != null) {
            if (this.payRequest.getIsRequestOk()) {
                // The mobile is put first in the remembered list before this screen closes and the
                // result screen opens.
                saveUserOldInfo(Common.SHARE_OLD_USER_MOBILE, this.cardAuthPanel.etOldUserMoblie.getText().toString().trim());
                startActivity(new Intent(this, PaymentActivity.class));
                finish();
            } else {
                ToastInfo(this.payRequest.getRespDesc());
            }
            this.payRequest = null;
        } else {
            // Neither card request was pending, so the result belongs to a request of the login
            // panel.
            this.loginPanel.netConnectFinish();
        }
        // This runs after every result that did not time out, including one already routed above.
        this.cardAuthPanel.netConnectFinish();
    }

    protected void netConnectFinish_NetVerifyCode() {
        // A verify-code image may belong to either panel, so both are told.
        this.cardAuthPanel.netConnectFinish_NetVerifyCode();
        this.loginPanel.netConnectFinish_NetVerifyCode();
    }

    public void tab1Button() {
        this.cardAuthPanel.onStart();
        setImageButtonState(1);
    }

    public void tab2Button() {
        // Opens another screen and leaves this one, its panels and its tab highlight unchanged.
        startActivity(new Intent(this, BalanceQueryActivity.class));
    }

    public void tab3Button() {
        this.loginPanel.onStart();
        setImageButtonState(3);
    }

    public void onMyBackPressed() {
        // Drops the running request first so its result is not delivered, then exitSystem returns
        // to the merchant app and closes the screens.
        netConnectProgressCancel();
        exitSystem();
    }
}
