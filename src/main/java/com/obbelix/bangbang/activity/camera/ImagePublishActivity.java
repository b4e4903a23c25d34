/*
 * Shows a captured picture for cropping and rotation, checks its quality, and hands it off for
 * upload. onCreate or onNewIntent reads pic_url and starts PublishBitmapLoadTask on that path
 * while a guide hint fades in. Submit first checks the Wi-Fi-only setting; reportDuration then
 * takes the cropped bitmap and runs BitmapQualityTask on it, and onQualityChecked either passes it
 * to CompressImageTask or asks whether to rephoto. publishImage deletes any matching draft, builds
 * the upload parameters, and either opens LiveActivity with an upload task or stores the task plus
 * a placeholder feed and opens FeedSearchActivity. isProcessing lets only one quality result act
 * until openCamera resets it, and every finish deletes the file at picUrl and clears dialogs and
 * pending callbacks.
 */
package com.obbelix.bangbang.activity.camera;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TimedActivity;
import com.obbelix.bangbang.activity.feed.FeedSearchActivity;
import com.obbelix.bangbang.activity.live.LiveActivity;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.camera.CropView;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.common.BitmapQualityTask;
import com.obbelix.bangbang.common.EventLogger;
import com.obbelix.bangbang.common.UploadUtil;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.data.FeedDetailDao;
import com.obbelix.bangbang.data.UploadTaskDao;
import com.obbelix.bangbang.model.BBLocation;
import com.obbelix.bangbang.model.FeedDetail;
import com.obbelix.bangbang.model.UploadImageTask;
import com.obbelix.bangbang.utils.AnimatorHelper;
import com.obbelix.bangbang.views.ObbelixDialog;
import com.obbelix.util.StringUtils;
import com.obbelix.util.TimeUtils;
import com.obbelix.util.ToastUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * Handler lint is suppressed because the handler is an instance field created inline.
 */
@SuppressLint({"UseValueOf", "HandlerLeak"})
public class ImagePublishActivity extends TimedActivity implements View.OnClickListener {
  private final long delayMillis = 3000;
  public static final String TAG = ImagePublishActivity.class.getSimpleName();
  CropView cropView;
  View guideView;
  View rotateButton;
  View submitButton;
  View backButton;
  Bitmap imageBitmap;
  private String picUrl;
  private String feedId;
  private String liveOrderId;
  // Set by the first quality result and cleared only by openCamera, so later results are ignored
  // while a save or dialog is pending.
  boolean isProcessing = false;
  // Used here only to cancel timeoutRunnable in releaseResources.
  Handler handler = new ImagePublishHandler(this);
  boolean canRetake = true;
  // Read from the pic_url intent's pic_type extra (default 1), sent as photoType, and only type 1
  // counts toward the blurry-photo fallback.
  int picType = 1;

  // While true, openCamera does nothing, so back and retake neither reopen the camera nor finish.
  private boolean isLocked = false;
  private Runnable timeoutRunnable;

  private void rotateImage(int rotateAngle) {
    // Without a bitmap, rotation is ignored. -90 goes through rotateCounterClockwise; other angles go
    // to rotateBy.
    if (imageBitmap != null) {
      if (rotateAngle == -90)
        cropView.rotateCounterClockwise();
      else
        cropView.rotateBy(rotateAngle);
    }
  }

  // Fades guideView from alpha 0 to 1 over 1000 ms after the given delay; with no guide view
  // nothing is animated.
  private void startFocusLoop(long delay) {
    if (guideView != null) {
      AnimatorHelper.animateAlpha(0, 1, 1000, delay, guideView, new HintAnimatorListener(this));
    }
  }

  // The callback is built with this activity and the same bitmap being checked, and the task runs
  // through executeCompat with no arguments.
  private void detectImageQuality(Bitmap bitmap) {
    BitmapQualityTask bitmapQualityTask = new BitmapQualityTask(new ImageLoadCallback(this, bitmap));
    bitmapQualityTask.setBitmap(bitmap);
    bitmapQualityTask.executeCompat(new Void[0]);
  }

