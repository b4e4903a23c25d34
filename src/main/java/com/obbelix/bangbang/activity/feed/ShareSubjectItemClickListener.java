/*
 * Records the tapped subject as the dialog's selection and redraws the list with that subject
 * checked.
 */
package com.obbelix.bangbang.activity.feed;

import android.view.View;
import android.widget.AdapterView;

class ShareSubjectItemClickListener implements AdapterView.OnItemClickListener {
    final ShareSubjectDialogActivity activity;

    ShareSubjectItemClickListener(ShareSubjectDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The click position indexes straight into subjects, so the adapter must list subjects in
        // the same order.
        activity.selectedSubject = activity.subjects.get(position);
        activity.subjectAdapter.setCheckedSubject(activity.selectedSubject);
        activity.subjectAdapter.notifyDataSetChanged();
    }
}
