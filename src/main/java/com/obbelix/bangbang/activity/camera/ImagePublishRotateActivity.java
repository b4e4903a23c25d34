/*
 * Shows a photo for rotating and cropping before it is submitted. The path comes from the intent
 * or the saved state and is decoded by LoadBitmapTask, or it comes back from the system camera in
 * onActivityResult. The crop view turns with the device orientation reported by OrientationHelper
 * and with the rotate button. On submit, the cropped bitmap is saved turned back by the last
 * device rotation. Source type 1 stores the path in settings and broadcasts it; types 2 and 3
 * upload it and wait for UploadStatusReceiver to close the screen or re-enable it. Going back
 * closes the screen or reopens a camera.
 */
package com.obbelix.bangbang.activity.camera;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.BaseActivity;
import com.obbelix.bangbang.api.OrientationHelper;
import com.obbelix.bangbang.camera.CropView;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.common.CacheDirs;
import com.obbelix.bangbang.common.ShareConfig;
import com.obbelix.bangbang.common.UploadUtil;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.data.SettingDao;
import com.obbelix.bangbang.model.SettingBean;
import com.obbelix.bangbang.utils.AnimatorHelper;
import com.obbelix.bangbang.views.SubjectSlideView;
import com.obbelix.util.BitmapUtils;
import com.obbelix.util.DisplayUtils;
import com.obbelix.util.StringUtils;
import com.obbelix.util.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;

