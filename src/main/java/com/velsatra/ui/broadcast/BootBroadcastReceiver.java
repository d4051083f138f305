/*
 * Receiver that only logs the incoming action together with the current time in DATA_16 format. It
 * also offers a static check of whether the ACC signal is currently on.
 */
package com.velsatra.ui.broadcast;

import app.text.StringUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velsatra.tordedex.carsignal.EnumConstants;
import com.velsatra.manager.carsignal.AccSignalManager;
import com.velsatra.support.DateFormatHelper;
import com.velsatra.support.LogUtil;

public class BootBroadcastReceiver extends BroadcastReceiver implements IBootBroadcast{
    public final String TAG = "BootBroadcastReceiver";

    public static boolean getAccState() {
        // Compares with STATE_ON via equals, so any other state, including null, counts as off.
        return  EnumConstants.CarSignalState.STATE_ON.equals(AccSignalManager.getInstance().getState());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.i(TAG, StringUtil.startBuilder("onReceive:").append(intent.getAction()).append(",Timer:").append(DateFormatHelper.getDateForTimes(System.currentTimeMillis(), DateFormatHelper.DateFormat.DATA_16)).toString());
    }
}
