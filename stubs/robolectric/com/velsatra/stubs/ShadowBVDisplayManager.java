// Stand-in for the BvDisplay_jni renderer behind com.velsatra.tordedex.BVDisplayManager (Robolectric shadow).
package com.velsatra.stubs;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.velsatra.tordedex.BVDisplayManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A renderer without a screen: it keeps the object given to nativeinit (so events can be posted
 * back as the native side would), remembers the requested state, view and rect, and hands out
 * surfaces the camera code can write to. Natives not listed keep Robolectric's default answers
 * (nativeDecryptFile among them: no decoder, nothing is written).
 */
@Implements(BVDisplayManager.class)
public class ShadowBVDisplayManager {
    public static volatile Object mainRef = null;
    public static volatile int currentScene = BVDisplayManager.BV_state.BV_PAUSE.getValue();
    public static volatile int cameraView = -1;
    public static volatile int sideView = -1;
    public static volatile int zOrder = 0;
    public static volatile int[] displayRect = new int[4];
    public static volatile String settingFile = null;
    public static volatile String calibFile = null;
    public static volatile String sceneScript = null;
    private static Surface camerasSurface = null;

    /** Posts an event the way the native renderer does, through BVDisplayManager.postEventFromNative. */
    public static void postEvent(int reason, int cameraId, int frameType, Object external) {
        BVDisplayManager.postEventFromNative(mainRef, reason, cameraId, frameType, external);
    }

    @Implementation
    protected static void nativeinit(Object main) {
        mainRef = main;
    }

    @Implementation
    protected static void nativerelease() {
        mainRef = null;
        synchronized (ShadowBVDisplayManager.class) {
            if (camerasSurface != null) {
                camerasSurface.release();
                camerasSurface = null;
            }
        }
    }

    /** How long the start animation plays before the renderer shows the front view, as the real one does. */
    public static final long START_ANIMATION_MS = 1000;
    private static volatile long startAnimationEnd = 0;

    @Implementation
    protected static int nativesetBvState(int index) {
        currentScene = index;
        if (index == BVDisplayManager.BV_state.BV_START.getValue()) {
            startAnimationEnd = System.currentTimeMillis() + START_ANIMATION_MS;
        }
        return 0;
    }

    @Implementation
    protected static int nativegetCurrentScene() {
        if (currentScene == BVDisplayManager.BV_state.BV_START.getValue()
                && System.currentTimeMillis() >= startAnimationEnd) {
            currentScene = BVDisplayManager.BV_state.BV_FRONT.getValue();
        }
        return currentScene;
    }

    @Implementation
    protected static void nativeshowCameraView(int viewId) {
        cameraView = viewId;
    }

    @Implementation
    protected static void nativeshowSideview(int index) {
        sideView = index;
    }

    @Implementation
    protected static void nativesetDisplayZOrder(int index) {
        zOrder = index;
    }

    @Implementation
    protected static void nativesetDisplayRect(int x, int y, int ww, int wh) {
        displayRect = new int[]{x, y, ww, wh};
    }

    @Implementation
    protected static void nativeInitializeSetting(String setting) {
        settingFile = setting;
    }

    @Implementation
    protected static void nativeLoadSceneScript(String script) {
        sceneScript = script;
    }

    @Implementation
    protected static int nativeApplyCalibCfg(String cfgPath) {
        calibFile = cfgPath;
        return 0;
    }

    @Implementation
    protected static Surface nativegetCameraSurface(int cameraId, int width, int height) {
        SurfaceTexture texture = new SurfaceTexture(cameraId);
        texture.setDefaultBufferSize(width, height);
        return new Surface(texture);
    }

    @Implementation
    protected static Surface nativegetCamerasSurface(int width, int height) {
        synchronized (ShadowBVDisplayManager.class) {
            if (camerasSurface == null) {
                SurfaceTexture texture = new SurfaceTexture(0);
                texture.setDefaultBufferSize(width, height);
                camerasSurface = new Surface(texture);
            }
            return camerasSurface;
        }
    }

    @Implementation
    protected static void nativereleaseCameraSurface() {
        synchronized (ShadowBVDisplayManager.class) {
            if (camerasSurface != null) {
                camerasSurface.release();
                camerasSurface = null;
            }
        }
    }
}
