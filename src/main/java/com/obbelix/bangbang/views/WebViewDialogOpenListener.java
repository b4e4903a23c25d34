/*
 * Rebound spring listener for ObbelixWebViewDialog's open animation. On every update it passes the
 * spring's current value, narrowed to float, into setOpenProgress.
 */
package com.obbelix.bangbang.views;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

/**
 * 定制一个弹簧监听器
 */
class WebViewDialogOpenListener extends SimpleSpringListener {
    final ObbelixWebViewDialog dialog;

    WebViewDialogOpenListener(ObbelixWebViewDialog dialog) {
	this.dialog = dialog;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
	// 获取阀值
	float value = (float) spring.getCurrentValue();
	dialog.setOpenProgress(value);
    }

}
