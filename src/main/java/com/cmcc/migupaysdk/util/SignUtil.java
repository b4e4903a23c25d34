package com.cmcc.migupaysdk.util;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 报文的签名、验签和解析。签名为参数按名字排序后以key=value&...&key=签名密钥拼接的MD5（小写十六进制），
 * sign本身和空值不参与签名
 */
public class SignUtil {

    /**
     * 计算签名
     *
     * @param params 参数
     * @param key    签名密钥
     */
    public static String getSignverify(Map<String, String> params, String key) {
        List<String> names = new ArrayList<String>(params.keySet());
        Collections.sort(names);
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            String value = params.get(name);
            if ("sign".equals(name) || value == null || value.length() == 0) {
                continue;
            }
            sb.append(name).append('=').append(value).append('&');
        }
        sb.append("key=").append(key);
        return md5(sb.toString());
    }

    /**
     * 验签：应答中的sign须与按其余参数计算的签名一致
     */
    public static boolean verify(Map<String, String> params, String key) {
        String sign = params.get("sign");
        return sign != null && sign.equalsIgnoreCase(getSignverify(params, key));
    }

    /**
     * 把参数拼成表单格式：key=value&key=value，值经过URL编码
     */
    public static String getHttpFormatParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                sb.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    /**
     * 解析应答XML，每个只含文本的元素成为一项
     */
    public static Map<String, String> parseXml(String xml) throws XmlPullParserException, IOException {
        HashMap<String, String> map = new HashMap<String, String>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        String name = null;
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                name = parser.getName();
            } else if (eventType == XmlPullParser.TEXT && name != null && !parser.isWhitespace()) {
                map.put(name, parser.getText());
            } else if (eventType == XmlPullParser.END_TAG) {
                name = null;
            }
            eventType = parser.next();
        }
        return map;
    }

    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
