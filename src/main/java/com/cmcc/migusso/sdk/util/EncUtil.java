package com.cmcc.migusso.sdk.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入校验：手机号（1开头11位）、邮箱、6位数字短信验证码
 */
public class EncUtil {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private static final Pattern VALID_CODE = Pattern.compile("^\\d{6}$");

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str) || str.trim().length() == 0;
    }

    public static boolean isRightPhoneNum(String str) {
        return str != null && PHONE.matcher(str).matches();
    }

    public static boolean isRightEmail(String str) {
        return str != null && EMAIL.matcher(str).matches();
    }

    public static boolean isRightValidCode(String str) {
        return str != null && VALID_CODE.matcher(str).matches();
    }
}
