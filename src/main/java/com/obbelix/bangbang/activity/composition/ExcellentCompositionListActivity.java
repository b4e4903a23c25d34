/*
 * Shows the compositions of one category passed in by the caller, with a slide-down grid for
 * choosing a child category. onCreate requires a CompositionCategory with children in the
 * "params_category" extra. It prepends an entry labelled 全部 that carries the parent id, selects it
 * and loads the current page. loadCompositions posts a request built from categoryId, pageNumber
 * and pageSize, and the reload and load-more hooks call it unchanged. The category button's
 * selected state tracks whether the grid is open, applySkin fills the colors and drawable states
 * used by the grid cells and the composition adapter, and tapping a composition opens
 * EssayDetailActivity.
 */
package com.obbelix.bangbang.activity.composition;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.util.ToastUtil;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.adapter.CompositionAdapter;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.skin.PageCache;
import com.obbelix.bangbang.skin.SkinManager;
import com.obbelix.bangbang.common.EventLogger;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.Composition;
import com.obbelix.bangbang.model.CompositionCategoryList.CompositionCategory;
import com.obbelix.bangbang.model.CompositionCategoryList.CompositionChildCategory;
import com.obbelix.bangbang.model.CompositionList;
import com.obbelix.bangbang.views.BeatLoadingView;
import com.obbelix.bangbang.views.BeatLoadingView.ReloadListener;
import com.obbelix.bangbang.views.GridViewWithDivider;
import com.obbelix.bangbang.views.LoadMoreListView;
import com.obbelix.bangbang.views.LoadMoreListView.OnLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 精品作文二级目录列表页
 * 
 */
