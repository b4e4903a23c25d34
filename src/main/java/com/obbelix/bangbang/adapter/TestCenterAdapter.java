/*
 * Shows saved test-center points as an expandable list grouped by calendar month. The constructor
 * and refreshData(true) pass the bean list through buildMonthGroups into monthGroups, which every
 * group and child method then indexes by position; refreshData(false) only redraws. Skin values
 * set through applySkin are read when group and child rows are inflated. showRemovePopup offers
 * removal of one bean, while deleteLocalCollect and deleteOnServer remove a bean locally and on
 * the server. Expanded state is tracked in groupStates, written and read through the
 * FlowExpandableListView callbacks, and in expandedGroups, updated while group headers are drawn.
 */
package com.obbelix.bangbang.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Drawable.ConstantState;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.ContentUtils;
import com.obbelix.bangbang.data.TestCenterDao;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.TestCenterBean;
import com.obbelix.bangbang.skin.SkinManager;
import com.obbelix.bangbang.skin.PageCache.SkinAttr;
import com.obbelix.bangbang.views.FlowExpandableListView;
import com.obbelix.bangbang.views.FlowExpandableListView.FlowAdapterCallback;
import com.obbelix.util.DisplayUtils;
import com.obbelix.util.ExecutorAsyncTask;
import com.obbelix.util.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@SuppressLint("InflateParams")
public class TestCenterAdapter extends BaseExpandableListAdapter implements
		FlowAdapterCallback {
	Activity activity;
	private List<TestCenterBean> beans;
	/** 折叠/展开 动画 */
	private Animation expandAnimation;
	private Animation collapseAnimation;
	private LayoutInflater inflater;
	private PopupWindow popupWindow;

	/**
	 * Skin drawables are kept as ConstantState so each inflated row gets its own instance via
	 * newDrawable.
	 */
	private ConstantState groupArrowDrawable;
	private ConstantState listBackgroundDrawable;
	/**
	 * Stored as a Drawable, so the same instance is set on every row's import label.
	 */
	private Drawable importDrawable;

	private ConstantState popBackgroundDrawable = null;
	private int groupTitleColor;
	private int groupBgColor;
	private int lineColor;
	/**
	 * Opaque white until a skin supplies popTextColor; the colors below stay 0 (fully transparent)
	 * until applySkin sets them.
	 */
	private int popTextColor = 0xFFFFFFFF;
	private int dateColor = 0;
	private int singleLineColor = 0;
	private int importColor = 0;

	private FlowExpandableListView listView;
	private TextView measureView;

	/**
	 * One entry per run of same-month beans, built by buildMonthGroups; group position N in the
	 * list is index N here.
	 */
	ArrayList<CollectItemByMonth> monthGroups = new ArrayList<CollectItemByMonth>();
	/** 标志组是否被展开或折叠 */
	private SparseIntArray groupStates = new SparseIntArray();
	/** 已展开的group */
	private ArrayList<String> expandedGroups = new ArrayList<String>();

	/**
	 * Single listener instances are shared by all child rows; getChildView tells rows apart
	 * through the tags it sets on each row's layout.
	 */
	private OnClickListener itemClickListener = new TestCenterItemClickListener(this);

	private OnLongClickListener itemLongClickListener = new TestCenterLongClickListener(this);

	public TestCenterAdapter(Activity activity, List<TestCenterBean> items, Handler handler, FlowExpandableListView listView) {
		this.activity = activity;
		this.beans = items;
		this.listView = listView;
		inflater = LayoutInflater.from(activity);
		buildMonthGroups(items);
		expandAnimation = new RotateAnimation(0.0f, 180.f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		expandAnimation.setDuration(300);
		expandAnimation.setFillAfter(true);
		collapseAnimation = new RotateAnimation(180.0f, 0.0f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		collapseAnimation.setDuration(300);
		collapseAnimation.setFillAfter(true);
		
		measureView = new TextView(activity);
		measureView.setTextColor(activity.getResources().getColor(R.color.font_333333));
		LinearLayout ll = new LinearLayout(activity);
		// measureView sits in a square LinearLayout one third of the screen width on each side,
		// measured and laid out by hand here so it has a real size.
		int row = DisplayUtils.getScreenWidth(activity) / 3;
		ll.addView(measureView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		ll.measure(View.MeasureSpec.makeMeasureSpec(
				row, View.MeasureSpec.EXACTLY), View.MeasureSpec
				.makeMeasureSpec(row, View.MeasureSpec.EXACTLY));
		ll.layout(0, 0, row, row);
	}

	/**
	 * Maps a subject name to the numeric code that ContentUtils takes by substring tests in a
	 * fixed order, so the first match wins. Null, empty or unrecognised names give "0", the same
	 * as a name containing 全部.
	 */
	private String subjectToCode(String subject) {
		if (TextUtils.isEmpty(subject)) {
			return "0";
		} else if (subject.contains("全部")) {
			return "0";
		} else if (subject.contains("语文")) {
			return "1";
		} else if (subject.contains("英语")) {
			return "2";
		} else if (subject.contains("政治")) {
			return "3";
		} else if (subject.contains("历史")) {
			return "4";
		} else if (subject.contains("地理")) {
			return "5";
		} else if (subject.contains("其他")) {
			return "6";
		} else if (subject.contains("生物")) {
			return "7";
		} else if (subject.contains("化学")) {
			return "8";
		} else if (subject.contains("物理")) {
			return "9";
		} else if (subject.contains("数学")) {
			return "10";
		} 
		return "0";
	}

	void deleteLocalCollect(TestCenterBean bean) {
		// Rows are matched by subject plus point name; a local broadcast then announces the change
		// with Reload_from_Db set to false.
		TestCenterDao.getInstance().deleteTestCenter(bean.getSubject(), bean.getPointName());
		Intent intent = new Intent("com.obbelix.bangbang.broadcast.test_center_changed");
		intent.putExtra("Reload_from_Db", false);
		// The DAO delete runs even when activity is null; only the broadcast is skipped.
		if(activity != null){
			LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(intent);
		}
	}

	/**
	 * 删除服务器数据
	 */
	void deleteOnServer(TestCenterBean bean) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The server is given the same subject and pointName pair used for the local delete.
		params.put("subject", bean.getSubject());
		params.put("pointName", bean.getPointName());
		params.put("modifiedAs", "0");// 0:移除收藏
		BBObjectRequest objectRequest = new BBObjectRequest(
				ServerUrlHelper.getServerUrl("1000129"),
				params, BBObject.class, 
				new TestCenterRequestListener(TestCenterAdapter.this, bean));
		// The request is queued through ImageLoader, and its result goes to
		// TestCenterRequestListener together with the bean it concerns.
		ImageLoader.getInstance(activity).addRequest(objectRequest);
	}

	/**
	 * Splits the list into runs of consecutive beans that share both Calendar.YEAR and
	 * Calendar.MONTH. The input must already be ordered by time for each month to form one group. March,
	 * March, February, March gives three groups of 2, 1 and 1.
	 */
	private void buildMonthGroups(List<TestCenterBean> testCenterBeanList) {
		monthGroups.clear();
		CollectItemByMonth monthCollectItem = null;
		List<TestCenterBean> tempList = new ArrayList<TestCenterBean>();
		int lastMonth = -1;
		for (TestCenterBean bean : testCenterBeanList) {
			// createTime is multiplied by 1000 before setTimeInMillis, so it is held in seconds.
			long time = bean.getCreateTime() * 1000L;
			
			Calendar calendar = Calendar.getInstance(Locale.CHINA);
			calendar.setTimeInMillis(time);
			int month = calendar.get(Calendar.MONTH);
			// Folds year and 0-based month into one int so equal months of different years differ:
			// month 2 of year Y gives 12Y+2, the next year's gives 12Y+14. The key is never
			// negative, so the initial -1 never matches.
			int monthKey = calendar.get(Calendar.YEAR) * 12 + month;
			if (monthKey != lastMonth) {
				// The first bean opens the first group. The group holds tempList by reference, so
				// later adds to tempList show up in that group.
				if (lastMonth == -1) {

					monthCollectItem = new CollectItemByMonth(month,
							Long.valueOf(time), tempList);
					monthGroups.add(monthCollectItem);
					tempList.add(bean);
					lastMonth = monthKey;
				} else {
					// Here tempList always holds at least the bean that opened the current run, so
					// a fresh list is started for the new run; the group's month and time come
					// from its first bean.
					if (tempList.size() > 0) {
						tempList = new ArrayList<TestCenterBean>();
						monthCollectItem = new CollectItemByMonth(month,
								Long.valueOf(time), tempList);
						monthGroups.add(monthCollectItem);
						tempList.add(bean);
						lastMonth = monthKey;
					}
				}
			} else {
				tempList.add(bean);
			}
		}
		// Grouping finishes synchronously; only the hand-off of the full list to
		// TestCenterCopyTask runs on a background executor.
		ExecutorAsyncTask.execute2(new TestCenterCopyTask(TestCenterAdapter.this, testCenterBeanList));
	}

	@Override
	public int getGroupState(int groupPosition) {
		return groupStates.get(groupPosition, 0);
	}

	/** 2: 组内最后一项, 1: 其他可见项, 0: 无 */
	@Override
	public int getChildItemType(int groupPosition, int childPosition) {
		int childCount = getChildrenCount(groupPosition);
		// 判断childCount =0 所有数据清空的情况。
		if (monthGroups == null
				|| (monthGroups != null && monthGroups.size() == 0)) {
			return 0;
		}
		// With three children, childPosition 2 gives 2 and 0 or 1 give 1. childPosition -1 gives 1
		// when the group is expanded and 0 when it is collapsed.
		if (groupPosition != -1
				&& (childPosition >= 0) && childPosition == (childCount - 1)) {
			return 2;
		} else if (!(childPosition == -1 && !listView
				.isGroupExpanded(groupPosition))
				&& (groupPosition != -1)) {
			return 1;
		}
		return 0;
	}

	@Override
	public void bindGroupHeader(View view, int visbleGroupPosition, int groupState, int groupType) {
		// Positions outside monthGroups, including -1, leave the view untouched.
		if (visbleGroupPosition != -1
				&& visbleGroupPosition < monthGroups.size()) {
			CollectItemByMonth item = monthGroups.get(visbleGroupPosition);

			TextView month = (TextView) view
					.findViewById(R.id.skin_feed_group_item_month);

			Calendar calendarNow = Calendar.getInstance(Locale.CHINA);
			calendarNow.setTimeInMillis(TimeUtils.currentServerTime());

			Calendar calendarItem = Calendar.getInstance(Locale.CHINA);
			calendarItem.setTimeInMillis(item.getCreateTime());

			// If the item is in the same year as the server clock, the label is year, 年, month+1,
			// 月, since Calendar.MONTH counts from 0 (month 2 shows as 3月); other years use
			// TimeUtils.formatMonth.
			if (calendarItem != null
					&& calendarItem.get(Calendar.YEAR) == calendarNow
							.get(Calendar.YEAR)) {

				int monthItem = item.getMonth();
				month.setText(new StringBuilder().append(
						String.valueOf(calendarItem.get(Calendar.YEAR)))
						.append("年").append(monthItem + 1).append("月")
						.toString());
			} else {
				month.setText(
						TimeUtils.formatMonth(activity, monthGroups.get(visbleGroupPosition).getCreateTime()));
			}
		}
	}
	
	/**
	 * One month group. month is the 0-based Calendar.MONTH and createTime the time in
	 * milliseconds, both from the bean that opened the group; collectList is the list
	 * buildMonthGroups keeps appending to.
	 */
	public static class CollectItemByMonth implements Serializable{
		private static final long serialVersionUID = 1712151566216569812L;
		private int month;
		private long createTime;
		private List<TestCenterBean> collectList;

		public CollectItemByMonth(int month, Long createTime,
				List<TestCenterBean> collectList) {
			this.month = month;
			this.createTime = createTime;
			this.collectList = collectList;
		}

		public int getMonth() {
			return this.month;
		}

		public List<TestCenterBean> getCollectList() {
			return collectList;
		}

		public long getCreateTime() {
			return createTime;
		}
	}

	public void showRemovePopup(View anchorView, TestCenterBean collect) {
		// Closes any popup still showing, so at most one exists at a time.
		dismissPopup();
		View popupView = LayoutInflater.from(activity).inflate(
				R.layout.view_feed_collection_item_popup, null);

		// 弹出框 背景
		if (popBackgroundDrawable != null) {
			popupView.setBackgroundDrawable(popBackgroundDrawable.newDrawable());
		}
		// 弹出框的 点击事件 & 文字
		TextView removePop = (TextView) popupView
				.findViewById(R.id.skin_feed_collection_item_popup_remove);

		TextView highlightPop = (TextView) popupView
				.findViewById(R.id.skin_feed_collection_item_popup_highlight);
		View dividerLine = popupView
				.findViewById(R.id.skin_collection_popup_divider);
		// Only the remove action is offered; the highlight action and its divider are hidden.
		highlightPop.setVisibility(View.GONE);
		dividerLine.setVisibility(View.GONE);

		removePop.setTextColor(popTextColor);
		removePop.setOnClickListener(new TestCenterBeanClickListener(this, collect));

		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(mDisplayMetrics);
		// Measured with UNSPECIFIED specs to get the popup's natural size, which becomes the
		// window size.
		popupView.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
				0, View.MeasureSpec.UNSPECIFIED));
		popupWindow = new PopupWindow(popupView,
				popupView.getMeasuredWidth(), popupView.getMeasuredHeight());

		int[] coordinate = new int[] {
				(anchorView.getLeft() + anchorView.getRight()) / 2,
				anchorView.getTop() };
		// getLocationInWindow overwrites both entries with the anchor's position in its window.
		anchorView.getLocationInWindow(coordinate);

		popupWindow.setAnimationStyle(R.style.AnimationPopup);
		popupWindow.setOutsideTouchable(true);
		// A transparent background together with outside-touchable lets a touch outside the popup
		// close it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#00000000")));
		// Places the popup above the anchor, overlapping it by 8 dp. Example: anchor top 400 px,
		// popup 120 px tall, density 2 gives 400 - 120 + 16 = 296.
		int y = (int) (coordinate[1] - popupView.getMeasuredHeight() + 8
				* mDisplayMetrics.density);
		Rect rect = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rect);
		// Keeps the popup from starting above the visible display frame, such as under the status
		// bar.
		if (y < rect.top)
			y = rect.top;
		// Centred horizontally on the screen, not on the anchor.
		popupWindow.showAtLocation(anchorView.getRootView(), Gravity.NO_GRAVITY,
				mDisplayMetrics.widthPixels / 2 - popupView.getMeasuredWidth()
						/ 2, y);
	}

	/**
	 * Unknown attribute names are ignored, and a drawable lookup returning null keeps the previous
	 * value. Rows pick up these values only when inflated, so recycled rows keep the values they
	 * were built with.
	 */
	public void applySkin(List<SkinAttr> itemList) {
		if (itemList == null)
			return;
		SkinManager skinManager = SkinManager.getInstance(activity);
		for (SkinAttr attr : itemList) {
			if ("groupArrow".equals(attr.name)) {
				Drawable d = skinManager.getDrawable(attr.value);
				if (d != null) {
					groupArrowDrawable = d.getConstantState();
				}
			} else if ("popBackground".equals(attr.name)) {
				Drawable d = skinManager.getDrawable(attr.value);
				if (d != null) {
					popBackgroundDrawable = d.getConstantState();
				}
			} else if ("listLayoutBg".equals(attr.name)) {
				Drawable d = skinManager.getDrawable(attr.value);
				if (d != null) {
					listBackgroundDrawable = d.getConstantState();
				}
			} else if ("listShadow".equals(attr.name)) {// 不处理阴影
			} else if ("groupTitle".equals(attr.name)) {
				groupTitleColor = skinManager.getColor(attr.value);
			} else if ("groupBg".equals(attr.name)) {
				groupBgColor = skinManager.getColor(attr.value);
			} else if ("lineColor".equals(attr.name)) {
				lineColor = skinManager.getColor(attr.value);
			} else if ("popTextColor".equals(attr.name)) {
				popTextColor = skinManager.getColor(attr.value);
			} else if ("dateColor".equals(attr.name)) {
				dateColor = skinManager.getColor(attr.value);
			} else if ("singlelineColor".equals(attr.name)) {
				singleLineColor = skinManager.getColor(attr.value);
			} else if ("importColor".equals(attr.name)) {
				importColor = skinManager.getColor(attr.value);
			} else if ("importDrawable".equals(attr.name)) {
				importDrawable = skinManager.getDrawable(attr.value);
			}
		}

		notifyDataSetChanged();
	}

	/**
	 * rebuild regroups the same list object given to the constructor, so that list must be changed
	 * in place before calling with true.
	 */
	public void refreshData(boolean rebuild) {
		if (rebuild) {
			buildMonthGroups(beans);
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns true only when a showing popup was closed, so callers can tell whether anything was
	 * dismissed.
	 */
	public boolean dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
			return true;
		}

		return false;
	}

	@Override
	public void setGroupState(int groupPosition, int state) {
		groupStates.put(groupPosition, state);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Children are not served here; getChildView reads them straight from monthGroups.
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = inflater.inflate(R.layout.test_center_item, null);
			// 背景
			holder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.skin_list_layout);
			if (listBackgroundDrawable != null) {
				holder.itemLayout.setBackgroundDrawable(listBackgroundDrawable
						.newDrawable());
			}
			holder.subjectText = (TextView) convertView
					.findViewById(R.id.test_center_subject);
			holder.highlightIcon = (ImageView) convertView
					.findViewById(R.id.single_highlight);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.test_center_title);
			holder.titleText.setTextColor(dateColor);
			holder.importText = (TextView) convertView
					.findViewById(R.id.test_center_import);
			holder.importText.setTextColor(importColor);
			holder.importText.setBackgroundDrawable(importDrawable);
			holder.topLine = convertView.findViewById(R.id.skin_single_line);
			holder.topLine.setBackgroundColor(singleLineColor);
			holder.bottomLine = convertView.findViewById(R.id.skin_single_line1);
			holder.bottomLine.setBackgroundColor(singleLineColor);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		// The top divider is hidden on each group's first row; the bottom divider appears only on
		// the last row of the last group.
		if(childPosition == 0) {
			holder.topLine.setVisibility(View.GONE);
		}else {
			holder.topLine.setVisibility(View.VISIBLE);
		}

		if(isLastChild && groupPosition == getGroupCount() - 1) {
			holder.bottomLine.setVisibility(View.VISIBLE);
		}else {
			holder.bottomLine.setVisibility(View.GONE);
		}

		TestCenterBean bean = monthGroups.get(groupPosition).getCollectList().get(childPosition);
		
		String subject = subjectToCode(bean.getSubject());
		// The color span covers the first four characters of "[name] ": for a two-character name
		// that is the brackets and the name, leaving the trailing space uncoloured.
		String subjectStr = "[" + ContentUtils.getSubjectName(subject, true) + "] ";
		SpannableStringBuilder spanStr = new SpannableStringBuilder(subjectStr);
		spanStr.setSpan(new ForegroundColorSpan(activity.getResources().getColor(
				ContentUtils.getSubjectColor(subject, true))), 0, 4,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		holder.subjectText.setText(spanStr);//学科
		
		if(bean.isHighlight()) {//高亮标记
			holder.highlightIcon.setVisibility(View.VISIBLE);
		}else {
			holder.highlightIcon.setVisibility(View.GONE);
		}
		
		holder.titleText.setText(bean.getPointName());//标题
		
		if(bean.isImportant()) {//重要标记
			holder.importText.setVisibility(View.VISIBLE);
			holder.importText.setText("重要考点");
		}else {
			holder.importText.setVisibility(View.GONE);
		}
		
		// Bean, group position and child position are stored under resource-id keys and reset on
		// every bind, because the layout may be recycled for another row.
		holder.itemLayout.setTag(R.layout.view_feed_child_item, bean);
		holder.itemLayout.setTag(R.id.skin_month, groupPosition);
		holder.itemLayout.setTag(R.id.skin_arrow, childPosition);
		holder.itemLayout.setOnClickListener(itemClickListener);
		holder.itemLayout.setOnLongClickListener(itemLongClickListener);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns 0 for -1, out-of-range positions, and groups or lists that are null.
		if (groupPosition == -1
				|| groupPosition >= monthGroups.size()
				|| monthGroups.get(groupPosition) == null
				|| monthGroups.get(groupPosition).getCollectList() == null) {
			return 0;
		}
		return monthGroups.get(groupPosition).getCollectList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return monthGroups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return monthGroups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = inflater.inflate(R.layout.view_feeds_group_item, null);
			holder.monthText = (TextView) convertView
					.findViewById(R.id.skin_feed_group_item_month);
			holder.arrowView = (ImageView) convertView
					.findViewById(R.id.skin_feed_group_item_arrow);
			// The arrow is hidden on every group header.
			holder.arrowView.setVisibility(View.GONE);
			convertView.findViewById(R.id.skin_feed_group_item_top_line).setBackgroundColor(lineColor);
			convertView.findViewById(R.id.skin_feed_group_item_bottom_line).setBackgroundColor(lineColor);
			convertView.setBackgroundColor(groupBgColor);
			holder.monthText.setTextColor(groupTitleColor);

			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		// Builds the same month label as bindGroupHeader.
		Calendar calendarNow = Calendar.getInstance(Locale.CHINA);
		calendarNow.setTimeInMillis(TimeUtils.currentServerTime());
		Calendar calendarItem = Calendar.getInstance(Locale.CHINA);
		calendarItem.setTimeInMillis(monthGroups.get(groupPosition)
				.getCreateTime());

		if (calendarItem != null
				&& calendarItem.get(Calendar.YEAR) == calendarNow
						.get(Calendar.YEAR)) {
			int monthItem = monthGroups.get(groupPosition).getMonth();
			holder.monthText.setText(new StringBuilder()
					.append(String.valueOf(calendarItem.get(Calendar.YEAR)))
					.append("年").append(monthItem + 1).append("月").toString());
		} else {
			holder.monthText.setText(TimeUtils.formatMonth(activity, monthGroups
					.get(groupPosition).getCreateTime()));
		}
		String groupName = String.valueOf(groupPosition);
		// Brings expandedGroups in line with isExpanded each time the header is drawn, adding or
		// removing the position string without duplicates.
		if (isExpanded == false && expandedGroups.contains(groupName)) {
			expandedGroups.remove(groupName);
		} else if (isExpanded == true && !expandedGroups.contains(groupName)) {
			expandedGroups.add(groupName);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which shift whenever monthGroups is rebuilt.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private class GroupViewHolder {
		TextView monthText;
		ImageView arrowView;
	}

	private class ChildViewHolder {
		RelativeLayout itemLayout;
		TextView subjectText;
		ImageView highlightIcon;
		TextView titleText;
		TextView importText;
		View topLine;
		View bottomLine;
	}

	
}
