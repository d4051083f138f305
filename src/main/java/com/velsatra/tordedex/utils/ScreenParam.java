package com.velsatra.tordedex.utils;

import com.velsatra.support.LogUtil;

/**
 * Screen metrics shared process-wide through static fields, starting at 1024x600 until
 * setScreenParams is called.
 */
public class ScreenParam
{
    public static int screenWidth = 1024;
    public static int screenHeight = 600;
    public static int screenRotation;
    public static int screenDpi;
    public static int screenOrientation;

    public static int getScreenHeight(){
        LogUtil.d("ScreenParam", "GetScreenHeight mScreenH:" + screenHeight);
        return screenHeight;
    }

    /**
     * Rotation is not set here; it keeps whatever value it had before.
     */
    public static void setScreenParams(int screenW,int screenH,int screenDpi,int screenOrientation){
        screenWidth = screenW;
        screenHeight = screenH;
        ScreenParam.screenDpi = screenDpi;
        ScreenParam.screenOrientation = screenOrientation;
    }

    public static int getScreenWidth(){
        LogUtil.d("ScreenParam", "GetScreenWidth mScreenW:" + screenWidth);
        return screenWidth;
    }
}
