/*
 * Formats millisecond timestamps as labels relative to an estimate of server time. setServerTime
 * records a server clock reading together with the local clock at that moment, and
 * currentServerTime adds their difference to the current local time. Each formatter compares the
 * target against that estimate to decide how much of the date to show.
 */
package com.obbelix.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    public static final String TAG = TimeUtils.class.getSimpleName();

    /**
     * Both fields start at the same instant, so the offset is 0 until setServerTime is called.
     */
    private static long serverTimeMillis = System.currentTimeMillis();
    private static long localTimeMillis = System.currentTimeMillis();

    public static long currentServerTime() {
        long now = System.currentTimeMillis();
        // Example: setServerTime(5000) while the local clock reads 3000 stores an offset of 2000,
        // so a later local time of 4000 reports 6000.
        return now + (serverTimeMillis - localTimeMillis);
    }

    /**
     * @param time unit: millisecond
     * */
    public static String formatDateTime(Context context, long time) {
        Calendar cdrNow = Calendar.getInstance(Locale.CHINA);
        cdrNow.setTimeInMillis(currentServerTime());
        Calendar cdrTo = Calendar.getInstance(Locale.CHINA);
        cdrTo.setTimeInMillis(time);

        String dateTime = "";

        // Uses three tiers: the same day gives the today string plus HH:mm, another day in the
        // same year drops the year, and other years show the full date. A timestamp from yesterday
        // therefore uses the MM-dd branch.
        if (cdrTo.get(Calendar.YEAR) == cdrNow.get(Calendar.YEAR)
                && cdrTo.get(Calendar.DAY_OF_YEAR) == cdrNow.get(Calendar.DAY_OF_YEAR)) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            dateTime = context.getString(ResourceIds.Strings.today) + " " + sdf.format(new Date(time));
        } else {
            SimpleDateFormat sdf;
            if (cdrTo.get(Calendar.YEAR) == cdrNow.get(Calendar.YEAR)) {
                sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
            } else {
                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            }
            dateTime = sdf.format(new Date(time));
        }

        return dateTime;
    }

    public static void setServerTime(long time) {
        serverTimeMillis = time;
        localTimeMillis = System.currentTimeMillis();
    }

    /**
     * @param time unit: millisecond
     * */
    public static String formatDate(Context context, long time) {
        Calendar cdrNow = Calendar.getInstance(Locale.CHINA);
        cdrNow.setTimeInMillis(currentServerTime());
        Calendar cdrTo = Calendar.getInstance(Locale.CHINA);
        cdrTo.setTimeInMillis(time);

        String timeFormat;
        // Uses the same three tiers as formatDateTime but without the time of day.
        if (cdrTo.get(Calendar.YEAR) == cdrNow.get(Calendar.YEAR)
                && cdrTo.get(Calendar.DAY_OF_YEAR) == cdrNow.get(Calendar.DAY_OF_YEAR)) {
            timeFormat = context.getString(ResourceIds.Strings.today);
        } else {
            SimpleDateFormat sdf;
            if (cdrTo.get(Calendar.YEAR) == cdrNow.get(Calendar.YEAR)) {
                sdf = new SimpleDateFormat("MM\u6708dd\u65e5", Locale.getDefault());
            } else {
                sdf = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5", Locale.getDefault());
            }
            timeFormat = sdf.format(new Date(time));
        }

        return timeFormat;
    }

    /**
     * @param time unit: millisecond
     * */
    public static String formatMonth(Context context, long time) {
        Calendar cdrNow = Calendar.getInstance(Locale.CHINA);
        cdrNow.setTimeInMillis(currentServerTime());
        Calendar cdrTo = Calendar.getInstance(Locale.CHINA);
        cdrTo.setTimeInMillis(time);

        String timeFormat;
        SimpleDateFormat sdf;
        // Only the year is compared here, so the label includes the year only when it differs from
        // the current server year.
        if (cdrTo.get(Calendar.YEAR) == cdrNow.get(Calendar.YEAR)) {
            sdf = new SimpleDateFormat("MM\u6708", Locale.getDefault());
        } else {
            sdf = new SimpleDateFormat("yyyy\u5e74MM\u6708", Locale.getDefault());
        }
        timeFormat = sdf.format(new Date(time));

        return timeFormat;
    }

}
