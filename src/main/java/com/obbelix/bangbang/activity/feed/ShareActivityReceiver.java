/*
 * Applies three broadcasts to ShareActivity's lists. A newly uploaded social share goes to the top
 * of the social list and the social tab is shown, a reload request loads a share list again, and a
 * changed share copies its like flag and counts onto the matching item, saves it through ShareDao
 * and refreshes. Each branch edits the activity's shared fields directly.
 */
package com.obbelix.bangbang.activity.feed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obbelix.bangbang.data.ShareDao;
import com.obbelix.bangbang.model.Share;

import java.util.List;

class ShareActivityReceiver extends BroadcastReceiver {

	final ShareActivity activity;

	ShareActivityReceiver(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				"com.obbelix.bangbang.broadcast.social_upload_success")) {
			Share shareItem = (Share) intent
					.getSerializableExtra("new_social_share");
			if (shareItem != null) {
				// Index 0 puts the new share first, and currentSubject is reset to 0 before the
				// refresh.
				this.activity.socialShares.add(0,
						shareItem);
				this.activity.currentSubject = 0;
				this.activity.refreshList();
				if (this.activity.currentTab != 0) {
					this.activity.switchTab(0);

				}
				if (this.activity.currentTab == 0
						&& this.activity.socialShares.size() == 0) {
					this.activity.refreshList();

					this.activity.pullListView
							.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					this.activity.listHeader.setVisibility(View.VISIBLE);
					this.activity
							.showTab(this.activity.currentTab);
					this.activity.pullListView.setMode(PullToRefreshBase.Mode.BOTH);
				}
			}
		} else if (intent.getAction().equals(
				"com.obbelix.bangbang.broadcast.share_list_reload")) {
			this.activity.currentSubject = 0;
			// share_type arrives as a string; a non-numeric value throws NumberFormatException. A
			// given type loads that tab without touching the loaded flags, whereas no type loads
			// the current tab and records it in the flags.
			String shareType = intent.getStringExtra("share_type");
			if (shareType != null) {
				this.activity.loadShareList(Integer.parseInt(shareType), false, false);
			} else {
				this.activity.loadShareList(this.activity.currentTab, false, false);
				this.activity.autoListLoaded = (this.activity.currentTab == 1);
				this.activity.socialListLoaded = (this.activity.currentTab == 0);
			}
		} else if (intent.getAction().equals(
				"com.obbelix.bangbang.broadcast.share_changed")) {
			Share share = (Share) intent
					.getSerializableExtra("share_bean");
			// The default of 1 selects autoShares, and any other value selects socialShares.
			int type = intent.getIntExtra("share_type", 1);
			List<Share> shareItems;
			if (type == 1) {
				shareItems = this.activity.autoShares;
			} else {
				shareItems = this.activity.socialShares;
			}
			// A missing share or sid ends handling without a refresh.
			if (share == null || share != null && share.getSid() == null) {
				return;
			}

			// Only the first item with the same sid is updated and saved.
			for (Share item : shareItems) {
				if (share.getSid().equals(item.getSid())) {
					item.setIsLiked(share.getIsLiked());
					item.setCommentCount(share.getCommentCount());
					item.setLikedCount(share.getLikedCount());

					ShareDao.getInstance().updateShare(item);
					break;
				}
			}

			this.activity.refreshList();
		}
	}
}
