/*
 * The listener keeps the panel only to reach its activity. The click calls onMyBackPressed rather
 * than finish, so the activity's own back handling decides what closes.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

/* Cancelling the first step leaves the payment as the back key does. */
final class AuthCancelListener implements View.OnClickListener {
    private CardAuthPanel panel;

    AuthCancelListener(CardAuthPanel panel) {
        this.panel = panel;
    }

    public final void onClick(View v) {
        this.panel.activity.onMyBackPressed();
    }
}
