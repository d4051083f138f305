/*
 * Abstract contract for a window shown for a named activity and hidden on request, plus a status
 * bar height lookup that falls back to 0.
 */
package com.velsatra.sdk.view;

import com.velsatra.support.AppUtils;

public abstract class BasePIPWindow {

    public abstract void showFloating(String activity);

    public abstract boolean hideFloating();

    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = AppUtils.getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = AppUtils.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
