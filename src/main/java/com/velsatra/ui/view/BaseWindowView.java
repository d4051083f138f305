/*
 * Base for views that host the shared camera SurfaceView inside mCameraGroup. awOnShow records the
 * target rectangle and configures the display processor, then re-parents the surface by posting a
 * deferred add that the subclass performs. awOnHide and awOnDestroy detach the surface and reset
 * the display rect to full screen. While the app is not in the foreground, detaching the surface
 * also stops the display.
 */
package com.velsatra.ui.view;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.tordedex.utils.ScreenParam;
import com.velsatra.sdk.media.CameraModelManager;
import com.velsatra.support.LogUtil;
import com.velsatra.ui.application.GlobalManager;

public abstract class BaseWindowView {
    public View mRootView;
    public ViewGroup mViewGroup;

    public int mX = 0;
    public int mY = 0;
    public int mWidth = 0;
    public int mHeight = 0;

    public SurfaceView mCameraSurface = null;
    public ViewGroup mCameraGroup = null;
    public Runnable mAddViews = null;

    public int mCameraId = 0;
    public int mTordeDexId = 1;

    /**
     * Initialised before the constructor body runs, so it is already set when initViews is called.
     */
    public String TAG = getClass().getSimpleName();

    /**
     * initViews runs inside this constructor, before any subclass field initialisers, so a
     * subclass cannot rely on its own initialised fields there.
     */
    public BaseWindowView() {
        initViews();
        initAddViewRunnable();
    }

    public abstract void handlerAddSurface();

    private void initAddViewRunnable() {
        mAddViews = new Runnable() {
            @Override
            public void run() {
                handlerAddSurface();
            }
        };
    }

    public abstract void initViews();

    public abstract int getBackViewId();

    public View getRootView() {
        return mRootView;
    }

    /**
     * The return type is inferred at the call site; a view of another type throws
     * ClassCastException when assigned.
     */
    public <T extends View> T $(int id) {
        return mRootView.findViewById(id);
    }

    public void addSurfaceView() {
        LogUtil.i(TAG, "add surface view to view group");
        // Cancelling first keeps at most one pending add posted on the group.
        mCameraGroup.removeCallbacks(mAddViews);
        mCameraGroup.post(mAddViews);
    }

    /**
     * Cancels any pending add, then removes the surface only when it is currently attached to this
     * group. The field is left null either way.
     */
    public void removeSurfaceView() {
        mCameraGroup.removeCallbacks(mAddViews);
        mCameraSurface = CameraModelManager.getInstance().getDisplayProcessor().getSurfaceView();
        if (mCameraSurface != null) {
            if (mCameraSurface.getParent() == mCameraGroup) {
                mCameraGroup.removeView(mCameraSurface);
                boolean fg_status = GlobalManager.getApp().checkTopActivityRunning();
                LogUtil.i(TAG, "remove surface view fg status:" + fg_status);
                if (!fg_status) {
                    CameraModelManager.getInstance().getTordeDexSDK().getDisplayProcessor().setBVState(BVDisplayManager.BV_state.BV_STOP);
                }

            }
        }
        mCameraSurface = null;
    }

    /**
     * The surface is removed before the add is posted, so the subclass's handlerAddSurface always
     * starts from a detached surface.
     */
    public void awOnShow(int x, int y, int width, int height) {
        LogUtil.i(TAG, "aw on show x:" + x + ",y:" + y + ",width:" + width + ",height:" + height);
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
        CameraModelManager.getInstance().getTordeDexSDK().getDisplayProcessor().displayWithZ(-1000);
        CameraModelManager.getInstance().getTordeDexSDK().getDisplayProcessor().setDisplayRect(mX, mY, mWidth, mHeight);
        CameraModelManager.getInstance().getTordeDexSDK().getDisplayProcessor().setBVState(BVDisplayManager.BV_state.BV_PAUSE);
        removeSurfaceView();
        addSurfaceView();
    }

    public void awOnHide() {
        boolean fg_status = GlobalManager.getApp().checkTopActivityRunning();
        LogUtil.i(TAG, "aw on hide fg status:" + fg_status);
        removeSurfaceView();
        if (!fg_status) {
            CameraModelManager.getInstance().getTordeDexSDK().getDisplayProcessor().displayWithZ(-1000);
        }
        // The display rect is reset to full screen whether or not the app is in the foreground.
        CameraModelManager.getInstance().getTordeDexSDK().getDisplayProcessor().setDisplayRect(0, 0, ScreenParam.getScreenWidth(), ScreenParam.getScreenHeight());
    }

    public void awOnDestroy() {
        LogUtil.i(TAG, "aw on destroy");
        removeSurfaceView();
        CameraModelManager.getInstance().getTordeDexSDK().getDisplayProcessor().displayWithZ(-1000);
        CameraModelManager.getInstance().getTordeDexSDK().getDisplayProcessor().setDisplayRect(0, 0, ScreenParam.getScreenWidth(), ScreenParam.getScreenHeight());
    }

    public View awOnCreate() {
        return mViewGroup;
    }

    /**
     * Deselects each listed view except back_id; ids with no view in the root are skipped.
     */
    public void clearViewSelectState(int back_id, int[] view_ids) {
        for (int i = 0; i < view_ids.length; i++) {
            if (view_ids[i] != back_id) {
                View view = $(view_ids[i]);
                if (view != null && view.isSelected()) {
                    view.setSelected(false);
                }
            }
        }
    }

    public void setTordeDexId(int tordedex_id) {
        mTordeDexId = tordedex_id;
    }

    /**
     * Returns true only on change: with 1 stored, passing 2 stores it and returns true; passing 2
     * again returns false.
     */
    public boolean updateTordeDexId(int tordedex_id) {
        if (mTordeDexId != tordedex_id) {
            mTordeDexId = tordedex_id;
            return true;
        }
        return false;
    }
}
