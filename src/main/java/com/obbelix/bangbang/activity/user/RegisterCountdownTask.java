package com.obbelix.bangbang.activity.user;

import android.text.Html;

import java.util.TimerTask;

/**
 * The 60 s resend countdown of registration. It runs on the timer thread, so view updates are
 * posted to the fragment's handler.
 */
class RegisterCountdownTask extends TimerTask {

    final RegisterFragment fragment;
    private final long startTime;

    RegisterCountdownTask(final RegisterFragment fragment, final long startTime) {
        this.fragment = fragment;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        fragment.canResend = false;
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                updateViews();
            }
        });
    }

    void updateViews() {
        fragment.countdownSeconds = 60 - ((System.currentTimeMillis() - startTime) / 1000);
        if (fragment.countdownSeconds <= 0 && fragment.countdownTimer != null) {
            fragment.countdownTimer.cancel();
            fragment.countdownTimer = null;
        }
        if (fragment.countdownSeconds <= 0) {
            fragment.usernameEdit.setEnabled(true);
            fragment.tempBackground.setEnabled(true);
            if (fragment.verifyCodeSent) {
                fragment.tipText.setText(Html.fromHtml(
                        "嘤嘤嘤，没有收到验证码咩？<br>赶紧<font color=\"#417505\">点击这里</font>重新发送！"));
                fragment.tipText.setClickable(true);
            } else {
                fragment.tipText.setClickable(false);
                fragment.tipText.setText(Html.fromHtml("欢迎新同学（*^_^*）<br>注册问问星立即提问！"));
            }
            fragment.canResend = true;
        } else {
            fragment.usernameEdit.setEnabled(false);
            fragment.tempBackground.setEnabled(false);
            fragment.tipText.setClickable(false);
            String tip;
            if (fragment.verifyCodeSent) {
                tip = "验证码短信马上就来<br>" + fragment.countdownSeconds + "秒后可重新发送";
            } else {
                tip = fragment.countdownSeconds + "秒后才能重新填写手机号";
            }
            fragment.tipText.setText(Html.fromHtml(tip));
        }
    }
}
