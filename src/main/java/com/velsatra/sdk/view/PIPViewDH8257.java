/*
 * Floating camera window: it sizes an overlay from sLocationScopeRect, moves the display
 * processor's SurfaceView into it, and mirrors recording state in a status icon and timer.
 * showFloating stores the activity and calls displayCameraViews, which adds the root and posts
 * mAddViews; that attaches the surface, sets mShow and, through changeShowMode, posts
 * mDisplaySingle to point the display processor at the window's screen rectangle. hideFloating
 * sets isCloseWindow and restores a full-screen rectangle, and mClearViews then detaches the
 * surface and removes the window. Surface moves run as posted runnables, and pending ones are
 * cancelled before new ones are posted.
 */
package com.velsatra.sdk.view;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.tordedex.utils.ScreenParam;
import com.velsatra.pattern.HandlerThreadLauncher;
import com.velsatra.sdk.R;
import com.velsatra.sdk.app.IntentUtils;
import com.velsatra.sdk.constant.ConfigParamsConstant;
import com.velsatra.sdk.data.ConfigParam.ConfigParam;
import com.velsatra.sdk.media.CameraModelManager;
import com.velsatra.sdk.media.IRcdIconHandler;
import com.velsatra.support.AppUtils;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SupportUtil;
import com.velsatra.support.SystemUtils;

public class PIPViewDH8257 extends BasePIPView implements IRcdIconHandler {

    public static final String WINDOW_RECT_LOCATION = "smallWindowRectLocation";

    public static final int LAYOUT_ID = R.layout.floating_controller_8257_layout;
    public static final int VIEWID_SURFACE = R.id.floating_surface;
    public static final int FLOAT_CLOSED = R.id.floating_close;
    public static final int FLOAT_RECORD = R.id.floating_record;
    public static final int FLOAT_SWITCH = R.id.floating_switch;
    public static final int FLOAT_TV = R.id.floating_tv_camera;
    public static final int Status_Recorder = R.id.record_status;
    public static final int Timer_Recorder = R.id.record_timer;
    public static final int IMAGE_CLOSED = R.drawable.bg_float_closed;
    public static final int IMAGE_OPEN = R.drawable.bg_xy_float_open;
    /**
     * Static and shared by all instances: width, height, left offset and the gap below the window,
     * as resetDisplay uses them. With the defaults on a 720-pixel-high screen the window is
     * 719x402 at x 173 and y 720 - (402 + 72) = 246.
     */
    public static int[] sLocationScopeRect = new int[]{719, 402, 173, 72}; // w,h,dx,dy

    /**
     * The close and switch buttons, the camera label and the recording indicators all read this
     * flag.
     */
    public boolean isHideCamera = false;
    public boolean isChronometerRunning = false;
    /**
     * Set by hideFloating and used up once by mClearViews, which removes the window only while it
     * is true.
     */
    public boolean isCloseWindow = false;

    public PIPViewDH8257() {
        super(LAYOUT_ID);
        // Runs after super() has already called initViews and resetDisplay, so the first mParams
        // size uses whatever sLocationScopeRect held then; the values read here apply at the next
        // resetDisplay.
        initScopeRectLocation();
    }

