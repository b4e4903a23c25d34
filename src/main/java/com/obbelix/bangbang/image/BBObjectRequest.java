/*
 * A Volley request that sends a parameter map plus a set of client fields, turns the response body
 * into a BBObject of a class the caller picks, and maps network failures to localized messages.
 * Each constructor writes the same client fields into the map, and o() later returns that map.
 * When a response comes back, a(j) stores the server time, rewrites the fields named by the
 * class's EncryptedFields annotation through decryptAnnotatedFields, and parses the result with
 * Gson. It forces a logout on status code 2 or 20. Only the five-argument constructor sets a file
 * entry, which b() returns.
 */
package com.obbelix.bangbang.image;

import android.os.Build;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.j;
import com.android.volley.n;
import com.android.volley.toolbox.g;
import com.cmread.xueba.R;
import com.google.gson.JsonParseException;
import com.obbelix.annotation.EncryptedFields;
import com.obbelix.util.AppInfo;
import com.obbelix.util.ToastUtil;
import com.obbelix.util.StringUtils;
import com.obbelix.util.TimeUtils;
import com.obbelix.bangbang.BangbangApplication;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.ShareConfig;
import com.obbelix.bangbang.model.BBObject;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BBObjectRequest extends com.android.volley.Request<BBObject> {

    /**
     * When the caller passes a map, this is that same map, so the client fields are written into
     * the caller's map too; o() returns it.
     */
    private Map<String, String> headers;

    /**
     * Gson parses the body into this class, and it is also checked for the EncryptedFields
     * annotation; the parse result is cast to BBObject, so this must be a BBObject subtype.
     */
    private Class responseClass;

    /**
     * Only the constructor that takes a file entry sets this; the other constructors leave it
     * null.
     */
    private Request.a fileEntry;

    @Override
    protected VolleyError a(VolleyError volleyError) {
        // The most specific checks come first. UnknownHostException and ConnectTimeoutException
        // are both IOExceptions, so testing IOException first would give them the generic message
        // instead of the network one.
        Throwable cause = volleyError.getCause();
        if (cause instanceof org.apache.http.conn.ConnectTimeoutException) {
            return new VolleyError(ToastUtil.getString(R.string.error_network), cause);
        }
        if (cause instanceof UnknownHostException) {
            return new VolleyError(ToastUtil.getString(R.string.error_network), cause);
        }
        if (cause instanceof IOException) {
            return new VolleyError(ToastUtil.getString(R.string.error_obbelix), cause);
        }
        // Any other cause, including no cause, is left to the parent class.
        return super.a(volleyError);
    }

    /**
     * The caller chooses the method code. A null map is replaced by a new one before the client
     * fields are added.
     */
    public BBObjectRequest(String str, int i, Map<String, String> map, Class cls, n.a aVar) {
        super(i, str, aVar);
        if (map == null) {
            map = new HashMap<>();
        }
        final BangbangApplication application = BangbangApplication.getBangbangApp();
        // These puts overwrite any keys of the same name, so a caller cannot override these client
        // fields through the map.
        map.put("version", String.valueOf(AppInfo.getVersionCode(application)));
        map.put("platform", "0");
        map.put("appType", ShareConfig.shareTypeImage);
        map.put("channel", AppInfo.getChannel(application));
        map.put("deviceId", ServerUrlHelper.getSessionKey());
        map.put("model", ToastUtil.getModel());
        map.put("", Build.VERSION.RELEASE);
        this.headers = map;
        this.responseClass = cls;
    }

    public BBObjectRequest(String str, HashMap<String, String> map, Request.a fileEntry,
            Class cls, n.a<BBObject> aVar) {
        // The method code is fixed at 4 and the file entry is kept for b(); the client fields are
        // the same as in the other constructors.
        super(4, str, aVar);
        if (map == null) {
            map = new HashMap<>();
        }
        BangbangApplication application = BangbangApplication.getBangbangApp();
        map.put("version", String.valueOf(AppInfo.getVersionCode(application)));
        map.put("platform", "0");
        map.put("appType", ShareConfig.shareTypeImage);
        map.put("channel", AppInfo.getChannel(application));
        map.put("deviceId", ServerUrlHelper.getSessionKey());
        map.put("model", ToastUtil.getModel());
        map.put("", Build.VERSION.RELEASE);
        this.headers = map;
        this.fileEntry = fileEntry;
        this.responseClass = cls;
    }

    public BBObjectRequest(String str, Class cls, n.a aVar) {
        // This delegates to the four-argument constructor below, so the request uses method code
        // 1.
        this(str, new HashMap<>(), cls, aVar);
    }

    public BBObjectRequest(String str, Map<String, String> map, Class cls, n.a aVar) {
        // The method code is fixed at 1. The client fields here match the other two constructors,
        // so a change to one list needs the same change in all three.
        super(1, str, aVar);
        if (map == null) {
            map = new HashMap<>();
        }
        BangbangApplication application = BangbangApplication.getBangbangApp();
        map.put("version", String.valueOf(AppInfo.getVersionCode(application)));
        map.put("platform", "0");
        map.put("appType", ShareConfig.shareTypeImage);
        map.put("channel", AppInfo.getChannel(application));
        map.put("deviceId", ServerUrlHelper.getSessionKey());
        map.put("model", ToastUtil.getModel());
        map.put("", Build.VERSION.RELEASE);
        this.headers = map;
        this.responseClass = cls;
    }

    // Decodes the JSON fields listed in the response class's annotation.
    private String decryptAnnotatedFields(Class aClass, String str) throws Exception {
        // Without the annotation, or with a null field list, the body is returned unchanged.
        // Otherwise the body must be a JSON object, or new JSONObject throws, and a(j) turns that
        // into a ParseError.
        if (aClass.isAnnotationPresent(EncryptedFields.class)) {
            EncryptedFields annotation = (EncryptedFields) aClass.getAnnotation(EncryptedFields.class);
            String[] encryptedFields = annotation.fields();
            if (encryptedFields != null) {
                boolean[] veriftFields = annotation.asString();
                JSONObject jsonObject = new JSONObject(str);
                int i = 0;
                while (i < encryptedFields.length) {
                    String encryptedField = encryptedFields[i];
                    // A missing or empty value is skipped and left as it is in the object.
                    String optString = jsonObject.optString(encryptedField);
                    if (!StringUtils.isEmpty(optString)) {
                        try {
                            // The value's bytes are passed along with the current server time in
                            // seconds, that is milliseconds divided by 1000. If this call throws,
                            // the exception is swallowed and the original string is kept.
                            byte[] encryptBytesTimestamped = ServerUrlHelper
                                    .encryptBytesTimestamped(TimeUtils.currentServerTime() / 1000L,
                                            optString.getBytes());
                            optString = new String(encryptBytesTimestamped);
                        } catch (Exception e) {
                            e.toString();
                        }
                        // asString is matched to fields by index. With fields {data, extra} and
                        // asString {true}, data is stored back as a plain string. extra lies past
                        // the end of asString, so JSONTokener parses it, and a text like {"a":1}
                        // becomes a nested object rather than a string.
                        if (veriftFields != null && i < veriftFields.length && veriftFields[i]) {
                            jsonObject.put(encryptedField, optString);
                        } else {
                            jsonObject.put(encryptedField, new JSONTokener(optString).nextValue());
                        }
                    }
                    i++;
                }
                // The fields are rewritten in place on the object, then the whole object is
                // serialized again for Gson.
                str = jsonObject.toString();
            }
        }
        return str;
    }

    @Override
    protected n<BBObject> a(j networkResponse) {
        n response;
        try {
            BBObject bbObject = null;
            // With no body there is no time update, no rewrite and no parse, and a null BBObject
            // is passed on.
            if (networkResponse.b != null) {
                // A nonzero value taken from the response's c field is stored through
                // TimeUtils.setServerTime. This happens before decryptAnnotatedFields reads
                // TimeUtils.currentServerTime.
                long headerServerTimeMillis = g.a(networkResponse.c);
                if (headerServerTimeMillis != 0) {
                    TimeUtils.setServerTime(headerServerTimeMillis);
                }
                // The second argument to new String is the charset name used to decode the body
                // bytes, and it comes from the same c field.
                String decrypted = decryptAnnotatedFields(responseClass, new String(
                        networkResponse.b, g.b(networkResponse.c)));
                // If the rewrite leaves an empty body, Gson is not called and bbObject stays null.
                if (decrypted != null && !"".equals(decrypted)) {
                    bbObject = (BBObject) GsonHelper.getInstance().fromJson(decrypted, responseClass);
                }
                BangbangApplication application = BangbangApplication.getBangbangApp();
                // Logout happens only when the object parsed, its status code is 2 or 20, and the
                // application instance exists. The parsed object is still returned after the
                // logout.
                if (!(bbObject == null || (bbObject.getStatusCode() != 2 && bbObject.getStatusCode() != 20) || application == null)) {
                    BangbangApplication.forceLogout();
                }
            }
            response = n.a(bbObject, g.a(networkResponse));
        } catch (JsonParseException e) {
            e.printStackTrace();
            ParseError parseError = new ParseError(
                    ToastUtil.getString(R.string.error_response_data));
            response = n.a(parseError);
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
            ParseError parseError = new ParseError(ToastUtil.getString(R.string.error_obbelix));
            response = n.a(parseError);
        } catch (Exception e3) {
            e3.printStackTrace();
            ParseError parseError = new ParseError(ToastUtil.getString(R.string.error_obbelix));
            response = n.a(parseError);
        }
        return response;
    }

    @Override
    public void a(BBObject bbObject) {
        f_3.a(bbObject);
    }

    @Override
    public Request.a b() {
        return this.fileEntry;
    }

    @Override
    public Map<String, String> j() throws AuthFailureError {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("Accept-Encoding", "gzip");
        hashMap.put("Connection", "Keep-Alive");
        return hashMap;
    }

    @Override
    public Map<String, String> o() throws AuthFailureError {
        return this.headers;
    }

    @Override
    public byte[] r() throws AuthFailureError {
        return super.r();
    }
}
