/*
 * Dialog choice handler for the expiry month. It stores the chosen index on the auth panel,
 * reached through MonthButtonListener, and closes the dialog.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.DialogInterface;

final class MonthChoiceListener implements DialogInterface.OnClickListener {
    private MonthButtonListener monthButtonListener;

    MonthChoiceListener(MonthButtonListener monthButtonListener) {
        this.monthButtonListener = monthButtonListener;
    }

    /* which indexes CardAuthPanel.MONTHS; like the year, the button shows "**". */
    public final void onClick(DialogInterface dialog, int which) {
        this.monthButtonListener.authPanel.selectedMonthIndex = which;
        // Only the index is kept. CreditOkListener later builds the expiry text from MONTHS with
        // it.
        this.monthButtonListener.authPanel.expiryMonthButton.setText("**");
        dialog.dismiss();
    }
}
