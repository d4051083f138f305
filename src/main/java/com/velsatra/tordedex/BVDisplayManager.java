/*
 * Bridges Java code to a native display library: the static initializer picks which JNI library to
 * load from the platform type and Android SDK level, and most public methods pass straight through
 * to a static native call. SetCamera connects camera output to native code by asking it for
 * Surfaces and attaching them to the camera. A multi-channel camera gets one Surface per set bit
 * of its mask; any other camera gets a single Surface. Vehicle signals go through the setters of
 * VehicleState, which raise a shared changed flag that a thread started by init polls every 50 ms
 * to push the whole state to native code. Detection boxes are normalized into DetectedObject
 * arrays before being sent per camera, and native errors come back through postEventFromNative to
 * the registered listener.
 */
package com.velsatra.tordedex;

import app.text.StringUtil;

import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceControl;

import com.velsatra.tordedex.algo.AlgoDetectionBean;
import com.velsatra.hardware.camera.I360CameraInterface;
import com.velsatra.support.Arith;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Owns the link between Java and the native tordedex renderer: it loads the JNI library, hands
 * camera surfaces to native code, and pushes vehicle and detection state to it.
 */
public class BVDisplayManager{
    public static final String TAG = "BVDisplayManager";

    public static final String CAMERATYPE_ID = "HardwareCamera2";
    /**
     * Upper bound for radar indices accepted by setRadarState; it equals the length of
     * VehicleState.radarState, so indices 0 to 18 are valid.
     */
    public static final int MAX_RADAR_NUMBER = 19;

    public Surface mCurrentSurface = null;
    /**
     * Indexed by channel number 0 to 15, the same bit positions SetCamera reads from the camera
     * mask; used only for multi-channel cameras, while mCurrentSurface serves the single-channel
     * case.
     */
    public Surface[] mCurrentSurfaces = new Surface[16]; // one surface per camera channel
    /**
     * Held weakly, so this manager does not keep the camera alive; in SetCamera a cleared
     * reference compares like having no camera.
     */
    public WeakReference<I360CameraInterface> mCurrentCamera;

    static {
        // cases are SystemUtils.PLATFORM_TYPE ordinals
        switch(SystemUtils.getPlatformType().ordinal()) {
            // For these three platforms SDK 31 and 33 get their own builds and every other level
            // gets BvDisplay_jni; if a chosen library cannot be loaded, class initialization fails
            // and later uses of the class fail with it.
            case 2:
            case 20:
            case 21:{
                if (Build.VERSION.SDK_INT == 31)
                    System.loadLibrary("BvDisplay_jni_31");
                else if (Build.VERSION.SDK_INT == 33)
                    System.loadLibrary("BvDisplay_jni_33");
                else
                    System.loadLibrary("BvDisplay_jni");
            } break;
            case 3: {
                StringUtil.logBuilderIntValue(StringUtil.startBuilder("get Build.VERSION.SDK_INT:"), Build.VERSION.SDK_INT, TAG);
                if (Build.VERSION.SDK_INT == 30)
                    System.loadLibrary("BvDisplay_jni_30");
                else
                    System.loadLibrary("BvDisplay_jni");
            } break;
            case 8:{
                // When SystemUtils reports a synthetic camera, the plain library is used instead
                // of the _M build.
                if (SystemUtils.checkSyntheticCamera()){
                    System.loadLibrary("BvDisplay_jni");
                } else {
                    LogUtil.i("TordedexModule","running bv display jni M");
                    System.loadLibrary("BvDisplay_jni_M");
                }
            }break;
            case 9:{
                // The default of 1 makes a device without this property behave like any non-zero
                // id.
                int wtPlatformId = SystemUtils.getIntSystemProperty("ro.wtPlatform", 1);
                StringUtil.logConcatInt("wtPlatformId:", wtPlatformId, TAG);
                // Example: SDK 29 with ro.wtPlatform 0 loads BvDisplay_jni_L, SDK 29 with the
                // property unset loads BvDisplay_jni, and any SDK above 29 loads BvDisplay_jni_30
                // whatever the property says.
                if (Build.VERSION.SDK_INT <= 29)
                {
                    if(wtPlatformId == 0)
                        System.loadLibrary("BvDisplay_jni_L");
                    else
                        System.loadLibrary("BvDisplay_jni");
                }
                else
                    System.loadLibrary("BvDisplay_jni_30");
            } break;
            case 16:{
                if(Build.VERSION.SDK_INT == 29)
                    System.loadLibrary("BvDisplay_jni_29");
                else
                    System.loadLibrary("BvDisplay_jni");
            }break;
            default: System.loadLibrary("BvDisplay_jni");break;
        }
    }

