/*
 * Copies like counts from a server response onto the activity's automatic shares, from the index
 * given at construction onward, matching on aid, and then refreshes the list. Errors and
 * unsuccessful responses only show a toast and leave the counts unchanged.
 */
package com.obbelix.bangbang.activity.feed;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.LikeCount;
import com.obbelix.bangbang.model.LikeCountList;
import com.obbelix.bangbang.model.Share;
import com.obbelix.util.ToastUtil;

import java.util.List;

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
                // A missing list leaves every share unchanged and also skips the refresh.
                if (likecountlist == null || likecountlist.getList() == null)
                {
                    counts = null;
                } else
                {
                    counts = likecountlist.getList();
                }
                if (counts != null)
                {
                    // Each share searches the whole list, so a share with no entry keeps its
                    // old count and the shares after it are still matched.
                    for (int i = startIndex; i < activity.autoShares.size(); i++)
                    {
                        // Restarting j for every share costs up to shares × counts comparisons;
                        // for example, 20 shares and 20 counts means up to 400 aid checks.
                        int j = 0;
                        while (j < counts.size()) 
                        {
                            Share share = activity.autoShares.get(i);
                            LikeCount likecount = counts.get(j);
                            // The share's aid is the receiver of equals, so a share with a null
                            // aid throws NullPointerException, while a null aid in a count just
                            // fails to match.
                            if (share.getAid().equals(likecount.getAid()))
                            {
                                share.setLikedCount(likecount.getCount());
                                break;
                            }
                            j++;
                        }
                    }

                    // The refresh runs even when no share matched.
                    activity.refreshList();
                }
            } else
            {
                ToastUtil.showToast(activity.getApplicationContext(), bbobject.getMsg());
            }
        }
    }

    /**
     * Position in autoShares where updating starts; shares before it keep their counts.
     */
    private final int startIndex;
    final ShareActivity activity;
}
