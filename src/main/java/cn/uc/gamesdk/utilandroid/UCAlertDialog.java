/*
 * Shows a dimmed dialog that cannot be cancelled, with a title and body from uc_alertdialoglayout
 * and up to two optional buttons. onCreate reads the title, body, button text and listeners only
 * once, so setButton1 and setButton2 must be called before the first show(). A button whose text
 * is null or empty keeps the layout's default visibility.
 */
package cn.uc.gamesdk.utilandroid;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.uc.gamesdk.R;

public class UCAlertDialog extends Dialog {

    private String    titleString;
    private String    introString;

    private TextView  titleTextView;
    private TextView  introTextView;

    private String    btn1String;
    private String    btn2String;

    private Button    btn1;
    private Button    btn2;

    private android.view.View.OnClickListener btnListener1;
    private android.view.View.OnClickListener btnListener2;

    /**
     * The title and intro are only stored here; onCreate puts them into their views when the
     * dialog is first shown.
     */
    public UCAlertDialog(Context context, String title, String intro) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        // FLAG_DIM_BEHIND makes the 0.5 dimAmount below take effect.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        android.view.WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
        layoutparams.dimAmount = 0.5F;
        getWindow().setAttributes(layoutparams);
        titleString = title;
        introString = intro;
        // Back presses and outside touches cannot close the dialog, so a button listener or other
        // code must call dismiss().
        setCancelable(false);
    }

    /**
     * Only passes the call to Dialog, so dismissing works the same as in the base class.
     */
    public void dismiss() {
        super.dismiss();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.uc_alertdialoglayout);

        // 标题
        titleTextView = (TextView) findViewById(R.id.titletext);
        titleTextView.setText(titleString);

        // 内容
        introTextView = (TextView) findViewById(R.id.introtext);
        introTextView.setText(introString);

        btn1 = (Button) findViewById(R.id.btn1);
        btn2 = (Button) findViewById(R.id.btn2);

        // Both buttons follow the same rule: text, listener and visibility are applied together,
        // and only when the text is non-empty.
        if ((btn1String != null) && (btn1String.length() > 0)) {
            btn1.setText(btn1String);
            btn1.setOnClickListener(btnListener1);
            btn1.setVisibility(View.VISIBLE);
        }

        if ((btn2String != null) && (btn2String.length() > 0)) {
            btn2.setText(btn2String);
            btn2.setOnClickListener(btnListener2);
            btn2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The search key is swallowed while the dialog is showing; every other key returns false and
     * counts as unhandled here.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        } else {
            return false;
        }
    }

    public void setButton1(String text, android.view.View.OnClickListener listener) {
        btn1String = text;
        btnListener1 = listener;
    }

    public void setButton2(String text, android.view.View.OnClickListener listener) {
        btn2String = text;
        btnListener2 = listener;
    }

    /**
     * This looks up R.id.hinttext, not the introtext view filled in onCreate; if no view with that
     * id is found, the message is dropped.
     */
    public void setMessage(String message) {
        TextView textview = (TextView) findViewById(R.id.hinttext);
        if (textview != null)
            textview.setText(message);
    }

}
