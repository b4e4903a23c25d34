package com.obbelix.bangbang.activity.composition;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cmread.xueba.R;
import com.obbelix.bangbang.share.BottomShareDialog;
import com.obbelix.bangbang.share.ShareDialogActivity;
import com.obbelix.bangbang.share.model.ShareModel;
import com.obbelix.bangbang.views.PagerSlidingTabStrip;

/**
 * 我的摘抄：第0页是摘抄的段落，第1页是收藏的作文
 */
public class ClipsActivity extends ShareDialogActivity {

    ClipsListFragment clipsFragment;

    ClipsListFragment essayFragment;

    private ViewPager viewPager;

    private PagerSlidingTabStrip categoryTab;

    /**
     * 显示分享对话框，替换正在显示的
     */
    void showShareDialog(ShareModel model) {
        dismissShareDialog();
        shareDialog = new BottomShareDialog(this, model);
        shareDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clips);
        setTitleText(getString(R.string.composition_clips));

        clipsFragment = ClipsListFragment.newInstance(2);
        essayFragment = ClipsListFragment.newInstance(1);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new ClipsPagerAdapter(getSupportFragmentManager()));
        categoryTab = (PagerSlidingTabStrip) findViewById(R.id.clips_tab);
        categoryTab.setViewPager(viewPager, true, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        viewPager.setOnPageChangeListener(new ClipsPageListener(this, categoryTab));
    }

    class ClipsPagerAdapter extends FragmentPagerAdapter {

        ClipsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? clipsFragment : essayFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ClipsListFragment fragment = (ClipsListFragment) super.instantiateItem(container, position);
            if (position == 0) {
                clipsFragment = fragment;
            } else {
                essayFragment = fragment;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 0 ? R.string.clips_tab_paragraph : R.string.clips_tab_essay);
        }
    }
}
