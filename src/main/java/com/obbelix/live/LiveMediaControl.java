/*
 * Bridges the app to a native media layer: the constructor calls the native start routine and
 * starts a HandlerThread, and destory quits that thread and queues a DestroyControlTask on
 * AsyncExecutor.execute3. Request methods such as login, logout and addQuestionImg log their
 * arguments and wrap them in a Runnable for AsyncExecutor.execute3; the tasks shown call the
 * matching native method with a ResponseCallback that receives a JSONObject. Notify methods post a
 * task carrying the JSON payload to the main-looper eventHandler, and the tasks shown parse it
 * with Gson into a model for NotifyListener; OnDisconnect does this directly on the calling
 * thread.
 */
package com.obbelix.live;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.obbelix.bangbang.BangbangApplication;
import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.live.model.AssignOrderNotifyModel;
import com.obbelix.bangbang.live.model.BaseModel;
import com.obbelix.bangbang.live.model.EndLiveModel;
import com.obbelix.bangbang.live.model.NotificationModel;
import com.obbelix.bangbang.live.model.PeerDisconnectNotifyModel;
import com.obbelix.bangbang.live.model.ServerPushModel;
import com.obbelix.bangbang.live.model.TCBeginNotifyModel;
import com.obbelix.bangbang.live.model.TcCancelOrderNotifyModel;
import com.obbelix.bangbang.live.model.TeacherGrabModel;
import com.obbelix.bangbang.live.model.TeacherPushModel;
import com.obbelix.bangbang.model.OrderInfo;
import com.obbelix.rtc.ObbelixRtcManager;
import com.obbelix.util.AsyncExecutor;

import org.json.JSONObject;

public class LiveMediaControl {

    /**
     * Receiver of parsed server notifications; package-private so notify tasks read it when they
     * run, and when it is null the notification is dropped.
     */
    NotifyListener mNotifyListener;
    
    /**
     * Created on the main looper whatever thread constructs this control, so posted notification
     * tasks run on the main thread in posting order.
     */
    private Handler eventHandler = new Handler(Looper.getMainLooper());

    private HandlerThread eventThread;

    /**
     * The native start routine runs on the constructing thread before the HandlerThread is created
     * and started.
     */
    public LiveMediaControl(NotifyListener notifyListener) {
        mNotifyListener = notifyListener;
        start();
        
        eventThread = new HandlerThread("LiveUtil eventHandler");
        eventThread.start();
    }

    /**
     * 销毁媒体底层，释放所有的资源
     */
    final void destoryInternal() {
        // Runs on the caller's thread; the two log lines bracket the native teardown call, so an
        // unfinished teardown shows only the start entry.
        LiveLog.e("LiveMediaControl \uff0d\uff0d> destory start");
        fun_d64124b306824e378791692ad81e9166();
        LiveLog.e("LiveMediaControl \uff0d\uff0d> destory end");
    }
    
    private void looperExecute(Runnable task) {
        if (null != eventHandler) {
            eventHandler.post(task);
        }
    }

    /**
     * 开启媒体底层
     */
    private native boolean fun_60c803e04dbf4fb2af61ead86f0f748b();

    private void start() {
        fun_60c803e04dbf4fb2af61ead86f0f748b();
    }

    public void destory() {
        // Quits the HandlerThread before queuing DestroyControlTask; notify tasks are not affected
        // by the quit because they are posted to the main looper, not to this thread.
        eventThread.quit();
        AsyncExecutor.execute3(new DestroyControlTask(this));
    }

    private native void fun_d64124b306824e378791692ad81e9166();

    private native void fun_265bcb58570a4278aa88cee010d2d6de();

    /**
     * 登陆音视频服务器
     */
    final native void fun_01520ef1909c44018a707d82cd618eba(String room_id, int peer_id, String server_ip,
            String server_info, int height, String appid, String auid, int network_type,
            String phone_info, String network_info, ResponseCallback callback);

