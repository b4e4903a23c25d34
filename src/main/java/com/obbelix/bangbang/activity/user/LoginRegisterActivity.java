/*
 * Hosts the login and register fragments and switches between them by hiding one and showing the
 * other. Static loginMode and pendingPhone are shared with the fragments, which read them whenever
 * they lay themselves out. onLogin posts the username, the encrypted password and a device
 * registration id to the server through the ImageLoader request queue, and LoginResponseListener
 * handles the reply. onLoginSuccess copies the returned profile into UserSession, starts three
 * HeartBeatService tasks, rebinds any stored external feed to the current user, opens the main
 * activity and finishes. The back key walks back through the register steps or the page switch
 * before offering an exit dialog.
 */
package com.obbelix.bangbang.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.cmread.xueba.R;
import com.umeng.message.UmengRegistrar;
import com.obbelix.bangbang.activity.BaseActivity;
import com.obbelix.bangbang.activity.main.ObbelixMainActivity;
import com.obbelix.bangbang.api.OnLoginListener;
import com.obbelix.bangbang.api.OnSwitchPageListener;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.common.EventLogger;
import com.obbelix.bangbang.common.UploadUtil;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.data.FeedDetailDao;
import com.obbelix.bangbang.data.UploadTaskDao;
import com.obbelix.bangbang.model.FeedDetail;
import com.obbelix.bangbang.model.UploadImageTask;
import com.obbelix.bangbang.model.UserProfile;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.service.HeartBeatService;
import com.obbelix.bangbang.utils.AesCrypto;
import com.obbelix.bangbang.views.ObbelixDialog;

import java.util.HashMap;
import java.util.Map;

