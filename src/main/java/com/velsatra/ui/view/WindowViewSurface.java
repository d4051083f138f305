/*
 * Builds a plain vertical LinearLayout as the window and shows one camera side view in it,
 * switching the camera id on each tap. The layout serves as both mViewGroup and mCameraGroup.
 * handlerAddSurface moves the shared surface into it, places the display under the app's layer,
 * sets the rectangle to the window bounds and shows the side view for mCameraId.
 */
package com.velsatra.ui.view;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.velsatra.sdk.media.CameraModelManager;
import com.velsatra.support.AppUtils;

public class WindowViewSurface extends BaseWindowView {

    @Override
    public int getBackViewId() {
        return 0;
    }

    @Override
    public void handlerAddSurface() {
        mCameraSurface = CameraModelManager.getInstance().getDisplayProcessor().getSurfaceView();

        if (mCameraSurface != null) {
            ViewParent parent = mCameraSurface.getParent();
            if (parent != mViewGroup) {
                if (parent != null && parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(mCameraSurface);
                }

                mViewGroup.addView(mCameraSurface);
            }

            // Unlike the other windows, this layer is keyed by the package name alone and is
            // placed below, and it is reapplied on every call.
            CameraModelManager.getInstance().getTordeDexSDK().getDisplayProcessor().displayUnderLayer(AppUtils.getApplicationContext().getPackageName(), false, false);
            CameraModelManager.getInstance().getTordeDexSDK().getDisplayProcessor().setDisplayRect(mX, mY, mWidth, mHeight);

            CameraModelManager.getInstance().getTordeDexSDK().getDisplayProcessor().showSideview(mCameraId);
        }
    }

    @Override
    public void initViews() {
        Application app = AppUtils.getApplicationContext();
        LinearLayout layout = new LinearLayout(app);
        layout.setOrientation(LinearLayout.VERTICAL);

        mViewGroup = layout;

        mViewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles 0 to 2 and any other value to 0, then calls addSurfaceView so the new id
                // reaches the display.
                mCameraId = mCameraId == 0 ? 2 : 0;
                addSurfaceView();
            }
        });
        mCameraGroup = mViewGroup;
    }
}
