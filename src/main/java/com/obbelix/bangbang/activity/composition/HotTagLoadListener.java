/*
 * Turns a hot-tag response into a list of tag names and sends it to one of two places. While
 * awaitingHotTags is set, the names go to showHotTags; otherwise they go to showSuggestions.
 * Errors and failed responses only toast a message, and a() does nothing.
 */
package com.obbelix.bangbang.activity.composition;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.EssayHotTagBean;
import com.obbelix.bangbang.model.EssayHotTagBean.EssayHotTag;
import com.obbelix.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门字词加载完成事件
 * 
 */
class HotTagLoadListener implements com.android.volley.n.a<BBObject> {

	final EssaySearchActivity activity;

	HotTagLoadListener(EssaySearchActivity activity) {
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
	public void a(BBObject data) {
		if (data != null) {
			if (data.isSuccess()) {
				List<EssayHotTag> tags = ((EssayHotTagBean) data).getTags();
				// A null tag list leads to no call at all, and the flag stays set for the next
				// response.
				if (tags != null) {
					List<String> valid = new ArrayList<String>();
					for (int i = 0; i < tags.size(); i++) {
						valid.add(tags.get(i).getName());
					}

					// The flag is cleared before showHotTags, so only one response fills the hot
					// tags. For example, with the flag true, names [a, b] go to showHotTags and
					// the next list goes to showSuggestions.
					if (activity.awaitingHotTags) {
						activity.awaitingHotTags = false;
						activity.showHotTags(valid);
					} else {
						activity.showSuggestions(valid);
					}
				}
			} else {
				ToastUtil.showToast(activity.getApplicationContext(), data.getMsg());
			}
		}
	}

}
