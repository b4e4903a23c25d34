/*
 * Base activity that may own a bottom share dialog and closes that dialog when the activity is
 * destroyed.
 */
package com.obbelix.bangbang.share;

import com.obbelix.bangbang.activity.TitleBarActivity;

public class ShareDialogActivity extends TitleBarActivity {
    public BottomShareDialog shareDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissShareDialog();
    }

    protected void dismissShareDialog() {
        // Cancels only a dialog that is still showing, then clears the reference in every case, so
        // repeated calls do no harm.
        if ((shareDialog != null) && (shareDialog.isShowing()))
            shareDialog.cancel();
        shareDialog = null;
    }
}
