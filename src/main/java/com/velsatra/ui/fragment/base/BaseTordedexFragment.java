/*
 * Base fragment that turns BV state changes and setting-store values into messages on a
 * main-looper handler, which then update subclass views and shared receiver flags. initDatas
 * builds mUiHandler, and every message it receives lands in handlerUIMessage. A state switch in
 * onSwitchBvState enables or disables child buttons through syncUiState, passes the state to the
 * display processor, and forwards it to a host activity that implements IScreenCtrl. Setting
 * values reach handlerValueUpdated either directly or through the listener built by initCallBack,
 * and each known key becomes one handler message. Subclasses supply checkState and may override
 * the empty setCheckBoxValue and setStreamModeView hooks.
 */
package com.velsatra.ui.fragment.base;

import app.text.StringUtil;

import android.animation.Animator;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.tordedex.carsignal.EnumConstants;
import com.velsatra.tordedex.utils.DisplayRect;
import com.velsatra.pattern.TordeDexPresenter;
import com.velsatra.pattern.HandlerThreadAppManager;
import com.velsatra.pattern.HandlerThreadLua;
import com.velsatra.pattern.IHandlerMsgConstant;
import com.velsatra.pattern.constant.IHomePageConstant;
import com.velsatra.sdk.canbus.handle.IModifyBvStateScenes;
import com.velsatra.support.LogUtil;
import com.velsatra.support.RefHandler;
import com.velsatra.ui.activity.base.BaseTordedexActivity;
import com.velsatra.ui.broadcast.HomeReceiver;
import com.velsatra.ui.listener.IScreenCtrl;

import java.util.List;

