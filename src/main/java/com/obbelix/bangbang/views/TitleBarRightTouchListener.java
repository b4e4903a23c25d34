/*
 * Touch handler for the title bar's right view. Every action other than ACTION_UP marks the view
 * pressed. ACTION_UP clears the pressed state and performs the click. All events are consumed.
 */
package com.obbelix.bangbang.views;

import android.view.MotionEvent;
import android.view.View;

class TitleBarRightTouchListener implements View.OnTouchListener {
    final ObbelixTitleBarView titleBarView;

    TitleBarRightTouchListener(ObbelixTitleBarView titleBarView) {
	this.titleBarView = titleBarView;
    }

    @Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// 手指抬起 取消颜色样式
			titleBarView.rightView.setPressed(false);
			titleBarView.rightView.performClick();
		} else {
			titleBarView.rightView.setPressed(true);
		}
		return true;
	}
}
