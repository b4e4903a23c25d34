package com.obbelix.bangbang.activity.live;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.obbelix.bangbang.model.LiveImage;

import java.util.List;

/**
 * The gallery of the session: the question and the images added during it, one page each.
 */
class LiveImagePagerAdapter extends FragmentStatePagerAdapter {
    private final List<LiveImage> images;
    private final Handler handler;
    private final SparseArray<LiveImageFragment> pages = new SparseArray<LiveImageFragment>();

    LiveImagePagerAdapter(FragmentManager fm, List<LiveImage> images, Handler handler) {
        super(fm);
        this.images = images;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Fragment getItem(int position) {
        LiveImageFragment fragment = new LiveImageFragment();
        fragment.setPage(images.get(position), position, handler);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LiveImageFragment fragment = (LiveImageFragment) super.instantiateItem(container, position);
        pages.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pages.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Pages are rebuilt on every change, since the list can be replaced as a whole.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    void updateProgress(int index, int progress, int status) {
        LiveImage image = images.get(index);
        image.setProgress(progress);
        image.setStatus(status);
        refreshItem(index);
    }

    void refreshItem(int index) {
        LiveImageFragment fragment = pages.get(index);
        if (fragment != null && index < images.size()) {
            fragment.setPage(images.get(index), index, handler);
            fragment.refresh();
        }
    }
}
