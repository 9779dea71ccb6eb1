/*
 * Maps the radio group's checked id to a card type for showCardTypeLayout. Any id other than the
 * saving card radio's counts as credit, including -1 when the group's check is cleared.
 */
package com.unionpay.upomp.tbow.activity;

import android.widget.RadioGroup;

/* The saving card radio shows the saving card form, the credit card radio the credit card form. */
final class CardTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
    private CardAuthPanel panel;

    CardTypeChangeListener(CardAuthPanel panel) {
        this.panel = panel;
    }

    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        CardAuthPanel.showCardTypeLayout(this.panel, checkedId == this.panel.savingCardRadio.getId() ? 0 : 1);
    }
}
