/*
 * Plays a list of recorded video files full screen and lets the user scrub, pause, step between
 * files and zoom into one quadrant of a split picture. The activity builds a SurfaceView or a
 * TextureView depending on the platform, and once that view's surface exists, loadSrc hands it to
 * the HandlerMediaPlayer thread and reloads. The player reports back through IMediaPlayerListener
 * messages, which update the time labels, seek bar, button images and clickability. Clicks and
 * touches go through OnVelsatraPlayerListener, which sends player commands only after
 * checkPlayerNull confirms a ready thread. On leaving, finishPaly returns the name of the file at
 * fileIndex with result code 2.
 */
package com.velsatra.ui.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velsatra.avm360.R;
import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.pattern.HandlerMediaPlayer;
import com.velsatra.pattern.constant.IMediaPlayerMessage.EnumIdx;
import com.velsatra.support.AppUtils;
import com.velsatra.support.CommTimer;
import com.velsatra.support.DateFormatHelper;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SupportUtil;
import com.velsatra.support.SystemUtils;
import com.velsatra.ui.activity.base.BaseVelsatraActivity;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.resource.IPlayVideoResource;
import com.velsatra.ui.resource.IPublicResource;
import com.velsatra.ui.resource.TPSetting;
import com.velsatra.ui.utils.Constants;
import com.velsatra.ui.view.ICstViewResource;

import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 播放界面
 *
 */
public class PlayVideoActivity extends BaseVelsatraActivity implements IPlayVideoResource, ICstViewResource, IPublicResource.IString_Item_Res, IPublicResource.IColor_Item_Res {
    /**
     * Timeout passed to mBarTimer.start; every click in the controls and each prepared-file
     * message restart it, and when it fires the control bar is hidden.
     */
    public final static int INTERVAL = 10 * 1000;
    public View mParentSeekBar = null;
    public ImageView mPlayState = null;
    public ViewGroup mSurfaceParent = null;
    public View mSurfaceView = null;
    public TextView mStartTv = null;
    public TextView mEndTv = null;
    public SeekBar mProcessor = null;
    public ImageView mLoadingBar = null;
    // 播放视图的宽高
    public int mWidth;
    public int mHeight;
    // 视频宽高
    public int mVideoWidth = 0;
    public int mVideoHeight = 0;
    // 文件集合
    public int fileIndex;
    public String[] fileList;
    /**
     * Quadrant index of a first tap that is still waiting to see if a second tap follows; -1 means
     * no tap is pending. The tap thread and the UI thread both read and write it.
     */
    public int mCurrentDouble = -1;// 标识点击了那个按钮
    /**
     * True while the seek bar and control panel should be visible; showPlayBar reads it, and the
     * tap thread uses compareAndSet on it so only one pending single tap can open the bar.
     */
    public AtomicBoolean mIsShow = null;
    /**
     * Ordinal of EnumIdx telling setSurfaceView which quadrant to enlarge; Play_all means the
     * whole picture is shown.
     */
    public int mPlayIndex = EnumIdx.Play_all.ordinal();// 当前播放的标记

    public HandlerMediaPlayer.IMediaPlayerListener mPlayerListener = null;
    // 播放器执行线程
    public HandlerMediaPlayer mHandlerThread = null;
    // 控制栏自动隐藏计时器
    public CommTimer mBarTimer = null;
    public OnVelsatraPlayerListener mOnPlayerViewListener = null;

    /**
     * Milliseconds the tap thread sleeps before deciding a tap was single, because Thread.sleep
     * takes milliseconds.
     */
    public int DOUBLE_CLICK_TIME = 200;// 两次点击的事件间隔

    @Override
    public void onBackPressed() {
        // 返回当前播放的文件并退出播放界面
        finishPaly();
        // finishPaly has already called finish(); the base class's own back handling still runs
        // afterwards.
        runningBackPressed();
    }

    @Override
    public void showDisplaySurface() {
        // Sets the shared end-of-playback flag and stops SDK recording before the display surface
        // is shown again, then asks the player for its state.
        TPSetting.isEndPlaying = true;
        mDefaultState = BVDisplayManager.BV_state.BV_STOP;
        mCameraModelManager.stopRecordSDK();
        // 检查播放器是否存在
        checkPalyer();
        super.showDisplaySurface();
    }

