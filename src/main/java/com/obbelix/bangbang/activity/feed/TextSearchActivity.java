/*
 * Text entry screen for a search. The title-bar menu sends the typed keywords to
 * FeedSearchActivity, and back returns to the main activity. A SearchTextWatcher built on this
 * activity watches the edit box. onResume restores any draft saved in AppSettings, and the back
 * button and back key clear it. The menu starts disabled in onCreate.
 */
package com.obbelix.bangbang.activity.feed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.BaseActivity;
import com.obbelix.bangbang.activity.main.ObbelixMainActivity;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.common.EventLogger;
import com.obbelix.bangbang.views.ObbelixTitleBarView;

import java.util.HashMap;
import java.util.Map;

public class TextSearchActivity extends BaseActivity implements ObbelixTitleBarView.ObbelixTitleBarListener {

    ObbelixTitleBarView titleBar;
    private EditText searchEditText;

    private TextWatcher textWatcher = new SearchTextWatcher(this);

    @Override
    public void backListener(View view) {
        // The draft is cleared before leaving, so the next visit starts empty.
        AppSettings.setTextSearchDraft(null);
        onBackPressed();
    }

    @Override
    public void menu2Listener(View view) {
    }

    @Override
    public void menuListener(View view) {
        // Keywords are trimmed before being sent to the search screen.
        String keywords = searchEditText.getText().toString().trim();
        Intent intent = new Intent(TextSearchActivity.this, FeedSearchActivity.class);
        intent.putExtra("feed_keywords", keywords);
        startActivity(intent);

        EventLogger.logUserAction(getApplicationContext(),
                "", null);
        Map<String, String> params = new HashMap<String, String>();
        // The logged parameter is the edit box's current line count.
        params.put(
                "",
                String.valueOf(searchEditText.getLineCount()));
        EventLogger.logUserAction(getApplicationContext(),
                "", params);
        // This screen finishes after starting the search, so it is no longer on the back stack.
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(TextSearchActivity.this, ObbelixMainActivity.class);
        // CLEAR_TOP brings an existing main activity forward and closes the activities above it;
        // isShowButtonAnim false goes along as an extra.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isShowButtonAnim", false);
        startActivity(intent);
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_search);
        searchEditText = (EditText) findViewById(R.id.skin_edt_text_search);
        searchEditText.addTextChangedListener(textWatcher);

        titleBar = (ObbelixTitleBarView) findViewById(R.id.skin_obbelix_titlebar);
        titleBar.setObbelixTitleBarListener(this);
        titleBar.setMenuEnabled(false);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = super.onKeyUp(keyCode, event);
        // The draft is cleared only when the base class reports the back key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && result) {
            AppSettings.setTextSearchDraft(null);
        }

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        String str = AppSettings.getTextSearchDraft();
        // A null draft empties the box. Otherwise the cursor is placed at the end of the draft; a
        // 5-character draft puts the selection at 5.
        if (str != null) {
            searchEditText.setText(str);
            searchEditText.setSelection(str.length());
        } else {
            searchEditText.setText("");
        }
    }

}
