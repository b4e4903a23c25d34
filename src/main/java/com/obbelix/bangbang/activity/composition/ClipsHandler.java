package com.obbelix.bangbang.activity.composition;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obbelix.bangbang.service.HeartBeatService;

/**
 * Dispatches messages for the clips fragment. Message 2 starts a background load of the clip
 * lists, and messages 3, 4 and 5 each start HeartBeatService with a task_type extra for articles,
 * paragraphs or all clips.
 */
class ClipsHandler extends Handler {
    final ClipsListFragment fragment;

    ClipsHandler(ClipsListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 2:
                // One load at a time, so the last one's lists are the ones shown.
                (new ClipsLoadTask(this)).execute(new Void[0]);
                break;
            case 3:
                // Codes 3, 4 and 5 differ only in the task_type string passed to the service,
                // which is started through the fragment's context.
                Intent intent = new Intent(this.fragment.context, HeartBeatService.class);
                intent.putExtra("task_type", "task_type_clips_article");
                this.fragment.context.startService(intent);
                break;
            case 4:
                intent = new Intent(this.fragment.context, HeartBeatService.class);
                intent.putExtra("task_type", "task_type_clips_paragraph");
                this.fragment.context.startService(intent);
                break;
            case 5:
                intent = new Intent(this.fragment.context, HeartBeatService.class);
                intent.putExtra("task_type", "task_type_clips_all");
                this.fragment.context.startService(intent);
                break;
            // Any other code, including 0 and 1, does nothing.
            default:
                break;
        }
    }
}
