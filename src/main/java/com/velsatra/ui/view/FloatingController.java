/*
 * Holds one shared floating picture-in-picture window and shows or hides it. initFloatView picks
 * the window type from a product code or from a theme string in shared preferences, and stores it
 * in mPIPView. showFloating and hideFloating forward to that window. isLock blocks showing and,
 * once set, hides the window; initFloatView must run before showing has any effect.
 */
package com.velsatra.ui.view;

import app.text.StringUtil;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.velsatra.tordedex.utils.ScreenParam;
import com.velsatra.sdk.data.preference.SharePreferenceUtils;
import com.velsatra.sdk.view.BasePIPWindow;
import com.velsatra.sdk.view.PIPViewDH8257;
import com.velsatra.sdk.view.PIPViewGeneric;
import com.velsatra.support.AppUtils;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;

public class FloatingController {
    public static final String TAG = "FloatingController";
    public BasePIPWindow mPIPView;
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    public static volatile FloatingController mInstance;
    public boolean isLock = false;


    public static FloatingController getInstance(Context context) {
        if (mInstance == null) {
            synchronized(FloatingController.class) {
                if (mInstance == null) {
                    mInstance = new FloatingController();
                }
            }
        }

        return mInstance;
    }

    /**
     * Themes "1" and "2" select sized panorama windows of type 0 and 1. An empty, missing or other
     * value falls back to PIPViewGeneric.
     */
    private void createCustomWindow(){
        String sharedStr = SharePreferenceUtils.getSharedValueString(AppUtils.getApplicationContext(),
                "TAG_LDFY_WINDOW_VIEW_THEMES");
        if (!TextUtils.isEmpty(sharedStr)) {
            switch (sharedStr){
                case "1":
                    mPIPView = createPipWindowView(0, 1.158f, 0.785f);
                    break;
                case "2":
                    mPIPView = createPipWindowView(1, 1.8072f, 0.5125f);
                    break;
                default:
                    mPIPView = new PIPViewGeneric();
                    break;
            }
        } else {
            mPIPView = new PIPViewGeneric();
        }
    }

    // type 0 takes the full screen width when screenRotation is 1
    private BasePIPWindow createPipWindowView(int type, float cale_w, float cale_h) {
        LogUtil.i(TAG,"create pip window view scene height:" + ViewUtils.getRealHeight() + ",display height:" + ViewUtils.getScreenHeight(AppUtils.getApplicationContext()));
        int y;
        final int status_bar_height = ViewUtils.getStatusBarHeight(AppUtils.getApplicationContext());
        final int nav_bar_height = ViewUtils.getNavigationBarHeight(AppUtils.getApplicationContext());
        float mCaleFactor;
        // Size comes from the screen height. With a 720 px screen and theme "1", height =
        // (int)(720 × 0.785) = 565 and width = (int)(565 × 1.158) = 654.
        int height = (int) (ScreenParam.getScreenHeight() * cale_h);
        int width = (int) (height* cale_w);
        if (ScreenParam.screenRotation == 1) {
            mCaleFactor = 1;
            if (type == 0) {
                width = ScreenParam.getScreenWidth();
                height = (int) (width * 0.9f);
            }
        } else {
            // mCaleFactor is used only when checkFlyProduct is true, where dividing by 0.87 moves
            // the window further up; for example, 565 / 0.87 gives 649.
            mCaleFactor = 0.87f;
        }
        int x = ScreenParam.screenOrientation;
        // Otherwise the window sits bottom-right: x is shifted by screenWidth − width, and y sits
        // above height, status bar and screenDpi. In the other case x stays at screenOrientation.
        if(!SystemUtils.checkFlyProduct())
        {
            y = ScreenParam.getScreenHeight() - height - status_bar_height - ScreenParam.screenDpi;
            x += ScreenParam.getScreenWidth() - width;
        }
        else{
            y = ScreenParam.getScreenHeight() -(int) (height/mCaleFactor) - ScreenParam.screenDpi;
        }
        LogUtil.i(TAG,"create pip window view width:" + width +",height:" + height +",ToolsHeight:"
                + status_bar_height + ",navBarHeight:" + nav_bar_height + ",x:" + x + ",y:" + y);
        return new PIPViewPanorama(x, y, width, height, type);
    }

    public void initFloatView(int pcode){
        if (pcode != 82572) {
            createCustomWindow();
        } else {
            mPIPView = new PIPViewDH8257();

        }
    }

    /**
     * Acts only on checkXYAutoProduct products, and only when the value changes. Locking hides the
     * window, but unlocking does not show it again, so the caller must call showFloating.
     */
    public void setLockStatus(boolean isLock) {
        if(SystemUtils.checkXYAutoProduct()){
            StringUtil.logBoolean("set Lock Status:",isLock,TAG);
            if(this.isLock!=isLock){
                this.isLock = isLock;
                if(this.isLock){
                    hideFloating();
                }
            }
        }
    }

    /**
     * Passes the activity's class name to the window; does nothing while locked or before
     * initFloatView.
     */
    public void showFloating(Activity activity){
        StringUtil.logBuilderBoolean(StringUtil.startBuilder("show Floating isLock:"),isLock,TAG);
        if(!isLock){
            if (mPIPView != null) {
                mPIPView.showFloating(activity.getClass().getName());
            }
        }
    }

    public void hideFloating(){
        if (mPIPView != null) {
            mPIPView.hideFloating();
        }
    }
}
