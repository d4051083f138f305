package com.velsatra.model.control;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velsatra.support.AppUtils;

/**
 * State of the device's active network, and the listener HomeReceiver tells about changes.
 */
public class NetworkStateCtrl {

    /**
     * netType as HomeReceiver reports it: 2 wifi, 1 mobile, 0 none.
     */
    public interface INetChangeListener {
        void onChangeListener(int netType);
    }

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) AppUtils.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    /**
     * True when there is an active network that is available (it may still be connecting).
     */
    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    /**
     * True when the active network is connected and can pass data.
     */
    public static boolean isNetworkConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
