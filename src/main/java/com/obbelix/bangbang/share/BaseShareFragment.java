/*
 * Gives share-enabled fragments a single BottomShareDialog slot and cancels that dialog when the
 * fragment is destroyed.
 */
package com.obbelix.bangbang.share;

import com.obbelix.bangbang.activity.BaseFragment;

public class BaseShareFragment extends BaseFragment {
    /**
     * 分享dialog
     */
    protected BottomShareDialog shareDialog;

    protected void dismissShareDialog() {
        if (null != shareDialog && shareDialog.isShowing()) {
            shareDialog.cancel();
        }
        // The field is cleared even when the dialog was not showing, so later calls find no
        // dialog.
        shareDialog = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissShareDialog();
    }
}
