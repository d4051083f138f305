/*
 * Receiver for system dialog dismissal and connectivity changes. A home-key reason clears
 * SystemUtils.sPairAppInfo, sets isTouchHome and posts "EventBus_HideNow_Home" on the default
 * EventBus. A connectivity broadcast is reduced to a network type code and passed to every
 * registered INetChangeListener. The static flags are held per class, not per receiver instance.
 */
package com.velsatra.ui.broadcast;

import app.text.StringUtil;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.velsatra.model.control.NetworkStateCtrl;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;
import com.velsatra.ui.application.GlobalManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeReceiver extends BootBroadcastReceiver {
    public static final String TAG = "HomeReceiver";
    public static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    public static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    public static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    /**
     * Becomes true on a home-key press; nothing here ever resets it.
     */
    public static boolean isTouchHome = false;
    public static boolean restartRecorder = false;
    public static boolean sAutoStart = false;
    public static int sDVRDialog;
    public static boolean sProhibitFullScreen = false;
    public static boolean sBorderBlur;
    public static int sBVSV;
    public static int mShowDialog = 0;
    public static boolean sStreamMode = false;
    public static boolean sLRSwitchState;
    public static boolean displayWindow = false;

    /**
     * Listeners are called in registration order. A listener added twice is notified twice, and
     * unregisterNetwork removes only one copy.
     */
    public List<NetworkStateCtrl.INetChangeListener> mChangeCBList = new ArrayList<NetworkStateCtrl.INetChangeListener>();


    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) return;
        String _Action = intent.getAction();

        LogUtil.i(TAG,StringUtil.buildThreeStrings("onReceive function start action:",_Action,",isTouchHome:").append(isTouchHome).toString());

        switch (_Action) {
            case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                handleCloseSystemDialogs(intent);
                break;
            case ConnectivityManager.CONNECTIVITY_ACTION:
                // The service is fetched from the application context rather than the context
                // passed to onReceive.
                ConnectivityManager connectivityManager = (ConnectivityManager) GlobalManager.getContent().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // reported state: 2 = wifi, 1 = mobile, 0 = none
                if(networkInfo != null && networkInfo.isConnected()) {
                    // Wi-Fi takes priority; any connected type other than Wi-Fi or mobile reports
                    // 0, the same as no connection.
                    reportState(networkInfo.getType() == ConnectivityManager.TYPE_WIFI ? 2 : networkInfo.getType() == ConnectivityManager.TYPE_MOBILE ? 1 : 0);
                } else {
                    reportState(0);
                }
                break;
            default:
                break;
        }
    }

    private void handleCloseSystemDialogs(Intent intent) {
        String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);

        if(TextUtils.isEmpty(reason)) return;

        LogUtil.i(TAG,"handleCloseSystemDialogs.reason:"+reason);

        // Only the home-key reason acts; a recent-apps reason or any other reason only produces
        // the log lines.
        switch (reason) {
            case SYSTEM_DIALOG_REASON_HOME_KEY:
                SystemUtils.sPairAppInfo = null;
                isTouchHome = true;
                EventBus.getDefault().post("EventBus_HideNow_Home");
                break;
        }

        StringUtil.logBuilderBoolean(StringUtil.startBuilder("handleCloseSystemDialogs.end.isTouchHome:"), isTouchHome, TAG);
    }

    /**
     * Listeners run synchronously on the thread that called onReceive.
     */
    private void reportState(int netType) {
        if(!mChangeCBList.isEmpty()) {
            for(NetworkStateCtrl.INetChangeListener listener: mChangeCBList) {
                listener.onChangeListener(netType);
            }
        }
    }

    public void clearRegister() {
        mChangeCBList.clear();
    }

    public void registerNetwork(NetworkStateCtrl.INetChangeListener _Listener) {
        mChangeCBList.add(_Listener);
    }

    public void unregisterNetwork(NetworkStateCtrl.INetChangeListener _Listener) {
        mChangeCBList.remove(_Listener);
    }
}
