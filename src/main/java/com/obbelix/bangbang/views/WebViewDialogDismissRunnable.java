/*
 * When run, it dismisses the dialog held by the given ObbelixWebViewDialog.DialogCallback.
 */
package com.obbelix.bangbang.views;

class WebViewDialogDismissRunnable implements Runnable{
	final ObbelixWebViewDialog.DialogCallback callback;

	WebViewDialogDismissRunnable(ObbelixWebViewDialog.DialogCallback callback) {
		this.callback = callback;
	}

	public void run() {
		callback.dialog.dismiss();
	}
}
