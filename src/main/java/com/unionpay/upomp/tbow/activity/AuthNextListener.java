/*
 * Checks the first step of card authentication, then swaps the panel's visible layout to card
 * selection.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

/* Mobile number and SMS code given: on to the card form of the checked card type. */
final class AuthNextListener implements View.OnClickListener {
    private CardAuthPanel panel;

    AuthNextListener(CardAuthPanel panel) {
        this.panel = panel;
    }

    public final void onClick(View v) {
        // A rejected mobile number stops here, so the SMS code is only checked when the number is
        // valid.
        if (!this.panel.activity.viableMobile(this.panel.etOldUserMoblie.getText().toString().trim())) {
            return;
        }
        // After trimming, the code must be exactly six ASCII digits; "12345" and "12345a" are both
        // refused.
        if (!this.panel.noteCheckoutInput.getText().toString().trim().matches("[0-9]{6}")) {
            this.panel.activity.ToastInfo("请输入6位短信验证码");
            return;
        }
        this.panel.layout_tbow_auth1.setVisibility(View.GONE);
        this.panel.layout_tbow_select_card.setVisibility(View.VISIBLE);
        this.panel.activity.setTitle_info2(View.VISIBLE, this.panel.payInfo2);
        // The checked credit radio selects type 1 and anything else type 0, the same mapping
        // CardTypeChangeListener uses.
        CardAuthPanel.showCardTypeLayout(this.panel, this.panel.creditCardRadio.isChecked() ? 1 : 0);
    }
}
