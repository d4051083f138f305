/*
 * Hosts the camera's shared surface view inside a small window and sets the bird's-eye display
 * state from mTordeDexId. handlerAddSurface moves the surface from whatever parent holds it into
 * mCameraGroup and raises the display layer. It then sets the display rectangle to the window
 * bounds and applies the state through updateTordeDexStatus. updateTordeDexId reapplies the state
 * only when the base class accepts the new id. Touches on the surface container go to the
 * presenter while HomeReceiver.displayWindow is set, and show and hide run only once
 * GlobalManager.checkInitTordeDex() passes.
 */
package com.velsatra.ui.view;

import app.text.StringUtil;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.velsatra.avm360.R;
import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.pattern.TordeDexPresenter;
import com.velsatra.sdk.media.CameraModelManager;
import com.velsatra.support.AppUtils;
import com.velsatra.support.LogUtil;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.broadcast.HomeReceiver;
import com.velsatra.ui.resource.IModelWindowResource;

public class WindowViewModel extends BaseWindowView implements
        View.OnClickListener,
        View.OnTouchListener,
        IModelWindowResource {


    @Override
    public int getBackViewId() {
        return -1;
    }

    @Override
    public void handlerAddSurface() {
        mCameraSurface = GlobalManager.getCameraModel().getDisplayProcessor().getSurfaceView();

        if (mCameraSurface != null) {
            ViewParent parent = mCameraSurface.getParent();
            // A view can have only one parent, so the surface is detached from its current holder
            // before addView, which would otherwise throw IllegalStateException; when it already
            // sits in mCameraGroup the add and layer calls are skipped.
            if (parent != mCameraGroup) {
                if (parent != null && parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(mCameraSurface);
                }

                LogUtil.i(TAG, "init add view runnable");
                mCameraGroup.addView(mCameraSurface);

                // The layer is keyed by the package name, a slash and this class's full name, so
                // it differs from the key WindowViewTordeDex uses.
                GlobalManager.getCameraModel().getDisplayProcessor().displayAboveLayer(AppUtils.getApplicationContext().getPackageName() + "/" + WindowViewModel.class.getName());
            }


            // Runs on every call, attached before or not, so a moved or resized window pushes its
            // current mX, mY, mWidth and mHeight and reapplies the bird view state.
            GlobalManager.getCameraModel().getDisplayProcessor().setDisplayRect(mX, mY, mWidth, mHeight);
            updateTordeDexStatus();
        }
    }

    @Override
    public void initViews() {
        mRootView = LayoutInflater.from(AppUtils.getApplicationContext()).inflate(R.layout.activity_model_window, null);


        mViewGroup = (ViewGroup) $(R.id.window_layout_parent);
        mCameraGroup = (ViewGroup) $(R.id.window_camera_surface_view);

        $(R.id.window_camera_surface_view).setOnClickListener(this);
        $(R.id.window_camera_surface_view).setOnTouchListener(this);


    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LogUtil.i(TAG, StringUtil.startBuilder("onClick view info:").append(v.toString()).toString());
        // Events go to the presenter only for the surface container and only while the
        // displayWindow flag is set.
        if(v.getId() == R.id.window_camera_surface_view && HomeReceiver.displayWindow){
            TordeDexPresenter.getInstance().onTouchEvent(event);
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling, including
        // click detection, still runs.
        return false;
    }


    @Override
    public void awOnHide() {
        // Hide and show do nothing at all until the TordeDex check passes.
        if (GlobalManager.checkInitTordeDex()) {
            super.awOnHide();
        }
    }

    @Override
    public void awOnShow(int x, int y, int width, int height) {
        if (GlobalManager.checkInitTordeDex()) {
            super.awOnShow(x, y, width, height);
        }
    }

    @Override
    public boolean updateTordeDexId(int type) {
        StringUtil.logBuilderIntValue(StringUtil.buildIntMessage("update bird view id ", type, ", record view id"), mTordeDexId, TAG);
        // The display state is pushed only when the base class reports the id as updated;
        // otherwise this returns false and the display is left unchanged.
        if (super.updateTordeDexId(type)) {
            updateTordeDexStatus();
            return true;
        }

        return false;
    }

    /**
     * Maps mTordeDexId to a display state; any id not listed, including 1, falls back to front 3D.
     */
    private void updateTordeDexStatus() {
        BVDisplayManager.BV_state state = BVDisplayManager.BV_state.BV_FRONT_3D;
        switch (mTordeDexId) {
            case 11:
                state = BVDisplayManager.BV_state.BV_MW_REAR;
                break;
            case 10:
                state = BVDisplayManager.BV_state.BV_MW_RIGHT;
                break;
            case 12:
                state = BVDisplayManager.BV_state.BV_MW_LEFT;
                break;
            case 9:
                state = BVDisplayManager.BV_state.BV_MW_FRONT;
                break;
            case 5:
                state = BVDisplayManager.BV_state.BV_LEFT;
                break;
            case 7:
                state = BVDisplayManager.BV_state.BV_RIGHT;
                break;

            case 6:
                state = BVDisplayManager.BV_state.BV_LEFT_ROTATE;
                break;

            case 8:
                state = BVDisplayManager.BV_state.BV_RIGHT_ROTATE;
                break;

            case 3:
                state = BVDisplayManager.BV_state.BV_REAR_3D;
                break;

            case 4:
                state = BVDisplayManager.BV_state.BV_REAR_ROTATE;
                break;

            case 2:
                state = BVDisplayManager.BV_state.BV_FRONT_ROTATE;
                break;

            default:
                break;
        }

        LogUtil.i(TAG, "update bird view status: " + state + ",type:" + mTordeDexId);

        // The state goes through the CameraModelManager singleton's SDK processor, not the
        // GlobalManager camera model used in handlerAddSurface. For example, mTordeDexId 11 sends
        // BV_MW_REAR.
        CameraModelManager.getInstance().getTordeDexSDK().getDisplayProcessor().setBVState(state);
    }

}
