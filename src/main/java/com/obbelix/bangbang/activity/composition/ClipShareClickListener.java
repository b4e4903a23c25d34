/*
 * Builds paragraph parameters from the essay id and the captured clip, runs performClipAction with
 * mode 2, and then closes the menu.
 */
package com.obbelix.bangbang.activity.composition;

import android.view.View;

import com.obbelix.bangbang.activity.composition.EssayDetailActivity.ClipEntry;
import com.obbelix.bangbang.data.ClipBuilder;

/**
 * 摘抄条分享事件
 * 
 */
class ClipShareClickListener implements View.OnClickListener {

	final EssayDetailActivity activity;

	/**
	 * 摘抄条目类
	 */
	private final ClipEntry clip;

	ClipShareClickListener(EssayDetailActivity activity, ClipEntry clip) {
		this.activity = activity;
		this.clip = clip;
	}

	@Override
	public void onClick(View v) {
		// The clip position is the zero-based list index, and the parameter gets position + 1, so
		// the first paragraph (position 0) is sent as 1.
		activity.performClipAction(ClipBuilder.getInstance().buildParagraphParam(activity.essayId,
				clip.position + 1), 2);
		activity.dismissMenu();
	}

}
