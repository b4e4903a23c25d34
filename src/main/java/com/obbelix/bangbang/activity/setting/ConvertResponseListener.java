/*
 * Handles the reply to the conversion submit. A non-null result shows its message and sets
 * networkReady true; an error shows the error message and sets it false.
 */
package com.obbelix.bangbang.activity.setting;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.util.ToastUtil;

class ConvertResponseListener implements com.android.volley.n.a<BBObject>{

    final ConvertCentreActivity activity;

    ConvertResponseListener(ConvertCentreActivity act){
        activity = act;
    }

    @Override
    public void a(BBObject bookTagReviewResult) {
        if (bookTagReviewResult != null) {
            // Appending "" makes the argument a String even when getMsg() returns null, which then
            // shows as "null".
            ToastUtil.showToast(activity.getApplicationContext(), bookTagReviewResult.getMsg() + "");
            activity.networkReady = true;
        }
    }

    @Override
    public void a(VolleyError error) {
        ToastUtil.showToast(activity.getApplicationContext(), error.getMessage());

        activity.networkReady = false;
    }

    @Override
    public void a() {

    }
}
