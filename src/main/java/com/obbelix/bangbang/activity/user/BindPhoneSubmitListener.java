/*
 * Handles the final bind phone request. The no-argument a() creates and shows a progress dialog on
 * BindPhoneActivity, and both response overloads dismiss it if it is still showing. On success the
 * new number goes back to the caller and the activity finishes; on failure the user stays on the
 * screen and sees a toast.
 */
package com.obbelix.bangbang.activity.user;

import android.app.ProgressDialog;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.cmread.xueba.R;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.util.ToastUtil;

class BindPhoneSubmitListener implements com.android.volley.n.a<BBObject> {

    /**
     * The number that was submitted, kept so it can be returned in the result Intent.
     */
    private final String bindPhone;
    final BindPhoneActivity activity;

    BindPhoneSubmitListener(final BindPhoneActivity activity, final String bindPhone) {
        this.activity = activity;
        this.bindPhone = bindPhone;
    }

    @Override
    public void a(final BBObject response) {
        // Dismissed before the response is checked, so a null response still hides the dialog.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        if (response != null) {
            if (response.isSuccess()) {
                ToastUtil.showToast(activity.getApplicationContext(), R.string.bind_phone_success);
                final Intent intent = new Intent();
                intent.putExtra("new_bind_phone", bindPhone);
                // -1 is the value of Activity.RESULT_OK; the number travels under the extra
                // new_bind_phone.
                activity.setResult(-1, intent);
                activity.finish();
            } else {
                ToastUtil.showToast(activity.getApplicationContext(), response.getMsg());
            }
        }
    }

    @Override
    public void a(final VolleyError error) {
        ToastUtil.showToast(activity.getApplicationContext(), error.getMessage());
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public void a() {
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.show();
    }
}
