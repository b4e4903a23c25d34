/*
 * Wraps one shared Baidu LocationClient and turns its fixes into BBLocation results for queued
 * callers. requestLocation queues a callback, starts the client if needed and asks for a fix.
 * onReceiveLocation builds a BBLocation from a GPS or network fix and saves it through
 * AppSettings, or else falls back to the location saved earlier. It hands that value to every
 * queued callback and stops the client once the queue is empty.
 */
package com.obbelix.bangbang.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.model.BBLocation;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 负责百度地图定位
 */
public class BaiduLocationManager implements BDLocationListener {
    private final static String TAG = BaiduLocationManager.class.getSimpleName();
    private static BaiduLocationManager instance;
    private static Object lock = new Object();
    private static Context appContext;
    public LocationClient locationClient = null;
    /**
     * Callbacks waiting for the next fix; the concurrent queue lets requestLocation add while
     * onReceiveLocation drains without extra locking.
     */
    private Queue<LocationCallback> pendingCallbacks;

    private BaiduLocationManager(Context context) {
        locationClient = new LocationClient(context.getApplicationContext());
        locationClient.registerLocationListener(this);
        pendingCallbacks = new ConcurrentLinkedQueue<BaiduLocationManager.LocationCallback>();
        // 设置定位参数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);
        // 返回的定位结果是百度经纬度
        option.setCoorType("bd09ll");
        // 设置发起定位请求的间隔时间为600秒
        option.setScanSpan(600 * 1000);
        // 返回的定位结果包含地址信息
        option.setIsNeedAddress(true);
        option.setIgnoreKillProcess(false);
        locationClient.setLocOption(option);
    }

    /**
     * 获取LocationManager的实例对象。
     */
    public static BaiduLocationManager getInstance(Context context) {
        // Double-checked creation under lock; only the first caller's context is used, and later
        // calls return the same instance whatever context they pass.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new BaiduLocationManager(context);
                    appContext = context.getApplicationContext();
                }
            }
        }
        return instance;
    }

    /**
     * 开始定位。
     */
    private void startLocating() {
        if (!locationClient.isStarted()) {
            locationClient.start();
        }
    }

    /**
     * 没有等待的回调时停止定位。
     */
    public void stopIfIdle() {
        if (locationClient.isStarted() && pendingCallbacks.isEmpty()) {
            locationClient.stop();
        }
    }

    public void requestLocation(LocationCallback callback) {
        // The callback is queued before the request, so the result that answers it finds it
        // waiting; ConcurrentLinkedQueue rejects null, so callback must be non-null.
        pendingCallbacks.add(callback);
        startLocating();
        locationClient.requestLocation();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        BBLocation bbLoc = null;

        if (location != null) {
            int locType = location.getLocType();
            // Only GPS and network fixes produce a new location; any other type, or a null
            // location, leaves bbLoc null so the saved one is used below.
            if (locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation) {
                bbLoc = new BBLocation();
                // When the province text contains 市, every 市 is stripped from province and city
                // alike; otherwise both are copied unchanged, including null.
                if (location.getProvince() != null && location.getProvince().contains("市")) {
                    bbLoc.setProvince(location.getProvince().replace("市", ""));// 省
                    if (location.getCity() != null) {
                        bbLoc.setCity(location.getCity().replace("市", "")); // 市
                    }
                } else {
                    bbLoc.setProvince(location.getProvince());// 省
                    bbLoc.setCity(location.getCity()); // 市
                }
                bbLoc.setAddress(location.getAddrStr()); // 地址
                bbLoc.setCityCode(location.getCityCode());// 城市码
                bbLoc.setDistrict(location.getDistrict()); // 区
                bbLoc.setLatitude(location.getLatitude());// 纬度
                bbLoc.setLongitude(location.getLongitude()); // 经度
                bbLoc.setStreet(location.getStreet());// 路名
                bbLoc.setStreetNumber(location.getStreetNumber());

                AppSettings.saveLocation(appContext, bbLoc);
            }
        }

        if (!pendingCallbacks.isEmpty()) {
            if (bbLoc == null) {
                // The fallback is read once, and the same object goes to every waiting callback.
                bbLoc = AppSettings.getLocation(appContext);
            }
            while (!pendingCallbacks.isEmpty()) {
                LocationCallback throwCallback = pendingCallbacks.poll();
                if (throwCallback != null) {
                    throwCallback.onLocationReceived(bbLoc);
                }
            }
        }

        // Stops the client only if no callback was queued in the meantime.
        stopIfIdle();
    }

    public static interface LocationCallback {
        public void onLocationReceived(BBLocation l);
    }
}
