package com.obbelix.bangbang.activity.user;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.activity.camera.CropPictureActivity;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.Gender;
import com.obbelix.bangbang.model.UserProfile;
import com.obbelix.bangbang.views.ObbelixDialog;
import com.obbelix.util.StringUtils;
import com.obbelix.util.ToastUtil;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 个人资料：昵称、性别、生日、学校年级班级的修改由标题栏的“保存”提交；头像拍照或从相册选取后立即上传。
 */
public class UserProfileActivity extends TitleBarActivity implements View.OnClickListener {

	EditText nicknameEdit;
	TextView genderText;
	/**
	 * Its tag holds the shown birth date in seconds.
	 */
	TextView birthDateView;
	UserProfile userProfile;

	String nickname;
	/**
	 * Gender id as a string: "0" female, "1" male, "10" unspecified.
	 */
	String gender;
	long birthDateSeconds;
	/**
	 * true while the edits differ from the saved profile, so the save button works.
	 */
	boolean canSubmit = false;
	boolean hasSavedOnce = false;
	/**
	 * true once a save was sent for the current edits; a failed save clears it.
	 */
	boolean hasPendingSave = false;

	private ImageView avatarView;
	private TextView schoolText;
	private TextView phoneText;
	private String schoolId;
	private String schoolName;
	private String grade;
	private String className;
	private File cameraFile;

	/**
	 * Shows the given profile, as stored, in place of the current edits.
	 */
	static void updateProfileView(UserProfileActivity activity, UserProfile profile) {
		if (profile != null) {
			activity.userProfile = profile;
		}
		activity.populateViews();
	}

	void populateViews() {
		nickname = userProfile.getNickName();
		gender = userProfile.getSex();
		try {
			birthDateSeconds = Long.parseLong(userProfile.getBirthDate());
		} catch (NumberFormatException e) {
			birthDateSeconds = UserProfile.DEFAULT_BIRTHDATA;
		}
		schoolId = userProfile.getSchoolId();
		schoolName = userProfile.getSchoolName();
		grade = userProfile.getGrade();
		className = userProfile.getClassName();

		nicknameEdit.setText(nickname);
		genderText.setText(userProfile.getGender().getResId());
		birthDateView.setText(StringUtils.formatDate(birthDateSeconds * 1000));
		birthDateView.setTag(birthDateSeconds);
		showSchool();
		phoneText.setText(userProfile.getPhoneNo());
		ImageLoader.getInstance(getApplicationContext()).displayImage(avatarView, userProfile.getAvatar());
		refreshSaveState();
	}

	private void showSchool() {
		StringBuilder text = new StringBuilder();
		for (String part : new String[] { schoolName, GradeActivity.getGradeName(grade), className }) {
			if (StringUtils.isNotEmpty(part)) {
				text.append(part).append(' ');
			}
		}
		schoolText.setText(text.toString().trim());
	}

	void refreshSaveState() {
		canSubmit = !TextUtils.equals(nickname, userProfile.getNickName())
				|| !TextUtils.equals(gender, userProfile.getSex())
				|| birthDateSeconds != storedBirthDateSeconds()
				|| !TextUtils.equals(schoolId, userProfile.getSchoolId())
				|| !TextUtils.equals(grade, userProfile.getGrade())
				|| !TextUtils.equals(className, userProfile.getClassName());
		hasPendingSave = false;
		if (titleBar != null) {
			titleBar.setMenuEnabled(canSubmit);
		}
	}

	private long storedBirthDateSeconds() {
		try {
			return Long.parseLong(userProfile.getBirthDate());
		} catch (NumberFormatException e) {
			return UserProfile.DEFAULT_BIRTHDATA;
		}
	}

	/**
	 * Called when the date picker gives a new date; it counts as an edit to save.
	 */
	void submitBirthDate() {
		refreshSaveState();
	}

