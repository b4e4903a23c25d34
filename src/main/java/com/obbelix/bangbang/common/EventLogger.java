/*
 * Posts analytics events to the server as BBObject requests queued on the shared ImageLoader. Each
 * public method picks a URL, replaces a null parameter map with an empty one, and hands off to
 * sendEvent. sendEvent adds location, the user id and an optional event id, then queues the
 * request with a listener that ignores the reply. A map passed in by the caller is modified in
 * place.
 */
package com.obbelix.bangbang.common;

import android.content.Context;

import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.BBLocation;
import com.obbelix.bangbang.model.BBObject;

import java.util.HashMap;
import java.util.Map;

public class EventLogger {
    private static void sendEvent(Context context, String url, String eventId, Map<String, String> params) {
        // Location fields are added only when the caller did not supply both coordinates. If
        // either is missing, the stored location overwrites province, city and both coordinates;
        // when no location is stored, none of them is added.
        if (!params.containsKey("latitude") || !params.containsKey("longitude")) {
            BBLocation location = AppSettings.getLocation(context);
            if (location != null) {
                params.put("province",
                        (location.getProvince() == null) ? "" : location.getProvince());
                params.put("city", (location.getCity() == null) ? "" : location.getCity());
                params.put("latitude", String.valueOf(location.getLatitude()));
                params.put("longitude", String.valueOf(location.getLongitude()));
            }
        }
        // The uid comes from UserSession.getUserId, which yields "" when no user is stored.
        params.put("uid", UserSession.getUserId());

        // logEvent passes a null eventId, so its requests carry no eventId parameter.
        if (eventId != null) params.put("eventId", eventId);

        BBObjectRequest request = new BBObjectRequest(url,
                params, BBObject.class, new EmptyResponseListener());
        ImageLoader.getInstance(context).addRequest(request);
    }

    public static void logEvent(Context context, String url, Map<String, String> params) {
        if (params == null) params = new HashMap<String, String>();
        // The url argument is appended directly to the primary host, with no separator added.
        String reqUrl = ServerUrlHelper.getPrimaryHost() + url;
        sendEvent(context, reqUrl, null, params);
    }

    public static void logUserAction(Context context, String eventId, Map<String, String> params) {
        if (params == null) params = new HashMap<String, String>();
        String reqUrl = ServerUrlHelper.getPrimaryHost() + "userAction";
        sendEvent(context, reqUrl, eventId, params);
    }

    public static void logEventByPath(Context context, String eventId, Map<String, String> params) {
        if (params == null) params = new HashMap<String, String>();
        String url = ServerUrlHelper.signPath("");
        sendEvent(context, url, eventId, params);
    }
}
