package com.obbelix.bangbang.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.n;
import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.BaseFragment;
import com.obbelix.bangbang.activity.exercise.ExercisePassActivity;
import com.obbelix.bangbang.adapter.ChapterListAdapter;
import com.obbelix.bangbang.adapter.SubjectListAdapter;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.common.ClassPropertyCache;
import com.obbelix.bangbang.common.ContentUtils;
import com.obbelix.bangbang.common.SharedPrefs;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.Section;
import com.obbelix.bangbang.model.SectionList;
import com.obbelix.bangbang.skin.PageCache.SkinAttr;
import com.obbelix.bangbang.skin.SkinManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 练习: the chapters of the chosen subject in a list. The chapter tab shows them; the category
 * tab drops the subject list down over them behind a mask. A chapter opens its pass grid.
 */
public class ExerciseFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The chapter handed to ExercisePassActivity under "params_chapter_info".
     */
    public static class ChapterInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        public String sectionName;
        public int subjectId;
        public int termId;
        public String materialId;
        public String sectionId;
    }

    SectionList sectionList;

    View errorView;

    View contentLayout;

    View maskView;

    View chapterTab;

    View categoryTab;

    /**
     * For each row of the chapter list, its index in sectionList.
     */
    List<Integer> chapterIds = new ArrayList<Integer>();

    private List<Section> chapters = new ArrayList<Section>();

    private List<String> subjects = new ArrayList<String>();

    private String subject;

    private ListView chapterList;

    private GridView subjectGrid;

    private ChapterListAdapter chapterAdapter;

    private SubjectListAdapter subjectAdapter;

    private HashMap<String, Object> paramMap = new HashMap<String, Object>();

    /**
     * 请求章节列表; the main screen sends the same request to refresh the cached list.
     */
    static void requestSectionList(Context context, n.a callback) {
        BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""),
                new HashMap<String, String>(), SectionList.class, callback);
        ImageLoader.getInstance(context).addRequest(request);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_exercise, null);
        errorView = rootView.findViewById(R.id.exercise_error);
        contentLayout = rootView.findViewById(R.id.exercise_subject_layout);
        maskView = rootView.findViewById(R.id.exercise_mask);
        chapterTab = rootView.findViewById(R.id.exercise_tab_chapter);
        categoryTab = rootView.findViewById(R.id.exercise_tab_category);
        errorView.setOnClickListener(this);
        maskView.setOnClickListener(this);
        chapterTab.setOnClickListener(this);
        categoryTab.setOnClickListener(this);
        chapterTab.setSelected(true);

        chapterAdapter = new ChapterListAdapter(getActivity(), chapters);
        subjectAdapter = new SubjectListAdapter(getActivity(), subjects, subject);
        AdapterView.OnItemClickListener itemClickListener = new ExerciseItemClickListener(this);
        chapterList = (ListView) rootView.findViewById(R.id.exercise_chapter_list);
        chapterList.setOnItemClickListener(itemClickListener);
        subjectGrid = (GridView) rootView.findViewById(R.id.exercise_subject_grid);
        subjectGrid.setOnItemClickListener(itemClickListener);

        // The cached list is shown at once; without one it is requested.
        String cached = SharedPrefs.getString2("common_prefs", "exercise_chapter_list", null);
        if (cached != null) {
            sectionList = GsonHelper.getInstance().fromJson(cached, SectionList.class);
        }
        if (sectionList != null) {
            showSectionList();
        } else {
            loadSectionList();
        }
        return rootView;
    }

    private void loadSectionList() {
        errorView.setVisibility(View.GONE);
        requestSectionList(getAppContext(), new ExerciseChapterCallback(this));
    }

    /**
     * Fills the subject list and the chapters of the chosen subject.
     */
    void showSectionList() {
        errorView.setVisibility(View.GONE);
        subjects.clear();
        List<Section> sections = sectionList.getSectionList();
        if (sections != null) {
            for (Section section : sections) {
                String sub = String.valueOf(section.getSubjectId());
                if (!subjects.contains(sub)) {
                    subjects.add(sub);
                }
            }
        }
        // The last chosen subject, or the first one when it has no chapters here.
        subject = String.valueOf(AppSettings.getExerciseChosenSubject());
        if (!subjects.contains(subject)) {
            subject = subjects.isEmpty() ? null : subjects.get(0);
        }
        showChapters();
    }

    private void showChapters() {
        chapters.clear();
        chapterIds.clear();
        List<Section> sections = sectionList.getSectionList();
        if (sections != null) {
            for (int i = 0; i < sections.size(); i++) {
                if (String.valueOf(sections.get(i).getSubjectId()).equals(subject)) {
                    chapters.add(sections.get(i));
                    chapterIds.add(i);
                }
            }
        }
        ((ImageView) rootView.findViewById(R.id.exercise_subject_icon)).setImageResource(
                ContentUtils.getExerciseIcon(subject));
        ((TextView) rootView.findViewById(R.id.exercise_subject_name)).setText(
                ContentUtils.getSubjectName(subject, false));
        chapterAdapter.applyStyle(paramMap);
        // A new adapter setting rebuilds the rows, which take their styles when inflated.
        chapterList.setAdapter(chapterAdapter);
        subjectAdapter.setCheckedSubject(subject);
        subjectGrid.setAdapter(subjectAdapter);
    }

    /**
     * 打开章节的关卡列表
     *
     * @param index the chapter's index in sectionList
     */
    void openChapter(int index) {
        Section section = sectionList.getSectionList().get(index);
        ChapterInfo chapterInfo = new ChapterInfo();
        chapterInfo.sectionName = section.getName();
        chapterInfo.subjectId = section.getSubjectId();
        chapterInfo.termId = section.getTermId();
        chapterInfo.materialId = section.getMaterialId();
        chapterInfo.sectionId = section.getId();
        ClassPropertyCache.getProperties(ExercisePassActivity.class).put("params_chapter_info", chapterInfo);
        startActivity(new Intent(getActivity(), ExercisePassActivity.class));
    }

    /**
     * 选择科目 from the dropped-down list.
     */
    void openCategory(int position) {
        subject = subjects.get(position);
        AppSettings.setExerciseChosenSubject(Integer.valueOf(subject));
        showChapters();
        selectTab(chapterTab);
    }

    /**
     * The category tab drops the subject list down; the chapter tab or the mask takes it back.
     */
    private void selectTab(View tab) {
        if (tab == categoryTab && !categoryTab.isSelected()) {
            chapterTab.setSelected(false);
            categoryTab.setSelected(true);
            Animation animation = AnimationUtils.loadAnimation(getAppContext(), R.anim.slide_in_from_top);
            animation.setAnimationListener(new ExerciseFadeInListener(this));
            contentLayout.startAnimation(animation);
        } else if (tab == chapterTab && !chapterTab.isSelected()) {
            categoryTab.setSelected(false);
            chapterTab.setSelected(true);
            Animation animation = AnimationUtils.loadAnimation(getAppContext(), R.anim.slide_out_to_top);
            animation.setAnimationListener(new ExerciseFadeOutListener(this));
            contentLayout.startAnimation(animation);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exercise_error:
                loadSectionList();
                break;
            case R.id.exercise_tab_category:
                if (categoryTab.isSelected()) {
                    selectTab(chapterTab);
                } else if (!subjects.isEmpty()) {
                    selectTab(categoryTab);
                }
                break;
            case R.id.exercise_tab_chapter:
            case R.id.exercise_mask:
                selectTab(chapterTab);
                break;
            default:
                break;
        }
    }

    /**
     * Collects the chapter list styles for the adapter and themes the subject list.
     */
    @Override
    public boolean refreshData() {
        if (!super.refreshData()) {
            return false;
        }
        List<SkinAttr> items = getItems();
        if (items != null) {
            SkinManager skinManager = getSession();
            for (SkinAttr attr : items) {
                if ("te_text_segment_1".equals(attr.name) || "list_item_divider".equals(attr.name)
                        || "te_text_title_1".equals(attr.name)) {
                    paramMap.put(attr.name, skinManager.getColor(attr.value));
                } else if ("icon_star".equals(attr.name) || "icon_x".equals(attr.name)) {
                    paramMap.put(attr.name, skinManager.getDrawable(attr.value));
                } else if ("list_item_selector".equals(attr.name)) {
                    paramMap.put(attr.name, skinManager.getConstantState(attr.value));
                }
            }
            subjectAdapter.applyTheme(items);
            if (sectionList != null) {
                showChapters();
            }
        }
        return true;
    }
}
