/*
 * Opens a single-choice dialog of the twelve month strings with the panel's selectedMonthIndex
 * preselected; MonthChoiceListener handles the pick.
 */
package com.unionpay.upomp.tbow.activity;

import android.app.AlertDialog;
import android.view.View;

final class MonthButtonListener implements View.OnClickListener {
    final CardAuthPanel authPanel;

    MonthButtonListener(CardAuthPanel authPanel) {
        this.authPanel = authPanel;
    }

    public final void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.authPanel.activity.mContext);
        builder.setTitle("选择月份");
        builder.setSingleChoiceItems(CardAuthPanel.MONTHS, this.authPanel.selectedMonthIndex, new MonthChoiceListener(this));
        builder.create().show();
    }
}
