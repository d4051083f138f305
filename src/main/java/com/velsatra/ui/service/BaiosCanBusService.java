/*
 * Service variant whose BaiosCanBusBinder registers a BaiosCanBusCallback with the
 * BaiosCanBusManager singleton on onCreate and unregisters it on onDestroy. The callback reaches
 * the service only through a WeakReference and passes reverse, wheel pulse, steering angle and
 * left/right reverse events to it. It drops any event that arrives once the service is gone.
 * userLRReverse opens the activity for any non-zero state, and subclasses can narrow that.
 */
package com.velsatra.ui.service;

import app.text.StringUtil;

import com.velsatra.tordedex.carsignal.EnumConstants;
import com.velsatra.sdk.canbus.BaiosCanBusManager;
import com.velsatra.sdk.canbus.IBaiosCanBusCallback;
import com.velsatra.sdk.canbus.beans.event.AlgoDataBean;
import com.velsatra.support.LogUtil;

import java.lang.ref.WeakReference;

public class BaiosCanBusService extends CanBusService {
    public static final String TAG = "BaiosCanBusService";

    @Override
    public void onCreate() {
        super.onCreate();
        mCanBinder = new BaiosCanBusBinder(this);
    }

    @Override
    public void userLRReverse(EnumConstants.CarSignalType carSignalType, int state) {
        // A non-zero state means the signal is on, which matches the 0-to-OFF mapping in
        // onLRReverse.
        if (state != 0) {
            openActivity();
        }
    }

    public static class BaiosCanBusCallback implements IBaiosCanBusCallback {
        /**
         * Held weakly so the manager's reference to this callback does not keep the service
         * reachable.
         */
        public final WeakReference<CanBusService> mCanBusServer;

        public BaiosCanBusCallback(CanBusService service) {
            mCanBusServer = new WeakReference<CanBusService>(service);
        }

        @Override
        public void onSpeed(float v) {
            CanBusService service = mCanBusServer.get();
        }

        @Override
        public void onReverse(int state) {
            CanBusService service = mCanBusServer.get();
            // The service is logged even when null, which shows events that arrive after the
            // service is gone.
            LogUtil.i(TAG, "BaiosCanBusCallback onReverse:" + state + ",canbus:" + service);
            if (null != service) {
                service.handleReverse(state);
            }
        }

        @Override
        public void onWheelSpeedPulse(AlgoDataBean algoDataBean) {
            // A null bean is ignored before the service is looked up.
            if (null == algoDataBean) {
                return;
            }
            CanBusService service = mCanBusServer.get();
            if (null != service) {
                service.mTordeDexPresenter.updateWheelSpeedPulseData(algoDataBean);
            }
        }

        @Override
        public void onAngle(float angle) {
            CanBusService service = mCanBusServer.get();
            if (null != service) {
                service.mTordeDexPresenter.handlerAngle(angle);
            }
        }

        @Override
        public void onDoor(int[] doorState) {
            CanBusService service = mCanBusServer.get();
        }

        @Override
        public void onRadar(int[] radarState) {
            CanBusService service = mCanBusServer.get();
        }

        @Override
        public void onLRReverse(EnumConstants.CarSignalType type, int state) {
            CanBusService service = mCanBusServer.get();
            LogUtil.i(TAG, "BaiosCanBusCallback onLRReverse:" + state + ",canbus:" + service);
            if (null != service) {
                // The presenter gets the signal state before userLRReverse decides whether to open
                // the activity.
                service.mTordeDexPresenter.handleCarSignal(type, state == 0
                        ? EnumConstants.CarSignalState.STATE_OFF : EnumConstants.CarSignalState.STATE_ON);
                service.userLRReverse(type, state);
            }
        }
    }

    public static class BaiosCanBusBinder extends AbsCanBusBinder {
        public BaiosCanBusManager mCanBusManager = null;
        public BaiosCanBusCallback mBaiosCallBack = null;

        public BaiosCanBusBinder(CanBusService service) {
            // One callback instance per binder; onCreate and onDestroy pass this same object, so
            // the listener removed is the one that was added.
            mBaiosCallBack = new BaiosCanBusCallback(service);
            mCanBusManager = BaiosCanBusManager.getInstance();
        }

        @Override
        public void onCreate() {
            // Registration does not set mOnResume; only onResume does.
            mCanBusManager.transfuseListener(mBaiosCallBack);
        }

        @Override
        public void onDestroy() {
            if (null != mCanBusManager) {
                // mOnResume is cleared before unregistering, so isResume reports false from this
                // point.
                mOnResume = false;
                mCanBusManager.unTransfuseListener(mBaiosCallBack);
            }
        }

        @Override
        public void onPause() {
            // Guarded on the current flag, so repeated pauses or resumes change and log the state
            // only once per transition.
            if (null != mCanBusManager && mOnResume) {
                mOnResume = false;
                StringUtil.logBuilderBoolean(StringUtil.startBuilder("BaiosCanBusBinder.onPause.mOnResume:"),
                        mOnResume, TAG);
            }
        }

        @Override
        public void onResume() {
            if (null != mCanBusManager && !mOnResume) {
                mOnResume = true;
                StringUtil.logBuilderBoolean(StringUtil.startBuilder("BaiosCanBusBinder.onResume.mOnResume:"),
                        mOnResume, TAG);
            }
        }
    }
}
