/*
 * Wraps an AlertDialog that shows a subclass's layout over an activity. The constructor builds a
 * non-cancelable dialog with one positive button, whose do-nothing listener is wrapped as
 * detachable, inflates the layout and creates a main-thread handler. showToPopUpDialog works only
 * while the activity is not finishing: it dismisses a dialog already showing, shows it, calls the
 * runningDialogShow hook, detaches the listener, then sizes the window and sets the inflated view
 * as content. unshowToPopUpDialog clears pending handler tasks and dismisses; releaseContext does
 * the same and drops the activity.
 */
package com.velsatra.sdk.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velsatra.tordedex.utils.ScreenParam;
import com.velsatra.sdk.listener.DetachableClickListener;

public abstract class BaseDialog {

    public Activity mContext = null;
    public AlertDialog mDialog = null;
    public DetachableClickListener mClickListener = null;
    public int mLayoutId;
    public View mView = null;

    public Handler mDialogHandler = null;

    public String TAG = "BaseDialog";

    public BaseDialog(Activity context, int layoutId) {
        this.mLayoutId = layoutId;
        this.mContext = context;
        // The listener is empty, so the positive button only closes the dialog, through
        // AlertDialog's default dismiss on button click.
        mClickListener = DetachableClickListener.wrap(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        mDialog = new IMSBuilder(mContext, mContext.getWindow())
                .setPositiveButton("Baguette", mClickListener)
                .setCancelable(false)
                .create();
        // Inflating with no parent drops the root's layout size; the window size is set in
        // setDialogAttributes instead.
        mView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        mDialogHandler = new Handler(Looper.getMainLooper());
    }

    public void setDialogAttributes() {
        Window mWindow = mDialog.getWindow();
        mWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attr = mWindow.getAttributes();
        // Example with a 1080 by 1920 screen: rotation 1 gives 783 by 480; other values use half
        // the width and 0.325 of the height.
        if (ScreenParam.screenRotation == 1) {
            attr.width = (int) (ScreenParam.getScreenWidth() * 0.725F);
            attr.height = (int) (ScreenParam.getScreenHeight() * 0.25F);
        } else {
            attr.width = (int) (ScreenParam.getScreenWidth() * 0.5F);
            attr.height = (int) (ScreenParam.getScreenHeight() * 0.325F);
        }
        // A dim amount of 0 keeps the activity behind at full brightness.
        attr.dimAmount = 0;//背景不变暗
        mDialog.getWindow().setAttributes(attr);
        // Runs after show, so the dialog's content is replaced with mView on each show.
        mDialog.setContentView(mView);
    }

    public <T extends View> T $(int id) {
        return (T) mView.findViewById(id);
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void releaseContext() {
        mClickListener.clearOnDetach(mDialog);//防止内存泄露
        unshowToPopUpDialog();
        // After this, showToPopUpDialog does nothing until a new activity is assigned.
        mContext = null;
    }

    /**
     * Empty hook, called after each show and before the window is sized.
     */
    public void runningDialogShow() {

    }

    public void setViewVisibility(int viewId, int index) {
        View view = $(viewId);
        if (view != null)
            view.setVisibility(index);
    }

    public void showToPopUpDialog() {
        if (mContext != null && !mContext.isFinishing()) {
            // A dialog already on screen is dismissed first, so showing again re-runs the full
            // show sequence.
            if (mDialog.isShowing()) {
                unshowToPopUpDialog();
            }
            mDialog.show();
            runningDialogShow();
            mClickListener.clearOnDetach(mDialog);//防止内存泄露
            setDialogAttributes();
        }
    }

    public void unshowToPopUpDialog() {
        if (mDialogHandler != null) {
            mDialogHandler.removeCallbacksAndMessages(null);
        }
        // Dismissing only while the activity is not destroyed avoids touching a window whose
        // activity is gone.
        if (mContext != null && !mContext.isDestroyed()) {
            if (isShowing()) {
                mDialog.dismiss();
            }
        }
    }

}