  // Example: angle 0 goes straight to saveBitmapAsync; any other value, such as 2, opens the
  // rephoto dialog and the bitmap waits for the user's choice.
  void onQualityChecked(Bitmap bitmap, BitmapQualityTask.QualityResult result) {
    if (!isProcessing) {
      isProcessing = true;
      if (result.angle == 0) {
        saveBitmapAsync(bitmap, result);
      } else {
        showRephotoDialog(bitmap, result);
      }
    }
  }

  @SuppressLint("NewApi")
  private void compressImage(String filePath, int angle) {
    // The path is the task's only argument.
    new PublishBitmapLoadTask(this).executeCompat(new String[]{filePath});
  }

  void publishImage(String picPath, BitmapQualityTask.QualityResult result) {
    // Zero is what FeedSearchActivity receives for every edge if the crop view has no rect.
    float left = 0;
    float right = 0;
    float top = 0;
    float bottom = 0;
    // 删除草稿箱
    if (StringUtils.isNotEmpty(feedId)) {
      FeedDetailDao.getInstance().deleteByFeedId(feedId);
      Intent delIntent = new Intent("com.obbelix.bangbang.broadcast.feed_delete");
      delIntent.putExtra("feed_id", feedId);
      sendBroadcast(delIntent);
    }
    // Counts every publish, live or feed, before the upload is even started.
    int count = AppSettings.getUserUploadFeedCount(getApplicationContext());
    AppSettings.saveUserUploadFeedCount(getApplicationContext(), count + 1);

    // A successful publish resets the blur streak to 0, but -1 is kept so the system-camera
    // suggestion is never shown again.
    if (AppSettings.getPhotoBlurCount(getApplicationContext()) != -1) {
      AppSettings.savePhotoBlurCount(getApplicationContext(), 0);
    }
    Map<String, String> params = new HashMap<String, String>();
    params.put("photoType", String.valueOf(this.picType));
    // blur_value carries result.angle and ocrTime carries result.flag.
    params.put("blur_value", String.valueOf(result.angle));
    params.put("ocrTime", String.valueOf(result.flag));

    // 城市
    BBLocation location = AppSettings.getLocation(this.getApplicationContext());
    String cityCode = null;
    if (null != location) {
      try {
        // A missing city or a failed UTF-8 encoding leaves cityCode null, so the city parameter is
        // simply left out.
        cityCode = location.getCity() != null ? URLEncoder.encode(location.getCity(), "UTF-8") : null;
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      } catch (Exception e1) {
        e1.printStackTrace();
      }

      if (cityCode != null) {
        params.put("city", cityCode);
      }
    }

    String fileName = UploadUtil.generateFileName();
    // Live orders use a different server key and the task is not stored in UploadTaskDao here;
    // LiveActivity receives it as the upload_bean extra.
    if (liveOrderId != null) {
      params.put("liveOrderId", liveOrderId);
      UploadImageTask uploadBean = UploadUtil.createUploadTask(fileName, UserSession.getUserId(), picPath, ServerUrlHelper.getServerUrl("3000013"), params);
      Intent liveIntent = new Intent(this, LiveActivity.class);
      liveIntent.putExtra("upload_bean", uploadBean);
      startActivity(liveIntent);
    } else {
      // The feed path stores the task, then inserts a placeholder FeedDetail whose feed id is the
      // task id, with creation time in seconds (server milliseconds divided by 1000).
      UploadImageTask uploadBean = UploadUtil.createUploadTask(fileName, UserSession.getUserId(), picPath, ServerUrlHelper.getServerUrl("1000033"), params);
      UploadTaskDao.getInstance().insert(uploadBean);
      FeedDetail detail = new FeedDetail();
      detail.setCreateTime(String.valueOf(TimeUtils.currentServerTime() / 1000));
      detail.setFeedId(uploadBean.getTaskId());
      detail.setImg(uploadBean.getImagePath());
      detail.setUserId(uploadBean.getUid());
      detail.setStatsDsc(getString(R.string.upload_status_pre));
      detail.setHasUpload(true);
      FeedDetailDao.getInstance().insert(detail);
      // The crop edges are passed as floats under img_left, img_right, img_top and img_buttom.
      RectF rectF = cropView.getCropRect();
      if (rectF != null) {
        left = rectF.left;
        right = rectF.right;
        top = rectF.top;
        bottom = rectF.bottom;
      }
      Intent searchIntent = new Intent(this, FeedSearchActivity.class);
      searchIntent.putExtra("feed_id", detail.getFeedId());
      searchIntent.putExtra("img_left", left);
      searchIntent.putExtra("img_right", right);
      searchIntent.putExtra("img_top", top);
      searchIntent.putExtra("img_buttom", bottom);
      startActivity(searchIntent);
    }

    // Counting is turned back on before finish, which also deletes the file at picUrl.
    setCountEnabled(true);
    finish();
  }

