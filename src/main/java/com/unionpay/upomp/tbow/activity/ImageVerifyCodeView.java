/*
 * Fetches and shows a verify-code image next to its text input. onStart clears the input and
 * starts a download through the activity. When network work ends, the owning panel polls
 * isFinishURL and calls setFinishURL, which shows the image or the server's error. The running
 * flag ties the two together, and onClosed clears it so that a late result is ignored.
 */
package com.unionpay.upomp.tbow.activity;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.unionpay.upomp.tbow.network.upay.UPay_GetValidateCode;

/**
 * A verify-code image with its input: ids are edit text, image, progress bar. onStart fetches a
 * new image (also on a tap on the image); the owning panel calls setFinishURL once isFinishURL.
 */
public class ImageVerifyCodeView implements View.OnClickListener {
    private TbowMainActivity activity;
    private EditText codeInput;
    private ImageView codeImage;
    private ProgressBar codeProgress;
    /**
     * Replaced on each onStart, so only the latest fetch is shown; it is null after onClosed.
     */
    private UPay_GetValidateCode request;
    private boolean running;

    public ImageVerifyCodeView(TbowMainActivity activity, int[] ids) {
        this.activity = activity;
        this.codeInput = (EditText) this.activity.findViewById(ids[0]);
        this.codeImage = (ImageView) this.activity.findViewById(ids[1]);
        this.codeProgress = (ProgressBar) this.activity.findViewById(ids[2]);
        this.codeImage.setOnClickListener(this);
    }

    public void onClick(View v) {
        onStart();
    }

    public void onStart() {
        this.codeInput.setText("");
        this.request = new UPay_GetValidateCode();
        // If the fetch cannot start, running stays false and the image area shows again instead of
        // the progress bar.
        this.running = this.activity.startNetVerifyCode(this.request);
        this.codeProgress.setVisibility(this.running ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the image's space while the bar shows.
        this.codeImage.setVisibility(this.running ? View.INVISIBLE : View.VISIBLE);
    }

    /* Drops a running fetch: its image is not shown. */
    public void onClosed() {
        this.request = null;
        this.running = false;
        this.codeProgress.setVisibility(View.GONE);
    }

    /* true when this view's fetch has ended and its image is not yet shown */
    public boolean isFinishURL() {
        // running is checked first, which also keeps request from being read after onClosed has
        // set it to null.
        return this.running && this.request.isFinished();
    }

    public void setFinishURL() {
        this.running = false;
        this.codeProgress.setVisibility(View.GONE);
        this.codeImage.setVisibility(View.VISIBLE);
        // A failed request, or one without image bytes, clears the picture and shows the response
        // description as a toast.
        byte[] image = this.request.getIsRequestOk() ? this.request.getImage() : null;
        if (image != null) {
            this.codeImage.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        } else {
            this.codeImage.setImageBitmap(null);
            this.activity.ToastInfo(this.request.getRespDesc());
        }
    }

    public String getEnterVerifyCode() {
        return this.codeInput.getText().toString().trim();
    }
}