    public void login(String room_id, int peer_id, String server_ip, String server_info, int height,
            String appid, String auid, int network_type, String phone_info, ResponseCallback callback) {
        LiveLog.e("LiveMediaControl \uff0d\uff0d> login");
        // The network description is built here on the calling thread, so it reflects the network
        // state at the moment login is called.
        String network_info = ObbelixRtcManager.buildNetworkJson(BangbangApplication.getInstance());
        AsyncExecutor.execute3(new ExtendedRequestTask(this, room_id, peer_id, server_ip, server_info, height, appid,
                auid, network_type, phone_info, network_info, callback));
    }

    /**
     * 登出
     * 
     * @param peer_id 用户ID
     * @param callback
     */
    final native void fun_c1ef50183a584d56ab38a265240782d5(int peer_id, ResponseCallback callback);

    public void logout(int userId, ResponseCallback callback) {
        LiveLog.e("LiveMediaControl \uff0d\uff0d> logout userId:" + userId);
        AsyncExecutor.execute3(new LogoutTask(this, userId, callback));
    }

    /**
     * 重新登陆服务器
     * 
     * @param callback
     */
    final native void fun_0fa1870a72e241cca3606c5a3d25bb87(ResponseCallback callback);

    public void relogin(ResponseCallback callback) {
        LiveLog.e("LiveMediaControl \uff0d\uff0d> relogin ");
        AsyncExecutor.execute3(new ReloginTask(this, callback));
    }

    /**
     * 提交图片题目
     * 
     * @param type 题目类型
     * @param img_url 题目图片地址
     * @param fid
     * @param generated_by_ocr
     * @param callback
     */
    final native void fun_2e67d41977784e0197593a0f38cab444(int type, String img_url, String fid,
            boolean generated_by_ocr, ResponseCallback callback);

    /**
     * 提交文字题目
     * 
     * @param type 题目类型
     * @param answer_id
     * @param generated_by_ocr
     * @param callback
     */
    final native void fun_2e67d41977784e0197593a0f38cab444(int type, String answer_id,
            boolean generated_by_ocr, ResponseCallback callback);

    final native void fun_007d24acbc4a4a13a37df0d3e79245b2(String img_url, String orderId,
            ResponseCallback callback);

    public void addQuestionImg(String img_url, String orderId, ResponseCallback callback) {
        LiveLog.e("LiveMediaControl \uff0d\uff0d> addQuestionImg: orderId=" + orderId
                + ",imageUrl=" + img_url );
        AsyncExecutor.execute3(new AddQuestionImgTask(this, img_url, orderId, callback));
    }

    /**
     * 创建voice_tc的呼叫
     * 
     * @param request_id 订单ID
     * @param voice_id 老师ID
     * @param callback
     */
    final native void fun_a86634260a524028af2359d7fb2aaf8b(String request_id, int voice_id,
            ResponseCallback callback);

    /**
     * @param request_id 订单ID
     * @param voice_id 老师ID
     * @param callback
     */
    public void createVoiceChannel(String request_id, int voice_id,
            ResponseCallback callback) {
        LiveLog.e("LiveMediaControl \uff0d\uff0d> createVoiceChannel: orderId=" + request_id
                + ",tcId=" + voice_id );
        // request_id becomes the task's orderId and voice_id its tcId.
        AsyncExecutor.execute3(new CreateVoiceChannelTask(this, request_id, voice_id, callback));
    }

    final native void fun_a21d69594fc67fae541bc1e4837846d0(String orderId, int type, String info,
            ResponseCallback callback);

    final native void fun_e4e333615d934654bba8a0d06e579832(String orderId, int type, String info,
            ResponseCallback callback);

    final native void fun_f8e0a8a9feae4ae09e28d4997e85da31(String orderId, int type, String info,
            ResponseCallback callback);

    final native void fun_3a48204a04ab4c3aac6d3adddb920864(String orderId, ResponseCallback callback);

    final native void fun_4aa5106918a9454e826ea1d597107112(String orderId, ResponseCallback callback);

    final native void fun_a21d6959bc1e4837846d04fc67fae541(String orderId, String fileName,
            ResponseCallback callback);

