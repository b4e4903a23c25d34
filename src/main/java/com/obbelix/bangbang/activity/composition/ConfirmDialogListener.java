/*
 * On the continue button of the delete dialog, closes the dialog and then calls performClipAction
 * with the activity's selectedPosition and mode 1.
 */
package com.obbelix.bangbang.activity.composition;

import android.content.DialogInterface;

/**
 * 删除摘抄确认窗口继续事件
 * 
 */
class ConfirmDialogListener implements DialogInterface.OnClickListener {

	final EssayDetailActivity activity;

	ConfirmDialogListener(EssayDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.performClipAction(activity.selectedPosition, 1);
	}

}
