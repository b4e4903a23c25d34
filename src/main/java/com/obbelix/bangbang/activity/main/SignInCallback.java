/*
 * Runs a sign-in request for HomeFragment: the no-argument overload shows loading, and both
 * outcomes hide it. A successful SignInResult goes to handleSignResult, while an unsuccessful
 * response or a VolleyError shows its message as a toast.
 */
package com.obbelix.bangbang.activity.main;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.SignInResult;
import com.obbelix.util.ToastUtil;

class SignInCallback implements com.android.volley.n.a<BBObject> {

    final HomeFragment fragment;

    SignInCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(BBObject bbObject) {
        // Loading is hidden before the gone check, so it is hidden even when the result is then
        // discarded.
        fragment.hideLoading();
        if (fragment.isActivityGone()) {
            return;
        }
        if (null != bbObject) {
            if (bbObject.isSuccess()) {
                SignInResult signInResult = (SignInResult) bbObject;
                fragment.handleSignResult(signInResult);
            } else {
                ToastUtil.showToast(fragment.getAppContext(), bbObject.getMsg());
            }
        }
    }

    @Override
    public void a(VolleyError volleyError) {
        fragment.hideLoading();
        ToastUtil.showToast(fragment.getAppContext(), volleyError.getMessage());
    }

    @Override
    public void a() {
        fragment.showLoading();
    }
}
