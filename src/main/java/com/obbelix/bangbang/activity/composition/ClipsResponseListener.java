package com.obbelix.bangbang.activity.composition;

import android.content.Context;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.util.ToastUtil;

/**
 * Follows one clip change request for the fragment. The no-argument callback shows the loading
 * indicator unless it is already showing, and the error callback hides it and toasts the error
 * message. The result callback hides it, then applies the change for item on success or toasts the
 * server message otherwise.
 */
class ClipsResponseListener implements com.android.volley.n.a<BBObject> {
    private final String item;
    final ClipsListFragment fragment;

    ClipsResponseListener(ClipsListFragment fragment, String item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void a() {
        if (!this.fragment.isLoadingShowing()) {
            this.fragment.showLoading();
        }
    }

    @Override
    public void a(VolleyError volleyError) {
        this.fragment.hideLoading();
        ToastUtil.showToast((Context) this.fragment.getHostActivity(), volleyError.getMessage());
    }

    @Override
    public void a(BBObject bbobject) {
        this.fragment.hideLoading();
        // A null result only hides the loading indicator: nothing is applied and no toast appears.
        if (bbobject != null) {
            if (bbobject.isSuccess()) {
                this.fragment.applyClipChange(this.item);
            } else {
                ToastUtil.showToast((Context) this.fragment.getHostActivity(), bbobject.getMsg());
            }
        }
    }
}
