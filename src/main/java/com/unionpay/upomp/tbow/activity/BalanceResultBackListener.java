/*
 * Handles the back button on the balance result screen. It opens BalanceQueryActivity and then
 * finishes the result screen, so the result screen does not stay behind it.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;

final class BalanceResultBackListener implements View.OnClickListener {
    private BalanceResultActivity balanceResult;

    BalanceResultBackListener(BalanceResultActivity balanceResult) {
        this.balanceResult = balanceResult;
    }

    public final void onClick(View v) {
        Intent intent = new Intent(this.balanceResult, BalanceQueryActivity.class);
        this.balanceResult.startActivity(intent);
        this.balanceResult.finish();
    }
}
