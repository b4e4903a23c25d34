package com.obbelix.bangbang.live;

import android.os.CountDownTimer;

import java.util.Comparator;
import java.util.Iterator;
import java.util.PriorityQueue;
import java.util.Queue;

public class QueueManager {
    class TimeoutTimer extends CountDownTimer {

        private int itemType;

        /**
         * @param millisInFuture The number of millis in the future from the
         *            call to {@link #start()} until the countdown is done and
         *            {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive
         *            {@link #onTick(long)} callbacks.
         */
        public TimeoutTimer(long millisInFuture, long countDownInterval, int itemType) {
            super(millisInFuture, countDownInterval);
            this.itemType = itemType;
        }

        @Override
        public void onFinish() {
            cancel();
            removeByType(itemType);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

    }

    private QueueListener listener;
    public Comparator<QueueItem> comparator = new QueueItemComparator(this);
    private Queue<QueueItem> queue = new PriorityQueue<QueueItem>(7, comparator);
    private QueueItem currentItem;
    private TimeoutTimer timer;

    // ------------------------------- public
    // function--------------------------------//
    public void clear() {
        queue.clear();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        listener = null;
    }

    /**
     * 
     * 单纯移除一个item
     * 
     * @param type
     */
    public void removeByType(int type) {
        if (listener != null) {
            Iterator<QueueItem> it = queue.iterator();
            while (it.hasNext()) {
                QueueItem queueItem = it.next();
                if (queueItem.getType() == type) {
                    it.remove();
                }
            }

            currentItem = queue.peek();
            if (currentItem != null) {
                listener.onHeadChanged(currentItem);
            } else {
                listener.onHeadChanged(null);
            }
        }
    }

    /**
     * queueItem有就更新，没有就添加
     * 
     * @param type
     * @param content
     * @param priority
     */

    public void addOrUpdate(int type, String content, int priority) {
        if (listener != null) {
            Iterator<QueueItem> it = queue.iterator();
            while (it.hasNext()) {
                QueueItem queueItem = it.next();
                if (queueItem.getType() == type) {
                    // Taken out and put back, so the queue orders it by its new priority.
                    it.remove();
                    queueItem.content = content;
                    queueItem.priority = priority;
                    queue.add(queueItem);
                    currentItem = queue.peek();
                    listener.onHeadChanged(currentItem);
                    return;
                }
            }
            QueueItem item = new QueueItem(type, priority, content);
            queue.add(item);
            currentItem = queue.peek();
            listener.onHeadChanged(currentItem);
        }
    }

    /**
     * 指定倒计时结束后移除指定type的item
     * 
     * @param type
     * @param content
     * @param priority
     * @param time   毫秒级
     */
    public void enqueueWithTimer(int type, String content, int priority, int time) {
        timer = new TimeoutTimer(time, 1000, type);
        addOrUpdate(type, content, priority);
        timer.start();
    }

    public void setListener(QueueListener listener) {
        this.listener = listener;
    }

    public interface QueueListener {
        public void onHeadChanged(QueueItem item);
    };

    public class QueueItem {
        private int type;
        private String content;
        private int priority;

        /**
         * 
         * @param type 类型
         * @param priority 优先级 priority越大，系统认为，你这个item越重要
         * @param content 数据如何存的都在item里面
         */
        public QueueItem(int type, int priority, String content) {
            super();
            this.type = type;
            this.content = content;
            this.priority = priority;
        }

        public int getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public int getPriority() {
            return priority;
        }
    }

}
