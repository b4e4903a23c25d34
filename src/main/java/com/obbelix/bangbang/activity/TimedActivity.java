package com.obbelix.bangbang.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.obbelix.bangbang.common.EventLogger;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseValueOf")
public abstract class TimedActivity extends BaseActivity {
    class TimerThread extends Thread {
        private volatile boolean running = true;

        public void stopTimer() {
            running = false;
        }

        @Override
        public void run() {
            try {
                while (running) {
                    synchronized (timerLock) {
                        timerLock.wait(1000);
                    }
                    if (resumed) {
                        elapsedSeconds++;
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private volatile int elapsedSeconds = 0;
    private TimerThread timer = null;

    private Object timerLock = new Object();
    private volatile boolean resumed = true;
    private boolean countEnabled = false;

    private void reportDuration() {
        if (timer != null) {
            timer.stopTimer();
            timer = null;
        }

        if (isCountEnabled()) {
            final Map<String, String> params = new HashMap<>();
            params.put("v1", String.valueOf(elapsedSeconds * 1000));
            EventLogger.logUserAction(this.getApplicationContext(),
                    this.getPageName(), params);
        }
    }

    protected abstract String getPageName();

    protected void setCountEnabled(boolean flag) {
        countEnabled = flag;
    }

    protected boolean isCountEnabled() {
        return countEnabled;
    }

    protected void resetElapsed() {
        elapsedSeconds = 0;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (timer == null) {
            timer = new TimerThread();
        }
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        reportDuration();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
    }
}
