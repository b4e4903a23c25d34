/*
 * On click, passes the captured clip's text to copyText and then closes the item menu with
 * dismissMenu. The clip is fixed at construction, so each menu needs its own listener instance.
 */
package com.obbelix.bangbang.activity.composition;

import android.view.View;

import com.obbelix.bangbang.activity.composition.EssayDetailActivity.ClipEntry;

/**
 * 摘抄条复制事件
 * 
 */
class ClipActionClickListener implements View.OnClickListener {

	final EssayDetailActivity activity;

	/**
	 * 摘抄条目类
	 */
	private final ClipEntry clip;

	ClipActionClickListener(EssayDetailActivity activity, ClipEntry clip) {
		this.activity = activity;
		this.clip = clip;
	}

	@Override
	public void onClick(View v) {
		activity.copyText(clip.text);
		activity.dismissMenu();
	}

}
