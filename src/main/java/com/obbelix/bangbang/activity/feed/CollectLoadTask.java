/*
 * Queries the collected feeds of one subject type on a background thread through FeedCollectDao.
 * On the UI thread it copies them into the fragment's list sorted newest first and switches
 * between list and empty state. It also saves the subject as the user's chosen one, rebuilds the
 * adapter groups and expands each of them. A null result only hides the list.
 */
package com.obbelix.bangbang.activity.feed;

import android.view.View;

import com.cmread.xueba.R;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.data.FeedCollectDao;
import com.obbelix.bangbang.model.FeedCollect;
import com.obbelix.util.ExecutorAsyncTask;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
class CollectLoadTask extends ExecutorAsyncTask {
	
	private final int sourceType;

	final FeedCollectFragment fragment;

	CollectLoadTask(FeedCollectFragment fragment, int sourceType) {
		this.fragment = fragment;
		this.sourceType = sourceType;
	}

	/**
	 * The params are ignored; the subject comes from the constructor's sourceType.
	 */
	protected List<FeedCollect> loadCollects(Integer... params) {
		return FeedCollectDao.getInstance().queryBySubject(sourceType);
	}

	protected void showCollects(List<FeedCollect> list) {
		// The load can finish after the fragment is detached, in which case nothing is touched.
		if (fragment.isAdded()) {
			if (list != null) {
				fragment.listView.setVisibility(View.VISIBLE);
				// Clears and refills the fragment's existing list object instead of replacing it.
				fragment.collects.clear();
				fragment.collects.addAll(list);
				Collections.sort(fragment.collects, new CollectTimeComparator(this));
				if (fragment.collects != null && fragment.collects.size() > 0) {
					fragment.emptyView.stopLoading(true);
					fragment.listView.setHeaderViewVisible(true);
				} else {
					// Both branches show the same empty message; the second also stops the loading
					// state first.
					if (FeedCollectFragment.collectCount == 0) {
						fragment.emptyView.showEmpty(R.drawable.collection_none,
								"\u6536\u85cf\u77e5\u8bc6\u80dc\u4e8e\u79ef\u7d2f\u91d1\u94f6");
					} else {
						fragment.emptyView.stopLoading(true);
						fragment.emptyView.showEmpty(R.drawable.collection_none,
								"\u6536\u85cf\u77e5\u8bc6\u80dc\u4e8e\u79ef\u7d2f\u91d1\u94f6");
					}
					if (fragment.listView != null) {
						fragment.listView.setHeaderViewVisible(false);
					}
				}
				// Saved only after a non-null load; CollectChangeReceiver reads it back into
				// collectCount.
				AppSettings.setCollectionChosenSubject(sourceType, UserSession.getUserId());
				fragment.adapter.refreshGroups(true);
				for (int i = 0; i < fragment.adapter.getGroupCount(); i++) {
					fragment.listView.expandGroup(i);
				}
			} else {
				fragment.listView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadCollects((Integer[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showCollects((List) result);
	}
}
