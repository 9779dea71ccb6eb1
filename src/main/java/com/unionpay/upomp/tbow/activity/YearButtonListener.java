/*
 * Click handler that opens a single-choice dialog of CardAuthPanel.YEARS, with the panel's
 * selectedYearIndex pre-checked. A YearDialogListener built around this listener receives the
 * choice.
 */
package com.unionpay.upomp.tbow.activity;

import android.app.AlertDialog;
import android.view.View;

final class YearButtonListener implements View.OnClickListener {
    final CardAuthPanel panel;

    YearButtonListener(CardAuthPanel panel) {
        this.panel = panel;
    }

    public final void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.panel.activity.mContext);
        builder.setTitle("选择年份");
        builder.setSingleChoiceItems(CardAuthPanel.YEARS, this.panel.selectedYearIndex, new YearDialogListener(this));
        builder.create().show();
    }
}