    @Override
    public void initViews() {

        /*
         * 初始化浮窗相关信息。
         * */

        isHideCamera = false;
        // The surface container also acts as a button: its click hides the window and relaunches
        // mTopClz.
        mViewGroup = (ViewGroup) mRootView.findViewById(VIEWID_SURFACE);
        mViewGroup.setOnClickListener(this);
        mRootView.findViewById(FLOAT_CLOSED).setOnClickListener(this);
        mRootView.findViewById(FLOAT_SWITCH).setOnClickListener(this);
        mRootView.findViewById(FLOAT_RECORD).setOnClickListener(this);
        mRootView.setOnClickListener(this);

        //设置WindowManager参数
        this.mParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSPARENT);
        // From API 26 apps must use TYPE_APPLICATION_OVERLAY for such windows, so the
        // constructor's type is replaced, as TRANSLUCENT replaces its format.
        mParams.type = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);
        mParams.format = PixelFormat.TRANSLUCENT;
        // FLAG_NOT_TOUCH_MODAL passes touches outside the window to the windows behind it, and
        // FLAG_NOT_FOCUSABLE keeps key input away from it.
        mParams.flags = mParams.flags | //配置窗口参数
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        resetDisplay();

        // Overrides the mode the base constructor derived from the camera count, so this window
        // starts on mode 0, labelled front.
        mShowTpye = 0;
        initRunnable();
    }

    private void initRunnable(){
        /*
         * 初始化内部使用的runnable。
         * */

        mDisplaySingle = new Runnable() {
            @Override
            public void run() {
                LogUtil.i(TAG, "Display single hidecamera:" + isHideCamera);
                // With the camera hidden the display processor is left unchanged and only the
                // labels and icons are refreshed.
                if (!isHideCamera) {
                    int[] rootxy = new int[2];
                    // The rectangle sent is the root's current screen position with the window's
                    // configured size, so the display follows where the window actually sits.
                    mRootView.getLocationOnScreen(rootxy);
                    CameraModelManager.getInstance().getTordeDexSDK().getDisplayProcessor().setDisplayRect(
                            rootxy[0],
                            rootxy[1],
                            mParams.width,
                            mParams.height);

                    CameraModelManager.getInstance().getTordeDexSDK().getDisplayProcessor().showSideview(mShowTpye);
                    CameraModelManager.getInstance().getTordeDexSDK().getDisplayProcessor().displayUnderLayer(AppUtils.getApplicationContext().getPackageName(), false, false);
                }
                updateSubViewStatus();
            }
        };

        mAddViews = new Runnable() {
            @Override
            public void run() {
                // Fetched on every run; if it is null nothing changes and mShow keeps its value.
                mCameraSurface = CameraModelManager.getInstance().getDisplayProcessor().getSurfaceView();
                if (mCameraSurface != null) {
                    ViewParent vp = mCameraSurface.getParent();
                    // Only a move into mViewGroup sets mShow, so a repeat run with the surface
                    // already in place leaves it unchanged.
                    if (mViewGroup != vp) {
                        if (vp instanceof ViewGroup) {
                            ((ViewGroup) vp).removeView(mCameraSurface);
                        }
                        mViewGroup.addView(mCameraSurface);
                        mShow = true;
                    }
                    LogUtil.i(TAG, "002 AddView Runnable start show:" + mShow);
                    mCameraSurface.setVisibility(View.VISIBLE);
                    mViewGroup.setVisibility(View.VISIBLE);
                    // Does nothing until mShow is true, so the display rectangle is set only once
                    // the surface sits in this window.
                    changeShowMode();

                    LogUtil.i(TAG, "003 AddView Runnable start show:" + mShow);
                }
            }
        };

        mClearViews = new Runnable() {
            @Override
            public void run() {
                mCameraSurface = CameraModelManager.getInstance().getDisplayProcessor().getSurfaceView();
                if (mCameraSurface != null) {
                    ViewParent vp = mCameraSurface.getParent();
                    if (vp instanceof ViewGroup) {
                        ((ViewGroup) vp).removeView(mCameraSurface);
                    }
                    LogUtil.i(TAG, "releaseSurface removeView mCameraSurface:" + mCameraSurface + ",mViewGroup:" + mViewGroup + ",vp:" + vp);
                }

                mCameraSurface = null;
                // Only a close requested by hideFloating removes the root window; hiding the
                // camera through displayCameraViews just detaches the surface and keeps the window
                // up.
                if (isCloseWindow) {
                    isCloseWindow = false;
                    mWindowManager.removeView(mRootView);
                    mShow = false;
                }
            }
        };
    }

    @Override
    public void showFloating(String activity) {

        /*
         * 显示浮窗。
         */

        if (mRootView != null && mWindowManager != null && !TextUtils.isEmpty(activity)) {
            LogUtil.i(TAG, "showFloating activity:" + activity + ",mShow:" + mShow + ",HideCamera:" + isHideCamera);
            // Once mShow is true, further calls do nothing.
            if (!mShow && SystemUtils.isLauncherForeGround()) {
                // The display is sent to z -1000, shrunk to a 1x1 rectangle and paused before the
                // window appears; mDisplaySingle later sets the real rectangle.
                CameraModelManager.getInstance().getTordeDexSDK().getDisplayProcessor().displayWithZ(-1000);
                CameraModelManager.getInstance().getTordeDexSDK().getDisplayProcessor().setDisplayRect(0, 0, 1, 1);
                CameraModelManager.getInstance().getTordeDexSDK().getDisplayProcessor().setBVState(BVDisplayManager.BV_state.BV_PAUSE);

                mTopClz = activity;
                displayReset();

                // Keeps the current hide choice, so a window closed with its camera off reopens
                // with it still off.
                displayCameraViews(isHideCamera);
            }
        }
    }

    @Override
    public boolean hideFloating() {

        /*
         * 隐藏浮窗。
         */

        if (mRootView != null && mWindowManager != null) {
            LogUtil.i(TAG, "hideFloating Show:" + mShow);
            // Returns true only while mShow is set; mShow stays true here and is cleared when
            // mClearViews removes the window.
            if (mShow) {
                isCloseWindow = true;
                CameraModelManager.getInstance().unregisteredRecord(this);

                // Drops a pending mDisplaySingle so it cannot apply the small rectangle after the
                // full-screen one below.
                mRootView.removeCallbacks(mDisplaySingle);
                try {
                    // removeSurfaceView posts mClearViews, which with isCloseWindow set also
                    // removes mRootView; this call is made only above API 26.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                        removeSurfaceView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                CameraModelManager.getInstance().getTordeDexSDK().getDisplayProcessor().displayWithZ(-1000);
                CameraModelManager.getInstance().getTordeDexSDK().getDisplayProcessor().setBVState(BVDisplayManager.BV_state.BV_PAUSE);
                CameraModelManager.getInstance().getTordeDexSDK().getDisplayProcessor().setDisplayRect(
                        0,
                        0,
                        ScreenParam.getScreenWidth(),
                        ScreenParam.getScreenHeight());

                displayReset();
                // mParams goes back to the configured rectangle, including any values
                // initScopeRectLocation read.
                resetDisplay();
                LogUtil.i(TAG, "hide Floating show:" + mShow);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {

        /*
         * 浮窗点击事件监听。
         */

        int id = v.getId();
        // Separate if statements, but each view has one id, so one branch runs per click.
        if (id == FLOAT_CLOSED) {
            // The root is removed first because displayCameraViews adds it again and adding a view
            // already in the window manager throws; the net effect toggles the camera picture.
            mWindowManager.removeView(mRootView);
            displayCameraViews(!isHideCamera);
        }
        if (id == FLOAT_RECORD) {
            HandlerThreadLauncher.getInstance().requestFrontView();
        }
        if (id == FLOAT_SWITCH) {
            // With the camera hidden the switch button reopens it; otherwise it toggles between
            // modes 0 and 2.
            if (isHideCamera) {
                mWindowManager.removeView(mRootView);
                displayCameraViews(false);
            } else {
                switchCamera();
            }
        }
        if (id == VIEWID_SURFACE) {
            // mTopClz is relaunched only when the window was actually shown, using the name saved
            // by showFloating.
            boolean isOk = hideFloating();
            if (isOk) {
                Intent intent = IntentUtils.createIntent(
                        mTopClz,
                        AppUtils.getApplicationContext().getPackageName());
                AppUtils.sendPendingIntent(intent);
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        LogUtil.i(TAG, "onGlobalLayout function start");

        int[] temp = new int[2];
        mRootView.getLocationOnScreen(temp);
        // After displayReset both are -1, so any real position calls changeShowMode, which acts
        // only when mShow is true.
        if (mDispX != temp[0] || mDispY != temp[1]) {
            changeShowMode();
        }
    }

    private void resetDisplay() {

        /*
         * 更新浮窗信息。
         */

        mParams.width = sLocationScopeRect[0];
        mParams.height = sLocationScopeRect[1];
        mParams.x = sLocationScopeRect[2];
        // y counts from the top, so subtracting the height plus the gap keeps the window's bottom
        // sLocationScopeRect[3] pixels above the screen's bottom.
        mParams.y = ScreenParam.getScreenHeight() - (mParams.height + sLocationScopeRect[3]);
        mParams.gravity = Gravity.START | Gravity.TOP;
    }

    private void switchCamera() {

        /*
         * 处理切换摄像头。
         */

        if (mShowTpye == 0) {
            // Only modes 0 and 2 toggle; any other mode stays, though changeShowMode still applies
            // it again.
            mShowTpye = 2;
        } else if (mShowTpye == 2) {
            mShowTpye = 0;
        }
        changeShowMode();
    }

    private void switchRecordState() {

        /*
         * 处理录像开关。
         */

        int oldState = ConfigParam.getInstance().getConfigValueInt(ConfigParamsConstant.ConfigItem.RecordStatus);
        ConfigParam.getInstance().setConfigValue(ConfigParamsConstant.ConfigItem.RecordStatus,oldState == 0 ? 1 : 0);

        if (oldState == 0) {
            int videoPath = ConfigParam.getInstance().getConfigValueInt(ConfigParamsConstant.ConfigItem.RecordPath);
            CameraModelManager.getInstance().switchRecordSDK(videoPath);
        } else {
            CameraModelManager.getInstance().stopRecordSDK();
        }
    }

    private void displayCameraViews(boolean hide) {

        /*
         * 显示或隐藏浮窗中的摄像头画面。
         */

        LogUtil.i(TAG, "display CameraViews function start isHideCamera:" + isHideCamera + ",isHide:" + hide + ",show:" + mShow);
        // Stored before anything is posted, so the runnables and updateSubViewStatus see the new
        // choice.
        isHideCamera = hide;

        mRootView.removeCallbacks(mDisplaySingle);
        resetDisplay();

        try {
            // The posted runnables run after this method returns, by which time the root has been
            // added below.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                if (hide) {
                    removeSurfaceView();
                } else {
                    addSurfaceView();
                }
            }
            // Throws if the root is already added; the exception is printed and
            // updateSubViewStatus is then skipped.
            mWindowManager.addView(mRootView, mParams);
            updateSubViewStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateSubViewStatus() {

        /*
         * 更新View中的状态。
         */

        if (mRootView.findViewById(FLOAT_TV) instanceof TextView) {
            TextView mTvCamera = (TextView) mRootView.findViewById(FLOAT_TV);
            mTvCamera.setVisibility(isHideCamera ? View.GONE : View.VISIBLE);
            // Mode 2 is labelled rear; every other mode shows front.
            mTvCamera.setText(mShowTpye == 2 ? TV_RES_R : TV_RES_F);
        }

        if (mRootView.findViewById(FLOAT_CLOSED) instanceof ImageView) {
            ImageView mCloseImageView = (ImageView) mRootView.findViewById(FLOAT_CLOSED);
            mCloseImageView.setImageResource(isHideCamera ? IMAGE_CLOSED : IMAGE_OPEN);
        }
        // The recording indicators start hidden; normalRecording shows them when a recording is
        // reported.
        mRootView.findViewById(Status_Recorder).setVisibility(View.GONE);
        mRootView.findViewById(Timer_Recorder).setVisibility(View.GONE);
    }

    @Override
    public void removeSurfaceView() {
        // Unlike the base version, the detach is posted after cancelling any pending add or clear,
        // so the last request wins.
        mViewGroup.removeCallbacks(mAddViews);
        mViewGroup.removeCallbacks(mClearViews);
        mViewGroup.post(mClearViews);
    }

    private void changeShowMode() {
        // Skipped while mShow is false, so recording callbacks and display updates start only
        // after mAddViews has placed the surface; hideFloating undoes the registration.
        if (mShow) {
            CameraModelManager.getInstance().registeredRecord(this);
            CameraModelManager.getInstance().checkRecordRunning();
            mRootView.post(mDisplaySingle);
        }
    }

    private void initScopeRectLocation(){

        String smallWindowRectLocation = Settings.System.getString(AppUtils.getApplicationContext().getContentResolver(), WINDOW_RECT_LOCATION);
        LogUtil.i(TAG, "init Scope Rect Location settings system getString scope value:" + smallWindowRectLocation);
        // Read as four '#'-separated integers; with fewer than four parts nothing changes, and the
        // 1024-wide fallback applies only when the value is empty or has no '#'.
        if (!TextUtils.isEmpty(smallWindowRectLocation) && smallWindowRectLocation.contains("#")) {
            String[] allTypes = SupportUtil.generateArray(smallWindowRectLocation, "#");
            if(allTypes != null && allTypes.length > 3) {
                int startX = SupportUtil.getValueInt(allTypes[0]);
                int startY = SupportUtil.getValueInt(allTypes[1]);
                int endX = SupportUtil.getValueInt(allTypes[2]);
                int endY = SupportUtil.getValueInt(allTypes[3]);
                // Example: 100#50#500#300 gives width 400, height 250, x 100 and a gap of 50,
                // which resetDisplay puts below the window.
                int width = endX - startX;
                int height = endY - startY;
                sLocationScopeRect[0] = width;
                sLocationScopeRect[1] = height;
                sLocationScopeRect[2] = startX;
                sLocationScopeRect[3] = startY;
                LogUtil.i(TAG, "init Scope Rect Location startX:" + startX + ",startY:" + startY
                        + ",endX:" + endX
                        + ",endY:" + endY
                        + ",width:" + width
                        + ",height:" + height);
            }
        } else {
            if (ScreenParam.getScreenWidth() == 1024) {
                sLocationScopeRect[0] = 340;
                sLocationScopeRect[1] = 196;
                sLocationScopeRect[2] = 656;
                sLocationScopeRect[3] = 87;
            }
        }
    }

    @Override
    public void normalRecording() {
        updateRecordStatus();

        // Repeated reports only refresh the indicators; the timer starts once until
        // cancelRecording stops it.
        if (!isChronometerRunning) {
            Chronometer mChronometer = (Chronometer) mRootView.findViewById(Timer_Recorder);
            mChronometer.setBase(SystemClock.elapsedRealtime());
            // The base was just set, so the difference is about 0 and hour is 0; the format
            // becomes 00:%s, shown as 00:01:23 after 83 seconds.
            int hour = (int) ((SystemClock.elapsedRealtime() - mChronometer.getBase()) / 1000 / 60);
            mChronometer.setFormat("0" + String.valueOf(hour) + ":%s");
            mChronometer.start();
            isChronometerRunning = true;
        }
    }

    @Override
    public void shockRecording() {
    }

    @Override
    public void cancelRecording() {
        mRootView.findViewById(Status_Recorder).setVisibility(View.GONE);
        mRootView.findViewById(Timer_Recorder).setVisibility(View.GONE);

        // Stops the timer only if normalRecording started it, and clears the flag so the next
        // recording restarts it from zero.
        if (isChronometerRunning) {

            Chronometer mChronometer = (Chronometer) mRootView.findViewById(Timer_Recorder);
            mChronometer.stop();
            isChronometerRunning = false;
        }
    }

    @Override
    public void errorRecording() {
        // Hides the indicators but leaves the timer and isChronometerRunning as they are.
        mRootView.findViewById(Status_Recorder).setVisibility(View.GONE);
        mRootView.findViewById(Timer_Recorder).setVisibility(View.GONE);
    }

    private void updateRecordStatus() {
        // The indicators stay hidden while the camera picture is off.
        mRootView.findViewById(Status_Recorder).setVisibility(isHideCamera ? View.GONE : View.VISIBLE);
        mRootView.findViewById(Timer_Recorder).setVisibility(isHideCamera ? View.GONE : View.VISIBLE);
    }
}
