/*
 * Click listener that ignores the clicked view and calls CardAuthPanel.showAuthFirstStep with the
 * panel it was built with.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

final class SavingCancelListener implements View.OnClickListener {
    private CardAuthPanel panel;

    SavingCancelListener(CardAuthPanel panel) {
        this.panel = panel;
    }

    public final void onClick(View v) {
        CardAuthPanel.showAuthFirstStep(this.panel);
    }
}
