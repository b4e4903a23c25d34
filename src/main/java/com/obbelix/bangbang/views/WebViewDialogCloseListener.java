/*
 * Rebound spring listener for ObbelixWebViewDialog's close animation. On every update it passes
 * the spring's current value, narrowed to float, into setCloseProgress.
 */
package com.obbelix.bangbang.views;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

/**
 * 对话框关闭监听器
 */
class WebViewDialogCloseListener extends SimpleSpringListener {
    final ObbelixWebViewDialog dialog;

    WebViewDialogCloseListener(ObbelixWebViewDialog dialog) {
	this.dialog = dialog;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
	// 获取当前值
	float value = (float) spring.getCurrentValue();
	dialog.setCloseProgress(value);
    }

}
