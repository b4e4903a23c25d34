/*
 * Runs the app's start-up once the process is created. onCreate loads the mgpbase native library,
 * then compares the signing certificate digest with two accepted values and ends the process on a
 * mismatch; only then does startUp run. In the main process, startUp initialises native code and
 * crash logging and moves old credentials into UserSession. It then starts a skin session and sets
 * up data sync, push and analytics, and last of all calls autoLogin. loginWithCredentials queues a
 * login request whose reply goes to UserLoginListener. forceLogout sends the user back to
 * ObbelixMainActivity. Other processes only set up push.
 */
package com.obbelix.bangbang;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.CookieSyncManager;

import com.belvolia.util.NativeLoader;
import com.belvolia.util.SignatureUtil;
import com.migu.sdk.api.MiguSdk;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.obbelix.bangbang.activity.main.ObbelixMainActivity;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.common.CrashLogger;
import com.obbelix.bangbang.common.SharedPrefs;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.UserProfile;
import com.obbelix.bangbang.push.UmengPushIntentService;
import com.obbelix.bangbang.skin.DataSyncManager;
import com.obbelix.bangbang.skin.SkinManager;
import com.obbelix.bangbang.utils.AesCrypto;
import com.obbelix.util.AppInfo;
import com.obbelix.util.BaseApplication;

