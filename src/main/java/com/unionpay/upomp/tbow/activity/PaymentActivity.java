/*
 * Shows the paid order's number and amount and wires the exit button. The tab buttons do nothing
 * on this screen.
 */
package com.unionpay.upomp.tbow.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * The result of a paid order (TbowMainActivity opens it only when the card payment succeeded);
 * its exit button returns to the merchant app.
 */
public class PaymentActivity extends TbowBaseActivity {
    /* Read by exitSystem: true hands the order back to the merchant as paid. */
    public static boolean IsPayCompleteReturn = false;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResourceId("layout", "upomp_tbow_payment_result"));
        TextView resultText = (TextView) findViewById(getResourceId("id", "tv_tbow_pay_result"));
        // The amount is moved two places left, so an amount of 1250 shows as 12.50 yuan. The order
        // comes from the static mMerchantOrder.
        resultText.setText("支付成功\n订单号:" + mMerchantOrder.Id + "\n金额:" + new BigDecimal(mMerchantOrder.Amount).movePointLeft(2) + "元");
        Button exitButton = (Button) findViewById(getResourceId("id", "btn_tbow_pay_exit"));
        exitButton.setOnClickListener(new ExitClickListener(this));
    }

    public void tab1Button() {
    }

    public void tab2Button() {
    }

    public void tab3Button() {
    }

    public void onResume() {
        super.onResume();
        setImageButtonState(1);
        this.titleBar_name.setText(getTitleName(12));
    }
}
