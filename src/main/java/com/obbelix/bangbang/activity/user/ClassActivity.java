package com.obbelix.bangbang.activity.user;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.ClassBean;
import com.obbelix.bangbang.model.ClassListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择班级：列出学校某个年级已有的班级，最后一行添加新班级。结果带回 class_name 和 class_mate_num。
 */
public class ClassActivity extends TitleBarActivity {

	List<ClassBean> classList = new ArrayList<ClassBean>();
	ClassAdapter classAdapter;
	/**
	 * 班级列表上方的提示，没有班级时显示
	 */
	View emptyView;
	/**
	 * 添加班级对话框输入框的背景和文字颜色
	 */
	Drawable inputBackground;
	int textColor;

	private String className;

	/**
	 * One row per class, plus a last row that adds a class. The current class is shown selected.
	 */
	class ClassAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return classList.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return position < classList.size() ? classList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ClassActivity.this).inflate(R.layout.view_item_class, parent, false);
			}
			TextView nameText = (TextView) convertView.findViewById(R.id.class_item_name);
			TextView numText = (TextView) convertView.findViewById(R.id.class_item_mate_num);
			if (position < classList.size()) {
				ClassBean bean = classList.get(position);
				nameText.setText(bean.getName());
				numText.setText(getString(R.string.class_mate_num, bean.getMateNum()));
				numText.setVisibility(View.VISIBLE);
				convertView.setSelected(bean.getName() != null && bean.getName().equals(className));
			} else {
				nameText.setText(R.string.class_add);
				numText.setVisibility(View.GONE);
				convertView.setSelected(false);
			}
			return convertView;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class);

		className = getIntent().getStringExtra("class_name");
		inputBackground = getResources().getDrawable(R.drawable.user_input_bg);
		textColor = getResources().getColor(R.color.user_text_dark);

		emptyView = findViewById(R.id.class_empty_view);
		ListView listView = (ListView) findViewById(R.id.class_list);
		classAdapter = new ClassAdapter();
		listView.setAdapter(classAdapter);
		listView.setOnItemClickListener(new ClassItemClickListener(this));

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("schoolId", getIntent().getStringExtra("school_id"));
		params.put("grade", getIntent().getStringExtra("grade_id"));
		BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params,
				ClassListBean.class, new ClassListListener(this));
		ImageLoader.getInstance(getApplicationContext()).addRequest(request);
	}
}
