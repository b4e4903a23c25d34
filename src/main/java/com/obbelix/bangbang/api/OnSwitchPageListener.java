package com.obbelix.bangbang.api;

/**
 * 登录页和注册页之间切换
 */
public interface OnSwitchPageListener {

	void onSwitchPage();
}
