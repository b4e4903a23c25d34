package com.cmcc.migupaysdk.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * @Description: 显示和关闭一个不可取消的进度框
 */
public class ProgressDialogUtil {

    private Context context;

    private ProgressDialog progressDialog;

    public ProgressDialogUtil(Context context) {
        this.context = context;
    }

    public void show(int resId) {
        show(context.getString(resId));
    }

    public void show(String message) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
