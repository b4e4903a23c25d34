/*
 * Shows one payment page whose "position" argument, 1 or 2, chooses the pay type and source codes
 * for the QR-code request, the share button text, the logo and the logged events. When its view is
 * created it reads its arguments, shows the price and asks the server for a payment QR code
 * through ImageLoader. Server replies arrive in the callback objects passed to each
 * BBObjectRequest. The share button opens a BottomShareDialog on position 2, or starts a WeChat
 * share on position 1. shareInProgress blocks repeat taps until a share callback or onResume
 * clears it.
 */
package com.obbelix.bangbang.activity.pay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.EventLogger;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.CommShareModel;
import com.obbelix.bangbang.model.LivePayment;
import com.obbelix.bangbang.model.OrderStatus;
import com.obbelix.bangbang.model.SharePayInfo;
import com.obbelix.bangbang.share.BaseShareFragment;
import com.obbelix.bangbang.share.BottomShareDialog;
import com.obbelix.bangbang.share.config.ShareTargetFactory;
import com.obbelix.bangbang.share.model.ShareChannel;
import com.obbelix.bangbang.share.model.ShareData;
import com.obbelix.bangbang.share.model.ShareItem;
import com.obbelix.bangbang.share.platform.ShareListener;
import com.obbelix.bangbang.share.platform.SharePlatform;
import com.obbelix.bangbang.share.platform.ShareRequest;
import com.obbelix.util.ToastUtil;

import java.util.HashMap;

