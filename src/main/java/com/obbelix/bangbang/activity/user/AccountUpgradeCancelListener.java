/*
 * Handles the cancel button of the account upgrade dialog built by LoginResponseListener: it logs
 * the tap as a user action and dismisses the dialog, and does nothing else, so the login is not
 * carried on.
 */
package com.obbelix.bangbang.activity.user;

import android.content.DialogInterface;

import com.obbelix.bangbang.common.EventLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Title:账号升级对话框
 */
class AccountUpgradeCancelListener implements DialogInterface.OnClickListener {

	final LoginResponseListener parent;

	AccountUpgradeCancelListener(final LoginResponseListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(final DialogInterface dialogInterface, final int i) {
		final Map<String, String> attributes = new HashMap<String, String>();
		attributes.put("", "2"); // 点“取消”统计一下
		EventLogger.logUserAction(parent.activity.getApplicationContext(), "", attributes);
		dialogInterface.dismiss();
	}
}
