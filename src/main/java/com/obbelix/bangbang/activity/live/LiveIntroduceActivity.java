package com.obbelix.bangbang.activity.live;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;

/**
 * 首次答疑的介绍页。Extras live_free (1: the first answer is free), is_open and is_banned; the
 * start button answers the caller (request 1005) with RESULT_OK, and the caller opens LiveActivity.
 */
public class LiveIntroduceActivity extends TitleBarActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_introduce);
        setTitle(getString(R.string.live_intro_title));

        boolean free = getIntent().getIntExtra("live_free", 0) == 1;
        boolean open = getIntent().getBooleanExtra("is_open", false);
        boolean banned = getIntent().getBooleanExtra("is_banned", false);

        findViewById(R.id.live_intro_free).setVisibility(free ? View.VISIBLE : View.GONE);
        Button startButton = (Button) findViewById(R.id.live_intro_start);
        if (banned) {
            startButton.setEnabled(false);
            startButton.setText(R.string.live_intro_banned);
        } else if (!open) {
            startButton.setEnabled(false);
            startButton.setText(R.string.live_intro_closed);
        }
        startButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        setResult(RESULT_OK);
        finish();
    }
}
