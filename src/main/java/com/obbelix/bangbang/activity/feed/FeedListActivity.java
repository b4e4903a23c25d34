package com.obbelix.bangbang.activity.feed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.views.ImageTouchView;
import com.obbelix.bangbang.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 提问记录（首页的“记录”）。标题栏菜单清空当前页的记录；点缩略图在页面上打开大图，点大图或返回键关闭。
 */
public class FeedListActivity extends TitleBarActivity implements View.OnClickListener {

    List<BaseFeedListFragment> fragments = new ArrayList<BaseFeedListFragment>();
    BaseFeedListFragment currentFragment;
    ImageTouchView imageView;
    private FeedListHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_list);
        handler = new FeedListHandler(this);

        imageView = (ImageTouchView) findViewById(R.id.feed_list_image);
        imageView.setPlaceholder(R.drawable.respage_img_empty);
        imageView.setOnClickListener(this);

        FeedListFragment feedListFragment = (FeedListFragment) getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.feed_list_pager + ":0");
        if (feedListFragment == null) {
            feedListFragment = new FeedListFragment();
        }
        feedListFragment.setUiHandler(handler);
        fragments.add(feedListFragment);
        currentFragment = feedListFragment;

        ViewPager viewPager = (ViewPager) findViewById(R.id.feed_list_pager);
        viewPager.setAdapter(new FeedListPagerAdapter(getSupportFragmentManager()));
        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.feed_list_tabs);
        tabStrip.setViewPager(viewPager, true, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        viewPager.setOnPageChangeListener(new FeedPageChangeListener(this, tabStrip));
        reload();
    }

    /**
     * 当前页有记录时才显示“清空”
     */
    void reload() {
        titleBar.setMenuVisible(currentFragment.hasFeeds() ? View.VISIBLE : View.INVISIBLE);
    }

    void onFragmentChanged() {
        reload();
    }

    @Override
    public void menuListener(View v) {
        currentFragment.showDeleteDialog();
    }

    @Override
    public void onClick(View v) {
        imageView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (imageView.getVisibility() == View.VISIBLE) {
            imageView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    class FeedListPagerAdapter extends FragmentPagerAdapter {

        FeedListPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(R.string.feed_list_tab);
        }
    }
}
