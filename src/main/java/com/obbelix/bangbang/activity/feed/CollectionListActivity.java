package com.obbelix.bangbang.activity.feed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.activity.camera.CameraRotateActivity;
import com.obbelix.bangbang.adapter.SubjectListAdapter;
import com.obbelix.bangbang.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：第0页收藏的题目，第1页收藏的考点。标题栏菜单打开工具栏：按学科筛选、拍照收藏。
 */
public class CollectionListActivity extends TitleBarActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * 工具栏和它下面的遮罩
     */
    View toolLayout;
    View coverView;

    FeedCollectFragment collectFragment;
    TestCenterFragment testCenterFragment;

    private List<String> subjects = new ArrayList<String>();
    private SubjectListAdapter subjectAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_list);

        collectFragment = new FeedCollectFragment();
        testCenterFragment = new TestCenterFragment();
        ViewPager viewPager = (ViewPager) findViewById(R.id.collection_pager);
        viewPager.setAdapter(new CollectionPagerAdapter(getSupportFragmentManager()));
        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.collection_tabs);
        tabStrip.setViewPager(viewPager, true, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        viewPager.setOnPageChangeListener(tabStrip.new PageChangeListener());

        toolLayout = findViewById(R.id.collection_tool_layout);
        coverView = findViewById(R.id.collection_cover);
        coverView.setOnClickListener(this);
        findViewById(R.id.collection_subject_all).setOnClickListener(this);
        findViewById(R.id.collection_take_photo).setOnClickListener(this);
        for (int i = 1; i <= 10; i++) {
            subjects.add(String.valueOf(i));
        }
        subjectAdapter = new SubjectListAdapter(this, subjects,
                String.valueOf(FeedCollectFragment.collectCount));
        GridView subjectGrid = (GridView) findViewById(R.id.collection_subject_grid);
        subjectGrid.setAdapter(subjectAdapter);
        subjectGrid.setOnItemClickListener(this);
    }

    @Override
    public void menuListener(View v) {
        if (toolLayout.getVisibility() == View.VISIBLE) {
            hideTools();
        } else {
            subjectAdapter.setCheckedSubject(String.valueOf(FeedCollectFragment.collectCount));
            subjectAdapter.notifyDataSetChanged();
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top);
            animation.setAnimationListener(new CollectionListAnimationListener(this));
            toolLayout.startAnimation(animation);
        }
    }

    private void hideTools() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top);
        animation.setAnimationListener(new CollectionListHideAnimationListener(this));
        toolLayout.startAnimation(animation);
    }

    /**
     * 两页都换成这个学科（0 为全部）
     */
    private void selectSubject(int subject) {
        hideTools();
        if (collectFragment.isAdded()) {
            Message msg = collectFragment.handler.obtainMessage(2);
            msg.obj = subject;
            collectFragment.handler.sendMessage(msg);
        }
        if (testCenterFragment.isAdded()) {
            testCenterFragment.updateCount(subject);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectSubject(Integer.parseInt(subjects.get(position)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collection_subject_all:
                selectSubject(0);
                break;
            case R.id.collection_take_photo:
                hideTools();
                Intent intent = new Intent(this, CameraRotateActivity.class);
                // 2: 拍照收藏
                intent.putExtra("take_carema_from", 2);
                startActivity(intent);
                break;
            default:
                hideTools();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (toolLayout.getVisibility() == View.VISIBLE) {
            hideTools();
        } else {
            super.onBackPressed();
        }
    }

    class CollectionPagerAdapter extends FragmentPagerAdapter {

        CollectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? collectFragment : testCenterFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                collectFragment = (FeedCollectFragment) fragment;
            } else {
                testCenterFragment = (TestCenterFragment) fragment;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 0 ? R.string.collection_tab_feed : R.string.collection_tab_test_center);
        }
    }
}