    /**
     * 学生进入房间
     * 
     * @param phone_id 订单ID
     * @param flag
     * @param jsonStr JSON串
     * @param callback
     */
    public void stEnterRoom(String phone_id, int flag, String jsonStr,
            ResponseCallback callback) {
        LiveLog.e("LiveMediaControl \uff0d\uff0d> stEnterRoom: orderId=" + phone_id);
        AsyncExecutor.execute3(new IntRequestTask(this, phone_id, flag, jsonStr, callback));
    }

    /**
     * 学生取消订单
     * 
     * @param phone_id 订单ID
     * @param flag 类型
     * @param jsonStr 附加信息
     * @param callback
     */
    public void stCancelOrder(String phone_id, int flag, String jsonStr,
            ResponseCallback callback) {
        LiveLog.e("LiveMediaControl \uff0d\uff0d> stCancelOrder: orderId=" + phone_id + ",type="
                + flag + ",info=" + jsonStr );
        // StCancelOrderTask passes these to fun_f8e0a8a9feae4ae09e28d4997e85da31 in the same
        // order.
        AsyncExecutor.execute3(new StCancelOrderTask(this, phone_id, flag, jsonStr, callback));
    }

    /**
     * @param phone_id 订单ID
     * @param flag 结束类型
     * @param jsonStr 附加信息
     * @param callback
     */
    public void stEndExplain(String phone_id, int flag, String jsonStr,
            ResponseCallback callback) {
        LiveLog.e("LiveMediaControl \uff0d\uff0d> stEndExplain: orderId=" + phone_id + ",type="
                + flag + ",info=" + jsonStr );
        AsyncExecutor.execute3(new ControlRequestTask(this, phone_id, flag, jsonStr, callback));
    }

    /**
     * 学生服务类型暂停讲解
     * 
     * @param phone_id 订单ID
     * @param callback
     */
    public void stSuspendExplain(String phone_id, ResponseCallback callback) {
        LiveLog.e("LiveMediaControl \uff0d\uff0d> stSuspendExplain: orderId=" + phone_id);
        AsyncExecutor.execute3(new FetchInfoTask(this, phone_id, callback));
    }

    /**
     * 学生服务类型恢复讲解
     * 
     * @param phone_id 订单ID
     * @param callback
     */
    public void stRecoverExplain(String phone_id, ResponseCallback callback) {
        LiveLog.e("LiveMediaControl \uff0d\uff0d> stRecoverExplain: orderId=" + phone_id);
        AsyncExecutor.execute3(new ReportTask(this, phone_id, callback));
    }

    /**
     * 学生上报文件名
     * 
     * @param phone_id 订单ID
     * @param FileName
     */
    public void stReportYixinFilename(String phone_id, String FileName,
            ResponseCallback callback) {
        LiveLog.e("LiveMediaControl \uff0d\uff0d> stReportYixinFilename: orderId=" + phone_id);
        AsyncExecutor.execute3(new PairRequestTask(this, phone_id, FileName, callback));
    }

    public void submitTextQuestion(OrderInfo orderInfo, final ResponseCallback respCallback) {

        // On a null orderInfo nothing is queued and respCallback is never called.
        if (null == orderInfo)
            return;
        // SubmitTextQuestionTask reads type, aid and the OCR flag from orderInfo only when it
        // runs, so changes made before then are what get sent.
        AsyncExecutor.execute3(new SubmitTextQuestionTask(this, orderInfo, respCallback));
    }

    public void submitImgQuestion(final OrderInfo orderInfo, final ResponseCallback respCallback) {

        if (null == orderInfo)
            return;
        // SubmitImgQuestionTask uses the native overload that also takes the image URL and fid.
        AsyncExecutor.execute3(new SubmitImgQuestionTask(this, orderInfo, respCallback));
    }

    /**
     * 连接断开通知
     */
    public void OnDisconnect(JSONObject jsonObject) {
        // Unlike the other notifications this is not posted to eventHandler: parsing and
        // onDisconnect run on whichever thread calls OnDisconnect.
        LiveLog.e("LiveMediaControl \uff0d\uff0d> OnDisconnect:" + jsonObject);
        if (null != mNotifyListener) {
            BaseModel response = null;
            // A null payload still notifies the listener, with a null model.
            if (jsonObject != null) {
                response = GsonHelper.getInstance().fromJson(jsonObject.toString(),
                        BaseModel.class);
            }
            mNotifyListener.onDisconnect(response);
        }
    }

