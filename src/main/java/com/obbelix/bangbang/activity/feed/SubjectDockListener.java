/*
 * When a subject is chosen in the dock, it clears both dock flags, hides the dock, drops the
 * snapshot view's drawing cache and starts the mask animation. The list is refreshed only when the
 * subject actually changed.
 */
package com.obbelix.bangbang.activity.feed;

import android.view.View;
import com.obbelix.bangbang.views.SubjectDock;

class SubjectDockListener
    implements SubjectDock.OnSubjectSelectListener
{

    SubjectDockListener(ShareActivity shareactivity)
    {
        activity = shareactivity;
    }

    @Override
    public void onSubjectSelected(String s)
    {
        activity.dockTouching = false;
        activity.dockShowing = false;
        activity.subjectDock.setVisibility(View.GONE);
        activity.snapshotView.destroyDrawingCache();
        activity.dockMask.startAnimation(activity.dockMaskAnimation);
        int subject;
        try
        {
            // For example, "3" selects subject 3, a non-numeric id falls back to 0, and "-1"
            // counts as no selection and leaves the filter unchanged.
            subject = Integer.parseInt(s);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            subject = 0;
        }
        if (subject != -1 && subject != activity.currentSubject)
        {
            activity.currentSubject = subject;
            activity.refreshList();
        }
    }

    final ShareActivity activity;
}
