package com.unionpay.upomp.tbow.activity;

import android.content.DialogInterface;

final class YearDialogListener implements DialogInterface.OnClickListener {
    private YearButtonListener yearButtonListener;

    YearDialogListener(YearButtonListener yearButtonListener) {
        this.yearButtonListener = yearButtonListener;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // which indexes CardAuthPanel.YEARS. Only the last two digits of the four-digit year
        // are kept, and the button shows "**" instead of the year.
        this.yearButtonListener.panel.selectedYearIndex = which;
        this.yearButtonListener.panel.expiryYearButton.setText("**");
        this.yearButtonListener.panel.expiryYear = CardAuthPanel.YEARS[which].substring(2, 4);
        // A single-choice dialog stays open after a pick, so it is closed here.
        dialog.dismiss();
    }
}
