/*
 * Swallows long presses on the entry layout. Returning true consumes the event, so no long-click
 * action follows.
 */
package com.obbelix.bangbang.views;

import android.view.View;

class EntryLayoutLongClickIgnorer implements View.OnLongClickListener {
	EntryLayoutLongClickIgnorer(ActivityEntryLayout entryLayout) {
		this.entryLayout = entryLayout;
	}

	// 入口长按屏蔽器
	public boolean onLongClick(View view) {
		// 屏蔽长摁
		return true;
	}

	final ActivityEntryLayout entryLayout;
}
