package com.obbelix.bangbang.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.umeng.analytics.MobclickAgent;
import com.obbelix.bangbang.skin.PageCache;
import com.obbelix.bangbang.skin.SkinManager;
import com.obbelix.bangbang.views.LoadingDialog;
import com.obbelix.bangbang.views.ObbelixDialog;

import java.util.List;

@SuppressLint("Registered")
public class BaseActivity extends FragmentActivity {

    public ObbelixDialog dialog;
    protected LoadingDialog loadingDialog;
    private List<PageCache.SkinAttr> skinViews;
    private boolean destroyed = false;

    private String lastSkinName;

    public Intent registerReceiverCompat(BroadcastReceiver receiver,
                                         IntentFilter filter, boolean isSystemAction) {
        return isSystemAction ? super.registerReceiver(receiver, filter)
                : registerReceiver(receiver, filter);
    }

    public void unregisterReceiverCompat(BroadcastReceiver receiver,
                                         boolean isSystemAction) {
        if (isSystemAction)
            super.unregisterReceiver(receiver);
        else
            LocalBroadcastManager.getInstance(getApplicationContext())
                    .unregisterReceiver(receiver);
    }

    public void showLoadingMessage(String msg) {
        if (!hasBeenDestroyed()) {
            dismissLoading();
            loadingDialog = new LoadingDialog(BaseActivity.this);
            loadingDialog.show();
            loadingDialog.setMessage(msg);
        }
    }

    public void dismissDialog(boolean isSucess) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss(isSucess);
        dialog = null;
    }

    protected List<PageCache.SkinAttr> getSkinViews() {
        return skinViews;
    }

    public void showLoading() {
        if (!hasBeenDestroyed()) {
            dismissLoading();
            loadingDialog = new LoadingDialog(BaseActivity.this);
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.cancel();
        loadingDialog = null;
    }

    public boolean hasBeenDestroyed() {
        return destroyed;
    }

    public boolean applySkin() {
        boolean result = false;
        if (supportsSkin() && !isSkinChanged()) {
            lastSkinName = SkinManager
                    .getInstance(getApplicationContext()).getCurrentSkin();
            skinViews = PageCache.collectSkinViews(this, this.getClass().getSimpleName(),
                    getWindow().getDecorView());
            result = true;
        }
        return result;
    }

    public boolean isSkinChanged() {
        String curSkinCache = SkinManager.getInstance(getApplicationContext()).getCurrentSkin();
        return TextUtils.equals(curSkinCache, lastSkinName) ? true : false;
    }

    public boolean supportsSkin() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        dismissDialog(false);
        dismissLoading();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        applySkin();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver,
                                   IntentFilter filter) {
        if (!destroyed)
            LocalBroadcastManager.getInstance(getApplicationContext())
                    .registerReceiver(receiver, filter);
        return null;
    }

    @Override
    public void sendBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(getApplicationContext())
                .sendBroadcast(intent);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        applySkin();
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(getApplicationContext())
                .unregisterReceiver(receiver);
    }

}
