/*
 * Runs groups of Runnables periodically on shared background threads. A TickThread loops forever,
 * calling onTick on each registered Tick about once every PRECISION milliseconds. Each Tick runs
 * its Runnables only when at least delayMillis of uptime has passed since its last run. Both
 * classes edit their lists under a lock and mark them dirty, and a snapshot array is rebuilt only
 * when that flag is set, so iteration happens outside the lock. Creating a TickThread starts it.
 */
package com.velsatra.support;

import android.os.SystemClock;

import java.util.ArrayList;

/*
   同一线程中处理多个TICK事件
*/
public class Tick {
    public ArrayList<Runnable> mTickList = new ArrayList<Runnable>(256);
    public static boolean showError = false;
    public boolean mRefresh = true;

    public Runnable[] mTicks = null;
    public long delayMillis = 0;


    public long currentMillis;
    public long lastMillis;

    public Tick(long delayMillis) {
        // A negative delay is treated as 0, so the Runnables run on every onTick call.
        this.delayMillis = delayMillis<0?0:delayMillis;
    }

    public Tick(long delayMillis, TickThread tickThread) {
        this(delayMillis);
        tickThread.addTick(this);
    }

    public static final void runSleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void addTick(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        synchronized (mTickList) {
            // Null and already registered Runnables are ignored, so each one runs at most once per
            // tick.
            if (mTickList.contains(runnable)) {
                return;
            }

            mTickList.add(runnable);

            mRefresh = true;
        }
    }

    public void onTick() {
        currentMillis= SystemClock.uptimeMillis();
        // lastMillis starts at 0, so the first call runs once uptime reaches delayMillis. Because
        // onTick is polled, a 200 ms Tick on the 100 ms thread runs on the first pass that comes
        // at least 200 ms after its last run.
        if((currentMillis-lastMillis)<delayMillis){
            return ;
        }
        lastMillis=currentMillis;

        // mRefresh starts true, so the first call builds mTicks before the loop reads it. Later
        // calls reuse that snapshot until addTick or removeTick marks it stale.
        if (mRefresh) {
            mRefresh = false;
            synchronized (mTickList) {
                mTicks = new Runnable[mTickList.size()];
                mTickList.toArray(mTicks);
            }
        }

        for (Runnable runnable : mTicks) {
            runnable.run();
        }
    }

    public void removeTick(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        synchronized (mTickList) {
            if (mTickList.remove(runnable)) {
                mRefresh = true;
            }
        }
    }

    static public class TickThread extends Thread {
        public static final TickThread $100MS = new TickThread(100);
        public static final TickThread $1S = new TickThread(1000);

        public final long PRECISION;

        public ArrayList<Tick> mTickList = new ArrayList<Tick>(256);
        public boolean mRefresh = true;

        public Tick[] mTicks = null;

        public long startMllis;

        public TickThread(long precision) {
            this.PRECISION = precision;
            this.setName("TickThread" + precision + "ms");
            startMllis = SystemClock.uptimeMillis();
            start();
        }

        public void addTick(Tick tick) {
            if (tick == null) {
                return;
            }

            synchronized (mTickList) {
                if (mTickList.contains(tick)) {
                    return;
                }

                mTickList.add(tick);

                mRefresh = true;
            }
        }

        @Override
        public void run() {
            for (; ; ) {
                this.startMllis = SystemClock.uptimeMillis();
                if (mRefresh) {
                    mRefresh = false;
                    synchronized (mTickList) {
                        mTicks = new Tick[mTickList.size()];
                        mTickList.toArray(mTicks);
                    }
                }

                for (Tick tick : mTicks) {
                    tick.onTick();
                }

                long run = SystemClock.uptimeMillis() - this.startMllis;
                // Sleeping only for the remainder keeps the starts of passes about PRECISION
                // apart; a pass that overruns starts the next one at once.
                if (run < this.PRECISION) {
                    runSleep(this.PRECISION - run);
                }
            }
        }
    }

    /**
     * Each Tick registers on the thread that matches its granularity. Initializing these also
     * initializes TickThread, which constructs and starts both shared threads.
     */
    public static final Tick $100MS = new Tick(100, TickThread.$100MS);
    public static final Tick $200MS = new Tick(200, TickThread.$100MS);
    public static final Tick $300MS = new Tick(300, TickThread.$100MS);
    public static final Tick $500MS = new Tick(500, TickThread.$100MS);
    public static final Tick $1S = new Tick(1000, TickThread.$1S);
    public static final Tick $2S = new Tick(2000, TickThread.$1S);
    public static final Tick $3S = new Tick(3000, TickThread.$1S);
    public static final Tick $5S = new Tick(5000, TickThread.$1S);
    public static final Tick $10S = new Tick(10000, TickThread.$1S);
}
