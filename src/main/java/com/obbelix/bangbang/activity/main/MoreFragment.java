package com.obbelix.bangbang.activity.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.BaseFragment;
import com.obbelix.bangbang.activity.act.ActiveActivity;
import com.obbelix.bangbang.activity.composition.CompositionActivity;
import com.obbelix.bangbang.activity.feed.CollectionListActivity;
import com.obbelix.bangbang.activity.feed.ShareActivity;
import com.obbelix.bangbang.activity.setting.ContactInviteActivity;
import com.obbelix.bangbang.activity.setting.InviteActivity;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.model.TipResult;

/**
 * 更多: the share circle with its new-tip count, compositions, collections, activities and
 * invitations.
 */
public class MoreFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Told when a dialog of this tab is cancelled.
     */
    interface CancelCallback {
        void onCancel();
    }

    /**
     * May be null.
     */
    CancelCallback cancelCallback;

    private TextView shareTipView;

    private View shareRedPoint;

    private View compositionRedPoint;

    private View contactInviteRedPoint;

    private BroadcastReceiver receiver = new MoreBroadcastReceiver(this);

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_more, null);

        shareTipView = (TextView) rootView.findViewById(R.id.more_share_tip);
        shareRedPoint = rootView.findViewById(R.id.more_share_red_point);
        compositionRedPoint = rootView.findViewById(R.id.more_composition_red_point);
        contactInviteRedPoint = rootView.findViewById(R.id.more_contact_invite_red_point);

        int[] items = {R.id.skin_more_share, R.id.skin_more_composition, R.id.skin_more_collection,
                R.id.skin_more_activity, R.id.skin_more_contact_invite, R.id.skin_more_invite};
        for (int id : items) {
            rootView.findViewById(id).setOnClickListener(this);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obbelix.bangbang.broadcast.cancel_share_tip");
        filter.addAction("com.obbelix.bangbang.broadcast.share_new_tip");
        filter.addAction("com.obbelix.bangbang.broadcast.more_tabbar_red_point");
        registerLocalReceiver(receiver, filter);

        showShareTip(null);
        refreshMenuRedPoint();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterLocalReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.skin_more_share:
                intent = new Intent(getActivity(), ShareActivity.class);
                break;
            case R.id.skin_more_composition:
                intent = new Intent(getActivity(), CompositionActivity.class);
                break;
            case R.id.skin_more_collection:
                intent = new Intent(getActivity(), CollectionListActivity.class);
                break;
            case R.id.skin_more_activity:
                intent = new Intent(getActivity(), ActiveActivity.class);
                break;
            case R.id.skin_more_contact_invite:
                intent = new Intent(getActivity(), ContactInviteActivity.class);
                break;
            case R.id.skin_more_invite:
                intent = new Intent(getActivity(), InviteActivity.class);
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Shows how many replies, comments, follows and likes are new; null hides the count. The red
     * point follows the stored flag.
     */
    void showShareTip(TipResult tip) {
        int count = 0;
        if (tip != null) {
            count = tip.getReplyCount() + tip.getCommentCount() + tip.getFollowCount() + tip.getLikeCount();
        }
        if (count > 0) {
            shareTipView.setText(getString(R.string.more_share_tip, count));
            shareTipView.setVisibility(View.VISIBLE);
        } else {
            shareTipView.setVisibility(View.GONE);
        }
        refreshTipRedPoint();
    }

    void refreshTipRedPoint() {
        shareRedPoint.setVisibility(AppSettings.isShareNewTipRedPoint() ? View.VISIBLE : View.GONE);
    }

    void refreshMenuRedPoint() {
        compositionRedPoint.setVisibility(AppSettings.getExcellentCompositionRedPointFlag()
                ? View.VISIBLE : View.GONE);
        contactInviteRedPoint.setVisibility(AppSettings.isContactInviteGuideRedPoint()
                ? View.VISIBLE : View.GONE);
    }
}