@SuppressLint({"UseValueOf", "HandlerLeak"})
public class ImagePublishRotateActivity extends BaseActivity implements
		View.OnClickListener, OrientationHelper.OrientationListener {

	/**
	 * TAG
	 */
	private static final String TAG = ImagePublishRotateActivity.class
			.getSimpleName();

	/**
	 * 裁剪控件
	 */
	CropView cropView;

	/**
	 * 原图buffer
	 */
	Bitmap bitmap;

	/**
	 * 旋转按钮
	 */
	View rotateButton;
	/**
	 * 提交按钮icon
	 */
	private View submitIcon;

	/**
	 * 提交按钮
	 */
	View submitButton;
	/**
	 * 返回按钮
	 */
	View backButton;

	/**
	 * 是否正在旋转
	 */
	boolean isCapturing = false;

	/**
	 * 应用是否在线
	 */
	boolean isActive = true;

	/**
	 * 是否锁定
	 */
	private boolean isLocked = false;

	/**
	 * 调用拍照时的照片路径
	 */
	private String imagePath = null;

	/**
	 * 作业点击类型（题目、分享评论（10000+）、答案）
	 */
	private int sourceType = 0;

	/**
	 * 布局
	 */
	private SubjectSlideView subjectSlideView;

	/**
	 * 速记contribute id
	 */
	String uploadTaskId;

	/**
	 * orientation helper
	 */
	OrientationHelper orientationListener;
	/**
	 * SavedInstanceState恢复onCreate时，需要附加的旋转角度（静态值）
	 */
	int rotateDegree = 0;

	/**
	 * 设备方向
	 */
	private int lastRotation = 0;

	/**
	 * 设备方向(onPause时设置为lastRotation的值)
	 */
	private int savedRotation = 0;

	/**
	 * 方向适配计数器：保存旋转角度，延迟旋转
	 */
	int pendingRotation = 0;

	/**
	 * 使用系统相机编辑接收
	 */
	private static final int REQUEST_CODE_FOR_SYSTEM_CAMERA = 1001;

	// Registered in onCreate and unregistered in onDestroy; it compares broadcast task ids against
	// uploadTaskId to pick out this screen's upload.
	private BroadcastReceiver uploadReceiver = new UploadStatusReceiver(
			ImagePublishRotateActivity.this);

	/**
	 * 主要功能：存储旋转后的BITMAP，存储在磁盘上，供下一步使用
	 * 
	 * @param tbitmap
	 * @return
	 */
	private String saveBitmap(Bitmap tbitmap) {

		// The cropped image is written to the path CacheDirs gives for upload images, and that
		// path is returned for the submit step.
		String savePath = CacheDirs.getUploadImagePath(this
				.getApplicationContext());

		// Turning by -lastRotation undoes the device rotation last reported to
		// onOrientationChanged; after a report of 90, the image is saved turned by -90.
		BitmapUtils.rotateAndSave(-lastRotation, savePath, tbitmap, 50);

		return savePath;
	}

	// Deletes the source image at imagePath. Both goBack and finish call this, so it can run twice
	// in a row, and deleteQuietly does not throw when the file is already gone.
	private void cleanUp() {
		if (imagePath != null) {
			FileUtils.deleteQuietly(new File(imagePath));
		}
		dismissLoading();
		System.gc();
	}

	// Does nothing until a bitmap is loaded. The rotate button's -90 uses the crop view's
	// counter-clockwise turn, and every other degree, such as an orientation delta, goes through
	// rotateBy.
	void applyRotation(int degree) {
		if (bitmap != null) {
			if (degree == -90) {
				cropView.rotateCounterClockwise();
			} else {
				cropView.rotateBy(degree);
			}
		}
	}

	/**
	 * 作动态移动
	 * 
	 * @param from
	 * @param to
	 */
	void resizeViews(int from, int to) {
		// The same from, to and duration are given to all four views, so the controls turn
		// together while the layout itself stays put.
		AnimatorHelper.animateRotation(from, to, 300, submitIcon, null);
		AnimatorHelper.animateRotation(from, to, 300, backButton, null);
		AnimatorHelper.animateRotation(from, to, 300, rotateButton, null);
		subjectSlideView.animateRotation(from, to, 300);
	}

	// The intent extra takes precedence, and the saved bundle is used only when the extra is
	// empty.
	private void loadImageFromIntent(Intent intent, Bundle bundle) {
		// 获取上一界面传来的图片地址
		imagePath = intent.getStringExtra("pic_url");
		if (StringUtils.isEmpty(imagePath) && bundle != null) {
			imagePath = bundle.getString("pic_url");
		}
		if (StringUtils.isEmpty(imagePath)) {
			// With no path there is nothing to edit, so goBack(false) reopens a camera instead of
			// closing the screen.
			goBack(false);
		} else {
			// An explicit rotation extra also seeds lastRotation. When it is 0, the negated EXIF
			// rotation is used instead: EXIF 90 gives rotateDegree -90, while lastRotation stays
			// 0.
			rotateDegree = intent.getIntExtra("picture_rotate_degree", 0);
			lastRotation = rotateDegree;
			if (rotateDegree == 0) {
				rotateDegree = -BitmapUtils.getExifRotation(imagePath);
			}
			loadImageAsync(imagePath, 0);
		}
	}

	// Stops orientation tracking so the crop cannot turn during the upload, then queues the saved
	// file with uid and subject parameters to the URL for code 1000035. The new uploadTaskId lets
	// UploadStatusReceiver match broadcasts to this upload.
	private void submitToFavorites(String userId, String subject, String picPath) {
		if (orientationListener != null) {
			orientationListener.disable();
		}

		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("uid", userId);
		parameters.put("subject", subject);
		uploadTaskId = UploadUtil.generateFileName();
		UploadUtil.startUpload(UploadUtil.createUploadTask(uploadTaskId,
				userId, picPath, ServerUrlHelper.getPortFallbackUrl("1000035"),
				parameters));
	}

	// Clearing the field after recycling makes the later null checks in applyRotation,
	// onOrientationChanged and confirmCrop treat the image as absent.
	private void recycleBitmap() {
		try {
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Works like submitToFavorites but targets code 1000036; both overwrite uploadTaskId, so only
	// the latest upload's broadcasts are acted on.
	private void submitToSocial(String userId, String subject, String picPath) {
		if (orientationListener != null) {
			orientationListener.disable();
		}

		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("uid", userId);
		parameters.put("subject", subject);
		uploadTaskId = UploadUtil.generateFileName();
		UploadUtil.startUpload(UploadUtil.createUploadTask(uploadTaskId,
				userId, picPath, ServerUrlHelper.getPortFallbackUrl("1000036"),
				parameters));
	}

	/**
	 * load原始图片
	 * 
	 * @param imagePath
	 * @param degree
	 */
	@SuppressLint("NewApi")
	protected void loadImageAsync(String imagePath, int degree) {
		// The decode runs on LoadBitmapTask's background thread, and that task installs the bitmap
		// and enables the buttons on the main thread.
		LoadBitmapTask task = new LoadBitmapTask(this);
		task.executeCompat(new String[]{imagePath});
	}

	public void confirmCrop(String subject, View clickedView) {
		// The checks run in order: a non-empty crop rectangle, then a loaded bitmap, then a
		// non-null crop result. The image is saved and dispatched by sourceType only after all
		// three pass.
		RectF cropRect = cropView.getCropRect();

		if (cropRect == null || cropRect.isEmpty()) {
			ToastUtil.showToast((Context) this, getString(R.string.error_wipe_too_small));
			return;
		}
		if (bitmap == null) {
			ToastUtil.showToast((Context) this, getString(R.string.error_invalid_image_null));
			// Without a source bitmap the screen cannot recover, so it closes instead of letting
			// the user retry.
			finish();
			return;
		}

		Bitmap retBitmap = cropView.getResultBitmap();
		if (retBitmap == null) {
			ToastUtil.showToast((Context) this, "处理图片出错了，请再尝试一次呗");
			return;
		}
		String savePath = saveBitmap(retBitmap);

		if (1 == sourceType) {
			// Disabling the clicked view blocks a second submit. For types 2 and 3,
			// UploadStatusReceiver re-enables the submit button when the matching upload fails.
			clickedView.setEnabled(false);
			saveCroppedResult(savePath);

		} else if (2 == sourceType) {

			clickedView.setEnabled(false);

			// If the activity is already destroyed, the file stays saved but no loading dialog or
			// upload starts.
			if (hasBeenDestroyed()) {
				return;
			}
			showLoading();

			submitToFavorites(UserSession.getUserId(), subject, savePath);

		} else if (3 == sourceType) {

			clickedView.setEnabled(false);

			if (hasBeenDestroyed()) {
				return;
			}
			showLoading();

			submitToSocial(UserSession.getUserId(), subject, savePath);

		} else {
			// Any other sourceType, including 0 when the launch extra is missing, only shows a
			// toast.
			ToastUtil.showToast((Context) this, "没有对应业务逻辑处理");
		}
	}

	public void goBack(final boolean isBack) {
		// The method does nothing while isLocked is set.
		if (!isLocked) {
			// 恢复状态
			isCapturing = false;

			// 文件、变量需要被清理
			cleanUp();
			// With the system camera enabled, isBack true just closes the screen, while false
			// starts the system camera and keeps this screen open for the result. The output path
			// also goes into settings because the result intent may carry no data.
			if (AppSettings.isSystemCameraEnabled(getApplicationContext())) {
				if (isBack) {
					finish();
				} else {
					String savePath = CacheDirs
							.getCameraTempPath(getApplicationContext());

					// save tmp file path to config
					AppSettings.saveSystemCameraPicPath(
							getApplicationContext(), savePath);

					// 调用系统照相机保存路径
					startActivityForResult(
							ToastUtil.getCameraIntent(getApplicationContext(),
									savePath),
							REQUEST_CODE_FOR_SYSTEM_CAMERA);

				}
			} else {
				// go to light camera activity
				Intent intent1 = new Intent(this, CameraRotateActivity.class);
				// The in-app camera is reopened with the same source type, so the next picture
				// follows the same submit branch.
				intent1.putExtra("take_carema_from", sourceType);
				startActivity(intent1);
				finish();
			}
		}
	}

	/**
	 * 记录裁剪好的图片路径并广播
	 */
	protected void saveCroppedResult(String savePath) {

		// 如果是评论，添加到setting中
		if (1 == sourceType) {
			// Updates the comment-picture setting if its row exists and inserts it otherwise, then
			// broadcasts the path and closes the screen.
			SettingDao settingDao = SettingDao.getInstance();
			SettingBean bean = settingDao
					.getSetting(ShareConfig.shareCommentPicKey);

			if (bean != null) {
				bean.setValue(savePath);
				settingDao.updateSetting(bean);
			} else {
				SettingBean configBean = new SettingBean();
				configBean.setKey(ShareConfig.shareCommentPicKey);
				configBean.setValue(savePath);
				settingDao.insertSetting(configBean);
			}

			// 广播分享结果
			Intent broadcastIntent = new Intent(
					"com.obbelix.bangbang.broadcast.share_comment_img");
			broadcastIntent.putExtra("crop_completed_img_path", savePath);
			this.sendBroadcast(broadcastIntent);
			finish();
		}

	}

	@Override
	public boolean onOrientationChanged(int orientation, int rotation) {
		// 图片未加载时不处理
		if (bitmap == null) {
			// Returning false leaves the event unhandled until a bitmap exists, so no rotation is
			// recorded before then.
			return false;
		}

		// lastRotation keeps the raw device rotation before any adjustment, because saveBitmap
		// undoes exactly this value.
		this.lastRotation = rotation;

		resizeViews(orientation, rotation);

		// rotateDegree is a one-time initial offset: it is subtracted from the first rotation,
		// then cleared.
		if (rotateDegree != 0) {
			rotation -= rotateDegree;
			rotateDegree = 0;
		}
		// The crop view turns by the change in rotation. With orientation 0, rotation 90 and
		// rotateDegree -90, rotation becomes 180 and degree is 180 - 0 = 180.
		int degree = rotation - orientation;

		// A pending rotation from the system-camera path is folded into the first event and
		// cleared, so DelayedRotateTask then finds 0 and skips.
		if (pendingRotation != 0) {
			degree += pendingRotation;
			pendingRotation = 0;
		}

		applyRotation(degree);
		return true;
	}

	@Override
	public void finish() {
		super.finish();
		// cleanUp runs on every exit through finish, so the source image is deleted after a
		// successful upload or comment broadcast as well.
		cleanUp();
		overridePendingTransition(R.anim.activity_fade_in,
				R.anim.activity_fade_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// 调用系统相机结果
		case REQUEST_CODE_FOR_SYSTEM_CAMERA: {

			if (resultCode == RESULT_OK) {
				// 拍好了照片，取出路径信息
				// 从应用程序中获取
				String tempUrl = data != null ? data.getDataString() : null;
				if (tempUrl == null) {
					// try to get it from settings
					tempUrl = AppSettings
							.getSystemCameraPicPath(getApplicationContext());

					// 取出后清空保存的路径
					AppSettings.saveSystemCameraPicPath(
							getApplicationContext(), (String) null);

				}

				if (StringUtils.isNotEmpty(tempUrl)) {

					// process the url

					if (tempUrl.contains("content://")
							|| tempUrl.contains("file://")) {
						bitmap = BitmapUtils.decodeUriScaled(
								getApplicationContext(), Uri.parse(tempUrl),
								DisplayUtils
										.getScreenWidth(getApplicationContext()),
								DisplayUtils
										.getScreenHeight(getApplicationContext()));

					} else {
						bitmap = BitmapUtils.decodeFileScaledWithContext(
								getApplicationContext(), tempUrl,
								DisplayUtils
										.getScreenWidth(getApplicationContext()),
								DisplayUtils
										.getScreenHeight(getApplicationContext()));
					}

					if (bitmap == null) {
						// picture corrupted
						// go back
						setResult(RESULT_CANCELED);// 设置结果
						// A path that does not decode is treated as a corrupted picture, and the
						// screen closes with RESULT_CANCELED.
						finish();
					} else {
						cropView.setImageBitmap(bitmap);
						cropView.setShowCrop(true);
						// The EXIF rotation plus the rotation captured in onPause is applied 300
						// ms later by DelayedRotateTask, unless an orientation event consumes it
						// first.
						pendingRotation = BitmapUtils.getExifRotation(tempUrl)
								+ savedRotation;
						cropView.postDelayed(new DelayedRotateTask(this), 300);
						// The buttons become clickable only once a bitmap is in place, matching
						// the LoadBitmapTask path.
						rotateButton.setClickable(true);
						submitButton.setClickable(true);
						backButton.setClickable(true);
					}

				} else {
					// 在拍出的图片不存在的情况下，操作失败
					ToastUtil
							.showToast(getApplicationContext(),
									R.string.tips_user_system_camera);
					setResult(RESULT_CANCELED);
					finish();
				}

			} else {
				// A cancelled camera leaves nothing to edit, so the screen closes.
				finish();// 调用相机返回，退出create
			}
		}

			break;
		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		goBack(true);
	}

	@Override
	public void onClick(View v) {
		// 防止重复点击
		if (ToastUtil.isFastDoubleClick()) {
			// Fast repeated clicks are dropped before any button is handled.
			return;
		}
		switch (v.getId()) {
		// 旋转
		case R.id.edit_opt_rotate:
			applyRotation(-90);
			break;
		// 确定
		case R.id.skin_edit_opt_submit:
			// 如果是学生拍照场景，需要提交时判断科目
			String subject = subjectSlideView.getFocusedSubject();

			// 分享评论、答案图片
			if ((2 == sourceType || 3 == sourceType)
					&& StringUtils.isEmpty(subject)) {
				Resources resources = getApplicationContext().getResources();
				ToastUtil.showToast(getApplicationContext(),
						resources.getString(R.string.error_subject_unselected));
			} else {
				confirmCrop(subject, v);
			}
			break;
		// 返回
		case R.id.edit_opt_back:
			goBack(true);
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_edit_rotate);

		// 获取来源信息
		sourceType = getIntent().getIntExtra("take_carema_from", 0);

		// 监听速记进度广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.obbelix.bangbang.broadcast.fav_or_social_upload_progress");
		filter.addAction("com.obbelix.bangbang.broadcast.fav_upload_success");
		filter.addAction("com.obbelix.bangbang.broadcast.fav_or_social_upload_faile");
		filter.addAction("com.obbelix.bangbang.broadcast.social_upload_success");
		// The receiver is registered before any upload can start, and onDestroy unregisters it.
		this.registerReceiver(this.uploadReceiver, filter);

		// 裁剪控件
		cropView = (CropView) findViewById(R.id.crop_layer);

		// 旋转按钮
		rotateButton = findViewById(R.id.edit_opt_rotate);

		// 确定按钮
		submitButton = findViewById(R.id.skin_edit_opt_submit);

		// 返回按钮
		backButton = findViewById(R.id.edit_opt_back);

		// 确认信息
		submitIcon = findViewById(R.id.edit_opt_submit_icon);

		this.subjectSlideView = (SubjectSlideView) findViewById(R.id.subject_slideview);

		if (1 == sourceType) {
			// For type 1 the subject slider is hidden and the crop view's right margin is set to
			// 0.
			subjectSlideView.setVisibility(View.GONE);
			FrameLayout.LayoutParams cropLayParams = (FrameLayout.LayoutParams) cropView
					.getLayoutParams();
			cropLayParams.rightMargin = 0;
			cropView.setLayoutParams(cropLayParams);
		} else {
			subjectSlideView.setVisibility(View.VISIBLE);
		}

		// 监听
		rotateButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// Stays unclickable until a bitmap is loaded and the buttons are enabled.
		rotateButton.setClickable(false);
		submitButton.setClickable(false);
		backButton.setClickable(false);

		this.uploadTaskId = null;
		// The helper is created here but enabled only in onResume, and only when the device can
		// detect orientation.
		orientationListener = new OrientationHelper(this,
				SensorManager.SENSOR_DELAY_NORMAL);
		orientationListener.setOrientationListener(this);

		// savedInstanceState supplies pic_url when the intent lacks it.
		loadImageFromIntent(getIntent(), savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here pairs with the registerReceiver call in onCreate.
		this.unregisterReceiver(uploadReceiver);
		recycleBitmap();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// uploadTaskId is cleared first so broadcasts from an earlier upload are ignored. A
		// different pic_url replaces the intent and reloads, while the same path just shows the
		// current bitmap again.
		this.uploadTaskId = null;
		if (!TextUtils.equals(getIntent().getStringExtra("pic_url"),
				intent.getStringExtra("pic_url"))) {
			imagePath = intent.getStringExtra("pic_url");
			setIntent(intent);
			loadImageFromIntent(intent, null);
		} else {
			cropView.setImageBitmap(bitmap);
			cropView.setShowCrop(true);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (orientationListener != null) {
			orientationListener.disable();
		}
		// This snapshot feeds the pendingRotation computed in onActivityResult, since the system
		// camera pauses this screen.
		savedRotation = lastRotation;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (orientationListener != null
				&& orientationListener.canDetectOrientation()) {
			orientationListener.enable();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the image path is saved; the rotation state is rebuilt from the intent and EXIF
		// data on recreation.
		outState.putString("pic_url", imagePath);
	}
}
