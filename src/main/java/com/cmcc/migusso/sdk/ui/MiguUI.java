package com.cmcc.migusso.sdk.ui;

import com.cmcc.migusso.sdk.auth.AuthnHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用于提供UI方面的配置，如logo、主题颜色、监测控件事件等
 * 
 */
public class MiguUI {
	private int themeColor;
	private int logoResId;
	private int userProtocolResId;
	private String appid, appkey;
	private ICallBack pwdSafeCallBack;
	private BoolCallBack upgradeCallBack, findPwdCallBack;
	private TokenProcess tokenProcess;
	private AuthnHelper miguUIAuthnHelper = null;
	/**
	 * Lazily created single instance. Every screen reads the same settings, so values must be set
	 * before an activity reads them in initParams.
	 */
	private static MiguUI instance = null;
	/**
	 * Keyed by third-party id. Registering an id again replaces the earlier entry.
	 */
	private Map<Integer, ThirdEventProcess> thirdEventProcessesMap = new HashMap<Integer, ThirdEventProcess>();// 第三方认证监听方法列表

	/**
	 * 单例模式，获取MiguUI实例
	 * 
	 * @return MiguUI的实例
	 */
	public static MiguUI getInstance() {
		if (instance == null) {
			instance = new MiguUI();
		}
		return instance;
	}

	/**
	 * 获取appid
	 * 
	 * @return appid
	 */
	public String getAppid() {
		return appid;
	}

	/**
	 * 获取appkey
	 * 
	 * @return appkey
	 */
	public String getAppkey() {
		return appkey;
	}

	/**
	 * 获取AuthnHelper实例
	 * 
	 * @return AuthnHelper实例
	 */
	public AuthnHelper getAuthnHelper() {
		return miguUIAuthnHelper;
	}

	/**
	 * 获取找回密码回调
	 * 
	 * @return BoolCallBack实例（找回密码回调）
	 */
	public BoolCallBack getFindPwdCallBack() {
		return findPwdCallBack;
	}

	/**
	 * 获取Logo图标ID
	 * 
	 * @return Logo图标的ID
	 */
	public int getLogo() {
		return logoResId;
	}

	/**
	 * 获取密码安全回调
	 * 
	 * @return ICallBack实例（密码安全回调）
	 */
	public ICallBack getPwdSafeCallBack() {
		return pwdSafeCallBack;
	}

	/**
	 * 获取主题颜色
	 * 
	 * @return 主题颜色
	 */
	public int getThemeColor() {
		return themeColor;
	}

	/**
	 * 获取第三方认证监听方法列表
	 * 
	 * @return 第三方认证监听方法列表
	 */
	public Map<Integer, ThirdEventProcess> getThirdEventProcessesMap() {
		// Returns the live map rather than a copy, so a caller's changes affect later lookups.
		return thirdEventProcessesMap;
	}

	/**
	 * 获取TokenProcess实例
	 * 
	 * @return TokenProces实例
	 */
	public TokenProcess getTokenProcess() {
		return tokenProcess;
	}

	/**
	 * 获取升级通知回调
	 * 
	 * @return BoolCallBack实例（升级通知回调）
	 */
	public BoolCallBack getUpgradeCallBack() {
		return upgradeCallBack;
	}

	/**
	 * 获取用户协议ID
	 * 
	 * @return 用户协议的ID
	 */
	public int getUserProtocol() {
		return userProtocolResId;
	}

	/**
	 * 通知当前Activity
	 * 
	 * @param result
	 *            返回结果的Json对象
	 */
	public void notifyCurrentActivity(JSONObject result) {
		// currentActivity must return a BaseActivity or null. Any other type fails the cast with
		// ClassCastException.
		BaseActivity activity = (BaseActivity) MiguActivityManager
				.getInstance().currentActivity();
		// With no current activity the result is dropped.
		if (null != activity) {
			activity.callbackAsyncResult(result);
		}
	}

	/**
	 * 保存appid
	 * 
	 * @param appid
	 *            appid
	 */
	public void setAppid(String appid) {
		this.appid = appid;
	}

	/**
	 * 保存appkey
	 * 
	 * @param appkey
	 *            appkey
	 */
	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	/**
	 * 保存AuthnHelper实例，并关闭默认UI让AuthnHelper实例操作
	 * 
	 * @param miguUIAuthnHelper
	 *            AuthnHelper实例
	 */
	public void setAuthnHelper(AuthnHelper miguUIAuthnHelper) {
		this.miguUIAuthnHelper = miguUIAuthnHelper;
		// Passing null only clears the stored helper. A non-null helper has its default UI
		// switched off, so these screens drive it instead.
		if (null != this.miguUIAuthnHelper) {
			this.miguUIAuthnHelper.setDefaultUI(false);
		}
	}

	/**
	 * 保存找回密码回调
	 * 
	 * @param fondPwdCallBack
	 *            找回密码回调
	 */
	public void setFindPwdCallBack(BoolCallBack fondPwdCallBack) {
		this.findPwdCallBack = fondPwdCallBack;
	}

	/**
	 * 保存Logo图标ID
	 * 
	 * @param logoResId
	 *            Logo图标的ID
	 */
	public void setLogo(int logoResId) {
		this.logoResId = logoResId;
	}

	/**
	 * 保存密码安全回调
	 * 
	 * @param pwdSafeCallBack
	 *            密码安全回调
	 */
	public void setPwdSafeCallBack(ICallBack pwdSafeCallBack) {
		this.pwdSafeCallBack = pwdSafeCallBack;
	}

	/**
	 * 保存主题颜色
	 * 
	 * @param themeColor
	 *            主题颜色
	 */
	public void setThemeColor(int themeColor) {
		this.themeColor = themeColor;
	}

	/**
	 * 添加第三方认证回调
	 * 
	 * @param id
	 *            第三方认证ID
	 * @param listener
	 *            供授权认证的控件调用
	 */
	public void setThirdAuthn(int id, ThirdEventListener listener) {
		// The id is stored both as the map key and inside the wrapper. Reusing an id overwrites
		// the earlier listener.
		thirdEventProcessesMap.put(id, new ThirdEventProcess(id, listener));
	}

	/**
	 * 保存TokenProcess实例
	 * 
	 * @param tokenProcess
	 *            TokenProcess实例
	 */
	public void setTokenProcess(TokenProcess tokenProcess) {
		this.tokenProcess = tokenProcess;
	}

	/**
	 * 保存升级通知回调
	 * 
	 * @param upgradeCallBack
	 *            升级通知回调
	 */
	public void setUpgradeCallBack(BoolCallBack upgradeCallBack) {
		this.upgradeCallBack = upgradeCallBack;
	}

	/**
	 * 设置用户协议
	 * 
	 * @param userProtocolResId
	 *            用户协议的ID
	 */
	public void setUserProtocol(int userProtocolResId) {
		this.userProtocolResId = userProtocolResId;
	}
}
