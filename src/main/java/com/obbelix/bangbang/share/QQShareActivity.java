/*
 * Hosts a QQ or Qzone share through the Tencent SDK. onCreate takes the first pending ShareRequest
 * from ShareConfigHolder. If SSO is not supported, it reports a QQClientNotExistException through
 * the request's params listener and finishes; otherwise it builds a parameter bundle and posts it
 * to the SDK's main handler in a runnable. sharePerformed is saved across recreation, so a
 * recreated instance finishes instead of sharing a second time, and any activity result also
 * finishes the activity.
 */
package com.obbelix.bangbang.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.obbelix.bangbang.share.config.ShareConfigHolder;
import com.obbelix.bangbang.share.exception.QQClientNotExistException;
import com.obbelix.bangbang.share.model.ShareData;
import com.obbelix.bangbang.share.platform.ShareRequest;
import com.obbelix.util.StringUtils;

import java.util.ArrayList;

public class QQShareActivity extends Activity {

    Tencent tencent;
    private ShareData shareInfo;

    int reqType = 1;
    ShareRequest shareRequest;
    private boolean qzoneFlag = false;
    private int extraFlag = 0;
    private boolean sharePerformed = false;

    IUiListener uiListener = new QQShareListener(this);

    /**
     * qq 分享
     */
    private void shareToQQ() {
        final Bundle params = new Bundle();
        params.putString("title", shareInfo.getTitle());
        // 点击分享内容时跳转URL
        params.putString("targetUrl", shareInfo.getExtraText());
        // 分享的消息摘要
        params.putString("summary", shareInfo.getImageUrl());
        // 分享图片的URL或者本地路径
        if (StringUtils.isNotEmpty(shareInfo.getUrl())) {
            // A remote URL is used first, and the local path only when no URL is set; if both are
            // empty, neither key is written.
            params.putString("imageUrl", shareInfo.getUrl());
        } else if (StringUtils.isNotEmpty(shareInfo.getContent())) {
            params.putString("imageLocalUrl", shareInfo.getContent());
        }

        params.putString("appName", "示例应用");
        params.putInt("req_type", reqType);
        // cflag carries extraFlag, which nothing in this class changes from 0.
        params.putInt("cflag", extraFlag);
        Handler handler = ThreadManager.getMainHandler();
        handler.post(new QQShareRunnable(this, params));
        // The flag is set once the runnable is posted, not when the SDK replies, so a recreation
        // after this point finishes at once.
        sharePerformed = true;
    }

    private void shareToQzone() {
        Bundle params = new Bundle();
        params.putInt("req_type", reqType);
        params.putString("title", shareInfo.getTitle());
        params.putString("summary", shareInfo.getImageUrl());
        params.putString("targetUrl", shareInfo.getExtraText());

        ArrayList<String> arrayList = new ArrayList<String>();
        // Qzone takes a list of images; this code adds at most one, chosen by the same URL-first
        // rule as the QQ path.
        if (StringUtils.isNotEmpty(shareInfo.getUrl())) {
            arrayList.add(shareInfo.getUrl());
        } else if (StringUtils.isNotEmpty(shareInfo.getContent())) {
            arrayList.add(shareInfo.getContent());
        }
        params.putStringArrayList("imageUrl", arrayList);
        Handler handler = ThreadManager.getMainHandler();
        handler.post(new QzoneShareRunnable(this, params));
        sharePerformed = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The activity finishes on any result, whatever the request or result code.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState) {
            // A saved true flag means a share was already posted before recreation, so the
            // activity closes without creating a new Tencent instance.
            sharePerformed = savedInstanceState.getBoolean("is_share_performed", false);
            if (sharePerformed) {
                finish();
                return;
            }
        }
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        shareRequest = ShareConfigHolder.getInstance().getFirstShare();
        // With no request or no content there is nothing to share, so the activity finishes
        // without reporting an error.
        if (shareRequest == null || shareRequest.getContent() == null) {
            finish();
        } else {
            if (!tencent.isSupportSSOLogin(this)) {
                // The error is reported only when the request has a params listener, and it uses
                // -1 as the request code.
                if (shareRequest.getParams() != null) {
                    shareRequest.getParams().onShareError(shareRequest.getPlatform(), -1,
                            new QQClientNotExistException());
                }
                finish();
                return;
            }
            shareInfo = shareRequest.getContent();
            qzoneFlag = getIntent().getBooleanExtra("share_to_qzone", false);
            if (qzoneFlag) {
                // reqType is set to 1 on both branches.
                reqType = 1;
                shareToQzone();
            } else {
                reqType = 1;
                shareToQQ();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tencent != null) {
            // releaseResource runs only if onCreate got as far as creating the Tencent instance.
            tencent.releaseResource();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving the flag here is what lets onCreate detect a share that was already posted.
        outState.putBoolean("is_share_performed", sharePerformed);
        super.onSaveInstanceState(outState);
    }
}
