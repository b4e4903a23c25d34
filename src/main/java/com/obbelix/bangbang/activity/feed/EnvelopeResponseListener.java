/*
 * Handles the red-envelope lookup for FeedRedEnvelopeController. The envelope view is shown only
 * when the response succeeds and carries a share item, and it is hidden in every other case,
 * including errors and null responses. On success it fills the animation view's texts, builds the
 * per-channel share model through prepareShareModel and starts the envelope shaking.
 */
package com.obbelix.bangbang.activity.feed;

import android.view.View;
import com.android.volley.VolleyError;
import com.obbelix.bangbang.common.EventLogger;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.LiveEndEnvelopeInfo;

class EnvelopeResponseListener
    implements com.android.volley.n.a<BBObject>
{

    EnvelopeResponseListener(FeedRedEnvelopeController feedredenvelopecontroller)
    {
        controller = feedredenvelopecontroller;
    }

    @Override
    public void a()
    {
    }

    @Override
    public void a(VolleyError volleyerror)
    {
        controller.envelopeView.setVisibility(View.GONE);
    }

    @Override
    public void a(BBObject bbobject)
    {
        if (bbobject != null)
        {
            if (bbobject.isSuccess())
            {
                // envelopeInfo is stored even without a share item; refreshEnvelope later checks
                // the share item again before resuming the shake.
                controller.envelopeInfo = (LiveEndEnvelopeInfo)bbobject;
                if (controller.envelopeInfo.getShareItem() == null)
                {
                    controller.envelopeView.setVisibility(View.GONE);
                } else
                {
                    EventLogger.logUserAction(controller.activity, "101261", null);
                    controller.animationView.setTitle("Q\u5e01\u7ea2\u5305");
                    controller.animationView.setContent("\u5206\u4eab\u7ed9\u5927\u5bb6\uFF0C\u4e00\u8D77\u62A2\u7EA2\u5305\uFF5E\n\u81EA\u5DF1\u4E5F\u80FD\u62A2\u81EA\u5DF1\u7684\u7EA2\u5305\u54E6\uFF5E");
                    controller.animationView.setShareBtnContent("\u53D1\u7EA2\u5305");
                    controller.envelopeView.setVisibility(View.VISIBLE);
                    // The model has to be built here, before the envelope can be opened, because
                    // showShareDialog creates its dialog from it.
                    controller.prepareShareModel(controller.envelopeInfo.getShareItem());
                    controller.envelopeView.startShake();
                }
            } else
            {
                controller.envelopeView.setVisibility(View.GONE);
            }
        } else
        {
            controller.envelopeView.setVisibility(View.GONE);
        }
    }

    final FeedRedEnvelopeController controller;
}
