package com.cmcc.migusso.sdk.auth;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 把认证服务返回的Bundle或结果码整理成交给应用的JSON：resultCode、resultString，以及token等结果项
 */
public class AuthnResult {

    /** 成功 */
    public static final int SUCCESS = 102000;

    /**
     * 结果码对应的说明，未知的结果码为空字符串
     */
    public static String getResultString(int resultCode) {
        switch (resultCode) {
            case 102000:
                return "成功";
            case 102001:
                return "连接认证服务失败";
            case 102002:
                return "未安装认证服务";
            case 102202:
                return "应用校验未通过";
            case 102203:
                return "输入参数错误";
            case 102204:
                return "正在处理中";
            default:
                return "";
        }
    }

    public static JSONObject getResult(int resultCode) {
        return getResult(resultCode, null);
    }

    /**
     * @param resultString 为null时使用结果码对应的说明
     */
    public static JSONObject getResult(int resultCode, String resultString) {
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", resultCode);
            result.put("resultString", resultString != null ? resultString : getResultString(resultCode));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 取token成功的结果：token、通行证号、用户名
     */
    public static JSONObject getResultForToken(Bundle data) {
        JSONObject result = getResult(data.getInt("resultCode"), data.getString("resultString"));
        try {
            result.put("token", data.getString("token"));
            result.put("passid", data.getString("passid"));
            result.put("username", data.getString("username"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 本机登录过的账号列表
     */
    public static JSONObject getUserList(Bundle data) {
        JSONObject result = getResult(data.getInt("resultCode"), data.getString("resultString"));
        ArrayList<String> users = data.getStringArrayList("userlist");
        try {
            result.put("userlist", new JSONArray(users == null ? new ArrayList<String>() : users));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 未安装认证服务时，带上最新认证服务安装包的地址
     */
    public static JSONObject callbackForUri(int resultCode, String uri) {
        JSONObject result = getResult(resultCode);
        try {
            result.put("uri", uri);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
