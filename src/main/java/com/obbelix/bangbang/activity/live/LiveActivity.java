/*
 * Runs one live tutoring session from the student's side. onCreate checks the launch extras for
 * the chosen source, registers receivers for upload broadcasts and for headset and network
 * changes, and posts PRECHECK_VOICE_MSG to a LiveMessageHandler. The same handler is passed to the
 * image pager adapter and to the LiveManager, so their events come back here. sendQuestion builds
 * an OrderInfo, shows the first image and calls startLive. The shared images list backs the pager,
 * and upload or answer updates find their entries by id. Exit goes through confirmExit, exitLive
 * and handleLiveEnd, and onDestroy undoes every registration.
 */
package com.obbelix.bangbang.activity.live;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.nineoldandroids.view.ViewHelper;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.activity.camera.CameraActivity;
import com.obbelix.bangbang.activity.camera.ImagePublishActivity;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.common.CacheDirs;
import com.obbelix.bangbang.common.EventLogger;
import com.obbelix.bangbang.common.UploadUtil;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.live.LiveManager;
import com.obbelix.bangbang.live.LiveTools;
import com.obbelix.bangbang.live.QueueManager;
import com.obbelix.bangbang.live.model.EndLiveModel;
import com.obbelix.bangbang.model.LabeledIcon;
import com.obbelix.bangbang.model.LiveImage;
import com.obbelix.bangbang.model.OrderInfo;
import com.obbelix.bangbang.model.QuestBean;
import com.obbelix.bangbang.model.StemBean;
import com.obbelix.bangbang.model.UploadImageTask;
import com.obbelix.bangbang.skin.PageCache;
import com.obbelix.bangbang.skin.SkinManager;
import com.obbelix.bangbang.views.CircleFlowIndicator;
import com.obbelix.bangbang.views.LiveMessageView;
import com.obbelix.bangbang.views.ScreenDrawView;
import com.obbelix.bangbang.views.ObbelixDialog;
import com.obbelix.bangbang.views.ObbelixWebViewDialog;
import com.obbelix.live.AudioLevelMonitor;
import com.obbelix.live.AudioSoundListener;
import com.obbelix.live.LiveLog;
import com.obbelix.util.StringUtils;
import com.obbelix.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 在线答疑页面
 */
