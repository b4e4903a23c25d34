/*
 * Delivers one live event, made of an id, a payload object and a timestamp string, to a
 * LiveMedia.LiveCallback through onLiveEvent.
 */
package com.obbelix.live;

class EventTask implements Runnable {
    final LiveMedia media;
    private final LiveMedia.LiveCallback listener;
    private final int eventId;
    private final Object data;
    private final String timemills;

    EventTask(LiveMedia media, LiveMedia.LiveCallback listener, int code, Object data, String timemilles) {
        this.media = media;
        this.listener = listener;
        this.eventId = code;
        this.data = data;
        this.timemills = timemilles;
    }

    @Override
    public void run() {
        // The listener is called without a null check, so the task must be built with a non-null
        // listener.
        listener.onLiveEvent(eventId, data, timemills);
    }
}