public class BuyClassPayFragment extends BaseShareFragment implements
        View.OnClickListener, ShareListener {

    /**
     * Handed to BottomShareDialog; on position 2 the dialog opens only when getFirstShare()
     * returns non-null.
     */
    CommShareModel shareModel = new CommShareModel();
    /**
     * Set just before a WeChat share starts and cleared by each of the three share callbacks and
     * by onResume, so a share left without any callback is unlocked when the page resumes.
     */
    private boolean shareInProgress;

    Handler handler = new PayStatusHandler(this);

    private TextView shareButton;
    private ImageView qrcodeImage;

    /**
     * onClick checks qrcodeUrl: while it is null, a tap on the share button only logs the event
     * and shows the no-network toast.
     */
    String shareUrl, qrcodeUrl;

    /**
     * Skips the request once the fragment is detached, because getAppContext is needed for the
     * loader. Sends orderNo to the "1000104" endpoint and expects an OrderStatus reply.
     */
    void queryOrderStatus(final String orderNo) {
        if (!isAdded())
            return;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderNo", orderNo);
        String url = ServerUrlHelper.getServerUrl("1000104");
        BBObjectRequest request = new BBObjectRequest(url, params, OrderStatus.class, new OrderStatusCallback(this));
        ImageLoader.getInstance(getAppContext()).addRequest(request);
    }

    int position;
    boolean payLocked;
    ShareItem shareItem;

    /**
     * Position 1 sends payType 202 with source 15 when currentClassStatus is 1, otherwise 7;
     * position 2 sends payType 102 with source 16 or 8. For example, position 2 with status 0
     * sends payType 102 and source 8. Any other position sends goodsNo alone. Returns without a
     * request while payLocked is true.
     */
    private void requestPayQrcode(final String goodsNo, final ImageView img) {
        if (payLocked)
            return;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("goodsNo", goodsNo);
        switch (position) {
            case 1:
                params.put("payType", "202");
                if (currentClassStatus == 1)
                    params.put("source", "15");
                else
                    params.put("source", "7");
                break;
            case 2:
                params.put("payType", "102");
                if (currentClassStatus == 1)
                    params.put("source", "16");
                else
                    params.put("source", "8");
                break;
            default:
                break;
        }
        String url = ServerUrlHelper.getServerUrl("1000103");
        BBObjectRequest request = new BBObjectRequest(url, params, LivePayment.class, new QrcodeCallback(this, goodsNo, img));
        ImageLoader.getDefault().addRequest(request);
    }

    String goodsName;
    float goodsPrice;
    private String goodsNo;

    // 按商品号请求分享支付信息
    void requestSharePayInfo(final String orderNo, String goodsNo) {
        if (!isAdded())
            return;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("goodsNo", goodsNo);
        // Sends goodsNo to the "1000106" endpoint and expects a SharePayInfo reply.
        String url = ServerUrlHelper.getServerUrl("1000106");
        BBObjectRequest request = new BBObjectRequest(url, params, SharePayInfo.class, new SharePayInfoCallback(this));
        ImageLoader.getInstance(getAppContext()).addRequest(request);
    }

    int currentClassStatus;

    /**
     * Cancels a dialog that is still showing before creating a new one, so two share sheets never
     * stack.
     */
    private void showShareDialog() {
        if (!isAdded()) {
            return;
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.cancel();
            shareDialog = null;
        }
        shareDialog = new BottomShareDialog(this.getActivity(), shareModel);
        shareDialog.show();
    }

    /**
     * Each share callback clears shareInProgress and toasts the platform name followed by the
     * outcome; String.valueOf turns a null name into "null".
     */
    @Override
    public void onShareCancel(SharePlatform platform, int p2) {
        shareInProgress = false;
        String plfStr = ShareChannel.getPlatformName(platform.getChannelType());
        String toast = new StringBuilder(String.valueOf(plfStr)).append("分享已取消").toString();
        ToastUtil.showToast(getAppContext(), toast);
    }

    @Override
    public void onShareError(SharePlatform platform, int p2, Throwable p3) {
        shareInProgress = false;
        String plfStr = ShareChannel.getPlatformName(platform.getChannelType());
        String toast = new StringBuilder(String.valueOf(plfStr)).append("分享失败").toString();
        ToastUtil.showToast(getAppContext(), toast);
    }

    @Override
    public void onShareSuccess(SharePlatform platform, int p2, HashMap<String, Object> p3) {
        shareInProgress = false;
        String plfStr = ShareChannel.getPlatformName(platform.getChannelType());
        String toast = new StringBuilder(String.valueOf(plfStr)).append("分享成功").toString();
        ToastUtil.showToast(getAppContext(), toast);
    }

    /**
     * A null data toasts a data error, and a channel type outside 1 to 6 toasts an invalid-type
     * message. Within that range only type 3 builds a platform; types 1, 2, 4, 5 and 6 do nothing
     * and show no toast. For a built platform, shareBySdk runs before openShare.
     */
    public void startShare(ShareData data, ShareChannel shareChannel) {
        if (data == null) {
            ToastUtil.showToast(getAppContext(), "分享数据有误");
        } else {
            if (shareChannel != null && shareChannel.type > 0
                    && shareChannel.type < 7) {
                SharePlatform sharePlf = null;
                if (3 == shareChannel.type) {
                    sharePlf = ShareTargetFactory.create(
                            getAppContext(), shareChannel);
                }
                if (sharePlf != null) {
                    ShareRequest request = new ShareRequest(sharePlf, this,
                            data);
                    sharePlf.shareBySdk(request);
                    sharePlf.openShare(data);
                }
            } else {
                ToastUtil.showToast(getAppContext(), "无效类型");
            }
        }
    }

    /**
     * Needs a non-empty goodsNo and a created view, because qrcodeImage is only set in
     * onCreateView.
     */
    public void refreshQrcode() {
        if (!TextUtils.isEmpty(goodsNo) && qrcodeImage != null) {
            requestPayQrcode(goodsNo, qrcodeImage);
        }
    }

    @Override
    public void onClick(View v) {
        // Event ids depend on class status and position: status 0 logs 101223 for position 1 and
        // 101225 for position 2, and any other status logs 101271 or 101273. Logging happens
        // before the qrcodeUrl check, so a tap is logged even when offline.
        switch (v.getId()) {
            case R.id.skin_pay_qrcode_share:
                if (currentClassStatus == 0) {
                    if (position == 2) {
                        EventLogger.logUserAction(getAppContext(), "101225", null);
                    } else if (position == 1) {
                        EventLogger.logUserAction(getAppContext(), "101223", null);
                    }
                } else {
                    if (position == 2) {
                        EventLogger.logUserAction(getAppContext(), "101273", null);
                    } else if (position == 1) {
                        EventLogger.logUserAction(getAppContext(), "101271", null);
                    }
                }

                if (qrcodeUrl == null) {
                    ToastUtil.showToast(getAppContext(), R.string.convert_centre_no_network_toast);
                } else {
                    // On position 2 with no first share in shareModel, the tap does nothing past
                    // the logging.
                    if (position == 2 && shareModel.getFirstShare() != null) {
                        showShareDialog();
                    } else if (position == 1) {
                        //如果是微信支付，支持分享支付
                        if (AppUtils.isAppInstalled(getAppContext(), "com.tencent.mm")) {//安装了微信客户端
                            // The flag is set before startShare, so a second tap before any
                            // callback is ignored.
                            if (!shareInProgress) {
                                shareInProgress = true;
                                if (shareItem != null) {
                                    startShare(new ShareData(shareItem.getShareTitle(),
                                                    shareItem.getShareImg(), null, shareItem.getShareContent(),
                                                    shareItem.getShareURL(), null),
                                            new ShareChannel(shareItem.getType(),
                                                    shareItem.getShareTitle()));
                                }
                            }
                        } else {
                            ToastUtil.showToast(getAppContext(), "没有安装微信客户端");
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, which is why the InflateParams lint warning is suppressed.
        View view = inflater.inflate(R.layout.fragment_buy_class_pay, null);
        // The arguments come from the activity's bundle. Position defaults to 1 and class status
        // to 0 when absent.
        position = getArguments().getInt("position", 1);
        goodsName = getArguments().getString("goods_name");
        goodsPrice = getArguments().getFloat("goods_price", 0);
        goodsNo = getArguments().getString("goods_no");
        currentClassStatus = getArguments().getInt("current_class_status");

        shareButton = (TextView) view.findViewById(R.id.skin_pay_qrcode_share);
        qrcodeImage = (ImageView) view.findViewById(R.id.pay_qrcode_img);
        TextView tvCount = (TextView) view.findViewById(R.id.skin_pay_count);
        ImageView logo = (ImageView) view.findViewById(R.id.pay_qrcode_img_logo);
        // The price is divided by 100 as a float with no fixed decimals; for example, 1990 shows
        // as "¥19.9".
        tvCount.setText("¥" + goodsPrice / 100);
        view.findViewById(R.id.skin_pay_qrcode_share).setOnClickListener(this);
        switch (position) {
            case 1:
                shareButton.setText("微信发给家长支付");
                if (currentClassStatus == 1) {
                    EventLogger.logUserAction(getAppContext(), "101270", null);
                }
                logo.setImageDrawable(getResources().getDrawable(R.drawable.share_wechat_d));
                break;
            case 2:
                shareButton.setText("分享给家长支付");
                if (currentClassStatus == 1) {
                    EventLogger.logUserAction(getAppContext(), "101272", null);
                }
                logo.setImageDrawable(getResources().getDrawable(R.drawable.share_ali_d));
                break;
            default:
                break;

        }
        // A QR code is requested each time the view is created, and goodsNo is passed on even when
        // it is null.
        requestPayQrcode(goodsNo, qrcodeImage);
        return view;
    }

    @Override
    public void onDestroy() {
        // Cancels the share dialog before destruction so it is not left showing over a dead
        // fragment.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.cancel();
            shareDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the share app resumes the fragment, and this re-enables the share button
        // even if no callback came back.
        shareInProgress = false;
    }


}
