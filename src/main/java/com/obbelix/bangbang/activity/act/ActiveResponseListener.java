/*
 * Handles the result of ActiveActivity's page-address request and writes straight into the
 * activity's package-private activeUrl and webView fields.
 */
package com.obbelix.bangbang.activity.act;

import com.android.volley.VolleyError;
import com.android.volley.n;
import com.obbelix.bangbang.model.ActiveUrlBean;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.util.ToastUtil;

class ActiveResponseListener implements n.a<BBObject> {
    final ActiveActivity activity;

    ActiveResponseListener(ActiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {

    }

    @Override
    public void a(final BBObject response) {
        if (response != null) {
            if (response.isSuccess()) {
                // updateViewState(0) reloads the current page before loadUrl replaces it with the
                // fetched address.
                activity.updateViewState(0);
                // The cast holds because ActiveActivity builds the request with
                // ActiveUrlBean.class.
                ActiveUrlBean bean = (ActiveUrlBean) response;
                activity.activeUrl = bean.getUrl();
                activity.webView.loadUrl(activity.activeUrl);
            } else {
                // An unsuccessful reply only shows the server message and leaves the view state as
                // it was.
                ToastUtil.showToast(activity.getApplicationContext(), response.getMsg());
            }
        }
    }

    @Override
    public void a(final VolleyError error) {
        // A transport error shows its message and switches to the no-network layout so the user
        // can retry.
        ToastUtil.showToast(activity.getApplicationContext(), error.getMessage());
        activity.updateViewState(1);

    }
}
