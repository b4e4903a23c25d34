/*
 * Tracks a spring's lifecycle for ObbelixPopupMenu. The menu's animating flag is set when the
 * spring activates and cleared when it comes to rest. Each update drives the menu's alpha
 * progress.
 */
package com.obbelix.bangbang.views;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringListener;

class PopupMenuSpringStateListener implements SpringListener {
    final ObbelixPopupMenu popupMenu;

    PopupMenuSpringStateListener(ObbelixPopupMenu popupMenu) {
	this.popupMenu = popupMenu;
    }

    @Override
    public void onSpringActivate(Spring spring) {
	popupMenu.animating = true;
    }

    @Override
    public void onSpringAtRest(Spring spring) {
	popupMenu.animating = false;
    }

    /**
     * A change of the spring's end state needs no action here.
     */
    @Override
    public void onSpringEndStateChange(Spring spring) {
    }

    @Override
    public void onSpringUpdate(Spring spring) {
	// 获取当前的值
	float mappedValue = (float) spring.getCurrentValue();
	// 设置透明度属性
	popupMenu.setAlphaProgress(mappedValue);
    }
}
