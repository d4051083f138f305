/*
 * A ViewPager whose swipe handling depends on a public flag. While the flag is false, touch events
 * are neither intercepted nor handled, so pages change only through setCurrentItem calls.
 */
package com.velsatra.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPage extends ViewPager {

    /**
     * Defaults to false, so a new pager ignores swipes until setNoScroll(true) is called.
     */
    public boolean mNoScroll = false;

    public CustomViewPage(Context context) {
        super(context);
    }

    public CustomViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent evt) {
        // Returning false leaves the gesture to child views, so the pager never starts a drag.
        if (!mNoScroll){
            return false;
        }else{
            return super.onInterceptTouchEvent(evt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        if (!mNoScroll) {
            return false;
        }else{
            return super.onTouchEvent(evt);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item,boolean smoothScroll) {
        super.setCurrentItem(item,smoothScroll);
    }
    public void setNoScroll(boolean noScroll) {
        mNoScroll = noScroll;
    }
}
