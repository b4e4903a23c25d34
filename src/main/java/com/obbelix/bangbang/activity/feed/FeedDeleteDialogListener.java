/*
 * Handles a click on the fragment's delete dialog: it clears stored feed details through
 * deleteByUid, reloads the fragment's feeds, then dismisses its dialog. The button index is
 * ignored, so any button wired to this listener deletes.
 */
package com.obbelix.bangbang.activity.feed;

import android.content.DialogInterface;

import com.obbelix.bangbang.data.FeedDetailDao;

class FeedDeleteDialogListener implements DialogInterface.OnClickListener {
    final FeedListFragment fragment;

    FeedDeleteDialogListener(FeedListFragment feedListFragment) {
        super();
        fragment = feedListFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        FeedDetailDao.getInstance().deleteByUid();
        fragment.reloadFeeds();
        fragment.dialog.dismiss();
    }
}
