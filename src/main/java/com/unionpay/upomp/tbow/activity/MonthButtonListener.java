package com.unionpay.upomp.tbow.activity;

import android.app.AlertDialog;
import android.view.View;

final class MonthButtonListener implements View.OnClickListener {
    final CardAuthPanel authPanel;

    MonthButtonListener(CardAuthPanel paramCardAuthView) {
        this.authPanel = paramCardAuthView;
    }

    public final void onClick(View paramView) {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.authPanel.activity.mContext);
        localBuilder.setTitle("选择月份");
        // selectedMonthIndex starts at -1, which leaves no month checked until one has been
        // picked. After that the dialog opens on the last choice.
        localBuilder.setSingleChoiceItems(CardAuthPanel.MONTHS, this.authPanel.selectedMonthIndex, new MonthChoiceListener(this));
        localBuilder.create().show();
    }
}
