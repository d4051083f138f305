package com.velsatra.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** CommTimer is the one-shot timeout behind the CAN command retries and the JT camera frames. */
public class CommTimerTest {

    private static class CountingTimer extends CommTimer {
        final AtomicInteger fired = new AtomicInteger();
        final CountDownLatch latch = new CountDownLatch(1);

        @Override
        public void onTimeOut() {
            fired.incrementAndGet();
            latch.countDown();
        }
    }

    @Test
    public void restartingCancelsThePendingTimeout() throws Exception {
        CountingTimer timer = new CountingTimer();
        timer.start(150);
        timer.start(300);
        Thread.sleep(200);
        assertEquals(0, timer.fired.get());
        assertTrue(timer.latch.await(2, TimeUnit.SECONDS));
        Thread.sleep(100);
        assertEquals(1, timer.fired.get());
    }

    @Test
    public void stopPreventsTheTimeoutAndAZeroDelayFiresAtOnce() throws Exception {
        CountingTimer stopped = new CountingTimer();
        stopped.start(100);
        stopped.stop();
        Thread.sleep(250);
        assertEquals(0, stopped.fired.get());

        CountingTimer immediate = new CountingTimer();
        immediate.start(0);
        assertTrue(immediate.latch.await(1, TimeUnit.SECONDS));
    }
}