    @Override
    public void hideDisplaySurface() {
        // Queries the player before hiding and announces through EventBus that recording may start
        // again.
        checkPalyer();
        // 发送录制开始
        EventBus.getDefault().post("Recording_Start");
        super.hideDisplaySurface();
    }

    /**
     * 返回当前播放的文件并结束界面
     */
    private void finishPaly() {
        // fileList[fileIndex] throws if the "medialist" extra was missing or the index is outside
        // the array, so both must stay valid until the activity ends.
        LogUtil.i(TAG, "finishPlay in playingIndex:" + fileIndex + ",fileName:" + fileList[fileIndex]);
        Intent resultIntent = new Intent();
        resultIntent.putExtra("TAG_PLAYING_Name", fileList[fileIndex]);
        setResult(2, resultIntent);
        finish();
    }

    /**
     * 单击显示控制栏，双击切换分屏
     */
    private void onClickButton(int index) {
        // A second tap on the same quadrant within the wait window toggles zoom: from the full
        // view it zooms to that quadrant, and from any zoomed view it returns to Play_all.
        // Resetting mCurrentDouble to -1 makes the sleeping thread of the first tap skip its
        // single-tap action.
        if (mCurrentDouble == index) {// 二次点击
            mPlayIndex = (mPlayIndex != EnumIdx.Play_all.ordinal()) ? EnumIdx.Play_all.ordinal() : index;
            mCurrentDouble = -1;
            setSurfaceView();
        } else {
            // 第一次点击
            mCurrentDouble = index;
            // A new thread is started for each first tap; it copies the index so it can later
            // check that no second tap or different tap replaced it.
            final int palyIndex = index;
            new Thread(new Runnable() {
                public final int mDoubleStore = palyIndex;

                @Override
                public void run() {
                    try {
                        Thread.currentThread();
                        Thread.sleep(DOUBLE_CLICK_TIME);
                        // Still equal after the sleep means no second tap came in time, so this
                        // counts as a single tap, which only ever opens the bar. Example: a tap at
                        // index 2 followed by a tap at index 1 leaves mCurrentDouble at 1, so the
                        // thread for 2 does nothing.
                        if (mCurrentDouble == mDoubleStore) {// 如果相等说明是单击了
                            mCurrentDouble = -1;
                            if (mIsShow.compareAndSet(false, true)) {
                                // Posting to the view moves showPlayBar onto the UI thread, since
                                // this code runs on the tap thread.
                                mParentSeekBar.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showPlayBar();
                                    }
                                });
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }, TAG).start();
        }
    }

    /**
     * 播放界面控件监听
     */
    public class OnVelsatraPlayerListener implements View.OnClickListener, View.OnTouchListener, TextureView.SurfaceTextureListener, SeekBar.OnSeekBarChangeListener, SurfaceHolder.Callback {

        public static final String TAG = "OnVelsatraPlayerListener";// string tag
        /**
         * Raw X of the last touch point used for scrubbing; ACTION_DOWN sets it and each accepted
         * move updates it, so seek steps are measured from the previous step, not from the first
         * touch.
         */
        public float mXClickPos = 0f;

        private OnVelsatraPlayerListener() {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeking happens only when the finger is lifted; onProgressChanged is empty, so
            // dragging the bar sends no seeks.
            if (checkPlayerNull()) {
                mHandlerThread.seekTo(seekBar.getProgress());
            }
        }

        @Override
        public void onClick(View v) {
            int nResID = v.getId();
            // Any click restarts the auto-hide timer, including clicks that change nothing.
            restartTimer();
            switch (nResID) {
                case R.id.activity_videoplay_state://播放状态
                    if (checkPlayerNull()) {
                        // The state button stays unclickable until the player answers with message
                        // 8, 1 or 2, whose handlers make it clickable again, so repeated taps
                        // cannot queue several requests.
                        $(R.id.activity_videoplay_state).setClickable(false);
                        mHandlerThread.queryPlaying();
                    }
                    break;
                case R.id.activity_videoplay_prev://上一个视频
                    if (checkPlayerNull()) {
                        // Both prev and next are disabled until message 10 or 9 comes back and
                        // re-enables them together.
                        $(R.id.activity_videoplay_next).setClickable(false);
                        $(R.id.activity_videoplay_prev).setClickable(false);
                        mHandlerThread.playPrevious();
                    }
                    break;
                case R.id.activity_videoplay_next://下一个视频
                    if (checkPlayerNull()) {
                        $(R.id.activity_videoplay_next).setClickable(false);
                        $(R.id.activity_videoplay_prev).setClickable(false);
                        mHandlerThread.playNext();
                    }
                    break;
                case R.id.activity_videoplay_mode:
                    if (checkPlayerNull()) {
                        mHandlerThread.switchPlayMode();
                    }
                    break;
                case R.id.videl_play_front:// 前摄像机
                    mPlayIndex = EnumIdx.Play_front.ordinal();
                    setSurfaceView();
                    break;
                case R.id.video_play_left:// 左摄像机
                    mPlayIndex = EnumIdx.Play_left.ordinal();
                    setSurfaceView();
                    break;
                case R.id.video_play_right:// 右摄像机
                    mPlayIndex = EnumIdx.Play_right.ordinal();
                    setSurfaceView();
                    break;
                case R.id.video_play_rear:// 后摄像机
                    mPlayIndex = EnumIdx.Play_rear.ordinal();
                    setSurfaceView();
                    break;
                case R.id.video_play_back: // 返回
                    // From a zoomed quadrant, back returns to the full view; only from the full
                    // view does it close the activity with the current file as result.
                    if (mPlayIndex != EnumIdx.Play_all.ordinal()) {
                        mPlayIndex = EnumIdx.Play_all.ordinal();
                        setSurfaceView();
                    } else {
                        // 全视图的时候可以直接退出
                        finishPaly();
                    }
                    break;
                default:

                    break;
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    float value = event.getRawX();
                    mXClickPos = value;
                    int videoWidth = mSurfaceView.getMeasuredWidth();
                    int videoHeight = mSurfaceView.getMeasuredHeight();
                    // Maps the touch to a quadrant number: column times 2 plus row, using integer
                    // division by half the view size. Example: view 1000x600, touch at (700, 100)
                    // gives 700/500=1, times 2 is 2, plus 100/300=0, so index 2. Indices run 0 to
                    // 3 inside the view, and onClickButton uses them as EnumIdx ordinals.
                    int index = ((int) event.getRawX()) / (videoWidth / 2) * 2 + ((int) event.getRawY()) / (videoHeight / 2);
                    onClickButton(index);
                    break;
                case MotionEvent.ACTION_MOVE:
                    value = event.getRawX();
                    int max = mProcessor.getMax();
                    int viewWidth = mSurfaceView.getMeasuredWidth();
                    // max / viewWidth is an integer division converted to float, so scale is a
                    // whole number of progress units per pixel. Example: max 60000 and width 1000
                    // give scale 60.
                    float scale = max / viewWidth;
                    // Moves of 10 pixels or less are ignored, so a plain tap does not trigger a
                    // seek.
                    if (Math.abs(value - mXClickPos) > 10) {
                        int data = 0;
                        int pos = mProcessor.getProgress();
                        // A drag to the left always steps back 1000 progress units no matter how
                        // far it moved; a drag to the right moves forward in proportion. Example:
                        // scale 60, a 20 pixel drag from progress 5000 gives 20*60+5000 = 6200.
                        if (((int) (value - mXClickPos)) < 0) {
                            data = pos - 1000;
                        } else {
                            int clickWidth = (int) (value - mXClickPos);
                            data = (int) (clickWidth * scale + pos);
                        }

                        // Clamps the target to 0 through max-1 so the seek never goes past the
                        // end.
                        if (data >= mProcessor.getMax()) {
                            data = mProcessor.getMax() - 1;
                        } else if (data < 0) {
                            data = 0;
                        }

                        mXClickPos = value;

                        if (checkPlayerNull()) {
                            mHandlerThread.seekTo(data);
                        }
                    }
                    break;
                default:
                    break;
            }
            // Returning true consumes every touch on the control area, so the view's own click
            // handling does not run.
            return true;
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            LogUtil.d(TAG, "onSurfaceTextureAvailable width:" + width + ",height:" + height);
            // The TextureView path loads playback once its SurfaceTexture exists; surfaceCreated
            // does the same for the SurfaceView path.
            loadSrc(surface);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            LogUtil.d(TAG, "onSurfaceTextureSizeChanged width:" + width + ",height:" + height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            LogUtil.d(TAG, "onSurfaceTextureDestroyed");
            // Returning true lets the TextureView release the SurfaceTexture itself once it is
            // destroyed.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            LogUtil.i(TAG, "surfaceCreated function start holder:" + holder);
            loadSrc(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            LogUtil.d(TAG, "surfaceChanged width:" + width + ",height:" + height + ",format:" + format);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder arg0) {
        }
    }

    /**
     * 重新开始控制栏计时
     */
    private void restartTimer() {
        // Stop then start resets the countdown to the full interval, so the bar hides only after
        // INTERVAL with no interaction.
        if (mBarTimer != null) {
            mBarTimer.stop();
            mBarTimer.start(INTERVAL);
        }
    }

    /**
     * Runs on the main thread, so it can finish the activity directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAction(String tag) {
        if (TextUtils.isEmpty(tag))
            return;
        // The first three tags fall through to the same action: clear the end-of-playback flag and
        // close, returning the current file.
        switch (tag) {
            case "EventBus_HideNow_Home":
            case "APP_CRASH":
                //处理 Home 按键的时候，直接finish 掉，不需要播放界面了
            case "com.unisound.intent.action.Baios_SHUTDOWN":
                TPSetting.isEndPlaying = false;
                finishPaly();
                break;
            default:
                break;
        }
    }

    /**
     * 执行状态检查
     */
    private void checkPalyer() {
        // Only asks for the playing state; the reply comes back later as a listener message.
        if (checkPlayerNull()) {
            mHandlerThread.queryPlaying();
        }
    }

    @Override
    public int loadLayout() {
        return R.layout.activity_videopaly_layout;
    }

    @Override
    public void initArgs() {
        super.initArgs();
        // The start index defaults to 0 if the caller sent none; the list has no default and may
        // be null.
        fileIndex = getIntent().getIntExtra("mediaindex", 0);
        fileList = getIntent().getStringArrayExtra("medialist");
    }

    @Override
    public void initDatas() {
        super.initDatas();
        // Registration here is matched by unregister in onDestroy.
        EventBus.getDefault().register(this);
        TPSetting.isEndPlaying = true;
        mIsShow = new AtomicBoolean(false);
        // initViews attaches this listener to every control and to the surface view, so it has to
        // exist before initViews runs.
        mOnPlayerViewListener = new OnVelsatraPlayerListener();
        mPlayIndex = EnumIdx.Play_all.ordinal();
        // 初始化播放
        initHandler();
    }

    @Override
    public void initViews() {
        super.initViews();

        mParentSeekBar = $(R.id.activity_videoplay_parent);
        mSurfaceParent = (ViewGroup) $(R.id.activity_videoplay_surface_parent);
        mSurfaceParent.setBackgroundResource(R.color.black);
        // surface view
        initSurfacePlayer();

        mStartTv = (TextView) $(R.id.activity_videoplay_starttime);

        mEndTv = (TextView) $(R.id.activity_videoplay_endtime);

        mProcessor = (SeekBar) $(R.id.activity_videoplay_seekbar);
        // The seek bar, state button, prev/next, mode, quadrant buttons, back button and control
        // area all share one listener, which tells them apart by view id in onClick.
        mProcessor.setOnSeekBarChangeListener(mOnPlayerViewListener);

        mPlayState = (ImageView) $(R.id.activity_videoplay_state);
        mPlayState.setOnClickListener(mOnPlayerViewListener);

        // Touches on the control area drive quadrant taps and horizontal scrubbing through
        // onTouch.
        $(R.id.activity_videlplay_control).setOnTouchListener(mOnPlayerViewListener);

        $(R.id.activity_videoplay_prev).getBackground().setLevel(Constants.THEME_ID);
        $(R.id.activity_videoplay_prev).setOnClickListener(mOnPlayerViewListener);

        $(R.id.activity_videoplay_next).getBackground().setLevel(Constants.THEME_ID);
        $(R.id.activity_videoplay_next).setOnClickListener(mOnPlayerViewListener);

        $(R.id.activity_videoplay_mode).setOnClickListener(mOnPlayerViewListener);
        // The mode button starts with the first image in mPlayModeResIds; message 11 changes it
        // later.
        $(R.id.activity_videoplay_mode).setBackgroundResource(mPlayModeResIds[0]);
        mLoadingBar = (ImageView) $(R.id.activity_videoplay_loading_bar);
        // 设置背景图片
        setBackground($(R.id.videl_play_front), VIDEO_FLAT_BG_RES_ID);
        $(R.id.videl_play_front).setOnClickListener(mOnPlayerViewListener);

        setBackground($(R.id.video_play_rear), VIDEO_FLAT_BG_RES_ID);
        $(R.id.video_play_rear).setOnClickListener(mOnPlayerViewListener);

        setBackground($(R.id.video_play_right), VIDEO_FLAT_BG_RES_ID);
        $(R.id.video_play_right).setOnClickListener(mOnPlayerViewListener);

        setBackground($(R.id.video_play_left), VIDEO_FLAT_BG_RES_ID);
        $(R.id.video_play_left).setOnClickListener(mOnPlayerViewListener);

        $(R.id.video_play_back).setOnClickListener(mOnPlayerViewListener);

        // The timeout may arrive off the UI thread, so it posts the hide step to mParentSeekBar.
        mBarTimer = new CommTimer() {
            @Override
            public void onTimeOut() {
                mParentSeekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        mIsShow.set(false);
                        showPlayBar();
                    }
                });
            }
        };

        // With two cameras the left and right quadrant buttons are hidden from the start;
        // isShowFaltIamge keeps them hidden later.
        if (GlobalManager.getCameraModel().getCamerasSize() == 2) {
            setVisibility($(R.id.video_play_right), View.GONE);
            setVisibility($(R.id.video_play_left), View.GONE);
        }
    }

