/*
 * Makes the tapped row the dialog's selection. The position indexes dialog.items; the item is
 * stored in dialog.selectedItem and given to the adapter, and notifyDataSetChanged redraws the
 * rows.
 */
package com.obbelix.bangbang.views;

import android.view.View;
import android.widget.AdapterView;

class ShareDialogItemClickListener implements AdapterView.OnItemClickListener {
    final FeedShareDialog dialog;

    ShareDialogItemClickListener(FeedShareDialog shareDialog) {
        dialog = shareDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        dialog.selectedItem = dialog.items.get(position);
        dialog.adapter.setSelectedItem(dialog.selectedItem);
        dialog.adapter.notifyDataSetChanged();
    }
}
