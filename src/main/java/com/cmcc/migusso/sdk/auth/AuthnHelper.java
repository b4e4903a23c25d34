/*
 * Client-side entry point that turns app calls into Bundles and sends them over AIDL to an
 * SsoService. The calls cover token requests, SMS codes, registration, password changes, account
 * lists and account switches. It binds to the newest installed service package or, if that fails,
 * to the SsoService inside the current app. Most public methods check the listener and required
 * strings, answer 102204 instead of starting a second request while isRunning is set, then call
 * procCheckApp and requestService. Replies arrive in mCallback, which builds a JSON result and
 * hands it to callbackToApp; that method unbinds, clears the running flag and notifies the stored
 * TokenListener. cleanSSO, changeAccount and selectSimLogin rely on the appid, pass id and
 * sign-check flag left by an earlier reply, so a checked request must complete first.
 */
package com.cmcc.migusso.sdk.auth;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cmcc.migusso.sdk.ui.BoolCallBack;
import com.cmcc.migusso.sdk.ui.ICallBack;
import com.cmcc.migusso.sdk.ui.MiguActivityManager;
import com.cmcc.migusso.sdk.ui.MiguUI;
import com.cmcc.migusso.sdk.ui.ThirdEventListener;
import com.cmcc.migusso.sdk.ui.TokenProcess;
import com.cmcc.migusso.sdk.ui.UpgradeRemindDialog;
import com.cmcc.migusso.sdk.util.EncUtil;
import com.cmcc.migusso.sdk.util.HttpUtil;
import com.cmcc.migusso.sdk.util.LogUtil;
import com.cmcc.migusso.sdk.util.ServiceUtils;
import com.cmcc.migusso.service.IPCCallback;
import com.cmcc.migusso.service.ISsoService;

import org.json.JSONObject;

/**
 * 统一认证入口类
 */
public class AuthnHelper {

    /**
     * Sent as "sdkVersion" in every Bundle that reaches the service, and logged whenever a new
     * binding is started.
     */
    private static final String CMCC_SSO_SDK_VERION = "UnionSDK-20AndriodV2.0.2.0_SDK";

    /**
     * Static, so every AuthnHelper shares it, and each constructor call overwrites it with what
     * ServiceUtils.startService returns; an empty value makes requestService skip binding and
     * report the download URI instead.
     */
    private static String mLatestSvcPkgName = null;
    private static String mCurrentAppPkgName = null;

    /**
     * Set in onServiceConnected and cleared in callbackToApp, so after each completed request the
     * next requestService normally binds again.
     */
    ISsoService mIService = null;
    private ServiceConnection mServiceConnection = null; // 绑定服务的监听
    private boolean mIsDefaultUI = true; // 是否使用默认界面
    private boolean mIsTest = false;// 是不是测试模式
    /**
     * Guards against overlapping requests: set just before a request is sent and cleared only by
     * callbackToApp, so every early return after setting it must go through callbackToApp or later
     * calls would be refused with 102204 forever.
     */
    private boolean isRunning = false; //接口已经启动,未返回 默认false

    /**
     * Holds the appid from the last procCheckApp call; cleanSSO and changeAccount send this stored
     * value rather than taking one from their caller.
     */
    private String mAppid;
    /**
     * Pass id copied from the last token-type reply; stays null until such a reply arrives, and
     * cleanSSO sends it as is.
     */
    String mPassId;
    public Context mContext;
    public TokenListener mListener;

    /**
     * Starts false and is only ever set to true, by a reply with resultCode 102000, so once any
     * checked request succeeds it stays true for the life of this instance.
     */
    boolean isCheckAppSignOk = false;

    /**
     * Starting the service and recording both package names here means requestService later knows
     * which package to bind first and which to fall back to.
     */
    public AuthnHelper(Context context) {
        mContext = context;
        ServiceUtils utils = new ServiceUtils(mContext);
        mLatestSvcPkgName = utils.startService();// service pkgname
        mCurrentAppPkgName = context.getPackageName();
    }

