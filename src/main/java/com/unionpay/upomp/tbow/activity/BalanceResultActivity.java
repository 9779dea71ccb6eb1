/*
 * Shows the result of a bank card balance query. The static BalanceQueryActivity.isGetBanlance
 * flag decides whether the success layout or the failure layout is visible. Both the balance text
 * and the failure reason are filled from the shared mUPay_User, whichever layout shows. The back
 * button and the back key both start BalanceQueryActivity again. onResume resets the tab state and
 * title each time the screen returns.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.upomp.tbow.utils.MyBaseActivity;

public class BalanceResultActivity extends TbowBaseActivity {
    private Button backButton;
    private TextView balanceText;
    private TextView failureReasonText;
    private RelativeLayout balanceFailureLayout;
    private RelativeLayout balanceSuccessLayout;

    /**
     * Every view is found by resource name through MyBaseActivity.getResourceId, so each layout
     * and id name used here must exist in the resources.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MyBaseActivity.getResourceId("layout", "upomp_tbow_bankcard_balance_result"));
        this.balanceSuccessLayout = (RelativeLayout) findViewById(MyBaseActivity.getResourceId("id", "rl_check_success"));
        this.balanceFailureLayout = (RelativeLayout) findViewById(MyBaseActivity.getResourceId("id", "rl_check_failure"));
        this.backButton = (Button) findViewById(MyBaseActivity.getResourceId("id", "btn_back"));
        this.balanceText = (TextView) findViewById(MyBaseActivity.getResourceId("id", "tv_user_balance"));
        this.failureReasonText = (TextView) findViewById(MyBaseActivity.getResourceId("id", "tv_check_failure_reason"));
        this.backButton.setOnClickListener(new BalanceResultBackListener(this));
        // Exactly one of the success and failure layouts is shown.
        this.balanceSuccessLayout.setVisibility(BalanceQueryActivity.isGetBanlance ? View.VISIBLE : View.GONE);
        this.balanceFailureLayout.setVisibility(BalanceQueryActivity.isGetBanlance ? View.GONE : View.VISIBLE);
        // Both texts are set even though only one of them is visible. A null balance or cardError
        // prints as "null" through string concatenation.
        this.balanceText.setText("您的银行卡余额是" + mUPay_User.balance + "元");
        this.failureReasonText.setText("失败原因:" + mUPay_User.cardError);
    }

    /**
     * The tab callbacks do nothing on this screen.
     */
    public void tab1Button() {
    }

    public void tab2Button() {
    }

    public void tab3Button() {
    }

    /**
     * Reopens the query screen before the base class handles the back press.
     */
    public void onMyBackPressed() {
        startActivity(new Intent(this, BalanceQueryActivity.class));
        super.onMyBackPressed();
    }

    public void onResume() {
        super.onResume();
        // Runs on every resume, so the tab highlight and title are right again after coming back
        // from another screen.
        setImageButtonState(2);
        this.titleBar_name.setText(getTitleName(11));
    }
}
