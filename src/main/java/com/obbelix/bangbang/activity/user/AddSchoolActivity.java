package com.obbelix.bangbang.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.util.StringUtils;
import com.obbelix.util.ToastUtil;

import java.util.HashMap;

/**
 * 在当前地区添加一所学校：学校名和类型（3 小学, 1 初中, 2 高中）
 */
public class AddSchoolActivity extends TitleBarActivity implements View.OnClickListener {

	private EditText nameEdit;
	private RadioGroup typeGroup;
	private String province;
	private String city;
	private String area;

	@Override
	public void onClick(View v) {
		String name = nameEdit.getText().toString().trim();
		if (StringUtils.isEmpty(name)) {
			ToastUtil.showToast(getApplicationContext(), R.string.tips_add_school_name_null);
			return;
		}
		String type;
		switch (typeGroup.getCheckedRadioButtonId()) {
		case R.id.add_school_junior:
			type = "1";
			break;
		case R.id.add_school_senior:
			type = "2";
			break;
		default:
			type = "3";
			break;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("name", name);
		params.put("type", type);
		params.put("province", province);
		params.put("city", city);
		params.put("area", area);
		BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params,
				BBObject.class, new AddSchoolListener(this));
		ImageLoader.getInstance(getApplicationContext()).addRequest(request);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_school);

		province = getIntent().getStringExtra("province");
		city = getIntent().getStringExtra("city");
		area = getIntent().getStringExtra("area");

		nameEdit = (EditText) findViewById(R.id.add_school_name);
		typeGroup = (RadioGroup) findViewById(R.id.add_school_type);
		TextView regionText = (TextView) findViewById(R.id.add_school_region);
		StringBuilder region = new StringBuilder();
		for (String part : new String[] { province, city, area }) {
			if (StringUtils.isNotEmpty(part)) {
				region.append(part).append(' ');
			}
		}
		regionText.setText(region.toString().trim());
		findViewById(R.id.add_school_submit).setOnClickListener(this);
	}
}
