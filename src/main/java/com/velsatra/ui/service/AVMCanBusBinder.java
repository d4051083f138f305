/*
 * Receives vehicle signal updates over an IPC connection and forwards them to an
 * AVMCanBusCallback. The constructor creates the connection and the callback, and onCreate binds.
 * Once connected, onConnected subscribes to a fixed list of signal ids, and each update then
 * arrives in onUpdate as a Bundle holding an id and an int value. onUpdate turns the id into a
 * small code, dispatches on it, and keeps the last radar, door, reverse and turn values in fields.
 * Most forwarding is gated by mIsFirst, which an ACC-on or wakeup signal opens and an off signal
 * closes; when it opens, cached reverse and turn states are replayed.
 */
package com.velsatra.ui.service;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.velsatra.sdk.data.preference.SharePreferenceUtils;
import com.velsatra.sdk.media.CameraModelManager;
import com.velsatra.support.AppUtils;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;
import com.car.ipc.Connection;
import com.car.ipc.ICallback;
import com.car.ipc.IRemote;

import java.util.concurrent.atomic.AtomicBoolean;

/***
 * 全景雷达业务
 *
 */
public final class AVMCanBusBinder extends AbsCanBusBinder implements Connection.OnCallbackListener {
    public static String TAG = "LDFY_" + AVMCanBusBinder.class.getSimpleName();

    public Connection mConnection;
    public AVMCanBusCallback mCanBusCallback;
    public boolean isRe = false;
    /**
     * The constructor overwrites this with a system property, so this initial value is never used
     * once an instance exists; it is the divisor that scales steering readings in onUpdate.
     */
    public int sSteerAngleMax = 44;
    /**
     * Last raw readings for the four front sensors in the order FL, FML, FMR, FR; each update
     * replaces one slot and the whole set is sent, so the other slots keep their previous values.
     */
    public int[] radarsFront = {0,0,0,0};
    /**
     * Same scheme for the rear sensors, in the order RL, RML, RMR, RR.
     */
    public int[] radarsRear = {0,0,0,0};
    /**
     * Door flags are indexed FL 0, FR 1, RL 2, RR 3, back 4, engine 5; slots 6 and 7 are never
     * written or read.
     */
    public boolean[] doors = new boolean[8];

    /**
     * Gate for forwarding: the first nonzero ACC or wakeup update sets it and a zero one clears
     * it; while it is false, reverse, turn, radar and door updates are stored but not sent.
     */
    public AtomicBoolean mIsFirst = new AtomicBoolean(false);
    /**
     * Latest reverse and turn values are cached so they can be replayed when the gate opens; both
     * are reset to 0 when ACC goes off.
     */
    public int mRearStatus = 0;
    public int mTurnStatus = 0;
    public AVMCanBusBinder(CanBusService canBusService) {
        mConnection = new Connection(this);
        mCanBusCallback = new AVMCanBusCallback(canBusService);
        // The property default is 22, so without the property a raw angle of 22 maps to 780 in
        // onUpdate.
        sSteerAngleMax = SystemUtils.getIntSystemProperty("persist.sys.car.trackMax", 22);
    }

    @Override
    public boolean isUpdateOnUIThread() {
        // Returns false; onUpdate may block in Thread.sleep for up to 250 ms when ACC turns on.
        return false;
    }

    @Override
    public void onConnected(IRemote pRemote, ICallback pCallback) throws RemoteException {
        // These ids must match the strings in onUpdate's first switch; an id registered here but
        // not listed there gets code -1 and is ignored.
        pRemote.register(new String[]{
                "main.recordStatePanorama",
                "main.mcuAccState",
                "main.armSleepWakeup",
                "main.hostBackcar",
                "canbus.turnLeftRight",
                "canbus.radarFL",
                "canbus.radarFML",
                "canbus.radarFMR",
                "canbus.radarFR",
                "canbus.radarRL",
                "canbus.radarRML",
                "canbus.radarRMR",
                "canbus.radarRR",
                "canbus.steerAngle",
                "canbus.doorEngine",
                "canbus.doorFL",
                "canbus.doorFR",
                "canbus.doorRL",
                "canbus.doorRR",
                "canbus.doorBack",
        }, pCallback, true);
    }

    @Override
    public void userTestCode() {
    }

    @Override
    public void onCreate() {
        mConnection.bind(AppUtils.getApplicationContext());

        // The GPS callback setup is retried on each onCreate until it returns true once; after
        // that isRe stays true.
        if(!isRe){
            isRe = mCanBusCallback.setGPSCallback();
        }
    }

    @Override
    public void onDestroy() {
        mConnection.unbind(AppUtils.getApplicationContext());
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }



