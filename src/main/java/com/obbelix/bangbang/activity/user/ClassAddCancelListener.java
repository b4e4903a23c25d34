/*
 * Closes the add class dialog opened by ClassItemClickListener without adding a class or setting a
 * result.
 */
package com.obbelix.bangbang.activity.user;

import android.content.DialogInterface;

class ClassAddCancelListener implements DialogInterface.OnClickListener {

    final ClassItemClickListener parent;

    ClassAddCancelListener(final ClassItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
