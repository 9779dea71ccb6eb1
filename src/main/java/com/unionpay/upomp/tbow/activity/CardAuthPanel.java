/*
 * Drives the card authentication part of TbowMainActivity. The first step (layout_tbow_auth1) has
 * a mobile number field and a note checkout input. The card selection step has a saving card form
 * and a credit card form, switched by a radio group. The constructor finds each view in the host
 * activity, fills the expiry year list and attaches a listener class holding this panel to each
 * control. onStart and onClose switch the panel on and off through isVisibleThis, which gates the
 * resume and network callbacks. onResume copies entries confirmed in PasswordKeyboard into this
 * panel.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.unionpay.upomp.tbow.utils.Common;
import com.unionpay.upomp.tbow.utils.DES3;
import com.unionpay.upomp.tbow.utils.EditText_CardNumber;
import com.unionpay.upomp.tbow.utils.MyBaseActivity;
import com.unionpay.upomp.tbow.utils.TextAll;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CardAuthPanel {
    /**
     * Month choices for MonthButtonListener's dialog; selectedMonthIndex indexes this array.
     */
    static final String[] MONTHS = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
    /**
     * Static and refilled by every constructor call: if the clock reads year N, YEARS holds N
     * through N+9 in order. YearDialogListener reads it by the chosen index.
     */
    static String[] YEARS = new String[10];
    private Button btn_tbow_auth_ok;
    protected Button btn_tbow_auth_note_checkout;
    /**
     * Saving card password, copied from PasswordKeyboard in onResume; its button only ever shows
     * asterisks.
     */
    char[] cardPasswordChars;
    String cardNumberText = "";
    RadioButton creditCardRadio;
    EditText creditCardNumberInput;
    /**
     * Filled in onResume while the credit form is visible; the entry is shown masked on the CVN2
     * button.
     */
    char[] creditPasswordChars;
    Button expiryMonthButton;
    Button expiryYearButton;
    /**
     * Two-digit year set by YearDialogListener; it stays empty until a year is picked.
     */
    String expiryYear = "";
    EditText noteCheckoutInput;
    private Button btn_tbow_auth_cancel;
    /**
     * Ids of the edit text, image and progress bar that make up one verify code view, passed
     * together to ImageVerifyCodeView.
     */
    private int[] verifyCodeIds2 = {MyBaseActivity.getResourceId("id", "editText_verify_code2"), MyBaseActivity.getResourceId("id", "imageView_verify_code2"), MyBaseActivity.getResourceId("id", "progressBar_verify_code2")};
    private int[] verifyCodeIds3 = {MyBaseActivity.getResourceId("id", "editText_verify_code3"), MyBaseActivity.getResourceId("id", "imageView_verify_code3"), MyBaseActivity.getResourceId("id", "progressBar_verify_code3")};
    /**
     * -1 means nothing is chosen yet. It is also passed as the preselected item of the month
     * dialog, where -1 checks no row.
     */
    int selectedMonthIndex = -1;
    int selectedYearIndex = -1;
    AutoCompleteTextView etOldUserMoblie;
    RelativeLayout layout_tbow_select_card;
    RelativeLayout layout_tbow_auth1;
    TbowMainActivity activity;
    /**
     * Set in onStart and cleared in onClose; onResume and the network and timeout callbacks act
     * only while it is true.
     */
    protected boolean isVisibleThis = false;
    RelativeLayout layout_tbow_auth_select_chuxuka;
    RelativeLayout layout_tbow_auth_select_xinyongka;
    RadioGroup cardTypeGroup;
    RadioButton savingCardRadio;
    EditText_CardNumber savingCardNumberInput;
    private Button savingPasswordButton;
    private Button cvnButton;
    private Button savingOkButton;
    private Button savingCancelButton;
    private Button creditOkButton;
    private Button creditCancelButton;
    protected ImageVerifyCodeView mImageVerifyCode2;
    protected ImageVerifyCodeView mImageVerifyCode3;
    String payInfo1 = TextAll.Text_Pay_Info[0];
    String payInfo2 = TextAll.Text_Pay_Info[1];

    /**
     * The host activity's content view must already be set, since every view here is looked up
     * through activity.findViewById.
     */
    public CardAuthPanel(TbowMainActivity activity) {
        this.activity = activity;
        // A decryption failure is only printed, so payInfo1 and payInfo2 keep the stored
        // Text_Pay_Info values.
        try {
            this.payInfo1 = DES3.decryptDES(TextAll.Text_Pay_Info[0], TbowMainActivity.MyKey3);
            this.payInfo2 = DES3.decryptDES(TextAll.Text_Pay_Info[1], TbowMainActivity.MyKey3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.layout_tbow_auth1 = (RelativeLayout) this.activity.findViewById(MyBaseActivity.getResourceId("id", "layout_tbow_auth1"));
        this.layout_tbow_select_card = (RelativeLayout) this.activity.findViewById(MyBaseActivity.getResourceId("id", "layout_tbow_select_card"));
        this.btn_tbow_auth_ok = (Button) this.activity.findViewById(MyBaseActivity.getResourceId("id", "btn_tbow_auth1_next"));
        this.btn_tbow_auth_cancel = (Button) this.activity.findViewById(MyBaseActivity.getResourceId("id", "btn_tbow_auth1_cancel1"));
        this.etOldUserMoblie = (AutoCompleteTextView) this.activity.findViewById(MyBaseActivity.getResourceId("id", "editText_tbow_auth_bank_moblie"));
        this.noteCheckoutInput = (EditText) this.activity.findViewById(MyBaseActivity.getResourceId("id", "editText_tbow_auth_note_checkout"));
        this.btn_tbow_auth_note_checkout = (Button) this.activity.findViewById(MyBaseActivity.getResourceId("id", "btn_tbow_auth_note_checkout"));
        this.layout_tbow_auth_select_chuxuka = (RelativeLayout) this.activity.findViewById(MyBaseActivity.getResourceId("id", "layout_auth_select_chuxuka"));
        this.layout_tbow_auth_select_xinyongka = (RelativeLayout) this.activity.findViewById(MyBaseActivity.getResourceId("id", "layout_auth_select_xinyongka"));
        this.cardTypeGroup = (RadioGroup) this.activity.findViewById(MyBaseActivity.getResourceId("id", "radioGroup_auth_card_type"));
        this.savingCardRadio = (RadioButton) this.activity.findViewById(MyBaseActivity.getResourceId("id", "radioBtn_tbow_auth_cunchuka"));
        this.creditCardRadio = (RadioButton) this.activity.findViewById(MyBaseActivity.getResourceId("id", "radioBtn_tbow_auth_xinyongka"));
        this.savingCardNumberInput = (EditText_CardNumber) this.activity.findViewById(MyBaseActivity.getResourceId("id", "editText_tbow_auth_bankCard_number_cunchuka"));
        this.activity.bankCardNumAddSpace(this.savingCardNumberInput);
        this.savingPasswordButton = (Button) this.activity.findViewById(MyBaseActivity.getResourceId("id", "btn_editText_tbow_auth_bankCard_password"));
        this.creditCardNumberInput = (EditText) this.activity.findViewById(MyBaseActivity.getResourceId("id", "editText_tbow_auth_bankCard_number_xinyongka"));
        this.activity.bankCardNumAddSpace(this.creditCardNumberInput);
        this.expiryMonthButton = (Button) this.activity.findViewById(MyBaseActivity.getResourceId("id", "btn_tbow_auth_xinyongka_youxiaoqi_month"));
        this.expiryYearButton = (Button) this.activity.findViewById(MyBaseActivity.getResourceId("id", "btn_tbow_auth_xinyongka_youxiaoqi_year"));
        this.cvnButton = (Button) this.activity.findViewById(MyBaseActivity.getResourceId("id", "btn_tbow_auth_xinyongka_CVN2"));
        // The year is cut from a yyyy-MM string: characters 0 to 3 are the four-digit year, which
        // seeds the ten YEARS entries.
        String date = new SimpleDateFormat("yyyy-MM").format(new Date());
        Common.log("date:" + date);
        int currentYear = Integer.valueOf(date.substring(0, 4)).intValue();
        for (int i = currentYear; i < currentYear + 10; i++) {
            YEARS[i - currentYear] = i + "";
        }
        this.expiryMonthButton.setOnClickListener(new MonthButtonListener(this));
        this.expiryYearButton.setOnClickListener(new YearButtonListener(this));
        this.savingOkButton = (Button) this.activity.findViewById(MyBaseActivity.getResourceId("id", "btn_tbow_auth_ok_cunchuka"));
        this.savingCancelButton = (Button) this.activity.findViewById(MyBaseActivity.getResourceId("id", "btn_tbow_auth_cancel_cunchuka"));
        this.creditOkButton = (Button) this.activity.findViewById(MyBaseActivity.getResourceId("id", "btn_tbow_auth_ok_xinyongka"));
        this.creditCancelButton = (Button) this.activity.findViewById(MyBaseActivity.getResourceId("id", "btn_tbow_auth_cancel_xinyongka"));
        // One verify code view per card form; showCardTypeLayout starts the one whose form it
        // shows.
        this.mImageVerifyCode2 = new ImageVerifyCodeView(this.activity, this.verifyCodeIds2);
        this.mImageVerifyCode3 = new ImageVerifyCodeView(this.activity, this.verifyCodeIds3);
        this.btn_tbow_auth_note_checkout.setOnClickListener(new BankNoteCheckoutListener(this));
        this.btn_tbow_auth_ok.setOnClickListener(new AuthNextListener(this));
        this.btn_tbow_auth_cancel.setOnClickListener(new AuthCancelListener(this));
        this.savingPasswordButton.setOnClickListener(new PasswordButtonListener(this));
        this.savingOkButton.setOnClickListener(new SavingOkListener(this));
        this.savingCancelButton.setOnClickListener(new SavingCancelListener(this));
        this.cvnButton.setOnClickListener(new CreditCvnListener(this));
        this.creditOkButton.setOnClickListener(new CreditOkListener(this));
        this.creditCancelButton.setOnClickListener(new CreditCancelListener(this));
        this.cardTypeGroup.setOnCheckedChangeListener(new CardTypeChangeListener(this));
        // The mobile field suggests numbers from the static TbowBaseActivity.oldUserMobile list.
        this.etOldUserMoblie.setAdapter(new ArrayAdapter(this.activity.mContext, android.R.layout.simple_dropdown_item_1line, TbowBaseActivity.oldUserMobile));
    }

    /* 0 shows the saving card form, any other value the credit card form */
    static void showCardTypeLayout(CardAuthPanel panel, int cardType) {
        // Also checks the matching radio button, so the group agrees with the visible form when
        // this is called from code.
        if (cardType == 0) {
            panel.cardTypeGroup.check(panel.savingCardRadio.getId());
            panel.layout_tbow_auth_select_chuxuka.setVisibility(View.VISIBLE);
            panel.layout_tbow_auth_select_xinyongka.setVisibility(View.GONE);
            panel.mImageVerifyCode2.onStart();
        } else {
            panel.cardTypeGroup.check(panel.creditCardRadio.getId());
            panel.layout_tbow_auth_select_chuxuka.setVisibility(View.GONE);
            panel.layout_tbow_auth_select_xinyongka.setVisibility(View.VISIBLE);
            panel.mImageVerifyCode3.onStart();
        }
    }

    /* returns from the card selection to the first auth step */
    static void showAuthFirstStep(CardAuthPanel panel) {
        // Also restores payInfo1 in the title info, as onStart does.
        panel.layout_tbow_auth1.setVisibility(View.VISIBLE);
        panel.layout_tbow_select_card.setVisibility(View.GONE);
        panel.activity.setTitle_info2(View.VISIBLE, panel.payInfo1);
    }

    public void connectErrorManage() {
        if (this.isVisibleThis) {
        }
    }

    /**
     * Used after a connection error. Both verify code views are checked, not only the visible
     * form's, and each one whose isFinishURL is true gets setFinishURL.
     */
    public void connectErrorManage_NetVerifyCode() {
        if (this.isVisibleThis) {
            if (this.mImageVerifyCode2.isFinishURL()) {
                this.mImageVerifyCode2.setFinishURL();
            }
            if (this.mImageVerifyCode3.isFinishURL()) {
                this.mImageVerifyCode3.setFinishURL();
            }
        }
    }

    protected void netConnectFinish() {
        if (this.isVisibleThis) {
        }
    }

    /**
     * Same verify code handling as connectErrorManage_NetVerifyCode, for a finished connection.
     */
    protected void netConnectFinish_NetVerifyCode() {
        if (this.isVisibleThis) {
            if (this.mImageVerifyCode2.isFinishURL()) {
                this.mImageVerifyCode2.setFinishURL();
            }
            if (this.mImageVerifyCode3.isFinishURL()) {
                this.mImageVerifyCode3.setFinishURL();
            }
        }
    }

    protected void onClose() {
        // Hides all four layouts and closes both verify code views. Clearing isVisibleThis makes
        // the gated callbacks do nothing until onStart runs again.
        this.layout_tbow_auth1.setVisibility(View.GONE);
        this.layout_tbow_select_card.setVisibility(View.GONE);
        this.layout_tbow_auth_select_chuxuka.setVisibility(View.GONE);
        this.layout_tbow_auth_select_xinyongka.setVisibility(View.GONE);
        this.isVisibleThis = false;
        this.mImageVerifyCode2.onClosed();
        this.mImageVerifyCode3.onClosed();
    }

    protected void onResume() {
        if (this.isVisibleThis) {
            this.activity.titleBar_name.setText(TbowMainActivity.getTitleName(0));
            Common.logD("onResume2", this.layout_tbow_select_card.getVisibility() + "");
            // Passwords are copied only while the card selection step is showing.
            if (this.layout_tbow_select_card.getVisibility() == View.VISIBLE) {
                // isChangePasswordOk marks a newly confirmed entry. It is reset here, so the
                // credit branch below sees false and only one form takes that entry.
                if (this.layout_tbow_auth_select_chuxuka.getVisibility() == View.VISIBLE && PasswordKeyboard.isChangePasswordOk) {
                    // Copies passwordCharLength chars: a length of 6 gives a six-char array and
                    // the button text "******".
                    this.cardPasswordChars = new char[PasswordKeyboard.passwordCharLength];
                    PasswordKeyboard.isChangePasswordOk = false;
                    String tempPassword = "";
                    for (int i = 0; i < this.cardPasswordChars.length; i++) {
                        this.cardPasswordChars[i] = PasswordKeyboard.passwordChar[i];
                        tempPassword = tempPassword + "*";
                    }
                    this.savingPasswordButton.setText(tempPassword);
                }
                if (this.layout_tbow_auth_select_xinyongka.getVisibility() == View.VISIBLE && PasswordKeyboard.isChangePasswordOk) {
                    this.creditPasswordChars = new char[PasswordKeyboard.passwordCharLength];
                    PasswordKeyboard.isChangePasswordOk = false;
                    String tempPassword = "";
                    for (int i = 0; i < this.creditPasswordChars.length; i++) {
                        this.creditPasswordChars[i] = PasswordKeyboard.passwordChar[i];
                        tempPassword = tempPassword + "*";
                    }
                    this.cvnButton.setText(tempPassword);
                }
                // Whenever the selection step is visible, the shared keyboard buffer is
                // overwritten with '9' and its length set to 0. The password stays only in this
                // panel's own array.
                for (int j = 0; j < PasswordKeyboard.passwordChar.length; j++) {
                    PasswordKeyboard.passwordChar[j] = '9';
                }
                PasswordKeyboard.passwordCharLength = 0;
            }
        }
    }

    /**
     * Closes whatever the activity has open through activity.onClose before marking this panel
     * visible. It then shows the first step and selects the auth tab button while deselecting the
     * other two.
     */
    protected void onStart() {
        this.activity.onClose();
        this.isVisibleThis = true;
        this.activity.titleBar_name.setText(TbowMainActivity.getTitleName(0));
        this.layout_tbow_auth1.setVisibility(View.VISIBLE);
        this.layout_tbow_select_card.setVisibility(View.GONE);
        this.activity.m_Button_auth.setSelected(true);
        this.activity.m_Button_quick.setSelected(false);
        this.activity.m_Button_cashcard.setSelected(false);
        this.activity.setTitle_info2(View.VISIBLE, this.payInfo1);
    }

    public void timeoutManage() {
        if (this.isVisibleThis) {
        }
    }

    /**
     * Same verify code handling as connectErrorManage_NetVerifyCode, for a timeout.
     */
    public void timeoutManage_NetVerifyCode() {
        if (this.isVisibleThis) {
            if (this.mImageVerifyCode2.isFinishURL()) {
                this.mImageVerifyCode2.setFinishURL();
            }
            if (this.mImageVerifyCode3.isFinishURL()) {
                this.mImageVerifyCode3.setFinishURL();
            }
        }
    }
}
