/*
 * Base activity for every plug-in screen. State shared across screens lives in static fields: the
 * order, keys, remembered names and numbers, and a registry of open screens so exitSystem can
 * close them all. startNetConnect runs one request per screen at a time on a background thread and
 * posts its finish to the main looper, where subclasses read the result in netConnectFinish.
 * netConnectProgressCancel makes a pending finish be dropped. Verify-code image requests take a
 * separate path without that limit. Remembered values are kept in the SHARE_CONFIG_TAG preferences
 * as a comma-separated list.
 */
package com.unionpay.upomp.tbow.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.unionpay.upomp.tbow.network.MyUPayObject;
import com.unionpay.upomp.tbow.network.upay.MerchantOrder;
import com.unionpay.upomp.tbow.utils.DES3;
import com.unionpay.upomp.tbow.utils.MyBaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the plug-in's screens: keys, the order, the merchant app, stored data and the network
 * requests (run off the main thread, finished on it).
 */
public class UPayBaseActivity extends MyBaseActivity {
    public static String MyKey, MyKey1, MyKey2, MyKey3, MyKey4, MyKey7, MyKey8, MyKey9, MySaveKey;
    public static MerchantOrder mMerchantOrder;
    /** The merchant app to return to. */
    public static String packageName;
    public static String[] oldUserName = new String[0];
    public static String[] oldUserMobile = new String[0];
    /**
     * Every screen adds itself in onCreate and removes itself in onDestroy. exitSystem finishes
     * each one.
     */
    private static final List<UPayBaseActivity> openScreens = new ArrayList<UPayBaseActivity>();

    public SharedPreferences share;
    /**
     * Bound to the main looper, so posted finishes run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Non-null while a request is in flight. A finish is delivered only if this still holds that
     * same request.
     */
    private MyUPayObject runningRequest;
    /**
     * The last delivered request, read by timeoutExitDialog. It stays set after delivery.
     */
    private MyUPayObject finishedRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        share = getSharedPreferences("SHARE_CONFIG_TAG", MODE_PRIVATE);
        openScreens.add(this);
    }

    @Override
    protected void onDestroy() {
        openScreens.remove(this);
        super.onDestroy();
    }

    public void ToastInfo(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /** Shows a hidden text; the given text itself when it cannot be decoded. */
    public void ToastInfoDES3(String text) {
        try {
            text = DES3.decryptDES(text, MyKey3);
        } catch (Exception e) {
        }
        ToastInfo(text);
    }

    /**
     * Runs the request off the main thread, then netConnectFinish() on it. False while another
     * request is running.
     */
    public boolean startNetConnect(final MyUPayObject request) {
        // A second call while a request runs returns false, and its request never runs.
        if (runningRequest != null) {
            return false;
        }
        runningRequest = request;
        new Thread() {
            public void run() {
                // connect() blocks on the network and catches its own failures, so the post below
                // follows it.
                request.connect();
                handler.post(new Runnable() {
                    public void run() {
                        // A cancel or a newer request replaces runningRequest, and then this
                        // result is silently dropped.
                        if (runningRequest == request) {
                            runningRequest = null;
                            // Set before netConnectFinish so that timeoutExitDialog, called inside
                            // it, sees this request.
                            finishedRequest = request;
                            netConnectFinish();
                        }
                    }
                });
            }
        }.start();
        return true;
    }

    protected void netConnectFinish() {
    }

    /** Drops the running request: its finish is not delivered. */
    public void netConnectProgressCancel() {
        // The worker thread keeps running. Its result is discarded by the identity check in
        // startNetConnect's post.
        runningRequest = null;
    }

    /** True, with a dialog that exits, when the last request timed out. */
    public boolean timeoutExitDialog() {
        // If nothing has been delivered yet, or the outcome was not a timeout, the caller handles
        // the result.
        if (finishedRequest == null || !finishedRequest.isTimeout()) {
            return false;
        }
        // The dialog cannot be cancelled, so the exit button is the only way out.
        new AlertDialog.Builder(this).setMessage(finishedRequest.getRespDesc()).setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        exitSystem();
                    }
                }).show();
        return true;
    }

    /** Like startNetConnect for verify code images, several at once; then netConnectFinish_NetVerifyCode(). */
    public boolean startNetVerifyCode(final MyUPayObject request) {
        // There is no runningRequest guard or identity check here. Every image request's finish is
        // delivered, even after a cancel.
        new Thread() {
            public void run() {
                request.connect();
                handler.post(new Runnable() {
                    public void run() {
                        netConnectFinish_NetVerifyCode();
                    }
                });
            }
        }.start();
        return true;
    }

    protected void netConnectFinish_NetVerifyCode() {
    }

    public void writeFileData(String fileName, String data) {
        try {
            // Replaces any earlier content of the file. Errors are only logged.
            FileOutputStream out = openFileOutput(fileName, MODE_PRIVATE);
            out.write(data.getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The file's text, "" when there is none. */
    public String readFileData(String fileName) {
        try {
            InputStream in = openFileInput(fileName);
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            // Reads in 1 KB chunks until end of stream. A missing file throws and takes the catch
            // path.
            while ((count = in.read(buffer)) != -1) {
                data.write(buffer, 0, count);
            }
            in.close();
            return new String(data.toByteArray(), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** The remembered names or mobile numbers under the key, latest first. */
    public String[] getUserOldInfo(String key) {
        String saved = share.getString(key, "");
        // An empty stored value gives an empty array rather than splitting into one blank entry.
        return saved.length() == 0 ? new String[0] : saved.split(",");
    }

    public void saveUserOldInfo(String key, String value) {
        // The new value goes first and earlier copies of it are skipped, so the list stays
        // latest-first without duplicates. For example, saving "b" over "a,b,c" stores "b,a,c". A
        // value containing a comma reads back as two entries.
        StringBuilder saved = new StringBuilder(value);
        for (String old : getUserOldInfo(key)) {
            if (!old.equals(value)) {
                saved.append(',').append(old);
            }
        }
        // commit() writes synchronously on the calling thread.
        share.edit().putString(key, saved.toString()).commit();
    }

    /** paymain calls this on start; no screen of this build reads the size. */
    public void getScreenSize() {
    }

    /**
     * Returns to the merchant app with the order's outcome (paid when the payment result screen was
     * left by its exit) and closes every plug-in screen.
     */
    public void exitSystem() {
        // Without a package name, or when the package has no launch intent, nothing is started,
        // but the screens still close.
        Intent intent = packageName == null ? null : getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // Example payload: <payResult><orderId>123</orderId><paid>true</paid></payResult>.
            intent.putExtra("xml", "<payResult><orderId>" + (mMerchantOrder == null ? "" : mMerchantOrder.Id)
                    + "</orderId><paid>" + PaymentActivity.IsPayCompleteReturn + "</paid></payResult>");
            // The merchant's launch activity is started in a task of its own, and activities above
            // it there are cleared.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // The flag is reset so the next order starts unpaid.
        PaymentActivity.IsPayCompleteReturn = false;
        // Iterates over a copy, because onDestroy removes screens from the registry.
        for (UPayBaseActivity screen : new ArrayList<UPayBaseActivity>(openScreens)) {
            screen.finish();
        }
    }
}
