/*
 * Shows a grid of share targets at the bottom of the screen and carries out a share to the chosen
 * platform. Each constructor fills the items list, either from a CommShareModel's sorted entries
 * or from the bits set in a ShareModel's channel mask, and then setupGrid binds the list through
 * ShareItemAdapter. share picks an SDK target from ShareTargetFactory, or sends an SMS intent for
 * type 6, and then logs the action. The PlatformActionListener methods forward results to any
 * ShareListener and post a runnable carrying the message to the main thread. Cancelling releases
 * ShareTargetFactory, and applySkin reloads the title colour each time the dialog attaches to a
 * window.
 */
package com.obbelix.bangbang.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.common.EventLogger;
import com.obbelix.bangbang.model.CommShareModel;
import com.obbelix.bangbang.share.config.ShareTargetFactory;
import com.obbelix.bangbang.share.model.ShareData;
import com.obbelix.bangbang.share.model.ShareItem;
import com.obbelix.bangbang.share.model.ShareModel;
import com.obbelix.bangbang.share.model.ShareChannel;
import com.obbelix.bangbang.share.platform.PlatformActionListener;
import com.obbelix.bangbang.share.platform.SharePlatform;
import com.obbelix.bangbang.share.platform.ShareRequest;
import com.obbelix.bangbang.skin.PageCache;
import com.obbelix.bangbang.skin.SkinManager;
import com.obbelix.bangbang.views.GridViewWithDivider;
import com.obbelix.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BottomShareDialog extends Dialog implements View.OnClickListener, PlatformActionListener {

    Activity activity;
    private String cancelMessage = null;

    public static interface ShareListener {
        void onShareCancel(SharePlatform platform, int request);

        void onShareError(SharePlatform platform, int request, Throwable throwable);

        void onShareStart(SharePlatform platform);

        void onShareSuccess(SharePlatform platform, int request, HashMap<String, Object> data);
    }


    private GridViewWithDivider gridView;
    private View contentView;
    private int titleColor;
    private ShareListener listener;
    /**
     * Each flag is a single bit tested against ShareModel.getChannel(). For example, a channel of
     * 10 sets flagQq (2) and flagWechat (8), which gives items of type 1 and type 3 in that order.
     */
    private final int flagQzone = 1;
    private final int flagQq = 1 << 1;
    private final int flagWechatTimeline = 1 << 2;
    private final int flagWechat = 1 << 3;
    private final int flagSms = 1 << 4;
    private final int flagSinaWeibo = 1 << 5;
    /**
     * shareType is added to the action model to form the logged v1 value, and shareSource is
     * logged as v2.
     */
    private int shareType;
    private String shareSource;
    private String successMessage = null;
    List<ShareItem> items = new ArrayList<ShareItem>();
    private ShareItemAdapter adapter;

    public BottomShareDialog(Activity context, CommShareModel content) {
        super(context, R.style.BottomUpDialog);
        initView(context);
        shareType = content.getSrcType();
        shareSource = "-1";
        if (content != null) {
            // CommShareItem has to be Comparable for this sort, and items are added in the sorted
            // order.
            Collections.sort(content.getItems());
            for (CommShareModel.CommShareItem commItem : content.getItems()) {
                com.obbelix.bangbang.share.model.SharePlatform platformType = commItem.getPlatformType();
                ShareItem item = new ShareItem(platformType.type, platformType.iconRes, platformType.name,
                        commItem.getTitle(), commItem.getContent(), commItem.getShareUrl(), commItem.getImgUrl(), 0);
                item.setRemark(commItem.getExtra());
                items.add(item);
            }
        }
        setupGrid();
    }

    public BottomShareDialog(Activity context, ShareModel content) {
        super(context, R.style.BottomUpDialog);
        initView(context);
        shareType = content.getSrcType();
        // A null activity id is logged as "-1", the same value the CommShareModel constructor
        // always uses.
        shareSource = content.getActId() == null ? "-1" : content.getActId();

        String title = content.getTitle();
        String text = content.getContent();
        String targetUrl = content.getShareUrl();
        String imageUrl = content.getImgUrl();
        int channel = content.getChannel();
        // The order of these checks, not the order of the bits, fixes the grid order, with item
        // types 1 to 6 in sequence.
        if ((channel & flagQq) > 0) {
            items.add(new ShareItem(1, R.drawable.share_qq, "QQ好友", title, text, targetUrl,
                    imageUrl, 0));
        }
        if ((channel & flagQzone) > 0) {
            items.add(new ShareItem(2, R.drawable.share_qzone, "QQ空间", title, text, targetUrl,
                    imageUrl, 0));
        }
        if ((channel & flagWechat) > 0) {
            items.add(new ShareItem(3, R.drawable.share_wechat, "微信好友", title, text, targetUrl,
                    imageUrl, 0));
        }
        if ((channel & flagWechatTimeline) > 0) {
            items.add(new ShareItem(4, R.drawable.share_wechat_timeline, "微信朋友圈", title,
                    text, targetUrl, imageUrl, 0));
        }
        if ((channel & flagSinaWeibo) > 0) {
            items.add(new ShareItem(5, R.drawable.share_sina_weibo, "新浪微博", title, text,
                    targetUrl, imageUrl, 0));
        }
        if ((channel & flagSms) > 0) {
            items.add(new ShareItem(6, R.drawable.share_sms, "手机短信", title, text, targetUrl,
                    imageUrl, 0));
        }
        setupGrid();
    }

    /**
     * @desc 初始化页面
     */
    private void initView(Activity context) {
        activity = context;
        // The view is set as content before findViewById runs, which lets the grid lookup at the
        // end resolve inside this dialog.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_share_dialog, null);
        this.setContentView(contentView);
        this.setCanceledOnTouchOutside(true);

        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();

        // Copying the current attributes first keeps the window's other settings, so only the
        // width and height change.
        lp.copyFrom(window.getAttributes());
        /** 设置对话框宽度为屏幕宽度 */
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        /** 高度根据内容自适应 */
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        gridView = (GridViewWithDivider) this.findViewById(R.id.skin_share_dialog_grid);
    }

    private void sendSms(ShareData data) {
        // The recipient comes from ShareData's tag, and the body comes from its getImageUrl value.
        Uri smsToUri = Uri.parse("smsto:" + data.getTag());
        Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
        intent.putExtra("sms_body", data.getImageUrl());
        activity.startActivity(intent);
    }

    private void setupGrid() {
        // The grid has at most four columns, so six items wrap into a row of four and a row of
        // two; an empty list gives zero columns.
        gridView.setNumColumns(items.size() > 4 ? 4 : items.size());
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new ShareItemAdapter();
        gridView.setAdapter(adapter);
        // 255 * 3 / 5 is 153, which draws the dividers at about 60% opacity.
        gridView.setDividerAlpah(255 * 3 / 5);
        gridView.setOnItemClickListener(new ShareItemClickListener(this));
        // Only the cancel button is wired here; taps on grid cells go to ShareItemClickListener.
        this.findViewById(R.id.skin_share_dialog_cancel).setOnClickListener(this);
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void onShareCancel(SharePlatform platform, int request) {
        if (listener != null) {
            listener.onShareCancel(platform, request);
        }
        // Posting to the main looper lets this callback itself run on any thread.
        Handler handler = new Handler(Looper.getMainLooper());
        // A message set through setCancelMessage replaces the default text, which is the platform
        // name followed by a fixed suffix.
        final String message = cancelMessage == null ? ShareChannel.getPlatformName(platform.getChannelType())
                + "分享已取消" : cancelMessage;

        handler.post(new ToastDismissRunnable(this, message));
    }

    @Override
    public void onShareError(SharePlatform platform, int shareIndex, final Throwable throwable) {
        if (listener != null) {
            listener.onShareError(platform, shareIndex, throwable);
        }
        throwable.printStackTrace();
        final String message;
        // Matching on simple class names lets these exception types be recognised from any
        // package. The three WeChat names share one message, and QQClientNotExistException has its
        // own.
        String className = throwable.getClass().getSimpleName();
        if ("WechatClientNotExistException".equals(className) || "WechatTimelineNotSupportedException".equals(className)
                || "WechatFavoriteNotSupportedException".equals(className)) {
            message = "同学你还没有安装微信哦";
        } else if ("QQClientNotExistException".equals(className)) {
            message = "同学你还没有安装QQ哦";
        } else {
            message = ShareChannel.getPlatformName(platform.getChannelType()) + "分享失败";
        }
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new ToastDismissAltRunnable(this, message));
    }

    @Override
    public void onShareSuccess(SharePlatform platform, int shareIndex, HashMap<String, Object> data) {
        if (listener != null) {
            listener.onShareSuccess(platform, shareIndex, data);
        }
        final String message = successMessage == null ? ShareChannel.getPlatformName(platform.getChannelType())
                + "分享成功" : successMessage;

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ToastDismissExtraRunnable(this, message));
    }

    /**
     * @desc 分享
     */
    public void share(ShareData data, ShareChannel platform) {
        if (data == null) {
            ToastUtil.showToast(this.activity, "分享数据有误");
            return;
        }
        // Only types 1 to 6 get past this check; 0, negative values and 7 or above show a toast
        // and return.
        if (platform == null || platform.type <= 0 || platform.type >= 7) {
            ToastUtil.showToast(this.activity, "无效类型");
            return;
        }
        SharePlatform target = null;
        int actionModel = 0;
        // Types 1 to 4 keep their number as the action model, but 5 and 6 swap: type 6 (SMS)
        // becomes 5 and type 5 becomes 6.
        if (1 == platform.type) {
            target = ShareTargetFactory.create(activity, platform);
            actionModel = 1;
        } else if (2 == platform.type) {
            target = ShareTargetFactory.create(activity, platform);
            actionModel = 2;
        } else if (3 == platform.type) {
            target = ShareTargetFactory.create(activity, platform);
            actionModel = 3;
        } else if (4 == platform.type) {
            target = ShareTargetFactory.create(activity, platform);
            actionModel = 4;
        } else if (6 == platform.type) {
            // 短信分享不经过 SDK
            target = null;
            actionModel = 5;
        } else if (5 == platform.type) {
            target = ShareTargetFactory.create(activity, platform);
            actionModel = 6;
        }

        // An SDK type whose factory call returns null skips this whole block, including the
        // logging and onShareStart.
        if (target != null || actionModel == 5) {


            if (target != null) {
                // The request is built with this dialog as its listener argument before openShare
                // is called with the same data.
                target.shareBySdk(new ShareRequest(target, this, data));
                target.openShare(data);
            } else if (actionModel == 5) {
                sendSms(data);
            }
            Map<String, String> extras = new HashMap<String, String>();
            // v1 is the sum of the action model and the share type, so action model 3 with share
            // type 10 logs "13"; different pairs can produce the same sum.
            extras.put("v1", String.valueOf(actionModel + shareType));
            extras.put("v2", shareSource);
            EventLogger.logUserAction(activity, "101168", extras);

            if (listener != null) {
                // For SMS the listener receives null as the target.
                listener.onShareStart(target);
            }

        }
    }

    @Override
    public void show() {
        super.show();
    }

    public void setSuccessMessage(String successMessage) {
        this.successMessage = successMessage;
    }

    public boolean applySkin() {
        if (!canApplySkin()) {
            return false;
        }
        // Skin attributes are looked up by this class's simple name within the inflated content
        // view, and only titleTextColor is used.
        List<PageCache.SkinAttr> skins = PageCache.collectSkinViews(this.getContext(), this.getClass().getSimpleName(), contentView);
        if (skins != null) {
            SkinManager sm = SkinManager.getInstance(activity);
            for (PageCache.SkinAttr attr : skins) {
                if ("titleTextColor".equals(attr.name)) {
                    this.titleColor = sm.getColor(attr.value);
                }
            }
        }
        // Refreshing the adapter makes getView run again, which applies the new titleColor to
        // every label.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        return true;
    }

    public void setCancelMessage(String cancelMessage) {
        this.cancelMessage = cancelMessage;
    }

    public boolean canApplySkin() {
        return true;
    }

    @Override
    public void cancel() {
        super.cancel();
        // Because cancel is overridden, the factory release runs on every cancel path, including
        // the cancel button, touches outside the dialog and BaseShareFragment's dismissal.
        ShareTargetFactory.release();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applying the skin here runs it on each attach, after either constructor has already
        // built the adapter.
        applySkin();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skin_share_dialog_cancel:
                this.cancel();
                break;
            default:
                break;
        }
    }

    class ShareItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            View v = view;
            // A fresh view is inflated on every call and the recycled view is ignored, so each
            // label picks up the current titleColor.
            v = LayoutInflater.from(activity).inflate(R.layout.view_share_dialog_item, null);
            TextView tv = (TextView) v.findViewById(R.id.skin_share_dialog_item_title);
            ImageView img = (ImageView) v.findViewById(R.id.share_dialog_item_icon);
            ShareItem item = items.get(position);
            img.setImageResource(item.getIconId());
            tv.setText(item.getTitle());
            tv.setTextColor(titleColor);
            return v;
        }
    }
}
