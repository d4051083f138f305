/*
 * Shows a looping frame animation with an optional caption, driven by numbered messages on the
 * handler built in createHander, and stops itself after a timeout. A start (message 1, or message
 * 3 while hidden) shows and starts the animation and posts mAnimRunner delayed by intervalue. When
 * that fires it sends message 2, which stops the drawable and hides both views. Each start cancels
 * the pending stop first, so the timeout counts from the latest start. Message 1 may carry an
 * Integer that replaces intervalue for all later starts too.
 */
package com.velsatra.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsatra.avm360.R;
import com.velsatra.tordedex.utils.ScreenParam;
import com.velsatra.ui.utils.Constants;

public class LoadingAnimView extends CustomizeView implements ICstViewResource.ILoadingResource {
    public final String TAG = "LoadingAnimView";

    public ImageView mLoading = null;
    public TextView mTv = null;
    public AnimRunnable mAnimRunner = null;
    /**
     * Timeout in milliseconds before the automatic stop; 120 * 1000 is two minutes.
     */
    public int intervalue = 120 * 1000;

    public LoadingAnimView(Context context) {
        super(context);
        init(context, null);
    }

    public LoadingAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LoadingAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The mHandler set here is the one that loadImageView and handlerAnimStop post to and cancel
     * on.
     */
    public Handler createHander() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg == null) {
                    return;
                }
                switch (msg.what) {
                    // start the loading animation
                    case 1: {
                        handlerAnimStart(msg.obj);
                        break;
                    }
                    // stop the loading animation
                    case 2: {
                        handlerAnimStop();
                        break;
                    }
                    // show the text
                    case 5: {
                        mTv.setVisibility(View.VISIBLE);
                        break;
                    }
                    // hide the text
                    case 4: {
                        mTv.setVisibility(View.GONE);
                        break;
                    }
                    // set and show the text, starting the animation if needed
                    case 3: {
                        // A null obj clears the caption instead of keeping the old text.
                        String sText = "";
                        if (msg.obj != null) {
                            sText = (String) msg.obj;
                        }
                        mTv.setText(sText);
                        mTv.setVisibility(View.VISIBLE);
                        // Starts only when the animation is hidden, so a caption update during a
                        // running animation leaves the timeout as it is.
                        if (mLoading.getVisibility() != View.VISIBLE) {
                            loadImageView(intervalue);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        };
        return mHandler;
    }

    /**
     * A null or non-Integer obj keeps the previous intervalue.
     */
    private void handlerAnimStart(Object object) {
        if (object != null && (object instanceof Integer)) {
            intervalue = ((Integer) object).intValue();
        }
        loadImageView(intervalue);
    }

    private void handlerAnimStop() {
        // Removes the pending automatic stop that was posted as mAnimRunner.
        mHandler.removeCallbacks(mAnimRunner);
        AnimationDrawable ad = (AnimationDrawable) mLoading.getBackground();
        // A missing background is skipped; both views are hidden either way.
        if (ad != null) {
            ad.stop();
        }
        mLoading.setVisibility(View.GONE);
        mTv.setVisibility(View.GONE);
    }

    /**
     * Timeout task: sends message 2 so the stop runs through handleMessage.
     */
    public class AnimRunnable implements Runnable {
        private AnimRunnable() {
        }

        @Override
        public void run() {
            mHandler.obtainMessage(2).sendToTarget();
        }
    }

    private void loadImageView(int interval) {
        mLoading.setVisibility(View.VISIBLE);
        AnimationDrawable ad = (AnimationDrawable) mLoading.getBackground();
        if (ad != null) {
            ad.start();
        }
        // Cancelling before posting leaves only one pending stop after repeated starts.
        mHandler.removeCallbacks(mAnimRunner);
        mHandler.postDelayed(mAnimRunner, interval);
    }

    private void init(Context context, AttributeSet attrs) {
        mView = LayoutInflater.from(context).inflate(R.layout.item_anim_black_loading_process, this, true);
        mLoading = (ImageView) $(R.id.item_loading_imageview);
        mTv = (TextView) $(R.id.item_loading_textview);
        mTv.setTextColor(mView.getResources().getColor(Constants.getSelColor()));
        mAnimRunner = new AnimRunnable();
        // Hides the system bars only when ScreenParam.screenRotation is 1 and the view sits in an
        // Activity.
        if (ScreenParam.screenRotation == 1 && context instanceof Activity) {
            ViewUtils.hideStatusAndNavigationBar((Activity) context);
        }
    }
}