@SuppressLint("HandlerLeak")
public class LiveActivity extends TitleBarActivity implements View.OnClickListener,
        LiveManager.AudioStreamListener, QueueManager.QueueListener {

    public static final String TAG = LiveActivity.class.getSimpleName();

    private ViewPager viewPager;

    View bottomPanel = null;

    private ImageView arrowView;
    private ImageView arrowBgView;
    View cameraPanel;
    View callPanel;
    private View panelBgView;

    private TextView promptText;

    ScreenDrawView drawView = null;

    LiveImagePagerAdapter imageAdapter;

    private View folderPanel;

    View galleryLayout;

    private CircleFlowIndicator galleryIndicator;

    TextView connectionStatusText;

    TextView timeCountText;

    Button bottomButton;
    View bottomLayout;

    /**
     * Animates the call and camera panels; setPanelState always drives its value from one end of
     * 0..1 to the other, with 1 meaning expanded.
     */
    private Spring panelSpring;

    /**
     * Read from the launch intent and passed unchanged into OrderInfo; balance is logged as the
     * number of seconds left for answering.
     */
    boolean firstOrder;
    private int balance;

    /**
     * Launch "src" extra, default 3: sources 0 and 1 need "fid" and "img_url", source 2 needs
     * "subject" and "question", and 3 finishes the activity at once.
     */
    private int source;
    private String fid;
    private String imageUrl;
    QuestBean question;
    private int subjectId;

    /**
     * The same list instance is handed to LiveImagePagerAdapter, so every change here must be
     * followed by a notify call on the adapter.
     */
    List<LiveImage> images = new ArrayList<LiveImage>();
    /**
     * When both are non-null, restartQuestion for source 2 shows a type-6 image built from them
     * instead of reloading the stem.
     */
    String draftImageUrl = null;
    String draftImageText = null;

    LiveMessageView messageView;

    private ObbelixWebViewDialog audioGuideDialog;

    private SpringSystem springSystem;

    private boolean panelVisible;

    /**
     * Holds -1 until showPopup stores the current time in milliseconds; onCreate and
     * restartQuestion reset it to -1.
     */
    public long popupTime = -1;

    public long pendingTime = -1;

    public boolean started = false;

    int pendingCount;

    QueueManager liveHelper;

    /**
     * Set by exitLive only in the TC_LINKED state when the cancel-feedback setting is 1;
     * handleLiveEnd then opens LiveSTCancelActivity before finishing.
     */
    public boolean cancelledLive = false;

    /**
     * Message codes for the handler: HIDE_CALL_PANEL_MSG is sent with a delay by togglePanel,
     * START_CAMERA_MSG by openCamera, and PRECHECK_VOICE_MSG at the end of onCreate.
     */
    public static final int HIDE_CALL_PANEL_MSG = 103;
    public static final int START_CAMERA_MSG = 105;
    public static final int PRECHECK_VOICE_MSG = 108;

    /**
     * Starts listening in sendQuestion and is switched off with LISTEN_NONE in onDestroy.
     */
    private PhoneStateListener phoneListener = new CallStateListener(this);

    /**
     * Registered with AudioLevelMonitor by checkAudioDevice to receive sound-level callbacks.
     */
    AudioSoundListener soundListener = new AudioCheckListener(this);

    String orderId;

    /**
     * Taken from the skin attribute "skin_digits" in applySkin; it stays at the int default 0
     * until a skin is applied.
     */
    private int skinDigitsColor;

    /**
     * Also given to the pager adapter and to LiveManager.create; onDestroy removes all of its
     * pending messages and callbacks.
     */
    Handler handler = new LiveMessageHandler(this);

    private BroadcastReceiver uploadReceiver = new UploadProgressReceiver(this);

    /**
     * Marks the matching image as progress 0 and status 0 before the upload starts, so the pager
     * shows it at once rather than waiting for the first progress broadcast. A null task is
     * ignored.
     */
    final void handleUpload(UploadImageTask task) {
        if (task != null) {
            updateImageProgress(task.getTaskId(), 0, 0);
            UploadUtil.startUpload(task);
        }
    }

    /**
     * Copies the text, icon and tag of the model into the top, center and bottom slots of the
     * message view; a null model leaves the view unchanged.
     */
    final void updateTopInfo(LabeledIcon model) {
        if (model != null) {
            messageView.setTopTitleText(model.getText());
            messageView.setCenterImageDrawable(model.getIcon());
            messageView.setBottomTitleText(model.getTag());
        }
    }

    /**
     * Linear search by item id; only the first match is updated and an unknown id changes nothing.
     * A null url throws NullPointerException at the equals call.
     */
    final void updateImageProgress(String url, int progress, int status) {
        int index = -1;
        for (int i = 0; i < images.size(); i++) {
            LiveImage iImage = images.get(i);
            if (iImage != null && url.equals(iImage.getId())) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            imageAdapter.updateProgress(index, progress, status);
        }
    }

    /**
     * Only type-10 items whose answer url equals the given url match. Status is written only when
     * it differs, but text and voice are always overwritten, even with null. The whole adapter is
     * notified on every call, and the matched page is refreshed as well.
     */
    final void updateAnswerImage(String url, String text, String voice, int playStatus) {
        if (url == null || images == null) {
            return;
        }
        int index = -1;
        for (int i = 0; i < images.size(); i++) {
            LiveImage iImage = images.get(i);
            if (iImage != null && iImage.getType() == 10 && url.equals(iImage.getAnswerUrl())) {
                index = i;
                if (iImage.getStatus() != playStatus) {
                    iImage.setStatus(playStatus);
                }
                iImage.setAnswerText(text);
                iImage.setAnswerVoice(voice);
                break;
            }
        }
        imageAdapter.notifyDataSetChanged();
        if (index != -1) {
            imageAdapter.refreshItem(index);
        }
    }

    /**
     * Finds the type-11 item whose id equals newUrl, updates its status if it changed and stores
     * oldUrl as its uploaded url; the adapter is then notified in the same way as in
     * updateAnswerImage.
     */
    final void updateUploadedImage(String newUrl, String oldUrl, int status) {
        if (newUrl == null || images == null) {
            return;
        }
        // 更新新添加的图片
        int index = -1;
        for (int i = 0; i < images.size(); i++) {
            LiveImage iImage = images.get(i);
            if (iImage != null && iImage.getType() == 11 && newUrl.equals(iImage.getId())) {
                index = i;
                if (iImage.getStatus() != status) {
                    iImage.setStatus(status);
                }
                iImage.setUploadedUrl(oldUrl);
                break;
            }
        }
        imageAdapter.notifyDataSetChanged();
        if (index != -1) {
            imageAdapter.refreshItem(index);
        }
    }

    /**
     * 上传画板内容，没有内容时直接回调
     */
    private void uploadDrawings(LiveTools.ResultCallback callback) {
        // With a null callback nothing is uploaded at all; with no drawn pages the callback fires
        // right away, otherwise the pages are uploaded under orderId and the callback runs from
        // LiveTools.
        if (callback != null) {
            List<String> drawBitmaps = drawView.getDrawBitmaps();
            if (drawBitmaps == null) {
                callback.onResult();
            } else {
                LiveTools.uploadPages(getApplicationContext(), orderId, drawBitmaps, callback);
            }
        }
    }

    /**
     * When no session is connected the activity closes at once, first opening the cancel-feedback
     * screen if cancelledLive is set. The manager must be non-null for that, because its teacher
     * and order ids go into the intent. A connected session instead uploads the board pages first
     * and leaves the rest to EndLiveUploadCallback with the given model.
     */
    final void handleLiveEnd(final EndLiveModel model) {
        LiveLog.e("finshLive 被调用：" + (model == null ? "null" : "not null"));
        final LiveManager liveManager = LiveManager.getInstance();
        if (liveManager == null || !liveManager.isConnected()) {
            dismissLoading();
            if (cancelledLive && liveManager != null) {
                Intent intent = new Intent(LiveActivity.this,
                        LiveSTCancelActivity.class);
                intent.putExtra("live_uid", UserSession.getUserId());
                intent.putExtra("live_teacherid", liveManager.getTeacherId());
                intent.putExtra("live_orderid", liveManager.getOrderId());

                startActivity(intent);
            }
            finish();
        } else {
            uploadDrawings(new EndLiveUploadCallback(this, model));
        }
    }

    final void showBalanceDialog() {
        // 弹框
        dismissDialog(false);
        // dismissDialog(false) above closes any earlier dialog so that only one is held in the
        // shared dialog field.
        dialog = new ObbelixDialog(this,
                "余额不足",
                "本次答疑将在2分钟后自动断开，同学请把握好时间哦",
                true);
        dialog.show();
        dialog.setSingleButton(true);
        dialog.setConfirmButtonText("好，我知道了");
        dialog.setConfirmButtonListener(new BalanceConfirmListener(this));
    }

    /**
     * 退出答疑
     *
     * @param cancelReason 取消原因
     */
    final void exitLive(final String cancelReason) {
        // With no manager the activity just finishes. CANCEL, END, RECONNECTING and DISCONNECT all
        // go through handleLiveEnd; compareTo returning 0 means the enum values are equal.
        final LiveManager manager = LiveManager.getInstance();
        if (manager == null) {
            finish();
        } else if (LiveManager.LiveStatus.CANCEL.compareTo(manager.getStatus()) == 0
                || LiveManager.LiveStatus.END.compareTo(manager.getStatus()) == 0
                || LiveManager.LiveStatus.RECONNECTING.compareTo(manager.getStatus()) == 0
                || LiveManager.LiveStatus.DISCONNECT.compareTo(manager.getStatus()) == 0) {
            handleLiveEnd(null);
        } else {
            // Waiting states are cancelled with code 2001, while a running or paused session is
            // stopped with code 2002. Every path here except the default shows a loading message,
            // and the reply from the manager continues the exit.
            switch (manager.getStatus()) {
                case TC_WAIT:
                    showLoadingMessage("正在处理数据...");
                    manager.cancelPending(2001,
                            cancelReason);
                    break;
                case TC_FILTER:
                    showLoadingMessage("正在处理数据...");
                    manager.cancelPending(2001,
                            cancelReason);
                    break;
                case TC_LINKED:
                    showLoadingMessage("正在处理数据...");
                    manager.cancelPending(2001,
                            cancelReason);
                    // Marks the cancel so that a later handleLiveEnd call opens the feedback
                    // screen.
                    if (AppSettings.getLiveCancelFeedBack() == 1) {
                        cancelledLive = true;
                    }
                    break;
                case LIVEING:
                case PAUSE:
                    showLoadingMessage("正在处理数据...");
                    manager.stopLive(true, 2002,
                            cancelReason);
                    break;
                default:
                    finish();
            }
        }

    }

    @Override
    public void backListener(View view) {
        // The same event code is logged for the hardware back key in onKeyUp, so both kinds of
        // back lead to one exit flow.
        EventLogger.logUserAction(getApplicationContext(), "101202", null);
        confirmExit();
    }

    @Override
    public void finish() {
        super.finish();
        LiveLog.e("==================== LiveActivity finish =============================");
    }

    /**
     * Needs a non-null question, so only source 2 calls it. It posts subjectId and the question
     * aid to live/getStem on the cached host; StemResponseListener receives the StemBean, and the
     * request goes through the ImageLoader's request queue.
     */
    final void loadStem() {
        final HashMap<String, String> result = new HashMap<String, String>();
        result.put("subjectId", String.valueOf(subjectId));
        result.put("aid", question.getAid());

        BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getCachedHost()
                + "live/getStem", result, StemBean.class,
                new StemResponseListener(this));
        ImageLoader.getInstance(LiveActivity.this).addRequest(request);
    }

    /**
     * Does nothing after the activity is destroyed. showTicket selects the single-button layout;
     * otherwise both buttons are shown. The dialog cannot be cancelled, so the user must press one
     * of the buttons, and the same exit listeners are attached whatever the button labels are.
     */
    final void showConfirmDialog(String title, String content, String canceltip, String confirmTip, boolean showTicket) {
        if (!hasBeenDestroyed()) {
            dismissDialog(false);
            dialog = new ObbelixDialog(LiveActivity.this, title,
                    content, showTicket);
            dialog.show();
            if (showTicket) {
                dialog.setSingleButton(true);
            } else {
                dialog.setCancelButtonVisible(true);
                dialog.setSingleButton(false);
            }
            dialog.setCancelButtonText(canceltip);
            dialog.setConfirmButtonText(confirmTip);
            dialog.setCancelable(false);
            dialog.setConfirmButtonListener(new ExitConfirmListener(this));
            dialog.setCancelButtonListener(new ExitCancelListener(this));
        }
    }

    /**
     * A connected session asks before ending. With no connection and the bottom layout visible,
     * the exit happens with no question asked. Any other state asks whether to cancel the request
     * that is still waiting.
     */
    private void confirmExit() {
        final LiveManager liveManager = LiveManager.getInstance();
        if (liveManager != null && liveManager.isConnected()) {
            showConfirmDialog("真的要结束答疑吗？", "结束后会断开与老师的连接", "取消", "结束", false);
        } else if (bottomLayout.getVisibility() == View.VISIBLE) {
            LiveLog.e("buttomBtn text is " + bottomButton.getText().toString());
            exitLive("超时或异常时点击返回按钮");
        } else {
            showConfirmDialog("取消答疑？", "完成答疑可以送积分兑Q币哦", "再等等", "退出", false);
        }
    }

    /**
     * 根据面板状态修改某个面板的Spring
     *
     * @param spring   需要修改的spring
     * @param expanded 要打开或关闭
     */
    public void setPanelState(Spring spring, boolean expanded) {
        // The spring is first placed at the opposite end, so each call plays the full 0-to-1 or
        // 1-to-0 motion. panelVisible is set first so that updatePanels knows whether reaching 0
        // should hide the views.
        panelVisible = expanded;
        spring.setCurrentValue(expanded ? 0 : 1);
        spring.setEndValue(expanded ? 1 : 0);
    }

    /**
     * Linear mapping from 0..1 to from..to: progress 0.5 with from 200 and to 0 gives 100. Spring
     * overshoot past 1 extrapolates beyond to.
     */
    public float mapRange(float progress, float from, float to) {
        return (float) SpringUtil.mapValueFromRangeToRange(progress, 0, 1, from, to);
    }

    private int measureHeight(View view) {
        // UNSPECIFIED specs make the view report its natural height even while it is invisible or
        // not yet laid out.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * 依数值大小更新各个面板
     *
     * @param value 动画进度
     */
    final void updatePanels(float value) {
        // The camera panel starts twice its height below its resting place and the call panel one
        // height below, so the camera panel travels further. For example, at value 0.5 with both
        // panels 100 px tall, cameraY is 100, callY is 50 and the arrow is rotated by -90 degrees.
        float cameraY = mapRange(value, measureHeight(cameraPanel) * 2, 0);
        float callY = mapRange(value, measureHeight(callPanel), 0);
        float rotation = mapRange(value, 0, -180);
        ViewHelper.setTranslationY(cameraPanel, cameraY);
        ViewHelper.setTranslationY(callPanel, callY);
        ViewHelper.setRotation(arrowView, rotation);
        ViewHelper.setAlpha(panelBgView, value);
        ViewHelper.setAlpha(cameraPanel, value);
        ViewHelper.setAlpha(callPanel, value);
        // Only a collapse that reaches 0 hides the views; an expand begins at 0 with panelVisible
        // true, so its first frame is not hidden.
        if (!panelVisible && value <= 0) {
            cameraPanel.setVisibility(View.INVISIBLE);
            callPanel.setVisibility(View.INVISIBLE);
            panelBgView.setVisibility(View.INVISIBLE);
        }
    }

    private void initSpring() {
        springSystem = SpringSystem.create();
        // Bounciness and speed of 10 give a springy motion; the listener is what receives value
        // updates from the spring.
        panelSpring =
                springSystem.createSpring()
                        .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(10, 10))
                        .addListener(new PanelSpringListener(this));
    }

    final void hidePanel() {
        // Collapses only when both panels are visible; if only one is visible, nothing happens.
        if (callPanel.getVisibility() == View.VISIBLE
                && cameraPanel.getVisibility() == View.VISIBLE) {
            setPanelState(panelSpring, false);
        }
    }

    final void togglePanel(long delayTime) {
        // Clears any earlier auto-hide timer so that it cannot close a panel that is opened again.
        handler.removeMessages(HIDE_CALL_PANEL_MSG);

        if (callPanel.getVisibility() == View.VISIBLE
                || cameraPanel.getVisibility() == View.VISIBLE) {
            hidePanel();
        } else {
            final LiveManager liveManager = LiveManager.getInstance();
            // Panels open only once a LiveManager exists, and they hide themselves after delayTime
            // milliseconds unless toggled again before that.
            if (liveManager != null) {
                cameraPanel.setVisibility(View.VISIBLE);
                callPanel.setVisibility(View.VISIBLE);
                panelBgView.setVisibility(View.VISIBLE);
                setPanelState(panelSpring, true);
                handler.sendEmptyMessageDelayed(HIDE_CALL_PANEL_MSG, delayTime);
            }
        }
    }

    private void openCamera(boolean addTimer) {
        final String path = CacheDirs
                .getCameraTempPath(getApplicationContext());
        final Intent intent = ToastUtil.getCameraIntent(getApplicationContext(), path);
        try {
            // The target path is saved before launching, so onActivityResult can fall back to it
            // when the camera returns no data. Request code 1 matches the check there.
            AppSettings.saveSystemCameraPicPath(
                    getApplicationContext(), path);
            startActivityForResult(intent, 1);
            if (addTimer) {
                // With addTimer, START_CAMERA_MSG follows 2000 ms later; if the launch throws, it
                // is sent at once.
                handler.sendEmptyMessageDelayed(START_CAMERA_MSG,
                        2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(START_CAMERA_MSG);
        }
    }

    /**
     * Creates the manager with this activity's handler and queue, and registers this activity for
     * audio-stream changes, a status listener and the drawing board for remote strokes.
     */
    final void startLive(OrderInfo orderInfo) {
        LiveManager liveManager = LiveManager.create(getApplicationContext(),
                orderInfo, handler, liveHelper);
        liveManager.setAudioStreamListener(this);
        liveManager.setStatusListener(new LiveStatusListener(this));
        liveManager.setBoardCanvas(drawView);

        LiveLog.e("可答疑时长为：" + balance + "s");
    }

    @Override
    public void onAudioStreamChange(int mode) {
        // Mode 0 routes the volume keys to the media stream and mode 1 to the voice-call stream;
        // any other mode leaves the setting as it was.
        if (mode == 0) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
        } else if (mode == 1) {
            setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        }
    }

    private BroadcastReceiver headsetReceiver = new HeadsetNetworkReceiver(this);

    /**
     * Shows the checking state, stops any running monitor so the listener starts fresh, and sets
     * audioChecking before registering soundListener.
     */
    final void checkAudioDevice() {
        LiveLog.e("===============startCheckAudioDevice");
        LiveLog.e("耳机是否插入：" + ((AudioManager) getSystemService(AUDIO_SERVICE)).isWiredHeadsetOn());

        messageView.setCenterImageDrawable(getResources().getDrawable(
                R.drawable.speaking_default));
        messageView
                .setTopTitleText("正在检测音频设备，请稍后...");
        messageView.setBottomTitleText("");
        AudioLevelMonitor.getInstance().forceStop();
        audioChecking = true;
        AudioLevelMonitor.getInstance().registerListener(
                soundListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);

        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obbelix.bangbang.broadcast.live_upload_progress");
        filter.addAction("com.obbelix.bangbang.broadcast.live_upload_success");
        filter.addAction("com.obbelix.bangbang.broadcast.live_upload_faile");
        // These three action strings are the progress, success and failure broadcasts handled by
        // uploadReceiver.
        registerReceiver(uploadReceiver, filter);

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(Intent.ACTION_HEADSET_PLUG);
        filter2.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiverCompat(headsetReceiver, filter2, true);

        liveHelper = new QueueManager();
        liveHelper.setListener(this);
        // Neither a popup nor a pending period has been recorded yet.
        pendingTime = popupTime = -1;

        // For example, src 2 without a "subject" extra gives subjectId -1, so the activity
        // finishes; returning skips all view setup.
        source = getIntent().getIntExtra("src", 3);
        if (source == 0 || source == 1) {
            fid = getIntent().getStringExtra("fid");
            imageUrl = getIntent().getStringExtra("img_url");
            if (fid == null || imageUrl == null) {
                finish();
                return;
            }
        } else if (source == 2) {
            subjectId = getIntent().getIntExtra("subject", -1);
            question = (QuestBean) getIntent().getSerializableExtra("question");
            if (subjectId == -1 || question == null) {
                finish();
                return;
            }
        } else if (source == 3) {
            finish();
            return;
        }

        balance = getIntent().getIntExtra("balance", 0);
        firstOrder = getIntent().getBooleanExtra("is_first_order", false);

        galleryLayout = findViewById(R.id.live_gallery_layout);
        viewPager = (ViewPager) findViewById(R.id.live_viewpager);
        // The adapter receives the images list itself, together with the handler.
        imageAdapter = new LiveImagePagerAdapter(
                getSupportFragmentManager(), images, handler);
        viewPager.setAdapter(imageAdapter);
        viewPager.setOnPageChangeListener(new GalleryPageChangeListener(this));
        promptText = (TextView) findViewById(R.id.live_prompt_message);
        messageView = (LiveMessageView) findViewById(R.id.live_message_view);
        drawView = (ScreenDrawView) findViewById(R.id.live_screenView);
        galleryIndicator = (CircleFlowIndicator) findViewById(R.id.live_gallery_flow_indicator);
        galleryIndicator.setActiveColor(Color.parseColor("#7ED4FF"));
        galleryIndicator.setInactiveColor(Color.parseColor("#FFFFFF"));
        connectionStatusText = (TextView) findViewById(R.id.live_connection_status);
        bottomLayout = findViewById(R.id.skin_live_buttom_layout);
        bottomButton = (Button) findViewById(R.id.skin_live_buttom_btn);

        bottomPanel = findViewById(R.id.live_buttom_panel);
        panelBgView = findViewById(R.id.live_panel_bg);

        callPanel = findViewById(R.id.live_panel_call);
        timeCountText = (TextView) findViewById(R.id.live_buttom_timecount);
        findViewById(R.id.live_buttom_cancel)
                .setOnClickListener(this);
        cameraPanel = findViewById(R.id.live_panel_camera);
        findViewById(R.id.live_buttom_camera)
                .setOnClickListener(this);
        arrowView = (ImageView) findViewById(R.id.live_panel_arrow);

        folderPanel = findViewById(R.id.live_panel_folder);
        folderPanel.setOnClickListener(new FolderClickListener(this));

        arrowBgView = (ImageView) findViewById(R.id.live_panel_arrow_bg);
        bottomButton.setOnClickListener(this);

        // Volume keys control media volume until onAudioStreamChange picks another stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Starts the audio pre-check through the handler once all views are bound.
        handler.sendEmptyMessage(PRECHECK_VOICE_MSG);

        // Must run before togglePanel or hidePanel is used, because both use panelSpring.
        initSpring();
    }

    final void setArrowBackground(boolean enabled) {
        if (enabled) {
            arrowBgView.setBackgroundResource(R.drawable.zhibo_panel_circle);
        } else {
            arrowBgView.setBackgroundResource(R.drawable.zhibo_panel_circle2);
        }
    }


    /**
     * 把第一个数字到最后一个数字之间的文字变色
     */
    final SpannableString highlightNumbers(String text) {
        // Colors the range from the first digit to the last one with skinDigitsColor. For "Rest 12
        // min" the span covers indexes 5 to 6, that is "12"; for "a1b2c" it covers "1b2". A null
        // input returns null, and text with no digit or an empty string gets no span.
        SpannableString ss = null;
        if (text != null) {
            ss = new SpannableString(text);
            int startIndex = 0;
            int endIndex = text.length() - 1;
            while (startIndex < text.length()) {
                char startChar = text.charAt(startIndex);
                if (startChar >= '0' && startChar <= '9') {
                    break;
                }
                startIndex++;
            }
            while (endIndex > 0) {
                char e = text.charAt(endIndex);
                if (e >= '0' && e <= '9') {
                    break;
                }
                endIndex--;
            }
            if (startIndex <= endIndex) {
                ForegroundColorSpan fcs = new ForegroundColorSpan(skinDigitsColor);
                ss.setSpan(fcs, startIndex, endIndex + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return ss;
    }


    /**
     * 开启检测录音信息
     */
    public boolean audioChecking = true;


    final void sendQuestion() {
        // Listens for call state and signal strength changes until onDestroy stops it.
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        tm.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE
                | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        messageView.setCenterImageDrawable(getResources().getDrawable(
                R.drawable.speaking_default));
        messageView.setTopTitleText(getString(R.string.live_question_sending));
        messageView.setBottomTitleText("");

        final OrderInfo info;
        // Photo sources send the file id and image url, while other sources send the question aid,
        // show a type-4 placeholder and load its stem.
        if (source == 0 || source == 1) {
            info = new OrderInfo(source, fid, imageUrl, firstOrder, balance);
            addImage(new LiveImage(fid, imageUrl,
                    0));
        } else {
            info = new OrderInfo(source, question.getAid(), firstOrder, balance);
            addImage(new LiveImage(question.getAid(), null, null, 4));
            loadStem();
        }
        startLive(info);
    }

    /**
     * Resets the timing fields, then only goes further if a manager exists. It rebuilds the image
     * list from the first question, stops the audio monitor and posts DelayedRestartTask one
     * second later.
     */
    final void restartQuestion() {
        // 清空所有信息
        pendingTime = -1;
        popupTime = -1;
        started = false;
        final LiveManager liveManager = LiveManager.getInstance();
        if (liveManager != null) {
            images.clear();
            if (source == 0 || source == 1) {
                // The image url now comes from the manager rather than from the launch extras.
                addImage(new LiveImage(fid, liveManager.getImageUrl(), 0));
            } else if (source == 2) {
                if (draftImageUrl != null && draftImageText != null) {
                    addImage(new LiveImage(question.getAid(), draftImageUrl,
                            draftImageText, 6));
                } else {
                    addImage(new LiveImage(question.getAid(), null, null,
                            4));
                    loadStem();
                }
            }
            AudioLevelMonitor.getInstance().forceStop();
            handler.postDelayed(new DelayedRestartTask(this), 1000);
        }
    }

    @Override
    public void onDestroy() {
        // Teardown: the guide dialog is closed, and pending handler work is dropped so delayed
        // hides, restarts or camera messages never run on a destroyed activity. The drawing view
        // is released, both receivers and the phone listener are removed, and the audio monitor,
        // the queue and the manager are stopped.
        super.onDestroy();
        if (audioGuideDialog != null && audioGuideDialog.isShowing()) {
            audioGuideDialog.close(false);
        }
        audioGuideDialog = null;
        LiveLog.e("==================== LiveActivity onDestroy =============================");
        handler.removeCallbacksAndMessages(null);
        if (drawView != null) {
            drawView.release();
        }
        unregisterReceiver(uploadReceiver);
        unregisterReceiverCompat(headsetReceiver, true);
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        tm.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        AudioLevelMonitor.getInstance().forceStop();
        liveHelper.clear();
        LiveManager manager = LiveManager.getInstance();
        if (manager != null) {
            manager.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LiveLog.e("==================== LiveActivity onPause =============================");
    }

    @Override
    public void onResume() {
        super.onResume();
        LiveLog.e("==================== LiveActivity onResume =============================");
    }

    @Override
    protected void onStart() {
        super.onStart();
        LiveLog.e("==================== LiveActivity onStart =============================");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LiveLog.e("==================== LiveActivity onStop =============================");
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is consumed here so the confirmation flow replaces the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventLogger.logUserAction(getApplicationContext(), "101202", null);

            confirmExit();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    private void addImage(LiveImage image) {
        // The adapter is notified before the pager moves to the new last page, so the pager
        // already knows the new count when it switches; the indicator is then resized and moved to
        // the same index.
        images.add(image);
        imageAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(images.size() - 1);
        galleryIndicator.setCount(viewPager, images.size());
        setGalleryIndex(images.size() - 1);


    }

    final void showPopup(Message msg) {
        // Recorded even when msg is null, in which case no dialog is shown.
        popupTime = new Date().getTime();

        if (msg != null) {

            Bundle data = msg.getData();
            if (data != null) {
                // Title, content and button text come from the message bundle; the dialog uses the
                // ticket layout with one button and a ticket icon.
                String popupTitle = data.getString("popupTitle");
                String popupContent = data.getString("popupContent");
                String popupButton = data.getString("popupButton");

                dismissDialog(false);
                dialog = new ObbelixDialog(LiveActivity.this,
                        popupTitle,
                        popupContent, true);
                dialog.show();
                dialog.setSingleButton(true);
                dialog.setConfirmButtonText(popupButton);
                dialog.setIcon(R.drawable.alert_view_ticket);
                dialog.setConfirmButtonListener(new PopupConfirmListener(this));
            }
        }
    }

    final void showAudioAuthGuide() {
        // The dialog is built once and then reused. Its page url carries the device manufacturer
        // and model; if formatting fails, the url is kept with its placeholders unfilled.
        if (!hasBeenDestroyed()) {
            if (audioGuideDialog == null) {
                String url = ServerUrlHelper.getCachedHost()
                        + "h5/audioAuth.html?brand=%s&model=%s";
                String band = Build.MANUFACTURER;
                String model = Build.MODEL;
                try {
                    url = String.format(url, band, model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LiveLog.e("AudioErrorGuideActivity" + " url:" + url);
                audioGuideDialog = new ObbelixWebViewDialog(this,
                        null, url, false);
                audioGuideDialog.setOnDismissListener(new AudioGuideDismissListener(this));
            }

            audioGuideDialog.show();
        }
    }

    final void showPrompt(String text) {
        promptText.setVisibility(View.VISIBLE);
        // The prompt text is parsed as HTML, so it may carry markup.
        promptText.setText(Html.fromHtml(text));
    }

    final void hidePrompt() {
        promptText.setVisibility(View.GONE);
    }

    final void hideBottomPanel() {
        bottomPanel.setVisibility(View.GONE);
    }

    final void setGalleryIndex(int position) {
        galleryIndicator.setSelection((View) viewPager, position);
    }

    @Override
    public void onHeadChanged(final QueueManager.QueueItem item) {
        // Posts the update to the UI thread, whichever thread the queue calls this from.
        runOnUiThread(new QueueHeadUpdater(this, item));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skin_live_buttom_btn:
                // The action depends on the current button label: either of the two restart labels
                // resets the screen and calls restartQuestion, and any other label exits. Only the
                // first label logs event 101203.
                final String text = bottomButton.getText().toString();
                if ("重新提问".equals(text) || "更换老师".equals(text)) {
                    if ("重新提问".equals(text)) {
                        EventLogger.logUserAction(getApplicationContext(), "101203", null);
                    }
                    titleBar.setVisibility(View.VISIBLE);
                    galleryLayout.setVisibility(View.GONE);
                    hideBottomPanel();
                    messageView.setCenterImageDrawable(getResources().getDrawable(
                            R.drawable.speaking_default));
                    messageView.setBottomTitleText("");
                    messageView
                            .setTopTitleText("问题发送中，一大波老师正在赶来");
                    hidePrompt();
                    drawView.setVisibility(View.INVISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    restartQuestion();
                } else {
                    LiveLog.e("click cancel btn exitLive");
                    exitLive("点击返回按钮");
                }
                break;
            case R.id.live_buttom_cancel:
                // The event code logged depends on whether a session is connected; both cases then
                // go through confirmExit.
                if (LiveManager.getInstance() != null && LiveManager.getInstance().isConnected()) {
                    EventLogger.logUserAction(getApplicationContext(), "101208", null);
                } else {
                    EventLogger.logUserAction(getApplicationContext(), "101204", null);
                }
                confirmExit();
                break;
            case R.id.live_buttom_camera:
                if (LiveManager.getInstance() != null && LiveManager.getInstance().isConnected()) {
                    EventLogger.logUserAction(getApplicationContext(), "101209", null);
                } else {
                    EventLogger.logUserAction(getApplicationContext(), "101205", null);
                }
                // At 10 or more images no new photo can be added; otherwise the system camera or
                // the in-app CameraActivity is used, depending on the setting.
                if (images.size() >= 10) {
                    ToastUtil.showToast(getApplicationContext(),
                            "本次答疑的问题已达上限");
                } else if (AppSettings
                        .isSystemCameraEnabled(getApplicationContext())) {
                    // 调用系统相机
                    openCamera(true);
                } else {
                    Intent intent = new Intent(LiveActivity.this,
                            CameraActivity.class);
                    intent.putExtra("live_order_id", orderId);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the result of the request sent by openCamera. The returned data string is used
        // first; otherwise the saved path is read and then cleared. A non-empty path opens
        // ImagePublishActivity with picture type 2 and the order id, and an empty one shows a
        // toast.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // 获取缓存文件路径
                String mFilePath = null;
                if (data != null) {
                    mFilePath = data.getDataString();
                }
                if (mFilePath == null) {
                    mFilePath = AppSettings
                            .getSystemCameraPicPath(getApplicationContext());
                    AppSettings.saveSystemCameraPicPath(
                            getApplicationContext(), null);
                }
                if (StringUtils.isNotEmpty(mFilePath)) {
                    Intent intent = new Intent(LiveActivity.this,
                            ImagePublishActivity.class);
                    intent.putExtra("pic_url", mFilePath);
                    intent.putExtra("live_order_id", orderId);
                    intent.putExtra("pic_type", 2);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(getApplicationContext(),
                            R.string.tips_user_system_camera);
                }
            }
        }
    }

    @Override
    public boolean supportsSkin() {
        return true;
    }

    @Override
    public boolean applySkin() {
        if (!super.applySkin()) {
            return false;
        }
        // Of the skin attributes, only "skin_digits" is read here, to set the color used by
        // highlightNumbers.
        List<PageCache.SkinAttr> attrs = getSkinViews();
        if (attrs != null) {
            SkinManager skinManager = SkinManager.getInstance(getApplicationContext());
            for (PageCache.SkinAttr attr : attrs) {
                if ("skin_digits".equals(attr.name)) {
                    skinDigitsColor = skinManager.getColor(attr.value);
                }
            }
        }
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent may carry an UploadImageTask in the "upload_bean" extra. Intents without
        // one are ignored.
        if (intent != null) {
            UploadImageTask task = (UploadImageTask) intent
                    .getSerializableExtra("upload_bean");
            if (task != null) {
                // The picked image is shown as type 11 before its upload starts, so progress
                // broadcasts can find it by the task id.
                LiveImage image = new LiveImage(task.getTaskId(), task.getImagePath(), 11);
                image.setUploadTask(task);
                addImage(image);
                handleUpload(task);
            }
        }
    }

}
