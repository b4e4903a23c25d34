/*
 * Keeps UserProfileActivity's nickname field at ten characters or fewer. It copies the trimmed
 * text into the activity's nickname and refreshes the save state. Only onTextChanged does any
 * work.
 */
package com.obbelix.bangbang.activity.user;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

class NicknameTextWatcher implements TextWatcher {

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

        Editable editable = activity.nicknameEdit.getText();
        int length = editable.length();
        String charSequence = s.toString();
        // Text longer than ten characters is cut to its first ten. The cursor keeps its old place,
        // limited to the new end, so a cursor at 12 in a 12-character text ends up at 10.
        if (length > 10) {
            int selEndIndex = Selection.getSelectionEnd(editable);
            String str = editable.toString();
            // 截取新字符串
            String newStr = str.substring(0, 10);
            activity.nicknameEdit.setText(newStr);
            editable = activity.nicknameEdit.getText();
            charSequence = editable.toString();
            // 新字符串的长度
            int newLen = editable.length();
            // 旧光标位置超过字符串长度
            if (selEndIndex > newLen) {
                selEndIndex = editable.length();
            }
            // 设置新光标所在的位置
            Selection.setSelection(editable, selEndIndex);

        }

        // The trim runs after the cut, so a ten-character text that ends in spaces stores a
        // shorter nickname.
        activity.nickname = charSequence.trim();
        activity.refreshSaveState();
    }

    final UserProfileActivity activity;

    NicknameTextWatcher(UserProfileActivity activity) {
        this.activity = activity;
    }
}
