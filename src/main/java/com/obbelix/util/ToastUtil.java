package com.obbelix.util;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.apache.commons.io.FileUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Toasts and small device helpers shared by the whole app.
 */
public class ToastUtil {

	/**
	 * Clicks closer together than this count as one.
	 */
	private static final long FAST_CLICK_MILLIS = 500;

	private static Toast toast;

	private static long lastClickTime;

	/**
	 * One toast at a time: a new text replaces the one shown.
	 */
	private static void makeToast(Context context, CharSequence text, int duration) {
		Context appContext = context.getApplicationContext();
		if (toast != null) {
			toast.cancel();
		}
		View view = LayoutInflater.from(appContext).inflate(
				ResourceIds.Layout.view_comm_toast, null);
		((TextView) view.findViewById(ResourceIds.Id.toast_text)).setText(text);
		toast = new Toast(appContext);
		toast.setView(view);
		toast.setDuration(duration);
		toast.show();
	}

	public static void showToast(Context context, String text) {
		makeToast(context, text, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, int resId) {
		makeToast(context, context.getString(resId), Toast.LENGTH_SHORT);
	}

	/**
	 * @param duration Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1)
	 */
	public static void showToast(Context context, int resId, int duration) {
		makeToast(context, context.getString(resId), duration);
	}

	public static void showLongToast(Context context, String text) {
		makeToast(context, text, Toast.LENGTH_LONG);
	}

	/**
	 * Hides the toast now shown, if any.
	 */
	public static void cancel(Context context) {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}

	/**
	 * A string of the app's resources, read through the application.
	 */
	public static String getString(int resId) {
		return BaseApplication.getInstance().getString(resId);
	}

	/**
	 * The name of the process this code runs in, or null when the system does not list it.
	 */
	public static String getProcessName(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			int pid = android.os.Process.myPid();
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		}
		return null;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	/**
	 * Maker, model and system version, for event logs.
	 */
	public static String getDeviceInfo() {
		return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE
				+ " (" + Build.VERSION.SDK_INT + ")";
	}

	/**
	 * Screen density as a level: 1 ldpi, 2 mdpi, 3 hdpi, 4 xhdpi, 5 xxhdpi and above.
	 */
	public static int getSizeLevel(Context context) {
		int dpi = context.getResources().getDisplayMetrics().densityDpi;
		if (dpi <= 120) {
			return 1;
		} else if (dpi <= 160) {
			return 2;
		} else if (dpi <= 240) {
			return 3;
		} else if (dpi <= 320) {
			return 4;
		}
		return 5;
	}

	public static int dip2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/**
	 * True when the last call was less than FAST_CLICK_MILLIS ago; every call counts as a click.
	 */
	public static synchronized boolean isFastDoubleClick() {
		long now = SystemClock.elapsedRealtime();
		long last = lastClickTime;
		lastClickTime = now;
		return last != 0 && now - last < FAST_CLICK_MILLIS;
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * The system camera, told to write its picture to the given path.
	 */
	public static Intent getCameraIntent(Context context, String path) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		return intent;
	}

	/**
	 * Labels of the installed apps that are not part of the system; null when the list cannot be
	 * read.
	 */
	public static ArrayList<String> getInstalledAppNames(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			List<PackageInfo> packages = pm.getInstalledPackages(0);
			ArrayList<String> names = new ArrayList<String>();
			for (PackageInfo info : packages) {
				ApplicationInfo app = info.applicationInfo;
				if (app != null && (app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
					names.add(app.loadLabel(pm).toString());
				}
			}
			return names;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Asks the launcher whether it holds a shortcut with this title.
	 */
	public static boolean hasShortcut(Context context, String title) {
		ContentResolver resolver = context.getContentResolver();
		Uri uri = Uri.parse("content://com.android.launcher2.settings/favorites?notify=true");
		Cursor cursor = null;
		try {
			cursor = resolver.query(uri, new String[]{"title"}, "title=?",
					new String[]{title}, null);
			return cursor != null && cursor.getCount() > 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Asks the launcher for a home-screen shortcut that starts this app. Sent as a system
	 * broadcast, through the application context.
	 */
	public static void addShortcut(Context context, String title, int iconResId) {
		Context appContext = context.getApplicationContext();
		Intent launch = appContext.getPackageManager().getLaunchIntentForPackage(
				appContext.getPackageName());
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(appContext, iconResId));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		appContext.sendBroadcast(shortcut);
	}

	/**
	 * Opens this app's page in a market app; shows noMarketText when no market is installed.
	 */
	public static void openMarket(Context context, String noMarketText) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + context.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			showToast(context, noMarketText);
		}
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @return 0 when the copy succeeded, -1 otherwise
	 */
	public static int copyFile(String from, String to) {
		try {
			FileUtils.copyFile(new File(from), new File(to));
			return 0;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
	}
}
