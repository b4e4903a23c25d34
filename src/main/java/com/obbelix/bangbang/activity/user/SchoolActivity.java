package com.obbelix.bangbang.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.adapter.SchoolAdapter;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.BBLocation;
import com.obbelix.bangbang.model.School;
import com.obbelix.bangbang.model.SchoolList;
import com.obbelix.bangbang.skin.PageCache;
import com.obbelix.bangbang.skin.SkinManager;
import com.obbelix.bangbang.views.AlphabetIndexBar;
import com.obbelix.bangbang.views.BeatLoadingView;
import com.obbelix.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择学校：按地区列出学校，分小学、初中、高中三页，可搜索、换地区或添加学校。选好学校后进入年级和班级，
 * 结果带回 school_id、school_name、grade_id、class_name 和 class_mate_num。
 */
public class SchoolActivity extends TitleBarActivity {

	ViewPager viewPager;
	SchoolPagerAdapter pagerAdapter;
	View primaryTab;
	View juniorTab;
	View seniorTab;
	/**
	 * Current page as a school type code: 3 primary, 1 junior, 2 senior.
	 */
	int schoolLevel = 3;

	String province;
	String city;
	String area;

	EditText searchEdit;
	School selectedSchool;
	BeatLoadingView loadingView;
	SchoolList schoolList;

	List<School> primarySchools = new ArrayList<School>();
	List<School> juniorSchools = new ArrayList<School>();
	List<School> seniorSchools = new ArrayList<School>();
	SchoolComparator schoolComparator;
	SchoolAdapter primaryAdapter;
	SchoolAdapter juniorAdapter;
	SchoolAdapter seniorAdapter;
	SchoolSelectHandler itemCallback;
	/**
	 * Colours and the row selector for the school lists, by skin attribute name.
	 */
	HashMap<String, Object> skinColors = new HashMap<String, Object>();

	private TextView locationText;
	private View emptyView;
	private AlphabetIndexBar indexBar;
	private View searchLayout;
	private LinearLayout searchResultLayout;
	private SchoolItemClickListener searchItemListener;

	/**
	 * One list per school level, pages 0, 1 and 2 in primary, junior, senior order.
	 */
	class SchoolPagerAdapter extends PagerAdapter {

		private final ListView[] pages = new ListView[3];

		SchoolPagerAdapter(Context context) {
			for (int i = 0; i < pages.length; i++) {
				pages[i] = new ListView(context);
				pages[i].setDivider(null);
			}
		}

		View getPageView(int position) {
			return pages[position];
		}

		@Override
		public int getCount() {
			return pages.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pages[position]);
			return pages[position];
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * Marks the given tab as the only selected one.
	 */
	static void setSelectedTab(SchoolActivity activity, View tab) {
		activity.primaryTab.setSelected(tab == activity.primaryTab);
		activity.juniorTab.setSelected(tab == activity.juniorTab);
		activity.seniorTab.setSelected(tab == activity.seniorTab);
	}

	void showSearch() {
		searchLayout.setVisibility(View.VISIBLE);
		searchEdit.setText(null);
		searchEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
	}

	void hideSearch() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		searchLayout.setVisibility(View.GONE);
	}

	void showEmptyView() {
		loadingView.stopLoading(true);
		viewPager.setVisibility(View.GONE);
		indexBar.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}

