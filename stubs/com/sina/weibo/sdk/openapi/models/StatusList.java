// Stand-in for the Weibo SDK's status list model (com.sina.weibo.sdk.openapi.models.StatusList):
// parses a {"statuses": [...], "total_number": n} response.
package com.sina.weibo.sdk.openapi.models;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class StatusList {
    public ArrayList<JSONObject> statusList;
    public int total_number;

    /**
     * Returns null for empty or malformed JSON.
     */
    public static StatusList parse(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            StatusList statuses = new StatusList();
            statuses.total_number = json.optInt("total_number");
            statuses.statusList = new ArrayList<JSONObject>();
            JSONArray array = json.optJSONArray("statuses");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject status = array.optJSONObject(i);
                    if (status != null) {
                        statuses.statusList.add(status);
                    }
                }
            }
            return statuses;
        } catch (JSONException e) {
            return null;
        }
    }
}
