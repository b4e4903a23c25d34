/*
 * Dialog button listener that only closes the dialog, for any button.
 */
package com.obbelix.bangbang.activity.setting;

import android.content.DialogInterface;

class UnBindQQDismissListener implements DialogInterface.OnClickListener
{
	final UnBindQQActivity activity;

	UnBindQQDismissListener(UnBindQQActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
