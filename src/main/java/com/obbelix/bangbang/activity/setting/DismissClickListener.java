/*
 * Closes the dialog whose button was pressed, with no other action.
 */
package com.obbelix.bangbang.activity.setting;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener{

    final ConvertCentreActivity activity;

    DismissClickListener (ConvertCentreActivity act){
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
