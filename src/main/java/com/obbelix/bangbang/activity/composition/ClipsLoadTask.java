package com.obbelix.bangbang.activity.composition;

import com.obbelix.bangbang.data.ClipBuilder;
import com.obbelix.bangbang.model.Clip;
import com.obbelix.util.ExecutorAsyncTask;

import java.util.List;

class ClipsLoadTask extends ExecutorAsyncTask {
    final ClipsHandler handler;

    ClipsLoadTask(ClipsHandler handler) {
        super();
        this.handler = handler;
    }

    /**
     * Appends to the fragment's lists without clearing them, so callers clear first. Null or empty
     * results add nothing. Always returns null.
     */
    protected List<Clip> loadClips(Void... voids) {
        List<Clip> articleClips = ClipBuilder.getInstance().getArticleClips();
        List<Clip> paragraphClips = ClipBuilder.getInstance().getParagraphClips();
        if (articleClips != null && articleClips.size() > 0) {
            this.handler.fragment.articleClips.addAll(articleClips);
        }

        if (paragraphClips != null && paragraphClips.size() > 0) {
            this.handler.fragment.paragraphClips.addAll(paragraphClips);
        }
        return null;
    }

    /**
     * The argument is ignored; the fragment rebuilds from its own lists.
     */
    protected void refreshList(List<Clip> clips) {
        this.handler.fragment.updateClipList();
    }

    @Override
    protected Object doInBackground(Object... voids) {
        return this.loadClips((Void[]) voids);
    }

    @Override
    protected void onPostExecute(Object clips) {
        this.refreshList((List) clips);
    }
}
