package com.cmcc.migusso.sdk.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import org.json.JSONObject;

/**
 * 认证界面的基类：界面在代码中构建，顺序为initParams、setContentView、initView、setListener。
 * 打开着的界面记在MiguActivityManager中，异步结果经callbackAsyncResult在界面线程交给handleAsyncResult
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    /** 默认模板的主题颜色 */
    private static final int DEFAULT_THEME_COLOR = 0xffe4393c;

    /** 默认模板的Logo图片（assets中的名字） */
    private static final String DEFAULT_LOGO = "logo_migu";

    protected Context mContext;

    /** 主题颜色，按钮、输入框下划线和链接文字使用 */
    protected int mThemeColor;

    /** 开发者传入了自己的Logo时为true，使用开发者的Logo和主题颜色 */
    protected boolean isFree;

    /** 预定义模板的Logo图片名 */
    protected String mLogoStr;

    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        MiguActivityManager.getInstance().addActivity(this);
        initParams();
        setContentView(setContentView());
        initView();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MiguActivityManager.getInstance().removeActivity(this);
        dismissProgressDialog();
    }

    /**
     * 按appid加载界面模板：主题颜色和Logo
     */
    protected void loadUIPramasByAppid(String appid) {
        mThemeColor = DEFAULT_THEME_COLOR;
        mLogoStr = DEFAULT_LOGO;
        isFree = MiguUI.getInstance().getLogo() != 0;
    }

    protected void showProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(mContext);
                    mProgressDialog.setMessage("请稍候...");
                    mProgressDialog.setCancelable(false);
                }
                mProgressDialog.show();
            }
        });
    }

    /** 可在任何线程调用 */
    protected void dismissProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    /**
     * 交回异步处理的结果，可在任何线程调用
     */
    public void callbackAsyncResult(final JSONObject result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleAsyncResult(result);
            }
        });
    }

    /** 读取界面参数，在构建界面之前 */
    protected abstract void initParams();

    /** 构建界面 */
    protected abstract View setContentView();

    /** 界面构建之后的初始化 */
    protected abstract void initView();

    /** 设置监听 */
    protected abstract void setListener();

    /** 处理TokenProcess交回的结果 */
    protected abstract void handleAsyncResult(JSONObject result);
}
