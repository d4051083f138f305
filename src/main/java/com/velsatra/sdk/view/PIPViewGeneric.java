/*
 * Shows a floating overlay window that holds the camera surface and keeps the SDK display
 * processor's drawing rect matched to where the window sits on screen. showFloating adds the
 * window at zero size, parks the processor at a 1x1 rect and registers a global layout listener.
 * onGlobalLayout calls changeShowMode whenever the window has moved. changeShowMode sizes the
 * window for the current show type and rotation, then posts mDisplayAll (type 4) or
 * mDisplaySingle, which push the measured position to the processor. Dragging moves the window,
 * tapping it switches show type, and the two buttons hide it, with hideFloating restoring a
 * full-screen paused rect.
 */
package com.velsatra.sdk.view;

import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.TextView;

import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.tordedex.utils.ScreenParam;
import com.velsatra.sdk.R;
import com.velsatra.sdk.app.IntentUtils;
import com.velsatra.sdk.media.CameraModelManager;
import com.velsatra.support.AppUtils;
import com.velsatra.support.LogUtil;

public class PIPViewGeneric extends BasePIPView {
    public static final int LAYOUT_ID = R.layout.floating_controller_layout;
    public static final int MAX_BUTTON = R.id.floating_btn_max;         // 最大化按钮
    public static final int CLOSE_BUTTON = R.id.floating_btn_close;     // 关闭按钮
    public static final int VIEWID_SURFACE = R.id.floating_surface;     // Surface Id
    public static final int CAMERA_TV = R.id.floating_tv_camera;

    public TextView mCameraTV = null;

    /**
     * Suffix 0 holds the largest top/left for the type 4 window and suffix 1 for the other types,
     * each being the screen size minus the window size; the runnables use them to carry a window
     * pinned at one edge over to the other mode's edge.
     */
    public int MaxTop0 = 0, MaxTop1 = 0;
    public int MaxLeft0 = 0, MaxLeft1 = 0;
    /**
     * isBV is set once mDisplayAll has run and cleared by mDisplaySingle; isFirst makes the first
     * mDisplayAll ignore the measured position.
     */
    public boolean isBV = false;
    public boolean isFirst = true;

    public PIPViewGeneric() {
        super(LAYOUT_ID);
    }

    /**
     * Must run before changeShowMode posts any of these runnables; initViews calls it last.
     */
    private void initRunnale() {

        // Runs as a post after updateViewLayout, so the measured location reflects the new size.
        // Example: screen height 1000 at rotation 0 gives height 675 and MaxTop0 325, so a
        // measured y of 600 is pulled up to 325.
        mDisplayAll = new Runnable() {
            @Override
            public void run() {
                sStatusBarHeight = getStatusBarHeight();
                mRootView.getLocationOnScreen(mDisplayPos);

                //FIXME: mDisplayPos y 不能大于最大高度
                if(mDisplayPos[1] > MaxTop0){
                    mDisplayPos[1] = MaxTop0;
                }

                //FIXME: mDisplayPos x 不能等于最大宽度
                if(!isBV && mDisplayPos[0] == MaxLeft1){
                    mDisplayPos[0] = MaxLeft0;
                }
                // The first time, x is forced to 0 and y comes from the layout y plus the status
                // bar height rather than the measured location.
                if(isFirst){
                    mDisplayPos[0] = 0;
                    mDisplayPos[1] = mParams.y + sStatusBarHeight;
                    isFirst = false;
                }
                CameraModelManager.getInstance().getTordeDexSDK().getDisplayProcessor().setDisplayRect(mDisplayPos[0], mDisplayPos[1], mParams.width, mParams.height);
                // Stored so onGlobalLayout can tell when the window has since moved.
                mDispX = mDisplayPos[0];
                mDispY = mDisplayPos[1];
                CameraModelManager.getInstance().getTordeDexSDK().getDisplayProcessor().setBVState(BVDisplayManager.BV_state.BV_FLOATING);
                isBV = true;
            }
        };

        mDisplaySingle = new Runnable() {
            @Override
            public void run() {
                int[] displayPos = new int[2];
                mRootView.getLocationOnScreen(displayPos);
                // Undoes the edge mapping of mDisplayAll, and only when the previous mode was type
                // 4.
                if(isBV){
                    if(displayPos[1] == MaxTop0){
                        displayPos[1] = MaxTop1;
                    }
                    if(displayPos[0] == MaxLeft0){
                        displayPos[0] = MaxLeft1;
                    }
                    isBV = false;
                }
                CameraModelManager.getInstance().getTordeDexSDK().getDisplayProcessor().setDisplayRect(displayPos[0], displayPos[1], mParams.width, mParams.height);
                mDispX = displayPos[0];
                mDispY = displayPos[1];
                CameraModelManager.getInstance().getTordeDexSDK().getDisplayProcessor().showSideview(mShowTpye);
            }
        };

        // A View can have only one parent, and addView throws if it already has one, so the
        // surface is detached from any other group first. mShow becomes true even when no surface
        // exists.
        mAddViews = new Runnable() {
            @Override
            public void run() {
                mCameraSurface = CameraModelManager.getInstance().getDisplayProcessor().getSurfaceView();
                if (mCameraSurface != null) {
                    ViewParent vp = mCameraSurface.getParent();
                    if (vp != mViewGroup) {
                        if (vp != null && vp instanceof ViewGroup) {
                            ((ViewGroup) vp).removeView(mCameraSurface);
                        }
                        mViewGroup.addView(mCameraSurface);
                    }
                    LogUtil.i(TAG, "addSurfaceView function start 01 mCameraSurface:" + mCameraSurface + ",vp:" + vp + ",mViewGoup:" + mViewGroup);
                    mCameraSurface.setVisibility(View.VISIBLE);
                    mViewGroup.setVisibility(View.VISIBLE);

                    changeShowMode();
                    CameraModelManager.getInstance().getTordeDexSDK().getDisplayProcessor().displayUnderLayer(AppUtils.getApplicationContext().getPackageName(), false, false);
                }
                mShow = true;
            }
        };
    }

