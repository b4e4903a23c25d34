/*
 * Handles a click on the feed envelope view by logging a user action and asking the controller to
 * open the envelope. The controller ignores the click if that envelope view is already marked
 * opened.
 */
package com.obbelix.bangbang.activity.feed;

import android.view.View;

import com.obbelix.bangbang.common.EventLogger;
import com.obbelix.bangbang.share.ShareDialogActivity;

class FeedShareClickListener
    implements View.OnClickListener
{

    FeedShareClickListener(FeedRedEnvelopeController feedredenvelopecontroller, ShareDialogActivity sharedialogactivity)
    {
        controller = feedredenvelopecontroller;
        activity = sharedialogactivity;
    }

    @Override
    public void onClick(View view)
    {
        EventLogger.logUserAction(activity, "101262", null);
        controller.showEnvelope();
    }

    private final ShareDialogActivity activity;
    final FeedRedEnvelopeController controller;
}
