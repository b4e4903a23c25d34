/*
 * Handles the outcome of adding a clip from a long-pressed paragraph. a() shows the loading
 * indicator, and a(VolleyError) hides it and toasts the error message. a(BBObject) inserts the
 * clip locally once the server reports success, using the ClipEntry captured at construction.
 */
package com.obbelix.bangbang.activity.composition;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.activity.composition.EssayDetailActivity.ClipEntry;
import com.obbelix.bangbang.model.AddClipResponse;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.util.ToastUtil;

/**
 * 段落添加摘抄操作状态监听器
 * 
 */
class AddClipListener implements com.android.volley.n.a<BBObject> {

	final EssayDetailActivity activity;

	/**
	 * 摘抄条目类
	 */
	private final ClipEntry clip;

	AddClipListener(EssayDetailActivity activity, ClipEntry clip) {
		this.activity = activity;
		this.clip = clip;
	}

	@Override
	public void a() {
		activity.showLoading();
	}

	@Override
	public void a(VolleyError error) {
		activity.dismissLoading();
		ToastUtil.showToast(activity.getApplicationContext(), error.getMessage());
	}

	@Override
	public void a(BBObject data) {
		// Data that arrives after the activity is destroyed is dropped, so no view or dialog is
		// touched.
		if (!activity.hasBeenDestroyed()) {
			activity.dismissLoading();
			if (data != null) {
				if (data.isSuccess()) {
					// A successful response is cast to AddClipResponse, and its clip id is paired
					// with the saved paragraph position and text.
					AddClipResponse result = (AddClipResponse) data;
					activity.insertClip(clip.position, clip.text, result.getClipId());
				} else {
					ToastUtil.showToast(activity.getApplicationContext(), data.getMsg());
				}
			}
		}
	}

}