    // Cycles through the show types, skipping types 1 and 3
    private int updateShowType() {
        // Trace: 0 gives 1, skipped, so 2; 2 gives 3, skipped, so 4; 4 wraps to 0.
        mShowTpye = (mShowTpye + 1) % 5;
        if (mShowTpye == 1 ||
                mShowTpye == 3) {
            updateShowType();
        }
        return mShowTpye;
    }

    @Override
    public boolean hideFloating() {
        // Returns false and does nothing when the window is not showing.
        if (mRootView == null || mWindowManager == null || !mShow) {
            return false;
        }

        // Same SDK condition as the addSurfaceView call in showFloating.
        if(android.os.Build.VERSION.SDK_INT > 26){
            removeSurfaceView();
        }

        // Pending runnables are dropped before the window is removed so they cannot measure or
        // resize a detached view.
        mRootView.removeCallbacks(mDisplayAll);
        mRootView.removeCallbacks(mDisplaySingle);

        if (mRootView.getViewTreeObserver() != null && mRootView.getViewTreeObserver().isAlive()) {
            mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        mWindowManager.removeView(mRootView);
        // The processor is sent back to a full-screen rect, paused and at z -1000.
        CameraModelManager.getInstance().getTordeDexSDK().getDisplayProcessor().displayWithZ(-1000);
        CameraModelManager.getInstance().getTordeDexSDK().getDisplayProcessor().setBVState(BVDisplayManager.BV_state.BV_PAUSE);
        CameraModelManager.getInstance().getTordeDexSDK().getDisplayProcessor().setDisplayRect(0, 0, ScreenParam.getScreenWidth(),ScreenParam.getScreenHeight());

        displayReset();
        mShow = false;
        return true;
    }

    private void changeShowMode() {
        sStatusBarHeight = getStatusBarHeight();
        LogUtil.i(TAG, "changeShowMode mShowTpye:" + mShowTpye + ",mShow:" + mShow + ",sStatusBarHeight:" + sStatusBarHeight);
        // Nothing happens until the window is marked as shown.
        if (mShow) {
            // Type 4 sizes from screen height and sets width to three quarters of it. Example:
            // height 2000 at rotation 0 gives 1350 by 1012.
            if (mShowTpye == 4) {
                switch(ScreenParam.screenRotation){
                    case Surface.ROTATION_90:
                        mParams.height = (int)(ScreenParam.getScreenHeight() * 0.5f);
                        break;
                    case Surface.ROTATION_180:
                        mParams.height = (int)(ScreenParam.getScreenHeight() * 0.785f);
                        break;
                    default:
                        mParams.height = (int)(ScreenParam.getScreenHeight() * 0.675f);
                }
                MaxTop0 = ScreenParam.getScreenHeight() - mParams.height;

                mParams.width = (int) (mParams.height * 0.75f);
                MaxLeft0 = ScreenParam.getScreenWidth() - mParams.width;
                mWindowManager.updateViewLayout(mRootView, mParams);   //刷新View
                mRootView.post(mDisplayAll);
                setVisibility(mCameraTV, View.GONE);
            } else {
                // Other types size from screen width, height three quarters of it. Example: width
                // 1000 at ROTATION_90 gives 615 by 461, so MaxLeft1 is 385.
                switch(ScreenParam.screenRotation){
                    case Surface.ROTATION_90:
                        mParams.width = (int)(ScreenParam.getScreenWidth()*0.615f);
                        break;
                    case Surface.ROTATION_180:
                        mParams.width = (int)(ScreenParam.getScreenWidth()*0.415f);
                        break;
                    default:
                        mParams.width = (int)(ScreenParam.getScreenWidth()*0.475f);
                }
                mParams.height = (int) (mParams.width * 0.75f);
                MaxLeft1 = ScreenParam.getScreenWidth() - mParams.width;
                MaxTop1 = ScreenParam.getScreenHeight() - mParams.height;

                mWindowManager.updateViewLayout(mRootView, mParams);   //刷新View
                mRootView.post(mDisplaySingle);
                setVisibility(mCameraTV, View.VISIBLE);
                // TV_RES_F for type 0, TV_RES_R for any other type.
                setTextViewString(mCameraTV, (mShowTpye == 0) ? TV_RES_F : TV_RES_R);
            }
        }
    }

    /**
     * Drags the window. x and y hold the last raw pointer position; mMoving records whether any
     * MOVE changed the position.
     */
    public class FloatingOnTouchListener implements View.OnTouchListener {
        public int x;
        public int y;
        public boolean mMoving;

        private FloatingOnTouchListener() {}

        /**
         * Adds the pointer delta to the window position. Example: down at (100,200), move to
         * (130,190) shifts the window by +30, -10. Returns false when the delta is zero. On UP the
         * anchors reset to 0.
         */
        private boolean updateBVAndViewSize(MotionEvent event) {
            int nowX = (int) event.getRawX();
            int nowY = (int) event.getRawY();
            int offsetX = nowX - x;
            int offsetY = nowY - y;
            if (offsetX == 0 && offsetY == 0) {
                return false;
            }
            mParams.x += offsetX;
            mParams.y += offsetY;

            mWindowManager.updateViewLayout(mRootView, mParams);   //刷新View
            int[] displayPos = new int[2];
            mRootView.getLocationOnScreen(displayPos);
            if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                x = y = 0;
            } else {
                x = nowX;
                y = nowY;
            }
            return true;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    mMoving = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Stays true once any move happened during the gesture.
                    mMoving = updateBVAndViewSize(event) || mMoving;
                    break;
                case MotionEvent.ACTION_UP:
                    if (mMoving) {
                        updateBVAndViewSize(event);
                    }
                    break;
                default:
                    return false;
            }
            // Returning true after a drag consumes the event, so the root click listener does not
            // fire; a tap without movement returns false and reaches onClick.
            return mMoving;
        }
    }

    @Override
    public void initViews() {
        mViewGroup = (ViewGroup) mRootView.findViewById(VIEWID_SURFACE);
        mCameraTV = (TextView) mRootView.findViewById(CAMERA_TV);
        mRootView.findViewById(MAX_BUTTON).setOnClickListener(this);
        mRootView.findViewById(CLOSE_BUTTON).setOnClickListener(this);
        mRootView.setOnClickListener(this);
        mRootView.setOnTouchListener(new FloatingOnTouchListener());
        // The type and format set here are replaced by the lines below.
        mParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, 8, PixelFormat.TRANSPARENT);

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        else
            mParams.type = WindowManager.LayoutParams.TYPE_PHONE;

        mParams.format = PixelFormat.TRANSLUCENT;
        // Not focusable and not touch modal, so keys and touches outside the window reach the
        // windows behind it.
        mParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // Zero size until changeShowMode sizes the window; top-left gravity makes x and y offsets
        // from the top-left corner.
        mParams.width = 0;
        mParams.height = 0;
        mParams.gravity = Gravity.START | Gravity.TOP;
        mParams.y = 0;
        mParams.x = 0;
        initRunnale();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == MAX_BUTTON) {
            hideFloating();
            // Hides first, then sends an intent built from the class saved by showFloating.
            AppUtils.sendPendingIntent(IntentUtils.createIntent(mTopClz, AppUtils.getApplicationContext().getPackageName()));
        } else if (id == CLOSE_BUTTON) {
            hideFloating();
            CameraModelManager.getInstance().getTordeDexSDK().getDisplayProcessor().setBVState(BVDisplayManager.BV_state.BV_STOP);
        } else if (view == mRootView) {
            // With four cameras the type cycles 0, 2, 4, 0; otherwise it toggles between 0 and 2.
            mShowTpye = sCamerasSize == 4 ? updateShowType() : (mShowTpye == 0) ? 2 : 0;
            changeShowMode();
        }
    }

    @Override
    public void showFloating(String topClz) {
        // Ignored when already shown or when no class name is given.
        if (mRootView == null || mWindowManager == null || TextUtils.isEmpty(topClz) || mShow) {
            return;
        }
        mTopClz = topClz;

        mRootView.removeCallbacks(mDisplayAll);
        mRootView.removeCallbacks(mDisplaySingle);
        mRootView.removeCallbacks(mAddViews);
        mWindowManager.addView(mRootView, mParams);
        CameraModelManager.getInstance().getTordeDexSDK().getDisplayProcessor().displayWithZ(-1000);
        // The processor is parked at a 1x1 rect and paused until the first layout gives the window
        // a position.
        CameraModelManager.getInstance().getTordeDexSDK().getDisplayProcessor().setDisplayRect(0, 0, 1, 1);
        CameraModelManager.getInstance().getTordeDexSDK().getDisplayProcessor().setBVState(BVDisplayManager.BV_state.BV_PAUSE);
        displayReset();
        if(android.os.Build.VERSION.SDK_INT > 26){
            addSurfaceView();
        }
        if (mRootView.getViewTreeObserver() != null) {
            mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        // Acts only when the position differs from the last one given to the processor; once a
        // runnable stores the new position, the next layout pass changes nothing.
        int[] displayPos = new int[2];
        mRootView.getLocationOnScreen(displayPos);
        if (mDispX != displayPos[0] || mDispY != displayPos[1]) {
            changeShowMode();
        }
    }
}
