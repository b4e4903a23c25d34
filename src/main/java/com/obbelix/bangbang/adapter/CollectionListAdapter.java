package com.obbelix.bangbang.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.ContentUtils;
import com.obbelix.bangbang.data.FeedCollectDao;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.FeedCollect;
import com.obbelix.bangbang.share.BottomShareDialog;
import com.obbelix.bangbang.share.model.ShareModel;
import com.obbelix.bangbang.utils.ImageUrls;
import com.obbelix.bangbang.views.FlowExpandableListView;
import com.obbelix.util.ExecutorAsyncTask;
import com.obbelix.util.StringUtils;
import com.obbelix.util.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 我的收藏：收藏按月分组，组头浮在列表顶部。点一条打开详情，长按弹出菜单：删除、标为重点
 * （star 1）或取消重点、分享。
 */
@SuppressLint("InflateParams")
public class CollectionListAdapter extends BaseExpandableListAdapter implements
        FlowExpandableListView.FlowAdapterCallback, View.OnClickListener {

    Activity context;
    FlowExpandableListView listView;
    private LayoutInflater inflater;
    private List<FeedCollect> collects;
    private PopupWindow popupWindow;
    /**
     * 弹出菜单对应的收藏
     */
    private FeedCollect popupCollect;

    /**
     * 按月分组的收藏，详情页按月序号和组内序号从中取出
     */
    ArrayList<CollectItemByMonth> collectList = new ArrayList<CollectItemByMonth>();
    private SparseIntArray groupStates = new SparseIntArray();

    /**
     * 各条收藏的图片地址，按列表顺序；由 CollectionCopyTask 在后台填写
     */
    List<String> imageUrls = new ArrayList<String>();
    int firstVisible;
    int lastVisible;
    boolean scrolling;

    /**
     * createTime is in seconds.
     */
    private static final TimeGroups<FeedCollect> BY_TIME = new TimeGroups<FeedCollect>() {
        @Override
        protected long timeOf(FeedCollect collect) {
            return collect.getCreateTime() * 1000L;
        }
    };

    private View.OnClickListener itemClickListener = new CollectionDetailClickListener(this);
    private View.OnLongClickListener itemLongClickListener = new CollectionLongClickListener(this);

    public CollectionListAdapter(Activity context, List<FeedCollect> collects,
                                 FlowExpandableListView listView) {
        this.context = context;
        this.collects = collects;
        this.listView = listView;
        inflater = LayoutInflater.from(context);
        buildMonthGroups();
    }

    /**
     * Splits the collects, newest first, into runs of the same month.
     */
    private void buildMonthGroups() {
        collectList.clear();
        for (List<FeedCollect> month : BY_TIME.split(collects, Calendar.MONTH)) {
            collectList.add(new CollectItemByMonth(BY_TIME.timeOf(month.get(0)), month));
        }
        synchronized (imageUrls) {
            imageUrls.clear();
        }
        ExecutorAsyncTask.execute2(new CollectionCopyTask(this, collects));
    }

    void addCollectItem(FeedCollect collect) {
        String img = StringUtils.isNotEmpty(collect.getCommentImg()) ? collect.getCommentImg() : collect.getImg();
        synchronized (imageUrls) {
            imageUrls.add(ImageUrls.getImageUrl(img));
        }
    }

    /**
     * rebuild regroups the list given to the constructor.
     */
    public void refreshGroups(boolean rebuild) {
        if (rebuild) {
            buildMonthGroups();
        }
        notifyDataSetChanged();
    }

    /**
     * 服务器删除成功后删除本地收藏，再通知收藏页
     */
    void removeCollectById(String favId) {
        FeedCollectDao.getInstance().deleteByFavId(favId);
        Iterator<FeedCollect> iterator = collects.iterator();
        while (iterator.hasNext()) {
            if (favId.equals(iterator.next().getFavId())) {
                iterator.remove();
            }
        }
        refreshGroups(true);
        Intent intent = new Intent("com.obbelix.bangbang.broadcast.feed_collect_changed");
        intent.putExtra("Reload_from_Db", false);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    private void deleteOnServer(FeedCollect collect) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("favId", collect.getFavId());
        BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params,
                BBObject.class, new CollectionDeleteRequestListener(this, collect.getFavId()));
        ImageLoader.getInstance(context).addRequest(request);
    }

    /**
     * 标为重点
     */
    void enableCollect(FeedCollect collect) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("favId", collect.getFavId());
        params.put("star", "1");
        BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params,
                BBObject.class, new CollectionEnableRequestListener(this, collect));
        ImageLoader.getInstance(context).addRequest(request);
    }

    /**
     * 取消重点
     */
    void disableCollect(FeedCollect collect) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("favId", collect.getFavId());
        params.put("star", "0");
        BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params,
                BBObject.class, new CollectionDisableRequestListener(this, collect));
        ImageLoader.getInstance(context).addRequest(request);
    }

    /**
     * 把这条收藏的题目分享出去
     */
    void shareCollect(String favId) {
        FeedCollect collect = FeedCollectDao.getInstance().findByFavId(favId);
        if (collect == null) {
            return;
        }
        ShareModel model = new ShareModel();
        model.setTitle(context.getString(R.string.collection_share_title));
        if (StringUtils.isNotEmpty(collect.getQuestion())) {
            model.setContent(Html.fromHtml(collect.getQuestion()).toString());
        }
        if (StringUtils.isNotEmpty(collect.getImg())) {
            model.setImgUrl(ImageUrls.getImageUrl(collect.getImg()));
        }
        // 全部渠道
        model.setChannel(0x3F);
        new BottomShareDialog(context, model).show();
    }

    public void showRemovePopup(View anchorView, FeedCollect collect) {
        dismissPopup();
        View popupView = inflater.inflate(R.layout.view_feed_collection_item_popup, null);
        TextView removePop = (TextView) popupView
                .findViewById(R.id.skin_feed_collection_item_popup_remove);
        TextView highlightPop = (TextView) popupView
                .findViewById(R.id.skin_feed_collection_item_popup_highlight);
        TextView sharePop = (TextView) popupView
                .findViewById(R.id.skin_feed_collection_item_popup_share);
        highlightPop.setText(collect.getStar() == 1 ? R.string.collection_unhighlight
                : R.string.collection_highlight);
        popupCollect = collect;
        removePop.setOnClickListener(this);
        highlightPop.setOnClickListener(new CollectionStatusClickListener(this, collect));
        sharePop.setOnClickListener(new CollectionShareClickListener(this, collect));

        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);
        popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popupWindow = new PopupWindow(popupView, popupView.getMeasuredWidth(),
                popupView.getMeasuredHeight());
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        popupWindow.setAnimationStyle(R.style.AnimationPopup);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 弹在这一条的上方，顶到可见区域为止
        int y = (int) (location[1] - popupView.getMeasuredHeight() + 8 * metrics.density);
        Rect rect = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        if (y < rect.top) {
            y = rect.top;
        }
        popupWindow.showAtLocation(anchorView.getRootView(), Gravity.NO_GRAVITY,
                metrics.widthPixels / 2 - popupView.getMeasuredWidth() / 2, y);
    }

    /**
     * 删除：先删服务器上的，成功后再删本地
     */
    @Override
    public void onClick(View v) {
        deleteOnServer(popupCollect);
        dismissPopup();
    }

    public boolean dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            return true;
        }
        return false;
    }

    @Override
    public int getChildItemType(int groupPosition, int childPosition) {
        return listView.childItemType(this, groupPosition, childPosition);
    }

    @Override
    public void bindGroupHeader(View header, int groupPosition, int groupState, int type) {
        if (groupPosition != -1 && groupPosition < collectList.size()) {
            TextView month = (TextView) header.findViewById(R.id.skin_feed_group_item_month);
            month.setText(TimeUtils.formatMonth(context, collectList.get(groupPosition).getCreateTime()));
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
        return collectList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (groupPosition < 0 || groupPosition >= collectList.size()) {
            return 0;
        }
        return collectList.get(groupPosition).getCollectList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return collectList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return collectList.get(groupPosition).getCollectList().get(childPosition);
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
            convertView.findViewById(R.id.skin_feed_group_item_arrow).setVisibility(View.GONE);
        }
        TextView month = (TextView) convertView.findViewById(R.id.skin_feed_group_item_month);
        month.setText(TimeUtils.formatMonth(context, collectList.get(groupPosition).getCreateTime()));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_collection_item, null);
            holder = new ChildViewHolder();
            holder.itemLayout = convertView.findViewById(R.id.skin_list_layout);
            holder.subjectText = (TextView) convertView.findViewById(R.id.collection_item_subject);
            holder.highlightIcon = (ImageView) convertView.findViewById(R.id.single_highlight);
            holder.imageView = (ImageView) convertView.findViewById(R.id.collection_item_img);
            holder.questionText = (TextView) convertView.findViewById(R.id.collection_item_question);
            holder.itemLayout.setOnClickListener(itemClickListener);
            holder.itemLayout.setOnLongClickListener(itemLongClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        FeedCollect collect = collectList.get(groupPosition).getCollectList().get(childPosition);

        String subject = StringUtils.isEmpty(collect.getSubject()) ? "6" : collect.getSubject();
        holder.subjectText.setText(ContentUtils.getSubjectName(subject, true));
        holder.subjectText.setTextColor(context.getResources().getColor(
                ContentUtils.getSubjectColor(subject, true)));
        holder.highlightIcon.setVisibility(collect.getStar() == 1 ? View.VISIBLE : View.GONE);

        String text = StringUtils.isNotEmpty(collect.getCommentText()) ? collect.getCommentText()
                : collect.getQuestion();
        if (StringUtils.isEmpty(text)) {
            holder.questionText.setVisibility(View.GONE);
        } else {
            holder.questionText.setVisibility(View.VISIBLE);
            holder.questionText.setText(Html.fromHtml(text).toString().trim());
        }
        String img = StringUtils.isNotEmpty(collect.getCommentImg()) ? collect.getCommentImg()
                : collect.getImg();
        if (StringUtils.isEmpty(img)) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageResource(R.drawable.feedlist_thumbnail_default);
            ImageLoader.getInstance(context).displayImage(holder.imageView,
                    ImageUrls.getImageUrl(img), ImageLoader.LOW_MEMORY_CONFIG);
        }

        // The long-click listener reads the collect, the click listener the two positions.
        holder.itemLayout.setTag(R.layout.view_feed_child_item, collect);
        holder.itemLayout.setTag(R.id.skin_month, groupPosition);
        holder.itemLayout.setTag(R.id.skin_arrow, childPosition);
        return convertView;
    }

    /**
     * 一个月的收藏。createTime 是这组第一条（最新一条）的时间，毫秒。
     */
    public static class CollectItemByMonth implements Serializable {
        private static final long serialVersionUID = -4380475290271932416L;
        private final long createTime;
        private final List<FeedCollect> collectList;

        CollectItemByMonth(long createTime, List<FeedCollect> collectList) {
            this.createTime = createTime;
            this.collectList = collectList;
        }

        public long getCreateTime() {
            return createTime;
        }

        public List<FeedCollect> getCollectList() {
            return collectList;
        }
    }

    private static class ChildViewHolder {
        View itemLayout;
        TextView subjectText;
        ImageView highlightIcon;
        ImageView imageView;
        TextView questionText;
    }
}
