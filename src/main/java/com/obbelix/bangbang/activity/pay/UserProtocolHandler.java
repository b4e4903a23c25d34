/*
 * Switches UserProtocolActivity between its page view and its error view on the handler's thread.
 * what 1 shows the WebView, what 2 hides it and shows an error, and other codes are ignored.
 */
package com.obbelix.bangbang.activity.pay;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cmread.xueba.R;

class UserProtocolHandler extends Handler {
    final UserProtocolActivity activity;

    UserProtocolHandler(UserProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
        case 1:
            activity.loadingView.stopLoading(true);
            activity.webView.setVisibility(View.VISIBLE);
            break;
        case 2:
            activity.webView.setVisibility(View.GONE);
            activity.loadingView.showError(R.drawable.location_fail, "网络好像不太好呀，点我刷新");
            break;
        default:
            break;
        }
    }
}
