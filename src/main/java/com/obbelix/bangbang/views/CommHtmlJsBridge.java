package com.obbelix.bangbang.views;

import android.webkit.JavascriptInterface;

/**
 * The "obbelix" object of the pages shown in a CommHtmlView. Pages call it on a background
 * thread, so every call is passed to the view's handler.
 */
class CommHtmlJsBridge {
	CommHtmlJsBridge(CommHtmlView commHtmlView) {
		this.commHtmlView = commHtmlView;
	}

	/**
	 * The rendered body height in CSS pixels, sent after each page load.
	 */
	@JavascriptInterface
	public void resize(final float height) {
		commHtmlView.handler.post(new Runnable() {
			@Override
			public void run() {
				commHtmlView.onContentResized(height);
			}
		});
	}

	/**
	 * The page scrolled its content to a blank at canvas position (left, top); slide is the blank's
	 * index, or -1.
	 */
	@JavascriptInterface
	public void onContentScroll(final int canvasLeft, final int canvasTop, final int slide) {
		commHtmlView.handler.post(new Runnable() {
			@Override
			public void run() {
				if (commHtmlView.commHtmlViewListener != null) {
					commHtmlView.commHtmlViewListener.onContentScroll(canvasLeft, canvasTop, slide);
				}
			}
		});
	}

	@JavascriptInterface
	public void onContentReady() {
		commHtmlView.handler.post(new Runnable() {
			@Override
			public void run() {
				if (commHtmlView.commHtmlViewListener != null) {
					commHtmlView.commHtmlViewListener.onContentReady();
				}
			}
		});
	}

	/**
	 * A goods page reports the goods the user picked.
	 */
	@JavascriptInterface
	public void onGoodsSelected(final String goodsNo, final String name, final float price) {
		commHtmlView.handler.post(new Runnable() {
			@Override
			public void run() {
				if (commHtmlView.goodsSelectListener != null) {
					commHtmlView.goodsSelectListener.onGoodsSelected(goodsNo, name, price);
				}
			}
		});
	}

	final CommHtmlView commHtmlView;
}
