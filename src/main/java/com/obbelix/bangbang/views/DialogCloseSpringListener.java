/*
 * Rebound spring listener for ObbelixDialog's close animation. On every update it passes the
 * spring's current value, narrowed to float, to setCloseProgress.
 */
package com.obbelix.bangbang.views;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

/**
 * 关闭对话框时的弹簧监听器
 */
class DialogCloseSpringListener extends SimpleSpringListener {
    final ObbelixDialog dialog;

    DialogCloseSpringListener(ObbelixDialog dialog) {
	this.dialog = dialog;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
	// 获取当前值
	float value = (float) spring.getCurrentValue();
	dialog.setCloseProgress(value);
    }
}
