/*
 * Reacts to adding a clip from the action menu. a() shows loading only while the activity is
 * alive, and a(VolleyError) hides it and toasts the error. On success, a(BBObject) marks the menu
 * item selected and reports the server's clip id through onClipAdded.
 */
package com.obbelix.bangbang.activity.composition;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.model.AddClipResponse;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.util.ToastUtil;

/**
 * 菜单添加摘抄操作状态监听器
 * 
 */
class AddClipMenuListener implements com.android.volley.n.a<BBObject> {

	final EssayDetailActivity activity;

	AddClipMenuListener(EssayDetailActivity activity) {
		this.activity = activity;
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
					// The menu is marked selected before onClipAdded runs. A failed response
					// leaves it unchanged and only toasts the server message.
					activity.actionMenu.setMenuSelected(true);
					AddClipResponse result = (AddClipResponse) data;
					activity.onClipAdded(result.getClipId());
				} else {
					ToastUtil.showToast(activity.getApplicationContext(), data.getMsg());
				}
			}
		}
	}

}
