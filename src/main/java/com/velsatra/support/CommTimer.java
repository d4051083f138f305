package com.velsatra.support;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 单次定时器，到时后在定时器线程回调 onTimeOut
 * start 会取消尚未到时的上一次定时，stop 取消定时
 */
public abstract class CommTimer {
    public final String TAG = this.getClass().getName();
    public ScheduledThreadPoolExecutor mExecutor = null;
    public ScheduledFuture<?> mFuture = null;
    /** 每次start/stop递增，旧的定时任务据此失效 */
    public long mGeneration = 0;

    /** 定时器超时 */
    public abstract void onTimeOut();

    /**
     * 开始定时，重复调用会重新计时
     * @param delayMs 延迟毫秒数，<= 0 时立即超时
     */
    public synchronized void start(long delayMs) {
        stop();
        if (mExecutor == null) {
            mExecutor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, TAG);
                    thread.setDaemon(true);
                    return thread;
                }
            });
            // The thread lives only while a timeout is pending, so idle timers hold no thread.
            mExecutor.setRemoveOnCancelPolicy(true);
            mExecutor.setKeepAliveTime(1, TimeUnit.SECONDS);
            mExecutor.allowCoreThreadTimeOut(true);
        }
        mFuture = mExecutor.schedule(new TimeOutTask(mGeneration), delayMs < 0 ? 0 : delayMs, TimeUnit.MILLISECONDS);
    }

    /** 停止定时器 */
    public synchronized void stop() {
        mGeneration++;
        if (mFuture != null) {
            mFuture.cancel(false);
            mFuture = null;
        }
    }

    private class TimeOutTask implements Runnable {
        private final long generation;

        TimeOutTask(long generation) {
            this.generation = generation;
        }

        @Override
        public void run() {
            synchronized (CommTimer.this) {
                // A task that was already due when stop() or start() cancelled it must not fire.
                if (generation != mGeneration) {
                    return;
                }
                mFuture = null;
            }
            onTimeOut();
        }
    }
}
