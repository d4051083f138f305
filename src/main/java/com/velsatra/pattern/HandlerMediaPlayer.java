/*
 * Wraps an Android MediaPlayer behind integer message codes. Public methods such as play, seekTo
 * and playNext only post a code through noticeChildThread, and handlerSubMessage carries it out
 * and reports results through notifyUiThread. MediaPlayerListener turns player callbacks
 * (prepared, completion, error) into further codes on the same path. The player is created once
 * the looper is prepared (code 5), and setPlaylist must supply a playlist before a source is
 * opened. Code 6 then starts playback and the progress ticks (code 12), which reschedule
 * themselves about every 950 ms until releasePlayer stops the timer.
 */
package com.velsatra.pattern;

import app.tordedex.dispatch.MediaPlayerHandler;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.velsatra.pattern.constant.IMediaPlayerMessage;
import com.velsatra.recorder.media.data.scan.ScanFilesUtils;
import com.velsatra.sdk.app.AbsAppHandlerThread;
import com.velsatra.support.CommTimer;
import com.velsatra.support.LogUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class HandlerMediaPlayer extends AbsAppHandlerThread implements IMediaPlayerMessage {
    public MediaPlayer mediaPlayer;
    /**
     * Replaced on each createPlayer. It holds this object only weakly, so callbacks that arrive
     * after it is collected are dropped.
     */
    public MediaPlayerListener playerListener = null;
    /**
     * Set by code 13 and released and cleared by code 15.
     */
    public Surface surface = null;
    public String currentPath;
    public String[] playlist;
    /**
     * Position in playlist. setPlaylist and the next/previous branches keep it inside the array
     * bounds.
     */
    public int index;
    public PlayMode playMode = PlayMode.Play_Single;
    public CommTimer progressTimer = null;
    /**
     * Counts player errors other than -38 and Integer.MIN_VALUE. Reaching 3 posts a rebuild (code
     * 14), and a successful prepare resets it to 0.
     */
    public int errorCount = 0;
    public WeakReference<IMediaPlayerListener> listenerRef;
    /**
     * Uptime of the last progress push. restartProgressTimer measures from it to keep ticks near
     * 950 ms apart.
     */
    public long lastTickTime = 0L;

    /**
     * The listener is held weakly. The UI handler is bound to the main looper, while the timer
     * feeds ticks back in as code 12.
     */
    public HandlerMediaPlayer(IMediaPlayerListener listener) {
        super("HandlerMediaPlayer");
        this.listenerRef = new WeakReference<>(listener);
        this.progressTimer = new CommTimer() {
            @Override
            public void onTimeOut() {
                // The timeout only posts code 12, so the tick runs in handlerSubMessage, in order
                // with the other player commands.
                noticeChildThread(12);
            }
        };
        mUiHandler = new MediaPlayerHandler(this, this, Looper.getMainLooper());
    }

    /**
     * Returns true for every non-null message. Codes 1 and 2 break out to the shared
     * notifyUiThread(msg.what) at the end; every other case notifies on its own or not at all.
     */
    @Override
    public boolean handlerSubMessage(Message msg) {
        if (msg == null) {
            return false;
        }
        // The per-second tick is left out of the log.
        if (msg.what != 12) {
            LogUtil.d("HandlerMediaPlayer", "handlerSubMessage.Action:" + msg.what);
        }
        switch (msg.what) {
            case 12:
                //=================更新进度======================
                this.notifyProgress();
                // The timer is restarted even when notifyProgress pushed nothing, so ticks keep
                // running while paused.
                this.restartProgressTimer();
                return true;
            case 1:
                // 播放
                if (!isPlaying() && mediaPlayer != null) {
                    mediaPlayer.start();
                }
                break;
            case 2:
                // 暂停
                if (isPlaying()) {
                    mediaPlayer.pause();
                }
                break;
            case 7:
                // 跳转
                if (mediaPlayer != null && msg.obj instanceof Integer) {
                    int position = (int) msg.obj;
                    // On API 26+ SEEK_CLOSEST lands on the exact position rather than a nearby
                    // sync frame. The progress push that follows only reaches the UI while
                    // playing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mediaPlayer.seekTo(position, MediaPlayer.SEEK_CLOSEST);
                    } else {
                        mediaPlayer.seekTo(position);
                    }
                    notifyProgress();
                }
                return true;
            case 4:
                // 播放出错
                int what = msg.arg1;
                int extra = msg.arg2;
                LogUtil.i("HandlerMediaPlayer", "errorPlayer.what:" + what + ",extra:" + extra);
                // Example: three counted errors take errorCount 0→1→2→3, and the third posts code
                // 14. Errors -38 and MIN_VALUE are reported but never counted.
                if (what != -38 && what != Integer.MIN_VALUE) {
                    errorCount = errorCount + 1;
                    if (errorCount >= 3) {
                        noticeChildThread(14);
                    }
                }
                // The UI hears of every error, whether or not it was counted.
                notifyUiThread(4);
                return true;
            case 5:
                //==============创建媒体播放器==============
                createPlayer();
                return true;
            case 6:
                // 准备完成
                MediaPlayer mp = (MediaPlayer) msg.obj;
                // msg.obj carries the player that fired onPrepared.
                if (mp == null) {
                    return true;
                }
                // A prepared callback from a different player instance is ignored, so later
                // commands act only on the held player.
                if (mediaPlayer != mp) {
                    LogUtil.d("HandlerMediaPlayer", "Media Player Not Matched On OnPrepared");
                    return true;
                }
                if (mediaPlayer != null) {
                    errorCount = 0;
                    // Rewinds to the start before playback begins.
                    mediaPlayer.seekTo(0);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //===== 0.95播放.=====
                        mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(0.95f));
                    }
                    // Stamping the time here makes the first restartProgressTimer interval about
                    // 950 ms.
                    lastTickTime = SystemClock.uptimeMillis();
                    // 获取这个视频的时间, 用于更新状态
                    notifyUiThread(8, getDurations());
                    //===== 开始播放.=====
                    mediaPlayer.start();
                    //===== 初始化Timer.=====
                    restartProgressTimer();
                    return true;
                }
                return true;
            case 13:
                // 设置Surface
                if (mediaPlayer == null) {
                    createPlayer();
                }
                // Only SurfaceTexture and SurfaceHolder replace the surface; any other object
                // leaves the previous surface to be applied again.
                if (msg.obj instanceof SurfaceTexture) {
                    surface = new Surface((SurfaceTexture) msg.obj);
                }
                if (msg.obj instanceof SurfaceHolder) {
                    surface = ((SurfaceHolder) msg.obj).getSurface();
                }
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(surface);
                }
                return true;
            case 14:
                // 重建播放器
                releaseMediaPlayer();
                createPlayer();
                preparePlayer();
                return true;
            case 15:
                // 释放播放器
                releaseMediaPlayer();
                // The player is released first so the surface is no longer in use when it is
                // freed.
                if (surface != null) {
                    surface.release();
                }
                surface = null;
                notifyUiThread(15);
                return true;
            case 8:
                // 重新加载
                preparePlayer();
                return true;
            case 3:
                // 播放完成
                mp = (MediaPlayer) msg.obj;
                if (mp == null) {
                    return true;
                }
                do_playback_completed();
                return true;
            case 9:
                // 下一个
                index = index + 1;
                // Example with 3 entries: index 2 becomes 3, wraps to 0, and canPlay is false. The
                // first item is still prepared, and the UI learns that the end was passed.
                boolean canPlay = true;
                if (index >= this.playlist.length) {
                    canPlay = false;
                    index = 0;
                }
                if (index < 0) {
                    index = 0;
                }
                currentPath = playlist[index];
                prepareCurrent();
                notifyUiThread(9, canPlay, index, 0);
                return true;
            case 10:
                // 上一个
                index = index - 1;
                canPlay = true;
                if (index < 0) {
                    index = this.playlist.length - 1;
                    canPlay = false;
                }
                if (index >= this.playlist.length) {
                    index = index - 1;
                }
                try {
                    currentPath = playlist[index];
                    prepareCurrent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                notifyUiThread(10, canPlay, index, 0);
                return true;
            case 11:
                //=========== 切换播放模式=========
                int modeIndex = playMode.ordinal() + 1;
                if (modeIndex >= PlayMode.values().length) {
                    modeIndex = 0;
                }
                playMode = PlayMode.values()[modeIndex];
                if (mediaPlayer != null) {
                    // Only Play_Single_Loop makes the player loop natively.
                    mediaPlayer.setLooping(playMode.equals(PlayMode.Play_Single_Loop));
                }
                notifyUiThread(msg.what, playMode.ordinal());
                return true;
            case 16:
                // 查询播放状态
                notifyUiThread(msg.what, isPlaying());
                return true;
            default:
                return true;
        }
        // Only codes 1 and 2 reach this line.
        notifyUiThread(msg.what);
        return true;
    }

    public final void restartProgressTimer() {
        if (this.progressTimer != null) {
            // The interval is 950 minus the time since the last tick. Example: last tick at 10,000
            // and now 10,030 gives 920. On the tick path notifyProgress has just stamped
            // lastTickTime, so the interval is close to 950.
            long interval = lastTickTime + 950L - SystemClock.uptimeMillis();
            lastTickTime = SystemClock.uptimeMillis();
            this.progressTimer.start(interval);
        }
    }

    public void seekTo(int msec) {
        noticeChildThread(7, msec);
    }

    public void setSurface(Object surface) {
        noticeChildThread(13, surface);
    }

    //==================app function=====================

    public void setPlaylist(String[] playlist, int index) {
        // Called directly rather than through a message. It clamps index to the range 0 to
        // length-1: with 3 entries, 5 becomes 2 and -1 becomes 0. An empty array ends at index 0
        // and throws ArrayIndexOutOfBoundsException.
        if (index > playlist.length - 1) {
            index = playlist.length - 1;
        }
        if (index < 0) {
            index = 0;
        }
        this.playlist = playlist;
        this.index = index;
        this.currentPath = this.playlist[this.index];
    }

    /**
     * reset returns the player to the idle state, where setDataSource is legal. prepareAsync then
     * finishes through onPrepared and code 6, which starts playback. On an exception the player
     * stays idle and the error is only printed.
     */
    public final void openSource() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            try {
                mediaPlayer.setDataSource(currentPath);
                mediaPlayer.prepareAsync();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Setting errorCount to 3 means the next counted error triggers a rebuild at once (3+1 ≥ 3).
     * Ordinal 1 replays the same file with a blocking prepare. Ordinal 2 opens the next entry
     * without wrapping and does nothing past the end. Any other mode reports code 3 with the
     * durations read before the switch.
     */
    public final void do_playback_completed() {
        errorCount = 3;
        int[] durations = getDurations();
        switch (playMode.ordinal()) {
            case 1:
                preparePlayer();
                break;
            case 2:
                index = index + 1;
                if (index <= playlist.length - 1 && index >= 0) {
                    currentPath = playlist[index];
                    openSource();
                }
                break;
            default:
                notifyUiThread(3, durations);
                break;
        }
    }

    /**
     * Returns {duration, position} or null without a player. A duration ≤ 0 from the player is
     * replaced by the file scan of playlist[index], so a playlist must be set. A negative position
     * is clamped to 0.
     */
    public final int[] getDurations() {
        if (mediaPlayer == null) {
            return null;
        }
        int duration = mediaPlayer.getDuration();
        if (duration <= 0) {
            LogUtil.d("HandlerMediaPlayer", "getPlayerDurations: " + duration
                    + ",scanDurations:" + (int) ScanFilesUtils.getMediaFileTimeLength(new File(playlist[index])));
        }
        if (duration <= 0) {
            duration = (int) ScanFilesUtils.getMediaFileTimeLength(new File(playlist[index]));
        }
        int timer = mediaPlayer.getCurrentPosition();
        if (timer <= 0) {
            timer = 0;
        }
        return new int[]{duration, timer};
    }

    /**
     * Each new player starts in Play_Single. One listener receives prepared, completion, info,
     * error and video-size callbacks; buffering updates are not registered.
     */
    public final void createPlayer() {
        this.playMode = PlayMode.Play_Single;
        this.playerListener = new MediaPlayerListener(this);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        mediaPlayer.setOnPreparedListener(this.playerListener);
        mediaPlayer.setOnCompletionListener(this.playerListener);
        mediaPlayer.setOnInfoListener(this.playerListener);
        mediaPlayer.setOnErrorListener(this.playerListener);
        // 指定回调方法
        mediaPlayer.setOnVideoSizeChangedListener(this.playerListener);
        //STREAM_MUSIC:音乐声音;STREAM_ALARM:系统警告;STREAM_NOTIFICATION:铃声
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    public final boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void queryPlaying() {
        noticeChildThread(16);
    }

    public void pausePlayback() {
        noticeChildThread(2);
    }

    public void playNext() {
        noticeChildThread(9);
    }

    public void playPrevious() {
        noticeChildThread(10);
    }

    public final void prepareCurrent() {
        // Does nothing for a null or empty path. Otherwise it creates a player if needed and opens
        // the source asynchronously.
        if (!TextUtils.isEmpty(currentPath)) {
            // 如果Player为空则重建
            if (mediaPlayer == null) {
                createPlayer();
            }
            openSource();
        }
    }

    /**
     * Posts code 15 for the player, but stops the timer from the calling thread. Once
     * progressTimer is null, restartProgressTimer does nothing, so a late tick cannot reschedule.
     */
    public void releasePlayer() {
        noticeChildThread(15);
        if (this.progressTimer != null) {
            this.progressTimer.stop();
        }
        this.progressTimer = null;
    }

    /**
     * Nulling the fields makes later commands see no player, and isPlaying then returns false.
     */
    public final void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnInfoListener(null);
            mediaPlayer.setOnErrorListener(null);
        }
        if (playerListener != null) {
            playerListener = null;
        }
        mediaPlayer = null;
    }

    public void play() {
        noticeChildThread(1);
    }

    public void switchPlayMode() {
        noticeChildThread(11);
    }

    //==================不同线程Loop的加载准备=======================
    @Override
    public void onLooperPrepared() {
        super.onLooperPrepared();
        noticeChildThread(5);
    }

    /**
     * Unlike openSource, this prepares synchronously and blocks the loop until the file is ready.
     * Looping follows the current playMode. Without a player it returns silently, and any
     * exception is only printed.
     */
    public final void preparePlayer() {
        try {
            //====== 如果播放器没有初始化完成,即刻返回,等待下次初始化完成！=========
            if (mediaPlayer == null) {
                return;
            }
            mediaPlayer.reset();
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.stop();
            }
            mediaPlayer.setDataSource(currentPath);
            mediaPlayer.setLooping(playMode.equals(PlayMode.Play_Single_Loop));
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reload() {
        noticeChildThread(8);
    }

    /**
     * Works only while playing. The position is rounded up to a whole second: 12,340 ms gives sec
     * 12 with a remainder, so 13,000 is sent, while 12,000 is sent as is.
     */
    public final void notifyProgress() {
        this.lastTickTime = SystemClock.uptimeMillis();
        // 1.保障Player是初始化完毕的;
        if (isPlaying()) {
            int[] timers = getDurations();
            // 2.如果记录到正确的Pos/Timers,推送给播放进度;
            if (timers != null && timers.length > 1) {
                int sec = timers[1] / 1000;
                if (timers[1] % 1000 != 0) {
                    timers[1] = (sec + 1) * 1000;
                }
                notifyUiThread(12, timers);
            }
        }
    }

    /**
     * The implementation is held weakly through listenerRef.
     */
    public interface IMediaPlayerListener {
        void onHandlerPlayerMessage(Message msg);

        void onVideoSizeChanged(int videoWidth, int videoHeight);
    }

    /**
     * Forwards completion, error and prepared callbacks as codes 3, 4 and 6, with the player as
     * msg.obj, so they are handled in order with the other commands.
     */
    public static class MediaPlayerListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener,
            MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener,
            MediaPlayer.OnVideoSizeChangedListener {
        public final WeakReference<HandlerMediaPlayer> handlerRef;

        public MediaPlayerListener(HandlerMediaPlayer handlerMediaPlayer) {
            this.handlerRef = new WeakReference<>(handlerMediaPlayer);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            HandlerMediaPlayer handler = this.handlerRef.get();
            if (handler != null) {
                handler.noticeChildThread(3, mp);
            }
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Returning true marks every info event as handled without acting on it.
            return true;
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            LogUtil.d("MediaPlayerListener", "do error:" + what);
            HandlerMediaPlayer handler = this.handlerRef.get();
            if (handler != null) {
                handler.noticeChildThread(4, mp, what, extra);
            }
            // Returning true tells MediaPlayer that the error was handled, so it does not go on to
            // call the completion listener.
            return true;
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            LogUtil.i("MediaPlayerListener", "onPrepared function start mp:" + mp);
            HandlerMediaPlayer handler = this.handlerRef.get();
            if (handler != null) {
                handler.noticeChildThread(6, mp);
            }
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (mp != null) {
                LogUtil.i("MediaPlayerListener", new StringBuilder().append("video size changed duration:")
                        .append(mp.getDuration()).toString());
            }
            HandlerMediaPlayer media = this.handlerRef.get();
            if (media == null) {
                return;
            }
            // Reads the size from the held player rather than mp. The result is passed straight to
            // the listener on the callback's thread instead of through a message.
            int videoWidth = media.mediaPlayer.getVideoWidth();
            int videoHeight = media.mediaPlayer.getVideoHeight();
            LogUtil.i("MediaPlayerListener", "video size changed videoWidth:" + videoWidth + ",videoHeight:" + videoHeight);
            if (media.listenerRef != null && media.listenerRef.get() != null) {
                media.listenerRef.get().onVideoSizeChanged(videoWidth, videoHeight);
            }
        }
    }
}
