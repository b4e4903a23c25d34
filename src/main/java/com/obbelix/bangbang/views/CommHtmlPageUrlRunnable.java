package com.obbelix.bangbang.views;

class CommHtmlPageUrlRunnable implements Runnable {
	CommHtmlPageUrlRunnable(CommHtmlWebViewClient commHtmlWebViewClient, String url) {
		client = commHtmlWebViewClient;
		this.url = url;
	}

	@Override
	public void run() {
		client.commHtmlView.pageUrlListener.onPageFinished(url);
	}

	final CommHtmlWebViewClient client;
	private final String url;
}
