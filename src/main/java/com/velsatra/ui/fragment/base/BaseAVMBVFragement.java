/*
 * Base for camera-view fragments that turns side-view dialog camera choices into presenter touch
 * events. The dialog listener passes (from, to) into handlerSideViewCamera, which sends a
 * TouchType to mTordeDexPresenter. For the left and right cameras it also keeps the choice in
 * mStateLeft/mStateRight and saves it to config. An animation listener built in initDatas resyncs
 * the UI when an animation ends, then calls the clearAnima hook.
 */
package com.velsatra.ui.fragment.base;

import android.animation.Animator;
import android.view.MotionEvent;
import android.view.View;

import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.tordedex.carsignal.EnumConstants.TouchType;
import com.velsatra.sdk.constant.ConfigParamsConstant.ConfigItem;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.broadcast.HomeReceiver;
import com.velsatra.ui.listener.IScreenCtrl;
import com.velsatra.ui.view.BaseSideViewDialog;
import com.velsatra.ui.view.SideViewDialog;

public abstract class BaseAVMBVFragement extends BaseTordedexFragment implements View.OnClickListener, View.OnTouchListener {

    public SideViewDialog mSideViewDialog = null;

    /**
     * Last side-view state chosen for the left camera; getTouchTypeLeft reads it and it is saved
     * as DefaultLeft3D.
     */
    public int mStateLeft = 0;
    public int mStateRight = 0;

    public void clearScreenTask() {
        // Does nothing unless the fragment is attached and its activity implements IScreenCtrl.
        if (checkAddedToActivity() && getActivity() instanceof IScreenCtrl) {
            ((IScreenCtrl) getActivity()).handlerState(BVDisplayManager.getState(getCurState(), BVDisplayManager.BV_state.class));
        }
    }

    public void clearAnima() {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so other handlers still receive it.
        return false;
    }

    @Override
    public void initDatas() {
        super.initDatas();
        mAnimationListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                syncUiState(getCurState());
                // Subclasses override this empty hook; it runs only after the UI has been synced
                // to the current state.
                clearAnima();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        };
    }

    public void initSideViewDailog() {
        mSideViewDialog = new SideViewDialog(getActivity(), -1, new BaseSideViewDialog.ISideViewListener() {
            @Override
            public void modifyCamera(int from, int to) {
                handlerSideViewCamera(from, to);
            }

            @Override
            public void backup() {
                // Resets the shared dialog flag in HomeReceiver before the front view resumes.
                HomeReceiver.mShowDialog = 0;
                resumeFrontView();
            }
        });
    }

    // Camera index: 0 front, 1 right, 2 rear, 3 left; a state of 2 selects the 3D view.
    public void handlerSideViewCamera(int from, int to) {
        switch (from) {
            case 3:
                // Must be assigned before getTouchTypeLeft, which reads this field; for example,
                // to = 2 sends left_3d and stores 2.
                mStateLeft = to;
                mTordeDexPresenter.handleTouch(getTouchTypeLeft());
                GlobalManager.getConfigParam().setConfigValue(ConfigItem.DefaultLeft3D, mStateLeft);
                break;

            case 2:
                // Rear and front choices only send a touch; they are neither stored nor written to
                // config.
                mTordeDexPresenter.handleTouch(to != 2 ? TouchType.rear : TouchType.rear_3d);
                break;

            case 0:
                mTordeDexPresenter.handleTouch(to != 2 ? TouchType.voice_front : TouchType.front_3d);
                break;

            case 1:
                mStateRight = to;
                mTordeDexPresenter.handleTouch(getTouchTypeRight());
                GlobalManager.getConfigParam().setConfigValue(ConfigItem.DefaultRight3D, mStateRight);
                break;
        }
    }

    public TouchType getTouchTypeRight() {
        // Only 2 selects right_3d; any other value, such as 0 or -1, gives plain right.
        return mStateRight != 2 ? TouchType.right : TouchType.right_3d;
    }

    public TouchType getTouchTypeLeft() {
        return mStateLeft != 2 ? TouchType.left : TouchType.left_3d;
    }
}
