/*
 * Handles the server reply to deleting one TestCenterBean. A Volley error or an unsuccessful reply
 * shows its message as a toast on the adapter's activity. A successful reply removes the bean
 * locally through deleteLocalCollect.
 */
package com.obbelix.bangbang.adapter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.TestCenterBean;
import com.obbelix.util.ToastUtil;

class TestCenterRequestListener implements com.android.volley.n.a<BBObject>
{
	final TestCenterAdapter adapter;
	private final TestCenterBean bean;

	TestCenterRequestListener(TestCenterAdapter adapter, TestCenterBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void a(VolleyError error) {
		ToastUtil.showToast((Context) this.adapter.activity, error.getMessage());
	}

	@Override
	public void a() {
	}

	@Override
	public void a(BBObject response) {
		// A null response is ignored, so nothing is shown and the bean is not removed locally.
		if (response != null)
			if (!response.isSuccess())
				ToastUtil.showToast((Context) this.adapter.activity, response.getMsg());
			else
				this.adapter.deleteLocalCollect(this.bean);
	}
}