  final void saveBitmapAsync(Bitmap bitmap, BitmapQualityTask.QualityResult result) {
    // Uses plain execute with the bitmap as the only argument, unlike the executeCompat calls
    // elsewhere.
    new CompressImageTask(this, result).execute(new Bitmap[]{bitmap});
  }

  // Confirm continues the upload with the same bitmap and result; cancel goes to
  // ConfirmClickListener. The dialog cannot be cancelled, and isProcessing stays true meanwhile.
  private void showRephotoDialog(final Bitmap bitmap, final BitmapQualityTask.QualityResult result) {
    if (!hasBeenDestroyed()) {
      dismissDialog(false);
      dialog = new ObbelixDialog(this, null, getString(R.string.tips_rephoto_title), false);
      dialog.show();
      dialog.setCancelable(false);
      dialog.setConfirmButtonText(getString(R.string.tips_upload_continue));
      dialog.setCancelButtonText(getString(R.string.tips_rephoto));
      dialog.setCancelButtonListener(new ConfirmClickListener(this));
      dialog.setConfirmButtonListener(new SaveBitmapClickListener(this, bitmap, result));
    }
  }

  final void stopFocusLoop() {
    // Fades the guide from alpha 1 to 0 over 1000 ms, starting at once.
    AnimatorHelper.animateAlpha(1, 0, 1000, 0, guideView, new VisibilityAnimatorListener(this));
  }

  // Runs on every finish, so leaving this screen by any path deletes the picture file, cancels the
  // pending timeout and closes any dialog or loading view.
  private void releaseResources() {
    if (picUrl != null) {
      FileUtils.deleteQuietly(new File(picUrl));
    }
    if (timeoutRunnable != null) {
      handler.removeCallbacks(timeoutRunnable);
      timeoutRunnable = null;
    }
    dismissDialog(false);
    dismissLoading();
    System.gc();
  }

  private void clearBitmap() {
    this.imageBitmap = null;
  }

  // Resets isProcessing and pauses counting, then reopens either the system camera through a
  // broadcast or CameraActivity, forwarding fid and live_order_id so the next picture still
  // targets the same draft or live order.
  final void openCamera() {
    if (!isLocked) {
      isProcessing = false;
      setCountEnabled(false);
      if (AppSettings.isSystemCameraEnabled(getApplicationContext())) {
        Intent intent = new Intent("com.obbelix.bangbang.broadcast.open_system_camera");
        if (feedId != null) {
          intent.putExtra("fid", this.feedId);
        }

        if (liveOrderId != null) {
          intent.putExtra("live_order_id", liveOrderId);
        }
        // The system camera broadcast is sent with its failure tip turned off.
        intent.putExtra("system_camera_faile_tip", false);
        sendBroadcast(intent);
      } else {
        Intent intent = new Intent(this, CameraActivity.class);
        if (feedId != null) {
          intent.putExtra("fid", this.feedId);
        }
        if (liveOrderId != null) {
          intent.putExtra("live_order_id", liveOrderId);
        }
        startActivity(intent);
      }
      // Finishing here deletes the current picture, since a new one will come back through the
      // camera.
      finish();
    }
  }

