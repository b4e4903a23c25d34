/*
 * Fetches remote configuration and passes each reply to its own listener class, which reads
 * appContext from this manager and writes the values into app settings. loadConfig queues four
 * requests on the shared ImageLoader: a key list for script, live description, server list and
 * live-cancel settings; live parameters; live control settings; and the month and period URLs. The
 * requests are only queued here, so results arrive later and in no fixed order. Boot pictures are
 * downloaded through cacheImage.
 */
package com.obbelix.bangbang.utils;

import android.content.Context;

import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.model.ConfigParamList;
import com.obbelix.bangbang.model.LiveControlConfig;
import com.obbelix.bangbang.model.LiveParamsBean;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigManager {
    /**
     * When built through getInstance this holds the application context, so the singleton keeps no
     * activity alive; the public constructor stores whatever context it is given.
     */
    Context appContext;
    /**
     * These keys are package-visible so that the listener classes match reply entries against the
     * same strings.
     */
    static String BOOT_PIC_PREFIX = "bootPic_";
    static String BIRTH_BOOT_PIC_PREFIX = "birth_bootPic_";
    static String KEY_IS_OPEN_LIVE_DESC = "isOpenLiveDesc";
    static String KEY_LIVE_DESC_URL = "liveDescUrl";
    static String KEY_SERVER_LIST = "serverList";
    static String KEY_LIVE_CANCEL_FEEDBACK = "liveCancelFeedBack";
    static String KEY_MONTH_URL = "monthUrl";
    static String KEY_PERIODS_URL = "periodsUrl";
    private static ConfigManager instance = null;

    public static interface ConfigCallback {
        public void onSuccess();

        public void onFailure();
    }

    public ConfigManager(Context context) {
        this.appContext = context;
    }

    /**
     * Creates the instance on the first call; later calls ignore their context argument and return
     * that first instance.
     */
    public static ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * keys is a JSON array string of config names, sent as the request parameter "keys"; the reply
     * is parsed as ConfigParamList and handled by ConfigParamsListener.
     */
    private void fetchConfigByKeys(String keys) {
        Map<String, String> configParamMap = new HashMap<String, String>();
        configParamMap.put("keys", keys);
        BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(
                "1000092"), configParamMap, ConfigParamList.class,
                new ConfigParamsListener(this));
        final ImageLoader networkManager = ImageLoader.getInstance(appContext);
        networkManager.addRequest(request);
    }
    /**
     * 缓存网络返回的图片数据
     *
     * @param cacheKey
     * @param url
     */
    void cacheImage(String cacheKey, String url) {
        final ImageLoader networkManager = ImageLoader.getInstance(appContext);
        networkManager.loadBitmap(url, cacheKey, new CoverImageListener(this, url, cacheKey));
    }

    private void fetchLiveParams() {
        BBObjectRequest request = new BBObjectRequest(
                ServerUrlHelper.getServerUrl("1000121"), new HashMap<String, String>(), LiveParamsBean.class, new LiveParamsListener(this));
        final ImageLoader networkManager = ImageLoader.getInstance(appContext);
        networkManager.addRequest(request);
    }

    private void fetchLiveControlConfig() {
        BBObjectRequest request = new BBObjectRequest(
                ServerUrlHelper.getAlternateServerKey(), 0, new HashMap<String, String>(), LiveControlConfig.class, new LiveControlListener(this));
        final ImageLoader networkManager = ImageLoader.getInstance(appContext);
        networkManager.addRequest(request);
    }

    /**
     * If turning the key list into JSON fails, only the key-list request is skipped; the live
     * parameter, live control and URL requests are still queued. The boot picture keys are not in
     * this list, but ConfigParamsListener still handles them if the server returns them.
     */
    public void loadConfig() {
        List<String> itemIdList = new ArrayList<String>();
        itemIdList.add("script");
        itemIdList.add(KEY_IS_OPEN_LIVE_DESC);
        itemIdList.add(KEY_LIVE_DESC_URL);
        itemIdList.add(KEY_SERVER_LIST);
        itemIdList.add(KEY_LIVE_CANCEL_FEEDBACK);
        try {
            String serverParam = GsonHelper.getInstance().toJson(itemIdList);
            fetchConfigByKeys(serverParam);
        } catch (Exception e) {
            e.printStackTrace();

        }
        fetchLiveParams();
        fetchLiveControlConfig();
        loadConfigUrls();

    }

    public void loadConfigUrls(final ConfigCallback callback) {
        List<String> itemIdList = new ArrayList<String>();
        itemIdList.add(KEY_MONTH_URL);
        itemIdList.add(KEY_PERIODS_URL);
        try {
            String serverParam = GsonHelper.getInstance().toJson(itemIdList);
            fetchConfigUrl(serverParam, callback);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Unlike fetchConfigByKeys, this sends the keys under the parameter name "key" and hands the
     * reply to ConfigUrlListener, which reports to callback when one is given.
     */
    public void fetchConfigUrl(String keys, final ConfigCallback callback) {
        Map<String, String> configParamMap = new HashMap<String, String>();
        configParamMap.put("key", keys);
        BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(
                "1000134"), configParamMap, ConfigParamList.class,
                new ConfigUrlListener(this, callback));
        final ImageLoader networkManager = ImageLoader.getInstance(appContext);
        networkManager.addRequest(request);
    }

    /**
     * Same as loadConfigUrls(callback) with no callback, so completion is not reported to anyone.
     */
    public void loadConfigUrls() {
        loadConfigUrls(null);
    }
}
