/*
 * Handles the unbind reply. An error toasts its message and a failed reply toasts the server
 * message. Success clears the QQ field of the current profile, stores the profile and finishes
 * with a result, while a null reply does nothing.
 */
package com.obbelix.bangbang.activity.setting;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.android.volley.n;
import com.cmread.xueba.R;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.UserProfile;
import com.obbelix.util.ToastUtil;

class UnBindQQResponseCallback implements n.a<BBObject>
{
	final UnBindQQActivity activity;

	UnBindQQResponseCallback(UnBindQQActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
	}

	@Override
	public void a(VolleyError error) {
		ToastUtil.showToast(activity.getApplicationContext(), error.getMessage());
	}

	@Override
	public void a(BBObject obj) {
		if (null != obj) {
			if (obj.isSuccess()) {
				ToastUtil.showToast(activity.getApplicationContext(), activity.getResources().getString(R.string.convert_unbind_qq_ok));
				UserProfile userProfile = UserSession.getCurrentProfile();
				userProfile.setQq(null);
				// The changed profile is set back as the current session profile.
				UserSession.setCurrentProfile(userProfile);
				Intent intent = new Intent();
				// -1 is Android's RESULT_OK, telling the caller the unbind went through.
				activity.setResult(-1, intent);
				activity.finish();
			} else {
				ToastUtil.showToast(activity.getApplicationContext(), obj.getMsg());
			}
		}
	}
}
