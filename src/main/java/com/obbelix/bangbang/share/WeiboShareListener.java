/*
 * Handles the Weibo API reply for the share screen. Either outcome re-enables shareButton and
 * hides the loading view. A reply is then classified by its JSON prefix, and an exception is
 * forwarded to the share task's listener.
 */
package com.obbelix.bangbang.share;

import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.models.StatusList;

class WeiboShareListener implements RequestListener {

	final WBShareActivity activity;
	WeiboShareListener(
			WBShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(String response) {

		activity.shareButton.setEnabled(true);
		activity.dismissLoading();
		if (!TextUtils.isEmpty(response)) {
			// A status list is parsed and its size toasted when total_number is positive. A single
			// status starting with created_at counts as a posted share: it reports success with
			// code -1 and closes the screen. Anything else is toasted raw.
			if (response.startsWith("{\"statuses\"")) {
				// 调用 StatusList#parse 解析字符串成微博列表对象
				StatusList statuses = StatusList.parse(response);
				if (statuses != null && statuses.total_number > 0) {
					Toast.makeText(activity, "" + statuses.statusList.size(), Toast.LENGTH_LONG).show();
				}
			} else if (response.startsWith("{\"created_at\"")) {
				if(activity.shareTask.getParams()!=null){					
					activity.shareTask.getParams().onShareSuccess(activity.shareTask.getPlatform(), -1, null);
				}
				activity.finish();
			} else {
				Toast.makeText(activity, response, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onWeiboException(WeiboException e) {
		activity.shareButton.setEnabled(true);
		activity.dismissLoading();
		// A task without a listener only gets the button and loading reset.
		if(activity.shareTask.getParams()!=null){
			activity.shareTask.getParams().onShareError(activity.shareTask.getPlatform(), -1, e);
		}
		
	}
}