	/**
	 * 保存修改
	 */
	void doConfirm() {
		if (StringUtils.isBlank(nickname)) {
			ToastUtil.showToast(getApplicationContext(), R.string.error_nickname_null);
			return;
		}
		UserProfile profile = userProfile.copyProfile();
		profile.setNickName(nickname);
		profile.setSex(gender);
		profile.setBirthDate(String.valueOf(birthDateSeconds));
		profile.setSchoolId(schoolId);
		profile.setSchoolName(schoolName);
		profile.setGrade(grade);
		profile.setClassName(className);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("nickName", nickname);
		params.put("sex", gender);
		params.put("birthDate", profile.getBirthDate());
		params.put("schoolId", schoolId);
		params.put("grade", grade);
		params.put("className", className);
		hasPendingSave = true;
		BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params,
				UserProfile.class, new UserProfileSaveListener(this, profile));
		ImageLoader.getInstance(getApplicationContext()).addRequest(request);
	}

	void takePhoto() {
		File dir = new File(Environment.getExternalStorageDirectory(), "avatar");
		dir.mkdirs();
		cameraFile = new File(dir, System.currentTimeMillis() + ".jpg");
		startActivityForResult(ToastUtil.getCameraIntent(this, cameraFile.getAbsolutePath()), 10005);
	}

	void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 10006);
	}

	/**
	 * Uploads the new avatar at once. On success the image cache is dropped so the avatar shows
	 * again from the server.
	 */
	private void uploadAvatar(String path) {
		Request.a file = new Request.a("file", path, "image/jpeg", null);
		BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""),
				new HashMap<String, String>(), file, BBObject.class, new UserProfileRefreshListener(this));
		ImageLoader.getInstance(getApplicationContext()).addRequest(request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_profile_avatar_layout:
			new AlertDialog.Builder(this).setItems(R.array.user_photo_sources, new PhotoSourceListener(this)).show();
			break;
		case R.id.user_profile_gender_layout:
			// Item positions are the gender ids: 0 female, 1 male.
			new AlertDialog.Builder(this).setItems(R.array.user_genders, new GenderSelectListener(this)).show();
			break;
		case R.id.user_profile_birth_layout:
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(birthDateSeconds * 1000);
			new DatePickerDialog(this, new UserProfileDateSetListener(this), c.get(Calendar.YEAR),
					c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.user_profile_school_layout:
			startActivityForResult(new Intent(this, SchoolActivity.class), 1002);
			break;
		case R.id.user_profile_phone_layout:
			startActivityForResult(new Intent(this, BindPhoneActivity.class), 10007);
			break;
		}
	}

	@Override
	public void menuListener(View v) {
		if (canSubmit) {
			doConfirm();
		}
	}

	@Override
	public void onBackPressed() {
		// Unsaved edits ask first; confirming saves them.
		if (canSubmit && !hasPendingSave) {
			dialog = new ObbelixDialog(this, null, getString(R.string.user_profile_save_tip), true);
			dialog.show();
			dialog.setConfirmButtonText(getString(R.string.user_profile_save));
			dialog.setCancelButtonText(getString(R.string.user_profile_not_save));
			dialog.setConfirmButtonListener(new ConfirmDialogListener(this));
			dialog.setCancelButtonListener(new DismissDialogListener(this));
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void finish() {
		// The caller reloads the profile when it was saved.
		if (hasSavedOnce) {
			setResult(RESULT_OK);
		}
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 1002:
			schoolId = data.getStringExtra("school_id");
			schoolName = data.getStringExtra("school_name");
			grade = data.getStringExtra("grade_id");
			className = data.getStringExtra("class_name");
			showSchool();
			refreshSaveState();
			break;
		case 10005:
			uploadAvatar(cameraFile.getAbsolutePath());
			break;
		case 10006:
			// A picture from the gallery is cropped first; the cropped file is uploaded.
			if (data != null && data.getData() != null) {
				Intent crop = new Intent(this, CropPictureActivity.class);
				crop.putExtra("pic_url", data.getData().toString());
				startActivityForResult(crop, 10008);
			}
			break;
		case 10008:
			uploadAvatar(data.getStringExtra("crop_completed_img_path"));
			break;
		case 10007:
			userProfile.setPhoneNo(data.getStringExtra("new_bind_phone"));
			UserSession.setCurrentProfile(userProfile);
			phoneText.setText(userProfile.getPhoneNo());
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (cameraFile != null) {
			outState.putString("camera_file", cameraFile.getAbsolutePath());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_profile);
		if (savedInstanceState != null && savedInstanceState.getString("camera_file") != null) {
			cameraFile = new File(savedInstanceState.getString("camera_file"));
		}

		nicknameEdit = (EditText) findViewById(R.id.user_profile_nickname);
		genderText = (TextView) findViewById(R.id.user_profile_gender);
		birthDateView = (TextView) findViewById(R.id.user_profile_birth);
		avatarView = (ImageView) findViewById(R.id.user_profile_avatar);
		schoolText = (TextView) findViewById(R.id.user_profile_school);
		phoneText = (TextView) findViewById(R.id.user_profile_phone);
		findViewById(R.id.user_profile_avatar_layout).setOnClickListener(this);
		findViewById(R.id.user_profile_gender_layout).setOnClickListener(this);
		findViewById(R.id.user_profile_birth_layout).setOnClickListener(this);
		findViewById(R.id.user_profile_school_layout).setOnClickListener(this);
		findViewById(R.id.user_profile_phone_layout).setOnClickListener(this);

		userProfile = UserSession.getCurrentProfile();
		if (userProfile == null) {
			userProfile = new UserProfile();
		}
		populateViews();
		nicknameEdit.addTextChangedListener(new NicknameTextWatcher(this));

		BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl("1000014"),
				new HashMap<String, String>(), UserProfile.class, new UserProfileResponseListener(this));
		ImageLoader.getInstance(getApplicationContext()).addRequest(request);
	}
}
