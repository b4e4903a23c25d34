/*
 * Moves the cloze fragment to the page named by the index query parameter of a broadcast's data
 * URI.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ClozeIndexReceiver extends BroadcastReceiver {
    final ClozeFragment fragment;

    ClozeIndexReceiver(ClozeFragment clozeFragment) {
        this.fragment = clozeFragment;
    }

    public void onReceive(Context context, Intent intent) {
        // The intent must carry a data URI. A missing parameter leaves the page as it is.
        String index = intent.getData().getQueryParameter("index");
        if (index != null) {
            try {
                // For example, index=3 selects page 2. A non-numeric value such as index=abc is
                // printed and ignored.
                int currentItem = Integer.valueOf(index);
                // The index in the uri is 1-based
                this.fragment.selectPage(currentItem - 1);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
}
