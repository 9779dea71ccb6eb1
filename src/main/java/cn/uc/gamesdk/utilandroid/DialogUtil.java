/*
 * Static helpers that show a long toast or build an AlertDialog from the uc_progresslayout layout
 * with its hint text set to a message. The ID constants are declared for callers, and neither
 * helper reads them.
 */
package cn.uc.gamesdk.utilandroid;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.uc.gamesdk.R;

public class DialogUtil {

    private static final String TAG = "DialogUtil";

    /** 自动登陆等级进程ID */
    public static final int         AUTO_LOGIN_PROGRESS_ID   = 1;

    /** 正常登陆等待ID */
    public static final int         LOGIN_PROGRESS_ID        = 0;

    /** 重新获取refresh token等待ID */
    public static final int         LOADING_REFRESH_TOKEN    = 2;

    /** 支付偏好设置ID */
    public static final int         CHARGE_PREFERENCE_ID     = 3;

    /** 未安装UC浏览器提示ID */
    public static final int         NOT_INSTALL_UCWEB_ID     = 4;

    /** 需要重新登陆ID */
    public static final int         NEED_LOGIN_ID            = 5;

    /** 支付过程中ID */
    public static final int         CHARGING_PROCESS_ID      = 6;

    /** 注册过程中ID */
    public static final int         REGISTER_PROCESS_ID      = 7;

    /** 注册成功ID */
    public static final int         REGISTER_SUCCESS_ID      = 8;

    /**
     * Any exception thrown while building or showing the toast is swallowed, so the caller gets no
     * sign that the toast failed.
     */
    public static void showToastMessage(String msg, Context mContext) {
        try {
            Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Builds the dialog but does not show it, so the caller calls show(). It uses the same layout
     * as LoadingDialog, but no animation is started on the loading image.
     */
    public static AlertDialog createCustomProgressDialog(String msg, Context mContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        LayoutInflater inflator = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with a null parent because the builder hosts the view, not a view
        // group.
        View layoutView = inflator.inflate(R.layout.uc_progresslayout, null);
        TextView textView = (TextView) layoutView.findViewById(R.id.hinttext);
        ImageView imageView = (ImageView) layoutView.findViewById(R.id.loadingimage);

        textView.setText(msg);
        builder.setView(layoutView);

        return builder.create();
    }
}
