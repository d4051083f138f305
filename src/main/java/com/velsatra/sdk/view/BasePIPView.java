/*
 * Shared base for a floating overlay that hosts the display processor's camera SurfaceView. The
 * constructor reads the camera count and status bar height, inflates the given layout into
 * mRootView, gets the WindowManager and then calls the subclass's initViews. addSurfaceView and
 * removeSurfaceView use mViewGroup and the posted runnables, so initViews must set them before
 * either is called.
 */
package com.velsatra.sdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;

import com.velsatra.sdk.R;
import com.velsatra.sdk.media.CameraModelManager;
import com.velsatra.support.AppUtils;
import com.velsatra.support.LogUtil;

public abstract class BasePIPView extends BasePIPWindow
        implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    public static final int TV_RES_F = R.string.sdk_front;
    public static final int TV_RES_R = R.string.sdk_rear;

    public View mRootView;
    public String mTopClz;
    public boolean mShow = false;
    public WindowManager mWindowManager;
    public WindowManager.LayoutParams mParams;
    public Runnable mDisplayAll = null;
    public Runnable mDisplaySingle = null;
    public Runnable mAddViews = null;
    public Runnable mClearViews = null;
    public ViewGroup mViewGroup = null;
    public SurfaceView mCameraSurface = null;

    public int sCamerasSize = 4;
    public int sStatusBarHeight = 80;

    public int mShowTpye = 4;
    public int[] mDisplayPos = new int[2];
    public int mDispX = -1;
    public int mDispY = -1;

    public String TAG = getClass().getSimpleName();

    public BasePIPView(int resource) {

        sCamerasSize = CameraModelManager.getInstance().getTordeDexSDK().getCameraTypeModule();

        // A count of 4 keeps mode 4, and any other count gives 0; initViews runs later in this
        // constructor and may overwrite it.
        mShowTpye = sCamerasSize != 4 ? 0 : 4;

        mDisplayPos[0] = 0;
        mDisplayPos[1] = 60;

        // Replaces the default of 80, and is 0 when the platform dimension is not found.
        sStatusBarHeight = getStatusBarHeight();

        LayoutInflater inflater = (LayoutInflater) AppUtils.getApplicationContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.mRootView = inflater.inflate(resource, null);

        this.mWindowManager = (WindowManager) AppUtils.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);

        // initViews runs inside this constructor, before the subclass's own field initializers, so
        // a subclass field that has an initial value is set back to it after initViews returns.
        initViews();
    }

    public abstract void initViews();

    // Forget the last known display position.
    public void displayReset(){
        // -1 marks no known position, so the next position check treats any real screen location
        // as changed.
        mDispX = -1;
        mDispY = -1;
    }

    public void addSurfaceView() {
        LogUtil.i(TAG, "addSurfaceView function start");
        // Cancelling both pending runnables first lets only the latest request run; the add is
        // posted, so it runs later on mViewGroup's UI queue, not inside this call.
        mViewGroup.removeCallbacks(mClearViews);
        mViewGroup.removeCallbacks(mAddViews);
        mViewGroup.post(mAddViews);
        LogUtil.i(TAG, "addSurfaceView function end");
    }

    public void removeSurfaceView() {
        LogUtil.i(TAG, "removeSurfaceView function start mViewGroup:" + mViewGroup);
        mViewGroup.removeCallbacks(mAddViews);
        mViewGroup.removeCallbacks(mClearViews);
        // Detaches at once, unlike addSurfaceView; the surface is fetched again rather than taken
        // from the field, which is cleared at the end either way.
        mCameraSurface = CameraModelManager.getInstance().getDisplayProcessor().getSurfaceView();
        if (mCameraSurface != null) {
            ViewParent vp = mCameraSurface.getParent();
            if (vp instanceof ViewGroup) {
                ((ViewGroup) vp).removeView(mCameraSurface);
            }
            LogUtil.i(TAG, "releaseSurface removeView mCameraSurface:" + mCameraSurface + ",mViewGroup:" + mViewGroup + ",vp:" + vp);
        }
        mCameraSurface = null;
    }

    public void setVisibility(View view, int visibility) {
        // Skips the call when the visibility already matches; a null view is ignored.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public void setTextViewString(TextView view, int resId) {
        if (view != null) {
            view.setText(resId);
        }
    }
}
