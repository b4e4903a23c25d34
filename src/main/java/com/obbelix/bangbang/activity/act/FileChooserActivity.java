/*
 * Base activity that lets a WebView page upload one image from the device. Every file-chooser hook
 * in FileChooserWebChromeClient calls chooseFile, which stores the WebView's callback in
 * filePathCallback and opens a system picker for images with request code 10001. onActivityResult
 * then turns the picked content URI into a file URI through parseImageUri, accepting only png and
 * jpg paths, and passes that URI, or null, to the stored callback. configureWebSettings gives
 * subclasses one shared WebView setup.
 */
package com.obbelix.bangbang.activity.act;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obbelix.bangbang.share.ShareDialogActivity;
import com.obbelix.util.ToastUtil;

import java.io.File;

/**
 * 为WebView提供图片文件选择的基础Activity
 */
public class FileChooserActivity extends ShareDialogActivity {

    /**
     * Holds the callback waiting for a pick; chooseFile sets it and onActivityResult clears it
     * after replying.
     */
    private ValueCallback<Uri> filePathCallback;


    protected Uri parseImageUri(Intent data) {
        if (data == null) return null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            // managedQuery resolves the content URI to a row whose DATA column holds the file
            // path, and the cursor's lifecycle is managed with the activity's.
            Cursor cursor = managedQuery(data.getData(), proj, null, null, null);
            if (cursor == null) {
                ToastUtil.showToast(this, "上传的图片仅支持png或jpg格式");
                return null;
            }
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // Only the first row is read.
            cursor.moveToFirst();
            String imgPath = cursor.getString(columnIndex);
            // Only four exact suffixes pass: photo.jpg is accepted, while photo.jpeg or photo.Png
            // gets the toast and a null result.
            if (imgPath != null && (imgPath.endsWith(".png") || imgPath.endsWith(".PNG")
                    || imgPath.endsWith(".jpg") || imgPath.endsWith(".JPG"))) {
                return Uri.fromFile(new File(imgPath));
            }
            ToastUtil.showToast(this, "上传的图片仅支持png或jpg格式");
        } catch (Exception e) {
            // Any exception, for example a missing column from getColumnIndexOrThrow, ends here
            // with a null result.
            e.printStackTrace();
        }
        return null;
    }

    protected void chooseFile(ValueCallback<Uri> filePathCallback) {
        this.filePathCallback = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // The request code 10001 must match the check in onActivityResult.
        startActivityForResult(Intent.createChooser(intent, "选择文件"), 10001);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void configureWebSettings(WebSettings settings) {
        // 允许JavaScript执行
        settings.setJavaScriptEnabled(true);
        // 设置缓存
        settings.setAppCacheEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // With LOAD_NO_CACHE, pages are fetched from the network each time, and the later
        // setAppCacheEnabled(false) is the app-cache setting that remains in effect.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(false);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDomStorageEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick arrives with null data, so parseImageUri returns null and the callback
        // is still answered; clearing the field stops a later result from reaching the same
        // callback.
        if (requestCode == 10001) {
            if (filePathCallback != null) {
                Uri uri = parseImageUri(data);
                filePathCallback.onReceiveValue(uri);
                filePathCallback = null;
            }
        }
    }


    public class FileChooserWebChromeClient extends WebChromeClient {

        /**
         * Progress is ignored, so no progress is shown while a page loads.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        /**
         * These openFileChooser overloads are not overrides; older WebView versions look them up
         * by signature. Each ignores acceptType and capture and always opens the image picker.
         */
        public void openFileChooser(ValueCallback<Uri> uploadFile) {
            chooseFile(uploadFile);
        }

        public void openFileChooser(ValueCallback uploadFile, String acceptType) {
            chooseFile(uploadFile);
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            chooseFile(uploadFile);
        }

        /**
         * The form WebView calls from Android 5.0 on; the single picked image is handed on as a
         * one-element array, a cancelled or rejected pick as null.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            chooseFile(new FilePathsCallback(filePathCallback));
            return true;
        }
    }
}
