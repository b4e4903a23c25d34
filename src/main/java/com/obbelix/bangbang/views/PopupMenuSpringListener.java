/*
 * Drives ObbelixPopupMenu's animation progress from a rebound spring. On every update it passes
 * the spring's current value, narrowed from double to float.
 */
package com.obbelix.bangbang.views;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

class PopupMenuSpringListener extends SimpleSpringListener {
    final ObbelixPopupMenu popupMenu;

    PopupMenuSpringListener(ObbelixPopupMenu popupMenu) {
	this.popupMenu = popupMenu;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
	// 获取当前的值
	float mappedValue = (float) spring.getCurrentValue();
	// 设置动画进度
	popupMenu.setAnimationProgress(mappedValue);
    }
}
