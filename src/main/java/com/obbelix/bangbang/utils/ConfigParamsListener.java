/*
 * Applies the reply to the key-list config request to local settings. a(BBObject) ignores null or
 * unsuccessful replies and replies without a parameter map. Otherwise it walks each key/value
 * pair. Boot picture URLs trigger a fresh download when they differ from the stored URL, and the
 * script, live description, server list and live-cancel values go into AppSettings or SharedPrefs.
 * a(VolleyError) shows the error message as a toast.
 */
package com.obbelix.bangbang.utils;

import android.util.Base64;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.common.SharedPrefs;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.ConfigParamList;
import com.obbelix.util.ToastUtil;

import java.util.Map;

class ConfigParamsListener implements com.android.volley.n.a<BBObject> {
    final ConfigManager manager;

    ConfigParamsListener(ConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(BBObject response) {

        if (response == null || !response.isSuccess()) {

            return;
        }

        ConfigParamList configParamList = (ConfigParamList) response;
        if (configParamList == null) {
            return;
        }

        Map<String, String> map = configParamList.getParams();
        if (map == null) {
            return;
        }
        // Keys missing from the map leave their current settings untouched, and keys that match no
        // branch are ignored.
        for (Map.Entry<String, String> entryItem : map.entrySet()) {
            //开机图
            if (ConfigManager.BOOT_PIC_PREFIX.equals(entryItem.getKey())) {
                String url = entryItem.getValue();
                //本地保存的url
                String localUrl = SharedPrefs.getString2("common_prefs",
                        "cover_image_url", null);

                //如果网络的url和本地保存的不等则重新缓存图片
                if (url != null && !url.equals(localUrl)) {
                    // Dropping the old cached image first means the new download replaces it. The
                    // stored URL is written only after that download completes, in
                    // CoverImageListener. So a failed download leaves the old URL stored, and the
                    // next config reply starts the download again.
                    ImageLoader networkManager = ImageLoader.getInstance(manager.appContext);
                    networkManager.removeCache("cover_image_key");
                    manager.cacheImage("cover_image_key", url);
                }
            }else if (ConfigManager.BIRTH_BOOT_PIC_PREFIX.equals(entryItem.getKey())) {
                String url = entryItem.getValue();
                //本地保存的url
                String localUrl = SharedPrefs.getString2("common_prefs",
                        "birth_cover_image_url", null);

                //如果网络的url和本地保存的不等则重新缓存图片
                if (url != null && !url.equals(localUrl)) {
                    ImageLoader networkManager = ImageLoader.getInstance(manager.appContext);
                    networkManager.removeCache("birth_cover_image_key");
                    manager.cacheImage("birth_cover_image_key", url);
                }
            }else if ("script".equals(entryItem.getKey())) {
                AppSettings.setScriptParam(entryItem.getValue());
            } else if (ConfigManager.KEY_IS_OPEN_LIVE_DESC.equals(entryItem.getKey())) {
                // Only the exact string "1" turns the flag on; "0", "true", null or any other
                // value turns it off.
                AppSettings.setLiveAnswerDesc("1".equals(entryItem.getValue()));
            } else if (ConfigManager.KEY_LIVE_DESC_URL.equals(entryItem.getKey())) {
                AppSettings.setLiveAnswerUrl(entryItem.getValue());
            } else if (ConfigManager.KEY_SERVER_LIST.equals(entryItem.getKey())) {
                // The server list is encrypted by ServerUrlHelper.encryptString and then
                // Base64-encoded before it is stored under "image_server_list"; a null value
                // leaves the stored list as it was.
                if(entryItem.getValue() != null){
                    String key = Base64
                            .encodeToString(
                                    ServerUrlHelper.encryptString(entryItem
                                            .getValue().toString()),
                                    Base64.DEFAULT);
                    SharedPrefs.putString("common_prefs",
                            "image_server_list", key);
                }
            } else if (ConfigManager.KEY_LIVE_CANCEL_FEEDBACK.equals(entryItem.getKey())) {
                // Stored as the int 1 when the value is "1", and 0 for anything else, null
                // included.
                AppSettings.setLiveCancelFeedBack("1".equals(entryItem.getValue()) ? 1 : 0);
            }
        }
    }
    @Override
    public void a(VolleyError error) {
        ToastUtil.showToast(manager.appContext, error.getMessage());
    }

    @Override
    public void a() {

    }
}
