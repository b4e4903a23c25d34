package com.obbelix.bangbang.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.obbelix.bangbang.activity.main.ObbelixMainActivity;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.common.CacheDirs;
import com.obbelix.util.BitmapUtils;
import com.obbelix.util.DisplayUtils;
import com.obbelix.util.ExecutorAsyncTask;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class ImageSaveTask extends ExecutorAsyncTask {
    final CommonInvokerActivity activity;

    ImageSaveTask(CommonInvokerActivity outer) {
        this.activity = outer;
    }

    protected String compressImage(String... params) {
        String filePath = null;
        Bitmap bitmap = null;
        String imgPath = null;
        FileOutputStream out;
        if (params != null && params[0] != null) {
            if (params[0].contains("content://")
                    || params[0].contains("file://")) {
                bitmap = BitmapUtils.decodeUriScaled(
                        activity.getApplicationContext(),
                        Uri.parse(params[0]),
                        DisplayUtils.getScreenWidth(activity
                                .getApplicationContext()),
                        DisplayUtils.getScreenHeight(activity
                                .getApplicationContext()));
            } else {
                bitmap = BitmapUtils.decodeFileScaledWithContext(
                        activity.getApplicationContext(), params[0],
                        DisplayUtils.getScreenWidth(activity
                                .getApplicationContext()),
                        DisplayUtils.getScreenHeight(activity
                                .getApplicationContext()));
            }
        }
        if (bitmap == null) {
            return null;
        }
        imgPath = CacheDirs
                .getUploadImagePath(activity.getApplicationContext());
        try {
            out = new FileOutputStream(imgPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            out = null;
        }
        if (out != null) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            filePath = activity.submitPhotoTask(imgPath);
        }
        return filePath;
    }

    protected void onImageSaved(String uploadItemKey) {
        if (uploadItemKey != null) {
            AppSettings.setExternalFeed(uploadItemKey);
        }

        Intent intent = null;
        if (ObbelixMainActivity.isRunning) {
            intent = new Intent(activity, ObbelixMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);

        } else {
            intent = new Intent(activity, CoverActivity.class);
            activity.startActivity(intent);
        }
        activity.finish();
    }

    @Override
    protected Object doInBackground(Object... objects) {
        return compressImage((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        onImageSaved((String) o);
    }

    @Override
    protected void onPreExecute() {
    }
}