public class LoginRegisterActivity extends BaseActivity implements
		OnSwitchPageListener, OnLoginListener {

	/**
	 * Static, so the value outlives this activity instance. finish() resets it to null so the next
	 * visit starts without a prefilled number.
	 */
	private static String pendingPhone = null;

	/**
	 * Static mode read by LoginFragment through getMode(). onCreate forces it to password login
	 * when opening directly on the login page.
	 */
	private static int loginMode = LoginFragment.MODE_PASSWORD_LOGIN;
	/**
	 * 当前fragment标记
	 */
	private String currentFragmentTag;

	/**
	 * 注册fragment
	 */
	private RegisterFragment registerFragment;
	/**
	 * 登陆fragment
	 */
	private LoginFragment loginFragment;
	/**
	 * 存储fragment的集合
	 */
	private HashMap<String, UserBaseFragment> fragmentsByTag = new HashMap<String, UserBaseFragment>();

	private boolean isNewUser = false;

	public static void setMode(int loginMode) {
		LoginRegisterActivity.loginMode = loginMode;
	}

	/**
	 * Does nothing if the activity is destroyed or the requested page is already current.
	 * Otherwise it hides the current fragment and creates the target on first use. A new fragment
	 * gets this activity as both listeners and is added to container viewId. Finally the target is
	 * shown and the commit allows state loss, so a call after state was saved does not throw.
	 */
	private synchronized void switchFragment(int viewId, String tag,
			int startAnim, int endAnim) {
		if (hasBeenDestroyed() || tag.equals(currentFragmentTag)) {
			return;
		}
		Fragment currentFragment = fragmentsByTag.get(currentFragmentTag);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction trans = beginAnimatedTransaction(fragmentManager);
		trans.setCustomAnimations(startAnim, endAnim);
		if (currentFragment != null) {
			trans.hide(currentFragment);
		}
		UserBaseFragment fragment = fragmentsByTag.get(tag);
		if (fragment == null) {
			if ("login_fragment".equals(tag)) {
				fragment = loginFragment = new LoginFragment();
			} else if ("register_fragment".equals(tag)) {
				fragment = registerFragment = new RegisterFragment();
			}
			fragment.setOnSwitchPageListener(this);
			fragment.setOnLoginListener(this);
			trans.add(viewId, fragment);
			fragmentsByTag.put(tag, fragment);
		}
		trans.show(fragment);
		currentFragmentTag = tag;
		trans.commitAllowingStateLoss();
	}

	/** MODE_PASSWORD_LOGIN means show username and password **/
	public static int getMode() {
		return loginMode;
	}

	/** Set the pending phone number for register or login **/
	public static void setPendingPhone(String phone) {
		pendingPhone = phone;
	}

	public static String getPendingPhone() {
		return pendingPhone;
	}

	/**
	 * autoDismiss is turned off and the dialog cannot be cancelled, so it closes only through the
	 * two button listeners.
	 */
	private void showExitDialog() {
		if (hasBeenDestroyed()) {
			return;
		}
		dialog = new ObbelixDialog(this, getString(R.string.tips_exit_title),
				getString(R.string.tips_exit_hit), false);
		dialog.show();
		dialog.setCancelButtonVisible(true);
		dialog.setAutoDismiss(false);
		dialog.setCancelButtonText(getString(R.string.tips_exit_cancel));
		dialog.setConfirmButtonText(getString(R.string.tips_exit_ok));
		dialog.setCancelable(false);
		dialog.setConfirmButtonListener(new LoginExitConfirmListener(this));
		dialog.setCancelButtonListener(new LoginExitDismissListener(this));
	}

	protected FragmentTransaction beginAnimatedTransaction(
			FragmentManager fragmentManager) {
		FragmentTransaction trans = fragmentManager.beginTransaction();
		// The fade transition is set here, and switchFragment then adds its own custom animations
		// on top.
		trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		return trans;
	}

	/**
	 * 切换登录/注册
	 */
	@Override
	public void onSwitchPage() {
		// switchFragment must run before the target's flag is set, because it is what creates the
		// fragment on the first switch. The new page's fromOtherPage is the opposite of the old
		// page's. For example, leaving login with false makes register true, so back on register
		// returns to login instead of showing the exit dialog.
		if ("login_fragment".equals(currentFragmentTag)) {
			boolean isOpen = loginFragment.isFromOtherPage();
			switchFragment(R.id.register_fragment,
					"register_fragment", R.anim.push_down_in,
					R.anim.push_down_out);
			registerFragment.setFromOtherPage(!isOpen ? true : false);
		} else {
			boolean isOpen = registerFragment.isFromOtherPage();
			switchFragment(R.id.login_fragment,
					"login_fragment", R.anim.push_up_in, R.anim.push_up_out);
			loginFragment.setFromOtherPage(!isOpen ? true : false);
		}
	}

	/**
	 * 登陆成功
	 * 
	 * @param userProfile
	 * @param isNewUser
	 */
	public void onLoginSuccess(UserProfile userProfile, boolean isNewUser) {

		// The existing session profile is updated in place when there is one, so any of its fields
		// not copied below keep their values.
		UserProfile currentProfile = UserSession.getCurrentProfile();
		if (currentProfile == null) {
			currentProfile = new UserProfile();
		}
		currentProfile.setUid(userProfile.getUid());
		currentProfile.setUserName(userProfile.getUserName());
		currentProfile.setNickName(userProfile.getNickName());
		currentProfile.setPhoneNo(userProfile.getPhoneNo());
		currentProfile.setAvatar(userProfile.getAvatar());
		currentProfile.setGrade(userProfile.getGrade());
		currentProfile.setSchoolId(userProfile.getSchoolId());
		currentProfile.setSex(userProfile.getSex());
		currentProfile.setUserType(userProfile.getUserType());
		currentProfile.setClassName(userProfile.getClassName());

		currentProfile.setSignature(userProfile.getSignature());
		currentProfile.setEmail(userProfile.getEmail());

		currentProfile.setBirthDate(userProfile.getBirthDate());
		currentProfile.setRegisterTime(userProfile.getRegisterTime());
		UserSession.setCurrentProfile(currentProfile);
		// 清空cookie
		ImageLoader.getInstance(getApplicationContext()).clearCookies();
		// 保存上次登陆时间
		AppSettings.setLastLoginTime(System.currentTimeMillis());
		// Stores the secNum and scoreNum from the returned profile through AppSettings.
		AppSettings.recordInt2(userProfile.getSecNum());
		AppSettings.recordInt(userProfile.getScoreNum());
		/**
		 * 插入登录事件
		 */
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "1");
		EventLogger.logEvent(getApplicationContext(), "boot_migu", map);

		/**
		 * note:检查是否有未完成的采集，clip和Test上传
		 */
		Intent collectIntent = new Intent(LoginRegisterActivity.this,
				HeartBeatService.class);
		collectIntent.putExtra("task_type",
				"task_type_collect_all");
		startService(collectIntent);
		/**************clip****************************/
		Intent clipsIntent = new Intent(LoginRegisterActivity.this,
				HeartBeatService.class);
		clipsIntent.putExtra("task_type",
				"task_type_clips_all");
		startService(clipsIntent);
		/**************Test******************************/
		Intent testIntent = new Intent(LoginRegisterActivity.this,
				HeartBeatService.class);
		testIntent.putExtra("task_type",
				"task_type_test_all");
		startService(testIntent);

		// When an external feed id is stored, its pending upload task is rebuilt under the
		// logged-in user's id and saved back, and its feed detail is upserted again.
		String externalFeed = AppSettings.getExternalFeed();
		if(externalFeed != null){
			UploadImageTask clipTask = UploadTaskDao.getInstance().queryTask(externalFeed);
			if(clipTask != null){
				//新建任务
				UploadImageTask uploadTask = UploadUtil.createUploadTask(clipTask.getTaskId(), UserSession.getUserId(), clipTask.getImagePath(), ServerUrlHelper.getServerUrl("1000033"), clipTask.getParams());
				UploadTaskDao.getInstance().updateStatusForUser(externalFeed, uploadTask);
			}

			FeedDetail detail = FeedDetailDao.getInstance().findByFeedId(externalFeed);
			if(detail != null){
				FeedDetailDao.getInstance().upsert(externalFeed, detail);
			}
		}

		Intent intent = new Intent(LoginRegisterActivity.this,
				ObbelixMainActivity.class);
		// CLEAR_TOP removes activities above an existing ObbelixMainActivity instead of stacking
		// another.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Tells the main screen whether this login came from a new registration.
		intent.putExtra("new_user", isNewUser);
		startActivity(intent);
		this.finish();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		case 10001: {
			if (resultCode == RESULT_OK) {
				// An OK reply (request 10001) logs in again with the credentials kept in
				// UserSession: getStoredToken as username and getStoredSession as password.
				onLogin(UserSession.getStoredToken(), UserSession.getStoredSession(), this.isNewUser);
			}
		}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_register);
		String tag;
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			// fix_type defaults to 0 when absent, which opens the register page. Any other value
			// opens the login page in password mode.
			int fixType = intent.getIntExtra("fix_type", 0);
			if (fixType == 0) {
				// 注册Fragment
				tag = "register_fragment";
			} else {
				// 登录Fragment
				tag = "login_fragment";
				loginMode = LoginFragment.MODE_PASSWORD_LOGIN;
			}
			/**
			 * note:停止后台任务
			 */
			Intent hearbeatIntent = new Intent(LoginRegisterActivity.this,
					HeartBeatService.class);
			// The service is stopped only on a fresh start, not when the activity is recreated
			// from saved state.
			stopService(hearbeatIntent);
		} else {
			// Reads the tag written by onSaveInstanceState. A null or unknown tag falls through to
			// the login page below.
			tag = savedInstanceState.getString("SAVED_PAGE_INDEX");
		}
		if ("register_fragment".equals(tag)) {
			switchFragment(R.id.register_fragment,
					"register_fragment", R.anim.fragment_show,
					R.anim.fragment_hide);
		} else {
			switchFragment(R.id.login_fragment,
					"login_fragment", R.anim.fragment_show,
					R.anim.fragment_hide);
		}
	}

	/**
	 * 返回键退出处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean imeOpen = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// Back on the register page first returns from the code-entry step to the phone step.
			// It then goes back to login if register was reached from there, and otherwise asks to
			// exit. The login page behaves the same apart from the first step.
			if (registerFragment != null && registerFragment.isVisible()) {
				if (registerFragment.isVerifyCodeSent()) {
					registerFragment.showPhoneStep();
					return true;
				}
				imeOpen = registerFragment.isFromOtherPage();
				if (imeOpen) {
					onSwitchPage();
				} else {
					showExitDialog();
				}
				return true;
			} else if (loginFragment != null && loginFragment.isVisible()) {
				imeOpen = loginFragment.isFromOtherPage();
				if (imeOpen) {
					onSwitchPage();
				} else {
					showExitDialog();
				}
				return true;
			}
		}
		// Reached for every other key, and also for back when neither fragment is visible, since
		// the back case falls through.
		default: {
			return super.onKeyDown(keyCode, event);
		}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the current page tag so that onCreate can reopen the same page.
		outState.putString("SAVED_PAGE_INDEX", currentFragmentTag);
	}

	@Override
	public boolean supportsSkin() {
		return false;
	}

	@Override
	public void finish() {
		super.finish();
		pendingPhone = null;
	}

	@Override
	public void onLogin(String username, String password, boolean isNewUser) {
		String registrationId = UmengRegistrar.getRegistrationId(getApplicationContext());
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userName", username);
		// Only the encrypted password goes into the request. The plain one is handed to
		// LoginResponseListener along with the username and isNewUser. The reply arrives
		// asynchronously through that listener.
		map.put("password", AesCrypto.encryptSafely(password));
		map.put("androidDeviceToken", registrationId);
		ImageLoader imageLoader = ImageLoader
				.getInstance(getApplicationContext());
		BBObjectRequest request = new BBObjectRequest(
				ServerUrlHelper.getServerUrl("1000010"),
				map, UserProfile.class, new LoginResponseListener(this,
						username, password, isNewUser));
		imageLoader.addRequest(request);
	}

}
