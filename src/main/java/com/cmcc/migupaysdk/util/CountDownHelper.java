package com.cmcc.migupaysdk.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * @Description: 按钮倒计时：计时中不可点击，显示剩余秒数加提示文字；结束后可点击
 */
public class CountDownHelper {

    private final TextView button;

    private final String defaultText;

    private final CountDownTimer timer;

    private OnFinishListener listener;

    /**
     * @param button      倒计时的按钮
     * @param defaultText 剩余秒数后面的提示文字
     * @param max         总秒数
     * @param interval    间隔秒数
     */
    public CountDownHelper(TextView button, String defaultText, int max, int interval) {
        this.button = button;
        this.defaultText = defaultText;
        timer = new CountDownTimer(max * 1000L, interval * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                CountDownHelper.this.button.setText((millisUntilFinished + 999) / 1000 + CountDownHelper.this.defaultText);
            }

            @Override
            public void onFinish() {
                CountDownHelper.this.button.setEnabled(true);
                if (listener != null) {
                    listener.finish();
                }
            }
        };
    }

    public void start() {
        button.setEnabled(false);
        timer.start();
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public interface OnFinishListener {
        void finish();
    }
}