public abstract class BaseTordedexFragment extends BaseVelsatraFragment implements IModifyBvStateScenes,
        IHandlerMsgConstant.IArountMessage, IHomePageConstant {
    /**
     * Taken from the presenter's shared instance and set to null in onDestroyView.
     */
    public TordeDexPresenter mTordeDexPresenter = TordeDexPresenter.getInstance();
    /**
     * Created in initDatas on the main looper, so handlerUIMessage runs on the UI thread; it is
     * null before initDatas and after onDestroyView.
     */
    public RefHandler mUiHandler = null;
    public List<Pair<String, Object>> mProToKeys;
    public Animator.AnimatorListener mAnimationListener = null;
    public HandlerThreadAppManager mEventThread = null;
    public HandlerThreadLua.ILuaSettingListener mLuaSettingCB = null;

    /**
     * Decides from a raw BV state value whether child buttons are enabled: true makes syncUiState
     * post 2050, false makes it post 2049.
     */
    public abstract boolean checkState(int state);

    public void syncUiState(int state) {
        StringUtil.logConcatInt("syncUi State:", state, TAG);
        if (this.mUiHandler != null) {
            // 2050: child buttons enabled, 2049: child buttons disabled
            this.mUiHandler.removeMessages(2050);
            this.mUiHandler.removeMessages(2049);
            // Because both earlier messages were removed just above, only the newest result stays
            // queued after rapid state changes.
            this.mUiHandler.obtainMessage(!checkState(state) ?
                    2049 :
                    2050).sendToTarget();
        }
    }


    public void releaseUi() {
        if (mUiHandler != null) {
            // A null token removes every pending callback and message on this handler, including
            // queued setting updates.
            mUiHandler.removeCallbacksAndMessages(null);
        }
    }


    public void setCheckBoxValue(boolean isFlag) {

    }

    public void clearActivityTouch() {
        // Does nothing unless the fragment is attached and its host is a BaseTordedexActivity.
        if (checkAddedToActivity()) {
            if (this.getActivity() instanceof BaseTordedexActivity) {
                ((BaseTordedexActivity) this.getActivity()).resumeTouchType();
            }
        }
    }

    public void setStreamModeView(boolean isFlag) {

    }


    /**
     * 根据模拟遥控器设置默认的界面
     *
     * @param touchType 模拟的触屏手势
     */
    public void userVoiceDefault(final EnumConstants.TouchType touchType) {
        // Branches on the enum's ordinal position, so reordering TouchType constants changes which
        // types take the first branch. Ordinals 1 and 10 only reset the front view; every other
        // type switches voice off and replays the touch type through the presenter.
        switch (touchType.ordinal()) {
            case 1:
            case 10:
                resumeFrontView();
                break;
            default:
                mTordeDexPresenter.handleCarSignal(EnumConstants.CarSignalType.voice, EnumConstants.CarSignalState.STATE_OFF);
                mTordeDexPresenter.handleTouch(touchType);
                break;
        }
    }

    /**
     * This casts the activity to BaseTordedexActivity without a type check, so it assumes the
     * fragment is only added to such an activity.
     */
    public void voiceDefalutState() {
        if (checkAddedToActivity()) {
            userVoiceDefault(((BaseTordedexActivity) this.getActivity()).getTouchType());
        }
    }

    public void resumeFrontView() {
        mTordeDexPresenter.handleCarSignal(EnumConstants.CarSignalType.voice, EnumConstants.CarSignalState.STATE_OFF);
        clearActivityTouch();
    }

    public void checkOutState(BVDisplayManager.BV_state state) {
        // Passes the new state to the display processor held by the inherited mCameraModelManager.
        mCameraModelManager.getDisplayProcessor().setBVState(state);
        LogUtil.i(TAG, "super checkOutState bv_state:" + state);
    }

    public boolean checkCarSingle() {
        // onSwitchBvState clears the activity's touch mode only when this returns false.
        return mTordeDexPresenter.isRadarActive();
    }

    @Override
    public void initArs(Bundle savedInstanceState) {
        super.initArs(savedInstanceState);
        // Keeps an mDisplayRect that already exists and otherwise creates one for BV_FRONT, so
        // mDefaultState always matches the rectangle's state.
        if (mDisplayRect == null) {
            mDisplayRect = new DisplayRect(BVDisplayManager.BV_state.BV_FRONT);
        }
        mDefaultState = mDisplayRect.getState();
    }

    @Override
    public void initDatas() {
        super.initDatas();
        // Bound to the main looper; callerMessage hands each message straight to handlerUIMessage.
        mUiHandler = new RefHandler(this, Looper.getMainLooper()) {
            @Override
            public void callerMessage(Message msg) {
                handlerUIMessage(msg);
            }
        };
    }

    public void handlerUIMessage(Message msg) {
        if (msg == null) return;
        // Every case acts only on a Boolean payload, so a null or non-Boolean obj is ignored, and
        // unknown what values have no effect.
        switch (msg.what) {
            case 2052: // front switch
                if (msg.obj instanceof Boolean)
                    setCheckBoxValue(((Boolean) msg.obj).booleanValue());
                break;
            case 2058: // stream mode
                if (msg.obj instanceof Boolean)
                    setStreamModeView(((Boolean) msg.obj).booleanValue());
                break;
            case 2059: // border blur
                // Border blur and left/right switch go into static HomeReceiver fields, so the
                // values are shared by all instances, not kept per fragment.
                if (msg.obj instanceof Boolean)
                    HomeReceiver.sBorderBlur = ((Boolean) msg.obj).booleanValue();
                break;
            case 2060: // left/right switch
                if (msg.obj instanceof Boolean) {
                    HomeReceiver.sLRSwitchState = ((Boolean) msg.obj).booleanValue();
                }
                break;
        }
    }

    @Override
    public void onSwitchBvState(BVDisplayManager.BV_state bv_state) {
        LogUtil.i(TAG, "onSwitchBvState function bvstate:" + bv_state);
        // Steps run in this order: sync the buttons, give the display processor the state, clear
        // touch if radar is inactive, then notify the host activity.
        syncUiState(bv_state.getValue());
        checkOutState(bv_state);
        if (!checkCarSingle()) {
            clearActivityTouch();
        }
        if (checkAddedToActivity() && getActivity() instanceof IScreenCtrl) {
            ((IScreenCtrl) getActivity()).handlerState(bv_state);
        }
    }


    public void initCallBack() {
        // mLuaSettingCB stays null until this method is called.
        mLuaSettingCB = new HandlerThreadLua.ILuaSettingListener() {

            @Override
            public void onValueUpdated(String fullkey, Object value) {
                LogUtil.i(TAG, "onValueUpdated.fullkey:" + fullkey + ",value:" + value);
                handlerValueUpdated(fullkey, value);
            }

            @Override
            public void onValuesRetrieved(List<Pair<String, Object>> datas, int count) {
                // Null or empty batches are dropped, null pairs inside a batch are skipped, and
                // each remaining pair goes through handlerValueRetrieved.
                if (datas == null || datas.isEmpty()) return;
                for (Pair<String, Object> values : datas) {
                    if (values != null)
                        handlerValueRetrieved(values.first, values.second);
                }
            }

            @Override
            public void onValueRetrieved(String fullkey, Object value) {
                handlerValueRetrieved(fullkey, value);
            }

            @Override
            public void onLuaSaved() {

            }

        };
    }


    public void handlerValueRetrieved(String fullKey, Object value) {
        // Retrieved values are handled exactly like updates, so an initial read and a later change
        // produce the same UI messages.
        handlerValueUpdated(fullKey, value);
    }


    public void handlerValueUpdated(String fullKey, Object value) {
        LogUtil.i(TAG, "handlerValueUpdated fullKey:" + fullKey + ",value:" + value);
        // Keys are compared exactly, and each key matches at most one branch; unknown keys are
        // only logged. Example: ("Common.StreamMode", true) posts 2058 with true, and
        // handlerUIMessage then calls setStreamModeView(true).
        if ("SceneStateParam.FrontSwitch".equals(fullKey)) {
            mUiHandler.obtainMessage(2052, value).sendToTarget();
        }

        if ("Common.StreamMode".equals(fullKey)) {
            mUiHandler.obtainMessage(2058, value).sendToTarget();
        }

        if ("Common.BorderBlur".equals(fullKey)) {
            mUiHandler.obtainMessage(2059, value).sendToTarget();
        }

        if ("SceneStateParam.LeftRightSwitch".equals(fullKey)) {
            mUiHandler.obtainMessage(2060, value).sendToTarget();
        }
    }

    @Override
    public void onDestroyView() {
        LogUtil.i(TAG, "onDestroyView function start");
        // Pending handler work is removed before the handler reference is dropped, so no queued
        // message runs after the view is torn down.
        releaseUi();
        mAnimationListener = null;
        mUiHandler = null;
        mTordeDexPresenter = null;
        super.onDestroyView();
    }
}
