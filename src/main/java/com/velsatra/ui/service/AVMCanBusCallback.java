/*
 * Turns the signal calls made by AVMCanBusBinder into updates of state held by
 * BaseAvmCanBusCallback and into its onHandler notifications. Steering angles are rescaled and
 * passed on only when they change, radar readings are converted to distances per sensor, and door
 * flags are reordered into an eight-slot array. Reverse and turn states are cached in fields and
 * handled only while mIsFirst is set. onAcc opens this gate on the first true value and replays
 * any cached nonzero states; a false value closes the gate and clears the cache.
 */
package com.velsatra.ui.service;

import com.velsatra.model.carsingal.RadarHelper;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;
import com.velsatra.ui.application.GlobalManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class AVMCanBusCallback extends BaseAvmCanBusCallback implements ICanBusCallback {
    public static final float MAX_ANGLE_TP = 720;
    /**
     * This is the scale factor 20/360 applied in analyzeAngle: a steering value of 390 becomes
     * (int)(390*20/360) = 21.
     */
    public static final float fInterAVMV = 20f / 360.0f;
    /**
     * This gate is separate from the binder's field of the same name; onAcc(true) sets it and
     * onAcc(false) clears it.
     */
    public AtomicBoolean mIsFirst = new AtomicBoolean(false);
    public int mRearStatus = 0;
    public int mTurnStatus = 0;
    public AVMCanBusCallback(CanBusService pContext) {
        super(pContext);
    }

    @Override
    public void onAngle(int pStatus) {
        LogUtil.i(TAG,"onAngle angle:"+pStatus);
        onHandlerAngle(pStatus);
    }

    @Override
    public void analyzeAngle(int pStatus) {
        // The check and mPreAngle both use the unscaled value, so a repeat of the same raw angle
        // is dropped before any scaling.
        if (mPreAngle != pStatus) {
            super.analyzeAngle((int) (pStatus * fInterAVMV));
            mPreAngle = pStatus;
        }
    }

    @Override
    public void onLRReverse(int pStatus) {
        LogUtil.i(TAG,"onLRReverse"+" status:"+pStatus+" firstStatus:"+mIsFirst.get());
        // The turn state is stored even while the gate is closed so that onAcc can replay it.
        mTurnStatus = pStatus;
        if (mIsFirst.get()) {
            // When GlobalManager.checkInitTordeDex returns false, a nonzero turn state waits for
            // SystemUtils.getDelayCarSignal before it is handled; a zero state is handled at once.
            if(!GlobalManager.checkInitTordeDex() && pStatus != 0) {
                try {
                    Thread.currentThread().sleep(SystemUtils.getDelayCarSignal());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            onHandlerLRReverse(pStatus);
        }
    }

    @Override
    public void onReverse(int pStatus) {
        LogUtil.i(TAG,"onReverse"+" state:"+pStatus+" firstStatus:"+mIsFirst.get());
        mRearStatus = pStatus;
        if (mIsFirst.get()) {
            // Unlike the turn path, only a value of exactly 1 waits here.
            if(!GlobalManager.checkInitTordeDex() && pStatus == 1) {
                try {
                    Thread.currentThread().sleep(SystemUtils.getDelayCarSignal());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            onHandlerReverseState(pStatus);
        }
    }

    @Override
    public void onFRadar(int value0, int value1, int value2, int value3, int maxRange) {
        LogUtil.d(TAG,"onFRadar function start FL:"+value0+",FLM:"+value1+",FRM:"+value2+",FR:"+value3);

        // Each raw reading is converted against maxRange with RadarHelper.calcConversionDistance
        // before the handler reads the array.
        mRadarsF[0] = RadarHelper.calcConversionDistance(value0, maxRange);
        mRadarsF[1] = RadarHelper.calcConversionDistance(value1, maxRange);
        mRadarsF[2] = RadarHelper.calcConversionDistance(value2, maxRange);
        mRadarsF[3] = RadarHelper.calcConversionDistance(value3, maxRange);

        onHandlerFRadar();
    }

    @Override
    public void onRRadar(int value0, int value1, int value2, int value3, int maxRange) {
        LogUtil.d(TAG,"onRRadar function start RL:"+value0+",RLM:"+value1+",RRM:"+value2+",RR:"+value3);

        mRadarsB[0] = RadarHelper.calcConversionDistance(value0, maxRange);
        mRadarsB[1] = RadarHelper.calcConversionDistance(value1, maxRange);
        mRadarsB[2] = RadarHelper.calcConversionDistance(value2, maxRange);
        mRadarsB[3] = RadarHelper.calcConversionDistance(value3, maxRange);

        onHandlerRearRadar();
    }

    @Override
    public void onSideLRadar(int value0, int value1, int value2, int value3, int maxRange) {
        mRadarsSL[0] = RadarHelper.calcConversionDistance(value0, maxRange);
        mRadarsSL[1] = RadarHelper.calcConversionDistance(value1, maxRange);
        mRadarsSL[2] = RadarHelper.calcConversionDistance(value2, maxRange);
        mRadarsSL[3] = RadarHelper.calcConversionDistance(value3, maxRange);
        onHandlerLRadar();
    }

    @Override
    public void onSideRRadar(int value0, int value1, int value2, int value3, int maxRange) {
        mRadarsSR[0] = RadarHelper.calcConversionDistance(value0, maxRange);
        mRadarsSR[1] = RadarHelper.calcConversionDistance(value1, maxRange);
        mRadarsSR[2] = RadarHelper.calcConversionDistance(value2, maxRange);
        mRadarsSR[3] = RadarHelper.calcConversionDistance(value3, maxRange);
        onHandlerRightRadar();
    }

    @Override
    public void onAcc(boolean pStatus){
        // The ACC handler runs on every call, repeated true values included, before any gate
        // logic.
        onHandlerAccState(pStatus);
        LogUtil.i(TAG,"on acc state:"+pStatus+" first state:"+mIsFirst);
        if (pStatus) {
            // Only the first true after a false replays cached states, each after its own delay;
            // onReverse and onLRReverse may then sleep again under their own conditions.
            if (mIsFirst.compareAndSet(false, true)) {
                if (mRearStatus != 0) {
                    try {
                        Thread.currentThread().sleep(SystemUtils.getDelayCarSignal());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    onReverse(mRearStatus);
                }
                if (mTurnStatus != 0) {
                    try {
                        Thread.currentThread().sleep(SystemUtils.getDelayCarSignal());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    onLRReverse(mTurnStatus);
                }
            }
        } else {
            // A false value closes the gate and clears the cached states.
            mIsFirst.compareAndSet(true, false);
            mRearStatus = 0;
            mTurnStatus = 0;
        }
    }

    @Override
    public void onDoor(boolean statusDriving, boolean statusPassenger, boolean statusRearLeft, boolean statusRearRight, boolean statusTrunk, boolean statusEngine) {
        LogUtil.d(TAG,"onDoor function start :"+statusDriving+" "+statusPassenger+" "+statusRearLeft+" "+statusRearRight+" "+statusTrunk+" "+statusEngine);
        // Order differs from the parameter list: the engine goes to index 4 and the trunk to 5,
        // and the last two slots are always 0.
        updateDoorsState(new int[]{statusDriving?1:0,statusPassenger?1:0,statusRearLeft?1:0,statusRearRight?1:0,statusEngine?1:0,statusTrunk?1:0,0,0});
        onHandlerDoorStatus();
    }
}
