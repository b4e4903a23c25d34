/*
 * Validates the amount typed into the conversion dialog. On valid input it submits the amount,
 * schedules ConvertDeductRunnable 500 ms later and closes the dialog; on invalid input it only
 * shows an error toast.
 */
package com.obbelix.bangbang.activity.setting;

import android.content.DialogInterface;
import android.os.Handler;
import android.widget.EditText;

import com.cmread.xueba.R;
import com.obbelix.util.ToastUtil;

class ConvertInputClickListener implements DialogInterface.OnClickListener{

    private final EditText inputField;

    final ConvertCentreActivity activity;

    ConvertInputClickListener (ConvertCentreActivity act, EditText field){
        activity = act;
        inputField = field;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        Boolean isEmpty = false;
        String text = inputField.getText().toString();

        // An empty field leaves conversionCount at its previous value, so isEmpty is what forces
        // the error branch.
        if (text.equals("")) isEmpty = true;
        else {
            try {
                activity.conversionCount = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // Non-numeric text like "abc" becomes 0, which the range check below rejects.
                activity.conversionCount = 0;
            }
        }

        // Accepts 1 to 65535 inclusive; "70000" or "-3" shows the toast, and dismiss is not
        // called.
        if (activity.conversionCount > 65535 || activity.conversionCount < 1 || isEmpty) {
            ToastUtil.showToast(activity.getApplicationContext(), activity.getResources().getString(R.string.convert_dialog_error_toast));
        }  else {
            activity.submitConvert(String.valueOf(activity.conversionCount));

            // Handler() binds to the current thread's looper, so the deduction later runs on this
            // same thread.
            new Handler().postDelayed(new ConvertDeductRunnable(this), 500);   //看ConvertDeductRunnable
            dialog.dismiss();
        }
    }

}
