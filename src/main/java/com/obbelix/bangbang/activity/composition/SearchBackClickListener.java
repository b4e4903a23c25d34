/*
 * Back button of the search screen. It hides the soft keyboard for whichever view has focus, then
 * finishes the activity.
 */
package com.obbelix.bangbang.activity.composition;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 搜索框回退事件
 * 
 */
class SearchBackClickListener implements View.OnClickListener {

	final EssaySearchActivity activity;

	SearchBackClickListener(EssaySearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 隐藏键盘
		View currentFocus = activity.getCurrentFocus();
		// With no focused view or no input method service, the keyboard step is skipped and the
		// activity still finishes.
		if (currentFocus != null) {
			InputMethodManager manager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (manager != null) {
				// HIDE_NOT_ALWAYS keeps the keyboard up if it was shown with SHOW_FORCED.
				manager.hideSoftInputFromWindow(currentFocus.getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		activity.finish();
	}
}
