package com.obbelix.bangbang.activity.composition;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.EssayDetailBean;
import com.obbelix.util.ToastUtil;

/**
 * 文章加载事件
 * 
 * 
 */
class EssayDetailLoadListener implements com.android.volley.n.a<BBObject> {

	final EssayDetailActivity activity;

	EssayDetailLoadListener(EssayDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		// The menu is re-enabled only after a successful response.
		activity.actionMenu.setMenuEnabled(false);
		activity.loadingView.startLoading();
	}

	@Override
	public void a(VolleyError error) {
		// Any load error shows its message and closes the detail page.
		activity.loadingView.stopLoading(true);
		ToastUtil.showToast(activity.getBaseContext(), error.getMessage());
		activity.finish();
	}

	@Override
	public void a(BBObject data) {
		// The loading view is stopped for every response. A null response does nothing more. A
		// failed one only shows the server message and does not enable the menu.
		activity.loadingView.stopLoading(true);
		if (data != null) {
			if (data.isSuccess()) {
				activity.detailBean = (EssayDetailBean) data;
				activity.actionMenu.setMenuEnabled(true);
				activity.bindDetail();
			} else {
				ToastUtil.showToast(activity.getApplicationContext(), data.getMsg());
			}
		}
	}

}
