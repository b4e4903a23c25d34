// Stand-in for the Baidu location client (com.baidu.location.LocationClient). While started it reports
// the Android LocationManager's last known location (GPS first when the option opens GPS, then the
// network provider) to the registered listeners on the main thread: once on start, on each
// requestLocation, and every scanSpan milliseconds. With no known location the report has type
// BDLocation.TypeNone. Coordinates are the device's own; no coordinate conversion is done.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = lastKnownLocation();
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                mainHandler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (!started) {
            started = true;
            scheduleReport();
        }
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(report);
    }

    /**
     * Asks for a report now; ignored unless started. A report already waiting is replaced, so a
     * start followed by a request gives one report.
     */
    public void requestLocation() {
        if (started) {
            scheduleReport();
        }
    }

    private void scheduleReport() {
        mainHandler.removeCallbacks(report);
        mainHandler.post(report);
    }

    private BDLocation lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            if (option.openGps) {
                Location gps = lastKnown(manager, LocationManager.GPS_PROVIDER);
                if (gps != null) {
                    return new BDLocation(BDLocation.TypeGpsLocation, gps.getLatitude(), gps.getLongitude());
                }
            }
            Location network = lastKnown(manager, LocationManager.NETWORK_PROVIDER);
            if (network != null) {
                return new BDLocation(BDLocation.TypeNetWorkLocation, network.getLatitude(), network.getLongitude());
            }
        }
        return new BDLocation();
    }

    private static Location lastKnown(LocationManager manager, String provider) {
        try {
            return manager.getLastKnownLocation(provider);
        } catch (SecurityException e) {
            // no location permission
        } catch (IllegalArgumentException e) {
            // provider not present on this device
        }
        return null;
    }
}
