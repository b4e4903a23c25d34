/*
 * Static helpers used by the pay screens: formatSeconds turns a count of seconds into a minute
 * part and a seconds part, and isAppInstalled reports whether the PackageManager knows a package.
 */
package com.obbelix.bangbang.activity.pay;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppUtils {
    public static String formatSeconds(int timerSecond) {
        // Negative counts use their magnitude, so -90 formats like 90.
        timerSecond = timerSecond < 0 ? -timerSecond : timerSecond;
        // Minutes are not capped at an hour: 3725 gives min 62 and second 5.
        int min = timerSecond / 60;
        int second = timerSecond % 3600 % 60;
        StringBuffer timerStr = new StringBuffer();
        if (min > 0) {
            if (second == 0) {
                timerStr.append(min + "");
            } else {
                timerStr.append(min + "");
            }
        }
        if (second > 0) {
            timerStr.append(second + "");
        }
        if (min == 0 && second == 0) {
            timerStr.append("");
        }
        return timerStr.toString();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo;
        try {
            // Only NameNotFoundException is caught, and in that case false is returned.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        return packageInfo != null;
    }
}
