/*
 * Receives the reply to the request built in BangbangApplication.loginWithCredentials. On a
 * successful BBObject it calls ImageLoader.clearAll and UserSession.logout, then copies the
 * returned user fields into a profile and stores it. It then clears cookies and records the login
 * time. An unsuccessful reply forces a logout. The no-argument and VolleyError overloads do
 * nothing.
 */
package com.obbelix.bangbang;

import com.android.volley.VolleyError;
import com.android.volley.n;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.UserProfile;

class UserLoginListener implements n.a<BBObject> {

	@Override
	public void a() {

	}

	@Override
	public void a(BBObject response) {
		// A null response is ignored: no logout and no profile change.
		if (response != null) {
			if (response.isSuccess()) {
				ImageLoader.getInstance(BangbangApplication.getBangbangApp())
						.clearAll();
				UserSession.logout();
				// The cast depends on the request having been built with UserProfile.class. Fields
				// are copied onto the stored profile rather than replacing it, so any field not
				// listed keeps its old value; if no profile is stored, a new one receives them.
				UserProfile rp = (UserProfile) response;
				UserProfile lp = UserSession.getCurrentProfile();
				if (lp == null) {
					lp = new UserProfile();
				}
				lp.setUserName(rp.getUserName());
				lp.setNickName(rp.getNickName());
				lp.setAvatar(rp.getAvatar());
				lp.setPhoneNo(rp.getPhoneNo());
				lp.setEmail(rp.getEmail());
				lp.setGrade(rp.getGrade());
				lp.setSchoolId(rp.getSchoolId());
				lp.setUid(rp.getUid());
				lp.setSex(rp.getSex());
				lp.setProvince(rp.getProvince());
				lp.setCity(rp.getCity());
				UserSession.setCurrentProfile(lp);
				ImageLoader.getInstance(BangbangApplication.getBangbangApp())
						.clearCookies();
				AppSettings.setLastLoginTime(System.currentTimeMillis());

			} else {
				BangbangApplication.forceLogout();
			}
		}
	}

	@Override
	public void a(VolleyError error) {
	}
}
