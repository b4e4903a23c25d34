/*
 * Wraps a native real-time audio engine behind a single process-wide manager that is created and
 * replaced only on the main thread. Callers connect with a ConnectConfig, then start a host (the
 * local sender) or a player, and the manager tracks their status so a disconnect, kick or destroy
 * can stop whatever is running. Native callbacks post onto a main-looper Handler, so event
 * handling, board updates and listener calls all run on the main thread. The current MediaSettings
 * profile drives echo, noise, gain and DTX settings, which are reapplied when the host starts and
 * when the headset state changes.
 */
package com.obbelix.rtc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

import com.belvolia.util.NativeLibLoader;
import com.obbelix.bangbang.live.BoardCanvas;
import com.obbelix.bangbang.live.RecyclableStyle;
import com.obbelix.live.LevelCallback;
import com.obbelix.live.LiveLog;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ObbelixRtcManager
{
    /**
     * Created in the static initializer, so create can always synchronize on it.
     */
    private static Object lock = null;

    static ObbelixRtcManager instance = null;

    private int connectStatus = -1; // 1: connected, -2: disconnected, -3: kicked
    private int hostStatus = -1; // 1: started, -1: stopped
    private int playerStatus = -1; // 1: started, -1: stopped
    private int playerUid = -1;

    /** 所有{@link LevelCallback} 在connectMedia时添加, 在NET_CONNECT_NOTIFY中删除 */
    public SparseArray<LevelCallback> players = new SparseArray<LevelCallback>();

    private BoardCanvas boardView;
    private EventListener listener;

    private Context appContext; // Should be the application context.

    MediaSettings params = new MediaSettings();

    /**
     * Holds the last headset "state" extra (1 means plugged in); -1 until the first broadcast.
     * applyConfig picks the headset route only when it equals 1.
     */
    int routeType = -1;
    int reserved = -1;
    /**
     * Read by getNetworkQuality as a loss figure; with the default 0 it contributes the best
     * grade.
     */
    int lossLevel = 0;
    int rttLevel = 0;

    public static boolean ready = false;

    /**
     * Incremented each time a reconnect event reports state 1; any non-zero value caps
     * getNetworkQuality at 4 or worse.
     */
    private int reconnectCount = 0;

    static{
        // The wb_client library is loaded first, then exactly one engine library chosen by the CPU
        // check.
        System.loadLibrary("wb_client");

        if (NativeLibLoader.hasArmv7Cpu()){
            System.loadLibrary("ObbelixRtc-v7a");
        }else{
            System.loadLibrary("ObbelixRtc");
        }
        lock = new Object();
        ready = false;
    }

    /**
     * Public event listener.
     * Note: events are delivered in main thread.
     */
    public interface EventListener
    {
        /**
         * @param category  1: disconnected, 2: kicked, 3: player event
         * @param level   result of starting the player, otherwise 0
         * @param tag     event name
         */
        void onEvent(int category, int level, String tag);

        /**
         * Some logs/sth may notify ui update
         * @param content
         */
        void onLog(String content);
    }

    /**
     * Maps the strings produced by getNetworkType2 to the codes sent in buildNetworkJson;
     * "mobile", "unknown" and anything else give 0.
     */
    public static int networkTypeCode(String networkType)
    {
        if ("WIFI".equals(networkType)) return 1;
        if ("2G".equals(networkType)) return 2;
        if ("3G".equals(networkType)) return 3;
        if ("4G".equals(networkType)) return 4;
        return 0;
    }

    /**
     * The receiver registered here must be unregistered in destroy on the same context, so the
     * application context is kept rather than an activity.
     */
    private ObbelixRtcManager(Context context)
    {
        //MUST be the application context.
        appContext = context;
        IntentFilter f = new IntentFilter();
        f.addAction(Intent.ACTION_HEADSET_PLUG);
        context.registerReceiver(headsetReceiver, f);
    }

    /**
     * 获取WenbaRtcManager单件
     */
    public static ObbelixRtcManager getInstance() {
        return instance;
    }

    /**
     * 创建WenbaRtcManager单件,
     * 如果之前有创建则会销毁上一个.
     *
     * 本方法只能在主线程调用
     */
    public static ObbelixRtcManager create(Context context)
    {
        // Throws at once when called off the main thread, before taking the lock or touching the
        // old instance.
        if (Looper.myLooper() != Looper.getMainLooper()){
            throw new RuntimeException("Looper.myLooper() != Looper.getMainLooper()");
        }
        synchronized (lock){
            //销毁已存在的实例
            if (instance != null) {
                // The old instance is torn down fully (native release and receiver unregistration)
                // before the new one runs its native setup.
                instance.destroy();
            }
            //创建新的实例.
            ObbelixRtcManager manager = new ObbelixRtcManager(context.getApplicationContext());
            // Native setup with the context runs before initEngine, and instance is published only
            // after both, so getInstance never returns a half-built manager.
            manager.fun_30eab24f4b00429e8cd7140da27da4d4(context.getApplicationContext());
            manager.initEngine();
            instance = manager;
            return instance;
        }
    }

    /**
     * 资源回收, 释放native资源并注销广播.
     */
    public synchronized int destroy()
    {
        // Checks the static instance rather than this object; once it is cleared, later calls
        // return 0 and do nothing.
        if (instance != null){
            instance = null;
            // Teardown order: drop UI references, stop the running host and player, release the
            // media connection, unregister the headset receiver, then run the final native call
            // whose result is returned.
            setListener(null);
            setBoardView(null);
            stopActive();
            releaseMedia();
            appContext.unregisterReceiver(headsetReceiver);
            int ret = fun_a23bb29e60414d74bee7ca5c168b3154();
            LiveLog.e("ObbelixRtc", "obbelix rtc destory , ret = " + ret);
            return ret;
        }
        return 0;
    }

    private int initEngine() {
        int ret = fun_20ad93113cd1412a8785dc48d6b52e1b();
        LiveLog.e("ObbelixRtc", "obbelix rtc init , ret = " + ret);
        return ret;
    }

    private native int fun_30eab24f4b00429e8cd7140da27da4d4(Context context);
    private native boolean fun_194730bcd16f4332ae14e18ad8c0882b();
    private native int fun_20ad93113cd1412a8785dc48d6b52e1b();
    private native int fun_a23bb29e60414d74bee7ca5c168b3154();

    /**
     * 获取so的版本号
     */
    public String getNativeVersion()
    {
        // The native call fills args[0]; any non-zero return gives "unavailable" instead of
        // reading the array.
        String[] args = new String[1];
        int ret = fun_4594b721c282497495f0dd177396a293(args);
        return ret != 0 ? "unavailable" : args[0];
    }

    private native int fun_4594b721c282497495f0dd177396a293(String[] arr);

    private native int fun_126762be912d45dfa4b5934a8e4037c3(boolean[] flags, int[] values);

    private native int fun_5b6fb78ca77e49fda3a1405803a92931(boolean[] flags, int[] values);

    private native int fun_7321baef07744d0f949507598417c583(boolean[] flags, int[] values);

    private native int fun_86dfce2fdab04f658f3aa5e6d7fbfcd0(boolean[] flags, int[] values);

    private native int fun_9215b5098e6c4b92afb5f0007818f468(boolean[] flags, int[] values);

    private native int fun_f8347ac5efce4f579e29e6fa6a2878b7(boolean[] flags, int[] values);

    private native int fun_d7f19b1e76d74b608c7990d5fe11927a(int uid);
    private native int fun_1c74f36bd03342449dc9ef952952435d(int uid);

    private native int fun_47c51b7752814046bb2eed3f671904ed();
    private native int fun_c91106d775454a059bd103fcd0f0a381();

    private native float fun_a42aec23fb8843bb97e9f68a2ba73947();

    private native int fun_d15564ff006a44fb91ef32e2f13e8626(int connId,
                                     int localId,
                                     String firstRouterIp,
                                     int firstRouterPort,
                                     String secondRouterIp,
                                     int secondRouterPort,
                                     int redirect,
                                     int p2p, String routeName, byte[] signature);

    private native int fun_d254611bbcd44b96922614b52dd3b23f(int codecid);

    private native int fun_f3096a34050e4d0d984d1cb43e4b4d69(int uid);

    private native int fun_73928b49344c4b2f9724d47625a6ba79(int uid);

    private native int fun_8bec990f94ea4265b11ff9e3ac88b4a2();

    private native boolean fun_2aec8ee0146d4b82a487a212e651612d();

    private native boolean fun_84ec6bd1e2ce4e10bd3dea2d8451a9da();

    private native int fun_be8473803f8c46beb0fb1ca2880caa4f(float gain);

    private native int fun_ec16b08e52fc4321a26dd727247220bf(int op);

    private native int fun_f8379feaf56946ddada6e8e9196d08b9(boolean enabled, int mode);

    private native int fun_188c75f4a0c34b59909a4c4f0960ff36(boolean cngEnabled, int echoMode);

    private native int fun_8ff506b417714fc8bccd4f7be98d7972(int op);

    private native int fun_338eb6e27663466ea1d8d9e14b1f891f();

    private native int fun_1585c1c1f56b4da291231a576a492c6a(int codecid);

    private native int fun_75f0e240a43c4008a092c2cddac47925();

    private native int fun_393cc3f26234447090fc6de09fde0a9c(boolean on);

    private native int fun_d8641062ce80400695d2f51adac44dd2(boolean on, int mode);

    private native int fun_4d93da73f10844e1a345279e46422eba(boolean on, int value);

    private native int fun_f9f13ea56ef748f78c1da39c0d5a2607(boolean on, int value);

    private native int fun_51df6b5e6f9d4adba67603172e1baa86(boolean on, int mode);

    /**
     * @param config
     * @param callback
     */
    public int connectMedia(ConnectConfig config, LevelCallback callback)
    {
        // Passes every ConnectConfig field straight to the native connect; a null router address
        // or signature reaches native code unchanged.
        int ret = fun_d15564ff006a44fb91ef32e2f13e8626(config.connId,
                config.localId,
                config.firstRouterIp,
                config.firstRouterPort,
                config.secondRouterIp,
                config.secondRouterPort,
                config.redirect,
                config.p2p,
                config.routeName,
                config.signature);
        // use 0 key for the default player
        players.put(0, callback);
        // Only a zero return marks the connection as up; any other value leaves connectStatus
        // unchanged.
        if(ret == 0) {
            connectStatus = 1;
        }
        if(config.params != null) {
            params = config.params;
        }
        LiveLog.e("ObbelixRtc", "connectMedia, ret = " + ret);
        return ret;
    }

    /**
     * Takes the low 32 bits of a native event payload; for 0x0000000500000003 it returns 3.
     */
    private int lowWord(long data){
        return (int) (data & 0xffffffffL);
    }

    /**
     * Takes the high 32 bits; for 0x0000000500000003 it returns 5. The unsigned shift keeps a set
     * top bit from spreading into the result.
     */
    private int upper32(long data){
        return (int) ((data >>> 32) & 0xffffffffL);
    }

    /**
     * Called from native code; handles the event on the main thread.
     *
     * @param id
     * @param data
     * @return
     */
    private int fun_b39f1a5f0b5e4fbeb0a236984f030161(final int id, final long data)
    {
        // Handling is deferred to the main thread, so the 0 returned here only means the event was
        // queued, not that it was handled.
        handler.post(new Runnable()
        {
            @Override public void run()
            {
                handleEvent(id, data);
            }
        });
        return 0;
    }

    private void handleEvent(int id, long data)
    {
        log("msg: " + eventName(id) + ", data = 0x" + Long.toHexString(data));
        switch (id)
        {
            case 0x00: // NET_CONNECT_NOTIFY
            {
                // Looks up the callback under key 0, the event id, which is where connectMedia
                // stored it; removing it means a second connect event finds nothing and skips the
                // callback.
                LevelCallback cb = removePlayer(id);
                if (cb != null)
                {
                    // The callback receives the upper 32 bits of the payload.
                    cb.onLevel(upper32(data));
                }
                connectStatus = 1;
                break;
            }
            case 0x01: // NET_DISCONNECT_NOTIFY
                connectStatus = -2;
                // Host and player are stopped before the listener hears of the disconnect, so its
                // handler sees both marked stopped.
                stopActive();
                notifyListener(1, 0, "NET_DISCONNECT_NOTIFY");
                break;
            case 0x04: // NET_KICK_NOTIFY
                connectStatus = -3;
                stopActive();
                notifyListener(2, 0, "NET_KICK_NOTIFY");
                break;
            case 0x02: // NET_START_PLAY_NOTIFY
                // The player id is the low 32 bits; the native start result is forwarded to the
                // listener as the level, including -1 when a player is already running.
                int playRet = startPlayer(lowWord(data));
                notifyListener(3, playRet, "NET_START_PLAY_NOTIFY");
                break;
            case 0x03: // NET_STOP_PLAY_NOTIFY
                int pid = lowWord(data);
                stopPlayer(pid);
                log("stop player, id: " + pid);
                notifyListener(3, 0, "NET_STOP_PLAY_NOTIFY");
                break;
            case 0x05: // NET_OPEN_DTX_NOTIFY
                enableDTX(1);
                break;
            case 0x06:  // NET_CHANGE_CODEC_NOTIFY
                int old = getCodec();
                // Packet combining is switched on even when the codec is not one of the two
                // handled below.
                enablePacketCombine(true);
                // Codec 103 moves to 114 and 114 moves to 102; any other codec is left as is, and
                // the break skips the log line.
                if(old == 103) {
                    changeCodec(114);
                } else if(old == 114) {
                    changeCodec(102);
                } else {
                    break;
                }
                log("Codec Changed to: " + getCodec());
                break;
            case 0x07:  // NET_TRY_RECONN_NOTIFY
                int state = lowWord(data);
                // Only state 1 counts as a reconnect attempt; the log treats 0 as completed and
                // every other value as still connecting.
                if(state == 1) {
                    reconnectCount++;
                }
                log("Reconnect State: " + (state == 0 ? "completed" : "connecting..."));
                break;
        }
    }

    /**
     * Returns the callback and removes it in one step, so it can fire at most once per key.
     */
    private LevelCallback removePlayer(int playerId) {
        LevelCallback cb = players.get(playerId);
        if(cb != null) {
            players.remove(playerId);
        }
        return cb;
    }

    final void notifyListener(int category, int level, String tag)
    {
        if (listener != null)
        {
            listener.onEvent(category, level, tag);
        }
    }

    /**
     * A null route changes nothing; echo control is always set with mode 4, and the AECM call,
     * with comfort noise off, happens only when the route enables echo control.
     */
    private void applyRouteState(MediaSettings.Profile.RouteState route) {
        if(route != null) {
            setEcMode(route.isEcEnabled(), 4);
            if(route.isEcEnabled()) {
                setAecmMode(false, route.getAecmMode());
            }
        }
    }

    /**
     * Apply all settings here for various data models.
     */
    private void applyConfig() {
        // Runs after a successful startHost; the route is chosen from routeType, so a headset
        // broadcast received before the host started still takes effect here.
        if(params != null) {
            MediaSettings.Profile p = params.getProfile();
            applyRouteState(routeType == 1 ? p.getHeadsetRoute() : p.getDefaultRoute());

            enableDTX(p.isDtxEnabled() ? 1 : 0);
            setGain(p.getGain());

            // clamp the noise suppression level to 0..6
            int level = p.getNsLevel();
            // For example, a level of -2 becomes 0 and 9 becomes 6; the clamped level is passed
            // even when suppression is turned off.
            if(level < 0) {
                level = 0;
            }
            if(level > 6){
                level = 6;
            }
            if(p.isNsEnabled()) {
                setNsMode(true, level);
            } else {
                setNsMode(false, level);
            }
            if(p.isAgcEnabled()) {
                // AGC is always set with mode 4; only the on/off flag comes from the profile.
                setAgcMode(true, 4);
            } else {
                setAgcMode(false, 4);
            }
        }
    }

    /**
     * Any parse failure, including a top-level value that is not an object, returns -1; missing
     * keys default to -1 before grading.
     */
    public static int parseQuality(String data) {
        int res;
        try{
            JSONTokener tokener = new JSONTokener(data);
            Object obj = tokener.nextValue();
            JSONObject jo = (JSONObject)obj;
            res = qualityLevel(jo.optInt("loss", -1), jo.optInt("surround rtt", -1));
        }catch(Exception e){
            return -1;
        }

        return res;
    }

    /**
     * Remote player's quality.
     * GOOD = 3, NORMAL = 2, POOR = 1, UNVS = -1,
     * @param loss
     * @param rtt
     * @return
     */
    private static int qualityLevel(int loss, int rtt) {
        // Only both values missing gives -1; if one is negative it passes the thresholds, so loss
        // -1 with rtt 300 grades 3.
        if(loss < 0 && rtt < 0) {
            return -1;
        } else if(loss <= 100 && rtt <= 800) {
            // For example, loss 40 with rtt 600 passes the 100/800 limits but fails 500, giving 2;
            // loss 120 with any rtt gives 1.
            return (loss <= 50 && rtt <= 500) ? 3 : 2;
        } else {
            return 1;
        }
    }

    public static String getNetworkType2(Context context)  {
        ConnectivityManager connectivityManager;
        String type = "unknown";
        connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // A connected mobile network takes priority over WiFi; its radio type is then grouped into
        // 2G, 3G or 4G, and any other type gives "mobile".
        if(mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) {
            TelephonyManager t = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            switch (t.getNetworkType()) {
                case 1:
                case 2:
                case 4:
                case 7:
                case 11: {
                    type = "2G";
                    break;
                }
                case 8:
                case 10:
                case 9:
                case 6:
                case 5:
                case 3:
                case 14:
                case 15:
                case 12: {
                    type = "3G";
                    break;
                }
                case 13: {
                    type = "4G";
                    break;
                }
                default: {
                    type = "mobile";
                }
            }

        } else if((connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING)||
                (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)) {
            type = "WIFI";
        }
        return type;
    }

    public MediaSettings.Profile getParams() {
        return params.getProfile();
    }

    /**
     * Starts the host with the codec id from the current profile, which connectMedia may have
     * replaced.
     */
    public int startHostFromConfig()
    {
        return startHost(params.getProfile().getCodecId());
    }

    /**
     * Each stop runs only when its status says started, and the player is stopped by the uid
     * recorded in startPlayer.
     */
    private void stopActive()
    {
        if (hostStatus == 1)
        {
            stopHost();
        }
        if (playerStatus == 1)
        {
            stopPlayer(playerUid);
        }
    }

    // ==============================SET/GET============================================
    public void setBoardView(BoardCanvas view)
    {
        boardView = view;
    }

    public void setListener(EventListener l)
    {
        listener = l;
    }

    /**
     * Every message goes to LiveLog and, when a listener is set, also to its onLog on the calling
     * thread.
     */
    void log(String msg)
    {
        LiveLog.e("ObbelixRtc", msg);
        if (listener != null)
        {
            listener.onLog(msg);
        }
    }

    /**
     *
     * @param codecid codec id
     * @return
     */
    public int startHost(int codecid)
    {
        // A second start while the host runs returns 0 without calling native code or reapplying
        // settings.
        if (hostStatus == 1)
        {
            return 0;
        }

        int ret = fun_d254611bbcd44b96922614b52dd3b23f(codecid);

        LiveLog.e("ObbelixRtc", "startHost,codec = " + codecid + ", ret = " + ret);
        // Any non-negative native result counts as success and triggers applyConfig.
        if (ret >= 0)
        {
            hostStatus = 1;
            //After start host, just apply all settings.
            applyConfig();
        }
        return ret;
    }

    /**
     * Bound to the main looper, so board updates and text messages posted from native callbacks
     * run on the main thread; other message codes are ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1: // board info
                    dispatchBoardInfo((RecyclableStyle)msg.obj);
                    break;
                case 2: // text message
                    log((String) msg.obj);
            }
        }
    };

    private void fun_1f49d228f228481386b3ca1eaa97fae1(int x, int y, int pageWidth, int pageHeight, int index, int inc)
    {
        // Nothing is queued while no board view is set.
        if (boardView != null)
        {
            RecyclableStyle rs =  RecyclableStyle.obtain(x, y, pageWidth, pageHeight, index, inc);
            handler.obtainMessage(1, rs).sendToTarget();
        }
    }

    private void dispatchBoardInfo(RecyclableStyle rs) {
        // Rechecked because the view may have been cleared between posting and handling.
        if(boardView != null) {
            boardView.addPage(rs);
        }
    }

    /**
     * Reports 0 when no board view is set; the next method does the same for width.
     */
    private int fun_8201a904da8449b6bcd92aa319e27415()
    {
        return boardView == null ? 0 : boardView.getBoardHeight();
    }

    private int fun_93da640b50c845cface94e55655f4f24()
    {
        return boardView == null ? 0 : boardView.getBoardWidth();
    }

    private int fun_8b56c92769754adc8f8df86c43bdfca0(String s)
    {
        // Returns -1 without posting once the singleton has been cleared; otherwise the text is
        // handled by log on the main thread.
        if (instance == null)
        {
            return -1;
        }
        handler.obtainMessage(2, s).sendToTarget();
        return 0;
    }

    private String eventName(int eventId)
    {
        switch (eventId)
        {
            case 0x00:
                return "NET_CONNECT_NOTIFY";
            case 0x01:
                return "NET_DISCONNECT_NOTIFY";
            case 0x02:
                return "NET_START_PLAY_NOTIFY";
            case 0x03:
                return "NET_STOP_PLAY_NOTIFY";
            case 0x04:
                return "NET_KICK_NOTIFY";
            case 0x05:
                return "NET_OPEN_DTX_NOTIFY";
            case 0x06:
                return "NET_CHANGE_CODEC_NOTIFY";
            case 0x07:
                return "NET_TRY_RECONN_NOTIFY";
            default:
                return "unknow event";
        }
    }

    // =============================== QUALITY ================================
    public int getNetworkQuality() {
        // Loss and rtt are each graded 1 (best) to 5 and the worse grade is kept. For example,
        // loss 35 gives 3 and rtt 150 gives 2, so the result is 3.
        int res = lossLevel < 10 ? 1 : (lossLevel < 30 ? 2 : (lossLevel < 50 ? 3 : (lossLevel < 80 ? 4 : 5)));
        res = Math.max(res, rttLevel < 100 ? 1 : (rttLevel < 200 ? 2 : (rttLevel < 300 ? 3 : (rttLevel < 500 ? 4 : 5))));
        // After any reconnect, grades up to 4 become 4 and 5 stays 5; with the example above the
        // result would be 4.
        return reconnectCount == 0 ? res : (res > 4 ? 5 : 4);
    }

    // =============================== AUDIO ==================================
    public int setEcMode(boolean enabled, int comfortNoiseMode) {
        int ret = fun_f8379feaf56946ddada6e8e9196d08b9(enabled, comfortNoiseMode);
        LiveLog.e("ObbelixRtc", "setEcMode, enable = " + enabled + ", mode = " + comfortNoiseMode + ", ret = " + ret);
        return ret;
    }

    public int setAecmMode(boolean cngEnabled, int echoMode) {
        int ret = fun_188c75f4a0c34b59909a4c4f0960ff36(cngEnabled, echoMode);
        LiveLog.e("ObbelixRtc", "setAecmMode, enableCng = " + cngEnabled + ", mode = " + echoMode + ", ret = " + ret);
        return ret;
    }

    public int setGain(float gain) {
        // The same native gain call is used by applyConfig for the profile gain and by startPlayer
        // for the player gain, so the last call wins.
        return fun_be8473803f8c46beb0fb1ca2880caa4f(gain);
    }

    public int setAgcMode(boolean on, int mode) {
        return fun_51df6b5e6f9d4adba67603172e1baa86(on, mode);
    }

    public int setNsMode(boolean on, int mode) {
        int ret = fun_d8641062ce80400695d2f51adac44dd2(on, mode);
        LiveLog.e("ObbelixRtc", "setNsMode, enable = " + on + ", mode = " + mode + ", ret = " + ret);
        return ret;
    }

    public int changeCodec(int codecId) {
        int ret = fun_1585c1c1f56b4da291231a576a492c6a(codecId);
        LiveLog.e("ObbelixRtc", "changeCodec, id = " + codecId + ", ret = " + ret);
        return ret;
    }

    /**
     * 修改DTX状态
     *
     * @param op 1 开启, 0 关闭
     * @return 操作返回值
     */
    public int enableDTX(int op) {
        // Called with 1 unconditionally on a DTX event and with the profile flag in applyConfig.
        int ret = fun_8ff506b417714fc8bccd4f7be98d7972(op);
        LiveLog.e("ObbelixRtc", "enableDTX, op = " + op + ", ret = " + ret);
        return ret;
    }

    public int enablePacketCombine(boolean enable) {
        int op = enable ? 1 : 0;
        int ret = fun_ec16b08e52fc4321a26dd727247220bf(op);
        LiveLog.e("ObbelixRtc", "enablePacketCombine, op = " + op + ", ret = " + ret);
        return ret;
    }

    public int getCodec() {
        return fun_338eb6e27663466ea1d8d9e14b1f891f();
    }

    public int releaseMedia() {
        int ret = fun_8bec990f94ea4265b11ff9e3ac88b4a2();

        // Only a status of 0 is reset to -1; other statuses, including 1 after a successful
        // connect, are left as they are.
        if(connectStatus == 0) {
            connectStatus = -1;
        }
        return ret;
    }

    public int stopHost() {
        // The native stop runs even when the host was not started; the status is reset only if it
        // was marked started.
        int ret = fun_75f0e240a43c4008a092c2cddac47925();
        LiveLog.e("ObbelixRtc", "stopHost, ret = " + ret);
        if(hostStatus == 1) {
            hostStatus = -1;
        }
        return ret;
    }

    public int startPlayer(int playerId)
    {
        // Only one player is tracked, so a second start while one runs returns -1 without calling
        // native code.
        if (playerStatus == 1)
        {
            LiveLog.e("ObbelixRtc", "startPlayer, mPlayerStatus == HOST_PLAYER_STATUS_STARTED");
            return -1;
        }

        int ret = fun_f3096a34050e4d0d984d1cb43e4b4d69(playerId);
        LiveLog.e("ObbelixRtc", "startPlayer, uid = " + playerId + ", ret = " + ret);
        if(ret >= 0) {
            playerStatus = 1;
            playerUid = playerId;

            //After start player, just sync player's params.
            setGain(params.getProfile().getPlayerGain());
        }
        return ret;
    }

    public int stopPlayer(int playerId) {
        // The native stop uses the id given, which may differ from playerUid, yet any successful
        // stop clears the tracked player.
        int ret = fun_73928b49344c4b2f9724d47625a6ba79(playerId);
        LiveLog.e("ObbelixRtc", "stopPlayer, uid = " + playerId + ", ret = " + ret);
        if(playerStatus == 1) {
            playerStatus = -1;
            playerUid = -1;
        }
        return ret;
    }

    // ================================ TEST ==================================

    public int checkSendStatus()
    {
        int ss = fun_47c51b7752814046bb2eed3f671904ed();
        int qs = 0;
        // The per-player check runs only while a player uid is recorded; otherwise its result
        // counts as 0.
        if(playerUid >= 0) {
            qs = fun_d7f19b1e76d74b608c7990d5fe11927a(playerUid);
        }
        // Any negative result from either native check gives -1; all other combinations give 0.
        return (ss < 0 || qs < 0) ? -1 : 0;
    }

    public int checkRecvStatus() {
        int rs = fun_c91106d775454a059bd103fcd0f0a381();

        int qs = 0;
        if(playerUid >= 0) {
            qs = fun_1c74f36bd03342449dc9ef952952435d(playerUid);
        }
        return (rs < 0 || qs < 0) ? -1 : 0;
    }

    public static String ipToString(int ipv4)
    {
        return String.format("%d.%d.%d.%d",
                (ipv4 & 0xff),
                (ipv4 >> 8 & 0xff),
                (ipv4 >> 16 & 0xff),
                (ipv4 >> 24 & 0xff)
        );
    }

    /**
     * Build device/network information json..
     * @return
     */
    public static String buildNetworkJson(Context context){
        // Any exception while filling the object is swallowed, so the returned string holds only
        // the fields put before the failure and may be "{}".
        JSONObject jo = new JSONObject();
        try{
            String brand = Build.BRAND;
            String model = Build.MODEL;
            String netType = getNetworkType2(context);
            int netCode = ObbelixRtcManager.networkTypeCode(netType);

            jo.put("brand", brand);
            jo.put("model", model);
            jo.put("net_type", netCode);
            jo.put("sys_type", 1); //1 for android
        }catch(Exception e){
            //discard e.
        }

        return jo.toString();
    }

    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent)
        {
            // A missing extra reads as 0 and selects the default route.
            int state = intent.getIntExtra("state", 0); // 1: headset plugged in
            // Stored even while the host is stopped so applyConfig picks the right route when the
            // host starts.
            routeType = state;
            if(hostStatus != 1) {
                return;
            }
            MediaSettings.Profile p = params.getProfile();
            // Route settings are reapplied only while the host is started; DTX, gain, noise and
            // AGC are left unchanged.
            applyRouteState(state == 1 ? p.getHeadsetRoute() : p.getDefaultRoute());
        }
    };
}
