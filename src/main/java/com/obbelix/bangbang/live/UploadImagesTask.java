/*
 * A background task that passes each image path, in list order, to LiveTools.uploadImage,
 * numbering them from 1 with a retry count of 0; nothing happens when it finishes.
 */
package com.obbelix.bangbang.live;

import android.content.Context;

import com.obbelix.util.ExecutorAsyncTask;

import java.util.List;

class UploadImagesTask extends ExecutorAsyncTask<Void, Void, Void> {

    private final List images;
    private final Context context;
    private final String roomId;

    UploadImagesTask(List images, Context context, String roomId) {
        this.images = images;
        this.context = context;
        this.roomId = roomId;
    }

    @Override
    protected Void doInBackground(Void... params) {

        int count = images.size();
        for (int i = 0; i < count; i++) {
            String imagePath;
            imagePath = (String) images.get(i);
            // An empty list sends nothing. Each entry must be a String, or the cast throws.
            LiveTools.uploadImage(context, roomId, imagePath, i + 1, 0);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
    }
}
