/*
 * Caps the Weibo share text at a weighted length of 140 minus the activity's textLength, trimming
 * characters before the cursor and showing the remaining allowance in textLeft.
 */
package com.obbelix.bangbang.share;

import android.text.Editable;
import android.text.TextWatcher;

class WordCountWatcher implements TextWatcher {

	
	final WBShareActivity activity;
	WordCountWatcher(WBShareActivity activity){
		this.activity=activity;
	}
	/**
     *  限制输入框中的字数并显示剩余可输入字数
     */
    @Override
    public void afterTextChanged(Editable s) {
    	//首先把TextWatcher删除了
    	activity.contentEdit.removeTextChangedListener(activity.textWatcher);
        // Deleting from s here would re-enter the watcher, hence the removal above. Each pass
        // removes one character before the cursor until the text fits or the cursor reaches the
        // start. For example, with textLength 20 the budget is 120, so a weighted 122 with the
        // cursor at 50 removes 49–50, then 48–49, when each weighs one.
        int selectionStart = activity.contentEdit.getSelectionStart();
        int selectionEnd = activity.contentEdit.getSelectionEnd();
        while (activity.countWeightedLength(s) > 140 - activity.textLength && selectionStart - 1 >= 0 && selectionEnd >= 0) {
            s.delete(selectionStart - 1, selectionEnd);
            selectionStart--;
            selectionEnd--;
        }

        // Shows the budget minus the trimmed weight, e.g. 120 - 118 gives 2.
        activity.textLeft.setText("您还可以输入" + String.valueOf(140 - activity.textLength - activity.countWeightedLength(s)) + "");
        //把TextWatche添加回去
        activity.contentEdit.addTextChangedListener(activity.textWatcher);
    }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {		
	}

}
