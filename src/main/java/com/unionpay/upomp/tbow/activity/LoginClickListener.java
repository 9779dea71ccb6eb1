/*
 * Handles the login button. It copies the username, the password and the entered verify code from
 * LoginPanel into the shared TbowMainActivity.mUPay_User, creating that object if it is null. The
 * activity's username, password and verify code checks then run in that order and stop at the
 * first failure. Only when all three pass is a UPay_5_2_Login request built. If startNetConnect
 * accepts it, a progress dialog is shown.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

import com.unionpay.upomp.tbow.network.upay.UPay_5_2_Login;
import com.unionpay.upomp.tbow.utils.UPay_User;

final class LoginClickListener implements View.OnClickListener {
    private LoginPanel loginPanel;

    LoginClickListener(LoginPanel loginPanel) {
        this.loginPanel = loginPanel;
    }

    public final void onClick(View v) {
        if (TbowMainActivity.mUPay_User == null) {
            TbowMainActivity.mUPay_User = new UPay_User();
        }
        TbowMainActivity.mUPay_User.Name = this.loginPanel.usernameInput.getText().toString();
        TbowMainActivity.mUPay_User.Password = this.loginPanel.passwordText;
        TbowMainActivity.mUPay_User.ValidateCode = this.loginPanel.mImageVerifyCode1.getEnterVerifyCode();
        boolean bResult = this.loginPanel.activity.viableLoginUsername(TbowMainActivity.mUPay_User.Name);
        if (bResult) {
            bResult = this.loginPanel.activity.viableLoginUserPW(TbowMainActivity.mUPay_User.Password);
            if (bResult) {
                bResult = this.loginPanel.activity.viableVerifyCode(TbowMainActivity.mUPay_User.ValidateCode);
                if (bResult) {
                    this.loginPanel.loginRequest = new UPay_5_2_Login(TbowMainActivity.mUPay_User);
                    if (this.loginPanel.activity.startNetConnect(this.loginPanel.loginRequest)) {
                        LoginPanel.setLoginProgressDialog(this.loginPanel, false);
                    } else {
                        // Cleared so the panel holds no request that was never sent.
                        this.loginPanel.loginRequest = null;
                    }
                }
            }
        }
        TbowMainActivity.mUPay_User.Password = this.loginPanel.passwordText;
    }
}
