/*
 * Queues arrays of detection results and hands them, one at a time, to a single registered
 * callback on a dedicated worker thread. push adds non-null arrays to an unbounded queue. The
 * worker started by registered takes each array, passes it to the callback through
 * handlerAiCamera, then sleeps 100 ms, so the callback is called at most about ten times per
 * second. registered and unRegistered flip isRunning with compareAndSet, so one worker exists per
 * running period, and unRegistered interrupts and joins that worker before dropping it.
 */
package com.velsatra.sdk.canbus.manager.comm;

import com.velsatra.tordedex.algo.AlgoDetectionBean;
import com.velsatra.support.LogUtil;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class AiCameraHandlerManager implements Runnable {
    public static final String TAG = "AiCameraHandlerManager";

    public static final int DELAY_TIMER = 100;

    public static volatile AiCameraHandlerManager instance;

    public AiCameraHandlerManager() {
        if (mQueue == null) {
            mQueue = new LinkedBlockingQueue<>();
        }
        mQueue.clear();
    }

    /**
     * Double-checked locking: the volatile field plus the second null check inside the lock keep
     * concurrent first callers from creating two instances.
     */
    public static AiCameraHandlerManager getInstance() {
        if (instance == null) {
            synchronized (AiCameraHandlerManager.class) {
                if (instance == null) {
                    instance = new AiCameraHandlerManager();
                }
            }
        }
        return instance;
    }

    public BlockingQueue<AlgoDetectionBean[]> mQueue = null;

    public Thread mThread;

    public IAiCameraJtDetection mAiCallback = null;

    public final AtomicBoolean isRunning = new AtomicBoolean(false);

    public void push(AlgoDetectionBean[] jtDetectionBean) {
        if (jtDetectionBean == null) {
            return;
        }
        mQueue.offer(jtDetectionBean);
    }

    private void handlerAiCamera(AlgoDetectionBean[] jtDetectionBean) {
        if (mAiCallback != null && jtDetectionBean != null) {
            mAiCallback.updateJtDetection(jtDetectionBean);
        }
    }

    public void start() {
        if (mThread == null) {
            mThread = new Thread(this, TAG);
            mThread.start();
        }
    }

    public void stop() {
        isRunning.set(false);
        if (mThread != null) {
            mThread.interrupt();
        }
        mThread = null;
    }

    public void registered(IAiCameraJtDetection callback) {
        // Only the call that flips isRunning from false to true builds and starts a worker, so a
        // repeated or concurrent registration just logs.
        if (isRunning.compareAndSet(false, true)) {
            mThread = new Thread(this, TAG);
            // The queue is cleared only when the callback changes, so arrays queued for an earlier
            // listener are not delivered to a new one, while re-registering the same listener
            // keeps the backlog.
            if (mAiCallback != callback) {
                mQueue.clear();
                mAiCallback = callback;
            }
            mThread.start();
        }
        LogUtil.i(TAG, "registered callback");
    }

    public void unRegistered(IAiCameraJtDetection callback) {
        // Only the call that flips isRunning from true to false tears the worker down, and the
        // callback is cleared only if it is the one passed in.
        if (isRunning.compareAndSet(true, false)) {
            if (mAiCallback == callback) {
                mAiCallback = null;
            }
            try {
                // wake the worker if it is blocked waiting on the queue
                mThread.interrupt();
                // join waits for run to return. If the calling thread is itself interrupted here,
                // the exception is printed and mThread is still set to null.
                mThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mThread = null;
        }
        LogUtil.i(TAG, "un registered callback");
    }

    @Override
    public void run() {
        while (isRunning.get()) {
            // Thread.interrupted also clears the flag, so an interrupt that arrives between
            // iterations ends the loop before the next take.
            if (Thread.interrupted()) {
                break;
            }
            try {
                handlerAiCamera(mQueue.take());
                Thread.sleep(DELAY_TIMER);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public interface IAiCameraJtDetection {
        void updateJtDetection(AlgoDetectionBean[] jtDetectionBean);
    }
}
