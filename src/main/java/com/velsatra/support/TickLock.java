/*
 * Tracks uptime since a stored mark: pass reports elapsed milliseconds, and unlock returns true at
 * most once per delta, moving the mark only when it succeeds.
 */
package com.velsatra.support;

import android.os.SystemClock;

public class TickLock {
    public long cur, last;

    public int pass() {
        cur = SystemClock.uptimeMillis();
        return (int) (cur - last);
    }

    public boolean unlock(int delta) {
        cur = SystemClock.uptimeMillis();
        if ((cur - last) >= delta) {
            last = cur;
            return true;
        }
        return false;
    }

    public void reset() {
        last = SystemClock.uptimeMillis();
    }

    public void resetToZero() {
        last = 0;
    }
}
