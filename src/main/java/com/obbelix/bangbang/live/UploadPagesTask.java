/*
 * A background task that hands a non-empty page list to LiveTools.uploadImages, which starts an
 * UploadImagesTask for the pages, and then notifies the callback.
 */
package com.obbelix.bangbang.live;

import android.content.Context;

import com.obbelix.live.LiveLog;
import com.obbelix.util.ExecutorAsyncTask;

import java.util.List;

class UploadPagesTask extends ExecutorAsyncTask<Void, Void, Void> {

    private final List pages;
    private final Context context;
    private final String roomId;
    private final LiveTools.ResultCallback callback;

    UploadPagesTask(List pages, Context context, String roomId, LiveTools.ResultCallback callback) {
        this.pages = pages;
        this.context = context;
        this.roomId = roomId;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (pages.size() > 0) {
            LiveLog.e("page upload size = ："+pages.size());
            LiveTools.uploadImages(context, roomId, pages);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if(callback != null){
            // This is called with no arguments once the task ends, even for an empty list, and it
            // says nothing about whether any upload succeeded.
            callback.onResult();
        }
    }
}
