package com.obbelix.bangbang.activity.composition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.adapter.CompositionAdapter;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.Composition;
import com.obbelix.bangbang.model.CompositionList;
import com.obbelix.bangbang.views.AutoTextView;
import com.obbelix.bangbang.views.BeatLoadingView;
import com.obbelix.bangbang.views.LoadMoreListView;
import com.obbelix.util.StringUtils;
import com.obbelix.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 作文列表页：按关键词、文体和年级查找作文，分页加载。
 */
public class CompositionListActivity extends TitleBarActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, LoadMoreListView.OnLoadMoreListener,
        BeatLoadingView.ReloadListener {

    /**
     * 搜索历史的最大条数
     */
    private static final int MAX_HISTORY = 10;

    /**
     * 分页尺寸
     */
    private final int pageSize = 10;

    /**
     * 下一次请求的页数，1表示重新查找
     */
    int pageNumber = 1;

    /**
     * 尚未返回的请求数
     */
    int pendingRequests = 0;

    BeatLoadingView loadingView;

    LoadMoreListView listView;

    CompositionAdapter compositionAdapter;

    /**
     * 已加载的作文
     */
    List<Composition> compositions = new ArrayList<Composition>();

    /**
     * 列表头，给悬浮的搜索栏留出位置
     */
    LinearLayout headerLayout;

    View headerSpace;

    /**
     * 列表尾
     */
    View footerView;

    /**
     * 悬浮在列表上的搜索栏，包含筛选栏
     */
    View searchBar;

    /**
     * 文体、年级筛选栏
     */
    View filterBar;

    /**
     * 筛选项面板
     */
    View categoryPanel;

    /**
     * 筛选面板打开时的遮罩
     */
    View maskView;

    private ListView filterList;

    /**
     * 搜索时显示的历史关键词
     */
    private ListView suggestionList;

    private View topButton;

    AutoTextView searchInput;

    TextView typeButton;

    TextView gradeButton;

    /**
     * 文体、年级；第0项表示不限
     */
    String[] types;

    String[] grades;

    String selectedType = "";

    String selectedGrade = "";

    int typeIndex = 0;

    int gradeIndex = 0;

    /**
     * 当前关键词
     */
    private String keyword = "";

    Animation slideInAnimation;

    Animation showAnimation;

    Animation hideAnimation;

    Animation showSearchBarAnimation;

    Animation hideSearchBarAnimation;

    private Animation panelShowAnimation;

    private Animation panelHideAnimation;

    /**
     * 筛选栏动画进行中
     */
    boolean animating = false;

    /**
     * 列表被向上拖动过
     */
    boolean hasScrolled = false;

    /**
     * 搜索时搜索栏不随拖动隐藏
     */
    boolean searchBarLocked = false;

    /**
     * 最后一个可见作文的位置
     */
    int lastVisiblePosition = 0;

    /**
     * 读取搜索历史，最近的在前
     */
    static List<String> getSearchHistory() {
        List<String> history = new ArrayList<String>();
        String tags = AppSettings.getCompositionLastSearchTags();
        if (StringUtils.isNotEmpty(tags)) {
            for (String tag : tags.split("\n")) {
                if (StringUtils.isNotEmpty(tag)) {
                    history.add(tag);
                }
            }
        }
        return history;
    }

    /**
     * 把关键词放到搜索历史的最前面
     */
    static void saveSearchHistory(String keyword) {
        List<String> history = getSearchHistory();
        history.remove(keyword);
        history.add(0, keyword);
        StringBuilder tags = new StringBuilder();
        for (int i = 0; i < history.size() && i < MAX_HISTORY; i++) {
            if (i > 0) {
                tags.append("\n");
            }
            tags.append(history.get(i));
        }
        AppSettings.setCompositionLastSearchTags(tags.toString());
        AppSettings.setCompositionLastSearchKeyword(keyword);
    }

    private void initAnimations() {
        slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        slideInAnimation.setDuration(500);
        slideInAnimation.setInterpolator(new DecelerateInterpolator(2.0f));

        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        showAnimation.setDuration(300);
        showAnimation.setAnimationListener(new ShowAnimationListener(this));

        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        hideAnimation.setDuration(300);
        hideAnimation.setAnimationListener(new HideAnimationListener(this));

        showSearchBarAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        showSearchBarAnimation.setDuration(300);
        showSearchBarAnimation.setAnimationListener(new SearchBarAnimationListener(this, View.VISIBLE));

        hideSearchBarAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        hideSearchBarAnimation.setDuration(300);
        hideSearchBarAnimation.setAnimationListener(new SearchBarAnimationListener(this, View.GONE));

        panelShowAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        panelShowAnimation.setDuration(300);
        panelShowAnimation.setInterpolator(new DecelerateInterpolator());
        panelShowAnimation.setAnimationListener(new CompositionListShowAnimationListener(this));

        panelHideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        panelHideAnimation.setDuration(300);
        panelHideAnimation.setInterpolator(new AccelerateInterpolator());
        panelHideAnimation.setAnimationListener(new CompositionListHideAnimationListener(this));
    }

    private void initViews() {
        loadingView = (BeatLoadingView) findViewById(R.id.loading_view);
        loadingView.setOnReloadListener(this);

        listView = (LoadMoreListView) findViewById(R.id.skin_composition_listview);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnTouchListener(new CompositionListTouchListener(this));
        listView.setOnScrollListener(new CompositionScrollListener(this));
        // An empty last row: while it is on screen the list is at its end and the filter bar
        // stays as it is.
        footerView = new View(this);
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
        listView.addFooterView(footerView, null, false);

        searchBar = findViewById(R.id.search_bar);
        filterBar = findViewById(R.id.filter_bar);
        categoryPanel = findViewById(R.id.category_panel);
        maskView = findViewById(R.id.mask_view);
        maskView.setOnClickListener(this);
        filterList = (ListView) findViewById(R.id.filter_list);
        filterList.setOnItemClickListener(new FilterItemClickListener(this));
        suggestionList = (ListView) findViewById(R.id.suggestion_list);
        suggestionList.setOnItemClickListener(new CompositionSuggestionClickListener(this));
        topButton = findViewById(R.id.back_top_button);
        topButton.setOnClickListener(this);

        searchInput = (AutoTextView) findViewById(R.id.search_input);
        searchInput.setCursorVisible(false);
        searchInput.setOnActivateListener(new CompositionSearchClickListener(this));
        searchInput.setFocusChangeListener(new InputFocusListener(this));
        searchInput.setTextChangeListener(new SuggestionSelectListener(this));
        searchInput.addTextChangedListener(new CompositionSearchTextWatcher(this));
        findViewById(R.id.skin_btn_search).setOnClickListener(this);
        findViewById(R.id.skin_btn_clear).setOnClickListener(this);

        typeButton = (TextView) findViewById(R.id.skin_btn_type);
        typeButton.setOnClickListener(this);
        gradeButton = (TextView) findViewById(R.id.skin_btn_grade);
        gradeButton.setOnClickListener(this);

        types = getResources().getStringArray(R.array.composition_types);
        grades = getResources().getStringArray(R.array.composition_grades);
        gradeIndex = AppSettings.getCompositionChosenGrade();
        if (gradeIndex < 0 || gradeIndex >= grades.length) {
            gradeIndex = 0;
        }
        selectedGrade = gradeIndex == 0 ? "" : grades[gradeIndex];
        typeButton.setText(types[typeIndex]);
        gradeButton.setText(grades[gradeIndex]);

        compositionAdapter = new CompositionAdapter(getApplicationContext());
        HashMap<String, Object> colors = new HashMap<String, Object>();
        colors.put("te_text_segment_1", getResources().getColor(R.color.composition_text_segment));
        colors.put("te_text_section_1", getResources().getColor(R.color.composition_text_section));
        colors.put("te_text_note_1", getResources().getColor(R.color.composition_text_note));
        compositionAdapter.applyColors(colors);
    }

    /**
     * 请求pageNumber页
     */
    void requestList() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("keyword", keyword);
        params.put("type", selectedType);
        params.put("grade", selectedGrade);
        params.put("page", String.valueOf(pageNumber));
        params.put("limit", String.valueOf(pageSize));
        BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""),
                params, CompositionList.class, new CompositionListResponseListener(this));
        ImageLoader.getInstance(getApplicationContext()).addRequest(request);
    }

    /**
     * 清空已加载的作文
     */
    void clearList() {
        compositions.clear();
        compositionAdapter.getCompositions().clear();
        compositionAdapter.resetMaxPosition();
        compositionAdapter.notifyDataSetChanged();
        topButton.setVisibility(View.GONE);
    }

    /**
     * 打开文体或年级的筛选面板
     */
    private void openFilterList(TextView button, String[] items) {
        typeButton.setSelected(button == typeButton);
        gradeButton.setSelected(button == gradeButton);
        filterList.setAdapter(new ArrayAdapter<String>(this, R.layout.view_composition_filter_item,
                items));
        if (categoryPanel.getVisibility() != View.VISIBLE) {
            categoryPanel.setVisibility(View.VISIBLE);
            categoryPanel.startAnimation(panelShowAnimation);
        }
    }

    /**
     * 关闭筛选面板
     */
    void closeFilterList() {
        typeButton.setSelected(false);
        gradeButton.setSelected(false);
        if (categoryPanel.getVisibility() == View.VISIBLE) {
            categoryPanel.startAnimation(panelHideAnimation);
        }
    }

    /**
     * 列表停止滚动：翻过第一页后显示回到顶部按钮
     */
    void onScrollIdle() {
        if (hasScrolled && lastVisiblePosition >= pageSize) {
            topButton.setVisibility(View.VISIBLE);
        } else {
            topButton.setVisibility(View.GONE);
        }
    }

    void showSoftKeyboard(View view) {
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void hideSoftKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
    }

    /**
     * 进入搜索状态：搜索栏固定显示，筛选面板关闭
     */
    void enterSearchMode() {
        searchBarLocked = true;
        searchBar.clearAnimation();
        searchBar.setVisibility(View.VISIBLE);
        closeFilterList();
    }

    /**
     * 退出搜索状态
     */
    private void exitSearchMode() {
        searchBarLocked = false;
        hideSuggestions();
        hideSoftKeyboard();
        searchInput.setCursorVisible(false);
        searchInput.clearFocus();
        findViewById(R.id.space_view).setVisibility(View.VISIBLE);
        findViewById(R.id.skin_btn_search).setVisibility(View.GONE);
        findViewById(R.id.skin_btn_clear).setVisibility(
                StringUtils.isEmpty(searchInput.getText().toString()) ? View.GONE : View.VISIBLE);
    }

    /**
     * 在搜索栏下显示搜索历史
     */
    void refreshSearchViews() {
        List<String> history = getSearchHistory();
        suggestionList.setAdapter(new ArrayAdapter<String>(this, R.layout.view_essay_search_item,
                history));
        suggestionList.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
    }

    void hideSuggestions() {
        suggestionList.setVisibility(View.GONE);
    }

    /**
     * 按关键词重新查找；空的关键词不查找，只提示
     */
    void search(String text) {
        String word = text == null ? "" : text.trim();
        if (StringUtils.isEmpty(word)) {
            ToastUtil.showToast(getApplicationContext(), R.string.essay_search_empty);
            return;
        }
        keyword = word;
        if (!word.equals(searchInput.getText().toString())) {
            searchInput.setText(word);
        }
        searchInput.dismissDropDown();
        exitSearchMode();
        saveSearchHistory(word);
        clearList();
        pageNumber = 1;
        requestList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skin_btn_type:
                if (typeButton.isSelected()) {
                    closeFilterList();
                } else {
                    openFilterList(typeButton, types);
                }
                break;
            case R.id.skin_btn_grade:
                if (gradeButton.isSelected()) {
                    closeFilterList();
                } else {
                    openFilterList(gradeButton, grades);
                }
                break;
            case R.id.mask_view:
                closeFilterList();
                break;
            case R.id.skin_btn_search:
                search(searchInput.getText().toString());
                break;
            case R.id.skin_btn_clear:
                searchInput.setText("");
                break;
            case R.id.back_top_button:
                topButton.setVisibility(View.GONE);
                listView.post(new CompositionScrollToTopRunnable(this));
                break;
        }
    }

    /**
     * 打开作文详情；列表头不算作文
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - listView.getHeaderViewsCount();
        if (!ToastUtil.isFastDoubleClick() && index >= 0 && index < compositions.size()) {
            Composition composition = compositions.get(index);
            Intent intent = new Intent(this, EssayDetailActivity.class);
            intent.putExtra("articalId", composition.getId());
            intent.putExtra("articalTitle", composition.getTitle());
            intent.putExtra("articalSummary", composition.getSummary());
            startActivity(intent);
        }
    }

    @Override
    public void onLoadMore() {
        requestList();
    }

    @Override
    public void onReload() {
        requestList();
    }

    @Override
    public void onBackPressed() {
        if (searchBarLocked) {
            exitSearchMode();
        } else if (categoryPanel.getVisibility() == View.VISIBLE) {
            closeFilterList();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_composition_list);
        setTitleText(getString(R.string.composition_list));
        initAnimations();
        initViews();

        String word = getIntent().getStringExtra("keyword");
        if (StringUtils.isNotEmpty(word)) {
            keyword = word.trim();
            searchInput.setText(keyword);
        }
        requestList();
    }
}
