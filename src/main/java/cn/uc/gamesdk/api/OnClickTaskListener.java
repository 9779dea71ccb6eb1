package cn.uc.gamesdk.api;

import android.view.View;

/**
 * 点击后发起接口请求的监听器
 */
public abstract class OnClickTaskListener implements View.OnClickListener, TaskHandler {
}
