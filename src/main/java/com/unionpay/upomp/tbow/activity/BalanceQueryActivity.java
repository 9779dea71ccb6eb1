/*
 * Collects a card number and a six-digit password, sends a balance query and hands the result to
 * the next screen. The password never passes through a text field: PasswordKeyboard fills shared
 * static buffers, and onResume copies them into password and wipes them. When the query ends,
 * netConnectFinish copies the outcome into the shared mUPay_User and replaces this screen with
 * BalanceResultActivity.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.unionpay.upomp.tbow.network.upay.UPay_BalanceQuery;
import com.unionpay.upomp.tbow.utils.UPay_User;

/**
 * Card balance query: card number and password (PasswordKeyboard); the answer goes to
 * mUPay_User and BalanceResultActivity shows it in place of this screen.
 */
public class BalanceQueryActivity extends TbowBaseActivity implements View.OnClickListener {
    /* Whether the last query returned a balance; BalanceResultActivity picks its layout by it. */
    public static boolean isGetBanlance = false;
    private EditText cardNumberInput;
    private Button passwordButton;
    private Button queryButton;
    private String password = "";
    /**
     * Non-null only while a query is running; netConnectFinish ignores calls when it is null.
     */
    private UPay_BalanceQuery balanceRequest;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResourceId("layout", "upomp_tbow_balance_query"));
        this.cardNumberInput = (EditText) findViewById(getResourceId("id", "editText_tbow_balance_card_number"));
        this.passwordButton = (Button) findViewById(getResourceId("id", "btn_tbow_balance_password"));
        this.queryButton = (Button) findViewById(getResourceId("id", "btn_tbow_balance_query"));
        this.passwordButton.setOnClickListener(this);
        this.queryButton.setOnClickListener(this);
    }

    public void onClick(View v) {
        // Any view other than the password button is treated as the query button.
        if (v == this.passwordButton) {
            startActivity(new Intent(this, PasswordKeyboard.class).putExtra("maxLength", 6));
            return;
        }
        // Spaces are removed, so "1234 5678" is checked as "12345678".
        String cardNumber = this.cardNumberInput.getText().toString().replace(" ", "");
        if (!viableCardNumber(cardNumber)) {
            return;
        }
        // Checked after the card number, so an invalid number is reported first.
        if (this.password.length() != 6) {
            ToastInfo("请输入6位银行卡密码");
            return;
        }
        this.balanceRequest = new UPay_BalanceQuery(cardNumber, this.password);
        // When the request cannot start, the field is cleared so that a later netConnectFinish
        // does not treat it as finished.
        if (!startNetConnect(this.balanceRequest)) {
            this.balanceRequest = null;
        }
    }

    protected void netConnectFinish() {
        // When timeoutExitDialog returns true, the result is left unused and this screen stays.
        if (!timeoutExitDialog() && this.balanceRequest != null) {
            if (mUPay_User == null) {
                mUPay_User = new UPay_User();
            }
            isGetBanlance = this.balanceRequest.getIsRequestOk();
            mUPay_User.balance = this.balanceRequest.balance;
            mUPay_User.cardError = this.balanceRequest.getRespDesc();
            this.balanceRequest = null;
            // Calling finish after startActivity takes this screen off the back stack, so going
            // back from the result does not return here.
            startActivity(new Intent(this, BalanceResultActivity.class));
            finish();
        }
    }

    public void tab1Button() {
        finish();
    }

    public void tab2Button() {
    }

    public void tab3Button() {
    }

    public void onResume() {
        super.onResume();
        setImageButtonState(2);
        this.titleBar_name.setText(getTitleName(10));
        // The flag is cleared at once so that a later resume does not read the buffer again. The
        // shared array is then filled with '9' and the length zeroed so the digits do not stay in
        // static memory.
        if (PasswordKeyboard.isChangePasswordOk) {
            PasswordKeyboard.isChangePasswordOk = false;
            this.password = new String(PasswordKeyboard.passwordChar, 0, PasswordKeyboard.passwordCharLength);
            // Each character becomes one star, so six digits show as ******.
            this.passwordButton.setText(this.password.replaceAll(".", "*"));
            for (int j = 0; j < PasswordKeyboard.passwordChar.length; j++) {
                PasswordKeyboard.passwordChar[j] = '9';
            }
            PasswordKeyboard.passwordCharLength = 0;
        }
    }
}
