/*
 * Handles taps in ClassActivity's class list. The last row opens an add class dialog, restyled
 * with the activity's input background and text color, and wires its buttons to
 * ClassAddCancelListener and ClassAddConfirmListener. Any other row returns that class's name and
 * its member count plus one to the caller, then finishes the activity.
 */
package com.obbelix.bangbang.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.cmread.xueba.R;
import com.obbelix.bangbang.model.ClassBean;
import com.obbelix.bangbang.views.ObbelixDialog;

class ClassItemClickListener implements AdapterView.OnItemClickListener {

    final ClassActivity activity;

    ClassItemClickListener(final ClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                            final long id) {
        // The adapter's last position is handled as the add row rather than as a class.
        if (position == activity.classAdapter.getCount() - 1) {
            activity.dialog = new ObbelixDialog(activity, "", R.layout.view_add_class_dialog, false);
            activity.dialog.show();
            final EditText countEdit = (EditText) activity.dialog.findViewById(R.id.edt_class_name);
            // The padding is saved before the background is set and restored afterwards, because
            // setting a background drawable can replace a view's padding with the drawable's own.
            final int left = countEdit.getPaddingLeft();
            final int top = countEdit.getPaddingTop();
            final int right = countEdit.getPaddingRight();
            final int bottom = countEdit.getPaddingBottom();
            countEdit.setBackgroundDrawable(activity.inputBackground);
            countEdit.setPadding(left, top, right, bottom);
            countEdit.setTextColor(activity.textColor);
            activity.dialog.setConfirmButtonText("");
            activity.dialog.setCancelButtonText("");
            activity.dialog.setConfirmButtonListener(new ClassAddCancelListener(this));
            activity.dialog.setCancelButtonListener(new ClassAddConfirmListener(this, countEdit));
        } else {
            final ClassBean bean = activity.classList.get(position);
            final Intent intent = new Intent();
            // A count that does not parse, e.g. null or "abc", falls back to 0, so the caller
            // receives "1".
            int mateNum = 0;
            try {
                mateNum = Integer.parseInt(bean.getMateNum());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A stored count of "29" is returned as "30".
            mateNum++;
            intent.putExtra("class_mate_num", String.valueOf(mateNum));
            intent.putExtra("class_name", bean.getName());
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
