/*
 * Relays the QQ SDK's UI callbacks for a QQShareActivity to its share request's listener, passing
 * the request's platform and action -1 each time.
 */
package com.obbelix.bangbang.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QQShareListener implements IUiListener {
    final QQShareActivity activity;

    QQShareListener(QQShareActivity act) {
        activity = act;
    }

    @Override
    public void onCancel() {
        // A cancel is forwarded only when reqType is not 5 and the request has a listener;
        // completion and errors check only for the listener.
        if ((activity.reqType != 5) && (activity.shareRequest.getParams() != null)) {
            activity.shareRequest.getParams().onShareCancel(activity.shareRequest.getPlatform(), -1);
        }
    }

    @Override
    public void onComplete(Object response) {
        if (activity.shareRequest.getParams() != null) {
            activity.shareRequest.getParams().onShareSuccess(activity.shareRequest.getPlatform(), -1, null);
        }
    }

    @Override
    public void onError(UiError e) {
        if (activity.shareRequest.getParams() != null) {
            // The UiError's message text becomes the Throwable handed on.
            activity.shareRequest.getParams().onShareError(activity.shareRequest.getPlatform(), -1, new Throwable(e.errorMessage));
        }
    }
}