  // Confirm ("forget it") goes to RetryClickListener and cancel ("alright") to
  // OpenSettingsClickListener; the -1 marker is saved before the dialog appears.
  private void showTrySystemCameraDialog() {
    if (!hasBeenDestroyed()) {
      // -1 marks that the system camera has already been suggested
      AppSettings.savePhotoBlurCount(getApplicationContext(), -1);
      dismissDialog(false);
      dialog = new ObbelixDialog(this, null, getString(R.string.tips_try_system_camera), false);
      dialog.show();
      dialog.setCancelable(false);
      dialog.setConfirmButtonText(getString(R.string.tips_forget_it));
      dialog.setCancelButtonText(getString(R.string.tips_alright));
      dialog.setCancelButtonListener(new OpenSettingsClickListener(this));
      dialog.setConfirmButtonListener(new RetryClickListener(this));
    }
  }

  // Example: with a stored count of 0, a retake stores 1 and reopens the camera; the next retake
  // stores 2 and shows the system-camera dialog instead. A count of -1 or a picType other than 1
  // always reopens the camera.
  final void checkCameraFallback() {
    if (picType == 1) {
      int count = AppSettings.getPhotoBlurCount(getApplicationContext());
      if (count != -1) {
        count++;
        AppSettings.savePhotoBlurCount(getApplicationContext(), count);
        if (count >= 2) {
          showTrySystemCameraDialog();
          return;
        }
      }
    }
    openCamera();
  }

