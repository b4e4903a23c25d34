package com.obbelix.bangbang.activity.composition;

import android.view.View;

import com.obbelix.bangbang.activity.composition.EssayDetailActivity.ClipEntry;

/**
 * 摘抄条添加事件
 */
class AddClipClickListener implements View.OnClickListener {

	final EssayDetailActivity activity;

	/**
	 * 摘抄条目类
	 */
	private final ClipEntry clip;

	AddClipClickListener(EssayDetailActivity activity, ClipEntry clip) {
		this.activity = activity;
		this.clip = clip;
	}

	@Override
	public void onClick(View v) {
		activity.addClip(clip);
		activity.dismissMenu();
	}

}
