package com.obbelix.bangbang.activity.setting;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Runs on the Timer's thread; asks the input method to show the keyboard for the QQ field.
 */
class BindQQShowKeyboardTask extends TimerTask {
    final BindQQActivity activity;

    BindQQShowKeyboardTask(BindQQActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager inputManager = (InputMethodManager) activity.qqInput.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(activity.qqInput, 0);
    }
}