    /**
     * 对方断开连接通知
     */
    public void NotifyPeerDisconnect(JSONObject jsonObject) {
        // Like every Notify method below, this only posts a task; the work happens when the main
        // looper runs it.
        looperExecute(new PeerDisconnectNotifyTask(this, jsonObject));
    }

    /**
     * 接单通知
     */
    public void NotifyOrderResult(JSONObject jsonObject) {
        looperExecute(new AssignOrderNotifyTask(this, jsonObject));
    }

    /**
     * 推送抢单消息
     */
    public void NotifyGrabOrder(JSONObject jsonObject) {
        looperExecute(new GrabOrderNotifyTask(this, jsonObject));
    }

    /**
     * 推送订单消息
     */
    public void NotifyPushOrder(JSONObject jsonObject) {
        looperExecute(new PushOrderNotifyTask(this, jsonObject));
    }

    /**
     * 老师开始讲解
     * 
     * @param jsonObject
     */
    public void NotifyTcBeginExplain(JSONObject jsonObject) {
        looperExecute(new BeginNotifyTask(this, jsonObject));
    }

    /**
     * 讲解结束
     * 
     * @param jsonObject
     */
    public void NotifyTcEndExplain(JSONObject jsonObject) {
       looperExecute(new EndNotifyTask(this, jsonObject));
    }

    /**
     * 老师取消或退单
     * 
     * @param jsonObject
     */
    public void NotifyTcCancelOrder(JSONObject jsonObject) {
        looperExecute(new CancelOrderNotifyTask(this, jsonObject));
    }

    /**
     * 推送系统消息
     * 
     * @param jsonObject
     */
    public void NotifySystem(JSONObject jsonObject) {
        looperExecute(new NotifySystemTask(this, jsonObject));
    }

    public void NotifyStartAnalyzeQuestion(JSONObject jsonObject) {
        looperExecute(new NotifyStartAnalyzeQuestionTask(this, jsonObject));
    }

    /**
     * Receiver for server notifications; the shown callers pass a Gson-parsed model, or null when
     * the JSON payload was null, and call it on the main thread except for onDisconnect.
     */
    public interface NotifyListener {

        void onDisconnect(BaseModel model);

        void onAssignOrderNotify(AssignOrderNotifyModel assignNotify);

        void onEndLive(EndLiveModel model);

        void onBeginNotify(TCBeginNotifyModel model);

        void onServerPush(ServerPushModel model);

        void onTeacherPush(TeacherPushModel model);

        void onTeacherGrab(TeacherGrabModel model);

        void onCancelOrderNotify(TcCancelOrderNotifyModel model);

        void onPeerDisconnect(PeerDisconnectNotifyModel model);

        void onNotification(NotificationModel model);

    }

    /**
     * Receives the raw JSON result of a request; the shown request tasks hand it unchanged to the
     * native methods.
     */
    public interface ResponseCallback {

        /**
         * 回调方法
         * 
         * @param jsonObject
         */
        void onResponse(JSONObject jsonObject);
    }

    /**
     * ResponseCallback结果类型的解析能力
     * 
     * @param <T> 结果类型
     */
    public static abstract class TypedResponseCallback<T> implements ResponseCallback {
        /**
         * Target type for Gson, fixed at construction.
         */
        private Class<T> modelClass;

        /**
         * 带泛型的,可以自行解析数据
         * @param modelClass
         */
        public TypedResponseCallback(Class<T> modelClass) {
            this.modelClass = modelClass;
        }

        public abstract void onResult(T model);

        @Override
        public final void onResponse(JSONObject jsonObject) {
            // A null JSONObject skips logging and parsing, so onResult receives null; a non-null
            // one is logged with the model's simple name and converted through its string form.
            T model = null;
            if (jsonObject != null) {
                LiveLog.e(modelClass.getSimpleName() + ":" + jsonObject.toString());
                model = GsonHelper.getInstance().fromJson(jsonObject.toString(), modelClass);
            }
            // onResult is called exactly once per response, on the thread that invoked onResponse.
            onResult(model);
        }
    }

}