	void showListView() {
		emptyView.setVisibility(View.GONE);
		viewPager.setVisibility(View.VISIBLE);
		indexBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Lists the loaded schools whose name holds the keyword, each tagged with its School, then a
	 * last untagged row that opens the full search.
	 */
	private void showSearchResult(String keyword) {
		searchResultLayout.removeAllViews();
		if (StringUtils.isBlank(keyword)) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		if (schoolList != null && schoolList.getSchools() != null) {
			for (School school : schoolList.getSchools()) {
				if (school.getName() != null && school.getName().contains(keyword.trim())) {
					TextView item = (TextView) inflater.inflate(R.layout.view_item_search_school, searchResultLayout, false);
					item.setText(school.getName());
					item.setTag(school);
					item.setOnClickListener(searchItemListener);
					searchResultLayout.addView(item);
				}
			}
		}
		TextView more = (TextView) inflater.inflate(R.layout.view_item_search_school, searchResultLayout, false);
		more.setText(getString(R.string.school_search_more, keyword.trim()));
		more.setOnClickListener(searchItemListener);
		searchResultLayout.addView(more);
	}

	private void showLocation() {
		if (StringUtils.isNotEmpty(city)) {
			locationText.setText(area == null ? city : city + " " + area);
		} else {
			locationText.setText(R.string.school_choose_city);
		}
	}

	void loadSchools() {
		if (StringUtils.isEmpty(city)) {
			showEmptyView();
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("province", province);
		params.put("city", city);
		params.put("area", area);
		BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params,
				SchoolList.class, new SchoolListListener(this));
		ImageLoader.getInstance(getApplicationContext()).addRequest(request);
	}

	@Override
	public boolean applySkin() {
		boolean applied = super.applySkin();
		if (applied && getSkinViews() != null) {
			SkinManager sm = SkinManager.getInstance(getApplicationContext());
			for (PageCache.SkinAttr attr : getSkinViews()) {
				if ("te_text_title_1".equals(attr.name) || "te_text_segment_1".equals(attr.name)
						|| "view_border_1".equals(attr.name) || "view_border_2".equals(attr.name)) {
					skinColors.put(attr.name, sm.getColor(attr.value));
				} else if ("list_item_selector".equals(attr.name)) {
					skinColors.put(attr.name, sm.getConstantState(attr.value));
				}
			}
		}
		return applied;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Defaults for a page without skin values.
		skinColors.put("te_text_title_1", getResources().getColor(R.color.user_text_light));
		skinColors.put("te_text_segment_1", getResources().getColor(R.color.user_text_dark));
		skinColors.put("view_border_1", getResources().getColor(R.color.user_divider));
		skinColors.put("view_border_2", getResources().getColor(R.color.user_divider));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school);

		schoolComparator = new SchoolComparator(this);
		itemCallback = new SchoolSelectHandler(this, Looper.getMainLooper());
		searchItemListener = new SchoolItemClickListener(this);
		SchoolClickListener clickListener = new SchoolClickListener(this);

		locationText = (TextView) findViewById(R.id.school_location_text);
		primaryTab = findViewById(R.id.skin_btn_primary);
		juniorTab = findViewById(R.id.skin_btn_junior);
		seniorTab = findViewById(R.id.skin_btn_senior);
		viewPager = (ViewPager) findViewById(R.id.school_pager);
		indexBar = (AlphabetIndexBar) findViewById(R.id.school_index_bar);
		emptyView = findViewById(R.id.school_empty);
		loadingView = (BeatLoadingView) findViewById(R.id.school_loading);
		searchLayout = findViewById(R.id.school_search_layout);
		searchEdit = (EditText) findViewById(R.id.school_search_edit);
		searchResultLayout = (LinearLayout) findViewById(R.id.school_search_result);

		primaryTab.setOnClickListener(clickListener);
		juniorTab.setOnClickListener(clickListener);
		seniorTab.setOnClickListener(clickListener);
		findViewById(R.id.mask_view).setOnClickListener(clickListener);
		findViewById(R.id.skin_text_search_school).setOnClickListener(clickListener);
		findViewById(R.id.skin_location_layout).setOnClickListener(clickListener);
		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addSchool(SchoolActivity.this, province, city, area);
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showSearchResult(s.toString());
			}
		});

		pagerAdapter = new SchoolPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new SchoolPageChangeListener(this));
		indexBar.setOnLetterSelectedListener(new AlphabetIndexListener(this));
		setSelectedTab(this, primaryTab);

		BBLocation location = AppSettings.getLocation(getApplicationContext());
		if (location != null) {
			province = location.getProvince();
			city = location.getCity();
			area = location.getDistrict();
		}
		showLocation();
		loadSchools();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		// 年级和班级已选好
		case 10001:
			finishWithSchool(this, selectedSchool, data);
			break;
		// 在搜索页选好了学校、年级和班级
		case 10002:
			setResult(RESULT_OK, data);
			finish();
			break;
		// 换了地区
		case 10003:
			province = data.getStringExtra("province");
			city = data.getStringExtra("city");
			area = data.getStringExtra("area");
			showLocation();
			loadSchools();
			break;
		// 添加了学校
		case 10004:
			loadSchools();
			break;
		}
	}

	/**
	 * 添加学校：地区带给 AddSchoolActivity，加好后以 10004 回来。
	 */
	static void addSchool(Activity activity, String province, String city, String area) {
		Intent intent = new Intent(activity, AddSchoolActivity.class);
		intent.putExtra("province", province);
		intent.putExtra("city", city);
		intent.putExtra("area", area);
		activity.startActivityForResult(intent, 10004);
	}

	/**
	 * 年级和班级已选好：带上学校，作为选择的结果关闭。
	 */
	static void finishWithSchool(Activity activity, School school, Intent data) {
		data.putExtra("school_id", school.getId());
		data.putExtra("school_name", school.getName());
		activity.setResult(RESULT_OK, data);
		activity.finish();
	}

	@Override
	public void onBackPressed() {
		if (searchLayout.getVisibility() == View.VISIBLE) {
			hideSearch();
		} else {
			super.onBackPressed();
		}
	}
}
