/*
 * Keeps the latest level for each of 19 radar channels and reports every update, grouped by
 * channel, to one registered listener on a worker thread. push queues readings without bound. The
 * worker takes each reading, stores it in mRadars, calls the listener method for that channel's
 * group, then sleeps 20 ms. The worker thread is created once in the constructor and started from
 * registered, and isRunning controls its loop.
 */
package com.velsatra.sdk.canbus.manager.comm;

import com.velsatra.sdk.data.JavaBean.RadarAlgoBean;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class RadarAlgoManager implements Runnable {
    public static final String TAG = "RadarAlgoManager";

    public static final boolean enable = false;

    public static final int MAX_LEVEL = 0xFD;

    public static final int MAX_RADAR = 19;

    /**
     * Offset added to every stored level; it is static and starts at 0, so it is shared by all
     * users of the class.
     */
    public static int TC;

    public static volatile RadarAlgoManager instance;

    public RadarAlgoManager() {
        // 0xFF marks a channel that has not reported yet, and it is sent as-is in callbacks for
        // those slots.
        Arrays.fill(mRadars, 0xFF);
        mThread = new Thread(this, TAG);
    }

    public static RadarAlgoManager getInstance() {
        if (instance == null) {
            synchronized (RadarAlgoManager.class) {
                if (instance == null) {
                    instance = new RadarAlgoManager();
                }
            }
        }
        return instance;
    }

    public final BlockingQueue<RadarAlgoBean> mQueue = new LinkedBlockingQueue<>();

    public final int[] mRadars = new int[MAX_RADAR];

    public final AtomicBoolean isRunning = new AtomicBoolean(false);

    public final Thread mThread;

    public ISerialPortRadar mSerialPortCallback;

    public void push(RadarAlgoBean radarAlgoBean) {
        mQueue.offer(radarAlgoBean);
    }

    private void handlerRadar(RadarAlgoBean result) {
        // A level of 0 is raised to 1 before storing, so with TC at 0 a stored level is never 0.
        if (result.radarLevel == 0) {
            result.radarLevel = 1;
        }
        // radarId must lie in 0..18. Any other value throws ArrayIndexOutOfBoundsException, which
        // run does not catch, so the worker would end.
        mRadars[result.radarId] = result.radarLevel + TC;
        if (mSerialPortCallback != null) {
            // Groups: ids 0-3 go to onSPFRadar, 4-7 to onSPBRadar, 8-11 to onSPLRadar, 12-15 to
            // onSPRRadar and 16-18 to onSPCustom, each with the whole group and MAX_LEVEL. For
            // example, id 6 at level 3 with TC 0 stores 3 and calls onSPBRadar(mRadars[4],
            // mRadars[5], 3, mRadars[7], 253).
            if (result.radarId < 4) {
                mSerialPortCallback.onSPFRadar(mRadars[0], mRadars[1], mRadars[2], mRadars[3],
                                               MAX_LEVEL);
            }
            if ((result.radarId >= 4) && (result.radarId < 8)) {
                mSerialPortCallback.onSPBRadar(mRadars[4], mRadars[5], mRadars[6], mRadars[7],
                                               MAX_LEVEL);
            }
            if ((result.radarId >= 8) && (result.radarId < 12)) {
                mSerialPortCallback.onSPLRadar(mRadars[8], mRadars[9], mRadars[10], mRadars[11],
                                               MAX_LEVEL);
            }
            if ((result.radarId >= 12) && (result.radarId < 16)) {
                mSerialPortCallback.onSPRRadar(mRadars[12], mRadars[13], mRadars[14], mRadars[15],
                                               MAX_LEVEL);
            }
            if (result.radarId >= 16) {
                mSerialPortCallback.onSPCustom(mRadars[16], mRadars[17], mRadars[18], MAX_LEVEL);
            }
        }
    }

    public void registered(ISerialPortRadar callback) {
        // Only the first call that sets isRunning starts the worker. The queue is cleared only
        // when a different callback is installed.
        if (isRunning.compareAndSet(false, true)) {
            if (mSerialPortCallback != callback) {
                mQueue.clear();
                mSerialPortCallback = callback;
            }
            mThread.start();
        }
    }

    public void unRegistered(ISerialPortRadar callback) {
        // This only clears the flag and the callback without interrupting. A worker blocked in
        // take therefore wakes only when another reading is pushed; it stores that reading,
        // reports nothing if the callback is gone, and then leaves the loop.
        if (isRunning.compareAndSet(true, false)) {
            if (mSerialPortCallback == callback) {
                mSerialPortCallback = null;
            }
        }
    }

    @Override
    public void run() {
        while (isRunning.get()) {
            try {
                handlerRadar(mQueue.take());
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public interface ISerialPortRadar {
        void onSPFRadar(int F0, int F1, int F2, int F3, int MAX_LEVEL);

        void onSPBRadar(int B0, int B1, int B2, int B3, int MAX_LEVEL);

        void onSPLRadar(int L0, int L1, int L2, int L3, int MAX_LEVEL);

        void onSPRRadar(int R0, int R1, int R2, int R3, int MAX_LEVEL);

        void onSPCustom(int C0, int C1, int C2, int MAX_LEVEL);
    }
}
