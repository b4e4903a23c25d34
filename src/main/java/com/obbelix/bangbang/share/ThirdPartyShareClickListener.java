/*
 * Turns a tap on the share list into a share. The tapped row's title, image, content and URL
 * become ShareData, its type and title become a ShareChannel, and both go to the activity's
 * startShare.
 */
package com.obbelix.bangbang.share;

import android.view.View;
import android.widget.AdapterView;

import com.obbelix.bangbang.share.model.ShareData;
import com.obbelix.bangbang.share.model.ShareItem;
import com.obbelix.bangbang.share.model.ShareChannel;

class ThirdPartyShareClickListener implements AdapterView.OnItemClickListener {

	final ThirdPartyShareActivity activity;
	ThirdPartyShareClickListener(
			ThirdPartyShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Positions at or past the end of shareItems are ignored.
		if(activity.shareItems.size()>position){
			ShareItem item=activity.shareItems.get(position);
			if(item!=null){
				// The third and sixth ShareData arguments stay null.
				ShareData shareCont=new ShareData(item.getShareTitle(), item.getShareImg(), null, item.getShareContent(), item.getShareURL(), null);
				ShareChannel platform=new ShareChannel(item.getType(), item.getShareTitle());
				activity.startShare(shareCont,platform);
			}
		}
		
	}

}