    /***
     * 是否显示标记
     *
     * @param nShow 是否显示
     */
    private void isShowFaltIamge(boolean nShow) {
        // Without a synthetic camera image all four quadrant buttons are hidden whatever nShow is.
        if (!SystemUtils.checkSyntheticCamera()) {
            setVisibility($(R.id.video_play_right), View.GONE);
            setVisibility($(R.id.video_play_left), View.GONE);
            setVisibility($(R.id.videl_play_front), View.GONE);
            setVisibility($(R.id.video_play_rear), View.GONE);
            return;
        }

        // 判断是否是合成图像需要显示
        setVisibility($(R.id.videl_play_front), nShow ? View.VISIBLE : View.GONE);
        setVisibility($(R.id.video_play_rear), nShow ? View.VISIBLE : View.GONE);

        // With two cameras only front and rear buttons can appear, matching the two-camera layout
        // in setSurfaceView.
        if (GlobalManager.getCameraModel().getCamerasSize() == 2) {
            setVisibility($(R.id.video_play_right), View.GONE);
            setVisibility($(R.id.video_play_left), View.GONE);
        } else {
            setVisibility($(R.id.video_play_right), nShow ? View.VISIBLE : View.GONE);
            setVisibility($(R.id.video_play_left), nShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 资源释放
     */
    @Override
    public void onDestroy() {
        // Stops the timer and releases the player before clearing the references, so later
        // callbacks find null fields and skip work guarded by checkPlayerNull.
        EventBus.getDefault().unregister(this);
        if (mBarTimer != null) {
            mBarTimer.stop();
        }
        if (mHandlerThread != null) {
            mHandlerThread.releasePlayer();
        }
        mPlayerListener = null;
        mHandlerThread = null;
        mBarTimer = null;
        super.onDestroy();
    }

    /**
     * 初始化播放视图
     */
    private void initSurfacePlayer() {
        // The listed platforms get a SurfaceView and all others a TextureView; both routes end in
        // loadSrc through their own surface callback.
        switch (SystemUtils.getPlatformType()) {
            case AC8527_SWEA:
            case AC8257_JAN:
            case ZIQI_MTK:
            case AC8527_MINGS:
            case ZIQI_UNISOC:
                // Uses the application context, not the activity, to build the view.
                mSurfaceView = new SurfaceView(AppUtils.getApplicationContext());
                break;
            default:
                mSurfaceView = new TextureView(AppUtils.getApplicationContext());
                break;
        }

        mSurfaceView.setBackground(null);
        mSurfaceView.setKeepScreenOn(true);
        mSurfaceView.setOnClickListener(mOnPlayerViewListener);

        if (mSurfaceView instanceof TextureView) {// tv
            // TextureView only renders in a hardware-accelerated window, so a hardware layer is
            // requested here.
            mSurfaceView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            ((TextureView) mSurfaceView).setSurfaceTextureListener(mOnPlayerViewListener);
        }
        if (mSurfaceView instanceof SurfaceView) {// surface view
            SurfaceView view = (SurfaceView) mSurfaceView;
            view.getHolder().addCallback(mOnPlayerViewListener);
            // A translucent format lets the black parent background show where no video is drawn.
            view.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }
        // Clears any earlier surface view so the parent holds exactly one.
        mSurfaceParent.removeAllViews();
        mSurfaceParent.addView(mSurfaceView);
    }

    /**
     * 显示播放界面
     */
    private void showPlayView() {
        // Hides the loading bar and forces the control bar visible once a file is ready.
        mLoadingBar.clearAnimation();
        mLoadingBar.setVisibility(View.GONE);
        mIsShow.set(true);
        showPlayBar();
    }

    /**
     * 加载loading bar
     */
    private void showLoadingBar() {
        mLoadingBar.setVisibility(View.VISIBLE);
        ((AnimationDrawable) mLoadingBar.getBackground()).start();
        mIsShow.set(false);
        showPlayBar();
    }

    // 更新播放的时间
    private void updatePlayerTimer(int[] times) {
        // [0,1]
        if ((times != null) && (times.length > 1)) {
            // 只显示当前播放的时间
            String curTime = DateFormatHelper.getDuration(times[1]);
            // Uses only times[1], the current position; the duration label is set once in
            // initPlayerTimer.
            mStartTv.setText(curTime);
            mProcessor.setProgress(times[1]);
        }
    }

    // 完成播放 显示播放的时间
    private void finishPlayerTimer(int[] times) {
        // [0,1]
        if ((times != null) && (times.length > 1)) {
            // Puts the total duration times[0] in the start label and moves the bar to the end, so
            // a finished file shows full progress.
            String durTime = DateFormatHelper.getDuration(times[0]);
            mStartTv.setText(durTime);
            mProcessor.setProgress(times[0]);
        }
    }

    // 显示播放的时间
    private void initPlayerTimer(int[] times) {
        // [0,1]
        if ((times != null) && (times.length > 1)) {
            // durTime
            String durTime = DateFormatHelper.getDuration(times[0]);
            mEndTv.setText(durTime);
            // curTime
            String curTime = DateFormatHelper.getDuration(times[1]);
            mStartTv.setText(curTime);
            // The seek bar's maximum becomes the duration, so progress, seekTo and the drag
            // arithmetic in onTouch all use the player's time units.
            mProcessor.setMax(times[0]);
            mProcessor.setProgress(times[1]);
            LogUtil.i(TAG, "init player timer max:" + durTime + ",playing timer:" + curTime);
        }
    }

    /**
     * 播放器执行定义
     */
    private void initHandler() {
        mPlayerListener = new HandlerMediaPlayer.IMediaPlayerListener() {
            @Override
            public void onHandlerPlayerMessage(Message msg) {
                if (msg == null) {
                    return;
                }

                // Each branch handles one message code from the player thread, updating labels,
                // button images and clickability; unknown codes are ignored.
                switch (msg.what) {
                    case 10:// 上一个
                        // Both navigation buttons are re-enabled together because a prev or next
                        // click disables both.
                        $(R.id.activity_videoplay_next).setClickable(true);
                        $(R.id.activity_videoplay_prev).setClickable(true);
                        Object prevObj = msg.obj;
                        if (prevObj instanceof Boolean) {
                            // A Boolean in obj shows a toast that either confirms the step or says
                            // the list edge was reached; in every case arg1 becomes the new
                            // fileIndex that finishPaly returns.
                            String prompt = (boolean) prevObj ? getString(R.string.play_prev) : getString(R.string.first_one);
                            GlobalManager.getToast().putMessage(GlobalManager.getContent(), prompt);
                            fileIndex = msg.arg1;
                        } else {
                            fileIndex = msg.arg1;
                        }
                        break;
                    case 9:// 下一个
                        $(R.id.activity_videoplay_next).setClickable(true);
                        $(R.id.activity_videoplay_prev).setClickable(true);
                        Object nextObj = msg.obj;
                        if (nextObj instanceof Boolean) {
                            String prompt = (boolean) nextObj ? getString(R.string.play_next) : getString(R.string.last_one);
                            GlobalManager.getToast().putMessage(GlobalManager.getContent(), prompt);
                            fileIndex = msg.arg1;
                        } else {
                            fileIndex = msg.arg1;
                        }
                        break;
                    case 8:// 准备完成
                        // A prepared file hides the loading bar, opens the controls, restarts the
                        // hide timer, and sets the seek range from the int[] of duration and
                        // position.
                        showPlayView();
                        restartTimer();
                        Object initTimeObj = msg.obj;
                        if (initTimeObj instanceof int[]) {
                            initPlayerTimer((int[]) initTimeObj);
                        }
                        $(R.id.activity_videoplay_state).setClickable(true);
                        $(R.id.activity_videoplay_state).setBackgroundResource(mPlayStateResIds[0]);
                        break;
                    case 12:// 更新播放时间
                        Object uTimeObj = msg.obj;
                        if (uTimeObj instanceof int[]) {
                            int[] times = (int[]) uTimeObj;
                            updatePlayerTimer(times);
                        }
                        break;
                    case 3:// 播放结束
                        // Playback finished: the bar jumps to the end and the state button takes
                        // the second image from mPlayStateResIds.
                        GlobalManager.getToast().putMessage(GlobalManager.getContent(), getString(R.string.play_finish));
                        Object fTimeObj = msg.obj;
                        if (fTimeObj instanceof int[]) {
                            int[] times = (int[]) fTimeObj;
                            finishPlayerTimer(times);
                        }
                        $(R.id.activity_videoplay_state).setBackgroundResource(mPlayStateResIds[1]);
                        break;
                    case 4:
                        // 存储设备已不在挂载状态时退出
                        if (!GlobalManager.getStorageDevice().getCurMountState()) {
                            finishPaly();
                        }
                        $(R.id.activity_videoplay_state).setBackgroundResource(mPlayStateResIds[1]);
                        break;
                    case 1:
                        // Messages 1 and 2 re-enable the state button and select the first or
                        // second state image respectively.
                        $(R.id.activity_videoplay_state).setClickable(true);
                        $(R.id.activity_videoplay_state).setBackgroundResource(mPlayStateResIds[0]);
                        break;
                    case 2:
                        $(R.id.activity_videoplay_state).setClickable(true);
                        $(R.id.activity_videoplay_state).setBackgroundResource(mPlayStateResIds[1]);
                        break;
                    case 11:// 播放模式切换
                        Object modeObj = msg.obj;
                        // A missing or non-Integer obj falls back to mode 0; indices outside
                        // mPlayModeResIds are ignored, and the same index selects the toast text
                        // from mPlayModeStringIds.
                        int mode = 0;
                        if (modeObj instanceof Integer) {
                            mode = (int) modeObj;
                        }
                        if ((mode >= 0) && (mode < mPlayModeResIds.length)) {
                            $(R.id.activity_videoplay_mode).setBackgroundResource(mPlayModeResIds[mode]);
                            GlobalManager.getToast().putMessage(GlobalManager.getContent(), getString(mPlayModeStringIds[mode]));
                        }
                        break;
                    case 16:// 检查播放器
                        Object isDead = msg.obj;
                        if (isDead != null) {
                            // obj must be a Boolean here or the cast throws; true pauses playback
                            // and false resumes it.
                            boolean isPlayerDie = (boolean) isDead;
                            if (checkPlayerNull()) {
                                if (isPlayerDie) {
                                    mHandlerThread.pausePlayback();
                                } else {
                                    mHandlerThread.play();
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onVideoSizeChanged(final int width, final int height) {
                // The size change is posted to the surface view so the layout runs on the UI
                // thread with the view's current measured size.
                mSurfaceView.post(new Runnable() {
                    @Override
                    public void run() {
                        setSurfaceView();
                    }
                });
            }
        };
        mHandlerThread = new HandlerMediaPlayer(mPlayerListener);
        // The playlist and start index are handed over before the thread starts.
        mHandlerThread.setPlaylist(fileList, fileIndex);
        mHandlerThread.start();
    }

    // 加载数据源
    private void loadSrc(Object object) {
        // Hides the control bar and shows the spinner even if the player is not ready, in which
        // case nothing else happens.
        showLoadingBar();
        if (checkPlayerNull()) {
            mHandlerThread.setSurface(object);
            mHandlerThread.reload();
        }
    }

    /**
     * 判断执行线程
     *
     * @return 执行线程已开启可用
     */
    private boolean checkPlayerNull() {
        // Player commands are sent only when the thread exists and reports isReady.
        return ((mHandlerThread != null) && (mHandlerThread.isReady()));
    }

    /**
     * 根据当前播放标记布局播放视图
     */
    public void setSurfaceView() {
        // Measured size is read before the new layout, so the zoom uses the size the view had in
        // the full layout.
        mWidth = mSurfaceView.getMeasuredWidth();
        mHeight = mSurfaceView.getMeasuredHeight();
        LogUtil.i(TAG, "setSurfaceView mWidth:" + mWidth + ",mHeight:" + mHeight);

        // Each zoom case lays the view out at twice the size and shifts it so one quadrant fills
        // the window. Example for 800x480: front uses (0,0,1600,960), rear (0,-480,1600,480),
        // right (-800,0,800,960), left (-800,-480,800,480). With two cameras, front and right keep
        // height 480, so only a horizontal half is enlarged.
        EnumIdx value = EnumIdx.values()[mPlayIndex];
        switch (value) {
            case Play_front:
                // 向前
                if (2 == GlobalManager.getCameraModel().getCamerasSize()) { // 2 cameras
                    mSurfaceView.layout(0, 0, 2 * mWidth, mHeight);
                } else { // !=2 cameras
                    mSurfaceView.layout(0, 0, 2 * mWidth, 2 * mHeight);
                }
                break;
            case Play_rear:
                // 向后
                mSurfaceView.layout(0, -mHeight, 2 * mWidth, 2 * mHeight - mHeight);
                break;
            case Play_right:
                // 向右
                if (2 == GlobalManager.getCameraModel().getCamerasSize()) { // 2 cameras
                    mSurfaceView.layout(-mWidth, 0, 2 * mWidth - mWidth, mHeight);
                } else { // !=2 cameras
                    mSurfaceView.layout(-mWidth, 0, 2 * mWidth - mWidth, 2 * mHeight);
                }
                break;
            case Play_left:
                // 向左
                mSurfaceView.layout(-mWidth, -mHeight, 2 * mWidth - mWidth, 2 * mHeight - mHeight);
                break;
            default:
                // 全视图
                initSurfaceLayout();
                isShowFaltIamge(true);
                return;
        }
        // 是否显示标记
        isShowFaltIamge(false);
    }

    /**
     * 显示功能快捷按钮显示
     */
    public void showPlayBar() {
        // 立即显示内容
        setVisibility(mParentSeekBar, mIsShow.get() ? View.VISIBLE : View.GONE);
        // Seek bar and control panel are always shown or hidden together, following mIsShow.
        setVisibility($(R.id.activity_play_control_parent), mIsShow.get() ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化界面分段
     */
    private void initSurfaceLayout() {
        // 通过参数直接整个显示
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mWidth, mHeight);
        mSurfaceView.setLayoutParams(params);
    }

    /**
     * 设置视频渲染的比例
     *
     * @param isShow 判断是否需要
     */
    private void supportAspectRatio(boolean isShow) {
        if ((mVideoHeight != 0) && (mVideoWidth != 0)) {
            // Ratio of video height to width as computed by SupportUtil.divisionForBit. Example:
            // 1920x540 gives about 0.28, which hides the side buttons.
            double fAspectRatio = SupportUtil.divisionForBit(mVideoHeight, mVideoWidth, 2);
            LogUtil.i(TAG, "supportAspectRatio mVideoHeight:" + mVideoHeight + ",mHeight:" + mHeight + ",mVideoWidth:" + mVideoWidth + ",fAspectRatio:" + fAspectRatio);
            // Up to 0.3 the side buttons are always hidden, from above 0.3 to 0.6 they follow
            // isShow, and above 0.6 they are left unchanged.
            if (fAspectRatio <= 0.3f) {
                setVisibility($(R.id.video_play_right), View.GONE);
                setVisibility($(R.id.video_play_left), View.GONE);
            } else if (fAspectRatio > 0.3f && fAspectRatio <= 0.6f) {
                setVisibility($(R.id.video_play_right), isShow ? View.VISIBLE : View.GONE);
                setVisibility($(R.id.video_play_left), isShow ? View.VISIBLE : View.GONE);
            }
        } else {
            // With an unknown video size (either side 0) the side buttons simply follow isShow.
            setVisibility($(R.id.video_play_right), isShow ? View.VISIBLE : View.GONE);
            setVisibility($(R.id.video_play_left), isShow ? View.VISIBLE : View.GONE);
        }
    }
}
