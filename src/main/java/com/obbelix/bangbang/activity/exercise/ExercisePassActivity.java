/*
 * Shows the checkpoints of one textbook section in a grid and opens one when tapped. onCreate
 * reads the chapter info from saved state or from a ClassPropertyCache entry and finishes when
 * none is found. Otherwise it builds the adapter with the skin values that applySkin gathers in
 * paramMap, sets the title and requests the pass list, whose response goes to a PassListCallback
 * holding this activity. A tap on an allowed item puts a PassInfo in PassDisplayActivity's
 * property map and starts that screen. A receiver for checkpoint-update broadcasts is registered
 * in onCreate and unregistered in onDestroy.
 */
package com.obbelix.bangbang.activity.exercise;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.activity.main.ExerciseFragment;
import com.obbelix.bangbang.adapter.ExercisePassAdapter;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.skin.PageCache.SkinAttr;
import com.obbelix.bangbang.skin.SkinManager;
import com.obbelix.bangbang.common.ClassPropertyCache;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.ExercisePass;
import com.obbelix.bangbang.model.PassInfo;
import com.obbelix.bangbang.model.PassList;
import com.obbelix.bangbang.views.BeatLoadingView;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

public class ExercisePassActivity extends TitleBarActivity implements AdapterView.OnItemClickListener {

    /**
     * The section chosen on the previous screen; it is also written to the saved state, so a
     * recreated activity can restore it without the cache.
     */
    private ExerciseFragment.ChapterInfo chapterInfo;

    private int subjectId;
    private int termId;
    private String materialId;
    private String sectionId;

    ExercisePassAdapter adapter;

    BeatLoadingView loadingView;
    GridView gridView;

    PassList passList;

    /**
     * Skin values keyed by attribute name, filled by applySkin and passed to the adapter's
     * applyStyle.
     */
    private HashMap<String, Object> paramMap = new HashMap<String, Object>();

    Comparator<ExercisePass> passComparator = new PassSortComparator(this);

    /**
     * Saved state wins on recreation; otherwise the launcher's properties for this class are used.
     * Returns null when there is no map, no entry, or the entry has another type.
     */
    private ExerciseFragment.ChapterInfo loadChapterInfo(Bundle savedInstanceState) {
        ExerciseFragment.ChapterInfo ret = null;
        if (savedInstanceState != null) {
            ret = (ExerciseFragment.ChapterInfo) savedInstanceState.getSerializable("params_chapter_info");
        } else {
            Map<String, Object> props = ClassPropertyCache.removeProperties(ExercisePassActivity.class);
            if (props == null) {
                ret = null;
            } else {
                Object obj = props.get("params_chapter_info");
                if (obj == null || !(obj instanceof ExerciseFragment.ChapterInfo)) {
                    ret = null;
                } else {
                    ret = (ExerciseFragment.ChapterInfo) obj;
                }
            }
        }
        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_pass);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obbelix.bangbang.broadcast.checkpoints_updated");
        // Registration comes before the null check that may finish the activity, so onDestroy's
        // unregister always has a matching registration.
        registerReceiver(checkpointsReceiver, filter);

        loadingView = (BeatLoadingView) findViewById(R.id.pass_loading);
        gridView = (GridView) findViewById(R.id.pass_list);

        chapterInfo = loadChapterInfo(savedInstanceState);
        if (chapterInfo == null) {
            finish();
        } else {
            adapter = new ExercisePassAdapter(ExercisePassActivity.this);
            adapter.applyStyle(paramMap);

            // the title drops the first word of the section name
            String title = chapterInfo.sectionName;
            // Example: "Unit 3 Fractions" splits into 3 parts, so the title becomes " 3 Fractions"
            // with its leading space; "Chapter1 Numbers" gives "Numbers"; a single word leaves the
            // title unset.
            String[] tmpStr = title.split(" ");
            if(tmpStr.length>1){
                if(tmpStr.length>2){
                    title = title.substring(tmpStr[0].length());
                }else{
                    title = tmpStr[1];
                }
                this.setTitleText(title);
            }
            subjectId = chapterInfo.subjectId;
            termId = chapterInfo.termId;
            materialId = chapterInfo.materialId;
            sectionId = chapterInfo.sectionId;

            gridView.setOnItemClickListener(this);

            // The ids must be copied first, because onRefresh reads them to build the request.
            onRefresh();
        }
    }

    /**
     * Sends the four ids as request parameters, with the numeric ids converted to strings, and
     * queues the request on ImageLoader's shared instance.
     */
    private final void onRefresh() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("subjectId", String.valueOf(subjectId));
        params.put("termId", String.valueOf(termId));
        params.put("teachMaterialId", materialId);
        params.put("sectionId", sectionId);
        BBObjectRequest passRequest = new BBObjectRequest(ServerUrlHelper.getServerUrl("1000077"), params, PassList.class,
                                                                              new PassListCallback(this));
        ImageLoader.getInstance(getApplicationContext()).addRequest(passRequest);
    }

    @Override
    public boolean applySkin() {
        // When the base skin step fails, this returns false and leaves paramMap unchanged.
        if (!super.applySkin()) {
            return false;
        }

        SkinManager skinManager = SkinManager.getInstance(getApplicationContext());
        List<SkinAttr> skinAttrSet = getSkinViews();
        for (SkinAttr skinAttr : skinAttrSet) {
            // Colors are stored for the text, drawables for the lock icon and locked background,
            // and constant states for the two selectors; other attribute names are ignored.
            if ("button_text_normal_1".equals(skinAttr.name)) {
                paramMap.put(skinAttr.name, skinManager.getColor(skinAttr.value));
            } else if ("icon_lock".equals(skinAttr.name)) {
                paramMap.put(skinAttr.name, skinManager.getDrawable(skinAttr.value));
            } else if ("list_item_bg_locked".equals(skinAttr.name)) {
                paramMap.put(skinAttr.name, skinManager.getDrawable(skinAttr.value));
            } else if ("list_item_selector".equals(skinAttr.name)) {
                paramMap.put(skinAttr.name, skinManager.getConstantState(skinAttr.value));
            } else if ("star_selector".equals(skinAttr.name)) {
                paramMap.put(skinAttr.name, skinManager.getConstantState(skinAttr.value));
            }
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(checkpointsReceiver);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on positions above adapter.getCurrentIndex() are ignored; with a current index of
        // 2, only positions 0–2 open.
        if (adapter != null && (position <= adapter.getCurrentIndex())) {
            ExercisePass pass = passList.getPassList().get(position);

            // The Intent carries no extras, so the PassInfo travels in PassDisplayActivity's
            // property map under "pass_info"; passCount is the total number of passes in the list.
            Map<String, Object> props = ClassPropertyCache.getProperties(PassDisplayActivity.class);
            PassInfo passInfo = new PassInfo();
            passInfo.subjectId = subjectId;
            passInfo.termId = termId;
            passInfo.sectionId = sectionId;
            passInfo.materialId = materialId;
            passInfo.passId = pass.getPassId();
            passInfo.passCount = passList.getPassList().size();
            props.put("pass_info", passInfo);
            startActivity(new Intent(ExercisePassActivity.this, PassDisplayActivity.class));
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that loadChapterInfo reads back.
        outState.putSerializable("params_chapter_info", chapterInfo);
    }

    /**
     * A field initializer runs before onCreate, so the receiver exists by the time it is
     * registered.
     */
    private BroadcastReceiver checkpointsReceiver = new CheckpointUpdateReceiver(this);
}
