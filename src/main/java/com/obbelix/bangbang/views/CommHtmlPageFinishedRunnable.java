/*
 * Posted by CommHtmlWebViewClient.onPageFinished so that the view's pageFinishedListener runs on
 * the view's handler.
 */
package com.obbelix.bangbang.views;

class CommHtmlPageFinishedRunnable implements Runnable {
	CommHtmlPageFinishedRunnable(CommHtmlWebViewClient commHtmlWebViewClient) {
		client = commHtmlWebViewClient;
	}

	@Override
	public void run() {
		client.commHtmlView.pageFinishedListener.onPageFinished();
	}

	final CommHtmlWebViewClient client;
}
