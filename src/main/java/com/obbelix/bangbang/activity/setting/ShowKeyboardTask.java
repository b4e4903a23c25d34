package com.obbelix.bangbang.activity.setting;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

/**
 * Posted to the field, so it runs on the UI thread. It asks the input method to show the keyboard for
 * the field, with no flags.
 */
class ShowKeyboardTask extends TimerTask {
    private final EditText inputField;

    final ConvertCentreActivity activity;

    ShowKeyboardTask(ConvertCentreActivity act, EditText field){
        activity = act;
        this.inputField = field;
    }

    @Override
    public void run() {
        InputMethodManager inputManager = (InputMethodManager) inputField.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(inputField, 0);
    }

}
