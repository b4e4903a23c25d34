/*
 * Drives the feed's red envelope. fetchEnvelope posts a request for a feed id, and
 * EnvelopeResponseListener then shows or hides envelopeView and fills shareModel. A click on
 * envelopeView goes through FeedShareClickListener to showEnvelope, which plays the opening
 * animation, and the animation view's callback opens a BottomShareDialog built from shareModel.
 * The package-visible fields are the state shared with those listeners, and the empty
 * ShareListener callbacks mean share results never change the envelope.
 */
package com.obbelix.bangbang.activity.feed;

import android.app.Activity;
import android.view.View;

import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.CommShareModel;
import com.obbelix.bangbang.model.LiveEndEnvelopeInfo;
import com.obbelix.bangbang.share.BottomShareDialog;
import com.obbelix.bangbang.share.ShareDialogActivity;
import com.obbelix.bangbang.share.model.ShareChannel;
import com.obbelix.bangbang.share.platform.SharePlatform;
import com.obbelix.bangbang.views.FeedRedEnvelopeView;
import com.obbelix.bangbang.views.RedEnvelopeAnimationView;

import java.util.HashMap;

public class FeedRedEnvelopeController
    implements BottomShareDialog.ShareListener,
               RedEnvelopeAnimationView.OnEnvelopeClickListener
{
    /**
     * Registering itself on both views here means callbacks can arrive from construction on. The
     * dialog passed in is kept only until showShareDialog replaces it.
     */
    public FeedRedEnvelopeController(ShareDialogActivity shareactivity, FeedRedEnvelopeView feedredenvelopeview, RedEnvelopeAnimationView redenvelopeanimationview, BottomShareDialog bottomsharedialog)
    {
        activity = shareactivity;
        animationView = redenvelopeanimationview;
        envelopeView = feedredenvelopeview;
        shareDialog = bottomsharedialog;
        redenvelopeanimationview.setOnEnvelopeClickListener(this);
        feedredenvelopeview.setShareClickListener(new FeedShareClickListener(this, shareactivity));
    }

    // One share item per channel, each with its own type parameter appended to the url
    protected void prepareShareModel(CommShareModel.CommShareItem commshareitem)
    {
        // Each call starts a fresh model, so items from an earlier envelope never accumulate.
        shareModel = new CommShareModel();
        shareModel.setShareType(6000);
        // Every item starts from the incoming item, and then gets its own url and channel. For
        // example, channels 1 to 4 get type 3, 4, 1 and 2, so a url "u?id=5" becomes
        // "u?id=5&type=3" for channel 1. The parameter begins with '&', so the url is expected to
        // contain a query already; a null url turns into "null&type=3".
        CommShareModel.CommShareItem commshareitem1 = new CommShareModel.CommShareItem(commshareitem);
        commshareitem1.setUrl((new StringBuilder(String.valueOf(commshareitem.getUrl()))).append("&type=3").toString());
        commshareitem1.setChannel(new ShareChannel(1));
        shareModel.addItem(commshareitem1);
        CommShareModel.CommShareItem commshareitem2 = new CommShareModel.CommShareItem(commshareitem);
        commshareitem2.setUrl((new StringBuilder(String.valueOf(commshareitem.getUrl()))).append("&type=4").toString());
        commshareitem2.setChannel(new ShareChannel(2));
        shareModel.addItem(commshareitem2);
        CommShareModel.CommShareItem commshareitem3 = new CommShareModel.CommShareItem(commshareitem);
        commshareitem3.setUrl((new StringBuilder(String.valueOf(commshareitem.getUrl()))).append("&type=1").toString());
        commshareitem3.setChannel(new ShareChannel(3));
        shareModel.addItem(commshareitem3);
        CommShareModel.CommShareItem commshareitem4 = new CommShareModel.CommShareItem(commshareitem);
        commshareitem4.setUrl((new StringBuilder(String.valueOf(commshareitem.getUrl()))).append("&type=2").toString());
        commshareitem4.setChannel(new ShareChannel(4));
        shareModel.addItem(commshareitem4);
    }

    @Override
    public void onShareStart(SharePlatform shareplatform)
    {
    }

    @Override
    public void onShareCancel(SharePlatform shareplatform, int i)
    {
    }

    @Override
    public void onShareError(SharePlatform shareplatform, int i, Throwable throwable)
    {
    }

    @Override
    public void onShareSuccess(SharePlatform shareplatform, int i, HashMap<String, Object> hashmap1)
    {
    }

    void fetchEnvelope(String s)
    {
        HashMap<String, String> hashmap1 = new HashMap<String, String>();
        hashmap1.put("feedId", s);
        // feedId is the only parameter, and the request goes through ImageLoader's request queue.
        // The response lands in EnvelopeResponseListener, which updates this controller's fields.
        BBObjectRequest bbobjectrequest = new BBObjectRequest(ServerUrlHelper.getServerUrl("1000123"), hashmap1, LiveEndEnvelopeInfo.class, new EnvelopeResponseListener(this));
        ImageLoader.getInstance(activity.getApplicationContext()).addRequest(bbobjectrequest);
    }

    public boolean hideEnvelopeAnimation()
    {
        // Returns whether a visible animation (0 is View.VISIBLE) was closed, so the caller can
        // tell if anything was dismissed.
        if (animationView.getVisibility() == 0)
        {
            animationView.close();
            return true;
        } else
        {
            return false;
        }
    }

    public void hideEnvelope()
    {
        envelopeView.setVisibility(View.GONE);
    }

    public void resetEnvelope()
    {
        // Only the shake stops and visibility is untouched, so refreshEnvelope can resume it
        // later.
        envelopeView.stopShake();
    }

    @Override
    public void onShareDismiss()
    {
    }

    protected void showEnvelope()
    {
        // Once the view is marked opened, later clicks do nothing here.
        if (!envelopeView.isOpened())
        {
            envelopeView.markOpened();
            animationView.setVisibility(View.VISIBLE);
            animationView.open(true);
        }
    }

    @Override
    public void showShareDialog()
    {
        // A new dialog is built on each call from shareModel, which stays null until a successful
        // envelope response with a share item arrives.
        shareDialog = new BottomShareDialog(activity, shareModel);
        shareDialog.setListener(this);
        shareDialog.show();
    }

    public void refreshEnvelope()
    {
        // The shake resumes only for a received envelope with a share item whose view is still
        // visible (0 is View.VISIBLE), so a hidden envelope is never restarted.
        if (envelopeInfo != null && envelopeInfo.getShareItem() != null && envelopeView.getVisibility() == 0)
        {
            envelopeView.resumeShake();
        }
    }

    Activity activity;
    RedEnvelopeAnimationView animationView;
    /**
     * Set by EnvelopeResponseListener; null until the first successful response.
     */
    LiveEndEnvelopeInfo envelopeInfo;
    FeedRedEnvelopeView envelopeView;
    private CommShareModel shareModel;
    private BottomShareDialog shareDialog;
}