    /**
     * Receives every reply from the service. Only resultCode 102000 sets isCheckAppSignOk and
     * parses the data by the reply's commandid. Any other code is turned into an error result
     * using the service's resultString. In both cases the result goes through callbackToApp.
     */
    IPCCallback mCallback = new IPCCallback.Stub() {
        @Override
        public void callback(Bundle data) throws RemoteException {
            JSONObject result = null;
            int resultCode = data.getInt("resultCode");
            if (102000 == resultCode) {
                isCheckAppSignOk = true;
                int commandId = data.getInt("commandid");
                LogUtil.info("commandid = " + commandId);
                // For example, a request from startGetTokenByCondition with authnType 1 travels as
                // nextcommandid 4; a reply carrying commandid 4 is parsed as a token and its
                // passid stored. Replies with commandid 7 or 8 are parsed as a user list, and any
                // other commandid yields a bare result for the code.
                switch (commandId) {
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 16:
                        result = AuthnResult.getResultForToken(data);
                        // 每次登录成功，获取中国移动通行证id
                        mPassId = data.getString("passid");
                        break;

                    case 7:
                    case 8:
                        result = AuthnResult.getUserList(data);//获取用户通行证列表
                        break;

                    default:
                        result = AuthnResult.getResult(resultCode, null);
                        break;
                }
            } else {
                String resultString = data.getString("resultString");
                result = AuthnResult.getResult(resultCode, resultString);
            }
            LogUtil.info(result.toString());
            callbackToApp(result);
        }
    };

    /**
     * 统一返回
     *
     * @param result
     */
    final void callbackToApp(JSONObject result) {
        // Unbinding before notifying means the listener can start a new request from inside
        // onGetTokenComplete without hitting the running check or a stale binding. A null listener
        // is allowed: the connection is still released and the flag cleared.
        if (mServiceConnection != null) {
            mContext.getApplicationContext().unbindService(mServiceConnection);
            mServiceConnection = null;
        }
        mIService = null;
        isRunning = false;
        if (mListener != null) {
            LogUtil.info(result.toString());
            mListener.onGetTokenComplete(result);
        }
    }

