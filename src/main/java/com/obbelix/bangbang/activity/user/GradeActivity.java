/*
 * Lets the user pick a school grade and then a class, and returns both to the caller. The grade
 * passed in is highlighted first. A tap on a grade view highlights it and opens ClassActivity for
 * a result. When the class choice comes back OK, this activity returns the grade id, class name
 * and classmate count and finishes. classIntent blocks further grade taps while ClassActivity is
 * open, and onActivityResult clears it again. selectedGradeId is saved and restored with the
 * instance state so the result still carries it after the activity is recreated.
 */
package com.obbelix.bangbang.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class GradeActivity extends TitleBarActivity implements View.OnClickListener {

	/**
	 * Static lookup from grade id strings "1" to "12" to display names. It is filled once in the
	 * static block and shared by every caller of getGradeName.
	 */
	private static Map<String, String> gradeNames = new HashMap<String, String>();

	static {
		gradeNames.put("1", "一年级");
		gradeNames.put("2", "二年级");
		gradeNames.put("3", "三年级");
		gradeNames.put("4", "四年级");
		gradeNames.put("5", "五年级");
		gradeNames.put("6", "六年级");

		gradeNames.put("7", "初一");
		gradeNames.put("8", "初二");
		gradeNames.put("9", "初三");

		gradeNames.put("10", "高一");
		gradeNames.put("11", "高二");
		gradeNames.put("12", "高三");

	}

	/**
	 * Plain map lookup. For example, "8" returns "初二", while an id outside "1".."12" (or null)
	 * returns null, so callers must handle a missing name.
	 */
	public static String getGradeName(String gradeId) {
		return gradeNames.get(gradeId);
	}

	/**
	 * Defaults to an empty string but is overwritten in onCreate with the intent extras, which may
	 * be null when the caller omits them.
	 */
	private String schoolId = "";
	private String gradeId = "";
	private String className = "";// 当前班级
	/**
	 * The grade most recently tapped. It is sent to ClassActivity and echoed back in the result,
	 * and it outlives recreation through onSaveInstanceState.
	 */
	private String selectedGradeId = "";
	/**
	 * Non-null only while a ClassActivity launched from this screen is pending. onClick uses it to
	 * ignore repeated taps.
	 */
	private Intent classIntent = null;

	/**
	 * Clears all twelve grade views before selecting one, so a previous highlight never stays on.
	 * An id with no matching branch (empty, null, "13") leaves every view unselected.
	 */
	private void updateGradeSelection(String grade) {
		findViewById(R.id.skin_grade_junior_one).setSelected(false);
		findViewById(R.id.skin_grade_junior_two).setSelected(false);
		findViewById(R.id.skin_grade_junior_three).setSelected(false);

		findViewById(R.id.skin_grade_senior_one).setSelected(false);
		findViewById(R.id.skin_grade_senior_two).setSelected(false);
		findViewById(R.id.skin_grade_senior_three).setSelected(false);

		findViewById(R.id.skin_grade_primary_one).setSelected(false);
		findViewById(R.id.skin_grade_primary_two).setSelected(false);
		findViewById(R.id.skin_grade_primary_three).setSelected(false);
		findViewById(R.id.skin_grade_primary_four).setSelected(false);
		findViewById(R.id.skin_grade_primary_five).setSelected(false);
		findViewById(R.id.skin_grade_primary_six).setSelected(false);

		if ("7".equals(grade)) {
			findViewById(R.id.skin_grade_junior_one).setSelected(true);
		} else if ("8".equals(grade)) {
			findViewById(R.id.skin_grade_junior_two).setSelected(true);
		} else if ("9".equals(grade)) {
			findViewById(R.id.skin_grade_junior_three).setSelected(true);
		} else if ("10".equals(grade)) {
			findViewById(R.id.skin_grade_senior_one).setSelected(true);
		} else if ("11".equals(grade)) {
			findViewById(R.id.skin_grade_senior_two).setSelected(true);
		} else if ("12".equals(grade)) {
			findViewById(R.id.skin_grade_senior_three).setSelected(true);
		} else if ("1".equals(grade)) {
			findViewById(R.id.skin_grade_primary_one).setSelected(true);
		} else if ("2".equals(grade)) {
			findViewById(R.id.skin_grade_primary_two).setSelected(true);
		} else if ("3".equals(grade)) {
			findViewById(R.id.skin_grade_primary_three).setSelected(true);
		} else if ("4".equals(grade)) {
			findViewById(R.id.skin_grade_primary_four).setSelected(true);
		} else if ("5".equals(grade)) {
			findViewById(R.id.skin_grade_primary_five).setSelected(true);
		} else if ("6".equals(grade)) {
			findViewById(R.id.skin_grade_primary_six).setSelected(true);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reset before checking the request so that any returning result, including a cancel,
		// re-enables grade taps.
		classIntent = null;
		switch (requestCode) {
		case 10001: {
			Intent intent = new Intent();
			// On cancel nothing is returned and the user stays here to choose again. On OK the
			// grade sent back is selectedGradeId, not the gradeId the caller passed in.
			if (resultCode == RESULT_OK) {
				intent.putExtra("grade_id", selectedGradeId);
				className = data.getStringExtra("class_name");
				String classmate_num = data.getStringExtra("class_mate_num");

				intent.putExtra("class_name", className);
				intent.putExtra("class_mate_num", classmate_num);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
			break;
		}
	}

	@Override
	public void onClick(View view) {
		if (classIntent != null) {
			return;
		}

		// The clicked view's tag carries the grade id, for example "10" for the first senior
		// grade. A tag rejected by StringUtils.isNotBlank makes the tap a no-op.
		String grade = (String) view.getTag();
		if (!StringUtils.isNotBlank(grade)) {
			return;
		}
		selectedGradeId = grade;
		updateGradeSelection(selectedGradeId);

		// Setting classIntent before startActivityForResult closes the window for a second tap to
		// launch another ClassActivity.
		classIntent = new Intent(this, ClassActivity.class);
		classIntent.putExtra("school_id", schoolId);
		classIntent.putExtra("grade_id", selectedGradeId);
		// Passes the current class so the class screen can preselect it. className is updated from
		// the class screen's reply before this activity finishes.
		classIntent.putExtra("class_name", className);
		startActivityForResult(classIntent, 10001);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grade);

		schoolId = getIntent().getStringExtra("school_id");
		gradeId = getIntent().getStringExtra("grade_id");
		className = getIntent().getStringExtra("class_name");
		if (savedInstanceState != null) {
			selectedGradeId = savedInstanceState.getString("selected_grade_id");
		}

		findViewById(R.id.skin_grade_junior_one).setOnClickListener(this);
		findViewById(R.id.skin_grade_junior_two).setOnClickListener(this);
		findViewById(R.id.skin_grade_junior_three).setOnClickListener(this);

		findViewById(R.id.skin_grade_senior_one).setOnClickListener(this);
		findViewById(R.id.skin_grade_senior_two).setOnClickListener(this);
		findViewById(R.id.skin_grade_senior_three).setOnClickListener(this);

		findViewById(R.id.skin_grade_primary_one).setOnClickListener(this);
		findViewById(R.id.skin_grade_primary_two).setOnClickListener(this);
		findViewById(R.id.skin_grade_primary_three).setOnClickListener(this);
		findViewById(R.id.skin_grade_primary_four).setOnClickListener(this);
		findViewById(R.id.skin_grade_primary_five).setOnClickListener(this);
		findViewById(R.id.skin_grade_primary_six).setOnClickListener(this);

		// Highlights the grade passed in by the caller, not the restored selectedGradeId.
		updateGradeSelection(gradeId);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("selected_grade_id", selectedGradeId);
	}
}
