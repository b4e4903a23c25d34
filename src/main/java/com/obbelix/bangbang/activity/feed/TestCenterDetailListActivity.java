/*
 * Pages through collected test-center items, one TestCenterDetailFragment per item, starting at
 * the "position_item" index. onCreate builds the pager and then starts LoadTestCentersTask on this
 * activity. The title-bar menu sends an uncollect request for the item at currentPosition.
 * onCancelCollectResult then drops that item, rebuilds every fragment, deletes the local row,
 * broadcasts the change and finishes the activity once the list is empty.
 */
package com.obbelix.bangbang.activity.feed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.data.TestCenterDao;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.TestCenterBean;
import com.obbelix.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TestCenterDetailListActivity extends TitleBarActivity {
    ViewPager viewPager;
    boolean dataLoaded;
    TestCenterPagerAdapter pagerAdapter;
    /**
     * Index into testCenters of the item the menu acts on. It starts from the intent and is
     * re-read from the pager after a removal.
     */
    int currentPosition = 0;

    /**
     * testCenters and fragments stay index-aligned: fragment i shows item i, and the pager adapter
     * serves fragments directly from that list.
     */
    List<TestCenterBean> testCenters = new ArrayList<TestCenterBean>();
    List<TestCenterDetailFragment> fragments = new ArrayList<TestCenterDetailFragment>();

    private void onRefresh() {
        LoadTestCentersTask loadTestCentersTask = new LoadTestCentersTask(this);
        // The empty Integer array only fills the varargs of execute.
        loadTestCentersTask.execute(new Integer[0]);
    }

    private void initViews() {
        if (getIntent() != null) {
            currentPosition = getIntent().getIntExtra("position_item", 0);
        }
        viewPager = (ViewPager) findViewById(R.id.container);
        pagerAdapter = new TestCenterPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    private void cancelCollect(TestCenterBean testCenter) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("subject", testCenter.getSubject());
        params.put("pointName", testCenter.getPointName());

        // modifiedAs is always "0" here, because this screen only removes items from the
        // collection.
        params.put("modifiedAs", "0");

        BBObjectRequest bbObjectRequest = new BBObjectRequest(
                ServerUrlHelper.getServerUrl(""),
                params, TestCenterBean.class, new CancelCollectResponseListener(this));
        ImageLoader.getInstance(getApplicationContext()).addRequest(bbObjectRequest);
    }

    @Override
    public void menuListener(View view) {
        // Guards the index: with an empty list, size() - 1 is -1, so nothing is sent.
        if (currentPosition <= testCenters.size() - 1) {
            showLoading();
            cancelCollect(testCenters.get(currentPosition));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_center_list);
        initViews();
        onRefresh();
    }

    protected void onCancelCollectResult(TestCenterBean bean) {
        // All fragments are rebuilt rather than one removed. FragmentStatePagerAdapter keys pages
        // by position, and POSITION_NONE makes the pager ask for every page again. For example,
        // removing item 2 of 5 leaves 4 fresh fragments, and the pager's current item becomes the
        // new currentPosition.
        if (currentPosition <= testCenters.size() - 1) {
            ToastUtil.showToast(getApplicationContext(),
                    "");
            // The removed bean is kept so that its subject and point name can still drive the
            // local delete after it leaves the list.
            TestCenterBean testCenterBean = testCenters.get(currentPosition);
            testCenters.remove(currentPosition);
            fragments.clear();
            for (TestCenterBean testCenterBean1 : testCenters) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("content", testCenterBean1);
                TestCenterDetailFragment testCenterDetailFragment = new TestCenterDetailFragment();
                testCenterDetailFragment.setArguments(bundle);
                fragments.add(testCenterDetailFragment);
            }

            TestCenterDao.getInstance().deleteTestCenter(testCenterBean.getSubject(),
                    testCenterBean.getPointName());
            sendBroadcast(new Intent("com.obbelix.bangbang.broadcast.test_center_changed"));
            pagerAdapter.notifyDataSetChanged();
            currentPosition = viewPager.getCurrentItem();
        }
        // This check runs even when the index check fails, so an empty list always closes the
        // screen.
        if (testCenters.size() == 0) {
            finish();
        }
    }

    /**
     * Reads the activity's fragments list at call time, so replacing its contents and notifying is
     * enough to change the pages.
     */
    class TestCenterPagerAdapter extends FragmentStatePagerAdapter {
        public TestCenterPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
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
        public int getItemPosition(Object object) {
            // Every existing page counts as gone on each notifyDataSetChanged, which forces
            // getItem to be called again.
            return POSITION_NONE;
        }
    }
}
