/*
 * On click, removes the clip captured at construction via removeClip and then closes the item
 * menu. The ClipEntry ties this listener to one paragraph.
 */
package com.obbelix.bangbang.activity.composition;

import android.view.View;

import com.obbelix.bangbang.activity.composition.EssayDetailActivity.ClipEntry;

/**
 * 摘抄条删除事件
 * 
 * 
 */
class ClipRemoveClickListener implements View.OnClickListener {

	final EssayDetailActivity activity;

	/**
	 * 摘抄条目类
	 */
	private final ClipEntry clip;

	ClipRemoveClickListener(EssayDetailActivity activity, ClipEntry clip) {
		this.activity = activity;
		this.clip = clip;
	}

	@Override
	public void onClick(View v) {
		activity.removeClip(clip);
		activity.dismissMenu();
	}

}
