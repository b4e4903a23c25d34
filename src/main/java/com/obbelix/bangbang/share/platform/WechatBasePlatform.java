/*
 * Sends a WeChat webpage message for the chat and timeline channels. shareBySdk stores the request
 * in ShareConfigHolder's second-share slot, and openShare reads it back as the callback and keeps
 * the ShareData. openShare then gets a thumbnail by loading the URL through ImageLoader or
 * decoding a local file, and shareWebpage builds and sends the request in the scene picked by
 * isTimelineScene. Subclasses change only the name, channel type and scene.
 */
package com.obbelix.bangbang.share.platform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.share.config.ShareConfigHolder;
import com.obbelix.bangbang.share.exception.WechatClientNotExistException;
import com.obbelix.bangbang.share.model.ShareData;
import com.obbelix.util.StringUtils;
import com.obbelix.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class WechatBasePlatform extends SharePlatform {

    private IWXAPI wxApi;

    /**
     * Set by openShare and read by shareWebpage, which may run later from WechatImageListener;
     * shareWebpage before any openShare would meet a null content.
     */
    private ShareData content;

    /**
     * Read from the second-share slot at the start of each openShare, so shareBySdk must run first
     * for errors to reach the listener.
     */
    private ShareRequest callback;


    public WechatBasePlatform(Context context) {
        super(context);
        wxApi = WXAPIFactory.createWXAPI(context, "");
        wxApi.registerApp("");
    }

    private String createTransaction(String type) {
        // Prefixes the millisecond clock with type, e.g. "webpage" followed by the current time; a
        // null type yields the clock value alone.
        return type == null ? String.valueOf(System.currentTimeMillis())
                : (type + System.currentTimeMillis());
    }

    void shareWebpage(Bitmap bitmap) {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = content.getExtraText();
        WXMediaMessage msg = new WXMediaMessage(webpage);



        msg.title = content.getTitle();
        msg.description = content.getImageUrl();

        // Without a bitmap the message goes out with no thumbnail.
        if(bitmap != null)
        {
            try
            {
                int thumbSize = 120;
                // createScaledBitmap can return the source itself when it is already 120 by 120,
                // so the source is recycled only when a new bitmap was made.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, thumbSize, thumbSize, true);
                if (!bitmap.equals(thumbBmp))
                {
                    bitmap.recycle();
                }
                msg.thumbData = compressToBytes(thumbBmp, true);
                // Thumbnails over 32 * 1024 = 32768 bytes are dropped and the message goes without
                // one; an exception while scaling or compressing also leaves the thumbnail unset.
                if (msg.thumbData.length > 32 * 1024)
                    msg.thumbData = null;
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction("webpage");
        req.message = msg;
        // WechatTimelinePlatform overrides isTimelineScene to post to the timeline, while the base
        // and WechatPlatform send to a chat session.
        req.scene = isTimelineScene()?SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    /**
     * Encodes as PNG, which ignores the quality value. With recycle true the bitmap is recycled
     * after its bytes are written, so callers must not use it afterwards.
     */
    public static byte[] compressToBytes(Bitmap bitmap, boolean recycle)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if(recycle)
            bitmap.recycle();
        byte[] bytes = baos.toByteArray();
        try
        {
            baos.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return bytes;
    }

    @Override
    public String getName()
    {
        return "WechatBase";
    }

    protected boolean isTimelineScene() {
        return false;
    }

    @Override
    public void shareBySdk(ShareRequest request)
    {
        ShareConfigHolder.getInstance().setSecondShare(request);
    }

    @Override
    public void openShare(ShareData shareData) {
        callback = ShareConfigHolder.getInstance().getSecondShare();
        // If WeChat is absent or lacks API support, the listener, when present, gets a
        // WechatClientNotExistException with code -1.
        if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
            if (shareData == null) {
                return;
            }
            content = shareData;

            // A non-empty URL wins and the thumbnail loads asynchronously. Otherwise content is
            // treated as a file path, and a missing file toasts the path and sends without a
            // thumbnail. When both are empty nothing is sent.
            if (StringUtils.isNotEmpty(content.getUrl())) {
                ImageLoader.getDefault().loadBitmap(shareData.getUrl(), new WechatImageListener(this));
            } else if (StringUtils.isNotEmpty(content.getContent())) {
                File file = new File(content.getContent());
                if (!file.exists()) {
                    ToastUtil.showToast(context,"" + content.getContent());
                    shareWebpage(null);
                } else {
                    Bitmap shareImage = BitmapFactory.decodeFile(content.getContent());
                    shareWebpage(shareImage);
                }
            }
        } else {
            if (callback.getParams() != null) {
                callback.getParams().onShareError(callback.getPlatform(), -1, new WechatClientNotExistException());
            }
        }
    }
}
