/*
 * Floating overlay window that shows one of two window views, added to and removed from the
 * WindowManager on demand. The constructor picks the view by style, builds overlay layout params,
 * wires the back view to hideFloating and sets position and size. showFloating and hideFloating
 * check mShow, so each acts only when the state changes.
 */
package com.velsatra.ui.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.velsatra.sdk.view.BasePIPWindow;
import com.velsatra.support.AppUtils;

public class PIPViewPanorama extends BasePIPWindow {
    public WindowManager.LayoutParams mParams;
    public WindowManager mWindowManager;
    public View mRootView;
    public boolean mShow = false;
    public BaseWindowView mBVWindowView;

    /**
     * style 1 selects WindowViewTordeDex, any other value WindowView3D. initWindowView must run
     * before resetDisplay, which writes into mParams.
     */
    public PIPViewPanorama(int windowI, int windowY, int windowW, int windowH, int style) {
        if (style == 1) {
            mBVWindowView = new WindowViewTordeDex();
        } else {
            mBVWindowView = new WindowView3D();
        }
        mRootView = mBVWindowView.getRootView();
        initWindowView();
        initViews();
        resetDisplay(windowI, windowY, windowW, windowH);
    }

    @Override
    public boolean hideFloating() {
        // Returns true only when the view was actually removed; removing a view that is not added
        // would make WindowManager throw.
        if (mShow) {
            mBVWindowView.awOnHide();
            mWindowManager.removeView(mRootView);
            mShow = false;
            return true;
        }
        return false;
    }

    public void initViews() {
        int viewId = mBVWindowView.getBackViewId();
        if (viewId > 0) {
            mRootView.findViewById(viewId).setVisibility(View.VISIBLE);
            mRootView.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideFloating();
                }
            });
        }
    }

    public void initWindowView() {
        mWindowManager = (WindowManager) AppUtils.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // The type given here is replaced just below by the SDK check; from Android O on, overlays
        // need TYPE_APPLICATION_OVERLAY.
        mParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        mParams.format = PixelFormat.TRANSLUCENT;
        // FLAG_NOT_TOUCH_MODAL lets touches outside the window reach the windows behind it.
        mParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    }

    /**
     * Only updates mParams, so a window already shown keeps its old placement until it is hidden
     * and shown again. y is shifted down by getStatusBarHeight().
     */
    public void resetDisplay(int windowX, int windowY, int windowW, int windowH) {
        mParams.gravity = Gravity.TOP | Gravity.START;
        mParams.width = windowW;
        mParams.height = windowH;
        mParams.x = windowX;
        mParams.y = windowY + getStatusBarHeight();
    }

    @Override
    public void showFloating(String json) {
        // mShow prevents adding the same view twice, which WindowManager rejects with an
        // exception.
        if (!mShow) {
            mWindowManager.addView(mRootView, mParams);
            mBVWindowView.awOnShow(mParams.x, mParams.y, mParams.width, mParams.height);
            mShow = true;
        }
    }
}
