package com.obbelix.bangbang.activity.feed;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.BaseFragment;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.adapter.CollectionListAdapter;
import com.obbelix.bangbang.common.ClassPropertyCache;
import com.obbelix.bangbang.model.FeedCollect;
import com.obbelix.bangbang.utils.ImageUrls;
import com.obbelix.bangbang.views.CommHtmlView;
import com.obbelix.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 收藏详情：从收藏列表点开的那一条起，左右翻看同一列表里的收藏。列表和位置由列表页放在
 * ClassPropertyCache 里。
 */
public class FeedCollectDetailActivity extends TitleBarActivity {

    private List<FeedCollect> collects = new ArrayList<FeedCollect>();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_collect_detail);

        Map<String, Object> properties = ClassPropertyCache.removeProperties(FeedCollectDetailActivity.class);
        int position = 0;
        if (properties != null && properties.get("feed_collect_list") != null) {
            int monthIndex = (Integer) properties.get("feed_collect_month_index");
            int beanIndex = (Integer) properties.get("feed_collect_bean_index");
            List<CollectionListAdapter.CollectItemByMonth> months =
                    (List<CollectionListAdapter.CollectItemByMonth>) properties.get("feed_collect_list");
            for (int i = 0; i < months.size(); i++) {
                if (i == monthIndex) {
                    position = collects.size() + beanIndex;
                }
                collects.addAll(months.get(i).getCollectList());
            }
        }
        if (collects.isEmpty()) {
            finish();
            return;
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.feed_collect_detail_pager);
        viewPager.setAdapter(new DetailPagerAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(position);
    }

    /**
     * 题目在上（图片或文字），答案或评论在下
     */
    static String buildDetailHtml(FeedCollect collect) {
        StringBuilder html = new StringBuilder();
        if (StringUtils.isNotEmpty(collect.getImg())) {
            html.append("<p><img style=\"max-width:100%\" src=\"")
                    .append(ImageUrls.getImageUrl(collect.getImg())).append("\"/></p>");
        }
        if (StringUtils.isNotEmpty(collect.getQuestion())) {
            html.append(collect.getQuestion());
        }
        if (StringUtils.isNotEmpty(collect.getAnswer())) {
            html.append("<hr/>").append(collect.getAnswer());
        }
        if (StringUtils.isNotEmpty(collect.getCommentText()) || StringUtils.isNotEmpty(collect.getCommentImg())) {
            html.append("<hr/>");
            if (StringUtils.isNotEmpty(collect.getCommentText())) {
                html.append("<p>").append(collect.getCommentText()).append("</p>");
            }
            if (StringUtils.isNotEmpty(collect.getCommentImg())) {
                html.append("<p><img style=\"max-width:100%\" src=\"")
                        .append(ImageUrls.getImageUrl(collect.getCommentImg())).append("\"/></p>");
            }
        }
        return html.toString();
    }

    class DetailPagerAdapter extends FragmentStatePagerAdapter {

        DetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return collects.size();
        }

        @Override
        public Fragment getItem(int position) {
            FeedCollect collect = collects.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("content", buildDetailHtml(collect));
            bundle.putString("domain", collect.getDomain());
            FeedDetailFragment fragment = new FeedDetailFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * 一条收藏的内容
     */
    public static class FeedDetailFragment extends BaseFragment {

        private CommHtmlView webView;
        private Handler handler = new Handler();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_feed_collect_detail, container, false);
            webView = (CommHtmlView) view.findViewById(R.id.feed_collect_detail_webview);
            // 页面建好后再载入内容
            handler.post(new FeedDetailRunnable(this, getArguments().getString("content")));
            return view;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            handler.removeCallbacksAndMessages(null);
        }

        void loadFeedDetail(String text) {
            webView.loadHtml(text, getArguments().getString("domain"));
        }
    }
}
