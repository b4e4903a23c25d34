/*
 * Handles the photo source dialog of UserProfileActivity. Item 0 opens the camera only when
 * external storage is mounted and shows a toast otherwise. Any other item opens the photo picker.
 */
package com.obbelix.bangbang.activity.user;

import android.content.DialogInterface;
import android.os.Environment;

import com.obbelix.util.ToastUtil;

class PhotoSourceListener implements DialogInterface.OnClickListener {

    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            String status = Environment.getExternalStorageState();
            if (status.equals(Environment.MEDIA_MOUNTED)) {
                activity.takePhoto();
            } else {
                ToastUtil.showToast(activity.getApplicationContext(), "没有发现存储卡,打开相机失败。");
            }
        } else {
            activity.pickPhoto();
        }
    }

    private final UserProfileActivity activity;

    PhotoSourceListener(UserProfileActivity activity) {
        this.activity = activity;
    }
}
