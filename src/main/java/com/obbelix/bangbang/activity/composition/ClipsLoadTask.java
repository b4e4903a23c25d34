package com.obbelix.bangbang.activity.composition;

import com.obbelix.bangbang.data.ClipBuilder;
import com.obbelix.bangbang.model.Clip;
import com.obbelix.util.ExecutorAsyncTask;

import java.util.ArrayList;
import java.util.List;

class ClipsLoadTask extends ExecutorAsyncTask {
    final ClipsHandler handler;

    final List<Clip> articleClips = new ArrayList<Clip>();

    final List<Clip> paragraphClips = new ArrayList<Clip>();

    ClipsLoadTask(ClipsHandler handler) {
        super();
        this.handler = handler;
    }

    /**
     * Reads into this task's own lists, off the main thread; refreshList hands them to the
     * fragment. Null or empty results add nothing. Always returns null.
     */
    protected List<Clip> loadClips(Void... voids) {
        List<Clip> articleClips = ClipBuilder.getInstance().getArticleClips();
        List<Clip> paragraphClips = ClipBuilder.getInstance().getParagraphClips();
        if (articleClips != null && articleClips.size() > 0) {
            this.articleClips.addAll(articleClips);
        }

        if (paragraphClips != null && paragraphClips.size() > 0) {
            this.paragraphClips.addAll(paragraphClips);
        }
        return null;
    }

    /**
     * The argument is ignored; on the main thread the lists read replace the fragment's, which
     * then rebuilds from them.
     */
    protected void refreshList(List<Clip> clips) {
        this.handler.fragment.articleClips = this.articleClips;
        this.handler.fragment.paragraphClips = this.paragraphClips;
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
