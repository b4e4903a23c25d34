package com.obbelix.bangbang.live;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cmread.xueba.R;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.live.model.AssignOrderNotifyModel;
import com.obbelix.bangbang.live.model.BaseModel;
import com.obbelix.bangbang.live.model.EndLiveModel;
import com.obbelix.bangbang.live.model.LoginRespModel;
import com.obbelix.bangbang.live.model.NotificationModel;
import com.obbelix.bangbang.live.model.OrderRespModel;
import com.obbelix.bangbang.live.model.PeerDisconnectNotifyModel;
import com.obbelix.bangbang.live.model.ServerPushMessageModel;
import com.obbelix.bangbang.live.model.ServerPushModel;
import com.obbelix.bangbang.live.model.TCBeginNotifyModel;
import com.obbelix.bangbang.live.model.TcCancelOrderNotifyModel;
import com.obbelix.bangbang.live.model.TeacherGrabModel;
import com.obbelix.bangbang.live.model.TeacherPushModel;
import com.obbelix.bangbang.live.model.VoiceChannelRespModel;
import com.obbelix.bangbang.model.ConfigParamList;
import com.obbelix.bangbang.model.LabeledIcon;
import com.obbelix.bangbang.model.LiveControlConfig;
import com.obbelix.bangbang.model.OrderInfo;
import com.obbelix.live.LiveLog;
import com.obbelix.live.LiveMediaControl;
import com.obbelix.live.NativeLibLoader;
import com.obbelix.util.AsyncExecutor;
import com.obbelix.util.StringUtils;
import com.obbelix.util.TimeUtils;
import com.obbelix.util.ToastUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 在线答疑的流程：登录媒体控制服务器、发题、等待老师接单、建立语音、计时、结束。
 * 界面消息发给 uiHandler（10001-12004），计时和轮询在 timerHandler（200000-200008）。
 */
public class LiveManager implements BaseAudioLive.Listener, LiveMediaControl.NotifyListener {

    /**
     * Callers compare statuses by their order here, so new values must keep it.
     */
    public static enum LiveStatus {
        TC_WAIT, // 等待老师接单
        TC_FILTER, // 老师抢单，挑选老师中
        TC_LINKED, // 已分配老师，建立语音中
        LIVEING, // 答疑中
        PAUSE, // 暂停讲解
        RECONNECTING, // 语音重连中
        DISCONNECT, // 与服务器断开
        CANCEL, // 订单取消
        END, // 答疑结束
    }

    public static class LiveError {
        public final int code;
        public final String message;

