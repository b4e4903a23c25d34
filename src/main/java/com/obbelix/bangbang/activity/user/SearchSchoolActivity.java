package com.obbelix.bangbang.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.School;
import com.obbelix.bangbang.model.SchoolList;
import com.obbelix.bangbang.views.BeatLoadingView;
import com.obbelix.util.StringUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 按关键字在地区内搜索学校。选中学校后进入年级和班级，结果和SchoolActivity的一样。
 */
public class SearchSchoolActivity extends TitleBarActivity implements View.OnClickListener {

	boolean isSearching = false;
	BeatLoadingView loadingView;
	ListView listView;
	SearchResultAdapter adapter;
	SchoolList schoolList;
	View selectedView;
	School selectedSchool;

	private EditText keywordEdit;
	private String province;
	private String city;
	private String area;

	/**
	 * School names of the last search.
	 */
	class SearchResultAdapter extends BaseAdapter {

		private List<School> schools;

		void setSchools(List<School> schools) {
			this.schools = schools;
		}

		@Override
		public int getCount() {
			return schools == null ? 0 : schools.size();
		}

		@Override
		public Object getItem(int position) {
			return schools.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView item = (TextView) convertView;
			if (item == null) {
				item = (TextView) LayoutInflater.from(SearchSchoolActivity.this).inflate(
						R.layout.view_item_search_school, parent, false);
			}
			item.setText(schools.get(position).getName());
			item.setSelected(false);
			return item;
		}
	}

	private void search() {
		String keyword = keywordEdit.getText().toString().trim();
		if (isSearching || StringUtils.isEmpty(keyword)) {
			return;
		}
		loadingView.startLoading();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("keyword", keyword);
		params.put("province", province);
		params.put("city", city);
		params.put("area", area);
		BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params,
				SchoolList.class, new SearchSchoolListener(this));
		ImageLoader.getInstance(getApplicationContext()).addRequest(request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_school_btn:
			search();
			break;
		case R.id.search_school_add:
			SchoolActivity.addSchool(this, province, city, area);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_school);

		province = getIntent().getStringExtra("province");
		city = getIntent().getStringExtra("city");
		area = getIntent().getStringExtra("area");

		keywordEdit = (EditText) findViewById(R.id.search_school_edit);
		listView = (ListView) findViewById(R.id.search_school_list);
		loadingView = (BeatLoadingView) findViewById(R.id.search_school_loading);
		adapter = new SearchResultAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SearchSchoolItemClickListener(this));
		findViewById(R.id.search_school_btn).setOnClickListener(this);
		findViewById(R.id.search_school_add).setOnClickListener(this);

		keywordEdit.setText(getIntent().getStringExtra("search_key_word"));
		search();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 10001:
			SchoolActivity.finishWithSchool(this, selectedSchool, data);
			break;
		case 10004:
			search();
			break;
		}
	}
}
