package com.obbelix.bangbang.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.common.ContentUtils;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.Feed;
import com.obbelix.bangbang.utils.ImageUrls;
import com.obbelix.bangbang.views.FlowExpandableListView;
import com.obbelix.util.BitmapUtils;
import com.obbelix.util.StringUtils;
import com.obbelix.util.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 提问记录：按天分组的提问，组头浮在列表顶部。点缩略图时把 ImageArg 作为 what 1 发给 handler，
 * 由页面打开大图。
 */
@SuppressLint("InflateParams")
public class FeedListAdapter extends BaseExpandableListAdapter implements
        FlowExpandableListView.FlowAdapterCallback, View.OnClickListener {

    private Activity activity;
    private LayoutInflater inflater;
    private List<Feed> feeds;
    private FlowExpandableListView listView;
    private Handler handler;

    /**
     * Runs of consecutive feeds created on the same day; the feeds come newest first.
     */
    private ArrayList<DayGroup> dayGroups = new ArrayList<DayGroup>();
    private SparseIntArray groupStates = new SparseIntArray();

    public FeedListAdapter(Activity activity, List<Feed> feeds, FlowExpandableListView listView,
                           Handler handler) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.feeds = feeds;
        this.listView = listView;
        this.handler = handler;
        groupByDay();
    }

    /**
     * createTime is in seconds.
     */
    private static final TimeGroups<Feed> BY_TIME = new TimeGroups<Feed>() {
        @Override
        protected long timeOf(Feed feed) {
            try {
                return Long.parseLong(feed.getTime()) * 1000L;
            } catch (Exception e) {
                return 0;
            }
        }
    };

    private void groupByDay() {
        dayGroups.clear();
        for (List<Feed> day : BY_TIME.split(feeds, Calendar.DAY_OF_YEAR)) {
            dayGroups.add(new DayGroup(BY_TIME.timeOf(day.get(0)), day));
        }
    }

    /**
     * Regroups the list given to the constructor when regroup is set, then redraws.
     */
    public void refresh(boolean regroup) {
        if (regroup) {
            groupByDay();
        }
        notifyDataSetChanged();
    }

    private String dayText(long time) {
        Calendar now = Calendar.getInstance(Locale.CHINA);
        now.setTimeInMillis(TimeUtils.currentServerTime());
        Calendar c = Calendar.getInstance(Locale.CHINA);
        c.setTimeInMillis(time);
        if (c.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            switch (now.get(Calendar.DAY_OF_YEAR) - c.get(Calendar.DAY_OF_YEAR)) {
                case 1:
                    return "昨天";
                case 2:
                    return "前天";
                default:
                    break;
            }
        }
        return TimeUtils.formatDate(activity, time);
    }

    @Override
    public int getChildItemType(int groupPosition, int childPosition) {
        return listView.childItemType(this, groupPosition, childPosition);
    }

    @Override
    public void bindGroupHeader(View header, int groupPosition, int groupState, int type) {
        if (groupPosition != -1 && groupPosition < dayGroups.size()) {
            TextView dayView = (TextView) header.findViewById(R.id.skin_feed_group_item_month);
            dayView.setText(dayText(dayGroups.get(groupPosition).time));
        }
    }

    @Override
    public int getGroupState(int groupPosition) {
        return groupStates.get(groupPosition, 0);
    }

    @Override
    public void setGroupState(int groupPosition, int state) {
        groupStates.put(groupPosition, state);
    }

    @Override
    public int getGroupCount() {
        return dayGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (groupPosition < 0 || groupPosition >= dayGroups.size()) {
            return 0;
        }
        return dayGroups.get(groupPosition).feeds.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dayGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (childPosition < 0 || childPosition >= getChildrenCount(groupPosition)) {
            return null;
        }
        return dayGroups.get(groupPosition).feeds.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_feeds_group_item, null);
        }
        TextView dayView = (TextView) convertView.findViewById(R.id.skin_feed_group_item_month);
        dayView.setText(dayText(dayGroups.get(groupPosition).time));
        ImageView arrow = (ImageView) convertView.findViewById(R.id.skin_feed_group_item_arrow);
        arrow.setImageResource(isExpanded ? R.drawable.skin_exer_arrow_up : R.drawable.skin_exer_arrow_down);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_feed_child_item, null);
            holder = new ChildHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.feed_item_img);
            holder.subjectText = (TextView) convertView.findViewById(R.id.feed_item_subject);
            holder.statsText = (TextView) convertView.findViewById(R.id.feed_item_stats);
            holder.questionText = (TextView) convertView.findViewById(R.id.feed_item_text);
            holder.timeText = (TextView) convertView.findViewById(R.id.feed_item_time);
            holder.imageView.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        Feed feed = dayGroups.get(groupPosition).feeds.get(childPosition);
        // Read back by the long-click listener.
        convertView.setTag(R.layout.view_feed_child_item, feed);

        if (StringUtils.isEmpty(feed.getSubjectName())) {
            holder.subjectText.setVisibility(View.GONE);
        } else {
            holder.subjectText.setVisibility(View.VISIBLE);
            holder.subjectText.setText(feed.getSubjectName());
            holder.subjectText.setTextColor(activity.getResources().getColor(feed.getSubjectId()));
        }
        holder.statsText.setText(feed.getStatsText());
        holder.timeText.setText(TimeUtils.formatDateTime(activity, BY_TIME.timeOf(feed)));

        String image = feed.getImageUrl();
        if (StringUtils.isEmpty(image)) {
            // 文字提问
            holder.imageView.setVisibility(View.GONE);
            holder.questionText.setVisibility(View.VISIBLE);
            holder.questionText.setText(feed.getText());
        } else {
            holder.questionText.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageResource(R.drawable.feedlist_thumbnail_default);
            String url = ImageUrls.getImageUrl(image);
            if (url == null) {
                url = image;
            } else if (url.startsWith("http")) {
                ImageLoader.getInstance(activity).displayImage(holder.imageView, url,
                        ImageLoader.LOW_MEMORY_CONFIG);
            } else {
                // 还在上传的图片在本地
                Bitmap bitmap = BitmapUtils.decodeFileScaled(url, 200, 200);
                if (bitmap != null) {
                    holder.imageView.setImageBitmap(bitmap);
                }
            }
            holder.imageView.setTag(R.id.feed_item_img, url);
        }
        return convertView;
    }

    /**
     * 查看大图
     */
    @Override
    public void onClick(View v) {
        String url = (String) v.getTag(R.id.feed_item_img);
        if (url != null) {
            Message msg = handler.obtainMessage(1);
            msg.obj = ContentUtils.buildImageArg(activity, url, v, true);
            handler.sendMessage(msg);
        }
    }

    static class DayGroup {
        /**
         * The time of the group's first (newest) feed, in milliseconds.
         */
        final long time;
        final List<Feed> feeds;

        DayGroup(long time, List<Feed> feeds) {
            this.time = time;
            this.feeds = feeds;
        }
    }

    static class ChildHolder {
        ImageView imageView;
        TextView subjectText;
        TextView statsText;
        TextView questionText;
        TextView timeText;
    }
}
