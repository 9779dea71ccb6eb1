package com.unionpay.upomp.tbow.activity;

import android.app.AlertDialog;
import android.view.View;

final class YearButtonListener implements View.OnClickListener {
    final CardAuthPanel panel;

    YearButtonListener(CardAuthPanel paramCardAuthPanel) {
        this.panel = paramCardAuthPanel;
    }

    public final void onClick(View paramView) {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.panel.activity.mContext);
        localBuilder.setTitle("选择年份");
        localBuilder.setSingleChoiceItems(CardAuthPanel.YEARS, this.panel.selectedYearIndex, new YearDialogListener(this));
        localBuilder.create().show();
    }
}