    @Override
    public void onUpdate(Bundle pData) {
        if (pData == null) {
            return;
        }
        // A missing id yields an empty string and the update is dropped; a missing value reads as
        // 0 through Bundle.getInt.
        String action = pData.getString("id", "");
        if (TextUtils.isEmpty(action)) {
            LogUtil.e(TAG,"onUpdate action:" + action);
            return;
        }
        int status = pData.getInt("value");

        if (!"canbus.steerAngle".equals(action)) {
            LogUtil.i(TAG, "onUpdate function start action:" + action + ",status:" + status);
        }

        // Dispatch happens in two steps: the first switch turns the id into a code and the second
        // acts on it; an unlisted id leaves -1, which matches no case.
        int menuResId = -1;
        switch (action) {
            case "main.recordStatePanorama": {
                menuResId = 0;
                break;
            }
            case "main.armSleepWakeup": {
                menuResId = 1;
                break;
            }
            case "main.mcuAccState": {
                menuResId = 2;
                break;
            }
            case "main.hostBackcar": {
                menuResId = 3;
                break;
            }
            case "canbus.turnLeftRight": {
                menuResId = 4;
                break;
            }
            case "canbus.steerAngle": {
                menuResId = 5;
                break;
            }

            case "canbus.radarFL": {
                menuResId = 6;
                break;
            }
            case "canbus.radarFML": {
                menuResId = 7;
                break;
            }
            case "canbus.radarFMR": {
                menuResId = 8;
                break;
            }
            case "canbus.radarFR": {
                menuResId = 9;
                break;
            }
            case "canbus.radarRL": {
                menuResId = 10;
                break;
            }
            case "canbus.radarRML": {
                menuResId = 11;
                break;
            }
            case "canbus.radarRMR": {
                menuResId = 12;
                break;
            }
            case "canbus.radarRR": {
                menuResId = 13;
                break;
            }
            case "canbus.doorEngine": {
                menuResId = 14;
                break;
            }
            case "canbus.doorFL": {
                menuResId = 15;
                break;
            }
            case "canbus.doorFR": {
                menuResId = 16;
                break;
            }
            case "canbus.doorRL": {
                menuResId = 17;
                break;
            }
            case "canbus.doorRR": {
                menuResId = 18;
                break;
            }
            case "canbus.doorBack": {
                menuResId = 19;
                break;
            }
        }

        switch (menuResId) {
            case 0: {
                // The value is stored in shared preferences and read back as an int before being
                // posted to the camera model manager.
                SharePreferenceUtils.setSharedValueString(AppUtils.getApplicationContext(), "UPDATE_RECORD_STATE_PANORAMA", status);
                CameraModelManager.getInstance().postRecordState(SharePreferenceUtils.getSharedValueInt(AppUtils.getApplicationContext(), "UPDATE_RECORD_STATE_PANORAMA"));
                break;
            }
            case 1:
            case 2: {
                // onAcc runs before the gate check, so the callback's own gate is already open
                // when the cached reverse and turn states are replayed through it.
                mCanBusCallback.onAcc(status != 0);
                if (status != 0) {
                    // Wakeup and ACC share this gate, and only the change from closed to open
                    // replays. Reverse is replayed after 150 ms and turn after a further 100 ms,
                    // each only if nonzero.
                    if (mIsFirst.compareAndSet(false, true)) {
                        if (mRearStatus != 0) {
                            try {
                                Thread.currentThread().sleep(150);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            mCanBusCallback.onReverse(mRearStatus);
                        }
                        if (mTurnStatus != 0) {
                            try {
                                Thread.currentThread().sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            mCanBusCallback.onLRReverse(mTurnStatus);
                        }
                    }
                } else {
                    // Any zero ACC or wakeup value closes the gate and drops the cached states, so
                    // the next opening replays nothing unless new values have arrived.
                    mIsFirst.compareAndSet(true, false);
                    mRearStatus = 0;
                    mTurnStatus = 0;
                }
                break;
            }
            case 3: {
                // The value is normalized to 0 or 1, so a raw value of 2 is cached and sent as 1.
                status = status != 0 ? 1:0;
                mRearStatus = status;
                if (mIsFirst.get()){
                    mCanBusCallback.onReverse(status);
                }
                break;
            }
            case 4: {
                // The turn value is kept raw, not normalized like reverse.
                mTurnStatus = status;
                if (mIsFirst.get()){
                    mCanBusCallback.onLRReverse(status);
                }
                break;
            }
            case 5: {
                // Readings above the maximum become 0 rather than the maximum; values at or below
                // it, including negatives, pass through.
                if (status > sSteerAngleMax) {
                    status = 0;
                }
                // Integer scaling: with a maximum of 22, a raw 11 gives 11*780/22 = 390. The
                // mIsFirst gate does not apply on this path.
                mCanBusCallback.onAngle(status * 780 / sSteerAngleMax);
                break;
            }
            case 6: {
                // Each front sensor update stores its slot and then sends all four with a max
                // range of 10; updates that arrive while the gate is closed are still stored.
                radarsFront[0] = status;
                if (mIsFirst.get()){
                    mCanBusCallback.onFRadar(radarsFront[0],radarsFront[1],radarsFront[2],radarsFront[3], 10);
                }
                break;
            }
            case 7: {
                radarsFront[1] = status;
                if (mIsFirst.get()){
                    mCanBusCallback.onFRadar(radarsFront[0],radarsFront[1],radarsFront[2],radarsFront[3], 10);
                }
                break;
            }
            case 8: {
                radarsFront[2] = status;
                if (mIsFirst.get()){
                    mCanBusCallback.onFRadar(radarsFront[0],radarsFront[1],radarsFront[2],radarsFront[3], 10);
                }
                break;
            }
            case 9: {
                radarsFront[3] = status;
                if (mIsFirst.get()){
                    mCanBusCallback.onFRadar(radarsFront[0],radarsFront[1],radarsFront[2],radarsFront[3], 10);
                }
                break;
            }
            case 10: {
                // Rear sensors follow the same store-then-send pattern as the front ones.
                radarsRear[0] = status;
                if (mIsFirst.get()){
                    mCanBusCallback.onRRadar(radarsRear[0],radarsRear[1],radarsRear[2],radarsRear[3], 10);
                }
                break;
            }
            case 11: {
                radarsRear[1] = status;
                if (mIsFirst.get()){
                    mCanBusCallback.onRRadar(radarsRear[0],radarsRear[1],radarsRear[2],radarsRear[3], 10);
                }
                break;
            }
            case 12: {
                radarsRear[2] = status;
                if (mIsFirst.get()){
                    mCanBusCallback.onRRadar(radarsRear[0],radarsRear[1],radarsRear[2],radarsRear[3], 10);
                }
                break;
            }
            case 13: {
                radarsRear[3] = status;
                if (mIsFirst.get()){
                    mCanBusCallback.onRRadar(radarsRear[0],radarsRear[1],radarsRear[2],radarsRear[3], 10);
                }
                break;
            }
            case 14: {
                // The engine goes to slot 5 and the back door to slot 4, which matches onDoor's
                // last two parameters, trunk then engine.
                doors[5] = status != 0;
                if (mIsFirst.get()){
                    mCanBusCallback.onDoor(doors[0],doors[1],doors[2],doors[3],doors[4],doors[5]);
                }
                break;
            }
            case 15: {
                doors[0] = status != 0;
                if (mIsFirst.get()){
                    mCanBusCallback.onDoor(doors[0],doors[1],doors[2],doors[3],doors[4],doors[5]);
                }
                break;
            }
            case 16: {
                doors[1] = status != 0;
                if (mIsFirst.get()){
                    mCanBusCallback.onDoor(doors[0],doors[1],doors[2],doors[3],doors[4],doors[5]);
                }
                break;
            }
            case 17: {
                doors[2] = status != 0;
                if (mIsFirst.get()){
                    mCanBusCallback.onDoor(doors[0],doors[1],doors[2],doors[3],doors[4],doors[5]);
                }
                break;
            }
            case 18: {
                doors[3] = status != 0;
                if (mIsFirst.get()){
                    mCanBusCallback.onDoor(doors[0],doors[1],doors[2],doors[3],doors[4],doors[5]);
                }
                break;
            }
            case 19: {
                doors[4] = status != 0;
                if (mIsFirst.get()){
                    mCanBusCallback.onDoor(doors[0],doors[1],doors[2],doors[3],doors[4],doors[5]);
                }
                break;
            }
        }
    }

    @Override
    public void voiceAccState(int pStatus) {
        super.voiceAccState(pStatus);
        // Voice-driven states go straight to the callback and bypass this class's gate and caches;
        // here only 1 counts as ACC on, while onUpdate treats any nonzero value as on.
        mCanBusCallback.onAcc(pStatus == 1);
    }

    @Override
    public void voiceLRReverseState(int pStatus) {
        super.voiceLRReverseState(pStatus);
        // This bypasses mTurnStatus and this class's gate; the callback still applies its own
        // gate.
        mCanBusCallback.onLRReverse(pStatus);
    }

    @Override
    public void voiceReverseState(int pStatus) {
        super.voiceReverseState(pStatus);
        // The reverse value is not normalized or cached here, and the callback receives it as
        // given.
        mCanBusCallback.onReverse(pStatus);
    }
}
