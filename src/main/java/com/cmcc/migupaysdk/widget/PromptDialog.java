package com.cmcc.migupaysdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.cmcc.migupaysdk.util.ResourceUtil;

/**
 * @Description: 咪咕币说明的提示框，点击任意处关闭
 */
public class PromptDialog extends Dialog {

    public PromptDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(getContext(), "dialog_prompt"));
        setCanceledOnTouchOutside(true);
        findViewById(ResourceUtil.getId(getContext(), "tv_prompt")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
