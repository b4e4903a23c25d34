package com.obbelix.bangbang.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.cmread.xueba.R;
import com.obbelix.bangbang.views.ObbelixTitleBarView;

@SuppressLint("Registered")
public class TitleBarActivity extends BaseActivity implements ObbelixTitleBarView.ObbelixTitleBarListener {

    public ObbelixTitleBarView titleBar;

    private void initTitleBar() {
        titleBar = (ObbelixTitleBarView) findViewById(R.id.skin_obbelix_titlebar);
        if (titleBar != null)
            titleBar.setObbelixTitleBarListener(this);
    }

    public void setTitleText(CharSequence title) {
        if (title != null && titleBar != null)
            titleBar.setTitleBarText(title.toString());
    }

    public void setSubTitleText(CharSequence subTitle) {
        if (subTitle != null && titleBar != null)
            titleBar.setSubTitle(subTitle.toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initTitleBar();
    }

    @Override
    public void setTitle(CharSequence title) {
        setTitleText(title);
    }

    @Override
    public void backListener(View v) {
        onBackPressed();
    }

    @Override
    public void menuListener(View v) {
    }

    @Override
    public void menu2Listener(View v) {
    }
}
