/*
 * Handles the reply to an add-school request from AddSchoolActivity. A network error or a failed
 * reply shows its message as a toast. A successful reply shows the success tip, sets RESULT_OK and
 * closes the activity so the calling screen receives the result.
 */
package com.obbelix.bangbang.activity.user;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.cmread.xueba.R;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.util.ToastUtil;

class AddSchoolListener implements com.android.volley.n.a<BBObject> {


    public void a() {
    }


    public void a(VolleyError volleyError) {
        ToastUtil.showToast(activity.getApplicationContext(), volleyError.getMessage());
    }


    public void a(BBObject bbObject) {
        // A null reply is ignored and shows no toast.
        if (bbObject != null) {
            if (bbObject.isSuccess()) {
                ToastUtil.showToast(activity.getApplicationContext(), activity.getResources().getString(R.string.tips_add_school_success));
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                ToastUtil.showToast(activity.getApplicationContext(), bbObject.getMsg());
            }
        }
    }

    final AddSchoolActivity activity;

    AddSchoolListener(AddSchoolActivity activity) {
        this.activity = activity;
    }
}
