/*
 * Keeps the device's speed and coordinates current on a dedicated handler thread and passes
 * changes to one registered callback. Once the thread's looper is ready, it builds the polling
 * runnable, registers a location listener and a GPS status listener, then runs the first lookup.
 * After that, location events and a one-second repeating runnable both feed processLocation, which
 * falls back to the best last-known fix, and updateLocation, which stores speed in km/h and
 * coordinates, notifies on any change and reschedules the runnable. A status event with no
 * satellites resets the stored coordinates so the next fix counts as new.
 */
package com.velsatra.manager.carsignal;

import app.text.StringUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.velsatra.sdk.app.AbsBaseHandlerThread;
import com.velsatra.sdk.network.TordedexServerConnector;
import com.velsatra.sdk.proto.HeartbeatHandler;
import com.velsatra.support.AppUtils;
import com.velsatra.support.LogUtil;
import com.velsatra.ui.application.GlobalManager;

import java.util.Iterator;
import java.util.List;

/**
 * Reached through getInstance; each run of the public constructor starts another worker thread.
 */
public final class GPSManager {

    public static volatile GPSManager instance = null;

    public GpsStatus.Listener gpsStatusListener = null;
    public static Runnable updateRunnable = null;
    public LocationListener locationListener = null;
    public LocationManager locationManager = null;
    public AbsBaseHandlerThread workerThread = null;
    /**
     * Counts runs of the polling runnable, used only for periodic logging; wraps back to 1 after
     * passing 2000.
     */
    public static int tickCounter = 1;
    /**
     * Lookups in a row without a location; reset by the constructor and by each real fix in
     * updateLocation.
     */
    public static int retryCount = 0;
    /**
     * Last reported speed in whole km/h; a speed is reported only when its truncated value differs
     * from this.
     */
    public int recordSpeed = 3;
    public ILocationCallback callback = null;
    /**@brief 记录的车机当前的经纬度地址*/
    public double lastLongitude = 0;
    /**
     * Both coordinates start at 0, so the first real fix away from 0,0 counts as a change.
     */
    public double lastLatitude = 0;

    public static GPSManager getInstance() {
        if (instance == null) {
            synchronized (GPSManager.class) {
                if (instance == null) {
                    instance = new GPSManager();
                }
            }
        }
        return instance;
    }

    public interface ILocationCallback {
        void updateGpsInformation(float speed, double Longitude, double Lantitude);
    }

    /**
     * Replaces the single receiver; passing null stops delivery, since updateLocation checks for
     * null before calling it.
     */
    public void setLocationCallback(ILocationCallback innerCallback) {
        if (callback != innerCallback) {
            callback = innerCallback;
        }
    }

    public GPSManager() {
        retryCount = 0;
        locationManager = (LocationManager) GlobalManager.getContent().getSystemService(Context.LOCATION_SERVICE);
        // Setup runs in onLooperPrepared so the worker handler exists before anything is posted,
        // and the listener is registered from this thread, so its callbacks arrive on this looper.
        workerThread = new AbsBaseHandlerThread("GPSManager") {
            @Override
            public void onLooperPrepared() {
                super.onLooperPrepared();
                // Order matters: addGpsStatusListener needs the listener already built, and
                // requestLocation ends by posting updateRunnable, which must already exist.
                createUpdateRunnable();
                createGpsStatusListener();
                startLocationUpdates();
                locationManager.addGpsStatusListener(gpsStatusListener);
                requestLocation();
                LogUtil.i(TAG, "onLooper Prepared end");
            }

            @Override
            public boolean handlerSubMessage(Message msg) {
                return false;
            }
        };
        workerThread.start();
    }

