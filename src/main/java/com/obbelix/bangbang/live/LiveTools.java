/*
 * Static helpers for the live classroom: the volume ratio of a stream, a device-info JSON string,
 * and image upload. Uploads go from uploadImages or uploadPages to background tasks, and each
 * image goes through uploadImage, which signs the parameters and posts a BBObjectRequest through
 * postUpload. The response listener reports 0 or -1 to a RetryUploadCallback, which calls
 * uploadImage again on -1.
 */
package com.obbelix.bangbang.live;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.android.volley.Request;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.LiveImgUploadResult;
import com.obbelix.util.AppInfo;
import com.obbelix.util.StringUtils;
import com.obbelix.util.ToastUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveTools {

    /**
     * 获取一定流类型的音量比率
     * @param context
     * @param streamType 流类型{@link StreamType#STREAM_MUSIC}指媒体系统音流,
     * {@link StreamType#STREAM_VOICE_CALL}指导语音通话流
     *
     * @return 比率值 currentVolume/maxVolume
     */
    public static float getStreamVolumeRatio(Context context, StreamType streamType) {
        // The ratio stays 0 when the context or the AudioManager is null, or when streamType
        // matches neither constant.
        float ratio = 0.0F;
        if (context == null) {
            return ratio;
        } else {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                if (StreamType.STREAM_MUSIC.compareTo(streamType) == 0) {
                    // Both volumes are held as floats before the division, so 7 out of 15 gives
                    // about 0.467 instead of integer 0.
                    float maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    float currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                    ratio = currentVolume/maxVolume;
                } else if (StreamType.STREAM_VOICE_CALL.compareTo(streamType) == 0) {
                    float maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
                    float currentVolume = am.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                    ratio = currentVolume/maxVolume;
                }
            }
        }

        return ratio;
    }

    /**
     * 构建设备信息json格式参数
     */
    public static String buildDeviceInfoJson(Context context) {
        // These are the same device fields BBObjectRequest adds. A JSONException keeps whatever
        // fields were added before it, and the string is still returned.
        JSONObject param = new JSONObject();
        try {
            param.put("deviceId", ServerUrlHelper.getSessionKey());
            param.put("model", ToastUtil.getModel());
            param.put("", Build.VERSION.RELEASE);
            param.put("version", String.valueOf(AppInfo.getVersionCode(context)));
        } catch (JSONException e) {
          e.printStackTrace();
        }
        return param.toString();
    }

    /**
     * 上传图片
     *
     * @param roomId 课程id
     * @param images 图片路径列表
     */
    public static void uploadImages(Context context, String roomId, List<String> images) {
        new UploadImagesTask(images, context, roomId).execute();
    }

    /**
     * 逐页上传
     *
     * @param roomId 课程id
     * @param pages 课程页
     */
    public static void uploadPages(Context context, String roomId, List<String> pages,ResultCallback callback) {
        new UploadPagesTask(pages, context, roomId,callback).execute();
    }

    public interface ResultCallback {
        void onResult(Object ... result);
    }

    private static void postUpload(Context context, HashMap<String, String> params, Request.a mEntity,
            String str, UploadCallback uploadCallback) {
        // The image path from uploadImage arrives here as str and becomes the listener's first
        // argument, which the listener passes to UploadService.moveToCache.
        String buildServerUrl = ServerUrlHelper.getImageServerUrl("", -1);
        // This uses the file-entry constructor, so the request carries mEntity and the response is
        // parsed as LiveImgUploadResult, the type UploadResponseListener casts to.
        BBObjectRequest bBObjectRequest = new BBObjectRequest(buildServerUrl, params, mEntity, LiveImgUploadResult.class, 
                new UploadResponseListener(str, uploadCallback));
        ImageLoader.getInstance(context).addRequest(bBObjectRequest);
    }

    static void uploadImage(Context context, String roomId, String imagePath, int num, int retryCount) {
        // retryCount limits the attempts. The first call passes 0 and its callback carries 1. A
        // failure retries with 1 and a callback carrying 2. A second failure calls in with 2, and
        // nothing is sent, so each image gets at most two attempts.
        if (roomId != null && imagePath != null && retryCount < 2) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("orderId", roomId);
            params.put("", String.valueOf(num));
            // The keys are sorted and joined as key=value pairs with & between them: a=1 and b=2
            // give a=1&b=2, and the last pair gets no trailing &.
            Object[] keySet = params.keySet().toArray();
            Arrays.sort(keySet);
            StringBuffer stringBuffer = new StringBuffer();
            int length = keySet.length - 1;
            for (int i = 0; i < keySet.length; i++) {
                stringBuffer.append(keySet[i]).append("=").append(params.get(keySet[i]));
                if (i < length) {
                    stringBuffer.append("&");
                }
            }
            String str2 = UserSession.getUserId();
            // The signed text covers only the keys present before this line, so token and uid are
            // not part of it.
            params.put("token", com.au.util.a.digest256(stringBuffer.toString()));
            params.put("uid", str2);
            Request.a mEntity = null;
            // If the path is empty, missing or not a regular file, mEntity stays null and the
            // request is still posted without a file.
            if (StringUtils.isNotEmpty(imagePath)) {
                File file = new File(imagePath);
                if (file.exists() && file.isFile()) {
                    mEntity = new Request.a("file", imagePath, "image/jpeg", null);
                }
            }
            postUpload(context, params, mEntity, imagePath, new RetryUploadCallback(context, roomId, imagePath, num, retryCount + 1));
        }
    }


    public enum StreamType{
        STREAM_MUSIC,
        //手机通话
        STREAM_VOICE_CALL,
    }

    interface UploadCallback {
        /**
         * UploadResponseListener passes 0 on success, and -1 on a failed status or a network
         * error.
         */
        void onResult(int resultCode);
    }
}
