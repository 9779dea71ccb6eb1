/*
 * Opens PasswordKeyboard limited to three digits. The entry comes back through the keyboard's
 * static fields, not as an activity result.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;

/* Opens the pad for the three-digit CVN2; CardAuthPanel.onResume takes it. */
final class CreditCvnListener implements View.OnClickListener {
    private CardAuthPanel panel;

    CreditCvnListener(CardAuthPanel panel) {
        this.panel = panel;
    }

    public final void onClick(View v) {
        this.panel.activity.startActivity(new Intent(this.panel.activity, PasswordKeyboard.class).putExtra("maxLength", 3));
    }
}
