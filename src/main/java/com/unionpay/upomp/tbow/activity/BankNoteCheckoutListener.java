/*
 * Sends the request for an SMS code for the current order to the mobile number typed on the auth
 * panel.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

import com.unionpay.upomp.tbow.network.upay.UPay_GetMobileMac;

/* Asks the server to send the SMS code for the order to the mobile number. */
final class BankNoteCheckoutListener implements View.OnClickListener {
    private CardAuthPanel panel;

    BankNoteCheckoutListener(CardAuthPanel panel) {
        this.panel = panel;
    }

    public final void onClick(View v) {
        TbowMainActivity activity = this.panel.activity;
        String mobile = this.panel.etOldUserMoblie.getText().toString().trim();
        if (activity.viableMobile(mobile)) {
            // The request is kept on the activity so its finish handling can find it. If
            // startNetConnect refuses to start, the field goes back to null.
            activity.smsRequest = new UPay_GetMobileMac(mobile, TbowMainActivity.mMerchantOrder);
            if (!activity.startNetConnect(activity.smsRequest)) {
                activity.smsRequest = null;
            }
        }
    }
}
