package com.obbelix.bangbang.activity.live;

import com.android.volley.VolleyError;
import com.android.volley.n;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.LiveImage;
import com.obbelix.bangbang.model.StemBean;

/**
 * Replaces the text question's placeholder page with its stem; a failure lets the user retry from
 * the page.
 */
class StemResponseListener implements n.a<BBObject> {
    final LiveActivity activity;

    StemResponseListener(LiveActivity activity) {
        this.activity = activity;
    }

    private int placeholderIndex() {
        for (int i = 0; i < activity.images.size(); i++) {
            if (activity.images.get(i).getType() == 4) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(VolleyError error) {
        showFailed();
    }

    @Override
    public void a(BBObject response) {
        int index = placeholderIndex();
        if (index == -1 || activity.hasBeenDestroyed()) {
            return;
        }
        if (response == null || !response.isSuccess()) {
            showFailed();
            return;
        }
        StemBean stem = (StemBean) response;
        activity.draftImageUrl = stem.getImgUrl();
        activity.draftImageText = stem.getContent();
        activity.images.set(index, new LiveImage(activity.question.getAid(), stem.getImgUrl(),
                stem.getContent(), 6));
        activity.imageAdapter.notifyDataSetChanged();
        activity.imageAdapter.refreshItem(index);
    }

    private void showFailed() {
        int index = placeholderIndex();
        if (index != -1 && !activity.hasBeenDestroyed()) {
            activity.images.get(index).setStatus(1);
            activity.imageAdapter.refreshItem(index);
        }
    }
}
