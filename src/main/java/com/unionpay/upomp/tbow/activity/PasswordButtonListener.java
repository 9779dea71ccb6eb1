/*
 * Opens PasswordKeyboard limited to six digits. This listener gets nothing back; the panel picks
 * up the entry from the keyboard's static fields when it resumes.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;

/* Opens the pad for the six-digit saving card password; CardAuthPanel.onResume takes it. */
final class PasswordButtonListener implements View.OnClickListener {
    private CardAuthPanel panel;

    PasswordButtonListener(CardAuthPanel panel) {
        this.panel = panel;
    }

    public final void onClick(View v) {
        this.panel.activity.startActivity(new Intent(this.panel.activity, PasswordKeyboard.class).putExtra("maxLength", 6));
    }
}
