package com.cmcc.migupaysdk.util;

import java.util.Map;

/**
 * @Description: 参数类转为请求XML，根元素为xml，每个不为null的字段一个元素
 */
public class XmlConvert {

    public static String BeanToXml(Object bean) {
        return BeanToXml(bean, null);
    }

    /**
     * @param sign 不为null时追加sign元素
     */
    public static String BeanToXml(Object bean, String sign) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><xml>");
        for (Map.Entry<String, String> entry : BeanConvert.toMap(bean).entrySet()) {
            append(sb, entry.getKey(), entry.getValue());
        }
        if (sign != null) {
            append(sb, "sign", sign);
        }
        return sb.append("</xml>").toString();
    }

    private static void append(StringBuilder sb, String name, String value) {
        sb.append('<').append(name).append('>');
        sb.append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        sb.append("</").append(name).append('>');
    }
}
