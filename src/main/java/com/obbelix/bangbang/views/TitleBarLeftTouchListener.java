/*
 * Touch handler for the title bar's left view. Every action other than ACTION_UP marks the view
 * pressed. ACTION_UP clears the pressed state and performs the click. All events are consumed.
 */
package com.obbelix.bangbang.views;

import android.view.MotionEvent;
import android.view.View;

class TitleBarLeftTouchListener implements View.OnTouchListener {
    final ObbelixTitleBarView titleBarView;

    TitleBarLeftTouchListener(ObbelixTitleBarView titleBarView) {
	this.titleBarView = titleBarView;
    }

    @Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// 手指抬起 取消颜色样式
			titleBarView.leftView.setPressed(false);
			titleBarView.leftView.performClick();
		} else {
			titleBarView.leftView.setPressed(true);
		}
		return true;
	}
}
