/*
 * Abstract once-per-second ticker. Subclasses supply onTick, and TimerLoop.run calls it and then
 * sleeps 1000 ms for as long as the shared running flag is true.
 */
package com.velsatra.model.control;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PlayingTimerCtrl
{
    public AtomicBoolean running = null;


    public PlayingTimerCtrl()
    {
        running = new AtomicBoolean(false);
        new TimerLoop();
    }
    public final boolean isRunning() {
        synchronized (this) {
            return running.get();
        }
    }


    public class TimerLoop implements Runnable{

        public TimerLoop(){

        }

        @Override
        public void run() {
            // running starts false, so run returns at once unless the flag is set first. An
            // interrupt, whether seen before a tick or during the sleep, also ends the loop.
            while (isRunning()) {
                if (Thread.interrupted()) {
                    break;
                }
                onTick();
                try {
                    Thread.currentThread().sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }
    public abstract void onTick();
}
