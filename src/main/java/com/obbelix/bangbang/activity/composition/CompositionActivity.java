package com.obbelix.bangbang.activity.composition;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;

/**
 * 作文首页：精品作文、作文搜索、作文列表和我的摘抄的入口
 */
public class CompositionActivity extends TitleBarActivity implements View.OnClickListener {

    /**
     * 主线程消息处理
     */
    CompositionHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_composition);
        setTitleText(getString(R.string.composition_title));
        handler = new CompositionHandler(this, Looper.getMainLooper());

        findViewById(R.id.composition_excellent_entry).setOnClickListener(this);
        findViewById(R.id.composition_search_entry).setOnClickListener(this);
        findViewById(R.id.composition_list_entry).setOnClickListener(this);
        findViewById(R.id.composition_clips_entry).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.composition_excellent_entry:
                startActivity(new Intent(this, ExcellentCompositionActivity.class));
                break;
            case R.id.composition_search_entry:
                startActivity(new Intent(this, EssaySearchActivity.class));
                break;
            case R.id.composition_list_entry:
                startActivity(new Intent(this, CompositionListActivity.class));
                break;
            case R.id.composition_clips_entry:
                startActivity(new Intent(this, ClipsActivity.class));
                break;
        }
    }
}