        public LiveError(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    public interface LoginListener {
        void onLoginResult(int retCode, String desc);
    }

    public interface AudioStreamListener {
        /**
         * @param mode 0: 媒体音量, 1: 通话音量
         */
        void onAudioStreamChange(int mode);
    }

    public interface StatusListener {
        void onStatusChanged(LiveStatus status);
    }

    /**
     * 上报学生进入房间
     */
    class StatusReporter {
        void report(int flag) {
            mediaControl.stEnterRoom(orderId, flag, LiveTools.buildDeviceInfoJson(context),
                    new StudentEnterReportCallback(LiveManager.this, OrderRespModel.class));
        }
    }

    // 队列里的提示类型
    private static final int QUEUE_NETWORK = 1000;
    private static final int QUEUE_CONNECTION = 1001;

    private static LiveManager instance;

    final Context context;
    final Handler uiHandler;
    final Handler timerHandler;
    private final QueueManager queueManager;
    final OrderInfo liveInfo;
    private final LiveLog liveLog;
    private LiveMediaControl mediaControl;
    private AudioStreamListener audioStreamListener;
    private StatusListener statusListener;

    private volatile boolean active = true;
    volatile boolean inLive = true;
    volatile LiveStatus currentStatus = LiveStatus.TC_WAIT;
    volatile LiveStatus statusBeforePause;
    volatile String orderId;
    private volatile int teacherId;
    volatile int userId;
    LoginRespModel loginModel;
    boolean waitingQuestion;
    /**
     * Set when an order is cancelled or ended for an error; shown if the error has no text.
     */
    private volatile String errorText;

    // 语音
    BaseAudioLive audioLive;
    volatile int roomId;
    private VoiceChannelRespModel voiceChannel;
    private BoardCanvas board;
    private String roomToken;
    Runnable pendingTask;
    SoundPool soundPool;
    int streamId;
    final StatusReporter statusReporter = new StatusReporter();

    // 网络检测
    String mediaHost;
    String networkKey;
    final int[] samples = new int[5];
    int sampleCount = -1;
    int threshold = 1000;
    int monitorIntervalMs = 10000;

    // 计时
    volatile long connectedAt;
    long disconnectTime;
    int elapsedSeconds;
    int maxDurationSec;
    int dispenseCount;
    int dispenseElapsed;
    int dispenseDelay = 1000;
    int dispenseLimit = 120000;
    int tipDots;
    int filterCount;
    int loadingDots;
    int talkSeconds;
    int maxTalkSeconds = 120;

    private LiveManager(Context context, OrderInfo info, Handler handler, QueueManager queueManager) {
        this.context = context;
        this.uiHandler = handler;
        this.queueManager = queueManager;
        this.liveInfo = info;
        this.maxDurationSec = info.getBalance();
        this.timerHandler = new LiveManagerHandler(this);
        this.liveLog = LiveLog.start();
    }

    public static LiveManager getInstance() {
        return instance;
    }

    /**
     * 开始一次答疑，之前的答疑会被释放。需在主线程调用
     */
    public static LiveManager create(Context context, OrderInfo info, Handler handler,
                                     QueueManager queueManager) {
        if (instance != null) {
            instance.release();
        }
        NativeLibLoader.loadLibraries();
        LiveManager manager = new LiveManager(context, info, handler, queueManager);
        instance = manager;
        manager.mediaControl = new LiveMediaControl(manager);
        manager.loadConfig();
        manager.login();
        // 检测到各服务器的网络，结果记入答疑日志
        AsyncExecutor.execute3(new MediaControlChecker(manager));
        return manager;
    }

    private void loadConfig() {
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            params.put("keys", GsonHelper.getInstance().toJson(Arrays.asList("timeInterval", "maxTimeDelay")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl("1000092"), params,
                ConfigParamList.class, new ConfigParamCallback(this));
        ImageLoader.getInstance(context).addRequest(request);
    }

    private void login() {
        LiveControlConfig config = AppSettings.getLiveControlConfig();
        List<String> hosts = config != null ? config.getHosts() : null;
        if (hosts == null || hosts.isEmpty()) {
            notifyError(10003, new LiveError(-114, null));
            return;
        }
        connectNextHost(this, hosts, 0, 0, config.getMediaIp(), config.getToken());
    }

    /**
     * 登录第 index 个媒体控制服务器，失败时由 HostLoginCallback 换下一个
     */
    static void connectNextHost(LiveManager manager, List hosts, int index, int lastIndex, String mediaIp,
                                String token) {
        String host = (String) hosts.get(index);
        manager.mediaHost = host;
        LiveLog.e("media control login, host index :" + index + ", host:" + host);
        int peerId = 0;
        try {
            peerId = Integer.parseInt(UserSession.getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 1: WIFI, 0: 其他（与 ObbelixRtcManager.networkTypeCode 一致）
        int networkType = ToastUtil.isWifiConnected(manager.context) ? 1 : 0;
        manager.mediaControl.login(mediaIp, peerId, host, token,
                manager.context.getResources().getDisplayMetrics().heightPixels,
                manager.context.getPackageName(), UserSession.getUserId(), networkType,
                LiveTools.buildDeviceInfoJson(manager.context),
                new LoginResponseHandler(manager, LoginRespModel.class,
                        new HostLoginCallback(manager, index, hosts, lastIndex, mediaIp, token)));
    }

    /**
     * 登录成功后发题
     */
    static void enterLive(LiveManager manager, OrderInfo info) {
        if (!manager.isLiveActive()) {
            return;
        }
        manager.waitingQuestion = true;
        QuestionOrderHandler handler = new QuestionOrderHandler(manager, OrderRespModel.class);
        if (info.getType() == 2) {
            manager.mediaControl.submitTextQuestion(info, handler);
        } else {
            manager.mediaControl.submitImgQuestion(info, handler);
        }
        manager.timerHandler.sendEmptyMessage(200004);
        manager.timerHandler.sendEmptyMessage(200006);
    }

    void relogin() {
        mediaControl.relogin(new LoginCallback(this, LoginRespModel.class));
    }

    // ================================ 状态 ================================

    static void setStatus(LiveManager manager, LiveStatus status) {
        LiveLog.e("live status " + manager.currentStatus + " -> " + status);
        manager.currentStatus = status;
        StatusListener listener = manager.statusListener;
        if (listener != null) {
            listener.onStatusChanged(status);
        }
    }

    public LiveStatus getStatus() {
        return currentStatus;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * 订单还在进行中（没有取消或结束）
     */
    public boolean isLiveActive() {
        return active && inLive;
    }

    /**
     * 与老师的语音答疑已经开始过
     */
    public boolean isConnected() {
        return connectedAt > 0;
    }

    boolean isSessionReady() {
        return connectedAt > 0;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public String getImageUrl() {
        return liveInfo.getImgUrl();
    }

    public OrderInfo getOrderInfo() {
        return liveInfo;
    }

    /**
     * 抢单的老师人数
     */
    public int getPendingCount() {
        return filterCount;
    }

    public LiveLog getLiveLog() {
        return liveLog;
    }

    public String getLogKey() {
        return orderId;
    }

    public void setAudioStreamListener(AudioStreamListener listener) {
        audioStreamListener = listener;
    }

    public void setStatusListener(StatusListener listener) {
        statusListener = listener;
    }

    /**
     * 显示老师笔迹的画板，语音连接时交给音频sdk
     */
    public void setBoardCanvas(BoardCanvas board) {
        this.board = board;
    }

    void resetState() {
        dispenseCount = 0;
        dispenseElapsed = 0;
        dispenseDelay = 1000;
        filterCount = 0;
        tipDots = 0;
        loadingDots = 0;
        talkSeconds = 0;
        teacherId = 0;
        connectedAt = 0;
        sampleCount = -1;
    }

    // ================================ 界面提示 ================================

    static void showTip(LiveManager manager, String text, boolean autoHide) {
        Message msg = manager.uiHandler.obtainMessage(12001);
        msg.obj = text;
        manager.uiHandler.sendMessage(msg);
        if (autoHide) {
            manager.uiHandler.sendEmptyMessageDelayed(12002, 3000);
        }
    }

    /**
     * 网络、音量的提示，显示在连接状态栏
     */
    static void showToast(LiveManager manager, String text, boolean timed) {
        if (timed) {
            manager.queueManager.enqueueWithTimer(QUEUE_NETWORK, text, 1, 3000);
        } else {
            manager.queueManager.addOrUpdate(QUEUE_NETWORK, text, 1);
        }
    }

    /**
     * 连接状态，优先于网络提示显示
     */
    static void showStatusText(LiveManager manager, String text, boolean timed) {
        if (timed) {
            manager.queueManager.enqueueWithTimer(QUEUE_CONNECTION, text, 2, 3000);
        } else {
            manager.queueManager.addOrUpdate(QUEUE_CONNECTION, text, 2);
        }
    }

    static void showLabel(LiveManager manager, LabeledIcon icon) {
        Message msg = manager.uiHandler.obtainMessage(10007);
        msg.obj = icon;
        manager.uiHandler.sendMessage(msg);
    }

    private void sendIcon(int what, String text) {
        Message msg = uiHandler.obtainMessage(what);
        msg.obj = new LabeledIcon(text, speakingDrawable(), "");
        uiHandler.sendMessage(msg);
    }

    private Drawable speakingDrawable() {
        return context.getResources().getDrawable(R.drawable.speaking_default);
    }

    static void refreshVolume(LiveManager manager, LiveTools.StreamType type) {
        AudioStreamListener listener = manager.audioStreamListener;
        if (listener != null) {
            listener.onAudioStreamChange(LiveTools.StreamType.STREAM_MUSIC.compareTo(type) == 0 ? 0 : 1);
        }
        if (LiveTools.getStreamVolumeRatio(manager.context, type) < 0.3f) {
            showToast(manager, manager.context.getString(R.string.live_volume_low), true);
        }
    }

    void notifyError(int what, LiveError error) {
        LiveLog.e("live error: code=" + error.code + ", message=" + error.message);
        timerHandler.removeCallbacksAndMessages(null);
        String text = error.message;
        if (StringUtils.isEmpty(text)) {
            text = errorText;
        }
        if (StringUtils.isEmpty(text)) {
            text = context.getString(error.code == 2001 ? R.string.live_error_no_teacher
                    : R.string.live_error_default);
        }
        Message msg = uiHandler.obtainMessage(what);
        msg.obj = new LabeledIcon(text, speakingDrawable(), context.getString(R.string.live_error_code, error.code));
        uiHandler.sendMessage(msg);
    }

    /**
     * 出错时取消订单（答疑开始前）或结束讲解（答疑中），完成后显示错误
     *
     * @param type 上报给服务器的取消/结束类型
     * @param code 显示的错误码
     * @param info 原因
     */
    static void reportError(LiveManager manager, int type, int code, String info) {
        LiveLog.e("reportError type=" + type + ", code=" + code + ", info=" + info);
        manager.timerHandler.removeCallbacksAndMessages(null);
        if (StringUtils.isNotEmpty(info)) {
            manager.errorText = info;
        }
        if (manager.orderId == null) {
            manager.notifyError(10003, new LiveError(code, info));
        } else if (LiveStatus.LIVEING.compareTo(manager.currentStatus) > 0) {
            manager.mediaControl.stCancelOrder(manager.orderId, type, info,
                    new CancelOrderWithCodeCallback(manager, OrderRespModel.class, code));
        } else {
            manager.mediaControl.stEndExplain(manager.orderId, type, info,
                    new EndOrderCallback(manager, OrderRespModel.class, code));
        }
    }

    // ================================ 订单操作 ================================

    public void addImageUrl(String url) {
        if (orderId != null) {
            mediaControl.addQuestionImg(url, orderId, new AddImageCallback(this, OrderRespModel.class));
        }
    }

    /**
     * 答疑开始前取消订单
     */
    public void cancelPending(int type, String reason) {
        timerHandler.removeCallbacksAndMessages(null);
        if (orderId == null) {
            // 题目还没有发出，直接关闭
            setStatus(this, LiveStatus.CANCEL);
            inLive = false;
            uiHandler.sendEmptyMessage(10002);
        } else {
            mediaControl.stCancelOrder(orderId, type, reason, new CancelOrderCallback(this, OrderRespModel.class));
        }
    }

    /**
     * 结束讲解
     *
     * @param notifyEnded 结束后显示结果
     */
    public void stopLive(boolean notifyEnded, int type, String reason) {
        timerHandler.removeCallbacksAndMessages(null);
        mediaControl.stEndExplain(orderId, type, reason, new EndLiveCallback(this, EndLiveModel.class, notifyEnded));
    }

    /**
     * 等待老师超时
     */
    void finishLive() {
        reportError(this, 2001, 2001, null);
    }

    /**
     * 重连失败，放弃本次答疑
     */
    void giveUp() {
        cleanup();
        if (isConnected()) {
            uiHandler.sendEmptyMessage(10001);
        } else {
            sendIcon(11003, context.getString(R.string.live_give_up));
        }
    }

    /**
     * 来电时暂停讲解
     */
    public void pauseLive() {
        if (LiveStatus.LIVEING.compareTo(currentStatus) == 0) {
            if (audioLive != null) {
                audioLive.pause();
            }
            mediaControl.stSuspendExplain(orderId, new PauseCallback(this, OrderRespModel.class));
        }
    }

    public void resumeLive() {
        if (LiveStatus.PAUSE.compareTo(currentStatus) == 0) {
            if (audioLive != null) {
                audioLive.resume();
            }
            mediaControl.stRecoverExplain(orderId, new ResumeCallback(this, OrderRespModel.class));
        }
    }

    void showEndResult(EndLiveModel model) {
        Message msg = uiHandler.obtainMessage(10002);
        msg.obj = model;
        uiHandler.sendMessage(msg);
    }

    void checkNetwork() {
        AsyncExecutor.execute3(new NetworkMonitor(this));
    }

    void clearPending() {
        if (pendingTask != null) {
            timerHandler.removeCallbacks(pendingTask);
            pendingTask = null;
        }
    }

    /**
     * 停止计时和语音，保存日志
     */
    void cleanup() {
        timerHandler.removeCallbacksAndMessages(null);
        clearPending();
        if (connectedAt > 0) {
            elapsedSeconds = (int) ((TimeUtils.currentServerTime() - connectedAt) / 1000);
        }
        AsyncExecutor.execute3(new LogSaveTask(this, liveLog.getLogs()));
        if (audioLive != null) {
            audioLive.destroy();
            audioLive = null;
        }
    }

    String[] buildLogLines(String orderNo, String quality, String duration) {
        return new String[]{orderNo, String.valueOf(teacherId), quality, duration};
    }

    /**
     * 页面关闭时释放：停止答疑并登出媒体控制服务器
     */
    public void release() {
        if (!active) {
            return;
        }
        active = false;
        cleanup();
        mediaControl.logout(userId, new LogoutHandler(this, BaseModel.class));
        audioStreamListener = null;
        statusListener = null;
        if (instance == this) {
            instance = null;
        }
    }

    void onLoggedOut() {
        mediaControl.destory();
    }

    // ================================ 语音 ================================

    static void onVoiceChannelReady(LiveManager manager, VoiceChannelRespModel response) {
        manager.voiceChannel = response;
        manager.roomId = response.getRoomId();
        manager.networkKey = response.getMediaIp();
        manager.pendingTask = new VoiceChannelStarter(manager, response);
        manager.timerHandler.post(manager.pendingTask);
    }

    /**
     * 连接语音服务器，连上后用 roomToken 进入房间
     */
    static void loginVoiceChannel(LiveManager manager, String roomToken, String sessionInfo, String routeName,
                                  String localId) {
        manager.roomToken = roomToken;
        BaseAudioLive audioLive = manager.audioLive;
        if (audioLive != null) {
            if (manager.board != null) {
                audioLive.setBoardCanvas(manager.board);
            }
            audioLive.connectAudio(sessionInfo, routeName, localId);
        }
    }

    private void reconnectAudio() {
        if (LiveStatus.RECONNECTING.compareTo(currentStatus) != 0) {
            statusBeforePause = currentStatus;
            setStatus(this, LiveStatus.RECONNECTING);
        }
        showStatusText(this, context.getString(R.string.live_audio_reconnecting), false);
        audioLive.reconnect();
        loginVoiceChannel(this, String.valueOf(voiceChannel.getRoomId()), voiceChannel.getSelfV2SessionInfo(),
                voiceChannel.getOrderNo(), String.valueOf(voiceChannel.getRoomId()));
    }

    // BaseAudioLive.Listener: code 1 reports success

    @Override
    public void onError(int code, String message) {
        if (!isActive() || audioLive == null) {
            return;
        }
        if (code == 1) {
            LiveLog.e("audio server connected, join room");
            audioLive.joinRoom(roomToken);
        } else {
            reportError(this, 2208, -110, message);
        }
    }

    @Override
    public void onLoginFailed(int code, String message) {
        LiveLog.e("audio join room: " + code + ", " + message);
        if (isActive() && code != 1) {
            reportError(this, 2208, -110, message);
        }
    }

    @Override
    public void onConnected() {
        if (!isActive()) {
            return;
        }
        LiveLog.e("audio connected, status " + currentStatus);
        if (audioLive != null) {
            audioLive.status = IAudioLive.AudioStatus.LOGINED;
        }
        queueManager.removeByType(QUEUE_CONNECTION);
        if (LiveStatus.RECONNECTING.compareTo(currentStatus) == 0) {
            setStatus(this, statusBeforePause);
            showTip(this, context.getString(R.string.live_audio_reconnected), true);
        } else if (LiveStatus.TC_LINKED.compareTo(currentStatus) == 0) {
            connectedAt = TimeUtils.currentServerTime();
            setStatus(this, LiveStatus.LIVEING);
            timerHandler.removeMessages(200007);
            timerHandler.sendEmptyMessage(200002);
            timerHandler.sendEmptyMessageDelayed(200008, monitorIntervalMs);
            uiHandler.sendEmptyMessage(11002);
        }
    }

    @Override
    public void onDisconnected(int code, String message) {
        LiveLog.e("audio disconnected: " + code + ", " + message);
        if (!isActive() || audioLive == null) {
            return;
        }
        if (code == 1004 || StringUtils.isNotEmpty(message)) {
            // 老师端异常或被踢下线，结束本次答疑
            reportError(this, 2208, code, message);
        } else {
            reconnectAudio();
        }
    }

    @Override
    public void onStatus(BaseAudioLive.Listener.ResultInfo info) {
        // 1: 对方网络差
        if (info.code == 1) {
            showToast(this, context.getString(R.string.live_network_poor), true);
        }
    }

    @Override
    public void onReconnectFailed(int code, String message) {
        LiveLog.e("audio released: " + code + ", " + message);
    }

    @Override
    public void onMessage(String message) {
        LiveLog.e("audio message: " + message);
    }

    // ================================ 服务器推送 ================================

    @Override
    public void onDisconnect(BaseModel model) {
        if (!isLiveActive()) {
            return;
        }
        if (LiveStatus.DISCONNECT.compareTo(currentStatus) != 0) {
            statusBeforePause = currentStatus;
            disconnectTime = TimeUtils.currentServerTime();
            setStatus(this, LiveStatus.DISCONNECT);
        }
        showToast(this, context.getString(R.string.live_network_reconnecting), false);
        AsyncExecutor.execute3(new MediaControlChecker(this));
        timerHandler.sendEmptyMessageDelayed(200003, 3000);
    }

    @Override
    public void onTeacherPush(TeacherPushModel model) {
        if (isLiveActive()) {
            uiHandler.sendEmptyMessage(10012);
        }
    }

    @Override
    public void onTeacherGrab(TeacherGrabModel model) {
        if (!isLiveActive() || LiveStatus.TC_FILTER.compareTo(currentStatus) < 0) {
            return;
        }
        filterCount++;
        setStatus(this, LiveStatus.TC_FILTER);
        timerHandler.removeMessages(200000);
        if (!timerHandler.hasMessages(200001)) {
            timerHandler.sendEmptyMessage(200001);
        }
    }

    @Override
    public void onAssignOrderNotify(AssignOrderNotifyModel model) {
        if (!isLiveActive() || model == null) {
            return;
        }
        teacherId = model.getTcId();
        setStatus(this, LiveStatus.TC_LINKED);
        timerHandler.removeMessages(200000);
        timerHandler.removeMessages(200001);
        timerHandler.removeMessages(200006);
        uiHandler.sendEmptyMessage(10010);
        timerHandler.sendEmptyMessage(200007);
        mediaControl.createVoiceChannel(orderId, teacherId,
                new VoiceChannelCallback(this, VoiceChannelRespModel.class));
    }

    @Override
    public void onNotification(NotificationModel model) {
        if (isLiveActive()) {
            showTip(this, context.getString(R.string.live_teacher_reading), true);
        }
    }

    @Override
    public void onBeginNotify(TCBeginNotifyModel model) {
        LiveLog.e("teacher begins explaining, order " + orderId);
    }

    @Override
    public void onServerPush(ServerPushModel model) {
        if (!isLiveActive() || model == null || model.getMsg() == null) {
            return;
        }
        ServerPushMessageModel message = GsonHelper.getInstance().fromJson(model.getMsg(), ServerPushMessageModel.class);
        ServerPushMessageModel.RewardInfo reward = message != null ? message.getRewardForWait() : null;
        if (reward != null) {
            // 等待老师时的奖励弹框
            Message msg = uiHandler.obtainMessage(10013);
            Bundle data = new Bundle();
            data.putString("popupTitle", reward.getPopupTitle());
            data.putString("popupContent", reward.getPopupContent());
            data.putString("popupButton", reward.getPopupButton());
            msg.setData(data);
            uiHandler.sendMessageDelayed(msg, reward.getPopupTime() * 1000L);
        }
    }

    @Override
    public void onPeerDisconnect(PeerDisconnectNotifyModel model) {
        if (isLiveActive()) {
            showStatusText(this, context.getString(R.string.live_peer_disconnect), true);
        }
    }

    @Override
    public void onCancelOrderNotify(TcCancelOrderNotifyModel model) {
        if (!isLiveActive() || model == null) {
            return;
        }
        setStatus(this, LiveStatus.CANCEL);
        inLive = false;
        cleanup();
        // 老师异常时自动重新匹配老师，其他原因由学生重新提问
        sendIcon(model.getReason() == TcCancelOrderNotifyModel.TC_EXCEPTION ? 10005 : 10008, model.getReasonText());
    }

    @Override
    public void onEndLive(EndLiveModel model) {
        if (!isLiveActive()) {
            return;
        }
        setStatus(this, LiveStatus.END);
        inLive = false;
        cleanup();
        showEndResult(model);
    }
}
