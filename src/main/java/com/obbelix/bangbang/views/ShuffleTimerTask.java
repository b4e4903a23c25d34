/*
 * Timer tick for ShuffleView. It sends an empty message with what 0 to the view's handler, so the
 * work runs on the handler's thread instead of the timer thread.
 */
package com.obbelix.bangbang.views;

import java.util.TimerTask;

/*** Timer任务 ***/
class ShuffleTimerTask extends TimerTask{
        final ShuffleView shuffleView;

        ShuffleTimerTask(ShuffleView shuffleView) {
            this.shuffleView = shuffleView;
        }

        @Override
        public void run() {
            shuffleView.handler.sendEmptyMessage(0);
        }
    }
