package com.obbelix.bangbang.api;

/**
 * 登录回调：登录页或注册成功后用账号和明文密码登录
 */
public interface OnLoginListener {

	void onLogin(String username, String password, boolean isNewUser);
}
