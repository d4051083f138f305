/*
 * Routes CAN-bus voice broadcasts to a single IVoiceCanBusSignal listener. Each action in
 * BROADCAST_CAN_ACTIONS has a case that passes the integer extra under KEY_STATE to one listener
 * method. The backsight action and the forbid action both end in onForbidState. Nothing is
 * dispatched while no listener is registered.
 */
package com.velsatra.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velsatra.support.LogUtil;

public class CanBusBroadcastReceiver extends BroadcastReceiver {
    public static final String TAG = "CanBusBroadcastReceiver";

    public static final String CANBUS_ACC_STATE = "Voice_Acc_State";
    public static final String CANBUS_REVERSE_STATE = "Voice_Reverse_State";
    public static final String CANBUS_LRREVERSE_STATE = "Voice_LRReverse_State";
    public static final String CANBUS_CAMERA_STATE = "Voice_Camera_State";
    public static final String CANBUS_FORBID_STATE = "Voice_Forbid_State";
    public static final String CANBUS_SPEED_STATE = "Voice_Speed_State";
    public static final String ACTION_BACKSIGHT = "xy.image.wideAngle.or.backSight";
    /**
     * Lists the same seven actions that onReceive handles, for use when building an intent filter.
     */
    public static final String[] BROADCAST_CAN_ACTIONS = new String[]{CANBUS_ACC_STATE, CANBUS_REVERSE_STATE, CANBUS_LRREVERSE_STATE, CANBUS_CAMERA_STATE, CANBUS_FORBID_STATE, CANBUS_SPEED_STATE, ACTION_BACKSIGHT};

    public static final String KEY_STATE = "Signal_State";
    public IVoiceCanBusSignal mBroadcastSignal = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) return;
        String action = intent.getAction();
        // A missing extra arrives as -1, and that value is still passed to the listener.
        int state = intent.getIntExtra(KEY_STATE, -1);
        LogUtil.i(TAG,"on Receive action:"+action+",state:"+state);
        // Logging happens before this check, so even actions that are dropped here leave a log
        // line.
        if(TextUtils.isEmpty(action)) return;
        switch (action) {
            case CANBUS_ACC_STATE:
                if(null != mBroadcastSignal) mBroadcastSignal.onBroadcastAccState(state);
                break;

            case CANBUS_REVERSE_STATE:
                if(null != mBroadcastSignal) mBroadcastSignal.onBroadcastReverseState(state);
                break;

            // Reuses onForbidState, so listeners cannot tell a backsight broadcast from a forbid
            // broadcast.
            case ACTION_BACKSIGHT:
                if(null != mBroadcastSignal) mBroadcastSignal.onForbidState(state);
                break;
            case CANBUS_LRREVERSE_STATE:
                if(null != mBroadcastSignal) mBroadcastSignal.onBroadcastLRReverseState(state);
                break;

            case CANBUS_CAMERA_STATE:
                if(null != mBroadcastSignal) mBroadcastSignal.onBroadcastCameraStateChange(state);
                break;

            case CANBUS_FORBID_STATE:
                if(null != mBroadcastSignal) mBroadcastSignal.onForbidState(state);
                break;

            // The extra holds a speed value rather than an on/off state.
            case CANBUS_SPEED_STATE:
                if(null != mBroadcastSignal) mBroadcastSignal.onSpeedValue(state);
                break;
        }
    }

    /**
     * Keeps only one listener; a new registration replaces the old one without telling it.
     */
    public void registerSignal(IVoiceCanBusSignal _Signal) {
        LogUtil.i(TAG,"register Signal:"+_Signal);

        if (mBroadcastSignal != _Signal) {
            mBroadcastSignal = _Signal;
        }
    }

    public void unRegisterSignal() {
        mBroadcastSignal = null;
    }

    public interface IVoiceCanBusSignal {
        void onBroadcastAccState(int state);

        void onBroadcastReverseState(int state);

        void onBroadcastLRReverseState(int state);

        void onBroadcastCameraStateChange(int state);

        void onForbidState(int state);

        void onSpeedValue(int speedValue);
    }
}
