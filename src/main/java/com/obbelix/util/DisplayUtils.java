/*
 * Reads screen width, height and density from the default display's DisplayMetrics, and the status
 * bar height through reflection on an internal dimension class.
 */
package com.obbelix.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtils {

	/**
	 * Each call fills a fresh DisplayMetrics; the width and height are pixels in the current
	 * orientation.
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
		
	}

	public static float getScreenDensity(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		// Density is the dp-to-pixel scale: at 2.0, 10dp is 20 pixels.
		return outMetrics.density;
	}

	/**
	 * Reads the status_bar_height field of com.android.internal.R$dimen by reflection to get a
	 * resource id, then converts that id to pixels. Any failure, such as a missing class or field,
	 * is printed and gives -1, so callers must handle -1.
	 */
	public static int getStatusBarHeight(final Context context) {
		int result = -1;
		try {
			Class localClass = Class.forName("com.android.internal.R$dimen");
			Object localObject = localClass.newInstance();
			int i = Integer.parseInt(localClass.getField("status_bar_height")
					.get(localObject).toString());
			result = context.getResources().getDimensionPixelSize(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
