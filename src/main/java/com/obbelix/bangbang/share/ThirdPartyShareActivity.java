/*
 * Screen that lists four share targets: QQ friends, Qzone, WeChat friends and Moments. Their texts
 * and reward states come from the heartbeat's share switch when one exists. startShare asks
 * ShareTargetFactory for a platform and hands it a ShareRequest with this activity as listener.
 * The platform then reports back through onShareSuccess, onShareError and onShareCancel, which
 * post messages to the main-thread handler and log an event. For Qzone and Moments, onShareSuccess
 * also reports the channel to the server while the reward is unclaimed. onActivityResult marks a
 * reward as claimed, and onDestroy purges handler messages, unregisters the receiver and clears
 * the factory.
 */
package com.obbelix.bangbang.share;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.adapter.ThirdPartyShareAdapter;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.EventLogger;
import com.obbelix.bangbang.common.SharedPrefs;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.ShareStatus;
import com.obbelix.bangbang.model.ShareSwitch;
import com.obbelix.bangbang.service.HeartBeatService;
import com.obbelix.bangbang.share.config.ShareTargetFactory;
import com.obbelix.bangbang.share.model.ShareChannel;
import com.obbelix.bangbang.share.model.ShareData;
import com.obbelix.bangbang.share.model.ShareItem;
import com.obbelix.bangbang.share.platform.ShareListener;
import com.obbelix.bangbang.share.platform.SharePlatform;
import com.obbelix.bangbang.share.platform.ShareRequest;
import com.obbelix.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThirdPartyShareActivity extends TitleBarActivity implements ShareListener {
    private ListView listView;

    ThirdPartyShareAdapter shareAdapter;

    /**
     * onCreate fixes the order: 0 QQ, 1 Qzone, 2 WeChat friends, 3 Moments. onShareSuccess and
     * onActivityResult read items by these indices.
     */
    List<ShareItem> shareItems = new ArrayList();

    /**
     * Bound to the main looper, so its messages are handled on the UI thread whichever thread
     * posts them. Message 10002 carries display text in obj, and 10001 is queued empty 500 ms
     * after a cancel; onDestroy purges both codes.
     */
    private Handler handler = new ThirdPartyShareHandler(this, Looper.getMainLooper());

    /**
     * Receives the share-switch broadcast. It is registered in onCreate before this activity sends
     * that same broadcast, and unregistered in onDestroy.
     */
    private BroadcastReceiver switchReceiver = new ShareSwitchReceiver(this);

    private void onRefresh() {
        Map<String, String> params = new HashMap<String, String>();
        // Sends an empty parameter map; the reply is parsed as ShareStatus and delivered to
        // ShareStatusListener, and the request is queued through the shared ImageLoader instance.
        BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl("1000064"), params, ShareStatus.class, new ShareStatusListener(this));

        ImageLoader.getInstance(this.getApplicationContext()).addRequest(request);
    }


    /**
     * Only called from onShareSuccess: "0" for Qzone and "1" for Moments, and only while that
     * item's apply status is NO.
     */
    private void reportShareChannel(String channel) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("shareChannel", channel);
        // ShareApplyListener receives the reply together with the same channel code.
        BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl("1000062"), params, BBObject.class, new ShareApplyListener(this, channel));

        ImageLoader.getInstance(this.getApplicationContext()).addRequest(request);
    }

    @Override
    public void onShareCancel(SharePlatform platform, int action) {
        String message = ShareChannel.getPlatformName(platform.getChannelType()) + "分享已取消";
        Message messageObj = handler.obtainMessage(10002);
        messageObj.obj = message;
        handler.sendMessage(messageObj);
        // An empty 10001 follows the text message 500 ms later.
        handler.sendEmptyMessageDelayed(10001, 500);
    }

    @Override
    public void onShareError(SharePlatform platform, int action, Throwable t) {
        t.printStackTrace();

        // Exceptions are recognised by simple class name only. The three WeChat names give a "no
        // WeChat client" text, the QQ name gives a "no QQ client" text, and anything else gives
        // "<platform> share failed".
        String exceptionName = t.getClass().getSimpleName();

        String message;
        if (("WechatClientNotExistException".equals(exceptionName)) || ("WechatTimelineNotSupportedException".equals(exceptionName)) || ("WechatFavoriteNotSupportedException".equals(exceptionName)))
            message = "没有检测到微信客户端";
        else if ("QQClientNotExistException".equals(exceptionName))
            message = "没有检测到QQ客户端";
        else
            message = ShareChannel.getPlatformName(platform.getChannelType()) + "分享失败";
        Message messageObj = handler.obtainMessage(10002);
        messageObj.obj = message;
        handler.sendMessage(messageObj);
    }

    @Override
    public void onShareSuccess(SharePlatform platform, int action, HashMap<String, Object> differentData) {
        String message = ShareChannel.getPlatformName(platform.getChannelType()) + "分享成功";
        Message messageObj = handler.obtainMessage(10002);
        messageObj.obj = message;
        handler.sendMessage(messageObj);

        // i is the index logged with the event: QQ 1, Qzone 2, Wechat 3, WechatTimeLine 4, and any
        // other name 0. The starting 1 is overwritten in every branch.
        int i = 1;
        if ("QQ".equals(platform.getName())) {
            i = 1;
        } else if ("Qzone".equals(platform.getName())) {
            ShareItem item = shareItems.get(1);
            i = 2;

            // Enum compareTo returns 0 only for the same constant, so the report goes out exactly
            // when the Qzone row is still NO; an APPLYED row skips it.
            if (ShareItem.ApplyStatus.NO.compareTo(item.getApplyStatus()) == 0)
                reportShareChannel("0");
        } else if ("Wechat".equals(platform.getName())) {
            i = 3;
        } else if ("WechatTimeLine".equals(platform.getName())) {
            ShareItem item = shareItems.get(3);
            i = 4;

            // Same rule for the Moments row at index 3, reported with channel code "1".
            if (ShareItem.ApplyStatus.NO.compareTo(item.getApplyStatus()) == 0)
                reportShareChannel("1");
        } else {
            i = 0;
        }
        Map<String, String> params = new HashMap<String, String>();
        // type is always "1" from this screen, and index tells the platforms apart.
        params.put("type", "1");
        params.put("index", String.valueOf(i));
        EventLogger.logEvent(getApplicationContext(), "shareFriendsApp", params);
    }

    public void startShare(ShareData content, ShareChannel platform) {
        if (content == null) {
            ToastUtil.showToast(getApplicationContext(), "分享数据有误");
            return;
        }

        // Only channel types 1 through 6 pass; the four rows on this screen use 1 to 4.
        if ((platform == null) || (platform.type <= 0) || (platform.type >= 7)) {
            ToastUtil.showToast(getApplicationContext(), "无效类型");
            return;
        }

        SharePlatform target = ShareTargetFactory.createPlatform(this, platform);
        // When the factory returns null, the attempt ends without any message.
        if (target == null)
            return;
        // This activity goes into the request as its ShareListener, which routes the outcome back
        // to the callbacks above; shareBySdk receives the request before openShare is called with
        // the same content.
        ShareRequest task = new ShareRequest(target, this, content);
        target.shareBySdk(task);
        target.openShare(content);
    }

    @Override
    public boolean applySkin() {
        // If the base skin step fails, the list and adapter are left untouched and false is
        // returned.
        if (!super.applySkin()) {
            return false;
        }

        ((ListView) findViewById(R.id.skin_thirdparty_share_list_view)).setDividerHeight(1);

        // Guards the period before onCreate assigns the adapter.
        if (shareAdapter != null) {
            shareAdapter.applyTheme(this.getSkinViews());
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 10000 with RESULT_OK (-1) counts. A platform_type of 2 selects the Qzone
        // row at index 1 and 4 selects the Moments row at index 3; any other value, including the
        // default -1, leaves applyShareItem null and changes nothing.
        if ((requestCode == 10000) && (resultCode == -1)) {
            int type = data.getIntExtra("platform_type", -1);
            ShareItem applyShareItem = null;
            ShareItem shareItem;
            if (2 == type) {
                shareItem = shareItems.get(1);
                applyShareItem = shareItem;
            }

            if (4 == type) {
                shareItem = shareItems.get(3);
                applyShareItem = shareItem;
            }

            if (applyShareItem != null) {
                // Marking the row APPLYED stops later Qzone or Moments successes from calling
                // reportShareChannel; the row text then reads that a 5-yuan red packet was
                // received.
                applyShareItem.setApplyStatus(ShareItem.ApplyStatus.APPLYED);
                applyShareItem.setApplyText("已领取5元红包");
                shareAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thirdparty_share_fragment);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obbelix.bangbang.broadcast.thirdparty_share_switch");
        // The receiver is registered before onCreate ends by sending this very action, so this
        // screen also gets its own broadcast.
        registerReceiver(switchReceiver, filter);

        listView = ((ListView) findViewById(R.id.skin_thirdparty_share_list_view));
        // The title text1 always comes from resources; only text2, text3, url and the two reward
        // statuses can come from the switch.
        String text1 = getString(R.string.share_title);
        String text2 = getString(R.string.share_qq_text);
        String text3 = getString(R.string.share_wx_text);
        String url = "";
        // Without a switch, both Qzone and Moments start with reward status 0.
        int btn1 = 0;
        int btn2 = 0;
        ShareSwitch shareCfg = HeartBeatService.getShareSwitch();

        // Server-side share settings override the built-in texts
        if (shareCfg != null) {
            text2 = shareCfg.getQqText();
            text3 = shareCfg.getWxText();
            url = shareCfg.getShareUrl();
            btn1 = shareCfg.getQzoneRewardStatus();
            btn2 = shareCfg.getTimelineRewardStatus();
        }

        // Each row's first argument is 1 to 4, the same numbers onActivityResult checks. QQ and
        // Qzone share one fixed link and the WeChat pair shares another, url comes from the
        // switch, and the last argument is 0 for both friend rows.
        ShareItem shareItem1 = new ShareItem(1, R.drawable.qq, "分享给QQ好友", text1, text2, "http://www.studyapp.example/marketing/download.html", url, 0);
        ShareItem shareItem2 = new ShareItem(2, R.drawable.qzone, "分享到QQ空间", text1, text2, "http://www.studyapp.example/marketing/download.html", url, btn1);
        ShareItem shareItem3 = new ShareItem(3, R.drawable.wechat, "分享给微信好友", text1, text3, "http://www.studyapp.example/marketing/weixin.html", url, 0);
        ShareItem shareItem4 = new ShareItem(4, R.drawable.friend, "分享到朋友圈", text1, text3, "http://www.studyapp.example/marketing/weixin.html", url, btn2);
        shareItems.add(0, shareItem1);
        shareItems.add(1, shareItem2);
        shareItems.add(2, shareItem3);
        shareItems.add(3, shareItem4);
        shareAdapter = new ThirdPartyShareAdapter(getApplicationContext(), handler, shareItems);
        listView.setAdapter(shareAdapter);
        shareAdapter.applyTheme(getSkinViews());
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(new ThirdPartyShareClickListener(this));

        // Opening the screen fetches the share status, stores false under thirdparty_share in
        // common_prefs, and then broadcasts the switch action so that receivers, this one
        // included, see the new value.
        onRefresh();
        SharedPrefs.putBoolean("common_prefs", "thirdparty_share", false);
        sendBroadcast(new Intent("com.obbelix.bangbang.broadcast.thirdparty_share_switch"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Purges pending 10001 and 10002 messages so that none is handled after the activity is
        // gone.
        if (handler != null) {
            handler.removeMessages(10001);
            handler.removeMessages(10002);
        }
        unregisterReceiver(switchReceiver);
        ShareTargetFactory.clear();
    }
}
