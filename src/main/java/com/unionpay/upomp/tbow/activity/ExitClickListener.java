/*
 * Sets the static PaymentActivity.IsPayCompleteReturn flag, then calls exitSystem on the payment
 * page.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

final class ExitClickListener implements View.OnClickListener {
    private PaymentActivity page;

    ExitClickListener(PaymentActivity page) {
        this.page = page;
    }

    public final void onClick(View v) {
        PaymentActivity.IsPayCompleteReturn = true;
        this.page.exitSystem();
    }
}
