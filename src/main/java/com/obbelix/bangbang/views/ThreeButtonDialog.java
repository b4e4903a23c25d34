package com.obbelix.bangbang.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmread.xueba.R;

/**
 * 提示文字下面竖排最多三个按钮，按钮从1开始编号。点击后先关闭对话框再回调。
 */
public class ThreeButtonDialog extends Dialog implements View.OnClickListener {

    /**
     * whichButton is 1 for the first button, 2 for the second, 3 for the third.
     */
    public interface OnButtonClickListener {
        void onButtonClick(Dialog dialog, int whichButton);
    }

    private OnButtonClickListener listener;

    public ThreeButtonDialog(Context context, String message, String[] buttons) {
        super(context, R.style.ObbelixDialog);
        setContentView(R.layout.view_three_button_dialog);
        ((TextView) findViewById(R.id.three_button_dialog_message)).setText(message);
        LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.three_button_dialog_buttons);
        LayoutInflater inflater = LayoutInflater.from(context);
        int count = Math.min(3, buttons.length);
        for (int i = 0; i < count; i++) {
            TextView button = (TextView) inflater.inflate(R.layout.view_three_button_dialog_item,
                    buttonLayout, false);
            button.setText(buttons[i]);
            button.setTag(i + 1);
            button.setOnClickListener(this);
            buttonLayout.addView(button);
        }
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onButtonClick(this, (Integer) v.getTag());
        }
    }
}
