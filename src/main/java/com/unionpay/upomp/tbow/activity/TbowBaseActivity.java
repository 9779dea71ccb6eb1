/*
 * Gives every screen built on it a title bar and a row of three tab buttons. setContentView finds
 * them in each inflated layout and wires each button to a listener that calls tab1Button,
 * tab2Button or tab3Button, which subclasses supply. setImageButtonState marks the given tab
 * selected and clears the others. The class also holds the title text for each screen index and
 * the card number check shared by the screens.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.unionpay.upomp.tbow.utils.UPay_User;

/**
 * Base of the plug-in's screens: the title bar and the three tabs at the bottom (card payment,
 * balance query, account login). Each screen says what its tabs do.
 */
public abstract class TbowBaseActivity extends UPayBaseActivity {
    /* The user shared by all screens: login name, balance and card error of the last query. */
    public static UPay_User mUPay_User;
    protected TextView titleBar_name;
    /**
     * Index 0 holds tab 1. The array is filled by setContentView, so setImageButtonState must run
     * after it.
     */
    private Button[] tabButtons = new Button[3];

    /* 0 card payment, 1 login, 10 balance query, 11 balance result, 12 payment result */
    public static String getTitleName(int index) {
        switch (index) {
            case 1:
                return "账户登录";
            case 10:
            case 11:
                return "余额查询";
            case 12:
                return "支付结果";
            // Index 0 and any index not listed fall back to the card payment title.
            default:
                return "银行卡支付";
        }
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout passed here must contain the title view and btn_tbow_tab1 to btn_tbow_tab3,
        // since each tab button is given a listener right after it is found.
        this.titleBar_name = (TextView) findViewById(getResourceId("id", "tv_tbow_title_name"));
        for (int i = 0; i < this.tabButtons.length; i++) {
            this.tabButtons[i] = (Button) findViewById(getResourceId("id", "btn_tbow_tab" + (i + 1)));
            // Listeners get 1-based numbers to match setImageButtonState and the tab1Button to
            // tab3Button names.
            this.tabButtons[i].setOnClickListener(new TabClickListener(i + 1));
        }
    }

    /* Marks tab 1-3 selected and the other two not. */
    public void setImageButtonState(int tab) {
        for (int i = 0; i < this.tabButtons.length; i++) {
            this.tabButtons[i].setSelected(i + 1 == tab);
        }
    }

    /* Card numbers are typed with spaces (see TbowMainActivity.bankCardNumAddSpace): 13 to 19 digits. */
    boolean viableCardNumber(String cardNumber) {
        if (cardNumber.length() == 0) {
            ToastInfo("请输入银行卡号");
            return false;
        }
        // Only plain digits pass, so callers strip the display spaces first. 12 digits or 20
        // digits fail, as does any other character.
        if (!cardNumber.matches("[0-9]{13,19}")) {
            ToastInfo("银行卡号输入有误");
            return false;
        }
        return true;
    }

    public abstract void tab1Button();

    public abstract void tab2Button();

    public abstract void tab3Button();

    private class TabClickListener implements View.OnClickListener {
        private int tab;

        TabClickListener(int tab) {
            this.tab = tab;
        }

        public void onClick(View v) {
            if (this.tab == 1) {
                tab1Button();
            } else if (this.tab == 2) {
                tab2Button();
            } else {
                tab3Button();
            }
        }
    }
}
