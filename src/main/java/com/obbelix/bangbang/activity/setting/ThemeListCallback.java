/*
 * Feeds the theme list screen from a network result and from a cache in the common_prefs store.
 * a() shows the cached JSON list with its stored success flag and starts the loading view. A
 * successful BBObject reply replaces that cache, marks it successful and shows the fresh list.
 * Error toasts appear only while no theme views exist, so a cached list already shown suppresses
 * them.
 */
package com.obbelix.bangbang.activity.setting;

import com.android.volley.VolleyError;
import com.android.volley.n;
import com.cmread.xueba.R;
import com.obbelix.bangbang.common.SharedPrefs;
import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.ThemeListBean;
import com.obbelix.util.ToastUtil;

class ThemeListCallback implements n.a<BBObject> {
	final SettingThemeActivity activity;

	ThemeListCallback(SettingThemeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		String jsonData = SharedPrefs.getString2("common_prefs", "theme_list", null);
		if (null != jsonData) {
			try {
				ThemeListBean response = GsonHelper.getInstance().fromJson(jsonData, ThemeListBean.class);
				boolean isRequestSuccess = SharedPrefs.getBoolean2("common_prefs", "theme_list_success", false);
				activity.showThemes(response.getThemes(), isRequestSuccess);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		activity.loadingView.setContentText(activity.getString(R.string.load_ing));
		activity.loadingView.startLoading();
	}

	@Override
	public void a(VolleyError error) {
		if (activity.themeViews.size() == 0) {
			ToastUtil.showToast(activity.getApplicationContext(), error.getMessage());
		}
		activity.loadingView.stopLoading(true);
	}


	@Override
	public void a(BBObject obj) {
		activity.loadingView.clearAnimation();
		activity.loadingView.stopLoading(true);
		if (null != obj) {
			if (obj.isSuccess()) {
				ThemeListBean response = (ThemeListBean) obj;
				String jsonData = null;
				try {
					jsonData = GsonHelper.getInstance().toJson(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (null != jsonData) {
					SharedPrefs.putString("common_prefs", "theme_list", jsonData);
				}

				// The success flag is written only here and only as true.
				SharedPrefs.putBoolean("common_prefs", "theme_list_success", true);
				activity.showThemes(response.getThemes(), true);
			} else {
				if (activity.themeViews.size() == 0) {
					ToastUtil.showToast(activity.getApplicationContext(), obj.getMsg());
				}
			}
		} else {
			// A null reply closes the screen.
			activity.finish();
		}
	}
}
