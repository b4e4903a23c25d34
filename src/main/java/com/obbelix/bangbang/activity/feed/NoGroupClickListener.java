/*
 * Consumes every group click by returning true, so the list's default expand and collapse toggle
 * never runs and groups keep whatever state code gives them.
 */
package com.obbelix.bangbang.activity.feed;

import android.view.View;
import android.widget.ExpandableListView;

class NoGroupClickListener implements android.widget.ExpandableListView.OnGroupClickListener {
	final FeedCollectFragment fragment;

	NoGroupClickListener(FeedCollectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}
}