    /**
     * Takes a fix or null and always ends by scheduling the next poll one second later; removing
     * any pending run first keeps a single poll queued.
     */
    public final void updateLocation(Location location) {

        workerThread.mWorkerHandler.removeCallbacks(updateRunnable);
        boolean bChange = false;
        if (location != null) {
            // getSpeed is metres per second, and multiplying by 3.6 gives km/h, which the cast
            // truncates: 2.5 m/s gives 9.0, stored as 9, and 0.2 m/s gives 0.
            int tempSpeed = (int) (location.getSpeed() * 3.6);
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();
            retryCount = 0;
            // Negative results are ignored; a speed change alone is enough to notify.
            if (tempSpeed >= 0 && recordSpeed != tempSpeed) {
                LogUtil.i("GPSManager", StringUtil.startBuilder("update location record speed:")
                                .append(recordSpeed)
                                .append(",temp speed:")
                                .append(tempSpeed)
                                .toString());
                recordSpeed = tempSpeed;
                bChange = true;
            }
            if ((longitude != lastLongitude)) { //if change
                lastLongitude = longitude;
                bChange = true;
                LogUtil.i("GPSManager", StringUtil.startBuilder("update Location mLastLongitude:")
                        .append(lastLongitude)
                        .toString());
            }
            if ((lastLatitude != latitude)) {//if change
                lastLatitude = latitude;
                bChange = true;
                LogUtil.i("GPSManager", StringUtil.startBuilder("update Location LastLatitude:")
                        .append(lastLatitude)
                        .toString());
            }
            LogUtil.i("GPSManager", StringUtil.buildIntMessage("update Location tempSpeed:", tempSpeed, ",recordSpeed:")
                    .append(recordSpeed)
                    .append(",bChange:")
                    .append(bChange)
                    .toString());
            // The callback gets the stored values, so an unchanged coordinate is passed along with
            // the one that changed.
            if (bChange && callback != null) {
                callback.updateGpsInformation(recordSpeed, lastLongitude, lastLatitude);
            }
        }

        // Also runs for a null location, so the poll continues after a miss.
        workerThread.mWorkerHandler.postDelayed(updateRunnable, 1000);
    }

    /**
     * Registers one listener that sends each fix, and the last known location of a newly enabled
     * provider, into processLocation.
     */
    public final void startLocationUpdates() {
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                processLocation(location);
            }

            @SuppressLint("MissingPermission")
            @Override
            public void onProviderEnabled(String provider) {
                StringUtil.logConcatStrings("onProviderEnabled provider:", provider, "GPSManager");
                Location location = locationManager.getLastKnownLocation(provider);
                processLocation(location);

            }

