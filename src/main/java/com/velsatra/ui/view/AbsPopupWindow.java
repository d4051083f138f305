/*
 * Popup window base that holds the host Window and its inflated content view, shows itself
 * differently depending on screen type, and tests whether a release touch lies within a child
 * view's bounds.
 */
package com.velsatra.ui.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;

import com.velsatra.tordedex.utils.ScreenParam;
import com.velsatra.support.HideNavBarUtil;

public class AbsPopupWindow extends PopupWindow {

    public static String TAG = "AbsPopupWindow";
    public Window mWindow;
    public View mView;

    public AbsPopupWindow(Window window) {
        mWindow = window;
    }

    public void dismissPopup() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * With screenType 1 the popup shows normally. Otherwise it fills the parent's height and is
     * shown non-focusable, so the navigation bar can be hidden on its content first. Focus is then
     * restored, and update() applies that change to the popup already on screen.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (ScreenParam.screenType == 1) {
            super.showAtLocation(parent, gravity, x, y);
        } else {
            setFocusable(false);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            super.showAtLocation(parent, gravity, x, y);
            HideNavBarUtil.hideBottomUIMenu(getContentView());
            setFocusable(true);
            update();
        }
    }

    /**
     * Returns false only for ACTION_UP events that lie above the child's top or beyond its left or
     * right edge; every other action returns true. The bottom edge is not tested. The child with
     * id is looked up in mView, which must already be set.
     */
    public boolean isTouchRangle(View v, MotionEvent event, int id) {
        int mBtnTop = mView.findViewById(id).getTop();
        int mBtnLeft = mView.findViewById(id).getLeft();
        int mBtnRight = mView.findViewById(id).getRight();
        int mCurentTouchY = (int) event.getY();
        int mCurentTouchX = (int) event.getX();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mCurentTouchY < mBtnTop || mCurentTouchX < mBtnLeft || mCurentTouchX > mBtnRight) {
                return false;
            }
        }
        return true;
    }
}
