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
    /** 0 landscape, 1 portrait, 2 wide landscape. */
    public static int verticalMode;
    public static int screenMode;
    public static int screenType;
    public static int displayMode;
    /** Origin of the 360 display rect, and of the split-view rect. */
    public static int displayLeft;
    public static int displayTop;
    public static int offsetX;
    public static int offsetY;
    /** Width kept free beside dialogs. */
    public static int reservedWidth;
    /** Size of the 360 display; 0 until set, which means the whole screen. */
    public static int displayWidth;
    public static int displayHeight;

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

    /**
     * Sets the screen size and the 360 display size; a 0 leaves that value as it was.
     */
    public static void setScreenSize(int screenW, int screenH, int displayW, int displayH) {
        if (screenW > 0) {
            screenWidth = screenW;
        }
        if (screenH > 0) {
            screenHeight = screenH;
        }
        if (displayW > 0) {
            displayWidth = displayW;
        }
        if (displayH > 0) {
            displayHeight = displayH;
        }
        LogUtil.d("ScreenParam", "setScreenSize screen:" + screenWidth + "x" + screenHeight + ",display:" + displayWidth + "x" + displayHeight);
    }

    public static int getDisplayWidth() {
        return displayWidth > 0 ? displayWidth : screenWidth;
    }

    public static int getDisplayHeight() {
        return displayHeight > 0 ? displayHeight : screenHeight;
    }

    /** Size of the view area placed at offsetX/offsetY. */
    public static int getWidth() {
        return getDisplayWidth();
    }

    public static int getHeight() {
        return getDisplayHeight();
    }
}
