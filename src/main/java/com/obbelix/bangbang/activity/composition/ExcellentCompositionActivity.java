package com.obbelix.bangbang.activity.composition;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.CompositionCategoryList;
import com.obbelix.bangbang.model.CompositionCategoryList.CompositionCategory;
import com.obbelix.bangbang.views.BeatLoadingView;
import com.obbelix.bangbang.views.BeatLoadingView.ReloadListener;
import com.obbelix.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 精品作文一级目录页
 */
public class ExcellentCompositionActivity extends TitleBarActivity implements
		OnItemClickListener, ReloadListener {

	/**
	 * 加载视图
	 */
	BeatLoadingView loadingView;

	/**
	 * 一级目录，加载成功后才有值
	 */
	List<CompositionCategory> categories;

	/**
	 * 目录适配器
	 */
	CategoryAdapter categoryAdapter;

	/**
	 * 目录网格
	 */
	GridView categoryView;

	/**
	 * 加载作文目录
	 */
	private void loadCategories() {
		HashMap<String, String> params = new HashMap<String, String>();
		BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""),
				params, CompositionCategoryList.class, new ExcellentCompositionCallback(this));
		ImageLoader.getInstance(getApplicationContext()).addRequest(request);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_excellent_composition);
		setTitleText(getString(R.string.composition_excellent));

		loadingView = (BeatLoadingView) findViewById(R.id.loading_view);
		loadingView.setOnReloadListener(this);
		categoryView = (GridView) findViewById(R.id.skin_category_grid);
		categoryView.setOnItemClickListener(this);

		loadCategories();
	}

	@Override
	public void onReload() {
		loadCategories();
	}

	/**
	 * 打开所选目录的二级目录列表页
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!ToastUtil.isFastDoubleClick() && categories != null && position < categories.size()) {
			Intent intent = new Intent(this, ExcellentCompositionListActivity.class);
			intent.putExtra("params_category", categories.get(position));
			startActivity(intent);
		}
	}

	/**
	 * 一级目录适配器，每格显示目录名
	 */
	class CategoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return categories.size();
		}

		@Override
		public Object getItem(int position) {
			return categories.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView title;
			if (convertView == null) {
				title = (TextView) getLayoutInflater().inflate(
						R.layout.view_excellent_composition_category, parent, false);
			} else {
				title = (TextView) convertView;
			}
			title.setText(categories.get(position).getCatName());
			return title;
		}
	}
}
