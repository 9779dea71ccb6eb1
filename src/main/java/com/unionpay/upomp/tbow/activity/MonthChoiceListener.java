package com.unionpay.upomp.tbow.activity;

import android.content.DialogInterface;

final class MonthChoiceListener implements DialogInterface.OnClickListener {
    private MonthButtonListener monthButtonListener;

    MonthChoiceListener(MonthButtonListener paramMonthButtonListener) {
        this.monthButtonListener = paramMonthButtonListener;
    }

    /* paramInt indexes CardAuthPanel.MONTHS; like the year, the button shows "**". */
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.monthButtonListener.authPanel.selectedMonthIndex = paramInt;
        this.monthButtonListener.authPanel.expiryMonthButton.setText("**");
        paramDialogInterface.dismiss();
    }
}
