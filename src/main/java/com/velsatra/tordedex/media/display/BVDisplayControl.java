/*
 * Drives a surround-view display through BVDisplayManager and keeps its surface at the right layer
 * depth. Scene changes and touch gestures are gated on two flags, camera ready and params loaded.
 * The constructor picks one background loop by SDK level: up to O a LayerTracker polls window
 * layers and sets an absolute Z, and above O a SurfaceDetectLoop waits to apply a Z relative to a
 * SurfaceControl. Both loops read config that the public methods write under one shared lock.
 * Callers attach a camera with setDisplayCamera and then call loadDisplayParams, since setBVState,
 * showCameraView, setDisplayRect and the layer methods do nothing until initialized is true.
 */
package com.velsatra.tordedex.media.display;

import android.annotation.SuppressLint;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.SurfaceControl;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import app.tordedex.display.DisplaySurfaceCallback;
import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.tordedex.BVDisplayManager.BV_state;
import com.velsatra.tordedex.BVDisplayManager.VehicleState;
import com.velsatra.tordedex.constant.LuaParamsConstant;
import com.velsatra.tordedex.utils.ScreenParam;
import com.velsatra.hardware.camera.I360CameraInterface;
import com.velsatra.support.AppUtils;
import com.velsatra.support.LayerDetect;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BVDisplayControl implements IDisplayProc {

    /**
     * Last scene value read from the manager; getCurrentScene overwrites it on every call, so a
     * value set by showCameraView or showSideview lasts only until the next read.
     */
    public int currentScene;
    public final BVDisplayManager displayManager;
    /**
     * Set true only by a successful loadDisplayParams; cleared when the camera is removed or
     * loading fails.
     */
    public AtomicBoolean initialized = null;
    /**
     * True while a non-null camera is attached.
     */
    public AtomicBoolean cameraReady = null;
    /**
     * Last state passed on by setBVState after its substitutions; setDisplayCamera reapplies it
     * when a camera returns with retainedState.
     */
    public BV_state backupState = BV_state.BV_STOP;
    public LayerDetect layerDetect;
    /**
     * Last absolute Z sent through displayWithZ; LayerTracker steps from it toward each new
     * target.
     */
    public int previousZ = 0;
    /**
     * Both loops test this each round; finalize clears it so they exit.
     */
    public boolean running = true;
    public Thread detectThread;
    /**
     * Guards relativeSurface, lastRelativeSurface, relativeZ and the layer config shared between
     * the public methods and the background thread; surfaceCondition belongs to it.
     */
    public Lock lock = null;
    public Condition surfaceCondition = null;
    /**
     * One-shot flag set by setReloadOnSetting and cleared once loadDisplayParams has reloaded the
     * scene script.
     */
    public boolean reloadOnSetting = false;
    public String settingFile = "";
    /**
     * Target layer for LayerTracker; null or empty keeps that loop idle.
     */
    public String layerName = null;
    public boolean isUnderLayer = true;  //the default is set under layer;
    public boolean detectFlag = false;
    public boolean layerZFlag = true;
    /**
     * Surface the display is placed against above O; lastRelativeSurface keeps the one it
     * replaced, so displayRelativeTo can fall back to it when given no usable surface.
     */
    public SurfaceControl relativeSurface = null;
    public SurfaceControl lastRelativeSurface = null;
    /**
     * Gap below the target layer that LayerTracker resets to; displayUnderLayer sets -4.
     */
    public int layerOffset = 0;
    public int relativeZ = 0;
    /**
     * True above O, where placement uses relative Z and the layer-name methods return early.
     */
    public boolean useRelativeZ = false;
    public Runnable detectRunnable = null;

    /**
     * Loop used above O: it applies relativeZ once relativeSurface becomes valid, then sleeps on
     * surfaceCondition until displayRelativeTo signals a new surface.
     */
    public class SurfaceDetectLoop implements Runnable {

        @Override
        public void run() {
            while (running == true) {
                do {
                    // Before params are loaded nothing is applied; the thread only polls every 50
                    // ms.
                    if (getInitialized() == false)
                        break;
                    lock.lock();
                    // wait once the surface is applied; keep polling while it is not valid yet
                    if (relativeSurface == null || isSurfaceValid(relativeSurface)) {
                        if (relativeSurface != null) {
                            displayManager.setDisplayRelativeZ(relativeSurface, relativeZ);
                        }
                        try {
                            LogUtil.d("TAG_BVDisplayControl", "Surface Detect Thread waiting...");
                            // await releases the lock while waiting, so displayRelativeTo can take
                            // it and signal; after waking, the surface is checked again on the
                            // next round.
                            surfaceCondition.await();
                            LogUtil.d("TAG_BVDisplayControl", "Surface Detect Thread wakend");
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached straight away when the surface is set but still invalid, so the
                    // check repeats after the 50 ms sleep.
                    lock.unlock();
                } while (false);
                try {
                    Thread.currentThread().sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loop used up to O: it reads the layer config, finds the Z of the named layer with
     * LayerDetect and moves the display relative to it, calling displayWithZ only when the target
     * changes and is positive.
     */
    public class LayerTracker implements Runnable {
        public String layerName = null;
        public int offset = 0;
        public boolean underLayer = false;
        public boolean layerZFlag = false;
        public boolean detectFlag = true;

        @Override
        public void run() {
            while (running == true) {
                // tryLock takes a snapshot without blocking; when the lock is busy the name is
                // cleared, so this round is skipped and the next try comes after 200 ms.
                if (lock.tryLock()) {
                    try {
                        layerZFlag = BVDisplayControl.this.layerZFlag;
                        layerName = BVDisplayControl.this.layerName;
                        offset = BVDisplayControl.this.layerOffset;
                        detectFlag = BVDisplayControl.this.detectFlag;
                        underLayer = BVDisplayControl.this.isUnderLayer;
                    } finally {
                        lock.unlock();
                    }
                } else {
                    layerName = null;
                    offset = 0;
                    underLayer = false;
                }

                int sleep = 100;
                if (TextUtils.isEmpty(layerName) == false) {
                    layerDetect.DetectLayers(detectFlag);
                    int detectZ = layerDetect.GetLayerZ(layerName, layerZFlag);
                    // Starts from the last applied Z, so under-layer placement can climb one step
                    // per round.
                    int currentZ = previousZ;

                    boolean isWallpaerLayer = false;
                    int wallpaper = layerDetect.GetLayerZ("ImageWallpaper", false);
                    // Marks a target that sits at the wallpaper's Z, which turns off the clamp
                    // above the wallpaper.
                    if (wallpaper == detectZ) {
                        isWallpaerLayer = true;
                    }

                    // Shadows the offset field; a positive value means the display is above the
                    // target, and this.offset is the allowed gap below it.
                    int offset = currentZ - detectZ;
                    if (underLayer) {
                        if (detectZ > 0) {
                            // Example with detectZ 100, this.offset -4 and previousZ 50: -50 is
                            // under -4, so currentZ resets to 96, and the gap 4 is over 2, so 97
                            // is applied. The next round gives -3, keeps 97 and moves to 98; then
                            // the gap 2 holds it at 98, which is detectZ - 2.
                            if (offset > 0 || offset < this.offset) {
                                currentZ = detectZ + this.offset;
                            }

                            if ((detectZ - currentZ) > 2) {
                                currentZ++;
                            } else {
                                currentZ = detectZ - 2;
                            }
                            // Keeps the display above the wallpaper layer unless the wallpaper is
                            // the target itself; with the wallpaper at 50 and a target at 40, the
                            // display goes to 51.
                            if (wallpaper > 0 && !isWallpaerLayer) {
                                if (currentZ < wallpaper) {
                                    currentZ = wallpaper + 1;
                                }
                            }
                        } else {
                            // A missing or non-positive target gives a Z that the check below
                            // never applies.
                            currentZ = detectZ;
                        }
                    } else {
                        if (detectZ > 0) {
                            // Above mode jumps straight to two over the target, with no stepping.
                            currentZ = detectZ + 2;
                        } else {
                            currentZ = detectZ;
                        }
                    }
                    // Only positive, changed values are sent; displayWithZ also clears any
                    // relative surface.
                    if (previousZ != currentZ && currentZ > 0) {
                        LogUtil.d("TAG_BVDisplayControl", layerName + " " + detectZ + " " + underLayer);
                        displayWithZ(currentZ);
                        previousZ = currentZ;
                    }
                } else {
                    sleep = 200;
                }
                try {
                    Thread.currentThread().sleep(sleep);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public SurfaceView surfaceView = null;
    public SurfaceHolder.Callback surfaceCallback = null;

    public int defaultZ = -20;

    /**
     * The manager is initialized through reconnectServer before the thread starts, and the thread
     * acts only after loadDisplayParams sets initialized. On SDK O both a LayerTracker and the
     * SurfaceView are created, since the view test is above N_MR1 while the loop test is at most
     * O.
     */
    public BVDisplayControl(BVDisplayManager displayManager, String filePath) {
        settingFile = filePath;
        this.displayManager = displayManager;
        initialized = new AtomicBoolean(false);
        cameraReady = new AtomicBoolean(false);
        lock = new ReentrantLock();
        surfaceCondition = lock.newCondition();

        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            layerDetect = new LayerDetect(ScreenParam.getScreenWidth(), ScreenParam.getScreenHeight());
            detectRunnable = new LayerTracker();
        } else {
            detectRunnable = new SurfaceDetectLoop();
            useRelativeZ = true;
        }
        detectThread = new Thread(detectRunnable, "DumpThread");
        reconnectServer();
        detectThread.start();

        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            surfaceView = new SurfaceView(AppUtils.getApplicationContext());
            surfaceCallback = new DisplaySurfaceCallback(this);
            surfaceView.getHolder().addCallback(surfaceCallback);
            surfaceView.setKeepScreenOn(true);
            surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
            surfaceView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            surfaceView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            if (SystemUtils.checkHstProduct()) {
                surfaceView.setZOrderOnTop(true);
                surfaceView.setZOrderMediaOverlay(true);
            }
        }

        // The listed platform-type ordinals use a default Z of -10000 instead of -20.
        switch (SystemUtils.getPlatformType().ordinal()) {
            case 5:
            case 15:
            case 17:
            case 18:
            case 19:
                defaultZ = -10000;
                break;
            default:
                break;
        }
    }

    @Override
    public boolean getInitialized() {
        return initialized.get();
    }

    /**
     * Without a camera it forces STOP. Otherwise it drops redundant requests and, when leaving an
     * active scene for STOP, pauses first.
     */
    @Override
    public void setBVState(BV_state bv_state) {
        if (bv_state == BV_state.BV_NULL)
            return;

        if (!initialized.get())
            return;

        if (!cameraReady.get()) {
            try {
                displayManager.setBvState(BV_state.BV_STOP);
            } catch (Exception e) {
                e.printStackTrace();
            }
            bv_state = BV_state.BV_STOP;
        } else {
            int curstate = getCurrentScene();
            LogUtil.d("TAG_BVDisplayControl", "setBVState curstate:" +
                        curstate + ",newState:" + bv_state.getValue() +
                        ",mStateBackup:" + backupState);

            // A pre-start state is ignored while the manager reports no scene.
            if (bv_state.getValue() < BV_state.BV_START.getValue() &&
                curstate == BV_state.BV_NULL.getValue())
                return;

            // Repeating the current state is skipped, except for STOP, which is always sent again.
            if (curstate == bv_state.getValue() && bv_state != BV_state.BV_STOP)
                return;

            // Leaving any scene above PAUSE for STOP needs a pause step.
            boolean needPause = curstate > BV_state.BV_PAUSE.getValue() &&
                    bv_state.getValue() == BV_state.BV_STOP.getValue();

            try {
                // On a QZD chip the STOP is replaced by PAUSE and only that is sent; elsewhere
                // PAUSE is sent first and then STOP.
                if (SystemUtils.checkQZDChip()) {
                    if (needPause)
                        bv_state = BV_state.BV_PAUSE;
                } else {
                    if (needPause) {
                        displayManager.setBvState(BV_state.BV_PAUSE);
                    }
                }
                displayManager.setBvState(bv_state);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Records the state after substitution, so a forced STOP, or a PAUSE that replaced STOP,
        // is what setDisplayCamera later reapplies; the early returns above leave the old value.
        backupState = bv_state;
    }

    /**
     * Reads the private native handle of the given SurfaceControl by reflection and counts a
     * positive value as valid. Below Q the field is looked up on the superclass. Returns false
     * when relativeSurface is null or the reflection fails.
     */
    public boolean isSurfaceValid(SurfaceControl check) {
        boolean res = false;
        if (relativeSurface != null) {
            Class filedCls = relativeSurface.getClass();
            int version = android.os.Build.VERSION.SDK_INT;
            if (version < Build.VERSION_CODES.Q) {
                filedCls = filedCls.getSuperclass();
            }

            try {
                Field fNativeObj = filedCls.getDeclaredField("mNativeObject");
                fNativeObj.setAccessible(true);
                if (((Long) fNativeObj.get(check)).longValue() > 0)
                    res = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    @Override
    public void setDisplayCamera(I360CameraInterface camera, boolean retainedState) {
        displayManager.SetCamera(camera);
        cameraReady.set(camera != null);

        // A null camera also clears initialized, so loadDisplayParams must run again after a
        // camera returns.
        if (camera == null) {
            initialized.set(false);
            if (!retainedState) {
                try {
                    displayManager.setBvState(BV_state.BV_STOP);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (backupState != BV_state.BV_STOP && retainedState){
            try {
                // After a loss the params are loaded again first, or setBVState would drop the
                // retained state.
                if (!initialized.get()) {
                    loadDisplayParams();
                }
                setBVState(backupState);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showCameraView(int view_id) {
        if (initialized.get() == false)
            return;

        // Without a camera the request becomes a STOP.
        if (cameraReady.get() == false) {
            setBVState(BV_state.BV_STOP);
        } else {
            displayManager.showCameraView(view_id);
            currentScene = BV_state.SHOW_CAM.getValue();
        }
    }

    @Override
    public void showSideview(int sideview_mode) {
        if (!initialized.get())
            return;
        try {
            if (!cameraReady.get()) {
                setBVState(BV_state.BV_STOP);
                backupState = BV_state.BV_STOP;
            } else {
                displayManager.showSideview(sideview_mode);
                currentScene = BV_state.SHOW_SV.getValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dragControl(int posX, int posY) {
        // Gestures go through only while the manager reports a scene above PAUSE; a failed query
        // makes getCurrentScene return PAUSE, which blocks them.
        if (getCurrentScene() > BV_state.BV_PAUSE.getValue()) {
            try {
                displayManager.dragControl(posX, posY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With rotation 1, flips Y for the listed BV_state ordinals of the current scene; for a screen
     * height of 720, a Y of 100 becomes 620. Used by tabControl and doubleDragControl.
     */
    public final int convertPosY(int posY) {
        if (ScreenParam.screenRotation == 1) {
            int mode = BVDisplayManager.getState(getCurrentScene(), BV_state.class).ordinal();
            // flip the Y coordinate for these scene states
            switch (mode) {
                case 12:
                case 14:
                case 16:
                case 17:
                case 19:
                case 25:
                    posY = ScreenParam.getScreenHeight() - posY;
                    LogUtil.d("TAG_BVDisplayControl", "transferPosY start PosY:" + posY);
                    break;
                default:
                    break;
            }
        }
        return posY;
    }

    @Override
    public void tabControl(int posX, int posY) {
        if (getCurrentScene() > BV_state.BV_PAUSE.getValue()) {
            posY = convertPosY(posY);
            try {
                displayManager.tabControl(posX, posY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void doubleDragControl(int posX, int posY) {
        if (getCurrentScene() > BV_state.BV_PAUSE.getValue()) {
            posY = convertPosY(posY);
            displayManager.doubleDragControl(posX, posY);
        }
    }

    @Override
    public void scaleControl(int scale) {
        if (getCurrentScene() > BV_state.BV_PAUSE.getValue()) {
            try {
                displayManager.scaleControl(scale);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing without a camera. Otherwise it detaches the preview texture, sets the start Z
     * (20008 below O, defaultZ otherwise), loads the default setting file and then settingFile,
     * and reloads the scene script once if asked. initialized turns true only if all of this
     * succeeds.
     */
    @Override
    public void loadDisplayParams() {
        if (cameraReady.get()) {
            try {
                displayManager.setPreviewTexture(null);
                int newZ = defaultZ;
                int version = android.os.Build.VERSION.SDK_INT;
                if (version < Build.VERSION_CODES.O)
                    newZ = 20008;

                displayWithZ(newZ);
                displayManager.initializeSetting(LuaParamsConstant.TORDEDEX_SETTING_FILE);
                displayManager.initializeSetting(settingFile);

                if (reloadOnSetting) {
                    String filePath = LuaParamsConstant.TORDEDEX_SETTING_FILE;
                    displayManager.loadSceneScript(filePath);
                    reloadOnSetting = false;
                }

                initialized.getAndSet(true);
            } catch (Exception e) {
                e.printStackTrace();
                initialized.getAndSet(false);
            }
        }
        LogUtil.i("TAG_BVDisplayControl", "load display params function end");
    }

    @Override
    public void updateSetting(String layoutFile) {
        // Runs without checking initialized or cameraReady.
        displayManager.loadSceneScript(layoutFile);
        LogUtil.i("TAG_BVDisplayControl", "updateSetting end filePath:" + layoutFile);
    }

    @Override
    public void applyCalibConfig(String calibFile) {
        try {
            displayManager.applyCalibCfg(calibFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public VehicleState getVehicleState() {
        // Returns null when the manager call fails.
        VehicleState result = null;
        try {
            result = displayManager.getmVehicleState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int getCurrentScene() {
        try {
            currentScene = displayManager.getCurrentScene();
        } catch (Exception e) {
            e.printStackTrace();
            // Falling back to PAUSE stops the gesture methods, which need a scene above PAUSE,
            // from acting.
            currentScene = BV_state.BV_PAUSE.getValue();
        }
        return currentScene;
    }

    @Override
    public void reconnectServer() {
        try {
            displayManager.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // Both loops stop at their next check of running.
        running = false;
    }

    @Override
    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    @Override
    public void setDisplayRect(int x, int y, int width, int height) {
        if (initialized.get()) {
            try {
                displayManager.setDisplayRect(x, y, width, height);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Switches to absolute Z; clearing the relative surfaces under the lock stops
     * SurfaceDetectLoop from applying a relative Z afterwards.
     */
    @Override
    public void displayWithZ(int z) {
        LogUtil.i("TAG_BVDisplayControl", "displayWithZ mPreviousZ:" + previousZ + ",layerZ:" + z);
        lock.lock();
        relativeSurface = null;
        lastRelativeSurface = null;
        lock.unlock();
        previousZ = z;
        try {
            displayManager.setDisplayZOrder(z);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resetDisplayLayerZ() {
        displayWithZ(defaultZ);
    }

    /**
     * Uses the display's own SurfaceView surface when there is one, else baseSurface. A new
     * surface becomes relativeSurface and keeps the old one in lastRelativeSurface; with no usable
     * surface it falls back to lastRelativeSurface. The Z is applied at once when the surface is
     * valid and params are loaded; otherwise the loop is signalled to wait for it.
     */
    @SuppressLint("PrivateApi")
    @Override
    public void displayRelativeTo(SurfaceControl baseSurface, int relative) {
        SurfaceControl sc = baseSurface;
        if (surfaceView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                sc = surfaceView.getSurfaceControl();
            } else {
                Field field = null;
                try {
                    // Below Q the view's surface is read by reflection; on failure sc is null and
                    // the fallback branch runs.
                    Class cls = Class.forName("android.view.SurfaceView");
                    field = cls.getDeclaredField("mSurfaceControl");
                    field.setAccessible(true);
                    sc = (SurfaceControl) field.get(surfaceView);
                } catch (Exception e) {
                    e.printStackTrace();
                    sc = null;
                }
            }
        }

        // Same surface and same offset: nothing to change.
        if (relativeSurface == sc && relative == relativeZ)
            return;

        LogUtil.d("TAG_BVDisplayControl", "displayRelativeTo " + sc);
        if (useRelativeZ && sc != null) {
            lock.lock();
            relativeZ = relative;
            if (relativeSurface != sc) {
                lastRelativeSurface = relativeSurface;
            }
            LogUtil.d("TAG_BVDisplayControl", "mLastRelativeSurface " + lastRelativeSurface);
            relativeSurface = sc;
            if (getInitialized() == false || isSurfaceValid(relativeSurface) == false) {
                LogUtil.d("TAG_BVDisplayControl", "Try To Start looping Layer");
                surfaceCondition.signalAll();
            } else {
                displayManager.setDisplayRelativeZ(relativeSurface, relativeZ);
            }
        } else {
            // Up to O this method has no effect, and it returns before taking the lock.
            if (!useRelativeZ)
                return;

            lock.lock();
            baseSurface = lastRelativeSurface;
            LogUtil.d("TAG_BVDisplayControl", "mLastRelativeSurface " + lastRelativeSurface);
            if (baseSurface != null) {
                if (getInitialized() == false || isSurfaceValid(baseSurface) == false) {
                    LogUtil.d("TAG_BVDisplayControl", "Try To Start looping Layer On Null");
                    relativeSurface = baseSurface;
                    lastRelativeSurface = null;
                    surfaceCondition.signalAll();
                } else {
                    relativeSurface = baseSurface;
                    lastRelativeSurface = null;
                    displayManager.setDisplayRelativeZ(relativeSurface, relativeZ);
                }
            }
        }
        lock.unlock();
    }

    /**
     * Drops the given surface from both references, so neither the loop nor a later fallback
     * applies a Z to it.
     */
    @Override
    public void derefRelativeTo(SurfaceControl baseSurface) {
        LogUtil.d("TAG_BVDisplayControl", "Remove Refrence To Surface " + baseSurface);
        lock.lock();
        if (relativeSurface == baseSurface) {
            relativeSurface = null;
        }
        if (lastRelativeSurface == baseSurface) {
            lastRelativeSurface = null;
        }
        lock.unlock();
    }

    /**
     * Has an effect only up to O and once initialized; LayerTracker then keeps the display two
     * steps above the named layer.
     */
    @Override
    public void displayAboveLayer(String layer) {
        if (useRelativeZ)
            return;

        if (getInitialized() == false) {
            return;
        }
        LogUtil.d("TAG_BVDisplayControl", "Set Tordedex Surface Above Layer " + layer);
        lock.lock();
        layerName = layer;
        isUnderLayer = false;
        layerZFlag = false;
        lock.unlock();
    }

    /**
     * Same gating; LayerTracker then steps the display to two under the named layer, resetting to
     * layerOffset -4 when it drifts. changeFlag and mainDisplay are handed on to LayerDetect.
     */
    @Override
    public void displayUnderLayer(String layer, boolean changeFlag, boolean mainDisplay) {
        LogUtil.d("TAG_BVDisplayControl", "set bird view surface under Layer name:"
                + layer + " ,use relativeZ:" + useRelativeZ);
        if (useRelativeZ)
            return;

        if (getInitialized() == false) {
            return;
        }
        lock.lock();
        layerName = layer;
        layerZFlag = changeFlag;
        detectFlag = mainDisplay;
        isUnderLayer = true;
        layerOffset = -4;
        lock.unlock();
    }

    @Override
    public void setReloadOnSetting() {
        reloadOnSetting = true;
    }
}
