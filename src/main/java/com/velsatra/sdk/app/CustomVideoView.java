/*
 * Video view that plays a URL through a MediaPlayer drawn onto a TextureView surface, tracking a
 * simple idle, playing, pausing or error state. Loading starts when the surface texture becomes
 * available: a Surface is wrapped around it, a player is created if needed, and onLoad sets the
 * data source and prepares it asynchronously. A failed load goes through onStop, which releases
 * the player and calls onLoad again, up to LOAD_TOTAL_COUNT retries. Player creation and release
 * lock on the view instance, and a successful prepare resets the retry counter.
 */
package com.velsatra.sdk.app;

import app.text.StringUtil;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class CustomVideoView extends RelativeLayout implements TextureView.SurfaceTextureListener,View.OnClickListener,View.OnTouchListener {

    public static final String TAG = "CustomVideoView";

    public TextureView mVideoView = null;

    public final static int STATE_ERROR = -1;
    public final static int STATE_IDLE = 0;
    public final static int STATE_PLAYING = 1;
    public final static int STATE_PAUSING = 2;

    public final static int TIME_MSG = 0x01;

    public ViewGroup mParentContainer;

    public int mVideoWidth;
    public int mDestationHeight;

    public int mPlayerState = STATE_IDLE;

    public String mUrl;

    /**
     * Number of reloads already attempted. onStop raises it, a successful prepare and onDestory
     * set it back to 0.
     */
    public int mLoadCount = 0;
    public final static int LOAD_TOTAL_COUNT = 3;

    /**
     * Runs on the main looper. TIME_MSG is accepted and ignored, and any other message goes to the
     * default handler.
     */
    public Handler mPlayerHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case TIME_MSG:
                    break;

                default:
                    super.handleMessage(msg);
            }
        }
    };

    public class CustomMediaPlayerListener implements MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener,
            MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
        }

        @Override
        public boolean onError(MediaPlayer mp, int eType, int extra) {
            // Returning true marks the error as handled, so MediaPlayer does not follow up with
            // onCompletion.
            Log.e(TAG, "onError function eType:" + eType);
            setCurrentState(STATE_ERROR);
            return true;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            return true;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            // The prepared player becomes the held instance, and clearing mLoadCount gives later
            // failures a full set of retries again.
            mMediaPlayer = mp;
            if (mMediaPlayer != null) {
                mMediaPlayer.setOnBufferingUpdateListener(mListener);
                mLoadCount = 0;
            }
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
        }
    }

    public MediaPlayer mMediaPlayer = null;

    public final CustomMediaPlayerListener mListener;

    public CustomVideoView(Context context, ViewGroup parent) {
        super(context);
        mParentContainer = parent;
        mListener = new CustomMediaPlayerListener();
        initData();
        initViews();
    }

    private void initData() {
    }

    private void initViews() {
    }

    /**
     * Assigns the new state only when it differs from the current one.
     */
    private void setCurrentState(int idleState) {
        if (mPlayerState == idleState) {
            return;
        }
        mPlayerState = idleState;
    }

    private void releaseMediaPlayer() {
        synchronized (this) {
            if (mMediaPlayer != null) {
                // Listeners are detached before stop and release, so callbacks do not reach this
                // view during teardown. The field is then set to null, which lets checkMediaPlayer
                // build a fresh player next time.
                mMediaPlayer.reset();
                mMediaPlayer.setOnPreparedListener(null);
                mMediaPlayer.setOnCompletionListener(null);
                mMediaPlayer.setOnInfoListener(null);
                mMediaPlayer.setOnErrorListener(null);
                mMediaPlayer.setOnSeekCompleteListener(null);
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }

    private MediaPlayer createMediaPlayer() {
        synchronized (this) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.reset();
            mMediaPlayer.setOnPreparedListener(mListener);
            mMediaPlayer.setOnCompletionListener(mListener);
            mMediaPlayer.setOnInfoListener(mListener);
            mMediaPlayer.setOnErrorListener(mListener);
        }
        // Without a valid Surface there is nothing to render on, so the new player is handed to
        // onStop, which releases it and goes through the retry path.
        if (mSurface == null || !mSurface.isValid()) {
            onStop();
        } else {
            mMediaPlayer.setSurface(mSurface);
        }
        return mMediaPlayer;
    }

    private void checkMediaPlayer() {
        // checkMediaPlayer holds the same lock that createMediaPlayer takes. Java locks are
        // re-entrant, so the nested call does not block.
        synchronized (this) {
            if (mMediaPlayer == null) {
                mMediaPlayer = createMediaPlayer();
            }
        }
    }

    public Surface mSurface = null;

    public void onDestory() {
        releaseMediaPlayer();
        mPlayerHandler.removeCallbacksAndMessages(null);
        setCurrentState(STATE_IDLE);
        mLoadCount = 0;
    }

    public void onResume() {
        if (mPlayerState != STATE_PAUSING) {
            Log.e(TAG, StringUtil.startBuilder("onResume function on error in playerState:").append(mPlayerState).toString());
        }
    }

    public void onPause() {
        if (mPlayerState != STATE_PLAYING) {
            Log.e(TAG, StringUtil.startBuilder("onPause function on error in playerState:").append(mPlayerState).toString());
        }
    }

    public void setDataSource(String url) {
        mUrl = url;
    }

    public void onLoad() {
        // onLoad proceeds only from the idle state; onStop and onDestory both reset the state to
        // idle before a load is retried.
        if (mPlayerState != STATE_IDLE) {
            Log.e(TAG, StringUtil.startBuilder("onLoad function on error in palyerState:").append(mPlayerState).toString());
            return;
        }
        try {
            setCurrentState(STATE_IDLE);
            checkMediaPlayer();
            // mUrl must already be set through setDataSource. Any exception here, including one
            // raised by the data source, is routed to onStop and its retries.
            mMediaPlayer.setDataSource(mUrl);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, StringUtil.startBuilder("onLoad function exception:").append(e.getMessage()).toString());
            onStop();
        }
    }

    public void onStop() {
        releaseMediaPlayer();
        mPlayerHandler.removeCallbacksAndMessages(null);
        setCurrentState(STATE_IDLE);
        // Retry loading until the retry limit is reached
        if (mLoadCount < LOAD_TOTAL_COUNT) {
            mLoadCount = mLoadCount + 1;
            onLoad();
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        Log.i(TAG,"onVisibilityChanged function start visibility:"+visibility);
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.i(TAG, "onSurfaceTextureAvailable");
        // The Surface wraps the texture handed in by TextureView, and the player renders into it
        // once prepared.
        mSurface = new Surface(surface);
        checkMediaPlayer();
        mMediaPlayer.setSurface(mSurface);
        onLoad();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView not to release the SurfaceTexture itself after this
        // callback.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onClick(View v) {
        return;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch event sent to this listener.
        return true;
    }
}