            @Override
            public void onProviderDisabled(String provider) {
                StringUtil.logConcatStrings("onProviderDisabled provider:", provider, "GPSManager");
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                switch (status) {
                    case LocationProvider.AVAILABLE:
                        LogUtil.i("GPSManager", "当前GPS状态为可见状态");
                        break;
                    case LocationProvider.OUT_OF_SERVICE:
                        LogUtil.i("GPSManager", "当前GPS状态为服务区外状态");
                        break;
                    case LocationProvider.TEMPORARILY_UNAVAILABLE:
                        LogUtil.i("GPSManager", "当前GPS状态为暂停服务状态");
                        break;
                }
            }
        };
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE); // 高精度
        criteria.setSpeedRequired(true); // 获取速度
        criteria.setCostAllowed(false); // 不允许产生费用
        criteria.setBearingRequired(false);// 不需要获取方位
        criteria.setAltitudeRequired(false);// 不需要获取海拔
        criteria.setPowerRequirement(Criteria.POWER_HIGH); // 高功耗
        // Only enabled providers are considered; when none matches, the GPS provider is used
        // anyway.
        String provider = locationManager.getBestProvider(criteria, true);
        if (TextUtils.isEmpty(provider))
            provider = LocationManager.GPS_PROVIDER; // 没有可用的提供者时默认使用GPS
        // Zero minimum time and distance ask for every update the provider produces.
        locationManager.requestLocationUpdates(provider, 0, 0, locationListener);
    }

    /**
     * With a null location, searches enabled providers for a cached fix. A fix found updates state
     * and, while the server connection is up, the heartbeat location; with none, the one-second
     * poll retries.
     */
    public final void processLocation(Location location) {
        if (location == null) { //当位置信息为空时，取可用服务中精度最高的最后已知位置，都没有时在所有可用服务上请求定位更新
            List<String> providers = locationManager.getProviders(true);
            Location bestLocation = null;
            for (String provider : providers) {
                Location l = locationManager.getLastKnownLocation(provider);
                if (l == null) {
                    continue;
                }

                // Lower getAccuracy means a tighter estimate, so the smallest value wins; for
                // example, 12 m beats 40 m.
                if (bestLocation == null ||l.getAccuracy() < bestLocation.getAccuracy()) {
                    bestLocation = l;
                }

            }
            // With no cached fix anywhere, listening starts on every enabled provider so a fix can
            // arrive later.
            if (bestLocation == null) {
                for (String provider : providers) {
                    locationManager.requestLocationUpdates(provider, 0, 0, locationListener);
                }
            }
            // Counts every null-input lookup, even one that finds a fix; updateLocation then sets
            // it back to 0.
            retryCount++;
            location = bestLocation;
        }

        if (location != null) {
            updateLocation(location);
            if (TordedexServerConnector.getInstance().IsConnected()) {
                // The handler fetched under key 30 is cast to HeartbeatHandler and given the same
                // longitude and latitude.
                HeartbeatHandler heartbeatHandler = (HeartbeatHandler) TordedexServerConnector.getInstance()
                        .getProtoHandler(30);
                heartbeatHandler.setLocation(location.getLongitude(), location.getLatitude());
            }
        } else {
            // Below five misses the poll is just rescheduled; from the fifth miss in a row,
            // updateLocation(null) reschedules it without touching stored values.
            if (retryCount < 5) {
                workerThread.mWorkerHandler.removeCallbacks(updateRunnable);
                workerThread.mWorkerHandler.postDelayed(updateRunnable, 1000);
            } else {
                updateLocation(null);
            }
        }
    }

    /**
     * Each run does a full lookup through requestLocation, which queues the next run, forming a
     * one-second loop.
     */
    public final void createUpdateRunnable() {
        updateRunnable = new Runnable() {
            @Override
            public void run() {
                requestLocation();
                tickCounter++;
                // Every fifth run also logs whether the GPS provider is enabled.
                if (0 == tickCounter % 5) {
                    LogUtil.i("GPSManager", StringUtil.startBuilder("running update speed handler sCounter:")
                            .append(tickCounter).append(",local permission:")
                            .append(((LocationManager) AppUtils.getApplicationContext().getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER))
                            .toString());
                }

                // After reaching 2001 the counter restarts at 1.
                if (tickCounter > 2000) {
                    tickCounter = 1;
                }
            }
        };
    }

    @SuppressLint("MissingPermission")
    public final void createGpsStatusListener() {
        // Only satellite-status events change stored values; the other events are only logged.
        gpsStatusListener = new GpsStatus.Listener() {
            @Override
            public void onGpsStatusChanged(int event) {
                switch (event) {

                    case GpsStatus.GPS_EVENT_FIRST_FIX: {
                        LogUtil.i("GPSManager", "GPS_EVENT_FIRST_FIX");
                        break;
                    }
                    case GpsStatus.GPS_EVENT_SATELLITE_STATUS: //卫星状态变化，没有搜到卫星时重置记录的经纬度
                    {
                        GpsStatus status = locationManager.getGpsStatus(null);
                        int maxSatellites = status.getMaxSatellites();

                        Iterator<GpsSatellite> it = status.getSatellites().iterator();
                        // Counts listed satellites, stopping once the count passes maxSatellites;
                        // below, only whether any were listed matters.
                        int count = 0;
                        //遍历卫星计算当前已经搜索到的卫星的数量
                        while (it.hasNext() && count <= maxSatellites) {
                            GpsSatellite s = it.next();
                            ++count;
                        }
                        if (count <= 0) {
                            StringUtil.logConcatInt("init gps status count:", count, "GPSManager");
                            // 100 and 190 lie outside the valid latitude and longitude ranges, so
                            // the next real fix always differs and triggers the callback.
                            lastLatitude = 100;
                            lastLongitude = 190;
                        }
                        break;
                    }
                    case GpsStatus.GPS_EVENT_STARTED: {
                        LogUtil.i("GPSManager", "GPS_EVENT_STARTED");
                        break;
                    }

                    case GpsStatus.GPS_EVENT_STOPPED: {
                        LogUtil.i("GPSManager", "GPS_EVENT_STOPPED");
                        break;
                    }
                }
            }
        };
    }

    /**
     * Request location updates
     */
    @SuppressLint("MissingPermission")
    public final void requestLocation() {
        // Same as a null location event: searches cached fixes and keeps the one-second poll
        // going.
        processLocation(null);
    }
}
