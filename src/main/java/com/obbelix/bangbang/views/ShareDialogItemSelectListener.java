/*
 * Holds a FeedShareDialog but reacts to nothing, since both selection callbacks are empty.
 * Focus-driven selection therefore leaves dialog.selectedItem as ShareDialogItemClickListener last
 * set it.
 */
package com.obbelix.bangbang.views;

import android.view.View;
import android.widget.AdapterView;

class ShareDialogItemSelectListener implements AdapterView.OnItemSelectedListener {
    final FeedShareDialog dialog;

    ShareDialogItemSelectListener(FeedShareDialog shareDialog) {
        dialog = shareDialog;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
