/*
 * Click handler that validates the card form of a CardAuthPanel and, when every check passes,
 * starts a card payment through the panel's activity. Each failed check shows its own toast and
 * stops there.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

/* Checks card number, password and verify code in that order, then sends the payment. */
final class SavingOkListener implements View.OnClickListener {
    private CardAuthPanel panel;

    SavingOkListener(CardAuthPanel panel) {
        this.panel = panel;
    }

    public final void onClick(View v) {
        TbowMainActivity activity = this.panel.activity;
        // Spaces are stripped because bankCardNumAddSpace inserts one every four digits, and
        // viableCardNumber accepts plain digits only. For example, "6222 0000 1111 2" becomes
        // "6222000011112", which has 13 digits and passes.
        String cardNumber = this.panel.savingCardNumberInput.getText().toString().replace(" ", "");
        if (!activity.viableCardNumber(cardNumber)) {
            return;
        }
        // A null array counts as no password typed.
        if (this.panel.cardPasswordChars == null || this.panel.cardPasswordChars.length != 6) {
            activity.ToastInfo("请输入6位银行卡密码");
            return;
        }
        String code = this.panel.mImageVerifyCode2.getEnterVerifyCode();
        if (activity.viableVerifyCode(code)) {
            // A saving card sends empty expiry and CVN2. The six password chars become a String
            // only here, after the length check.
            activity.startPay(cardNumber, new String(this.panel.cardPasswordChars), "", "", code);
        }
    }
}