    /**
     * Replaced on each updateDetectedStatus call; it is null after a call that hit the empty-box
     * marker.
     */
    public DetectedObject[] mDetectedState = null;
    /**
     * Set by the first init call; its non-null value keeps later init calls from starting a second
     * polling thread.
     */
    public Thread mUpdateThread = null;

    public class DetectedObject {
        /**
         * Stays 0; the constructor does not assign it.
         */
        public int id = 0;
        public int type;
        public float top;
        public float left;
        public float right;
        public float bottom;
        public float footX;
        public float footY;

        public DetectedObject(AlgoDetectionBean bean) {
            this.type = bean.getType();
            // Each coordinate is divided by 8191.0 through Arith.div; a raw topLeftY of 4000
            // becomes about 0.488.
            this.top = (float)Arith.div(bean.getTopLeftY(), 8191.0);
            this.left = (float)Arith.div(bean.getTopLeftX(), 8191.0);
            this.right = (float)Arith.div(bean.getBottomRightX(), 8191.0);
            this.bottom = (float)Arith.div(bean.getBottomRightY(), 8191.0);
            // The int cast applies to the width before halving, so the division truncates: corners
            // 1000 and 3001 give a width of 2001 and an offset of 1000.
            int offset = (int)(bean.getBottomRightX() - bean.getTopLeftX()) / 2;
            // The foot point is the middle of the bottom edge: with corners 1000 and 3001, footX
            // is 2000 / 8191, about 0.244, and footY equals bottom.
            this.footX = (float)Arith.div(bean.getTopLeftX()+offset, 8191.0);
            this.footY = (float)Arith.div(bean.getBottomRightY(), 8191.0);
        }
    }

    /**
     * Native code reads this object as a whole through nativeUpdateVehicleState; each setter
     * writes only when the value differs and then raises changed, which tells the polling thread
     * to push it.
     */
    public class VehicleState{
        /**
         * Indexed by the wheel argument of setBsdState, which has no bounds check, so only 0 to 3
         * are valid.
         */
        public int bsdState[] = new int[4];
        public int dowState;
        public int doorState[] = null;
        public int fcwState;
        public int fsnState;
        public int gearState;
        public int headLightState;
        public int radarState[] = null;

        /**
         * Starts at -1, which truncates to -1, so a first setSpeed of 0 already counts as a
         * change.
         */
        public float kmPerHour = -1;
        public float wheelDegree = 0;

        /**
         * Raised by any setter that alters a field and cleared atomically by updateVehicleState,
         * so several changes between polls collapse into one push.
         */
        public AtomicBoolean changed = new AtomicBoolean(false);

        public VehicleState() {
            doorState = new int[8];
            radarState = new int[19];
        }

        /**
         * Returns the live array rather than a copy, so writes through it do not raise changed.
         */
        public int[] getRadarStatus() {
            return this.radarState;
        }

        public void setBsdState(int wheel, int state) {
            if (bsdState[wheel] != state){
                bsdState[wheel] = state;
                changed.getAndSet(true);
            }
        }

        public void setDoorState(int door, int state) {
            // Only the upper bound is checked: an index of 8 or more is ignored, while a negative
            // index throws ArrayIndexOutOfBoundsException.
            if (door < 8 && doorState[door] != state){
                doorState[door] = state;
                changed.getAndSet(true);
            }
        }

        public void setDowState(int state) {
            if (dowState != state){
                dowState = state;
                changed.getAndSet(true);
            }
        }

        public void setFcwState(int state) {
            if (fcwState != state){
                fcwState = state;
                changed.getAndSet(true);
            }
        }

        public void setFsnState(int state) {
            if ( fsnState != state){
                fsnState = state;
                changed.getAndSet(true);
            }
        }

