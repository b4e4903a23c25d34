/*
 * Handles the result of a server-side clip operation on one paragraph's text. a() shows loading,
 * and a(VolleyError) hides it and toasts the error. After a successful BBObject, a(BBObject)
 * applies the operation locally through applyClipAction with the stored text and mode.
 */
package com.obbelix.bangbang.activity.composition;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.util.ToastUtil;

/**
 * 服务器数据操作监听器
 * 
 */
class ClipActionListener implements com.android.volley.n.a<BBObject> {

	final EssayDetailActivity activity;
	/**
	 * 操作类型
	 */
	private final int mode;

	/**
	 * 当前选定段落文字
	 */
	private final String text;

	ClipActionListener(EssayDetailActivity activity, String text, int mode) {
		this.activity = activity;
		this.text = text;
		this.mode = mode;
	}

	@Override
	public void a() {
		if (!activity.hasBeenDestroyed()) {
			activity.showLoading();
		}
	}

	@Override
	public void a(VolleyError error) {
		activity.dismissLoading();
		ToastUtil.showToast(activity.getApplicationContext(), error.getMessage());
	}

	@Override
	public void a(BBObject data) {
		if (!activity.hasBeenDestroyed()) {
			activity.dismissLoading();
			if (data != null) {
				if (data.isSuccess()) {
					activity.applyClipAction(text, mode);
					// Only mode 1 also clears the menu selection. Any other mode leaves it as it
					// is.
					if (mode == 1) {
						activity.actionMenu.setMenuSelected(false);
					}
				} else {
					ToastUtil.showToast(activity.getApplicationContext(), data.getMsg());
				}
			}
		}
	}

}