    //获取短信验证码
    public void getSmsCode(String appid, String appkey, String mobileNumber, String busiType, TokenListener rdListener) {
        // Unlike the other request methods this one neither checks nor sets isRunning, and a null
        // listener is accepted because callbackToApp skips notifying when mListener is null.
        LogUtil.info("getSmsCode start.");
        if (rdListener == null) {
            LogUtil.info("getSmsCode, listener is null.");
        }

        mListener = rdListener;
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey)
                || TextUtils.isEmpty(mobileNumber)) {
            LogUtil.info("getSmsCode, input param is null.");
            callbackToApp(AuthnResult.getResult(102203));
            return;
        }
        Bundle param = new Bundle();
        param.putString("username", mobileNumber);//手机号码
        param.putString("busitype", busiType);//短信业务类型
        // The Bundle is first stamped by procCheckApp with nextcommandid 13 and the appid and
        // appkey, then sent by startGetSmsCode.
        procCheckApp(param, appid, appkey, 13);
        startGetSmsCode(param);
    }

    //按条件获取token
    public void getAccessTokenByCondition(final String appid, final String appkey,
                                          int authnType, final String mobileNumber, final String smsYzm, TokenListener rdListener) {

        // Two modes: with mobileNumber, smsYzm and the listener all null it opens a login screen,
        // otherwise it runs a direct request through startGetTokenByCondition with issipapp "1".
        LogUtil.info("getAccessTokenByCondition start.");

        // In screen mode authnType 2 opens LoginActivity and 3 opens SmsLoginActivity, after
        // storing appid, appkey and this helper in MiguUI so the screens can issue requests back
        // through it; any other type does nothing and no callback is made.
        if (mobileNumber == null && smsYzm == null && rdListener == null) {
            switch (authnType) {
                case 2:
                    //组装数据
                    MiguUI.getInstance().setAppid(appid);
                    MiguUI.getInstance().setAppkey(appkey);
                    MiguUI.getInstance().setAuthnHelper(this);

                    Intent mainIntent = new Intent();
                    mainIntent.setClassName(mContext.getPackageName(),
                            "com.cmcc.migusso.sdk.ui.LoginActivity");
                    mContext.startActivity(mainIntent);
                    break;
                case 3:

                    MiguUI.getInstance().setAppid(appid);
                    MiguUI.getInstance().setAppkey(appkey);
                    MiguUI.getInstance().setAuthnHelper(this);

                    Intent mainIntent2 = new Intent();
                    mainIntent2.setClassName(mContext.getPackageName(),
                            "com.cmcc.migusso.sdk.ui.SmsLoginActivity");
                    mContext.startActivity(mainIntent2);
                    break;
                default:

                    break;
            }
        } else {
            startGetTokenByCondition(appid, appkey, authnType, mobileNumber, smsYzm, "1", rdListener);
        }

    }

    /**
     * 获取用户登录信息,appid和appkey由外部传进来
     *
     * @param appid      verify by server
     * @param appkey     verify by server
     * @param rdListener
     */
    public void getAccountList(String appid, String appkey,
                               TokenListener rdListener) {

        // A null listener returns silently with no callback; the request is sent with
        // nextcommandid 7, so the reply is parsed as a user list.
        LogUtil.info("getAccountList start.");

        if (rdListener == null) {
            LogUtil.info("getAccountList, listener is null.");
            return;
        }

        mListener = rdListener;
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey)) {
            LogUtil.info("getAccountList, appid or appkey is null.");
            callbackToApp(AuthnResult.getResult(102203));
            return;
        }

        if (isRunning) {
            LogUtil.info("getAccountList running.");
            callbackToApp(AuthnResult.getResult(102204));
            return;
        }

        isRunning = true;
        Bundle data = new Bundle();
        procCheckApp(data, appid, appkey, 7);
        requestService(data, mCallback);
    }

    /**
     * With username, newPassword, validcode and the listener all null it opens
     * FindPasswordActivity. With only the listener null it just logs. Otherwise it validates the
     * fields and sends nextcommandid 11 carrying the new password under "password".
     */
    public void resetPassword(String appid, String appkey, String username, String newPassword, String validcode, TokenListener rdListener) {

        LogUtil.info("resetPassword start.");
        if (username == null && newPassword == null && validcode == null && rdListener == null) {
            MiguUI.getInstance().setAppid(appid);
            MiguUI.getInstance().setAppkey(appkey);
            MiguUI.getInstance().setAuthnHelper(this);

            //修改或找回密码
            Intent mainIntent = new Intent();
            mainIntent.setClassName(mContext.getPackageName(),
                    "com.cmcc.migusso.sdk.ui.FindPasswordActivity");
            mContext.startActivity(mainIntent);
        } else if (rdListener == null) {
            LogUtil.info("resetPassword, listener is null.");
        } else {
            mListener = rdListener;
            if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey)
                    || TextUtils.isEmpty(username)
                    || TextUtils.isEmpty(newPassword)
                    || TextUtils.isEmpty(validcode)) {
                LogUtil.info("resetPassword, input param is null.");
                callbackToApp(AuthnResult
                        .getResult(102203));
                return;
            } else if (isRunning) {
                LogUtil.info("resetPassword running.");
                callbackToApp(AuthnResult.getResult(102204));
                return;

            }
            isRunning = true;
            Bundle data = new Bundle();
            data.putBoolean("isdefault", mIsDefaultUI);
            data.putString("username", username);
            data.putString("password", newPassword);
            data.putString("validcode", validcode);
            procCheckApp(data, appid, appkey, 11);
            requestService(data, mCallback);
        }
    }

    /**
     * Same shape as the other checked requests: listener, required fields, running flag, then a
     * Bundle sent with nextcommandid 10.
     */
    public void registerUser(String appid, String appkey, String username, String password, String validcode, TokenListener rdListener) {

        LogUtil.info("registerUser start.");
        if (rdListener == null) {
            LogUtil.info("registerUser, listener is null.");
            return;
        }

        mListener = rdListener;
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey)
                || TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || TextUtils.isEmpty(validcode)) {
            LogUtil.info("registerUser, input param is null.");
            callbackToApp(AuthnResult.getResult(102203));
            return;
        }

        if (isRunning) {
            LogUtil.info("registerUser running.");
            callbackToApp(AuthnResult.getResult(102204));
            return;

        }
        isRunning = true;

        Bundle data = new Bundle();
        data.putBoolean("isdefault", mIsDefaultUI);
        data.putString("username", username);
        data.putString("password", password);
        data.putString("validcode",validcode);
        procCheckApp(data, appid, appkey, 10);
        requestService(data, mCallback);
    }

    //获取验证码
    public void startGetSmsCode(Bundle data) {
        // Passes no IPC callback, so a request sent this way over an already connected service
        // does not route its reply through mCallback.
        requestService(data, null);
    }

    //清除命令
    public void cleanSSO(TokenListener rdListener) {
        // The listener may be null here; it is stored anyway, and callbackToApp only skips the
        // notification.
        LogUtil.info("cleanSSO start.");
        if (rdListener == null) {
            LogUtil.info("changAccount, listener is null.");
        }
        mListener = rdListener;
        // Requires a prior reply with resultCode 102000; the request then reuses mAppid and
        // mPassId from earlier calls and is sent as commandid 9 without procCheckApp.
        if (!isCheckAppSignOk) {
            LogUtil.info("cleanSSO, check app sign first please.");
            callbackToApp(AuthnResult.getResult(102202));
            return;
        }
        Bundle data = new Bundle();
        data.putInt("commandid", 9);
        data.putString("appid", mAppid);
        data.putString("passid", mPassId);
        requestService(data, mCallback);
    }

    // 接收解析请求消息，将Bundle数据传给ISsoService。
    private void requestService(final Bundle data, IPCCallback callback) {

        // 若没有解析服务,返回最新服务安装包地址
        if (TextUtils.isEmpty(mLatestSvcPkgName)) {
            // With no service package, the latest APK URI is fetched on a new thread and reported
            // with code 102002. The listener is therefore called on that background thread, not on
            // the caller's thread.
            LogUtil.info("no ssoservice exist.");
            new Thread() {
                public void run() {
                    String apkUri = HttpUtil.getLatestAPKUri();
                    JSONObject result = AuthnResult.callbackForUri(102002, apkUri);
                    callbackToApp(result);
                }
            }.start();
        } else {
            // Every request gets the SDK version. "isdefault" is set to false here, after the
            // callers have already put their own value.
            data.putString("sdkVersion", CMCC_SSO_SDK_VERION);
            data.putBoolean("isdefault", false);
            // A live binding is reused directly; a RemoteException is reported as 102001 so the
            // running flag is cleared.
            if (mIService != null) {
                try {
                    mIService.callback(data, callback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    callbackToApp(AuthnResult.getResult(102001));
                }
            } else {
                LogUtil.info("ServiceConnection, cmcc-sso-sdk.jar version["
                        + CMCC_SSO_SDK_VERION + "].");
                // An older connection is released before a new one is created, so only one binding
                // is held at a time.
                if (mServiceConnection != null) {
                    mContext.getApplicationContext().unbindService(mServiceConnection);
                }
                mServiceConnection = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name,
                                                   IBinder service) {
                        // The request Bundle is sent once the binder arrives. If asInterface
                        // returns null only a log is written and no callback reaches the app, so
                        // isRunning stays set.
                        mIService = ISsoService.Stub.asInterface(service);
                        if (mIService == null) {
                            LogUtil.info("com.cmcc.migusso.service.SsoService get token, mIService = null.");
                        } else {
                            try {
                                mIService.callback(data, mCallback);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                                callbackToApp(AuthnResult.getResult(102001));
                            }
                        }
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                        // A dropped connection ends the current request with 102001.
                        callbackToApp(AuthnResult.getResult(102001));
                    }
                };

                // The service in the latest package is tried first. If bindService returns false,
                // the same intent is retargeted at the current app's own SsoService. Only when
                // both fail is 102001 reported immediately.
                Intent it = new Intent();
                it.setAction("com.cmcc.migusso.Action.SsoService");
                it.setClassName(mLatestSvcPkgName, "com.cmcc.migusso.service.SsoService");
                if (!mContext.getApplicationContext().bindService(it, mServiceConnection, Context.BIND_AUTO_CREATE)) {
                    LogUtil.warn("bind to latest service failed.");

                    it.setClassName(mCurrentAppPkgName, "com.cmcc.migusso.service.SsoService");
                    if (!mContext.getApplicationContext().bindService(it, mServiceConnection, Context.BIND_AUTO_CREATE)) {
                        LogUtil.error("bind current app service failed.");
                        callbackToApp(AuthnResult.getResult(102001));
                    }
                }
            }
        }
    }

    /**
     * Shared by getAccessToken and getAppPassword, which differ only in the issipapp value, "1" or
     * "2".
     */
    private void startGetToken(String appid, String appkey, String username,
                               String logintype, String issipapp, TokenListener rdListener) {

        LogUtil.info("startGetToken start.");

        if (rdListener == null) {
            LogUtil.info("startGetToken, listener is null.");
            return;
        }
        mListener = rdListener;
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey)) {
            LogUtil.info("startGetToken, appid or appkey is null.");
            callbackToApp(AuthnResult.getResult(102203));
            return;
        }
        if (isRunning) {
            LogUtil.info("startGetToken running.");
            callbackToApp(AuthnResult.getResult(102204));
            return;
        }

        // An empty logintype, or one containing "default" anywhere (for example "sms,default"), is
        // replaced by the full default list before sending.
        isRunning = true;
        // 未指定或包含default时使用默认登录方式
        if (TextUtils.isEmpty(logintype)
                || logintype.indexOf("default") != -1) {
            logintype = "gba,wap,datasms,mannal";
        }
        Bundle data = new Bundle();
        data.putBoolean("isdefault", mIsDefaultUI);
        data.putString("logintype", logintype);
        data.putBoolean("istest", mIsTest);
        data.putString("issipapp", issipapp);
        data.putString("username", username);
        data.putString("showuname", username);
        // Always sent with nextcommandid 3, so a reply with commandid 3 is parsed as a token.
        procCheckApp(data, appid, appkey, 3);
        requestService(data, mCallback);
    }

    /**
     * 获取Token
     */
    public void getAccessToken(String appid, String appkey, String username,
                               String logintype, TokenListener rdListener) {
        // Uses issipapp "1".
        LogUtil.info("getAccessToken start.");
        startGetToken(appid, appkey, username, logintype, "1", rdListener);
    }

    /**
     * Same flow as getAccessToken but with issipapp "2".
     */
    public void getAppPassword(String appid, String appkey, String username,
                               String logintype, TokenListener rdListener) {
        LogUtil.info("getAppPassword start.");
        startGetToken(appid, appkey, username, logintype, "2", rdListener);
    }

    //启动
    private void startGetTokenByCondition(String appid, String appkey,
                                          int authnType, String username, String password, String issipapp,
                                          TokenListener rdListener) {

        // The password argument is not checked for emptiness, only appid, appkey and username.
        LogUtil.info("startGetTokenByCondition start.");

        if (rdListener == null) {
            LogUtil.info("startGetTokenByCondition, listener is null.");
            return;
        }

        mListener = rdListener;
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey)
                || TextUtils.isEmpty(username)) {
            LogUtil.info("startGetTokenByCondition, input param is null.");
            callbackToApp(AuthnResult.getResult(102203));
            return;
        }
        if (isRunning) {
            LogUtil.info("startGetTokenByCondition running.");
            callbackToApp(AuthnResult.getResult(102204));
            return;
        }

        isRunning = true;
        int commandid;
        // Maps authnType to a command: 1 to 4, 2 to 5, 3 to 6. An unknown type, for example 0, is
        // answered with 102203; isRunning was already set, but callbackToApp clears it again.
        switch (authnType) {
            case 1:
                commandid = 4;
                break;
            case 2:
                commandid = 5;
                break;
            case 3:
                commandid = 6;
                break;
            default:
                LogUtil.info("startGetTokenByCondition, authnType is ["
                        + authnType + "].");
                callbackToApp(AuthnResult.getResult(102203));
                return;
        }

        Bundle data = new Bundle();
        data.putBoolean("isdefault", mIsDefaultUI);
        data.putString("username", username);
        data.putString("showuname", username);
        data.putString("issipapp", issipapp);
        data.putString("password", password);
        procCheckApp(data, appid, appkey, commandid);
        requestService(data, mCallback);
    }

    /**
     * Uses issipapp "2" and otherwise behaves like the direct mode of getAccessTokenByCondition.
     */
    public void getAppPasswordByCondition(String appid, String appkey,
                                          int authnType, String username, String password,
                                          TokenListener rdListener) {
        LogUtil.info("getAppPasswordByCondition start.");
        startGetTokenByCondition(appid, appkey, authnType, username, password, "2", rdListener);
    }


    /**
     * The SMS code is sent under "password", and the request goes out with nextcommandid 26.
     */
    public void upgradeUser(String appid, String appkey, String username, String smsYzm, TokenListener rdListener) {

        LogUtil.info("upgradeUser start.");
        if (rdListener == null) {
            LogUtil.info("upgradeUser, listener is null.");
            return;
        }

        mListener = rdListener;
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey)
                || TextUtils.isEmpty(username) || TextUtils.isEmpty(smsYzm)) {
            LogUtil.info("upgradeUser, input param is null.");
            callbackToApp(AuthnResult.getResult(102203));
            return;
        }

        if (isRunning) {
            LogUtil.info("upgradeUser running.");
            callbackToApp(AuthnResult.getResult(102204));
            return;

        }
        isRunning = true;

        Bundle data = new Bundle();
        data.putBoolean("isdefault", mIsDefaultUI);
        data.putString("username", username);
        data.putString("password", smsYzm);
        procCheckApp(data, appid, appkey, 26);
        requestService(data, mCallback);
    }

    /**
     * 修改密码
     *
     * @param appid
     * @param appkey
     * @param username
     * @param oldPassword
     * @param newPassword
     * @param listener
     */
    public void changePassword(String appid, String appkey,
                               String username, String oldPassword, String newPassword, TokenListener listener) {
        // The old password travels under "password" and the new one under "newpassword", with
        // nextcommandid 12.
        LogUtil.info("changePassword start.");

        if (listener == null) {
            LogUtil.info("changePassword, listener is null.");
            return;
        }

        mListener = listener;
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey)
                || TextUtils.isEmpty(username)
                || TextUtils.isEmpty(oldPassword)
                || TextUtils.isEmpty(newPassword)) {
            LogUtil.info("changePassword, input param is null.");
            callbackToApp(AuthnResult.getResult(102203));
            return;
        } else if (isRunning) {
            LogUtil.info("changePassword running.");
            callbackToApp(AuthnResult.getResult(102204));
            return;
        }

        isRunning = true;
        Bundle data = new Bundle();
        data.putBoolean("isdefault", mIsDefaultUI);
        data.putString("username", username);
        data.putString("password", oldPassword);
        data.putString("newpassword", newPassword);
        procCheckApp(data, appid, appkey, 12);
        requestService(data, mCallback);
    }

    // 切换账号
    public void changeAccount(String appid, TokenListener listener) {
        // The running check comes before the sign check, and isRunning is set before the appid
        // check; the appid failure path still clears it through callbackToApp.
        LogUtil.info("changAccount start.");

        if (listener == null) {
            LogUtil.info("changAccount, listener is null.");
            return;
        }

        mListener = listener;
        if (isRunning) {
            LogUtil.info("changAccount running.");
            callbackToApp(AuthnResult.getResult(102204));
            return;
        }

        if (!isCheckAppSignOk) {
            LogUtil.info("changAccount, checkappsign failed.");
            callbackToApp(AuthnResult.getResult(102202));
            return;
        }

        isRunning = true;
        if (TextUtils.isEmpty(appid)) {
            LogUtil.info("changAccount, appid or username is null.");
            callbackToApp(AuthnResult.getResult(102203));
            return;
        }

        // The appid argument is sent under "username", while "appid" carries mAppid stored by the
        // last procCheckApp call; commandid 8 is set directly, so the reply is parsed as a user
        // list.
        Bundle data = new Bundle();
        data.putBoolean("isdefault", mIsDefaultUI);
        data.putString("username", appid);
        data.putInt("commandid", 8);
        data.putString("appid", mAppid);
        requestService(data, mCallback);
    }

    /**
     * 设置默认UI
     *
     * @param isDefault
     */
    public void setDefaultUI(boolean isDefault) {
        // Stored in mIsDefaultUI and written as "isdefault" into each request built after this
        // call.
        LogUtil.info("isDefaultUI = " + isDefault);
        mIsDefaultUI = isDefault;
    }


    /**
     * 设置找回密码回调
     *
     * @param needName
     */
    public void setFindPwdCallBack(BoolCallBack needName) {
        MiguUI.getInstance().setFindPwdCallBack(needName);
    }


    /**
     * 设置主题颜色
     */
    public void setThemeColor(int resId) {
        // A resource id that does not exist is caught and the theme colour is left as it was.
        try {
            int color = mContext.getResources().getColor(resId);
            MiguUI.getInstance().setThemeColor(color);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置TokenProcess
     */
    public void setTokenProcess(TokenProcess process) {

        MiguUI.getInstance().setTokenProcess(process);
    }

    public void setLogo(int resId) {
        MiguUI.getInstance().setLogo(resId);
    }

    public void setThirdAuthn(int authnType, ThirdEventListener rdListener) {
        MiguUI.getInstance().setThirdAuthn(authnType, rdListener);
    }

    public void setUserProtocol(int resId) {
        MiguUI.getInstance().setUserProtocol(resId);
    }


    /**
     * Wraps a request: the Bundle is sent as commandid 2 with the real command in nextcommandid,
     * plus appkey, package name, test flag and appid. For example, registerUser passes 10 and the
     * Bundle leaves with commandid 2 and nextcommandid 10. It also records mAppid, so it must run
     * before requestService.
     */
    private void procCheckApp(Bundle data, String appid, String appkey, int commandid) {
        mAppid = appid;
        data.putInt("commandid", 2);
        data.putInt("nextcommandid", commandid);
        data.putString("appkey", appkey);

        String pkgName = mContext.getPackageName();
        data.putString("packagename", pkgName);
        data.putBoolean("istest", mIsTest);
        LogUtil.info("procCheckApp, the app packagename is " + pkgName);
        data.putString("appid", mAppid);

    }

    public void setUpgradeCallBack(BoolCallBack function) {

        MiguUI.getInstance().setUpgradeCallBack(function);
    }

    //选择SIM卡登录
    public void selectSimLogin(int selectSim, long lastRandomSSO, TokenListener rdListener) {
        // A null listener returns with no callback.
        LogUtil.info("selectSimLogin start.");

        if (rdListener == null) {
            LogUtil.info("selectSimLogin, listener is null.");
            return;
        }

        mListener = rdListener;
        // Only SIM 1 or 2 with a nonzero lastRandomSSO is accepted; for example selectSim 3 is
        // answered with 102203. It also needs an earlier reply with resultCode 102000, and it
        // sends commandid 16 directly without procCheckApp.
        if ((selectSim == 1 || selectSim == 2) && lastRandomSSO != 0) {

            if (!isCheckAppSignOk) {
                LogUtil.info("selectSimLogin, check app sign first please.");
                callbackToApp(AuthnResult.getResult(102202));
                return;
            }

            Bundle data = new Bundle();
            data.putInt("commandid", 16);
            data.putInt("simno", selectSim);
            data.putLong("randomsso", lastRandomSSO);

            startGetSmsCode(data);
        } else {
            LogUtil.info("selectSimLogin, simno is " + selectSim + ".");
            callbackToApp(AuthnResult.getResult(102203));
        }
    }

    //通知当前页面登录结果
    public void notifyLoginResult(JSONObject data) {
        MiguUI.getInstance().notifyCurrentActivity(data);
    }

    /**
     * The dialog is only shown when the name passes EncUtil's phone-number or email check;
     * anything else, including empty, is only logged.
     */
    public void showUpgradeDialog(final String userName) {
        if (!TextUtils.isEmpty(userName)
                && (EncUtil.isRightPhoneNum(userName) || EncUtil.isRightEmail(userName))) {
            new UpgradeRemindDialog(mContext, userName).show();
        } else {
            LogUtil.debug("账号类型不支持");
        }
    }

    /**
     * Forwards to the MiguActivityManager singleton, so it affects every screen it tracks, not
     * only those opened by this helper.
     */
    public void finishAllMiguActivitys() {
        MiguActivityManager.getInstance().finishAllActivity();
    }

    /**
     * Forwards to MiguActivityManager.finishActivity, which acts on the screen it tracks rather
     * than on anything held by this helper.
     */
    public void finishTopMiguActivity() {
        MiguActivityManager.getInstance().finishActivity();
    }

    public void setPwdSafeCallBack(ICallBack iCallBack) {
        MiguUI.getInstance().setPwdSafeCallBack(iCallBack);
    }
}
