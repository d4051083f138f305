/*
 * Click listener that drops repeat clicks: a click reaches singleClick only when more than delay
 * milliseconds have passed since the last click let through on a view with the same id. Timestamps
 * are kept per view id, and every view this one instance is set on shares the same table.
 */
package com.velsatra.ui.listener;

import android.util.SparseArray;
import android.view.View;

public abstract class OnDoubleClickListener implements View.OnClickListener {
    public static final String TAG = "OnDoubleClickListener";
    public SparseArray<Long> lastClickViewArray = new SparseArray<>();
    public long delay;

    public OnDoubleClickListener(long delay) {
        this.delay = delay;
    }

    @Override
    public void onClick(View v) {
        if (onMoreClick(v))
            singleClick(v);
    }

    public abstract void singleClick(View view);

    private boolean onMoreClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean onMoreClick;
        // With delay 500, clicks at 1000, 1300 and 1600 ms pass, are dropped, then pass. A dropped
        // click leaves the stored time unchanged, and the -1 default lets the first click through.
        if (currentTimeMillis - ((Long) lastClickViewArray.get(v.getId(), -1l)) > delay) {
            lastClickViewArray.put(v.getId(), currentTimeMillis);
            onMoreClick = true;
        } else {
            onMoreClick = false;
        }
        return onMoreClick;
    }
}