        public void setGearState(int state) {
            if (gearState != state){
                gearState = state;
                changed.getAndSet(true);
            }
        }

        public void setHeadLightState(int state) {
            if (headLightState != state){
                headLightState = state;
                changed.getAndSet(true);
            }
        }

        public void setRadarState(int id, int state) {
            // Same rule as doors with MAX_RADAR_NUMBER as the limit: ids of 19 and up are ignored.
            if (id < MAX_RADAR_NUMBER && radarState[id] != state){
                radarState[id] = state;
                changed.getAndSet(true);
            }
        }

        public void setSpeed(float speed) {
            // Only whole km/h are compared: from a stored 10.2, a new 10.9 is ignored and 10.2
            // stays stored, while 11.0 is taken.
            if ((int)kmPerHour != (int)speed) {
                kmPerHour = speed;
                changed.getAndSet(true);
            }
        }

        public void setWheelDegree(float degree) {
            // The comparison is against the last stored value, not the last input: inputs 0, 0.04,
            // 0.08 keep 0 stored until 0.08 arrives.
            if (Math.abs(degree - wheelDegree) > 0.05) {
                wheelDegree = degree;
                changed.getAndSet(true);
            }
        }
    }

    /**
     * Single shared instance; callers change it through getmVehicleState and its setters, and the
     * update thread reads it.
     */
    public final VehicleState mVehicleState = new VehicleState();

    /**
     * Static callback with no instance of its own: ref must be a BVDisplayManager, and the raw
     * reason goes to its mErrorListener unchanged.
     */
    public static void postEventFromNative(Object ref, int reason, int cameraId, int frameType, Object external) {
        LogUtil.i(TAG,"TordedexModule running error native reason:" + reason + " and cameraId:" + cameraId);
        BVDisplayManager.ITordedexErrorListener listener = ((BVDisplayManager) ref).mErrorListener;
        listener.onTordedexError(reason);

    }

    public ITordedexErrorListener mErrorListener = null;

    public interface ITordedexErrorListener{
        public void onTordedexError(int reason);
    }

    public static final int MSG_ERROR_TORDEDEX = 1;
    public static final int MSG_NO_CAMERA_FRAME = 2;
    public static final int MSG_RENDER_ERROR = 3;
    public static final int MSG_INIT_FAILED = 4;


    /**
     * Every native method is static; apart from nativeinit, which receives this manager, and
     * nativeSetRelativeLayer, which takes a SurfaceControl pointer, none carries a reference to
     * the calling manager.
     */
    public static native long nativeGetOutputInterface();
    public static native int nativeGetLayout();
    public static native void nativeSetRelativeLayer(long nativeObject, int nZOrder);
    public static native int nativeApplyCalibCfg(String cfgPath);
    public static native Surface nativegetCameraSurface(int cameraId, int width, int height);
    public static native void nativereleaseCameraSurface();
    public static native void nativesetPreviewSurface(Surface surface) throws IOException;
    public static native void nativesetPreviewTexture(SurfaceTexture surfaceTexture) throws IOException;
    public static native Surface nativegetCamerasSurface(int width, int height);//接收全部视频帧到native层
    public static native void nativeshowCameraView(int viewId);
    public static native void nativeshowSideview(int index);
    public static native int nativesetBvState(int index);
    public static native int nativegetCurrentScene();
    public static native void nativeinit(Object main);
    public static native void nativerelease();
    public static native void nativeTabControl(int event_x,int event_y);
    public static native void nativeDoubleDragControl(int event_x,int event_y);
    public static native void nativeDragControl(int delta_x,int delta_y);
    public static native void nativeScaleControl(int value);
    public static native void nativesetDisplayZOrder(int index);
    public static native void nativesetDisplayRect(int x,int y,int ww,int wh);
    public static native void nativeInitializeSetting(String setting);
    public static native void nativeLoadSceneScript(String script);
    public static native void nativeDetectedObjects(String cameraId, DetectedObject[] values);
    public static native void nativeUpdateVehicleState(VehicleState values);
    public static native void nativeDecryptFile(String in, String out);

    public void release(){nativerelease();}

    public BVDisplayManager(){
    }

    @Override
    public void finalize(){
        // Native teardown also runs when the garbage collector finalizes a manager.
        release();
    }

