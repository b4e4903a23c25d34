// Stand-in for the obfuscated upload SDK's token maker (com.a.c.e). The token is
// "accessKey:signature:policy": the policy (deadline, the url the stored file is reported to, its
// host and the form reported) is JSON in URL-safe base64, signed with HMAC-SHA1 of the secret key.
package com.a.c;

import android.util.Base64;

import org.json.JSONObject;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class e {

    public static String a(long deadline, String callbackBody, String callbackUrl, String callbackHost,
            String accessKey, String secretKey) {
        try {
            JSONObject policy = new JSONObject();
            policy.put("deadline", deadline);
            policy.put("callbackUrl", callbackUrl);
            policy.put("callbackHost", callbackHost);
            policy.put("callbackBody", callbackBody);
            String encodedPolicy = Base64.encodeToString(policy.toString().getBytes("UTF-8"),
                    Base64.URL_SAFE | Base64.NO_WRAP);
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey.getBytes("UTF-8"), "HmacSHA1"));
            String signature = Base64.encodeToString(mac.doFinal(encodedPolicy.getBytes("UTF-8")),
                    Base64.URL_SAFE | Base64.NO_WRAP);
            return accessKey + ":" + signature + ":" + encodedPolicy;
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }
}
