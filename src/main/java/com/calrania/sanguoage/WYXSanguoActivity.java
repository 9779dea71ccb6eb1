/*
 * Runs a Weiyouxi payment for an order passed in by intent. onCreate stores the order id and
 * amount, then posts PAY to mHandler. PAY asks the SDK for a token and registers the order with
 * it; a zero result code posts ORDER_REGISTERED with the raw response. ORDER_REGISTERED builds the
 * payment page URL from that response and opens it in the SDK web view, and a successful payment
 * is passed on as an ORDERACTION intent.
 */
package com.calrania.sanguoage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.weiyouxi.android.sdk.Wyx;
import com.weiyouxi.android.sdk.util.WyxAsyncRunner;
import com.weiyouxi.android.sdk.util.WyxDialog;
import com.weiyouxi.android.sdk.util.WyxUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WYXSanguoActivity extends Activity {
    
    private static final String ORDERACTION = "com.android.weiyouxi.ORDERACTION";
    private ProgressDialog mDialog = null; 
    
    public static final int PAY = 0;
    public static final int ORDER_REGISTERED = 1;
    
    /**
     * Set in onCreate to the most recently created activity; the registerOrder callback posts
     * ORDER_REGISTERED through it rather than through the enclosing this.
     */
    static WYXSanguoActivity instance;
    
    String orderid;
    int amount;
    String des;
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	Intent intent = getIntent();
    	orderid = intent.getStringExtra("orderid");
    	// A missing amount extra gives 0, which is passed unchanged to getToken, registerOrder and
    	// the page URL.
    	amount = intent.getIntExtra("amount", 0);
    	des = "";
    	
                instance = this;
                setContentView(R.layout.main);
        // Starts the flow only after the layout is set; the message is handled later by the
        // handler, not inside onCreate.
        mHandler.sendEmptyMessage(PAY);
    }
    
    /**
     * Built when the activity is constructed, so it is bound to that thread's looper; both payment
     * steps go through it, so each SDK callback result is acted on there.
     */
    Handler mHandler = new Handler() {
       @Override
       public void handleMessage(Message msg) {
           switch (msg.what) {
           case PAY:
               // 1. 创建订单,获取token,然后就可以进行SDK控件的调用了
        	Wyx.getInstance().getToken(amount, "支付测试",
                       new WyxAsyncRunner.RequestListener() {
                           @Override
                           public void onComplete(String response) {
                               try {
                                   JSONObject json = new JSONObject(response);
                            // A response without order_uid or token throws here and is only
                            // printed, so registerOrder is never called and no payment page opens.
                            String order_uid = json.getString("order_uid");
                            String token = json.getString("token");
                            Wyx.getInstance().registerOrder(orderid, order_uid, token, amount,
                                   des, new WyxAsyncRunner.RequestListener() {
                                      @Override
                                      public void onComplete(String response) {
                                          JSONObject json = WyxUtil.parseToJSON(response);
                                          try {
                                              int resultCode = json.getInt("code");
                                              // A non-zero code ends the flow silently, and a
                                              // missing code is only printed.
                                              if (resultCode == 0) {//0表示成功
                                                  Bundle data = new Bundle();
                                                  data.putString("response", response);
                                                  instance.sendMessage(ORDER_REGISTERED, data);
                                              }
                                          } catch (JSONException e) {
                                              e.printStackTrace();
                                          }
                                      }
                                   });
                               } catch (JSONException e) {
                                   e.printStackTrace();
                               }
                               
                           }
                       });
               break;
           case ORDER_REGISTERED:
               
               String response = msg.getData().getString("response");
               JSONObject json = WyxUtil.parseToJSON(response);
               
               Bundle params = new Bundle();
               params.putString("order_id", Wyx.getInstance().getOrderId());
               try {
    // The registration response must carry order_uid and token; if either is absent, the break
    // leaves the handler without opening the page.
    params.putString("order_uid", json.getString("order_uid"));
    params.putString("token", json.getString("token"));
} catch (JSONException e) {
    e.printStackTrace();
    break;
}
		           params.putString("desc", "支付测试");
		           params.putString("source", Wyx.getInstance().getAppKey());
		           params.putString("amount", String.valueOf(amount));
		           params.putString("ru", "ru");
		           // All params are URL-encoded into the query string, so an amount of 600 is sent
		           // as the string "600" under amount.
		           String url = "https://wyxsdk.sinaapp.com/pay.php?"+WyxUtil.encodeUrl(params);
               Wyx.getInstance().openPaymentWebView(url, new WyxDialog.DialogListener() {
                   @Override
                   public void onComplete(Bundle values) {
    // Only status 1 forwards the order; other statuses and onCancel leave the activity as it is.
    int status = values.getInt("paymentStatus");//交易状态，1表示成功
    if (status==1) {
		      Uri uri = Uri.parse("wyxandroidsdk://OrderActivity");
		      Intent intent = new Intent(ORDERACTION, uri);
		      intent.putExtra("paymentStatus", String.valueOf(1));
		      intent.putExtra("ru", values.getString("ru"));
		      intent.putExtra("order_id", params.getString("order_id"));
		      intent.putExtra("order_uid", params.getString("order_uid"));
		      intent.putExtra("amount", params.getString("amount"));
		      startActivity(intent);
	}
                   }
                                       
                                       @Override
                                       public void onCancel() {
                                       }
                                   });
               break;
           }
       }
   };
   
   /**
    * Copies what and the bundle into a new Message on mHandler, so the callback result is handled
    * by the handler.
    */
   private void sendMessage(int what, Bundle bundle) {
  	  Message msg = new Message();
  	  msg.what = what;
  	  msg.setData(bundle);
  	  mHandler.sendMessage(msg);
    }
}