    public int init(){
        LogUtil.i(TAG,"init Done");
        // nativeinit runs before the thread starts, so native setup happens before the first
        // vehicle-state push; init returns 0 in every case.
        nativeinit(this);
        LogUtil.i(TAG,"Connect To Tordedex Server Done");

        // Repeated init calls still call nativeinit again but reuse the thread already running.
        if (mUpdateThread == null) {
            mUpdateThread = new Thread( new Runnable () {
                @Override
                public void run() {
                    // Each pass pushes state only when changed was set; interrupts and other
                    // exceptions are printed and the loop keeps polling.
                    while (mVehicleState != null) {
                        try {
                            updateVehicleState();
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, "UpdateThread");
            mUpdateThread.start();
        }

        return 0;
    }

    public void setErrorListener(ITordedexErrorListener listener){mErrorListener = listener;}
    //BV Output Interface
    public long getOutputInterface(){return nativeGetOutputInterface();}
    public int getLayout(){return nativeGetLayout();}
    /**
     * Native code needs the raw SurfaceControl pointer, which is read by reflection from the
     * mNativeObject field.
     */
    public void setDisplayRelativeZ(SurfaceControl SVsurface, int z){
        long mNativeObject = 0;
        if (SVsurface != null) {
            // From Android Q the field is looked up on the object's own class; on earlier levels,
            // on its superclass.
            Class<?> clz = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ? SVsurface.getClass():SVsurface.getClass().getSuperclass();
            try {
                Field mNativeObject_f = clz.getDeclaredField("mNativeObject");
                mNativeObject_f.setAccessible(true);
                mNativeObject = (Long)mNativeObject_f.get(SVsurface);
                LogUtil.d(TAG, "get Native object" + mNativeObject + " From " + SVsurface);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // If SVsurface is null or the reflection fails, 0 is passed as the native object.
        nativeSetRelativeLayer(mNativeObject, z);
    }
    public int applyCalibCfg(String path){return nativeApplyCalibCfg(path);}
    //SideView Interface
    public Surface getCameraOutputSurface(int id, int format){return mCurrentSurface;}
    public void showCameraView(int type){nativeshowCameraView(type);}
    //Control Interface
    public int setPreviewSurface(Surface surface) {
        // An IOException from native code is logged and swallowed, so the result is 0 either way.
        try {
            Log.d(TAG,"-----setPreviewSurface----");
            nativesetPreviewSurface(surface);
        } catch (IOException e) {
            Log.e(TAG, "Camera Set Preview to SurfaceView Err!");
            e.printStackTrace();
        }
        return 0;
    }
    public int setPreviewTexture(SurfaceTexture surfaceTexture) {
        try {
            Log.d(TAG,"-----setPreviewTexture----");
            nativesetPreviewTexture(surfaceTexture);
        } catch (IOException e) {
            Log.e(TAG, "Camera Set Preview to SurfaceView Err!");
            e.printStackTrace();
        }
        return 0;
    }
    public void showSideview(int mode){ nativeshowSideview(mode);}
    public int setBvState(BV_state mode){
        // Where checkDZTProduct holds, the frame rate follows the mode: positive values such as
        // BV_START (1) give 25 fps, while BV_PAUSE (0) or BV_STOP (-1) give 5.
        if(SystemUtils.checkDZTProduct()){
            if (mCurrentCamera != null && mCurrentCamera.get() != null){
                mCurrentCamera.get().setFps(mode.getValue() > 0 ? 25 : 5);
            }
        }

        int ret = -1;
        // Calls to nativesetBvState from different threads run one at a time on this manager's
        // monitor.
        synchronized (BVDisplayManager.this) {
            ret = nativesetBvState(mode.getValue());
        }
        return ret;
    }
    public int getCurrentScene(){return nativegetCurrentScene();}
    public void tabControl(int x,int y){nativeTabControl(x,y);}
    public void doubleDragControl(int x,int y){nativeDoubleDragControl(x,y);}
    public void dragControl(int x,int y){nativeDragControl(x,y);}
    public void scaleControl(int scale){nativeScaleControl(scale);}
    public void setDisplayZOrder(int zorder){nativesetDisplayZOrder(zorder);}
    public void setDisplayRect(int x,int y,int ww,int wh){
        LogUtil.i(TAG,StringUtil.buildMessageWithTwoInts("setDisplayRect x:", x, ",y:", y, ",width:").append(ww).append(",height:").append(wh).toString());
        nativesetDisplayRect(x,y,ww,wh);
    }

    public void initializeSetting(String setting_yuv){
        nativeInitializeSetting(setting_yuv);
    }

    public void loadSceneScript(String script){
        nativeLoadSceneScript(script);
    }

    /**
     * Constants are not in value order; native code sees only the value, and getState maps back by
     * value, not by ordinal.
     */
    public enum BV_state{
        SHOW_CAM(-4),
        SHOW_SV(-3),
        BV_NULL(-2),
        BV_STOP(-1),
        BV_PAUSE(0),
        BV_START(1),
        BV_ROTATE(11),
        BV_FRONT(2),
        BV_FRONT_3D(62),
        RADAR_FRONT(12),
        SHOW_ANGLE(32),
        SHOW_ANGLE_REAR(42),
        BV_FRONT_ROTATE(52),
        BV_COOLPLAY(4),
        BV_LEFT(5),
        BV_LEFT_LOW(25),
        BV_LEFT_ROTATE(35),
        BV_RIGHT(3),
        BV_RIGHT_LOW(23),
        BV_RIGHT_ROTATE(33),
        BV_VEHICLE(6),
        BV_BACK(7),
        BV_REAR_3D(67),
        SHOW_BACK_RIGHT(17),
        SHOW_BACK_LEFT(27),
        BV_REAR_ROTATE(37),
        BV_ADJUST(8),
        BV_PROJECT(18),
        BV_FLOATING(28),
        BV_FLASH(9),
        BV_FLASH_BACK(19),
        BV_FLASH_ORIGINAL(29),
        BV_FLASH_BACK_ORIGINAL(39),
        BV_FLASH_NARROW(49),
        BV_FLASH_NARROW_BACK(59),
        BV_FLASH_NARROW_ORIGINAL(69),
        BV_FLASH_NARROW_BACK_ORIGINAL(79),
        BV_FULL_SCREEN(14),
        BV_CALIB_CAMERA_2(54),
        BV_CALIB_CAMERA_4(64),
        BV_CALIB_CAMERA_5(74),
        BV_CALIB_CAMERA_6(84),
        BV_MONITOR_CAMERA_REAR_ALL(46),
        BV_MONITOR_CAMERA_REAR_R(26),
        BV_MONITOR_CAMERA_REAR_L(36),
        BV_MONITOR_CAMERA_LR_ALL(47),
        BV_MW_FRONT(56),
        BV_MW_RIGHT(66),
        BV_MW_REAR(76),
        BV_MW_LEFT(86),
        BV_MW_NARROW(96),
        BV_MW3D_FRONT(58),
        BV_MW3D_RIGHT(68),
        BV_MW3D_REAR(78),
        BV_MW3D_LEFT(88);

        public final int val;

        BV_state(int val){
            this.val = val;
        }

        public int getValue() {
            return this.val;
        }
    }

    /**
     * Linear search by value; all values are distinct, so at most one matches, and an unknown
     * value such as 99 falls back to BV_FRONT.
     */
    public static BV_state getState(int state, Class <BV_state> t) {
        for (BV_state mType : t.getEnumConstants()) {
            if (state == mType.getValue()) {
                return mType;
            }
        }
        return BV_state.BV_FRONT;
    }

    public VehicleState getmVehicleState() {
        return mVehicleState;
    }

    /**
     * Detaches and releases the old camera's surfaces, then gets new ones from native code sized
     * to the new camera; always returns 0.
     */
    public int SetCamera(I360CameraInterface camera) {
        boolean isSameCamera = false;
        // Passing the camera already held, or null when none is held, returns without touching any
        // surface.
        if (this.mCurrentCamera == null) {
            isSameCamera = (camera == null);
        } else {
            isSameCamera = (this.mCurrentCamera.get() == camera);
        }
        if (isSameCamera) {
            return 0;
        }
        Size size = null;

        if (this.mCurrentCamera != null && this.mCurrentCamera.get() != null) {
            // A single-channel camera used mCurrentSurface; otherwise each non-null channel
            // surface is removed from its sub-channel, released and cleared.
            if (this.mCurrentSurface != null) {
                this.mCurrentCamera.get().removeOutputSurface(this.mCurrentSurface);
                this.mCurrentSurface.release();
                this.mCurrentSurface = null;
            } else {
                int i = 15; // release channel surfaces from the highest channel down
                for (; i >= 0; i--) {
                    if (this.mCurrentSurfaces[i] != null) {
                        this.mCurrentCamera.get().getSubChannel(i).removeOutputSurface(this.mCurrentSurfaces[i]);
                        this.mCurrentSurfaces[i].release();
                        this.mCurrentSurfaces[i] = null;
                    }
                }
            }
            this.mCurrentCamera.clear();
            // Runs after the Java-side surfaces were removed from the camera and released.
            nativereleaseCameraSurface();
        }

        if (camera != null) {
            size = camera.getCaptureSize();

            // The camera is stopped while its channel surfaces are attached and started again
            // afterwards.
            if (camera.isMultiChannel()) {
                camera.stop();
                int mask = camera.getCameraMask();
                int i = 15;
                for (; i >= 0; i--) {
                    // Each set bit of the mask is a channel: a mask of 0b0101 creates surfaces for
                    // channel 2 and then channel 0, each sized by that sub-channel's capture size.
                    if (((1 << i) & mask) != 0) {
                        I360CameraInterface sub = camera.getSubChannel(i);
                        Size sublSize = sub.getCaptureSize();
                        this.mCurrentSurfaces[i] = nativegetCameraSurface(i,sublSize.getWidth(),sublSize.getHeight());
                        sub.addOutputSurface(this.mCurrentSurfaces[i]);
                    }
                }
                camera.start();
            } else {
                // One surface for the whole camera, sized by its capture size.
                this.mCurrentSurface = nativegetCamerasSurface(size.getWidth(),size.getHeight());
                camera.addOutputSurface(this.mCurrentSurface);
            }
            // Stored only when a camera is given; when camera is null, mCurrentCamera stays as the
            // cleared reference.
            this.mCurrentCamera = new WeakReference<I360CameraInterface>(camera);
        }
        return 0;
    }

    /**
     * Converts one batch of boxes and sends it under a single camera id; a null array sends
     * nothing.
     */
    public void updateDetectedStatus(AlgoDetectionBean[] items) {
        if (items != null) {
            int len = items.length;
            mDetectedState = new DetectedObject[len];
            int cameraId = -1;
            for (int i = 0; i < len; i++) {
                // The id sent is the last converted item's id minus one: items with id 3 go out as
                // "2", and an empty array sends "-1" with a zero-length array.
                cameraId = items[i].getCameraId() - 1;
                LogUtil.i(TAG, StringUtil.buildIntMessage("update detected status len:", len, ",item:")
                        .append(items[i].toString())
                        .append(",cameraId:")
                        .append(cameraId)
                        .toString());
                // A box with topLeftX at or below 0 and bottomRightX of 0 ends the loop and sends
                // null, dropping every box in the batch.
                if (items[i].getTopLeftX() <= 0 && items[i].getBottomRightX() == 0) {
                    mDetectedState = null;
                    break;
                }

                mDetectedState[i] = new DetectedObject(items[i]);
            }

            nativeDetectedObjects("" + cameraId, mDetectedState);
        }
    }

    public void updateVehicleState(){
        // The flag is cleared before the push, so a setter that runs during the native call raises
        // it again and its change goes out on the next poll.
        boolean changed = mVehicleState.changed.compareAndSet(true,false);
        if (changed) {
            nativeUpdateVehicleState(mVehicleState);
        }
    }

    /**
     * Only these states count as full-screen tordedex; null counts as not full.
     */
    public static boolean checkFullState(BV_state mode) {
        if (mode == null) {
            return false;
        }
        switch (mode) {
            case BV_START:
            case BV_ROTATE:
            case BV_COOLPLAY:
            case BV_FULL_SCREEN: return true;
            default: break;
        }
        return false;
    }

    /**
     * Static, so it works without an instance; class initialization has already loaded the library
     * by the time it runs.
     */
    public static void decryptFile(String in, String out) {
        nativeDecryptFile(in, out);
    }
}
