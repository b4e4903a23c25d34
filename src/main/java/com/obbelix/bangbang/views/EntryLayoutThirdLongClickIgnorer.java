/*
 * Consumes every long press on the entry layout's third target. Returning true stops any further
 * long-click handling.
 */
package com.obbelix.bangbang.views;

import android.view.View;

class EntryLayoutThirdLongClickIgnorer implements View.OnLongClickListener {
    EntryLayoutThirdLongClickIgnorer(ActivityEntryLayout entryLayout) {
	this.entryLayout = entryLayout;
    }

    public boolean onLongClick(View view) {
    // 屏蔽长摁
	return true;
    }

    final ActivityEntryLayout entryLayout;
}
