/*
 * Handles the upgrade button of the account upgrade dialog: it logs the tap, dismisses the dialog
 * and opens AccountUpgradeActivity from the login activity held by the parent
 * LoginResponseListener.
 */
package com.obbelix.bangbang.activity.user;

import android.content.DialogInterface;
import android.content.Intent;

import com.obbelix.bangbang.common.EventLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Title:账号升级对话框
 */
class AccountUpgradeConfirmListener implements DialogInterface.OnClickListener {

	final LoginResponseListener parent;

	AccountUpgradeConfirmListener(final LoginResponseListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(final DialogInterface dialogInterface,
								   final int i) {
		final Map<String, String> attributes = new HashMap<String, String>();
		attributes.put("", "1"); // 点“升级”统计一下
		EventLogger.logUserAction(parent.activity.getApplicationContext(), "", attributes);
		dialogInterface.dismiss();
		final Intent intent = new Intent(parent.activity, AccountUpgradeActivity.class);
		// Started for a result with request code 10001, so the login activity's onActivityResult
		// must check that code to react when the upgrade screen closes.
		parent.activity.startActivityForResult(intent, 10001);
	}
}
