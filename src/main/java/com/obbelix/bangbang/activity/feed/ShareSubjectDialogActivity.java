package com.obbelix.bangbang.activity.feed;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.BaseActivity;
import com.obbelix.bangbang.adapter.SubjectListAdapter;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选学科后分享到班级：有 answer_id 时把这个答案分享给同学，没有时把这道题（feed_id）发到班级求助。
 * 成功时以 RESULT_OK 结束。
 */
public class ShareSubjectDialogActivity extends BaseActivity implements View.OnClickListener {

    View submitButton;
    List<String> subjects = new ArrayList<String>();
    String selectedSubject;
    SubjectListAdapter subjectAdapter;

    private String feedId;
    private String answerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_subject_dialog);
        feedId = getIntent().getStringExtra("feed_id");
        answerId = getIntent().getStringExtra("answer_id");

        for (int i = 1; i <= 10; i++) {
            subjects.add(String.valueOf(i));
        }
        selectedSubject = getIntent().getStringExtra("subject");
        if (!subjects.contains(selectedSubject)) {
            selectedSubject = "6";
        }
        ((TextView) findViewById(R.id.share_subject_title)).setText(
                answerId == null ? R.string.share_subject_seek_help : R.string.share_subject_share);
        subjectAdapter = new SubjectListAdapter(this, subjects, selectedSubject);
        GridView gridView = (GridView) findViewById(R.id.share_subject_grid);
        gridView.setAdapter(subjectAdapter);
        gridView.setOnItemClickListener(new ShareSubjectItemClickListener(this));
        gridView.setOnItemSelectedListener(new ShareSubjectItemSelectedListener(this));
        submitButton = findViewById(R.id.share_subject_submit);
        submitButton.setOnClickListener(this);
        findViewById(R.id.share_subject_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v != submitButton) {
            finish();
            return;
        }
        if (StringUtils.isEmpty(feedId)) {
            finish();
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("feedId", feedId);
        params.put("subject", selectedSubject);
        BBObjectRequest request;
        if (answerId != null) {
            params.put("answerId", answerId);
            request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params, BBObject.class,
                    new ShareSubjectListener(this, feedId, answerId));
        } else {
            request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params, BBObject.class,
                    new SeekHelpListener(this, feedId));
        }
        ImageLoader.getInstance(getApplicationContext()).addRequest(request);
    }
}
