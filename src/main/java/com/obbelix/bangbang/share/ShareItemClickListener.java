/*
 * Turns a tap in the bottom share dialog's list into a share. The tapped ShareItem is copied into
 * a ShareData and a ShareChannel, and both are passed to the dialog's share method.
 */
package com.obbelix.bangbang.share;

import android.view.View;
import android.widget.AdapterView;

import com.obbelix.bangbang.share.model.ShareChannel;
import com.obbelix.bangbang.share.model.ShareData;
import com.obbelix.bangbang.share.model.ShareItem;
import com.obbelix.util.ToastUtil;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final BottomShareDialog dialog;

    ShareItemClickListener(BottomShareDialog dlg) {
        dialog = dlg;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Ignores positions past the end of the dialog's item list and taps that ToastUtil reports
        // as a fast double click.
        if (dialog.items.size() <= arg2 || ToastUtil.isFastDoubleClick()) {
            return;
        }

        ShareItem item = dialog.items.get(arg2);

        if (item != null) {
            ShareData content = new ShareData(item.getShareTitle(), item.getShareImg(), null, item.getShareContent(), item.getShareURL(), null);
            // The item's remark is carried as the content's tag, and the channel is built from the
            // item's type and title.
            content.setTag(item.getRemark());

            ShareChannel platform = new ShareChannel(item.getType(), item.getShareTitle());

            dialog.share(content, platform);
        }
    }
}
