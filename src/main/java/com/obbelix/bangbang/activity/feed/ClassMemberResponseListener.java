/*
 * Reacts to a class-member response for ShareActivity by choosing between two screens. With fewer
 * than ten members it shows the invite progress panel and hides the share list; otherwise it
 * restores the list, loads or reloads shares for the current tab and reapplies the selected
 * subject. It writes straight into the activity's package-visible views and flags, so those views
 * must exist before a response arrives. The member count is saved through AppSettings on every
 * successful response, while failures only show a toast.
 */
package com.obbelix.bangbang.activity.feed;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.android.volley.VolleyError;
import com.cmread.xueba.R;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.common.EventLogger;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.ClassMember;
import com.obbelix.util.ToastUtil;

class ClassMemberResponseListener
    implements com.android.volley.n.a<BBObject>
{

    ClassMemberResponseListener(ShareActivity shareactivity)
    {
        activity = shareactivity;
    }

    @Override
    public void a()
    {
    }

    @Override
    public void a(VolleyError volleyerror)
    {
        // Only a toast is shown, and no view changes, so whichever screen was visible stays as it
        // was.
        ToastUtil.showToast(activity.getApplicationContext(), volleyerror.getMessage());
    }

    @Override
    public void a(BBObject bbobject)
    {
        // flag starts true and is cleared only when the current tab is not 0, so socialListLoaded
        // ends up as currentTab == 0.
        boolean flag = true;
        // A null response is dropped silently, with no toast and no settings update.
        if (bbobject != null)
        {
            if (bbobject.isSuccess())
            {
                // The cast assumes the request asked for a ClassMember; any other BBObject subtype
                // would throw ClassCastException here.
                ClassMember classmember = (ClassMember)bbobject;
                int i = classmember.getMemberCount();
                // Fewer than ten members: show the invite progress instead of the share list
                if (i < 10)
                {
                    activity.memberAvatarsView.setVisibility(View.VISIBLE);
                    // For example, 7 members gives "7/10". The span covers the last three
                    // characters, "/10", so only the denominator is tinted; flag 33 is
                    // Spannable.SPAN_EXCLUSIVE_EXCLUSIVE.
                    SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder((new StringBuilder(String.valueOf(i))).append("/10").toString());
                    spannablestringbuilder.setSpan(new ForegroundColorSpan(-7829368), spannablestringbuilder.length() - 3, spannablestringbuilder.length(), 33);
                    activity.memberCountText.setText(spannablestringbuilder);
                    activity.pointsView.setPointCount(i);
                    activity.memberAvatarsView.setDatas(classmember.getMembers());
                    activity.listLayout.setVisibility(View.GONE);
                    activity.findViewById(R.id.subject_view).setVisibility(View.GONE);
                    activity.inviteLayout.setVisibility(View.VISIBLE);
                    // 8 is View.GONE, so the title bar menu is hidden while inviting; the other
                    // branch passes 0 (View.VISIBLE) to show it again.
                    activity.titleBar.setMenuVisible(8);
                    activity.pointsView.startPointAnimation();
                    EventLogger.logUserAction(activity.getApplicationContext(), "101102", null);
                } else
                {
                    activity.titleBar.setMenuVisible(0);
                    // The list and subject view are restored only when the invite panel is visible
                    // (0 is View.VISIBLE), so repeated responses with ten or more members don't
                    // toggle them again.
                    if (activity.inviteLayout.getVisibility() == 0)
                    {
                        activity.listLayout.setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.subject_view).setVisibility(View.VISIBLE);
                        activity.hideInviteLayout();
                    }
                    // A pending reload takes precedence and is cleared before it runs, so it runs
                    // once. Otherwise only the current tab is loaded, and the loaded flags record
                    // which tab that was.
                    if (activity.reloadPending)
                    {
                        activity.reloadPending = false;
                        activity.reloadLists();
                    } else
                    {
                        activity.loadShareList(activity.currentTab, true, false);
                        activity.autoListLoaded = activity.currentTab == 1;
                        if (activity.currentTab != 0)
                        {
                            flag = false;
                        }
                        activity.socialListLoaded = flag;
                    }
                    activity.selectSubject(activity.currentSubject);
                }
                // Saved in both branches, including counts below ten.
                AppSettings.setLastClassNum(i);
            } else
            {
                ToastUtil.showToast(activity.getApplicationContext(), bbobject.getMsg());
            }
        }
    }

    final ShareActivity activity;
}
