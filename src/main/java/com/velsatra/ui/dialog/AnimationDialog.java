/*
 * Loading dialog whose frame animation runs while a reusable timer counts down. startAnimTimer
 * shows the dialog, starts the timer and starts the animation. When the timer fires first, the
 * dialog is hidden on the dialog handler's thread and the listener from the latest start receives
 * -200. stopAnimTimer and unshowToPopUpDialog stop the timer and animation and hide the system
 * bars.
 */
package com.velsatra.ui.dialog;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velsatra.avm360.R;
import com.velsatra.sdk.app.BaseDialog;
import com.velsatra.sdk.app.IAppListener;
import com.velsatra.support.CommTimer;
import com.velsatra.ui.resource.IPublicResource;
import com.velsatra.ui.view.ViewUtils;

/**
 * 动画加载对话框
 */

public class AnimationDialog extends BaseDialog implements IPublicResource.IAnim_Loading_Item_Res {
    /**
     * Created lazily on the first start and reused by later starts.
     */
    public CommTimer mShowTimer = null;
    /**
     * Replaced on every start, so a timeout only reaches the most recent caller's listener.
     */
    private IAppListener mTimeoutCallback = null;

    public AnimationDialog(Activity activity) {
        super(activity, R.layout.item_anim_black_loading_process_linear);
        TAG = "AnimationDialog";
    }

    private void checkCreateTimerTask(final int timerOut, final IAppListener callback) {
        mTimeoutCallback = callback;
        if(mShowTimer == null) {
            mShowTimer = new CommTimer() {
                @Override
                public void onTimeOut() {
                    // The callback is read when the timer fires, not when it was created, so a
                    // later start's listener is the one notified.
                    final IAppListener listener = mTimeoutCallback;
                    mDialogHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            unshowToPopUpDialog();
                            if(listener != null) listener.sendAppListener(-200);
                        }
                    });}
            };
        } else {
            // Stops a running countdown so that the start which follows begins a fresh timeout.
            mShowTimer.stop();
        }
    }

    @Override
    public void runningDialogShow() {
        if(mContext instanceof AppCompatActivity) {
            ViewUtils.handlerHideBarView((AppCompatActivity)mContext);
        }
    }

    public void setTextViewTv(String msg) {
        View v = $(R.id.item_loading_textview_sm);
        if (TextUtils.isEmpty(msg)) return;
        if(v == null) return;
        if(v instanceof TextView) {
            ((TextView) v).setText(msg);
        }
    }

    public void startAnimTimer(int timeout) {
        startAnimTimer(timeout, null);
    }

    public void startAnimTimer(int timeout,IAppListener callback) {
        checkCreateTimerTask(timeout, callback);
        // The dialog is shown only when it is hidden, so calling again just restarts the timer.
        if(!isShowing())
            showToPopUpDialog();
        mShowTimer.start(timeout);
        AnimationDrawable anim = (AnimationDrawable) $(R.id.item_loading_imageview_sm).getBackground();
        if (anim != null) {
            anim.start();
        }
    }

    public void stopAnimTimer() {
        if(mShowTimer != null)
            mShowTimer.stop();
        // Hiding also stops the animation, through the override below.
        unshowToPopUpDialog();
    }

    @Override
    public void unshowToPopUpDialog() {
        AnimationDrawable anim = (AnimationDrawable) $(R.id.item_loading_imageview_sm).getBackground();
        if (anim != null) {
            anim.stop();
        }
        // The bars are hidden again as the dialog closes, as they are while it shows.
        if(mContext instanceof AppCompatActivity) {
            ViewUtils.handlerHideBarView((AppCompatActivity)mContext);
        }
        super.unshowToPopUpDialog();
    }
}
