/*
 * Collects up to maxLength digits in a private buffer and shows them as stars. OK copies the entry
 * into the public static passwordChar and passwordCharLength and raises isChangePasswordOk; cancel
 * raises nothing. Either way the private buffer is overwritten and the pad closes. The screen that
 * reads the entry must clear the flag and wipe the shared array itself.
 */
package com.unionpay.upomp.tbow.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.unionpay.upomp.tbow.utils.MyBaseActivity;

/**
 * Digit pad for card passwords and CVN2 (extra "maxLength"). OK hands the entry over through the
 * static fields; the screen that opened the pad takes it in its onResume and wipes it.
 */
public class PasswordKeyboard extends MyBaseActivity implements View.OnClickListener {
    public static boolean isChangePasswordOk = false;
    /**
     * Twelve slots fit the longest entry the callers ask for, the 12-character login password.
     * Only the first passwordCharLength slots are valid.
     */
    public static char[] passwordChar = new char[12];
    public static int passwordCharLength = 0;
    private char[] entry = new char[12];
    private int entryLength = 0;
    private int maxLength;
    private TextView inputText;
    private int deleteId;
    private int okId;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResourceId("layout", "upomp_tbow_keyboard"));
        // Capped at the buffer size so a larger extra cannot overflow entry; a missing extra gives
        // 6.
        this.maxLength = Math.min(getIntent().getIntExtra("maxLength", 6), this.entry.length);
        this.inputText = (TextView) findViewById(getResourceId("id", "tv_tbow_key_input"));
        for (int i = 0; i < 10; i++) {
            View key = findViewById(getResourceId("id", "btn_tbow_key" + i));
            // Each digit key carries its character as its tag, so onClick tells digits from the
            // other keys by the tag's type.
            key.setTag(Character.valueOf((char) ('0' + i)));
            key.setOnClickListener(this);
        }
        this.deleteId = getResourceId("id", "btn_tbow_key_delete");
        this.okId = getResourceId("id", "btn_tbow_key_ok");
        findViewById(this.deleteId).setOnClickListener(this);
        findViewById(this.okId).setOnClickListener(this);
        findViewById(getResourceId("id", "btn_tbow_key_cancel")).setOnClickListener(this);
    }

    public void onClick(View v) {
        if (v.getTag() instanceof Character) {
            // Digits beyond maxLength are silently ignored; with maxLength 3, a fourth press does
            // nothing.
            if (this.entryLength < this.maxLength) {
                this.entry[this.entryLength++] = ((Character) v.getTag()).charValue();
            }
        } else if (v.getId() == this.deleteId) {
            if (this.entryLength > 0) {
                this.entryLength--;
            }
        } else {
            // Any other key, OK or cancel, closes the pad, and only OK publishes the entry.
            if (v.getId() == this.okId) {
                // Only entryLength chars are copied. An empty entry publishes length 0 with the
                // flag still raised.
                System.arraycopy(this.entry, 0, passwordChar, 0, this.entryLength);
                passwordCharLength = this.entryLength;
                isChangePasswordOk = true;
            }
            for (int i = 0; i < this.entry.length; i++) {
                this.entry[i] = '9';
            }
            finish();
            return;
        }
        // The display is rebuilt from the length alone: n NUL chars are replaced by stars, so 4
        // digits show as ****.
        this.inputText.setText(new String(new char[this.entryLength]).replace('\0', '*'));
    }
}
