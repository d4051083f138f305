/*
 * Puts a View into immersive-sticky mode so the navigation bar stays hidden, and re-applies that
 * whenever the system UI becomes fully visible again. It also uses reflection to reach a Spinner's
 * private mPopup field and turn its dropdown into a non-modal ListPopupWindow.
 */
package com.velsatra.support;

import android.os.Build;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

import java.lang.reflect.Field;

public class HideNavBarUtil {
    public static final String TAG = "HideNavBarUtil";

    /***
     * 隐藏虚拟按键
     * @param view
     */
    public static void hideBottomUIMenu(View view) {
        int currentApiVersion = Build.VERSION.SDK_INT;
        // With immersive-sticky, a swipe shows the bars only briefly and the flags remain set.
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        view.setSystemUiVisibility(flags);
    }

    /***
     * 系统UI重新可见时再次隐藏虚拟按键
     */
    public static void hideWhenSystemUiVisible(final View view) {
        view.setOnSystemUiVisibilityChangeListener(
            new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // VISIBLE is 0, meaning no visibility flags are set and the bars are showing,
                    // so the flags are applied again.
                    if (visibility == View.VISIBLE) {
                        hideBottomUIMenu(view);
                    }
                }
            });
    }

    public static void avoidSpinnerDropdownFocus(Spinner spinner) {
        LogUtil.i(TAG, "avoid spinner dropdown focus start");
        try {
            // The field lookup depends on the platform's Spinner internals. If the field is
            // missing or inaccessible, the exception is logged and the spinner is left unchanged.
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);
            Object popupWindow = popup.get(spinner);
            LogUtil.i(TAG, "avoid spinner dropdown focus listPopup:" + popupWindow.getClass().getName());
            // In dialog mode the popup is not a ListPopupWindow, so nothing is changed.
            if (popupWindow instanceof ListPopupWindow) {
                ((ListPopupWindow) popupWindow).setModal(false);
                LogUtil.i(TAG, "avoid spinner dropdown focus end");
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
