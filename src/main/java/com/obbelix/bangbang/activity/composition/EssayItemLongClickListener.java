/*
 * On a long press of a paragraph row, stores the row's position and its adapter item, cast to
 * String, in a new ClipEntry. It opens the item menu anchored on that row and marks the row
 * selected.
 */
package com.obbelix.bangbang.activity.composition;

import android.view.View;
import android.widget.AdapterView;

import com.obbelix.bangbang.activity.composition.EssayDetailActivity.ClipEntry;

/**
 * 摘抄条长按事件监听类
 * 
 */
class EssayItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final EssayDetailActivity activity;

	EssayItemLongClickListener(EssayDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		ClipEntry clip = new ClipEntry();
		clip.position = position;
		clip.text = (String) parent.getItemAtPosition(position);
		activity.showItemMenu(view, clip);
		view.setSelected(true);
		// Returning true tells the list that the long press was consumed.
		return true;
	}

}
