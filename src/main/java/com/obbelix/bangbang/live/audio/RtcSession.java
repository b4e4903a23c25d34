/*
 * Implements BaseAudioLive on ObbelixRtcManager. prepare must run first: it creates the manager
 * that connectAudio, setBoardCanvas and startLocalAudio use without null checks. connectAudio
 * builds the config from JSON, joinRoom starts local audio and destroy stops it, both on the main
 * thread, either directly or through RtcStartTask and RtcStopTask. A partial wake lock is held
 * from a successful start until stop.
 */
package com.obbelix.bangbang.live.audio;

import android.content.Context;
import android.os.Looper;
import android.os.PowerManager;

import com.obbelix.bangbang.BangbangApplication;
import com.obbelix.bangbang.live.BaseAudioLive;
import com.obbelix.bangbang.live.BoardCanvas;
import com.obbelix.rtc.ConnectConfig;
import com.obbelix.rtc.ObbelixRtcManager;
import com.obbelix.util.AsyncExecutor;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接入 ObbelixRtcSDK 实现直播音频相关功能
 */
public class RtcSession extends BaseAudioLive implements ObbelixRtcManager.EventListener{


	public RtcSession(Context context, int userId, String orderNo, BaseAudioLive.Listener callback) {
		super(context, userId, orderNo, callback);

		PowerManager pmr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// The wake lock is only created here. It is acquired after a successful start, and only
		// when a listener is set.
		wakeLock = pmr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"RtcWakeLock");
	}


	private PowerManager.WakeLock wakeLock;
	private ConnectConfig rtcConfig;
	private ObbelixRtcManager rtcManager;
	private BaseAudioLive.Listener.ResultInfo qualityInfo = new BaseAudioLive.Listener.ResultInfo();


	final void startLocalAudio(){
		int result = rtcManager.startHostFromConfig();
		if(result == 0){
			if(listener != null){
				//防止声音被系统销毁
				wakeLock.acquire();
				listener.onLoginFailed(1,"启动本地音频成功");
			}
		}else {
			if (listener != null) {
				listener.onLoginFailed(-1, "启动本地音频失败");
			}
		}
	}


	final void stopLocalAudio(){
		if(rtcManager != null){
			//wakelock
			if(wakeLock.isHeld()){
				wakeLock.release();
			}
			rtcManager.destroy();
		}
	}


	@Override
	public void onEvent(int event, int param, String desc) {
		if(listener == null){
			return;
		}
		switch(event){
			case 1:
				listener.onDisconnected(1003, "");
				scheduleTask();
				break;
			case 2:
				listener.onDisconnected(1003, "你已被踢下线");
				scheduleTask();
				break;
			case 3:
				// Event 3 tells start from stop by the desc text. Other descriptions are ignored.
				if("NET_START_PLAY_NOTIFY".equals(desc)){
					//音频连接成功
					listener.onConnected();
				}else if("NET_STOP_PLAY_NOTIFY".equals(desc) ){
					listener.onDisconnected(1004, "老师端音频异常，已退出答疑");
					scheduleTask();
				}
				break;
			case 4:
				// The same qualityInfo object is updated and passed on every quality report.
				int quality = ObbelixRtcManager.parseQuality(desc);
				qualityInfo.code = quality;
				listener.onStatus(qualityInfo);
				break;
			default:
				break;
		}
	}


	@Override
	public void setBoardCanvas(BoardCanvas board) {
		rtcManager.setBoardView(board);
	}


	@Override
	public void joinRoom(String i) {
		// From another thread, the start is posted to the main thread, so its result arrives
		// asynchronously.
		if(Looper.myLooper() == Looper.getMainLooper()){
			startLocalAudio();
		}else{
			AsyncExecutor.postMain(new RtcStartTask(this));
		}
	}


	@Override
	public void connectAudio(String data, String thirdServerIP, String remoteId) {
		ConnectConfig rtcConfig = new ConnectConfig();
		try {
			rtcConfig.parseJson(new JSONObject(data));
		} catch (JSONException e) {
			// Bad JSON is only printed, and the connect still goes ahead with whatever the config
			// holds.
			e.printStackTrace();
		}
		rtcConfig.routeName = thirdServerIP;
		// remoteId must be numeric. Otherwise Integer.valueOf throws before rtcConfig is stored or
		// any connect is made.
		rtcConfig.localId = Integer.valueOf(remoteId);
		this.rtcConfig = rtcConfig;
		rtcManager.connectMedia(rtcConfig,new RtcConnectCallback(this));
	}


	@Override
	public void onLog(String log) {
	}


	@Override
	public void resume() {
		if(rtcManager != null){
			rtcManager.checkSendStatus();
		}
	}


	@Override
	public void pause() {
		if(rtcManager != null){
			rtcManager.checkRecvStatus();
		}
	}


	@Override
	public HashMap<String, String> getQualityParams() {
		// Returns null until prepare creates the manager. After that the map has one netQuality
		// entry.
		if(rtcManager == null){
			return null;
		}else{
			HashMap<String,String> params = new HashMap<>();
			params.put("netQuality",String.valueOf(rtcManager.getNetworkQuality()));
			return params;
		}
	}

	@Override
	protected void fillDefaults(HashMap<String, Integer> probeMap) {
		super.fillDefaults(probeMap);
		// rtcConfig is dereferenced here, so connectAudio must have run before probes are filled.
		probeMap.put(rtcConfig.firstRouterIp,2);
		probeMap.put(rtcConfig.secondRouterIp,2);
	}


	@Override
	public void prepare() {
		rtcManager = ObbelixRtcManager.create(BangbangApplication.getBangbangApp());
		rtcManager.setListener(this);
	}


	@Override
	public void destroy() {
		if(Looper.myLooper() == Looper.getMainLooper()){
			stopLocalAudio();
		}else{
			AsyncExecutor.postMain(new RtcStopTask(this));
		}
	}
}
