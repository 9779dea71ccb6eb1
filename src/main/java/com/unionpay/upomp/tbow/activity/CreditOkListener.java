/*
 * Validates the credit card form and starts a payment with the collected values. Each failed check
 * shows its own message and stops the click.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

/* Checks card number, expiry month and year, CVN2 and verify code in that order, then pays. */
final class CreditOkListener implements View.OnClickListener {
    private CardAuthPanel panel;

    CreditOkListener(CardAuthPanel panel) {
        this.panel = panel;
    }

    public final void onClick(View v) {
        TbowMainActivity activity = this.panel.activity;
        String cardNumber = this.panel.creditCardNumberInput.getText().toString().replace(" ", "");
        if (!activity.viableCardNumber(cardNumber)) {
            return;
        }
        // A negative index means no month has been chosen yet, and the year text stays empty until
        // a year is picked.
        if (this.panel.selectedMonthIndex < 0 || this.panel.expiryYear.length() == 0) {
            activity.ToastInfo("请选择有效期");
            return;
        }
        if (this.panel.creditPasswordChars == null || this.panel.creditPasswordChars.length != 3) {
            activity.ToastInfo("请输入3位CVN2");
            return;
        }
        String code = this.panel.mImageVerifyCode3.getEnterVerifyCode();
        if (activity.viableVerifyCode(code)) {
            // The expiry is MONTHS[index] followed by expiryYear, so an entry of "05" with a year
            // of "26" gives "0526". The second argument is passed empty.
            activity.startPay(cardNumber, "", CardAuthPanel.MONTHS[this.panel.selectedMonthIndex] + this.panel.expiryYear,
                    new String(this.panel.creditPasswordChars), code);
        }
    }
}