  @Override
  protected String getPageName() {
    return "101110";
  }

  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    // Resources are released after super.finish so the exit animation is already set.
    releaseResources();
  }

  // Submit is disabled at once to block double submits; each failure path below makes it clickable
  // again, while the success path leaves it disabled.
  public void reportDuration() {
    submitButton.setClickable(false);
    RectF rectF = cropView.getCropRect();

    // A missing or zero-area crop box is rejected before any bitmap is made.
    if (rectF == null || rectF.isEmpty()) {
      ToastUtil.showToast(this, getString(R.string.error_wipe_too_small));
      submitButton.setClickable(true);
      return;
    }

    if (imageBitmap != null) {
      Bitmap bmp = cropView.getResultBitmap();
      if (bmp != null) {
        detectImageQuality(bmp);
      } else {
        ToastUtil.showToast(this, "处理图片出错了，请再尝试一次呗");
        System.gc();
        submitButton.setClickable(true);
      }
    } else {
      // Without a loaded image there is nothing to publish, so the screen closes.
      ToastUtil.showToast(this, getString(R.string.error_invalid_image_null));
      finish();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request 12 returns to the camera; request 13 restarts the hint and reloads the picture from
    // picUrl.
    if(requestCode == 12){
      openCamera();
    }else if (requestCode == 13) {

      startFocusLoop(500);
      compressImage(picUrl, 0);
    }
  }

  @Override
  public void onBackPressed() {
    // Back always returns to the camera, and openCamera finishes this activity.
    openCamera();
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.edit_opt_back: {
        // Rapid repeated taps on back are ignored.
        if (!ToastUtil.isFastDoubleClick()) {
          openCamera();
        }
        break;
      }
      case R.id.edit_opt_rotate : {
        rotateImage(-90);
        break;
      }
      case R.id.skin_edit_opt_submit : {
        // When the user allows uploads only on Wi-Fi and Wi-Fi is off, a dialog offers settings
        // instead of submitting.
        boolean isWifi = ToastUtil.isWifiConnected(this.getApplicationContext());
        boolean isWifiOnly = AppSettings.isVifiUploadEnabled(this.getApplicationContext());
        // 用户设置仅wifi上传,且网络非wifi状态
        if (!isWifi && isWifiOnly) {
          if (!hasBeenDestroyed()) {
            dismissDialog(false);
            dialog = new ObbelixDialog(ImagePublishActivity.this, getString(R.string.tips_wifi_title), getString(R.string.tips_wifi_content), false);
            dialog.show();
            dialog.setCancelable(false);
            dialog.setCancelButtonText(getString(R.string.go_setting));
            dialog.setConfirmButtonText(getString(R.string.tips_know));
            dialog.setCancelButtonListener(new SettingsClickListener(ImagePublishActivity.this));
            dialog.setConfirmButtonListener(new DismissClickListener(ImagePublishActivity.this));
          }
        } else {
          reportDuration();
        }
        break;
      }
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // The picture is loaded again from picUrl after a configuration change.
    compressImage(picUrl, 0);
  }

  @Override
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_edit);
    cropView = (CropView) findViewById(R.id.crop_layer);

    rotateButton = findViewById(R.id.edit_opt_rotate);
    submitButton = findViewById(R.id.skin_edit_opt_submit);
    backButton = findViewById(R.id.edit_opt_back);
    rotateButton.setOnClickListener(this);
    submitButton.setOnClickListener(this);
    backButton.setOnClickListener(this);

    // The three buttons start unclickable; within this class only reportDuration's failure paths
    // make submit clickable again.
    rotateButton.setClickable(false);
    submitButton.setClickable(false);
    backButton.setClickable(false);

    guideView = findViewById(R.id.edit_guide_hit);

    // The crop box starts hidden; onNewIntent turns it on when the same picture comes back.
    cropView.setShowCrop(false);

    cropView.setCropBoxChangedListener(new CropStatListener(this));
    feedId = getIntent().getStringExtra("fid");
    liveOrderId = getIntent().getStringExtra("live_order_id");
    picUrl = getIntent().getStringExtra("pic_url");
    picType = getIntent().getIntExtra("pic_type", 1);
    // After recreation the intent may lack pic_url, so the value saved in onSaveInstanceState is
    // used.
    if (StringUtils.isEmpty(picUrl) && savedInstanceState != null) {
      picUrl = savedInstanceState.getString("pic_url");
    }
    // With no picture to show, the user is sent back to the camera at once.
    if (StringUtils.isEmpty(picUrl)) {
      openCamera();
    } else {
      startFocusLoop(500);
      compressImage(picUrl, 0);
      HashMap<String, String> params = new HashMap<String, String>();
      // Logs the photoEnd action with an empty parameter map.
      EventLogger.logUserAction(this.getApplicationContext(), "photoEnd", params);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Drops this activity's reference to the displayed bitmap.
    clearBitmap();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    // Counting is paused and the elapsed time restarted for the newly delivered picture.
    setCountEnabled(false);
    resetElapsed();
    String url = picUrl;
    String url2 = intent.getStringExtra("pic_url");
    // The same pic_url shows the current bitmap again with the crop box on. A new url deletes the
    // old file, swaps picUrl, picType and the intent, and decodes the new picture.
    if (url != null && url.equals(url2)) {
      cropView.setImageBitmap(imageBitmap);
      cropView.setShowCrop(true);
    } else {
      if (url != null) {
        FileUtils.deleteQuietly(new File(url));
      }
      picUrl = intent.getStringExtra("pic_url");
      picType = intent.getIntExtra("pic_type", 1);
      setIntent(intent);
      compressImage(picUrl, 0);
    }
    // The guide hint restarts whether the picture is new or the same.
    startFocusLoop(500);
  }


  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Restored in onCreate when the intent has no pic_url.
    outState.putString("pic_url", picUrl);
  }


}
