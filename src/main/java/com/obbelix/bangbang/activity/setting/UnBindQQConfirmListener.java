/*
 * Dialog button listener that starts the activity's unbind request, whichever button was pressed.
 */
package com.obbelix.bangbang.activity.setting;

import android.content.DialogInterface;

class UnBindQQConfirmListener implements DialogInterface.OnClickListener
{
	final UnBindQQActivity activity;

	UnBindQQConfirmListener(UnBindQQActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.requestUnbindQq();
	}
}
