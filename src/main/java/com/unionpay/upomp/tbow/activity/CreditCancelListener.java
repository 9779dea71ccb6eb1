/*
 * Cancel on the credit card form returns the auth panel to its first step through
 * showAuthFirstStep.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

final class CreditCancelListener implements View.OnClickListener {
    private CardAuthPanel panel;

    CreditCancelListener(CardAuthPanel panel) {
        this.panel = panel;
    }

    public final void onClick(View v) {
        CardAuthPanel.showAuthFirstStep(this.panel);
    }
}
