package com.obbelix.bangbang.activity.composition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.BaseActivity;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.EssayHotTagBean;
import com.obbelix.bangbang.views.AutoTextView;
import com.obbelix.util.StringUtils;
import com.obbelix.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 作文搜索页：热门字词、搜索历史和搜索框。搜索结果在作文列表页显示。
 */
public class EssaySearchActivity extends BaseActivity {

	/**
	 * 搜索输入框
	 */
	AutoTextView searchInput;

	/**
	 * 正在等待热门字词；之后的字词结果作为提示显示
	 */
	boolean awaitingHotTags;

	/**
	 * 收起时的搜索入口
	 */
	private View searchAction;

	/**
	 * 展开后的搜索框
	 */
	private View searchPanel;

	private GridView tagGrid;

	private ListView historyList;

	private ListView suggestionList;

	/**
	 * 请求作文字词；第一次的结果是热门字词
	 */
	private void loadTags() {
		HashMap<String, String> params = new HashMap<String, String>();
		BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""),
				params, EssayHotTagBean.class, new HotTagLoadListener(this));
		ImageLoader.getInstance(getApplicationContext()).addRequest(request);
	}

	private void showHistory() {
		List<String> history = CompositionListActivity.getSearchHistory();
		historyList.setAdapter(new ArrayAdapter<String>(this, R.layout.view_essay_search_item,
				history));
		historyList.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
	}

	private void hideSoftKeyboard() {
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (manager != null) {
			manager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		}
	}

	/**
	 * 展开搜索框，并请求字词作为提示
	 */
	void showSearchPanel() {
		searchAction.setVisibility(View.GONE);
		searchPanel.setVisibility(View.VISIBLE);
		searchInput.requestFocus();
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (manager != null) {
			manager.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
		}
		loadTags();
	}

	/**
	 * 收起搜索框
	 */
	void hideSearchPanel() {
		hideSoftKeyboard();
		hideSuggestions();
		dismissSuggestions();
		searchPanel.setVisibility(View.GONE);
		searchAction.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示热门字词
	 */
	void showHotTags(List<String> tags) {
		tagGrid.setAdapter(new TagAdapter(this, tags));
	}

	/**
	 * 在搜索框下显示提示字词；搜索框收起时不显示
	 */
	void showSuggestions(List<String> suggestions) {
		if (searchPanel.getVisibility() == View.VISIBLE && !suggestions.isEmpty()) {
			suggestionList.setAdapter(new ArrayAdapter<String>(this,
					R.layout.view_essay_search_item, suggestions));
			suggestionList.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏搜索框下的提示字词
	 */
	void hideSuggestions() {
		suggestionList.setVisibility(View.GONE);
	}

	/**
	 * 关闭输入框的联想下拉框
	 */
	void dismissSuggestions() {
		searchInput.dismissDropDown();
	}

	/**
	 * 把关键词填入搜索框并搜索
	 */
	void searchKeyword(String keyword) {
		searchInput.setText(keyword);
		search(keyword);
	}

	/**
	 * 搜索作文；空的关键词不搜索，只提示
	 */
	void search(String text) {
		String keyword = text == null ? "" : text.trim();
		if (StringUtils.isEmpty(keyword)) {
			ToastUtil.showToast(getApplicationContext(), R.string.essay_search_empty);
			return;
		}
		CompositionListActivity.saveSearchHistory(keyword);
		showHistory();
		hideSoftKeyboard();
		hideSuggestions();
		dismissSuggestions();
		Intent intent = new Intent(this, CompositionListActivity.class);
		intent.putExtra("keyword", keyword);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_essay_search);

		searchAction = findViewById(R.id.search_action);
		searchAction.setOnClickListener(new ActionClickListener(this));
		searchPanel = findViewById(R.id.search_panel);
		findViewById(R.id.search_back).setOnClickListener(new SearchBackClickListener(this));
		findViewById(R.id.search_cancel).setOnClickListener(new MenuToggleClickListener(this));
		findViewById(R.id.skin_btn_clear).setOnClickListener(new ClearSearchClickListener(this));
		findViewById(R.id.skin_btn_search).setOnClickListener(new SearchClickListener(this));

		searchInput = (AutoTextView) findViewById(R.id.search_input);
		searchInput.setTextChangeListener(new SearchTextChangeListener(this));

		tagGrid = (GridView) findViewById(R.id.hot_tag_grid);
		historyList = (ListView) findViewById(R.id.search_history_list);
		historyList.setOnItemClickListener(new SearchHistoryItemClickListener(this));
		suggestionList = (ListView) findViewById(R.id.suggestion_list);
		suggestionList.setOnItemClickListener(new SuggestionItemClickListener(this));

		showHistory();
		awaitingHotTags = true;
		loadTags();
	}

	/**
	 * 热门字词适配器，点一个字词就搜索它
	 */
	static class TagAdapter extends BaseAdapter {

		final EssaySearchActivity activity;

		private final List<String> tags;

		TagAdapter(EssaySearchActivity activity, List<String> tags) {
			this.activity = activity;
			this.tags = tags;
		}

		@Override
		public int getCount() {
			return tags.size();
		}

		@Override
		public Object getItem(int position) {
			return tags.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tagView;
			if (convertView == null) {
				tagView = (TextView) activity.getLayoutInflater().inflate(
						R.layout.view_essay_hot_tag, parent, false);
			} else {
				tagView = (TextView) convertView;
			}
			String tag = tags.get(position);
			tagView.setText(tag);
			tagView.setOnClickListener(new EssaySearchTagClickListener(this, tag));
			return tagView;
		}
	}
}
