/*
 * Dismisses the essay detail popup whenever any list item is tapped; the position and id are
 * ignored.
 */
package com.obbelix.bangbang.activity.composition;

import android.view.View;
import android.widget.AdapterView;

class EssayItemClickListener implements AdapterView.OnItemClickListener {

    final EssayDetailActivity activity;

    EssayItemClickListener(EssayDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
            long id) {
        activity.hidePopup();
    }
}
