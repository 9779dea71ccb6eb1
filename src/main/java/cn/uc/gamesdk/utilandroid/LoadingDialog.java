/*
 * Shows a dimmed dialog that cannot be cancelled, with a hint, an animated loader from
 * uc_progresslayout and up to two optional buttons. onCreate reads the button text and listeners
 * only once, when it builds the views, so setButton1 and setButton2 must be called before the
 * first show(). show() starts the frame animation 50 ms after the window appears and dismiss()
 * stops it. setMessage only changes the hint once the content view exists.
 */
package cn.uc.gamesdk.utilandroid;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.uc.gamesdk.R;

public class LoadingDialog extends Dialog {

    /**
     * The Handler is bound to the Looper of the thread that builds the dialog, so the delayed
     * animation start runs on that thread.
     */
    private Handler handler = new Handler();

    private ImageView imageView;
    private AnimationDrawable animationDrawable;
    private String hintString;

    private String btn1String;
    private String btn2String;

    private Button btn1;
    private Button btn2;

    private android.view.View.OnClickListener btnListener1;
    private android.view.View.OnClickListener btnListener2;

    public LoadingDialog(Context context, String hint) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        // Without FLAG_DIM_BEHIND the dimAmount of 0.5 set below has no effect.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        android.view.WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
        layoutparams.dimAmount = 0.5F;
        getWindow().setAttributes(layoutparams);
        hintString = hint;
        // With cancel turned off, the back key and outside touches do not close the dialog; only
        // dismiss(), called directly or from a button listener, closes it.
        setCancelable(false);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature must be requested before setContentView, which throws
        // if the order is reversed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.uc_progresslayout);

        imageView = (ImageView) findViewById(R.id.loadingimage);
        // The cast on the next line only works if the resource assigned here inflates to an
        // AnimationDrawable.
        imageView.setBackgroundResource(R.animator.uc_progressani);
        animationDrawable = (AnimationDrawable) imageView.getBackground();

        TextView textView = (TextView) findViewById(R.id.hinttext);
        textView.setText(hintString);

        btn1 = (Button) findViewById(R.id.btn1);
        btn2 = (Button) findViewById(R.id.btn2);

        // A button is made visible only when its text is non-null and non-empty; otherwise the
        // layout's default visibility stays.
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
     * The search key is consumed so it does nothing while the dialog is up; every other key
     * returns false, which marks it as unhandled here.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        } else {
            return false;
        }
    }

    public void show() {
        super.show();
        // Posting the start rather than running it inline lets it run after show() has attached
        // the window. onCreate runs during the first show(), so animationDrawable is already set
        // when the task runs.
        handler.postDelayed(new Runnable() {

            public void run() {
                animationDrawable.start();
            }
        }, 50L);
    }

    public void dismiss() {
        super.dismiss();
        // animationDrawable is still null if dismiss() is called before the first show() has run
        // onCreate.
        if (animationDrawable != null)
            animationDrawable.stop();
    }

    /**
     * Calls made after onCreate only store the values and do not change the existing buttons.
     */
    public void setButton1(String text, android.view.View.OnClickListener listener) {
        btn1String = text;
        btnListener1 = listener;
    }

    public void setButton2(String text, android.view.View.OnClickListener listener) {
        btn2String = text;
        btnListener2 = listener;
    }

    public void setMessage(String message) {
        TextView textview = (TextView) findViewById(R.id.hinttext);
        // Before the content view is set, the lookup finds nothing and the message is dropped;
        // hintString keeps the constructor's value.
        if (textview != null)
            textview.setText(message);
    }
}
