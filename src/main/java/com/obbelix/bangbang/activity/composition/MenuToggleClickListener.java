/*
 * Hides the search panel of the EssaySearchActivity on any click via hideSearchPanel.
 */
package com.obbelix.bangbang.activity.composition;

import android.view.View;

class MenuToggleClickListener implements View.OnClickListener {

	final EssaySearchActivity activity;

	MenuToggleClickListener(EssaySearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideSearchPanel();
	}
}
