package com.cmcc.migupaysdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @Description: 各界面共用的参数，保存在SharedPreferences中：服务器域名、账号名及类型（1手机号，3邮箱）、
 * 从支付界面进入充值时的初始咪咕币数
 */
public class GlobalParamsUtil {

    private static final String PREFS_NAME = "migupaysdk_params";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setUrlHost(Context context, String urlHost) {
        prefs(context).edit().putString("urlHost", urlHost).commit();
    }

    public static String getUrlHost(Context context) {
        return prefs(context).getString("urlHost", null);
    }

    public static void setAccountName(Context context, String accountName) {
        prefs(context).edit().putString("accountName", accountName).commit();
    }

    public static String getAccountName(Context context) {
        return prefs(context).getString("accountName", null);
    }

    public static void setAccountType(Context context, int accountType) {
        prefs(context).edit().putInt("accountType", accountType).commit();
    }

    public static int getAccountType(Context context) {
        return prefs(context).getInt("accountType", 1);
    }

    public static void setIsFirstFromPayToCharge(Context context, boolean isFirst) {
        prefs(context).edit().putBoolean("isFirstFromPayToCharge", isFirst).commit();
    }

    public static boolean getIsFirstFromPayToCharge(Context context) {
        return prefs(context).getBoolean("isFirstFromPayToCharge", false);
    }

    public static void setPayInitMigu(Context context, long migu) {
        prefs(context).edit().putLong("payInitMigu", migu).commit();
    }

    public static long getPayInitMigu(Context context) {
        return prefs(context).getLong("payInitMigu", 0);
    }
}
