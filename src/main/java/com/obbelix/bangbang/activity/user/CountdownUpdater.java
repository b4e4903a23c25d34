/*
 * Updates the reset-password screen each time it runs, working out the seconds left from the start
 * time. While time remains, the phone field stays locked and the tip shows the countdown. At zero
 * it cancels and drops the timer, unlocks the field and allows resending.
 */
package com.obbelix.bangbang.activity.user;

import android.text.Html;

class CountdownUpdater implements Runnable {
    CountdownTask task;

    CountdownUpdater(CountdownTask task, long startTime) {
        this.task = task;
        this.startTime = startTime;
    }

    public void run() {
        // The count is based on elapsed wall-clock time rather than on the number of ticks, so
        // late ticks do not skew it. For example, 23,400 ms after the start gives 60 - 23 = 37
        // seconds.
        task.activity.countdownSeconds = 60
                - ((System.currentTimeMillis() - startTime) / 1000);
        if (task.activity.countdownSeconds <= 0
                && task.activity.countdownTimer != null) {
            task.activity.countdownTimer.cancel();
            task.activity.countdownTimer = null;
        }
        if (task.activity.countdownSeconds <= 0) {
            task.activity.phoneEdit.setEnabled(true);
            task.activity.tempBackground.setEnabled(true);
            // If a code was sent, the tip becomes a clickable resend prompt. Otherwise it returns
            // to the plain, non-clickable instruction.
            if (task.activity.verifyCodeSent) {
                task.activity.tipText.setText(Html.fromHtml(
                        "嘤嘤嘤，没有收到验证码咩？<br>赶紧<font color=\"#006699\">点击这里</font>重新发送！"));
                task.activity.tipText.setClickable(true);
            } else {
                task.activity.tipText.setClickable(false);
                task.activity.tipText.setText(Html.fromHtml(
                        "据说忘记密码的学生运气不会太差<br>输入手机号，重新设置密码哟"));
            }

            // Reopens resending, which every CountdownTask run had blocked.
            task.activity.canResend = true;
        } else {
            task.activity.phoneEdit.setEnabled(false);
            task.activity.tempBackground.setEnabled(false);
            task.activity.tipText.setClickable(false);
            String tip;
            if (task.activity.verifyCodeSent) {
                tip = "验证码短信马上就来<br>" + task.activity.countdownSeconds
                        + "秒后可重新发送";
            } else {
                tip = task.activity.countdownSeconds
                        + "秒后才能重新填写手机号";
            }
            task.activity.tipText.setText(Html.fromHtml(tip));
        }
    }

    private final long startTime;
}
