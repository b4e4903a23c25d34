package com.obbelix.bangbang.activity.feed;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.LikeCount;
import com.obbelix.bangbang.model.LikeCountList;
import com.obbelix.bangbang.model.Share;
import com.obbelix.util.ToastUtil;

import java.util.List;

/**
 * Fills in like counts for the automatic shares from startIndex onward, matching on aid.
 */
class LikeCountResponseListener
    implements com.android.volley.n.a<BBObject>
{

    LikeCountResponseListener(ShareActivity shareactivity, int i)
    {
        activity = shareactivity;
        startIndex = i;
    }

    @Override
    public void a()
    {
    }

    @Override
    public void a(VolleyError volleyerror)
    {
        ToastUtil.showToast(activity.getApplicationContext(), volleyerror.getMessage());
    }

    @Override
    public void a(BBObject bbobject)
    {
        if (bbobject != null)
        {
            if (bbobject.isSuccess())
            {
                LikeCountList likecountlist = (LikeCountList)bbobject;
                List<LikeCount> counts;
                if (likecountlist == null || likecountlist.getList() == null)
                {
                    counts = null;
                } else
                {
                    counts = likecountlist.getList();
                }
                if (counts != null)
                {
                    // The count index carries on from one share to the next
                    int j = 0;
                    // Counts are expected in the same order as the shares. A match leaves j where
                    // it is, so the next share starts its search at that entry. A share with no
                    // entry moves j to the end, and every share after it keeps its old count.
                    // Example: with shares A, B, C and counts for A and C, A is set, B uses up the
                    // list, and C is left unchanged.
                    for (int i = startIndex; i < activity.autoShares.size(); i++)
                    {
                        while (j < counts.size()) 
                        {
                            Share share = activity.autoShares.get(i);
                            LikeCount likecount = counts.get(j);
                            if (share.getAid().equals(likecount.getAid()))
                            {
                                share.setLikedCount(likecount.getCount());
                                break;
                            }
                            j++;
                        }
                    }

                    // The list is redrawn only when the reply carried counts; a null list changes
                    // nothing.
                    activity.refreshList();
                }
            } else
            {
                ToastUtil.showToast(activity.getApplicationContext(), bbobject.getMsg());
            }
        }
    }

    private final int startIndex;
    final ShareActivity activity;
}
