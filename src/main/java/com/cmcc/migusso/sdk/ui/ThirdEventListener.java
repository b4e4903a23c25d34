package com.cmcc.migusso.sdk.ui;

/**
 * 第三方登录图标被点击，id为注册时的第三方认证ID（1 QQ，2 微博，3 微信）
 */
public interface ThirdEventListener {
    void onCallBack(int id);
}