public class ExcellentCompositionListActivity extends TitleBarActivity implements
		OnClickListener, OnItemClickListener, ReloadListener, OnLoadMoreListener {

	/**
	 * 作文类型下拉框
	 */
	GridViewWithDivider categoryGrid;

	/**
	 * 作文列表
	 */
	LoadMoreListView listView;

	BeatLoadingView loadingView;

	/**
	 * 当前作文类型
	 */
	TextView categoryButton;

	/**
	 * 作文类型遮罩视图
	 */
	View maskView;

	/**
	 * 条目点击事件
	 */
	private OnItemClickListener itemClickListener = new ExcellentCompositionItemClickListener(this);

	/**
	 * 作文列表适配器
	 */
	CompositionAdapter categoryAdapter;

	/**
	 * 分页尺寸
	 */
	private final int pageSize = 10;

	/**
	 * 二级目录列表
	 */
	private List<CompositionChildCategory> childCategories = new ArrayList<>();

	/**
	 * 当前作文目录
	 */
	CompositionCategory category;

	/**
	 * 当前二级作文目录
	 */
	String categoryId;

	/**
	 * 当前页数
	 */
	int pageNumber = 1;

	/**
	 * 作文列表
	 */
	List<Composition> compositions = new ArrayList<Composition>();

	/**
	 * 当前二级目录下拉框示箭头状态
	 */
	private Drawable.ConstantState arrowIconState;

	/**
	 * 二级目录通用背景
	 */
	private Drawable.ConstantState categoryBgState;

	/**
	 * 下拉框显示动画
	 */
	private Animation slideDownAnimation;

	/**
	 * 下拉框隐藏动画
	 */
	private Animation slideUpAnimation;

	/**
	 * 作文列表进入动画
	 */
	Animation slideInAnimation;

	/**
	 * 二级目录默认文字颜色
	 */
	private int categoryTextColor = 0;

	/**
	 * 选中二级目录背景色
	 */
	private int selectedBgColor = 0;

	/**
	 * 目录网格分割线颜色
	 */
	private int gridDividerColor = 0;

	/**
	 * Skin values keyed by attribute name and handed to CompositionAdapter.applyColors. They hold
	 * colors for the three te_text keys and a drawable state for item_card_deep_selector.
	 */
	private HashMap<String, Object> skinValues = new HashMap<String, Object>();

	/**
	 * 判断是否有传入的二级目录数据
	 */
	private boolean hasValidCategory() {
		// The extra is optional. Without it, category keeps its current value, which is null on a
		// fresh instance.
		Serializable obj = getIntent().getSerializableExtra("params_category");
		if (obj != null) {
			category = (CompositionCategory) obj;
		}
		// An empty child list also fails the check, so onCreate finishes the activity instead of
		// showing a grid with only the added entry.
		return category != null && category.getChildren() != null
				&& category.getChildren().size() != 0;
	}

	private void initAnimations() {
		// Slides the list in from one own height below to its place over 500 ms, decelerating.
		slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		slideInAnimation.setDuration(500);
		slideInAnimation.setInterpolator(new DecelerateInterpolator(2.0f));

		// Moves the grid from one own height above into place over 300 ms, and fillAfter keeps the
		// end position.
		slideDownAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		slideDownAnimation.setFillAfter(true);
		slideDownAnimation.setDuration(300);
		slideDownAnimation.setInterpolator(new DecelerateInterpolator());
		slideDownAnimation.setAnimationListener(new ExcellentListShowAnimationListener(this));

		// Moves the grid up by its full height, and with fillAfter it holds there after the 300 ms
		// run.
		slideUpAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		slideUpAnimation.setFillAfter(true);
		slideUpAnimation.setDuration(300);
		slideUpAnimation.setInterpolator(new AccelerateInterpolator());
		slideUpAnimation.setAnimationListener(new ExcellentListHideAnimationListener(this));
	}

	/**
	 * 显示当前级列表目录
	 */
	private void showCategoryPanel() {
		// The button's selected state is the open flag, so repeated calls do not restart the
		// animation.
		if (!categoryButton.isSelected()) {
			categoryButton.setSelected(true);
			categoryGrid.setVisibility(View.VISIBLE);
			categoryGrid.startAnimation(slideDownAnimation);
		}
	}

	/**
	 * 隐藏当前级列表目录
	 */
	final void hideCategoryPanel() {
		// Only starts the slide-up. The grid's visibility is not changed here.
		if (categoryButton.isSelected()) {
			categoryButton.setSelected(false);
			categoryGrid.startAnimation(slideUpAnimation);
		}
	}

	/**
	 * 加载作文
	 */
	final void loadCompositions() {
		// Sends catId, page and limit as strings. For example, pageNumber 2 gives page "2" and
		// limit "10".
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("catId", categoryId);
		params.put("page", String.valueOf(pageNumber));
		params.put("limit", String.valueOf(pageSize));

		// The string "1000096" is passed to ServerUrlHelper as it stands to get the URL, and the
		// response listener receives this activity.
		BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl("1000096"),
				params, CompositionList.class, new ExcellentCompositionResponseListener(this));

		// The request is handed to ImageLoader.addRequest, and results arrive through the listener
		// above.
		ImageLoader.getInstance(getApplicationContext()).addRequest(request);
	}

	@Override
	public void onReload() {
		// Neither hook changes pageNumber, so both request the page the field currently holds.
		loadCompositions();
	}

	@Override
	public void onLoadMore() {
		loadCompositions();
	}

	@Override
	public boolean applySkin() {
		// Skin fields are filled only when the base skin applies. Otherwise they keep their
		// defaults (colors 0, states null) and false is returned.
		if (super.applySkin()) {

			SkinManager sm = SkinManager.getInstance(getApplicationContext());
			// Each attribute is matched by name. Names not listed are ignored, and a repeated name
			// overwrites the earlier value.
			for (PageCache.SkinAttr attr : getSkinViews()) {
				if ("iconArrowSelector".equals(attr.name)) {
					arrowIconState = sm.getConstantState(attr.value);
				} else if ("selectedItemBg".equals(attr.name)) {
					selectedBgColor = sm.getColor(attr.value);
				} else if ("gridDividerColor".equals(attr.name)) {
					gridDividerColor = sm.getColor(attr.value);
				} else if ("categoryTextColor".equals(attr.name)) {
					categoryTextColor = sm.getColor(attr.value);
				} else if ("categoryBgSelector".equals(attr.name)) {
					categoryBgState = sm.getConstantState(attr.value);
				} else if ("te_text_note_1".equals(attr.name)) {
					// These four values go into skinValues for the composition adapter rather than
					// into fields.
					skinValues.put(attr.name, sm.getColor(attr.value));
				} else if ("te_text_section_1".equals(attr.name)) {
					skinValues.put(attr.name, sm.getColor(attr.value));
				} else if ("te_text_segment_1".equals(attr.name)) {
					skinValues.put(attr.name, sm.getColor(attr.value));
				} else if ("item_card_deep_selector".equals(attr.name)) {
					skinValues.put(attr.name, sm.getConstantState(attr.value));
				}
			}

			return true;
		}

		return false;
	}

	@Override
	public void onClick(View v) {
		// The category button toggles the grid, and the mask only closes it.
		switch (v.getId()) {
			case R.id.skin_btn_category:
				if (categoryButton.isSelected()) {
					hideCategoryPanel();
				} else {
					showCategoryPanel();
				}
				break;
			case R.id.mask_view:
				hideCategoryPanel();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_excellent_composition_list);

		categoryGrid = (GridViewWithDivider) findViewById(R.id.skin_category_grid);
		listView = (LoadMoreListView) findViewById(R.id.skin_composition_listview);
		categoryButton = (TextView) findViewById(R.id.skin_btn_category);
		maskView = findViewById(R.id.mask_view);

		// Views are looked up before the category check. finish() plus return skips all later
		// setup when the extra is missing or has no children.
		if (!hasValidCategory()) {
			finish();
			return;
		}

		childCategories = category.getChildren();
		// Prepends an entry with the parent's id labelled 全部, so children [A, B] become [全部, A,
		// B]. Index 0 is the default selection below.
		childCategories.add(0, new CompositionChildCategory(category.getCatId(), "全部"));
		categoryGrid.setAdapter(new CategoryAdapter());
		categoryGrid.setOnItemClickListener(itemClickListener);
		// The divider color, the arrow state and skinValues hold skin values here only if
		// applySkin ran before this point. Otherwise the divider color is 0 and the button's
		// drawables are left as they were.
		categoryGrid.setDividerColor(gridDividerColor);
		initAnimations();

		categoryButton.setOnClickListener(this);

		maskView.setOnClickListener(this);
		listView.setOnLoadMoreListener(this);
		listView.setOnItemClickListener(this);

		if (arrowIconState != null) {
			categoryButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
					arrowIconState.newDrawable(), null);
		}

		loadingView = (BeatLoadingView) findViewById(R.id.loading_view);
		loadingView.setOnReloadListener(this);

		categoryAdapter = new CompositionAdapter(getApplicationContext());
		categoryAdapter.applyColors(skinValues);

		// categoryId must be set before loadCompositions, which sends it as catId. It also decides
		// which grid cell is drawn highlighted.
		CompositionChildCategory defaultCategory = childCategories.get(0);
		categoryId = defaultCategory.getCatId();
		categoryButton.setText(defaultCategory.getCatName());

		loadCompositions();
	}

	/**
	 * Draws one centred TextView per child category. getItem returns null, so labels come from
	 * childCategories by position, and the item id is the position.
	 */
	class CategoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return childCategories.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView title;
			// New cells are styled once with 15 sp text, the skin text color and a height of 45
			// dp. Recycled cells keep that styling.
			if (convertView == null) {
				title = new TextView(ExcellentCompositionListActivity.this);
				title.setGravity(Gravity.CENTER);
				title.setTextSize(15);
				title.setTextColor(categoryTextColor);
				title.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ToastUtil
								.dip2px(ExcellentCompositionListActivity.this, 45)));
			} else {
				title = (TextView) convertView;
			}
			if (position < childCategories.size()) {
				CompositionChildCategory item = childCategories.get(position);
				title.setText(item.getCatName());
				// The cell whose id equals categoryId gets the plain selected color. Others get a
				// fresh drawable from the shared constant state, so cells never share one Drawable
				// instance.
				if (categoryId != null && categoryId.equals(item.getCatId())) {
					title.setBackgroundColor(selectedBgColor);
				} else if (categoryBgState != null) {
					title.setBackgroundDrawable(categoryBgState.newDrawable());
				}
			} else {
				// Positions past the end of the list show an empty label.
				title.setText("");
			}
			return title;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap is ignored when isFastDoubleClick reports true.
		if (!ToastUtil.isFastDoubleClick()) {
			// Accepts positions 0 to size-1. With an empty list, size-1 is -1, so every tap is
			// ignored.
			if (position >= 0 && position <= compositions.size() - 1) {
				final Composition composition = compositions.get(position);
				String articalId = composition.getId();
				String articalTitle = composition.getTitle();
				String articalSummary = composition.getSummary();

				Map<String, String> extras = new HashMap<String, String>();
				extras.put("v1", articalId);
				// The article id goes to the event log under key v1. Together with title and
				// summary, it is also passed to EssayDetailActivity as articalId, articalTitle and
				// articalSummary.
				EventLogger.logUserAction(this, "101259", extras);

				Intent intent = new Intent(this, EssayDetailActivity.class);
				intent.putExtra("articalId", articalId);
				intent.putExtra("articalTitle", articalTitle);
				intent.putExtra("articalSummary", articalSummary);
				startActivity(intent);
			}
		}
	}
}
