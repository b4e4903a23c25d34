/*
 * Shows shares in an expandable list grouped by calendar day. groupByDay splits the share list
 * into DayGroups; each group row shows a relative or formatted day label with a count, and each
 * child row renders one share. displayMode picks between a question layout with HTML content and
 * an image layout. Taps on a child body or its HTML content go through ItemClickListener or
 * HtmlContentClickListener, which read the Share tagged on the view and post it to handler. The
 * list view also calls back into the adapter to store group states and to fill a group header view
 * through bindGroupHeader.
 */
package com.obbelix.bangbang.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.common.ContentUtils;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.Share;
import com.obbelix.bangbang.utils.ImageUrls;
import com.obbelix.bangbang.views.CommHtmlView;
import com.obbelix.bangbang.views.FlowExpandableListView;
import com.obbelix.bangbang.views.RoundAngleImageView;
import com.obbelix.util.StringUtils;
import com.obbelix.util.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class ShareExpandableAdapter extends BaseExpandableListAdapter implements
		View.OnClickListener, FlowExpandableListView.FlowAdapterCallback {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * The value 1 selects the question layout in getChildView; any other value selects the image
	 * layout.
	 */
	private int displayMode = 1;
	private FlowExpandableListView listView;
	Handler handler;
	/**
	 * Replacing this through setShares does not regroup. Call refresh(true) afterwards so that
	 * dayGroups matches.
	 */
	private List<Share> shares;
	private String keyword;

	/**
	 * Per-group state written by the list view through setGroupState. Groups never written read as
	 * 0.
	 */
	private Map<Integer, Integer> groupStates = new HashMap<Integer, Integer>();

	private int itemBgColor;
	private int segmentTextColor;
	private int lineColor;

	private int titleTextColor;

	/**
	 * Every group and child index refers into this list, which groupByDay rebuilds.
	 */
	private ArrayList<DayGroup> dayGroups = new ArrayList<DayGroup>();

	/**
	 * Item背景一般资源
	 */
	private Drawable.ConstantState itemSelector = null;

	/**
	 * One listener instance serves all rows. Each reads the share from the clicked view's tag and
	 * posts it to handler.
	 */
	private View.OnClickListener itemClickListener = new ItemClickListener(this);

	private CommHtmlView.HtmlClickListener htmlClickListener = new HtmlContentClickListener(
			this);

	public ShareExpandableAdapter(Context context, List<Share> shares,
			FlowExpandableListView listView, Handler handler) {
		// 通过LayoutInflater动态创建界面
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.handler = handler;
		this.shares = shares;
		this.listView = listView;
		// Groups are built once here; later changes to shares need refresh(true).
		groupByDay(shares);
	}

	/**
	 * Splits shares into runs of consecutive items with the same calendar day, in input order.
	 * Sorting is not done here, so a day whose shares are not adjacent gives two groups. The list
	 * is cleared first, so calling this again fully rebuilds the groups.
	 */
	private void groupByDay(List<Share> shares) {
		dayGroups.clear();
		List<Share> ss = new ArrayList<Share>();

		int lastDay = -1;
		for (Share s : shares) {
			// Creation time is multiplied by 1000, so it is taken as seconds and turned into
			// milliseconds.
			long current = s.getCreateTime() * 1000;
			Calendar c = Calendar.getInstance(Locale.CHINA);
			c.setTimeInMillis(current);
			int day = c.get(Calendar.DAY_OF_MONTH);
			// The key is unique per calendar day because day-of-year never exceeds 366. For
			// example, day 45 of a year gives the year times 1000 plus 45.
			int dayKey = c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
			if (dayKey != lastDay) {
				if (lastDay == -1) {
					// The group is added before its list is filled. It holds the same list object,
					// so shares added to ss later appear in it. Its day and timestamp come from
					// the run's first share.
					dayGroups.add(new DayGroup(day, current, ss));
					ss.add(s);
					lastDay = dayKey;
				} else {
					// At this point ss always holds the previous run's shares, so a fresh list
					// starts for the new day.
					if (ss.size() > 0) {
						ss = new ArrayList<Share>();
						dayGroups.add(new DayGroup(day, current, ss));
						ss.add(s);
						lastDay = dayKey;
					}
				}
			} else {
				ss.add(s);
			}
		}
	}

	/**
	 * Groups with no stored state report 0.
	 */
	@Override
	public int getGroupState(int groupPosition) {
		return groupStates.containsKey(groupPosition) ? groupStates
				.get(groupPosition) : 0;
	}

	@Override
	public int getChildItemType(int groupPosition, int childPosition) {
		// Result: 2 for the last child of a group and 1 for the other children. Child -1 gives 1
		// only if the group is expanded, and 0 otherwise; group -1 gives 0. For a group of 3
		// shares, child 2 gives 2 and children 0 and 1 give 1. groupPosition must be inside
		// dayGroups, since the child count is read first.
		int type = 0;
		if (groupPosition != -1) {
			int last = getChildrenCount(groupPosition) - 1;
			if (dayGroups != null && dayGroups.size() != 0) {
				if (groupPosition != -1 && childPosition >= 0
						&& childPosition == last) {
					type = 2;
				} else if (childPosition != -1
						|| listView.isGroupExpanded(groupPosition)) {
					if (groupPosition != -1) {
						type = 1;
					}
				}
			}
		}
		return type;
	}

	public String getKeyword() {
		return this.keyword;
	}

	@Override
	public void bindGroupHeader(View convertView, int flowPosition, int type,
			int time) {
		// Positions outside dayGroups leave the header view untouched; type and time are not read.
		if (flowPosition != -1 && flowPosition < dayGroups.size()) {
			DayGroup group = dayGroups.get(flowPosition);
			TextView dayText = (TextView) convertView
					.findViewById(R.id.skin_day);
			TextView countText = (TextView) convertView
					.findViewById(R.id.skin_count);
			Calendar c = Calendar.getInstance(Locale.CHINA);
			c.setTimeInMillis(TimeUtils.currentServerTime());
			Calendar c2 = Calendar.getInstance(Locale.CHINA);
			c2.setTimeInMillis(group.getTimestamp());
			// Relative labels are chosen only when the group falls in the current year and month
			// by server time; otherwise the formatted date is shown. Example: server day 15 and
			// group day 13 give 2, the label for the day before yesterday, while group day 10
			// gives 5 and the formatted date.
			if (c2 != null && c2.get(Calendar.YEAR) == c.get(Calendar.YEAR)
					&& c2.get(Calendar.MONTH) == c.get(Calendar.MONTH)) {
				int currentDayOfMonth = group.getDayOfMonth();
				int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

				// A group dated later than the server day gives a negative difference and falls to
				// the formatted date.
				int i = dayOfMonth - currentDayOfMonth;
				switch (i) {
				case 0:
					dayText.setText("今天");
					break;
				case 1:
					dayText.setText("昨天");
					break;
				case 2:
					dayText.setText("前天");
					break;
				default:
					String dateFormate = TimeUtils.formatDate(context,
							dayGroups.get(flowPosition).getTimestamp());
					dayText.setText(dateFormate);
					break;
				}
			} else {
				String dateFormate = TimeUtils.formatDate(context,
						dayGroups.get(flowPosition).getTimestamp());
				dayText.setText(dateFormate);
			}
			// Shows the number of shares in the group.
			countText.setText("共"
					+ dayGroups.get(flowPosition).getShares().size() + "题");
		}
	}

	@Override
	public void onClick(View v) {

	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * Keys missing from the map keep their current value. The colors are applied only when rows
	 * are inflated, so call this before the list is shown.
	 */
	public void applySkinColors(HashMap<String, Object> colors) {
		if (colors.get("item_bg_normal") != null) {
			itemBgColor = (Integer) colors.get("item_bg_normal");
		}
		if (colors.get("te_text_segment") != null) {
			segmentTextColor = (Integer) colors.get("te_text_segment");
		}
		if (colors.get("listview_line") != null) {
			lineColor = (Integer) colors.get("listview_line");
		}
		if (colors.get("te_text_title") != null) {
			titleTextColor = (Integer) colors.get("te_text_title");
		}
		if (colors.get("share_item_selector") != null) {
			itemSelector = (Drawable.ConstantState) colors.get("share_item_selector");
		}
	}

	public void setShares(List<Share> shares) {
		this.shares = shares;
	}

	/**
	 * With regroup true, dayGroups is rebuilt from shares before notifying. Pass true after
	 * setShares or after the list contents change.
	 */
	public void refresh(boolean regroup) {
		if (regroup) {
			groupByDay(shares);
		}
		notifyDataSetChanged();
	}

	public void refreshAndScroll(boolean regroup, boolean isAddPosition) {
		refresh(regroup);
		// After the refresh, scrolls the list by 10 pixels over 100 ms.
		listView.smoothScrollBy(10, 100);
	}

	public void setDisplayMode(int displayMode) {
		this.displayMode = displayMode;
	}

	/**
	 * Caches child row subviews in the convert view's tag.
	 */
	class ChildHolder {
		TextView userName;
		RoundAngleImageView avatar;
		TextView iconView;
		ImageView imageView;
		LinearLayout questionLayout;
		TextView questionTitle;
		CommHtmlView questionContent;
		LinearLayout bodyLayout;
	}

	/**
	 * One run of consecutive same-day shares. Its shares list is the live list built by
	 * groupByDay.
	 */
	public class DayGroup {
		private int dayOfMonth;
		private long timestamp;
		private List<Share> shares;

		public DayGroup(int dayOfMonth, long timestamp, List<Share> shares) {
			this.dayOfMonth = dayOfMonth;
			this.timestamp = timestamp;
			this.shares = shares;
		}

		public int getDayOfMonth() {
			return dayOfMonth;
		}

		public List<Share> getShares() {
			return shares;
		}

		public long getTimestamp() {
			return timestamp;
		}

	}

	@Override
	public void setGroupState(int groupPosition, int state) {
		groupStates.put(groupPosition, state);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		Share share;
		ChildHolder holder;
		// Skin colors, the selector and the body click listener are set only on inflation. The
		// listener reads the tag refreshed on each bind, so it stays correct for whatever share
		// the row shows.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_share_item, null);
			RoundAngleImageView avatar = (RoundAngleImageView) convertView
					.findViewById(R.id.user_avatar);
			TextView userName = (TextView) convertView
					.findViewById(R.id.skin_user_name);
			TextView iconView = (TextView) convertView
					.findViewById(R.id.share_item_icon);
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.share_item_img);
			LinearLayout questionLayout = (LinearLayout) convertView
					.findViewById(R.id.share_item_question_layout);
			CommHtmlView questionContent = (CommHtmlView) convertView
					.findViewById(R.id.share_item_question_content);
			TextView questionTitle = (TextView) convertView
					.findViewById(R.id.skin_share_item_question_title);
			LinearLayout bodyLayout = (LinearLayout) convertView
					.findViewById(R.id.share_item_body);
			if (itemSelector != null)
				bodyLayout.setBackgroundDrawable(itemSelector.newDrawable());
			convertView.findViewById(R.id.skin_top_line).setBackgroundColor(
					lineColor);
			convertView.findViewById(R.id.skin_divider_below_user)
					.setBackgroundColor(lineColor);
			convertView.findViewById(R.id.skin_bottom_line).setBackgroundColor(
					lineColor);
			userName.setTextColor(segmentTextColor);
			questionTitle.setTextColor(titleTextColor);
			iconView.setTextColor(titleTextColor);
			holder = new ChildHolder();
			holder.avatar = avatar;
			holder.userName = userName;
			holder.imageView = imageView;
			holder.iconView = iconView;
			holder.questionLayout = questionLayout;
			holder.questionTitle = questionTitle;
			holder.questionContent = questionContent;
			holder.bodyLayout = bodyLayout;
			holder.bodyLayout.setOnClickListener(itemClickListener);
			holder.questionContent.setScrollEnabled(false);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		// Both positions must lie inside dayGroups and inside that group's shares.
		share = dayGroups.get(groupPosition).getShares().get(childPosition);
		// Each bind starts from the default avatar and the share's nickname, or a placeholder name
		// when it is empty, so a recycled row does not keep the previous share's. The branches
		// below then replace these as needed.
		holder.avatar.setImageResource(R.drawable.skin_settingpage_regist_user_head_default);
		holder.userName.setText(StringUtils.isEmpty(share.getNickName()) ? "某同学"
				: share.getNickName());

		if (displayMode == 1) {
			// Type 3 shares show a fixed name and avatar, with no like count and no avatar load.
			if (share.getType() == 3) {
				holder.iconView.setVisibility(View.GONE);
				holder.userName.setText("示例小助手");
				holder.avatar.setImageResource(R.drawable.today_img_head_baozi);
			} else {
				holder.iconView.setVisibility(View.VISIBLE);
				holder.iconView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.today_feedlist_like, 0, 0, 0);
				holder.iconView.setText(String.valueOf(share.getLikedCount()));
				ImageLoader
						.getInstance(context)
						.displayImage(
								holder.avatar,
								ImageUrls.getAvatarUrl(share.getAvatar()),
								R.drawable.skin_settingpage_regist_user_head_default,
								R.drawable.skin_settingpage_regist_user_head_default);
			}
			holder.imageView.setVisibility(View.GONE);
			holder.questionLayout.setVisibility(View.VISIBLE);
			if (StringUtils.isEmpty(share.getText())) {
				holder.questionTitle.setVisibility(View.GONE);
			} else {
				holder.questionTitle.setVisibility(View.VISIBLE);
				holder.questionTitle.setText(share.getText());
			}

			holder.questionContent.setCustomOnMeasure(true);
			// The keyword is highlighted in the question HTML and also passed to loadHtml.
			String spannedStr = ContentUtils.highlightKeyword(getKeyword(),
					share.getQuestion());
			holder.questionContent.loadHtml(spannedStr, getKeyword());
			// HtmlContentClickListener reads this tag as the message obj.
			holder.questionContent.setTag(R.id.share_item_question_content,
					share);
			holder.questionContent.setOnCommHtmlViewClickListener(htmlClickListener);
		} else {
			ImageLoader
					.getInstance(context)
					.displayImage(
							holder.avatar,
							ImageUrls.getAvatarUrl(share.getAvatar()),
							R.drawable.skin_settingpage_regist_user_head_default,
							R.drawable.skin_settingpage_regist_user_head_default);
			// Image mode hides the question block and shows the comment count in place of likes.
			holder.imageView.setVisibility(View.VISIBLE);
			holder.questionLayout.setVisibility(View.GONE);
			holder.iconView.setVisibility(View.VISIBLE);
			holder.iconView
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.today_feedlist_help, 0, 0, 0);
			holder.iconView.setText(String.valueOf(share.getCommentCount()));
			String url = ImageUrls.getImageUrl(share.getImg());
			ImageLoader.getInstance(context).displayImage(holder.imageView,
					url, ImageLoader.LOW_MEMORY_CONFIG);
		}

		// ItemClickListener sends this share as the message obj when the body is tapped.
		holder.bodyLayout.setTag(share);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// groupPosition must be inside dayGroups, or the list lookup throws.
		return dayGroups.get(groupPosition).getShares().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return dayGroups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		TextView dayText;
		TextView countText;
		// No holder class is used: the convert view's tag holds the day text, and the day text's
		// tag holds the count text.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_share_group_item, null);
			dayText = (TextView) convertView.findViewById(R.id.skin_day);
			countText = (TextView) convertView.findViewById(R.id.skin_count);

			convertView.findViewById(R.id.skin_top_line).setBackgroundColor(
					lineColor);

			convertView.setBackgroundColor(itemBgColor);
			dayText.setTextColor(titleTextColor);
			countText.setTextColor(segmentTextColor);
			dayText.setTag(countText);
			convertView.setTag(dayText);
		} else {
			dayText = (TextView) convertView.getTag();
			countText = (TextView) dayText.getTag();

		}

		// Uses the same day labelling as bindGroupHeader: relative labels within the current year
		// and month by server time, and the formatted date otherwise.
		Calendar c = Calendar.getInstance(Locale.CHINA);
		c.setTimeInMillis(TimeUtils.currentServerTime());
		Calendar c2 = Calendar.getInstance(Locale.CHINA);
		c2.setTimeInMillis(dayGroups.get(groupPosition).getTimestamp());
		if (c2 != null && c2.get(Calendar.YEAR) == c.get(Calendar.YEAR)
				&& c2.get(Calendar.MONTH) == c.get(Calendar.MONTH)) {
			int currentDayOfMonth = dayGroups.get(groupPosition)
					.getDayOfMonth();
			int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

			int i = dayOfMonth - currentDayOfMonth;
			switch (i) {
			case 0:
				dayText.setText("今天");
				break;
			case 1:
				dayText.setText("昨天");
				break;
			case 2:
				dayText.setText("前天");
				break;
			default:
				String dayFormate = TimeUtils.formatDate(context,
						dayGroups.get(groupPosition).getTimestamp());
				dayText.setText(dayFormate);
				break;
			}
		} else {
			String dayFormate = TimeUtils.formatDate(context, dayGroups
					.get(groupPosition).getTimestamp());
			dayText.setText(dayFormate);
		}
		countText.setText("共" + dayGroups.get(groupPosition).getShares().size()
				+ "题");

		// Every group bound here is expanded, so groups stay open whenever they are shown.
		listView.expandGroup(groupPosition);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}
