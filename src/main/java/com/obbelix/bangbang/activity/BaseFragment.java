/*
 * Base fragment that supplies an application context, local broadcast helpers, a loading dialog, a
 * dialog slot and a skin check on each resume. Every onResume calls refreshData. That method
 * collects the page's skin views through PageCache only when shouldLoadOnResume allows it and the
 * current skin from SkinManager differs from the one last seen. onDestroy marks the fragment
 * destroyed, which stops later receiver registration and loading dialogs, and then closes both
 * dialogs.
 */
package com.obbelix.bangbang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.obbelix.bangbang.BangbangApplication;
import com.obbelix.bangbang.skin.PageCache;
import com.obbelix.bangbang.skin.SkinManager;
import com.obbelix.bangbang.views.LoadingDialog;
import com.obbelix.bangbang.views.ObbelixDialog;

import java.util.List;

public class BaseFragment extends Fragment
{

    /**
     * Set once in onDestroy and never cleared; showLoading and registerLocalReceiver check it
     * before doing anything.
     */
    private boolean destroyed = false;

    protected View rootView;

    protected LayoutInflater inflater;

    private List<PageCache.SkinAttr> pageItems;

    protected LoadingDialog loadingDialog;

    public  ObbelixDialog dialog;

    public BaseFragment()
    {
        super();
        // Not retained, so a configuration change builds a fresh instance with fresh fields.
        setRetainInstance(false);
    }

    public Context getAppContext()
    {
        // Falls back to the application object when no activity is attached, so the broadcast
        // helpers always get a context.
        if (getActivity() != null) return getActivity().getApplicationContext();
        return BangbangApplication.getBangbangApp().getApplicationContext();
    }

    /**
     * Registration is skipped once the fragment is destroyed; the result is null in both cases.
     */
    public Intent registerLocalReceiver(BroadcastReceiver receiver,
            IntentFilter filter)
    {
        if (!destroyed)
        {
            LocalBroadcastManager.getInstance(getAppContext())
                    .registerReceiver(receiver, filter);
        }
        return null;
    }

    public void unregisterLocalReceiver(BroadcastReceiver receiver)
    {
        LocalBroadcastManager.getInstance(getAppContext())
                .unregisterReceiver(receiver);
    }

    public void sendLocalBroadcast(Intent intent)
    {
        LocalBroadcastManager.getInstance(getAppContext()).sendBroadcast(intent);
    }

    public void dismissDialog(boolean b)
    {
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss(b);
        }
        // Cleared even when the dialog was not showing, so the next caller always starts from
        // null.
        dialog = null;
    }

    protected List<PageCache.SkinAttr> getItems()
    {
        return pageItems;
    }

    public void showLoading()
    {

        if (isDestroyed()) return;
        if (getActivity() == null) return;
        // A new dialog is built on every call and replaces any earlier reference in the field.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();
    }

    public void hideLoading()
    {
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.cancel();
        }
        loadingDialog = null;
    }

    public boolean isDestroyed()
    {
        return destroyed;
    }

    public boolean isActivityGone(){
    	return getActivity() == null || this.isDetached();
    }

    protected SkinManager getSession()
    {
        return SkinManager.getInstance(getAppContext());
    }

    /**
     * Refreshes pageItems and returns true only when checkUserChanged reports a new skin value. On
     * the first resume currentUid is null, so a non-null current skin counts as new and the items
     * are collected. A later resume with the same skin returns false and keeps the old list.
     */
    public boolean refreshData()
    {
        if (shouldLoadOnResume() && !checkUserChanged())
        {
            pageItems = PageCache.collectSkinViews(getActivity(),
                    this.getClass().getSimpleName(),
                    getView());
            return true;
        }
        return false;
    }

    private String currentUid;

    // Returns true while the session value is unchanged, otherwise remembers the new one
    public boolean checkUserChanged()
    {
        SkinManager session = SkinManager.getInstance(getAppContext());
        if (TextUtils.equals(session.getCurrentSkin(), currentUid))
        {
            return true;
        } else
        {
            // Stored so that the next call compares against this value.
            currentUid = session.getCurrentSkin();
            return false;
        }
    }

    public boolean shouldLoadOnResume()
    {
        return true;
    }

    public boolean needsLogin()
    {
        return false;
    }

    public void onSetup()
    {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The flag is set before the dialogs are closed, so calls that arrive after destruction
        // are ignored.
        destroyed = true;
        dismissDialog(false);
        hideLoading();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        refreshData();
    }
}
