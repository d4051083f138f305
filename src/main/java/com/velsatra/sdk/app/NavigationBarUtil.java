/*
 * Thin wrappers that pass window focus and navigation-bar calls to AppUtils; hideNavigationBar
 * passes uiOptions.
 */
package com.velsatra.sdk.app;

import android.view.Window;

import com.velsatra.support.AppUtils;

public final class NavigationBarUtil {
    public static final String TAG = "NavigationBarUtil";

    /**
     * Integer.MIN_VALUE has only the sign bit set, 0x80000000.
     */
    public static final int uiOptions = Integer.MIN_VALUE;

    public static void clearFocusNotAle(final Window window) {
        AppUtils.clearFocusNotAle(window);
    }

    public static void focusNotAle(final Window window) {
        AppUtils.hasfocusNotAle(window);
    }

    public static void hideNavigationBar(final Window window) {
        AppUtils.hideNavigationBar(window, uiOptions);
    }
}
