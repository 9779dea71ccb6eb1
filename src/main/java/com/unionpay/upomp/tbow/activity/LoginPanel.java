/*
 * Runs the account login step of the payment activity. onStart closes the other panels through
 * activity.onClose, shows the login layout and fetches a verify-code image; onClose hides it
 * again. The password arrives through PasswordKeyboard's static buffers and is taken in onResume
 * only while this panel is visible. The activity forwards network completions: netConnectFinish
 * handles the login result and netConnectFinish_NetVerifyCode shows a fetched image.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.unionpay.upomp.tbow.network.upay.UPay_5_2_Login;
import com.unionpay.upomp.tbow.utils.Common;
import com.unionpay.upomp.tbow.utils.MyBaseActivity;

/**
 * Account login panel inside TbowMainActivity: user name, password from PasswordKeyboard and the
 * verify code, sent by LoginClickListener.
 */
public class LoginPanel {
    TbowMainActivity activity;
    private RelativeLayout layout_tbow_login;
    AutoCompleteTextView usernameInput;
    private Button passwordButton;
    private Button loginButton;
    /* The password taken from PasswordKeyboard, "" until one is entered. */
    String passwordText = "";
    protected ImageVerifyCodeView mImageVerifyCode1;
    /**
     * Holds the running login request. netConnectFinish reads it once and then clears it.
     */
    UPay_5_2_Login loginRequest;
    /* true once the running login's result has been shown; a login that starts sets it false */
    private boolean loginProgressDialog = true;
    protected boolean isVisibleThis = false;
    /**
     * The ids follow the order ImageVerifyCodeView expects: input, image, progress bar. Field
     * initialisers run before the constructor body, so the ids are ready when the view is built.
     */
    private int[] verifyCodeIds1 = {MyBaseActivity.getResourceId("id", "editText_verify_code1"), MyBaseActivity.getResourceId("id", "imageView_verify_code1"), MyBaseActivity.getResourceId("id", "progressBar_verify_code1")};

    public LoginPanel(TbowMainActivity activity) {
        this.activity = activity;
        this.layout_tbow_login = (RelativeLayout) this.activity.findViewById(MyBaseActivity.getResourceId("id", "layout_tbow_login"));
        this.usernameInput = (AutoCompleteTextView) this.activity.findViewById(MyBaseActivity.getResourceId("id", "editText_tbow_login_username"));
        this.passwordButton = (Button) this.activity.findViewById(MyBaseActivity.getResourceId("id", "btn_tbow_login_password"));
        this.loginButton = (Button) this.activity.findViewById(MyBaseActivity.getResourceId("id", "btn_tbow_login"));
        this.mImageVerifyCode1 = new ImageVerifyCodeView(this.activity, this.verifyCodeIds1);
        this.passwordButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Allows up to twelve characters for the account password, where the card screens
                // ask for six.
                activity.startActivity(new Intent(activity, PasswordKeyboard.class).putExtra("maxLength", 12));
            }
        });
        this.loginButton.setOnClickListener(new LoginClickListener(this));
        // Suggests earlier user names taken from TbowBaseActivity.oldUserName.
        this.usernameInput.setAdapter(new ArrayAdapter(this.activity.mContext, android.R.layout.simple_dropdown_item_1line, TbowBaseActivity.oldUserName));
    }

    /**
     * Lets code outside the panel set the flag. Setting it to false arms netConnectFinish for the
     * next login result.
     */
    static void setLoginProgressDialog(LoginPanel panel, boolean shown) {
        panel.loginProgressDialog = shown;
    }

    protected void onStart() {
        // The other panels are closed before this one is shown, so only one layout is visible.
        this.activity.onClose();
        this.isVisibleThis = true;
        this.activity.titleBar_name.setText(TbowMainActivity.getTitleName(1));
        this.activity.setTitle_info2(View.GONE, "");
        this.activity.m_Button_auth.setSelected(false);
        this.layout_tbow_login.setVisibility(View.VISIBLE);
        // Each opening fetches a new image and clears the typed code.
        this.mImageVerifyCode1.onStart();
    }

    protected void onClose() {
        this.layout_tbow_login.setVisibility(View.GONE);
        this.isVisibleThis = false;
        // Dropping the fetch keeps a late image from being shown on a hidden panel.
        this.mImageVerifyCode1.onClosed();
    }

    /* Takes a password entered on PasswordKeyboard and wipes the shared buffer. */
    protected void onResume() {
        // Requiring isVisibleThis leaves the shared buffer for whichever panel is showing.
        if (this.isVisibleThis && PasswordKeyboard.isChangePasswordOk) {
            PasswordKeyboard.isChangePasswordOk = false;
            this.passwordText = new String(PasswordKeyboard.passwordChar, 0, PasswordKeyboard.passwordCharLength);
            this.passwordButton.setText(this.passwordText.replaceAll(".", "*"));
            // Filling the array with '9' and zeroing the length keeps the digits from staying in
            // the shared static array after the copy.
            for (int j = 0; j < PasswordKeyboard.passwordChar.length; j++) {
                PasswordKeyboard.passwordChar[j] = '9';
            }
            PasswordKeyboard.passwordCharLength = 0;
        }
    }

    /* A successful login remembers the name and goes on to the card payment. */
    protected void netConnectFinish() {
        // Each finished login is handled once. The flag is set to true here, so further
        // completions are ignored until a new login sets it to false.
        if (this.loginRequest != null && !this.loginProgressDialog) {
            this.loginProgressDialog = true;
            if (this.loginRequest.getIsRequestOk()) {
                this.activity.saveUserOldInfo(Common.SHARE_OLD_USER_NAME, TbowMainActivity.mUPay_User.Name);
                this.activity.ToastInfo("登录成功");
                // After tab1Button runs, the auth panel's mobile field is filled from the
                // logged-in user.
                this.activity.tab1Button();
                this.activity.cardAuthPanel.etOldUserMoblie.setText(TbowMainActivity.mUPay_User.Mobile);
            } else {
                this.activity.ToastInfo(this.loginRequest.getRespDesc());
                // A failed login fetches a fresh verify-code image and clears the typed code.
                this.mImageVerifyCode1.onStart();
            }
            this.loginRequest = null;
        }
    }

    protected void netConnectFinish_NetVerifyCode() {
        // Only a visible panel whose own fetch has finished shows the image; completions for other
        // requests pass through.
        if (this.isVisibleThis && this.mImageVerifyCode1.isFinishURL()) {
            this.mImageVerifyCode1.setFinishURL();
        }
    }
}
