/*
 * Reads the class name typed in the add class dialog, appends it to ClassActivity's list as a new
 * class with one member, and returns it to the caller as the chosen class. An invalid name only
 * shows a toast and leaves the dialog open.
 */
package com.obbelix.bangbang.activity.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.obbelix.bangbang.model.ClassBean;
import com.obbelix.util.StringUtils;
import com.obbelix.util.ToastUtil;

class ClassAddConfirmListener implements DialogInterface.OnClickListener {

    /**
     * The dialog's name field, read when the button is tapped.
     */
    private final EditText input;
    final ClassItemClickListener parent;

    ClassAddConfirmListener(final ClassItemClickListener parent, final EditText input) {
        this.parent = parent;
        this.input = input;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final String name = input.getText().toString().trim();
        // Accepts 1 to 14 characters after trimming: a name of only spaces trims to empty and is
        // rejected, and a 15-character name is rejected too.
        if (StringUtils.isNotEmpty(name) && name.trim().length() >= 1
                && name.trim().length() <= 14) {
            dialog.dismiss();
            final ClassBean bean = new ClassBean();
            bean.setName(name);
            // The new class starts at "1" and is returned as class_mate_num unchanged, whereas
            // picking an existing row adds one to that row's stored count.
            bean.setMateNum("1");
            parent.activity.classList.add(bean);
            if (parent.activity.classList.size() > 0) {
                parent.activity.emptyView.setVisibility(View.VISIBLE);
            } else {
                parent.activity.emptyView.setVisibility(View.GONE);
            }
            parent.activity.classAdapter.notifyDataSetChanged();
            final Intent intent = new Intent();
            intent.putExtra("class_mate_num", bean.getMateNum());
            intent.putExtra("class_name", name);
            parent.activity.setResult(Activity.RESULT_OK, intent);
            parent.activity.finish();
        } else {
            ToastUtil.showToast(parent.activity.getApplicationContext(), "");
        }
    }
}