import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class BangbangApplication extends BaseApplication {

	/**
	 * Casts the instance that BaseApplication.onCreate stores, which is set only in the main
	 * process, so this returns null in other processes and before onCreate has run.
	 */
	public static BangbangApplication getBangbangApp() {
		return (BangbangApplication) instance;
	}

	/**
	 * Builds a form holding the user name, the ticket as AesCrypto.encryptSafely returns it, and
	 * the push registration id. It queues the form as a BBObjectRequest to the URL that
	 * ServerUrlHelper gives for code "1000010", with UserProfile.class as the expected type. The
	 * call returns at once; the outcome only reaches the new UserLoginListener later.
	 */
	public static void loginWithCredentials(String usrToken,
											String usrTicket) {
		String androidDeviceToken = UmengRegistrar
				.getRegistrationId(getBangbangApp());
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("userName", usrToken);
		maps.put("password", AesCrypto.encryptSafely(usrTicket));
		maps.put("androidDeviceToken", androidDeviceToken);
		BBObjectRequest request = new BBObjectRequest(
				ServerUrlHelper.getServerUrl("1000010"), maps,
				UserProfile.class, new UserLoginListener());
		ImageLoader.getInstance(getBangbangApp()).addRequest(request);
	}

	/**
	 * 自动登陆
	 */
	public static void autoLogin() {
		boolean isValid = UserSession.isSessionValid();
		long loginTime = AppSettings.getLastLoginTime();
		// Sends a login only when the session is valid and a last login time has been recorded (-1
		// means none); if either stored value is null, nothing is sent.
		if (isValid && loginTime != -1) {
			String usrToken = UserSession.getStoredToken();
			String usrTicket = UserSession.getStoredSession();
			if (usrToken != null && usrTicket != null) {
				loginWithCredentials(usrToken, usrTicket);
			}
		}
	}

	/**
	 * Logs the user out without their action (user_logout_initiative false). If the main activity
	 * is running, a local broadcast tells it; otherwise the activity is started with user_logout
	 * set. FLAG_ACTIVITY_NEW_TASK is needed there because the start comes from the application
	 * context.
	 */
	public static void forceLogout() {
		if (ObbelixMainActivity.isRunning) {
			Intent intent = new Intent(
					"com.obbelix.bangbang.broadcast.user_not_login");
			intent.putExtra("user_logout_initiative", false);
			LocalBroadcastManager.getInstance(getBangbangApp())
					.sendBroadcast(intent);
		} else {
			Intent intent = new Intent(getBangbangApp(),
					ObbelixMainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("user_logout", true);
			intent.putExtra("user_logout_initiative", false);
			getBangbangApp().startActivity(intent);
		}
	}

	/**
	 * Upper-cases the MD5 digest of the app signature so it can be compared with the two
	 * upper-case hex constants; any other signing key returns false.
	 */
	private boolean verifySignature() {
		String digest = SignatureUtil.digest(
				SignatureUtil.getSign(BangbangApplication.this), "MD5")
				.toUpperCase();

		return digest.equals("AAA224F4C8A3567941A6F4ACAE0B2C93")
				|| digest.equals("7456F65E98B49AFB201FB0F14EF6842F");
	}

	/**
	 * Sets the channel on the push agent before enabling it and registers UmengPushIntentService
	 * as its intent service class; startUp calls this in every process.
	 */
	private void initPush() {
		final PushAgent mPushAgent = PushAgent.getInstance(this);
		String channel = AppInfo.getChannel(this.getApplicationContext());
		mPushAgent.setMessageChannel(channel);
		mPushAgent.setDebugMode(false);
		mPushAgent.onAppStart();
		mPushAgent.enable();
		mPushAgent.setPushIntentServiceClass(UmengPushIntentService.class);

	}

	/**
	 * 取得SharedPrefs
	 */
	public SharedPreferences getSharedPrefs(String name) {
		// Mode 0 is Context.MODE_PRIVATE.
		return getSharedPreferences(name, 0);
	}

	public Context getAppContext() {
		return this.getApplicationContext();
	}

	/**
	 * Lets the Migu SDK exit first, catching Error as well as Exception so that a missing or
	 * failing SDK does not block the exit. It then tells MobclickAgent the process is ending
	 * before killing background processes and this process.
	 */
	public void exitApp() {
		try {
			MiguSdk.exitApp();
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		MobclickAgent.onKillProcess(this);
		ActivityManager am = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		am.killBackgroundProcesses(this.getPackageName());
		// 杀掉该应用进程
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public boolean isDebuggable() {
		return false;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		// A load failure, including UnsatisfiedLinkError, is only printed, so start-up goes on
		// without the library.
		try {
			System.loadLibrary("mgpbase");
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A signature mismatch exits with status -1 before startUp, so none of the later
		// initialisation happens.
		if (!verifySignature()) {
			System.exit(-1);
			return;
		}
		startUp();
	}

	/**
	 * The start-up that follows the signature check.
	 */
	protected void startUp() {
		if (isMainProcess()) {
			NativeLoader.init();

			CrashLogger.init(this);

			// move old plain credentials into the session store
			final String userTokenOld = SharedPrefs.getString2(
					"user_prefs", "user_login_username", null);

			// Each old value is copied into UserSession and then overwritten with null, so the
			// move happens at most once; later launches read null and skip it.
			if (userTokenOld != null) {
				UserSession.saveToken(userTokenOld);
				SharedPrefs.putString("user_prefs",
						"user_login_username", null);
			}
			final String userTicketOld = SharedPrefs.getString2(
					"user_prefs", "user_login_password", null);

			if (userTicketOld != null) {
				UserSession.saveTicket(userTicketOld);
				SharedPrefs.putString("user_prefs",
						"user_login_password", null);

			}

			String skinName = SkinManager.getInstance(getApplicationContext())
					.getCurrentSkin();

			// With a stored skin name, a session starts whose listener unregisters itself on
			// failure; without one, the listener is cleared directly.
			if (skinName != null) {
				SkinManager.getInstance(getApplicationContext()).startSession(
						skinName, new StartupLoginCallback(this));
			} else {
				SkinManager.getInstance(getApplicationContext())
						.setSessionListener(null);
			}

			DataSyncManager.init(getApplicationContext(), null);

			// The stored HTTP DNS host is handed to ServerUrlHelper before autoLogin builds its
			// request URL at the end of this branch.
			ServerUrlHelper.setCachedHost(AppSettings.getHttpDnsServer());
			initPush();
			AnalyticsConfig.setChannel(AppInfo
					.getChannel(getApplicationContext()));
			// Cookies are synced only when a profile is already stored from an earlier login.
			if (UserSession.getCurrentProfile() != null) {
				ImageLoader.getInstance(getApplicationContext()).syncCookies();
			}
			CookieSyncManager.createInstance(this);
			autoLogin();
		} else {
			// Processes other than the main one set up push and nothing else.
			initPush();
		}
	}
}
