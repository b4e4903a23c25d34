package com.obbelix.bangbang.activity.user;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.camera.CropPictureActivity;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.model.BBLocation;
import com.obbelix.bangbang.model.UserProfile;
import com.obbelix.bangbang.testing.FakeServer;
import com.obbelix.bangbang.utils.AesCrypto;
import com.obbelix.util.StringUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {

	private static final String PROFILE = "{\"statusCode\":0,\"uid\":\"u42\",\"nickName\":\"Ming\",\"sex\":\"0\","
			+ "\"birthDate\":\"946656000\",\"schoolId\":\"s1\",\"schoolName\":\"一中\",\"grade\":\"7\","
			+ "\"className\":\"1班\",\"phoneNo\":\"13800138000\"}";

	@Rule
	public FakeServer server = new FakeServer();

	private Activity activity;

	@Before
	public void openWithStoredProfile() {
		UserSession.setCurrentProfile(GsonHelper.getInstance().fromJson(PROFILE, UserProfile.class));
		server.answer("1000014", PROFILE);
		activity = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
		server.take("1000014");
		FakeServer.idle();
	}

	private void tap(int id) {
		activity.findViewById(id).performClick();
	}

	@Test
	public void editProfileAndSave() throws IOException {
		// avatar: a photo from the camera is uploaded at once (a multipart upload to the blank code)
		server.answer("", "{\"statusCode\":0}");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		tap(R.id.user_profile_avatar_layout);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream photo = new FileOutputStream(new File(output.getPath()))) {
			photo.write("PHOTO-BYTES".getBytes());
		}
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		assertTrue(FakeServer.body(server.take("")).contains("PHOTO-BYTES"));
		Dialog loading = ShadowDialog.getLatestDialog();
		FakeServer.waitFor(() -> !loading.isShowing());

		// nickname, gender and birth date, then the title bar's save
		((EditText) activity.findViewById(R.id.user_profile_nickname)).setText("Tom");
		tap(R.id.user_profile_gender_layout);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(activity.getString(R.string.male),
				((TextView) activity.findViewById(R.id.user_profile_gender)).getText().toString());
		tap(R.id.user_profile_birth_layout);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2005, 4, 6);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		FakeServer.idle();
		assertEquals("2005-05-06", ((TextView) activity.findViewById(R.id.user_profile_birth)).getText().toString());

		server.answerWhen("", "nickName", "Tom", "{\"statusCode\":0,\"uid\":\"u42\",\"nickName\":\"Tom\"}");
		tap(R.id.skin_titlebar_menu);
		Map<String, String> form = FakeServer.form(server.take("", "nickName", "Tom"));
		assertEquals("1", form.get("sex"));
		FakeServer.waitFor(() -> "Tom".equals(UserSession.getCurrentProfile().getNickName()));
		UserProfile saved = UserSession.getCurrentProfile();
		assertEquals("1", saved.getSex());
		assertEquals(saved.getBirthDate(), form.get("birthDate"));
		assertEquals("2005-05-06", StringUtils.formatDate(Long.parseLong(saved.getBirthDate()) * 1000));

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void cameraAvatarIsUploadedWhenTheScreenWasRecreatedMeanwhile() throws IOException {
		server.always("1000014", PROFILE);
		server.answer("", "{\"statusCode\":0}");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<UserProfileActivity> controller = Robolectric.buildActivity(UserProfileActivity.class).setup();
		controller.get().findViewById(R.id.user_profile_avatar_layout).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Uri output = shadowOf(controller.get()).getNextStartedActivityForResult().intent
				.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream photo = new FileOutputStream(new File(output.getPath()))) {
			photo.write("PHOTO-BYTES".getBytes());
		}
		controller.recreate();
		controller.get().onActivityResult(10005, Activity.RESULT_OK, null);
		assertTrue(FakeServer.body(server.take("")).contains("PHOTO-BYTES"));
	}

	@Test
	public void galleryAvatarIsCroppedToASquareThenUploaded() throws IOException {
		File picture = new File(activity.getFilesDir(), "gallery.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(600, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		tap(R.id.user_profile_avatar_layout);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent toCrop = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(CropPictureActivity.class.getName(), toCrop.getComponent().getClassName());

		// a cancelled crop uploads nothing
		shadowOf(activity).receiveResult(toCrop, Activity.RESULT_CANCELED, null);
		FakeServer.idleFor(500);
		assertTrue(server.find("").isEmpty());

		CropPictureActivity crop = Robolectric.buildActivity(CropPictureActivity.class, toCrop).setup().get();
		// the submit button works once the picture has loaded
		FakeServer.waitFor(() -> {
			crop.findViewById(R.id.skin_edit_opt_submit).performClick();
			return crop.isFinishing();
		});
		String cropped = shadowOf(crop).getResultIntent().getStringExtra("crop_completed_img_path");
		Bitmap square = BitmapFactory.decodeFile(cropped);
		assertTrue(Math.abs(square.getWidth() - square.getHeight()) <= 1);
		server.answer("", "{\"statusCode\":0}");
		shadowOf(activity).receiveResult(toCrop, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
		String upload = server.take("").getBody().clone().readString(StandardCharsets.ISO_8859_1);
		assertTrue(upload.contains(new String(Files.readAllBytes(new File(cropped).toPath()), StandardCharsets.ISO_8859_1)));
	}

	@Test
	public void chooseSchoolGradeAndClass() {
		BBLocation here = new BBLocation();
		here.setProvince("北京市");
		here.setCity("北京市");
		here.setDistrict("海淀区");
		AppSettings.saveLocation(activity, here);
		tap(R.id.user_profile_school_layout);
		ShadowActivity.IntentForResult toSchool = shadowOf(activity).getNextStartedActivityForResult();

		server.answerWhen("", "area", "海淀区", "{\"statusCode\":0,\"schools\":[{\"id\":\"p1\",\"name\":\"实验小学\",\"type\":\"3\"},"
				+ "{\"id\":\"j1\",\"name\":\"八一中学\",\"type\":\"1\"},{\"id\":\"s2\",\"name\":\"人大附中\",\"type\":\"2\"}]}");
		SchoolActivity school = Robolectric.buildActivity(SchoolActivity.class, toSchool.intent).setup().get();
		server.take("", "area", "海淀区");
		FakeServer.waitFor(() -> ((ListView) school.pagerAdapter.getPageView(1)).getAdapter() != null);
		school.findViewById(R.id.skin_btn_junior).performClick();
		ListView junior = (ListView) school.pagerAdapter.getPageView(school.viewPager.getCurrentItem());
		assertEquals(1, junior.getAdapter().getCount());
		View row = junior.getAdapter().getView(0, null, junior);
		assertEquals("八一中学", ((TextView) row.findViewById(R.id.skin_content)).getText().toString());
		row.findViewById(R.id.skin_content).performClick();
		FakeServer.idle();
		ShadowActivity.IntentForResult toGrade = shadowOf(school).getNextStartedActivityForResult();
		assertEquals("j1", toGrade.intent.getStringExtra("school_id"));

		Activity grade = Robolectric.buildActivity(GradeActivity.class, toGrade.intent).setup().get();
		grade.findViewById(R.id.skin_grade_junior_one).performClick();
		ShadowActivity.IntentForResult toClass = shadowOf(grade).getNextStartedActivityForResult();

		server.answerWhen("", "schoolId", "j1", "{\"statusCode\":0,\"classList\":[{\"name\":\"3班\",\"mateNum\":\"30\"}]}");
		Activity classes = Robolectric.buildActivity(ClassActivity.class, toClass.intent).setup().get();
		assertEquals("7", FakeServer.form(server.take("", "schoolId", "j1")).get("grade"));
		ListView list = classes.findViewById(R.id.class_list);
		FakeServer.waitFor(() -> list.getAdapter().getCount() == 2);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertTrue(classes.isFinishing());

		// each screen hands its choice back to the one before
		shadowOf(grade).receiveResult(toClass.intent, Activity.RESULT_OK, shadowOf(classes).getResultIntent());
		Intent chosen = shadowOf(grade).getResultIntent();
		assertEquals("31", chosen.getStringExtra("class_mate_num"));
		shadowOf(school).receiveResult(toGrade.intent, Activity.RESULT_OK, chosen);
		shadowOf(activity).receiveResult(toSchool.intent, Activity.RESULT_OK, shadowOf(school).getResultIntent());
		assertEquals("八一中学 初一 3班", ((TextView) activity.findViewById(R.id.user_profile_school)).getText().toString());

		server.answerWhen("", "nickName", "Ming", "{\"statusCode\":0,\"uid\":\"u42\",\"nickName\":\"Ming\"}");
		tap(R.id.skin_titlebar_menu);
		Map<String, String> form = FakeServer.form(server.take("", "nickName", "Ming"));
		assertEquals("j1", form.get("schoolId"));
		assertEquals("7", form.get("grade"));
		assertEquals("3班", form.get("className"));
	}

	@Test
	public void bindPhoneNumber() {
		tap(R.id.user_profile_phone_layout);
		ShadowActivity.IntentForResult toBind = shadowOf(activity).getNextStartedActivityForResult();
		Activity bind = Robolectric.buildActivity(BindPhoneActivity.class, toBind.intent).setup().get();

		String password = AesCrypto.encryptSafely("secret1");
		server.answerWhen("", "password", password, "{\"statusCode\":0,\"checkResult\":1}");
		((EditText) bind.findViewById(R.id.bind_phone_password_et)).setText("secret1");
		bind.findViewById(R.id.bind_phone_next).performClick();
		server.take("", "password", password);
		FakeServer.waitFor(() -> bind.findViewById(R.id.bind_phone_phone_layout).getVisibility() == View.VISIBLE);

		server.answerWhen("", "phoneNo", "13700137000", "{\"statusCode\":0}");
		((EditText) bind.findViewById(R.id.bind_phone_phone_et)).setText("13700137000");
		bind.findViewById(R.id.bind_phone_send_code).performClick();
		server.take("", "phoneNo", "13700137000");
		FakeServer.waitFor(() -> ((TextView) bind.findViewById(R.id.bind_phone_countdown)).getText().toString().endsWith(")"));
		assertFalse("no second code while counting down", bind.findViewById(R.id.bind_phone_send_code).isEnabled());

		server.answerWhen("", "veriCode", "2468", "{\"statusCode\":0}");
		((EditText) bind.findViewById(R.id.bind_phone_code_et)).setText("2468");
		bind.findViewById(R.id.bind_phone_submit).performClick();
		Map<String, String> form = FakeServer.form(server.take("", "veriCode", "2468"));
		assertEquals("13700137000", form.get("phoneNo"));
		assertEquals(password, form.get("password"));
		FakeServer.waitFor(bind::isFinishing);
		assertEquals(activity.getString(R.string.bind_phone_success), FakeServer.lastToast());

		shadowOf(activity).receiveResult(toBind.intent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
		assertEquals("13700137000", ((TextView) activity.findViewById(R.id.user_profile_phone)).getText().toString());
		assertEquals("13700137000", UserSession.getCurrentProfile().getPhoneNo());
	}

	@Test
	public void emptyNicknameIsRefusedAndServerErrorShown() {
		((EditText) activity.findViewById(R.id.user_profile_nickname)).setText("  ");
		tap(R.id.skin_titlebar_menu);
		assertEquals(activity.getString(R.string.error_nickname_null), FakeServer.lastToast());
		assertEquals(0, server.find("").size());

		server.answerWhen("", "nickName", "Bad", "{\"statusCode\":1,\"msg\":\"昵称含有敏感词\"}");
		((EditText) activity.findViewById(R.id.user_profile_nickname)).setText("Bad");
		tap(R.id.skin_titlebar_menu);
		FakeServer.waitFor(() -> "昵称含有敏感词".equals(FakeServer.lastToast()));
		assertEquals("Ming", UserSession.getCurrentProfile().getNickName());
		assertFalse(activity.isFinishing());
	}
}
