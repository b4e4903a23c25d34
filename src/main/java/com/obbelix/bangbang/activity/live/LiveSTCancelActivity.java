package com.obbelix.bangbang.activity.live;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.util.ToastUtil;

import java.util.HashMap;

/**
 * 取消答疑后的反馈：学生选择取消原因并提交。Extras live_uid, live_teacherid, live_orderid.
 */
public class LiveSTCancelActivity extends TitleBarActivity implements View.OnClickListener {

    private RadioGroup reasonGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_cancel);
        setTitle(getString(R.string.live_cancel_title));
        reasonGroup = (RadioGroup) findViewById(R.id.live_cancel_reasons);
        String[] reasons = getResources().getStringArray(R.array.live_cancel_reasons);
        for (int i = 0; i < reasons.length; i++) {
            RadioButton button = new RadioButton(this);
            button.setId(i + 1);
            button.setText(reasons[i]);
            reasonGroup.addView(button);
        }
        findViewById(R.id.live_cancel_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int checked = reasonGroup.getCheckedRadioButtonId();
        if (checked == -1) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.live_cancel_choose));
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", getIntent().getStringExtra("live_uid"));
        params.put("teacherId", String.valueOf(getIntent().getIntExtra("live_teacherid", 0)));
        params.put("orderId", getIntent().getStringExtra("live_orderid"));
        params.put("reason", ((RadioButton) reasonGroup.findViewById(checked)).getText().toString());
        BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getCachedHost() + "live/cancelFeedback",
                params, BBObject.class, new CancelFeedbackListener(this));
        ImageLoader.getInstance(getApplicationContext()).addRequest(request);
    }
}
