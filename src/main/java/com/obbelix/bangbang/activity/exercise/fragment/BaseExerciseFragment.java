/*
 * Shared base for the exercise fragments that page through questions in a ViewPager. refreshData
 * copies the current skin's colours and drawable states into protected fields. Subclasses and the
 * two skinOptions methods then hand those fields to views and answer adapters, so the fields mean
 * something only after a successful refresh. The pass being worked on arrives as a PassInfo pulled
 * from ClassPropertyCache by loadPassInfo, and answerArticleQuest and submitArticleAnswers read
 * and advance its question index, type and ids. Page changes and refreshes go to an optional
 * ExerciseListener, and collecting a question or fetching a favourite goes out as a
 * BBObjectRequest queued through ImageLoader.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.volley.n;
import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.BaseFragment;
import com.obbelix.bangbang.adapter.AnswerOptionAdapter;
import com.obbelix.bangbang.adapter.AnswerChoiceAdapter;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.skin.PageCache.SkinAttr;
import com.obbelix.bangbang.skin.SkinManager;
import com.obbelix.bangbang.common.ClassPropertyCache;
import com.obbelix.bangbang.data.FeedCollectDao;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.AnswerBean;
import com.obbelix.bangbang.model.ArticleQuestBean;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.FeedCollect;
import com.obbelix.bangbang.model.FeedDetail;
import com.obbelix.bangbang.model.PassInfo;
import com.obbelix.bangbang.model.QuestBean;
import com.obbelix.bangbang.views.StarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseExerciseFragment extends BaseFragment
{

    protected List<QuestBean> questBeans;

    /**
     * Optional: both onPageChanged and notifyListener check it for null, so leaving it unset just
     * drops those events.
     */
    protected ExerciseListener listener;

    protected String exerciseId;

    protected ViewPager viewPager;

    /**
     * Set by subclasses, normally from loadPassInfo. answerArticleQuest and submitArticleAnswers
     * dereference it without a null check, so it must be set before they run.
     */
    protected PassInfo passInfo;

    protected boolean interactive = true;

    /**
     * Skin colours, stored by refreshData as resolved int colours. Each stays 0 until a refresh
     * has matched its attribute name.
     */
    protected int collectQuestTagColor;
    protected int collectTvColor;
    protected int wrongQuestTagColor;
    protected int collectAnswerTagColor;

    protected int wrongAnswerTagColor;

    protected int dividerColor;

    protected int commContainerBgColor;

    protected int questContainerColor;

    /**
     * Drawables are kept as ConstantState so each view can call newDrawable and get its own
     * Drawable rather than sharing one instance and its state.
     */
    protected Drawable.ConstantState optionHeadBgDrawable;
    protected Drawable.ConstantState optionContainerDrawable;

    protected int optionHeadSelectedColor;
    protected int optionHeadDefaultColor;
    protected Drawable.ConstantState rightIconBgDrawable;
    protected Drawable.ConstantState rightContainerBgDrawable;
    protected Drawable.ConstantState wrongIconBgDrawable;
    protected Drawable.ConstantState wrongContainerBgDrawable;

    protected int optionHeadLineColor;

    protected Drawable.ConstantState arrowUpDrawable;

    protected Drawable.ConstantState arrowDownDrawable;

    protected Drawable.ConstantState fadingUpDrawable;

    protected Drawable.ConstantState fadingDownDrawable;

    protected Drawable.ConstantState collectLayoutBg;

    /**
     * Callbacks from the fragment to its host: onPageSelected comes from onPageChanged and
     * onRefresh from notifyListener. No method in this class calls onPassInfoLoaded.
     */
    public interface ExerciseListener
    {
        public void onPageSelected(int position);

        public void onRefresh();

        public void onPassInfoLoaded(PassInfo passInfo);

    }

    /**
     * Takes the "pass_info" entry from the property map that ClassPropertyCache.removeProperties
     * returns for the given class. Returns null when there is no map, or when the entry is missing
     * or is not a PassInfo, so callers must handle null.
     */
    @SuppressWarnings({ "unchecked" })
    protected PassInfo loadPassInfo(Class clz)
    {
        Map<String, Object> params = ClassPropertyCache.removeProperties(clz);
        if (params == null)
        {
            return null;
        }
        Object data = params.get("pass_info");
        PassInfo passInfo = (data == null || !(data instanceof PassInfo)) ? null : (PassInfo) data;
        return passInfo;
    }

    /**
     * ClozeAnalyzeFragment overrides this and calls super first, so the listener still receives
     * the position.
     */
    public void onPageChanged(int position)
    {
        if (listener != null)
        {
            listener.onPageSelected(position);
        }
    }

    public void setListener(ExerciseListener listener)
    {
        this.listener = listener;
    }

    /**
     * 收藏试题.
     */
    protected void collectQuest(QuestBean data, int questIndex, View collectView)
    {
        // The question index goes out as a decimal string under the key subjectId; index 3 is sent
        // as "3".
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("aid", data.getAid());
        params.put("subjectId", String.valueOf(questIndex));

        // The endpoint is looked up by key in ServerUrlHelper. The reply is parsed into
        // FeedCollect and handed to a CollectResponseListener, which gets this fragment, the
        // tapped view, the question and its index.
        BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl("1000080"), params,
                                                      FeedCollect.class,
                                                      new CollectResponseListener(BaseExerciseFragment.this, collectView, data, questIndex));
        ImageLoader.getInstance(getAppContext()).addRequest(request);
    }

    protected void fetchFavoriteDetail(String aid, View collectView)
    {
        // A null aid sends nothing, and then no listener is ever invoked. Otherwise the aid goes
        // out as favId, and the reply is parsed into FeedDetail for a CollectRequestListener.
        if (aid != null)
        {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("favId", aid);
            BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl("1000043"), map, FeedDetail.class,
                                                          new CollectRequestListener(this, collectView, aid));
            ImageLoader.getInstance(getAppContext()).addRequest(request);
        }
    }

    public abstract void goToPage(int position);

    /**
     * answerArticleQuest calls this after storing the answer to the last question.
     */
    public abstract boolean isComplete();

    public abstract void onReset();

    public abstract int getAnsweredCount();

    /**
     * Returns true only when the base refresh succeeded and getItems returned a list. Each skin
     * item whose name matches a field is then resolved through the SkinManager, as a colour or as
     * a ConstantState. Unmatched names are skipped, a name listed twice keeps its last value, and
     * fields whose names are absent keep their earlier values. For example, an item named
     * "divider_color" sets dividerColor to session.getColor of its value.
     */
    @Override
    public boolean refreshData()
    {
        if (super.refreshData())
        {
            List<SkinAttr> items = getItems();
            if (items != null)
            {
                SkinManager session = getSession();
                for (SkinAttr attr : items)
                {
                    String name = attr.name;
                    String value = attr.value;
                    if ("collect_quest_tag_color".equals(name))
                    {
                        collectQuestTagColor = session.getColor(value);
                    }
                    else if ("wrong_quest_tag_color".equals(name))
                    {
                        wrongQuestTagColor = session.getColor(value);
                    }
                    else if ("collect_answer_tag_color".equals(name))
                    {
                        collectAnswerTagColor = session.getColor(value);
                    }
                    else if ("wrong_answer_tag_color".equals(name))
                    {
                        wrongAnswerTagColor = session.getColor(value);
                    }
                    else if ("divider_color".equals(name))
                    {
                        dividerColor = session.getColor(value);
                    }
                    else if ("option_head_selected_color".equals(name))
                    {
                        optionHeadSelectedColor = session.getColor(value);
                    }
                    else if ("option_head_default_color".equals(name))
                    {
                        optionHeadDefaultColor = session.getColor(value);
                    }
                    else if ("option_head_line_color".equals(name))
                    {
                        optionHeadLineColor = session.getColor(value);
                    }
                    else if ("comm_container_bg_color".equals(name))
                    {
                        commContainerBgColor = session.getColor(value);
                    }
                    else if ("option_head_bg_drawable".equals(name))
                    {
                        optionHeadBgDrawable = session.getConstantState(value);
                    }
                    else if ("option_container_drawable".equals(name))
                    {
                        optionContainerDrawable = session.getConstantState(value);
                    }
                    else if ("quest_container_color".equals(name))
                    {
                        questContainerColor = session.getColor(value);
                    }
                    else if ("arrow_up_drawable".equals(name))
                    {
                        arrowUpDrawable = session.getConstantState(value);
                    }
                    else if ("arrow_down_drawable".equals(name))
                    {
                        arrowDownDrawable = session.getConstantState(value);
                    }
                    else if ("fading_up_drawable".equals(name))
                    {
                        fadingUpDrawable = session.getConstantState(value);
                    }
                    else if ("fading_down_drawable".equals(name))
                    {
                        fadingDownDrawable = session.getConstantState(value);
                    }
                    else if ("right_icon_bg_drawable".equals(name))
                    {
                        rightIconBgDrawable = session.getConstantState(value);
                    }
                    else if ("right_container_bg_drawable".equals(name))
                    {
                        rightContainerBgDrawable = session.getConstantState(value);
                    }
                    else if ("wrong_icon_bg_drawable".equals(name))
                    {
                        wrongIconBgDrawable = session.getConstantState(value);
                    }
                    else if ("wrong_container_bg_drawable".equals(name))
                    {
                        wrongContainerBgDrawable = session.getConstantState(value);
                    }
                    else if ("collect_layout_bg".equals(name))
                    {
                        collectLayoutBg = session.getConstantState(value);
                    }
                    else if ("collect_tv_color".equals(name))
                    {
                        collectTvColor = session.getColor(value);
                    }

                }
                // Reached even for an empty list, so true means the skin was read, not that any
                // field changed.
                return true;
            }
        }
        return false;
    }
    /**
     * Asks the listener to refresh; ClozeAnalyzeFragment calls this once its HTML content reports
     * ready.
     */
    public void notifyListener()
    {
        if (listener != null)
        {
            listener.onRefresh();
        }
    }

    /**
     * A question counts as collected when FeedCollectDao.findByAid returns any record for its aid.
     */
    public boolean isCollected(String aid)
    {
        return FeedCollectDao.getInstance().findByAid(aid) != null;
    }

    /**
     * Shows the collect button of a page, its star lit when the quest is collected.
     *
     * @return the button, for its click listener
     */
    protected View showCollectButton(View page, String aid)
    {
        // The page layout must contain skin_collect_container and collect_status_icon, and the
        // cast requires the icon to be a StarView.
        View collectContainer = page.findViewById(R.id.skin_collect_container);
        collectContainer.setVisibility(View.VISIBLE);
        StarView collectIcon = (StarView) page.findViewById(R.id.collect_status_icon);
        if (isCollected(aid))
        {
            collectIcon.setStarred(true);
        }
        else
        {
            collectIcon.reset();
        }
        return collectContainer;
    }

    /**
     * Gives an answer list the option colours and drawables of the skin.
     */
    protected void skinOptions(AnswerChoiceAdapter adapter)
    {
        // Copies the field values at call time, so a later refreshData does not reach adapters
        // already skinned. Before any refresh the values are 0 or null.
        adapter.headDrawable = optionHeadBgDrawable;
        adapter.defaultTextColor = optionHeadDefaultColor;
        adapter.pressedTextColor = optionHeadSelectedColor;
        adapter.headBackgroundDrawable = optionContainerDrawable;
        adapter.lineColor = optionHeadLineColor;
    }

    /**
     * Gives an analysed answer list the option colours and drawables of the skin, with those of
     * the right and the wrong option.
     */
    protected void skinOptions(AnswerOptionAdapter adapter)
    {
        // Same copy-at-call-time rule as the other overload, plus the four drawables for the right
        // and the wrong option.
        adapter.headDrawable = optionHeadBgDrawable;
        adapter.defaultTextColor = optionHeadDefaultColor;
        adapter.pressedTextColor = optionHeadSelectedColor;
        adapter.normalBackground = optionContainerDrawable;
        adapter.lineColor = optionHeadLineColor;
        adapter.correctBackground = rightContainerBgDrawable;
        adapter.correctIconBackground = rightIconBgDrawable;
        adapter.wrongBackground = wrongContainerBgDrawable;
        adapter.wrongIconBackground = wrongIconBgDrawable;
    }

    /**
     * The questions of an article with an answer (user index not -1); 0 before they have loaded.
     */
    protected static int countAnswered(List<ArticleQuestBean> quests)
    {
        // Example: user indices -1, 2 and 0 give 2, because 0 is a real option index and only -1
        // marks a missing answer.
        int count = 0;
        if (quests != null)
        {
            for (int i = 0; i < quests.size(); i++)
            {
                if (quests.get(i).getUserAnswerIndex() != -1)
                {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Stores the chosen option on the current question of the article and moves to the next one;
     * the last one finishes the pass through isComplete.
     */
    protected void answerArticleQuest(List<ArticleQuestBean> quests, AnswerBean answerBean)
    {
        // passInfo.questIndex names the current question and must lie within quests, or get
        // throws.
        int index = passInfo.questIndex;
        quests.get(index).setUserAnswerIndex(answerBean.getIndex());
        // With 5 questions and index 3, questIndex becomes 4 and the pager moves to page 4. With
        // index 4 there is no next page, so isComplete is called and questIndex stays at 4.
        if (index + 1 < quests.size())
        {
            viewPager.setCurrentItem(++passInfo.questIndex);
        }
        else
        {
            isComplete();
        }
    }

    /**
     * 上报答题结果 of an article, in the same form as the submit screen sends for articles: one
     * entry of the pass type with the answer of each question. Without questions nothing is sent.
     */
    protected void submitArticleAnswers(List<ArticleQuestBean> quests, n.a<BBObject> callback)
    {
        // Each question becomes an object holding its user and correct answer index. A failing put
        // is swallowed, which leaves that object with whatever keys were already set.
        JSONArray answerList = new JSONArray();
        for (int i = 0; i < quests.size(); i++)
        {
            ArticleQuestBean quest = quests.get(i);
            JSONObject item = new JSONObject();
            try
            {
                item.put("userAnswerIdx", quest.getUserAnswerIndex());
                item.put("correctAnswerIdx", quest.getCorrectAnswerIdx());
            }
            catch (Exception ignore)
            {
            }
            answerList.put(item);
        }
        // An empty question list sends nothing, and the callback is then never called.
        if (answerList.length() == 0)
        {
            return;
        }
        // The answers are wrapped in a one-element array of {type, answerList}, and that array is
        // sent as a string parameter.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonMap = new JSONObject();
        try
        {
            jsonMap.put("type", passInfo.type);
            jsonMap.put("answerList", answerList);
        }
        catch (Exception ignore)
        {
        }
        jsonArray.put(jsonMap);
        Map<String, String> params = new HashMap<String, String>();
        params.put("subjectId", String.valueOf(passInfo.subjectId));
        params.put("termId", String.valueOf(passInfo.termId));
        params.put("teachMaterialId", passInfo.materialId);
        params.put("sectionId", passInfo.sectionId);
        params.put("passId", String.valueOf(passInfo.passId));
        // Whole seconds since passInfo.beginTime on the elapsedRealtime clock, truncated: a begin
        // of 10000 ms and a current time of 75500 ms give "65".
        params.put("costTime", String.valueOf((SystemClock.elapsedRealtime() - passInfo.beginTime) / 1000));
        params.put("answerList", jsonArray.toString());
        BBObjectRequest req = new BBObjectRequest(ServerUrlHelper.getServerUrl("1000079"), params,
                                                  BBObject.class, callback);
        // This request goes through ImageLoader.getDefault, not the app-context instance used by
        // the other two requests here.
        ImageLoader.getDefault().addRequest(req);
    }
}
