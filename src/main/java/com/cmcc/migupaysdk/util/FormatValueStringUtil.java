package com.cmcc.migupaysdk.util;

import java.text.DecimalFormat;

/**
 * @Description: 金额和咪咕币数量的显示格式，千位加逗号
 */
public class FormatValueStringUtil {

    public static String fomatLongString(Long value) {
        return new DecimalFormat("#,##0").format(value == null ? 0 : value);
    }

    public static String fomatIntString(int value) {
        return new DecimalFormat("#,##0").format(value);
    }

    /** 保留两位小数，如1234.5显示为1,234.50 */
    public static String fomatDoubleString(double value) {
        return new DecimalFormat("#,##0.00").format(value);
    }
}
