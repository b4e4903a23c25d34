/*
 * Click handler for AutoTextView. On each click it notifies the optional activation callback,
 * opens the drop-down and runs filtering again on the current text.
 */
package com.obbelix.bangbang.views;

import android.view.View;

class AutoTextViewClickListener implements View.OnClickListener {
    /**
     * 点击输入框时触发
     */
    public void onClick(View v) {
	// 回调点击监听器
	if (autoTextView.clickCallback != null) {
	    autoTextView.clickCallback.onActivate(v);
	}
	// 显示全部下拉选项
	autoTextView.showDropDown();
	// 按照给点的文本过滤
	autoTextView.performFiltering(autoTextView.getText().toString(), 7);
    }

    final AutoTextView autoTextView;

    AutoTextViewClickListener(AutoTextView autoTextView) {
	this.autoTextView = autoTextView;
    }
}
