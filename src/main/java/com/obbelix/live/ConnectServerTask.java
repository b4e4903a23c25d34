/*
 * Calls LiveMedia.connectServer with the stored serverHost, serverPort, segType and token, then
 * routes the returned integer code through callResultCallback to the LevelCallback.
 */
package com.obbelix.live;

class ConnectServerTask implements Runnable{
	final LiveMedia media;
	private final String serverHost;
	private final int serverPort;
	private final int segType;
	private final String token;
	private final LevelCallback callback;
	ConnectServerTask(LiveMedia media,String serverHost,int serverPort,int segType,String token,LevelCallback callback){
		this.media = media;
		this.serverHost = serverHost;
		this.serverPort = serverPort;
		this.segType = segType;
		this.token = token;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		// The code is passed on as returned, with no retry.
		int num = media.connectServer(serverHost, serverPort, segType, token);
		media.callResultCallback(num, callback);
	}

}
