/*
 * Dialog button listener that closes the dialog whichever button was pressed, taking no other
 * action.
 */
package com.obbelix.bangbang.activity.setting;

import android.content.DialogInterface;

class SettingSystemDismissListener implements DialogInterface.OnClickListener
{
	final SettingSystemActivity activity;

	SettingSystemDismissListener(SettingSystemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
