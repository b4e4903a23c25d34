/*
 * Pages through a fixed, caller-supplied list of search fragments, titling each page by its
 * 1-based position.
 */
package com.obbelix.bangbang.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obbelix.bangbang.activity.feed.FeedSearchFragment;

import java.util.List;

public class FeedSearchPagerAdapter extends FragmentStatePagerAdapter
{

    private List<FeedSearchFragment> fragments = null;

    public FeedSearchPagerAdapter(FragmentManager fm, List<FeedSearchFragment> fragments)
    {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount()
    {
        // A null list is treated as having no pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position)
    {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        // For example, position 0 is titled "1".
        return String.valueOf(position + 1);
    }

}
