/*
 * Cancel handler for the delete confirmation dialog. It only dismisses the dialog, whatever button
 * index arrives, and leaves the activity untouched.
 */
package com.obbelix.bangbang.activity.composition;

import android.content.DialogInterface;

/**
 * 删除摘抄确认窗口取消事件
 * 
 * 
 */
class DismissDialogListener implements DialogInterface.OnClickListener {

	final EssayDetailActivity activity;

	DismissDialogListener(EssayDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
