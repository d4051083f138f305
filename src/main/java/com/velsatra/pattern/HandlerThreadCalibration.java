/*
 * Runs camera calibration and view tuning on a message-driven worker: the public request methods
 * post numbered messages, and handlerSubMessage serves them by calling the calibration control and
 * then reporting back through notifyUiThread. On the UI side, handleUiMessage turns those reports
 * into ICalibrationCallback calls. Message 8192 reads the CalibInfos tables once and builds the
 * camera lists and the per-camera maps of view labels and adjustable setting keys, which the
 * getters serve later. Each successful calibration or tuning writes the calibration file, copies
 * it to a backup and stores its MD5. At load or on a discarded save, the backup is copied back
 * when the file's MD5 no longer matches the stored one.
 */
package com.velsatra.pattern;

import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;

import com.velsatra.avm360.R;
import com.velsatra.tordedex.constant.LuaParamsConstant;
import com.velsatra.tordedex.event.ICalibListener;
import com.velsatra.tordedex.luaparser.LuaSetting;
import com.velsatra.tordedex.media.calibration.BVCalibrationControl;
import com.velsatra.hardware.camera.I360CameraInterface;
import com.velsatra.sdk.constant.ConfigParamsConstant;
import com.velsatra.sdk.data.ConfigParam.ConfigParam;
import com.velsatra.sdk.media.CameraModelManager;
import com.velsatra.support.AppUtils;
import com.velsatra.support.FilesHelper;
import com.velsatra.support.LogUtil;
import com.velsatra.support.ShellUtils;
import com.velsatra.support.SystemUtils;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.resource.IPublicResource;

import java.util.Arrays;
import java.util.Map;

/**
 * Message codes reach three places: handlerSubMessage does the work for the codes it lists,
 * handleUiMessage delivers the codes it lists, and both pass any other code to the superclass. The
 * buffers manualImageBuffer, imageInfo and tuningPoints are filled in the former and read in the
 * latter.
 */
public class HandlerThreadCalibration extends HandlerThreadLua implements IHandlerCalibMsgConstant, 
    IHandlerMsgConstant.IManualMessage, IHandlerMsgConstant.ICablirationMessage, ICalibListener {
    private static final String TAG = "HandlerThreadCalibration";

    /**
     * Holds 4 until message 8192 replaces it with the number of entries in the CalibInfos.Cameras
     * table.
     */
    public int  cameraCount = 4;
    public String[] cameraNames;
    public int[] cameraIndexes;

    public int  subCameraCount = 0;
    public int[] subCameraIndexes;
    public String[] subCameraNames;

    /**
     * Bit mask of cameras. It is derived from cameraCount at construction and after loading, and
     * it is replaced by the camera manager's mask whenever a calibration starts. autoCalib
     * receives it.
     */
    public int  cameraMask;
    /**
     * Keyed by camera index. The pair's first array holds the setting key for each view mode and
     * the second holds the matching display label, so both arrays have the same length.
     */
    public Map<Integer, Pair<String[], String[]>> sideViewParams;
    /**
     * Camera index maps to a view-mode slot, and the slot maps to the setting keys that can be
     * adjusted in that mode. Slot numbers match positions in the arrays of sideViewParams.
     */
    public Map<Integer, Map<Integer, String[]>> cameraViewParams;
    public Map<Integer, Pair<String[], String[]>> subSideViewParams;
    public Map<Integer, Map<Integer, String[]>> subCameraViewParams;
    /**
     * Read only in handleUiMessage, and each delivery checks it for null because
     * clearCalibrationCallback may remove it at any time.
     */
    public ICalibrationCallback calibCallback = null;

    public I360CameraInterface cameraInterface;
    public BVCalibrationControl calibControl = null;
    public String patternName;
    /**
     * Allocated on first use with 1024 * 1024 * 4 = 4,194,304 bytes and reused afterwards. The
     * callback receives this same array, so a later image request overwrites what an earlier
     * callback saw.
     */
    public byte[] manualImageBuffer = null;
    /**
     * Output buffer of 256 floats that the calibration control fills with point data. Both the
     * manual-image and tuning-point callbacks pass it on.
     */
    public float[] tuningPoints = new float[256];
    /**
     * Slots 0 and 1 go to the callback as the image width and height, and slot 2 as the point
     * value. Message 1804 writes slot 2 directly.
     */
    public int[] imageInfo = new int[3];

    /**
     * The start methods write this on the caller's thread and handlerSubMessage reads it, so
     * volatile makes the new value visible there. It decides whether capture message 1795 runs
     * automatic calibration or builds a manual image.
     */
    public volatile boolean manualMode = false;

    /**
     * Delivered from handleUiMessage. Each method matches one of the codes 1795, 1798, 1800, 777,
     * 1804 and 1801.
     */
    public interface ICalibrationCallback {
        void onCalibrationResult(int errCode);
        void onCameraCaptureDone();
        void onUpdateManualImage(byte[] data, int width, int height, float[] pointInfos, int pointX);
        void onSupportedFunction(int funcMask);
        void onTunningResult(int errCode);
        void onTuningPoint(float[] pointInfos, int cameraIndex);
    }

    /**
     * Only the defaults are set here. The real camera lists and view maps come from message 8192,
     * so the getters return null or empty values until that message has run.
     */
    public HandlerThreadCalibration() {
        super(TAG, LuaParamsConstant.TORDEDEX_CALIB_FILE, null);
        Double[][] AVM_MANUAL_MATRIX = {
                {0.0, 0.0},
                {0.0, 0.0},
                {0.0, 0.0},
                {0.0, 0.0},
        };

        int count = this.cameraCount;
        String[] patten = IHandlerCalibMsgConstant.CALIB_PATTERN_TYPE_ARRAY.get(count);
        // The mask for the default of 4 cameras, kept until loading replaces cameraCount.
        this.cameraMask = getCameraMaskForCount(count);

        // ArrayMap instances are created once and then cleared and refilled during loading, so
        // references held elsewhere stay valid.
        this.sideViewParams = new ArrayMap<>();
        this.cameraViewParams = new ArrayMap<>();
        this.subSideViewParams = new ArrayMap<>();
        this.subCameraViewParams = new ArrayMap<>();
    }

    /**
     * Linear search of CameraConfigMaskMap for an entry whose key equals count. When no key
     * matches, it falls back to 0x0F, a mask with the four low bits set. For example, a count
     * missing from the map, such as 7, yields 0x0F.
     */
    public static int getCameraMaskForCount(int count) {
        for (Map.Entry<Integer, Integer> entry : IHandlerCalibMsgConstant.CameraConfigMaskMap.entrySet()) {
            if (count == entry.getKey()) {
                return entry.getValue();
            }
        }
        return 0x0F;
    }

    public void setCalibrationCallback(ICalibrationCallback cb) {
        this.calibCallback = cb;
    }

    /**
     * Clears the callback only when it is the one currently registered, so an older listener that
     * unregisters late cannot remove a newer one.
     */
    public void clearCalibrationCallback(ICalibrationCallback cb) {
        if (this.calibCallback == cb) {
            this.calibCallback = null;
        }
    }

    /**
     * The assignment happens on the worker in case 7429. That case also builds a new calibration
     * control, or sets it to null when the argument is not a camera interface.
     */
    public void setCameraInterface(I360CameraInterface cameraInterface) {
        noticeChildThread(7429, cameraInterface);
    }

    /**
     * Served by case 1804, which stores the generated point value in imageInfo[2] and reports it
     * through onTuningPoint.
     */
    public void generatePoint(int cameraIndex) {
        noticeChildThread(1804, null, cameraIndex, 0);
    }

    /**
     * Case 1805 receives the camera index in arg1 and the point index in arg2. Only a result of 0
     * saves and applies the calibration, and no result is sent to the UI.
     */
    public void tunePoint(int i, float[] doubles, int pointIndex) {
        noticeChildThread(1805, doubles, i, pointIndex);
    }

    /**
     * Case 777 saves and applies the calibration only when tuningAdjustCameras returns 0. Any
     * result code then reaches onTunningResult.
     */
    public void startTuning(int i, float[] doubles) {
        noticeChildThread(777, doubles, i, 0);
    }

    public void saveCalibration(boolean isSave) {
        noticeChildThread(8194, new Boolean(isSave));
    }

    /**
     * Unlike the other requests, this calls takePicture2 on the calling thread instead of posting
     * a message. It needs message 7429 to have set calibControl first, and otherwise it only logs.
     */
    public void startAutoCalibration() {
        //request camera mask
        this.cameraMask = CameraModelManager.getInstance().getCamerasMask();
        if (this.calibControl != null) {
            manualMode = false;
            // When the control later reports id 1 to onHandlerCalibration, message 1795 is posted.
            // With manualMode false, that message runs autoCalib.
            calibControl.takePicture2();
        } else {
            LogUtil.e(TAG, "Start manual failed! Calibration Control null");
        }
    }

    /**
     * Same capture start as the automatic path, but with manualMode true, message 1795 generates a
     * manual image instead of running autoCalib.
     */
    public void startManualCalibration() {
        this.cameraMask = CameraModelManager.getInstance().getCamerasMask();
        if (this.calibControl != null) {
            manualMode = true;
            calibControl.takePicture2();
        } else {
            LogUtil.e(TAG, "Start manual failed! Calibration Control null");
        }
        LogUtil.d(TAG, "start manual cameraMask:" + this.cameraMask);
    }

    /**
     * Served by case 1798 with the point grid in obj and the id in arg1.
     */
    public void startCalibration(float[] pointGrid, int banId) {
        noticeChildThread(1798, pointGrid, banId, 0);
    }

    @Override
    public boolean handlerSubMessage(Message msg) {
        // A null message is reported as unhandled. Codes not listed in the switch go to the
        // superclass, and every listed code returns true.
        if (msg == null) {
            return false;
        }

        int action = msg.what;
        LogUtil.i(TAG, "handlerSubMessage Calib action:0x" +  Integer.toHexString(action));
        boolean saveStatus = false;
        switch(action) {
            // Fall-through example: a result of 0 calls handleCalibResult and stops. A result of
            // -9 drops into case 1795, which runs autoCalib when manualMode is false and otherwise
            // continues into the image generation of case 1800.
            case 1798: {
                float[] pointArray = (float[]) msg.obj;
                int calibrationErrcode = calibControl.manualAdjustCameras(pointArray, msg.arg1);
                if (calibrationErrcode != -9) {
                    handleCalibResult(calibrationErrcode);
                    break;
                }
            }
            // a result of -9 continues like a capture request
            case 1795:
                // In manual mode this case does not break and continues into 1800. Reached
                // directly as 1795, that path first reports onCameraCaptureDone.
                if (!manualMode) {
                    int calibrationErrcode = calibControl.autoCalib(this.cameraMask);
                    handleCalibResult(calibrationErrcode);
                    break;
                }
            case 1800:
                boolean isCallbackUI = false;
                // isCallbackUI is true only when the message itself is 1795, not when 1798 or 1800
                // reached this code. It tells generateManualImage whether the request came from a
                // capture.
                if (action == 1795) {
                    notifyUiThread(1795);
                    isCallbackUI = true;
                }
                // This lazy allocation is repeated in case 1802 because either case may run first.
                if (this.manualImageBuffer == null) {
                    this.manualImageBuffer = new byte[1024 * 1024 * 4];
                }
                // Fills the shared buffer, imageInfo and tuningPoints in one call. Message 1800
                // then tells the UI to read all three.
                calibControl.generateManualImage(this.manualImageBuffer, this.imageInfo, this.tuningPoints, isCallbackUI);
                LogUtil.d(TAG, "Generate Manual Image " + imageInfo[0] + " " + imageInfo[1] + " " + imageInfo[2]);
                notifyUiThread(1800);
                break;
            // Order matters here. A discarded save first restores the backup when the MD5 differs
            // and then calls loadFile. An accepted save calls loadFile, then saveCalibFile, and
            // then applies the file to the display processor.
            case 8194:
                if (msg.obj instanceof Boolean) {
                    Boolean obj = (Boolean) msg.obj;
                    // isSave false never writes the file, because saveStatus stays false on this
                    // path.
                    if (!obj) {
                        restoreCalibFileIfMismatch();
                    }
                    luaSetting.loadFile();
                    saveStatus = obj;
                }
                if (saveStatus) {
                    saveCalibFile();
                    CameraModelManager.getInstance().getTordeDexSDK().getDisplayProcessor().applyCalibConfig(LuaParamsConstant.TORDEDEX_CALIB_FILE);
                }
                // rebuild the calibration control with the current camera
                msg.obj = cameraInterface;
            // Also reached from 8194, with obj replaced by the current cameraInterface. A null
            // interface therefore leaves calibControl null, and later cases that call calibControl
            // need 7429 to have run with a real interface.
            case 7429:
                if (msg.obj instanceof I360CameraInterface) {
                    cameraInterface = (I360CameraInterface) msg.obj;
                    calibControl = new BVCalibrationControl(cameraInterface, luaSetting, this);
                    // When adjustImageSize returns true, the calibration file is saved straight
                    // away, which also refreshes the backup and the stored MD5.
                    boolean needSave = calibControl.adjustImageSize();
                    if (needSave) {
                        saveCalibFile();
                    }
                } else {
                    calibControl = null;
                }
                break;
            // On success the file is saved and applied, as in 777 and 1803, but this case sends
            // nothing to the UI.
            case 1805:
                int ret_ = calibControl.pointTuningCameras(msg.arg1, (float[]) msg.obj, msg.arg2);
                LogUtil.d(TAG, "Point Tuning "+ ret_);
                if (ret_ == 0) {
                    saveCalibFile();
                    CameraModelManager.getInstance().getTordeDexSDK().getDisplayProcessor().applyCalibConfig(LuaParamsConstant.TORDEDEX_CALIB_FILE);
                }
                break;
            case 777:
                int code = calibControl.tuningAdjustCameras(msg.arg1, (float[]) msg.obj);
                if (code == 0) {
                    saveCalibFile();
                    CameraModelManager.getInstance().getTordeDexSDK().getDisplayProcessor().applyCalibConfig(LuaParamsConstant.TORDEDEX_CALIB_FILE);
                }
                notifyUiThread(action, null, code, 0);
                break;
            // Image tuning uses arg1 for the camera and arg2 for a further index. The result code
            // reaches the UI under code 1803, which handleUiMessage does not list and passes to
            // the superclass.
            case 1803:
                int result = calibControl.imageTuningCameras(msg.arg1, (float[]) msg.obj, msg.arg2);
                if (result == 0) {
                    saveCalibFile();
                    CameraModelManager.getInstance().getTordeDexSDK().getDisplayProcessor().applyCalibConfig(LuaParamsConstant.TORDEDEX_CALIB_FILE);
                }
                notifyUiThread(action, null, result, 0);
                break;
            // Builds a tuning image for the camera in arg1. It then reuses the 1800 notification
            // so the UI takes the same onUpdateManualImage path as for manual images.
            case 1802:
                if (this.manualImageBuffer == null) {
                    this.manualImageBuffer = new byte[1024 * 1024 * 4];
                }
                calibControl.generateTuningImage(this.manualImageBuffer, msg.arg1, this.imageInfo, this.tuningPoints, false);
                LogUtil.d(TAG, "Generate Tuning Image " + imageInfo[0] + " " + imageInfo[1] + " " + imageInfo[2]);
                notifyUiThread(1800);
                break;
            // The return value of generateTuningPoint replaces imageInfo[2], which onTuningPoint
            // passes as its second argument.
            case 1804:
                imageInfo[2] = calibControl.generateTuningPoint(msg.arg1, tuningPoints);
                LogUtil.d(TAG, "Generate Point " + imageInfo[2]);
                notifyUiThread(1804);
                break;
            // Runs its body only while luaSetting is null, so later 8192 messages do nothing.
            case 8192:
                if (luaSetting == null) {
                    // Blocks this worker, checking every 50 ms until the file at luaPath passes
                    // isCheckVaild. An interrupt is printed and the wait goes on.
                    while (!FilesHelper.isCheckVaild(luaPath)) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // The restore must come before LuaSetting is built, so that the settings are
                    // read from the restored file.
                    restoreCalibFileIfMismatch();

                    luaSetting = new LuaSetting(luaPath, tempPath);
                    int[] cameraIndexes;
                    // Each beginTable that succeeds is closed by its own endTable inside the same
                    // branch. SubCameras and Cameras are both opened inside CalibInfos.
                    if (luaSetting.getSettingManager().beginTable("CalibInfos", 0, false)) {
                        //subCamera
                        if (luaSetting.getSettingManager().beginTable("SubCameras", 0, false)) {
                            cameraIndexes = luaSetting.getSettingManager().getTableIndexes();
                            subCameraNames = null;
                            if (cameraIndexes != null) {
                                // Sorting makes the name and index arrays run in ascending camera
                                // index, whatever order the table lists them in. A table with no
                                // indexes leaves subCameraNames null and the sub-camera count
                                // unchanged.
                                Arrays.sort(cameraIndexes);
                                this.subCameraCount = cameraIndexes.length;
                                if (!this.subSideViewParams.isEmpty()) {
                                    this.subSideViewParams.clear();
                                }
                                if (!this.subCameraViewParams.isEmpty()) {
                                    this.subCameraViewParams.clear();
                                }
                                subCameraIndexes = cameraIndexes;
                                subCameraNames = new String[subCameraCount];
                                for (int i = 0; i < subCameraCount; i++) {
                                    int index = cameraIndexes[i];
                                    subCameraNames[i] = AppUtils.getApplicationContext().getString(IPublicResource.IndexToCameraNameMap.get(index));
                                    // Sub-cameras get a single view mode labelled as original, and
                                    // slot 0 holds the five side-view keys for that camera.
                                    Pair<String[], String[]> viewName = new Pair<>(new String[] {"SideViewMode[" + index + "]"}, new String[] {
                                            AppUtils.getApplicationContext().getString(R.string.str_view_original)
                                    });
                                    subSideViewParams.put(index, viewName);
                                    Map<Integer, String[]> adjustMap = new ArrayMap<>();
                                    adjustMap.put(0, getSideViewParamNames(index));
                                    subCameraViewParams.put(index, adjustMap);
                                }
                            }
                            luaSetting.getSettingManager().endTable();
                        }

                        // The main cameras are handled the same way, but the view modes offered
                        // depend on cameraCount. Counts other than 2 to 6 leave cameraNames null
                        // and both maps empty.
                        if (luaSetting.getSettingManager().beginTable("Cameras", 0, false)) {
                            cameraIndexes = luaSetting.getSettingManager().getTableIndexes();
                            cameraNames = null;
                            if (cameraIndexes != null) {
                                Arrays.sort(cameraIndexes);
                                this.cameraCount = cameraIndexes.length;
                                if (!this.sideViewParams.isEmpty()) {
                                    this.sideViewParams.clear();
                                }
                                if (!this.cameraViewParams.isEmpty()) {
                                    this.cameraViewParams.clear();
                                }
                                this.cameraIndexes = cameraIndexes;
                                // For 2 or 3 cameras, each camera gets two modes, original and
                                // calibrated, both keyed to its SideViewMode entry. Slots 0 and 1
                                // hold the side-view keys and the wide single-view keys.
                                switch (this.cameraCount) {
                                    case 2:
                                    case 3:
                                        cameraNames = new String[cameraCount];
                                        for (int i = 0; i < cameraCount; i++) {
                                            int index = cameraIndexes[i];
                                            cameraNames[i] = AppUtils.getApplicationContext().getString(IPublicResource.IndexToCameraNameMap.get(index));
                                            String sname = "SideViewMode[" + index + "]";
                                            Pair<String[], String[]> viewName = new Pair<>(new String[] {
                                                    sname, sname
                                            }, new String[] {
                                                    AppUtils.getApplicationContext().getString(R.string.str_view_original),
                                                    AppUtils.getApplicationContext().getString(R.string.str_view_calib)
                                            });
                                            sideViewParams.put(index, viewName);
                                            Map<Integer, String[]> adjustMap = new ArrayMap<>();
                                            adjustMap.put(0, getSideViewParamNames(index));
                                            adjustMap.put(1, getWideSingleViewParamNames(index));
                                            cameraViewParams.put(index, adjustMap);
                                        }
                                        break;
                                    // The loop reads exactly four indexes, which is safe because
                                    // cameraCount equals the array length here. Whatever labels
                                    // are chosen, slots 0 to 3 always hold the side-view, wide
                                    // single-view, side 3D and rotate 3D keys.
                                    case 4:
                                        cameraNames = new String[4];
                                        for(int i = 0; i < 4; i++) {
                                            int index = cameraIndexes[i];
                                            cameraNames[i] = AppUtils.getApplicationContext().getString(IPublicResource.IndexToCameraNameMap.get(index));
                                            String sname = "SideViewMode[" + index + "]";
                                            Pair<String[], String[]> viewName = null;
                                            // Positions 0 and 2 in the sorted order get two modes
                                            // under the first group of product checks, three on a
                                            // low-version system, and otherwise four that include
                                            // front and rear 3D views.
                                            if (i == 0 || i == 2) {
                                                if (GlobalManager.checkE70Product() || GlobalManager.checkU65Prucode() || GlobalManager.checkU70Prucode() || GlobalManager.checkBaiosProduct() || GlobalManager.checkLenovoPrucode() ) {
                                                    viewName = new Pair<>(new String[]{sname, sname}, new String[]{
                                                            AppUtils.getApplicationContext().getString(R.string.str_view_original),
                                                            AppUtils.getApplicationContext().getString(R.string.str_view_calib)
                                                    });
                                                } else if (SystemUtils.isLowVersion) {
                                                    viewName = new Pair<>(new String[]{sname, sname, sname}, new String[]{
                                                            AppUtils.getApplicationContext().getString(R.string.str_view_original),
                                                            AppUtils.getApplicationContext().getString(R.string.str_view_calib),
                                                            AppUtils.getApplicationContext().getString(R.string.str_view3d)
                                                    });
                                                } else{
                                                    viewName = new Pair<>(new String[] {sname, sname, sname, sname}, new String[] {
                                                            AppUtils.getApplicationContext().getString(R.string.str_view_original),
                                                            AppUtils.getApplicationContext().getString(R.string.str_view_calib),
                                                            AppUtils.getApplicationContext().getString(R.string.str_view3d_front),
                                                            AppUtils.getApplicationContext().getString(R.string.str_view3d_rear)
                                                    });
                                                }
                                            }else {
                                                // Positions 1 and 3 use a shorter group of product
                                                // checks for two modes. A second group, or a
                                                // low-version system, gives three modes, and
                                                // otherwise four.
                                                if (GlobalManager.checkE70Product()|| GlobalManager.checkU65Prucode() || GlobalManager.checkU70Prucode()) {
                                                    viewName = new Pair<>(new String[] {sname, sname}, new String[] {
                                                            AppUtils.getApplicationContext().getString(R.string.str_view_original),
                                                            AppUtils.getApplicationContext().getString(R.string.str_view_calib)
                                                    });
                                                } else if (GlobalManager.checkBaiosProduct() || GlobalManager.checkLenovoPrucode()) {
                                                    viewName = new Pair<>(new String[] {sname, sname, sname}, new String[] {
                                                            AppUtils.getApplicationContext().getString(R.string.str_view_original),
                                                            AppUtils.getApplicationContext().getString(R.string.str_view_calib),
                                                            AppUtils.getApplicationContext().getString(R.string.str_view3d)
                                                    });
                                                } else if (SystemUtils.isLowVersion) {
                                                    viewName = new Pair<>(new String[] {sname, sname, sname}, new String[] {
                                                            AppUtils.getApplicationContext().getString(R.string.str_view_original),
                                                            AppUtils.getApplicationContext().getString(R.string.str_view_calib),
                                                            AppUtils.getApplicationContext().getString(R.string.str_view3d)
                                                    });
                                                } else {
                                                    viewName = new Pair<>(new String[] {sname, sname, sname, sname}, new String[] {
                                                            AppUtils.getApplicationContext().getString(R.string.str_view_original),
                                                            AppUtils.getApplicationContext().getString(R.string.str_view_calib),
                                                            AppUtils.getApplicationContext().getString(R.string.str_view3d_front),
                                                            AppUtils.getApplicationContext().getString(R.string.str_view3d_rear)
                                                    });
                                                }
                                            }
                                            sideViewParams.put(index, viewName);
                                            Map<Integer, String[]> adjustMap = new ArrayMap<>();
                                            adjustMap.put(0, getSideViewParamNames(index));
                                            adjustMap.put(1, getWideSingleViewParamNames(index));
                                            adjustMap.put(2, getSide3DParamNames(index));
                                            adjustMap.put(3, getRotate3DParamNames(index));
                                            cameraViewParams.put(index, adjustMap);
                                        }
                                        break;
                                    // For 5 and 6 cameras only the four main views get maps.
                                    // cameraNames has length 4 even though cameraCount is 5 or 6.
                                    case 5:
                                    case 6:
                                        cameraNames = new String[4];
                                        for (int i = 0 ; i<4; i++) {
                                            // the four main views use camera indexes 1..4
                                            int index = i + 1;
                                            LogUtil.e(TAG, "init MoreCameraModules index:" + cameraIndexes[i] + ",titleName:" + cameraNames[i]);
                                            cameraNames[i] = AppUtils.getApplicationContext().getString(IPublicResource.IndexToCameraNameMap.get(index));
                                            String sname = "SideViewMode[" + (index) + "]";
                                            // With six cameras, the views at positions 0 and 2
                                            // (indexes 1 and 3) get four modes and the usual four
                                            // key sets.
                                            if (i == 0 || i ==2) {
                                                Pair<String[], String[]> viewName = null;
                                                if (cameraCount ==6){
                                                    viewName = new Pair<>(new String[] {sname, sname, sname, sname }, new String[] {
                                                            AppUtils.getApplicationContext().getString(R.string.str_view_original),
                                                            AppUtils.getApplicationContext().getString(R.string.str_view_calib),
                                                            AppUtils.getApplicationContext().getString(R.string.str_view_zoom),
                                                            AppUtils.getApplicationContext().getString(R.string.str_view3d)
                                                    });
                                                    Map<Integer, String[]> adjustMap = new ArrayMap<>();
                                                    adjustMap.put(0, getSideViewParamNames(index));
                                                    adjustMap.put(1, getWideSingleViewParamNames(index));
                                                    adjustMap.put(2, getSide3DParamNames(index));
                                                    adjustMap.put(3, getRotate3DParamNames(index));
                                                    sideViewParams.put(index, viewName);
                                                    cameraViewParams.put(index, adjustMap);
                                                }else {
                                                    // With five cameras, the views at indexes 1 and 3
                                                    // label their first two modes by SideViewMode[5] and
                                                    // SideViewMode[6]. Slots 0 and 1 then adjust
                                                    // SingleViewParam[5] and SingleViewParam[6] instead
                                                    // of this camera's side view.
                                                    viewName = new Pair<>(new String[] {"SideViewMode[5]", "SideViewMode[6]", sname, sname }, new String[] {
                                                            AppUtils.getApplicationContext().getString(R.string.str_calib_right),
                                                            AppUtils.getApplicationContext().getString(R.string.str_calib_left),
                                                            AppUtils.getApplicationContext().getString(R.string.str_view3d),
                                                            AppUtils.getApplicationContext().getString(R.string.str_view_zoom)
                                                    });
                                                    Map<Integer, String[]> adjustMap = new ArrayMap<>();
                                                    adjustMap.put(0, new String[]{
                                                            "SingleViewParam[" + 5 + "]." + "FOV",
                                                            "SingleViewParam[" + 5 + "]." + "Pitch",
                                                            "SingleViewParam[" + 5 + "]." + "XBias"
                                                    });   //SingleViewParam[5].FOV
                                                    adjustMap.put(1, new String[]{
                                                            "SingleViewParam[" + 6 + "]." + "FOV",
                                                            "SingleViewParam[" + 6 + "]." + "Pitch",
                                                            "SingleViewParam[" + 6 + "]." + "XBias"
                                                    });   //SingleViewParam[6].FOV
                                                    adjustMap.put(2, getSide3DParamNames(index));
                                                    adjustMap.put(3, getRotate3DParamNames(index));

                                                    sideViewParams.put(index, viewName);
                                                    cameraViewParams.put(index, adjustMap);
                                                }

                                            } else {
                                                Pair<String[], String[]> viewName = null;
                                                // Example for i = 1: index 2 gets a second mode
                                                // keyed to SideViewMode[5]. Slot 0 holds the
                                                // SingleViewParam[2] keys and slot 1 the
                                                // SingleViewParam[5] keys. For i = 3, index 4 pairs
                                                // SingleViewParam[4] with SingleViewParam[6].
                                                if (1 == i) {
                                                    viewName = new Pair<>(new String[] { sname, "SideViewMode[5]", sname , sname }, new String[] {
                                                            AppUtils.getApplicationContext().getString(R.string.str_calib_front),
                                                            AppUtils.getApplicationContext().getString(R.string.str_calib_rear),
                                                            AppUtils.getApplicationContext().getString(R.string.str_view3d_front),
                                                            AppUtils.getApplicationContext().getString(R.string.str_view3d_rear)
                                                    });
                                                    Map<Integer, String[]> adjustMap = new ArrayMap<>();
                                                    adjustMap.put(0, getSingleViewParamNames(index));
                                                    adjustMap.put(1, getShiftedSingleViewParamNames(index));
                                                    adjustMap.put(2, getSide3DParamNames(index));
                                                    adjustMap.put(3, getRotate3DParamNames(index));
                                                    sideViewParams.put(index, viewName);
                                                    cameraViewParams.put(index, adjustMap);
                                                }else  if (3 == i)  {
                                                    viewName = new Pair<>(new String[] { sname , "SideViewMode[6]", sname , sname }, new String[] {
                                                            AppUtils.getApplicationContext().getString(R.string.str_calib_front),
                                                            AppUtils.getApplicationContext().getString(R.string.str_calib_rear),
                                                            AppUtils.getApplicationContext().getString(R.string.str_view3d_front),
                                                            AppUtils.getApplicationContext().getString(R.string.str_view3d_rear)
                                                    });
                                                    Map<Integer, String[]> adjustMap = new ArrayMap<>();
                                                    adjustMap.put(0, getSingleViewParamNames(index));
                                                    adjustMap.put(1, getShiftedSingleViewParamNames(index));
                                                    adjustMap.put(2, getSide3DParamNames(index));
                                                    adjustMap.put(3, getRotate3DParamNames(index));

                                                    sideViewParams.put(index, viewName);
                                                    cameraViewParams.put(index, adjustMap);
                                                }
                                            }
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                // Recomputed from the count just read, so a loaded count of 6 uses
                                // the mask mapped to 6, or 0x0F when none is mapped.
                                this.cameraMask = getCameraMaskForCount(this.cameraCount);
                                String[] pattern = IHandlerCalibMsgConstant.CALIB_PATTERN_TYPE_ARRAY.get(this.cameraCount);
                                // Only with six cameras is the VelsatraCheckerFix entry added to
                                // CALIBPARAMS_PROTO. A later change to that pattern in
                                // onValueSaved can then find its point array.
                                if (this.cameraCount == 6){//fixBlock特殊处理
                                    CALIBPARAMS_PROTO.put("VelsatraCheckerFix",FixblockPatten);
                                }
                            }
                            luaSetting.getSettingManager().endTable();
                        }
                        luaSetting.getSettingManager().endTable();
                    }
                    LogUtil.d(TAG, " init camera mask get calibration cameras: " + this.cameraCount + ", dvr cameras:" + this.subCameraCount);
                    // Read even when the CalibInfos table is missing. In that case the
                    // empty-string default applies.
                    this.patternName = (String) luaSetting.getValue("CalibInfos.PatternType", new String(""));
                }
                break;
            default:
                return super.handlerSubMessage(msg);
        }
        return true;
    }

    /**
     * Only indexes 2 and 4 have keys, and any other id returns null. For example, 4 gives the FOV,
     * Pitch and XBias keys of SingleViewParam[4].
     */
    public final String[] getSingleViewParamNames(int cameraId) {
        String[] adjustParams = null;
        switch (cameraId) {
            case 2:
                adjustParams = new String[]{
                        "SingleViewParam[" + 2 + "]." + "FOV",
                        "SingleViewParam[" + 2 + "]." + "Pitch",
                        "SingleViewParam[" + 2 + "]." + "XBias"
                };
                break;
            case 4:
                adjustParams = new String[]{
                        "SingleViewParam[" + 4 + "]." + "FOV",
                        "SingleViewParam[" + 4 + "]." + "Pitch",
                        "SingleViewParam[" + 4 + "]." + "XBias"
                };
                break;
            default:
                break;
        }
        return adjustParams;
    }

    /**
     * Gives the keys of the extra single views tied to cameras 2 and 4: camera 2 yields
     * SingleViewParam[5] keys, camera 4 yields SingleViewParam[6] keys, and any other id gives
     * null.
     */
    public final String[] getShiftedSingleViewParamNames(int cameraId) {
        String[] adjustParams = null;
        switch (cameraId) {
            case 2:
                adjustParams = new String[]{
                        "SingleViewParam[" + 5 + "]." + "FOV",
                        "SingleViewParam[" + 5 + "]." + "Pitch",
                        "SingleViewParam[" + 5 + "]." + "XBias"
                };
                break;
            case 4:
                adjustParams = new String[]{
                        "SingleViewParam[" + 6 + "]." + "FOV",
                        "SingleViewParam[" + 6 + "]." + "Pitch",
                        "SingleViewParam[" + 6 + "]." + "XBias"
                };
                break;
            default:
                break;
        }
        return adjustParams;
    }

    /**
     * Cameras 1 and 3 get FOV and Pitch plus two W-prefixed keys. For example, 3 yields
     * SingleViewParam[3].FOV, SingleViewParam[3].Pitch, SingleViewParam.W3.FOV and
     * SingleViewParam.W3.Pitch. Cameras 2 and 4 get FOV, Pitch and XBias, and other ids get null.
     */
    public final String[] getWideSingleViewParamNames(int cameraId) {
        String prefix = "SingleViewParam[" + cameraId + "].";
        String[] adjustParams = null;
        switch (cameraId) {
            case 1:
            case 3:
                adjustParams = new String[]{
                        prefix + "FOV",
                        prefix + "Pitch",
                         "SingleViewParam.W"+cameraId+".FOV",
                        "SingleViewParam.W"+cameraId+".Pitch"
                };
                break;
            case 2:
            case 4:
                adjustParams = new String[]{
                        prefix + "FOV",
                        prefix + "Pitch",
                        prefix + "XBias"
                };
                break;
            default:
                break;
        }
        return adjustParams;
    }

    /**
     * Indexes 1 to 4 map to the Front, Right, Rear and Left groups. Front and Rear get three keys,
     * while Right and Left get five, including Yaw and two CenPos entries. Other ids get null.
     */
    public final String[] getRotate3DParamNames(int cameraId) {
        String[] adjustParams = null;
        switch (cameraId) {
            case 1:
                adjustParams = new String[]{
                        "Rotate3DParam.Front.EyeDist",
                        "Rotate3DParam.Front.Pitch",
                        "Rotate3DParam.Front.FOV"
                };
                break;
            case 2:
                adjustParams = new String[]{
                        "Rotate3DParam.Right.Pitch",
                        "Rotate3DParam.Right.Yaw",
                        "Rotate3DParam.Right.EyeDist",
                        "Rotate3DParam.Right.CenPos[2]",
                        "Rotate3DParam.Right.CenPos[3]"
                };
                break;
            case 3:
                adjustParams = new String[]{
                        "Rotate3DParam.Rear.EyeDist",
                        "Rotate3DParam.Rear.Pitch",
                        "Rotate3DParam.Rear.FOV"
                };
                break;
            case 4:
                adjustParams = new String[]{
                        "Rotate3DParam.Left.Pitch",
                        "Rotate3DParam.Left.Yaw",
                        "Rotate3DParam.Left.EyeDist",
                        "Rotate3DParam.Left.CenPos[2]",
                        "Rotate3DParam.Left.CenPos[3]"
                };
                break;
            default:
                break;
        }
        return adjustParams;
    }

    /**
     * Uses the same 1 to 4 mapping to Front, Right, Rear and Left as the rotate keys, but Front
     * and Rear adjust EyeDist and CenPos instead of Pitch and FOV.
     */
    public final String[] getSide3DParamNames(int cameraId) {
        String[] adjustParams = null;
        switch (cameraId) {
            case 1:
                adjustParams = new String[]{
                        "Side3DParam.Front.EyeDist",
                        "Side3DParam.Front.CenPos[2]",
                        "Side3DParam.Front.CenPos[3]"
                };
                break;
            case 2:
                adjustParams = new String[]{
                        "Side3DParam.Right.Pitch",
                        "Side3DParam.Right.Yaw",
                        "Side3DParam.Right.EyeDist",
                        "Side3DParam.Right.CenPos[2]",
                        "Side3DParam.Right.CenPos[3]"
                };
                break;
            case 3:
                adjustParams = new String[]{
                        "Side3DParam.Rear.EyeDist",
                        "Side3DParam.Rear.CenPos[2]",
                        "Side3DParam.Rear.CenPos[3]"
                };
                break;
            case 4:
                adjustParams = new String[]{
                        "Side3DParam.Left.Pitch",
                        "Side3DParam.Left.Yaw",
                        "Side3DParam.Left.EyeDist",
                        "Side3DParam.Left.CenPos[2]",
                        "Side3DParam.Left.CenPos[3]"
                };
                break;
            default:
                break;
        }
        return adjustParams;
    }

    /**
     * Unlike the other key builders, this never returns null: any id, even an unknown one, yields
     * its five SideViewParam keys.
     */
    public final String[] getSideViewParamNames(int cameraId) {
        String prefix = "SideViewParam[" + cameraId + "].";
        String[] adjustParams = null;
        adjustParams = new String[]{
                prefix + "XOffset",
                prefix + "YOffset",
                prefix + "XScale",
                prefix + "YScale",
                prefix + "Rotate"
        };
        return adjustParams;
    }

    public int getCameraCount() {
        return cameraCount;
    }

    public int[] getCameraIndexes() {
        return cameraIndexes;
    }

    public String[] getCameraNames() {
        return cameraNames;
    }

    public int getSubCameraCount() {
        return subCameraCount;
    }

    public int[] getSubCameraIndexes() {
        return subCameraIndexes;
    }

    public String[] getSubCameraNames() {
        return subCameraNames;
    }

    public Pair<String[], String[]> getSideViewParams(int cameraIndex) {
        return sideViewParams.get(cameraIndex);
    }

    public Pair<String[], String[]> getSubSideViewParams(int cameraIndex) {
        return subSideViewParams.get(cameraIndex);
    }

    /**
     * viewIndex is a camera index key and paramIndex is a view-mode slot. A camera without an
     * entry returns null, and so does a slot that was never filled, such as slot 2 when only 2 or
     * 3 cameras were loaded.
     */
    public String[] getCameraViewParam(int viewIndex, int paramIndex) {
        Map<Integer, String[]> cameraParams = cameraViewParams.get(viewIndex);
        if (cameraParams == null || cameraParams.isEmpty()) {
            return null;
        }
        String[] params = cameraParams.get(paramIndex);
        return params;
    }

    public String[] getSubCameraViewParam(int viewIndex, int paramIndex) {
        Map<Integer, String[]> cameraParams = subCameraViewParams.get(viewIndex);
        if (cameraParams == null || cameraParams.isEmpty()) {
            return null;
        }
        String[] params = cameraParams.get(paramIndex);
        return params;
    }

    /**
     * The array has cameraCount + 1 slots, with position i holding the name for camera index i.
     * For example, 4 cameras give slots 0 to 4, and any index without a mapped name stays null.
     */
    public String[] getCameraTitleNames() {
        String[] titleNames = new String[this.cameraCount + 1];
        for (int i = 0; i < titleNames.length; i++) {
            Integer nameId = IPublicResource.IndexToCameraNameMap.get(i);
            LogUtil.i(TAG, "calib Lens Cameras index:" + i + ",id:" + nameId);
            if (nameId != null) {
                titleNames[i] = AppUtils.getApplicationContext().getString(nameId);
            }
        }
        return titleNames;
    }

    /**
     * Every branch checks calibCallback for null at delivery time, so a callback cleared after its
     * message was queued is skipped.
     */
    @Override
    public void handleUiMessage(Message msg) {
        LogUtil.i(TAG, "handlerMainMessage Notcie UI mCalibCallback:" + this.calibCallback);
        int action = msg.what;
        switch (action) {
            case 1795:
                if (this.calibCallback != null)
                    this.calibCallback.onCameraCaptureDone();
                break;
            case 777:
                if (this.calibCallback != null)
                    this.calibCallback.onTunningResult(msg.arg1);
                break;
            case 1798:
                if (this.calibCallback != null)
                    this.calibCallback.onCalibrationResult(msg.arg1);
                break;
            // Passes the shared buffer itself, with width, height and point value taken from
            // imageInfo as the worker last left them.
            case 1800:
                if (this.calibCallback != null)
                    this.calibCallback.onUpdateManualImage(manualImageBuffer, imageInfo[0], imageInfo[1], tuningPoints, imageInfo[2]);
                break;
            case 1804:
                if (this.calibCallback != null)
                    this.calibCallback.onTuningPoint(tuningPoints, imageInfo[2]);
                break;
            case 1801:
                if (this.calibCallback != null)
                    this.calibCallback.onSupportedFunction(msg.arg1);
                break;
            default:
                super.handleUiMessage(msg);
        }
    }

    /**
     * The UI receives the result code in every case, but saving, applying and setting the backup
     * flag happen only for 0. The backup flag is set only when isNotFrontCustom holds.
     */
    public final void handleCalibResult(int code) {
        LogUtil.d(TAG, "handleCalibResult function start result:" + code);
        notifyUiThread(1798, null, code, 0);
        if (code == 0) {
            saveCalibFile();
            CameraModelManager.getInstance().getTordeDexSDK().getDisplayProcessor().applyCalibConfig(LuaParamsConstant.TORDEDEX_CALIB_FILE);
            if(GlobalManager.isNotFrontCustom()){
                ConfigParam.getInstance().setConfigValue(ConfigParamsConstant.ConfigItem.CalibBackup, 1);
            }
        }
        // Runs for every result code. It needs calibControl to be non-null, which holds whenever
        // this is reached from cases 1798 or 1795.
        calibControl.releasePictureData();
    }

    /**
     * The backup copy and the MD5 are both taken after saveToFile, so they match the file just
     * written. restoreCalibFileIfMismatch depends on that pairing.
     */
    public void saveCalibFile() {
        saveToFile();

        // keep a backup copy next to the calibration file
        String saveFile = LuaParamsConstant.TORDEDEX_CALIB_FILE;
        // Because saveFile is the calibration path itself, the backup ends up at that path with
        // the _SAVACK suffix.
        ShellUtils.execCommand("exec /system/bin/cp -rf " + LuaParamsConstant.TORDEDEX_CALIB_FILE + " " + saveFile + "_SAVACK",false);

        //save md5
        String md5 = FilesHelper.getFileMd5(LuaParamsConstant.TORDEDEX_CALIB_FILE);
        GlobalManager.getConfigParam().setConfigValue(ConfigParamsConstant.ConfigItem.CalibFileMd5, md5);
    }

    /**
     * Nothing happens when no MD5 is stored. When the MD5 differs, the backup is copied over the
     * file only if the backup passes isCheckVaild, and sync then forces the write.
     */
    public final void restoreCalibFileIfMismatch(){
        String md5 = FilesHelper.getFileMd5(LuaParamsConstant.TORDEDEX_CALIB_FILE);
        String md5config = ConfigParam.getInstance().getConfigValueString(ConfigParamsConstant.ConfigItem.CalibFileMd5);
        if (!TextUtils.isEmpty(md5config) && !md5.equals(md5config)) {
            LogUtil.d(TAG, "Unmatched MD5, restore");
            if(FilesHelper.isCheckVaild(LuaParamsConstant.TORDEDEX_CALIB_FILE + "_SAVACK")){
                ShellUtils.execCommand("exec /system/bin/cp -rf " + LuaParamsConstant.TORDEDEX_CALIB_FILE + "_SAVACK"+ " " + LuaParamsConstant.TORDEDEX_CALIB_FILE, false);
                ShellUtils.sync();
            }
        }
    }

    /**
     * Only id 1 does anything. It posts capture message 1795, which continues the flow started by
     * startAutoCalibration or startManualCalibration.
     */
    @Override
    public void onHandlerCalibration(int id) {
        if (id == 1) {
            noticeChildThread(1795);
        }
    }

    /**
     * A change of pattern type only refreshes the UI with the current supported-function mask, and
     * only while a calibration control exists. Other keys go to the superclass.
     */
    @Override
    public void onValueChanged(String key, Object value) {
        if(TextUtils.isEmpty(key)){
            return;
        }
        switch (key){
            case "CalibInfos.PatternType":
                if(calibControl != null) {
                    notifyUiThread(1801, null, calibControl.getSupportedFunction(), 0);
                }
                break;
            default:
                super.onValueChanged(key, value);
        }
    }

    /**
     * An empty command is ignored. The pattern type and parameters 3 and 4 are handled here, and
     * any other command is sent to mUiHandler as message 1 carrying the command and value.
     */
    @Override
    public void onValueSaved(String command, Object value) {
        if (TextUtils.isEmpty(command)) {
            return;
        }

        switch (command) {
            case "CalibInfos.PatternType":
                if (value instanceof String) {
                    String newPatten = (String) value;
                    LogUtil.i(TAG, "setPattenParams patten:" + newPatten);
                    if (!TextUtils.isEmpty(newPatten)) {
                        this.patternName = newPatten;
                        // On one product line the lens and sensor settings for all cameras are
                        // overwritten: one pair of values for CheckerBlockPlus and another pair
                        // for any other pattern.
                        if (GlobalManager.checkUWCPrucode()) {
                            luaSetting.setValue("CalibInfos.Cameras[*].Internal.Lens", "CheckerBlockPlus".equals(newPatten) ?  "9013":"6048");
                            luaSetting.setValue("CalibInfos.Cameras[*].Internal.Sensor", "CheckerBlockPlus".equals(newPatten) ?  "225":"2053");
                        }
                        // Selects the point array for the new pattern from the U65 table or the
                        // general table. A pattern missing from the chosen table gives null.
                        Integer[] POINTSARRAY = GlobalManager.checkU65Prucode() ? U65_CALIBPARAMS_PROTO.get(newPatten) : CALIBPARAMS_PROTO.get(newPatten);

                        // Code 8195 is not handled in this class, so the superclass receives the
                        // PatternParams update.
                        this.noticeChildThread(8195, new Pair<String, Object>("CalibInfos.PatternParams", POINTSARRAY));
                    }
                    // Refreshes the supported functions even when the new pattern name was empty,
                    // as long as the value was a String.
                    if (calibControl != null) {
                        notifyUiThread(1801, null, calibControl.getSupportedFunction(), 0);
                    }
                }
                break;
            // For BlockFourPattern, values above 7500 set parameter 1 to 1500, values above 3000
            // set it to 1200 or 1000, and 3000 or less leaves it unchanged. For
            // VelsatraCheckerQuad, the cut points 15400, 8800 and 3000 give 400, 300 and 200. For
            // example, 9000 gives 300.
            case "CalibInfos.PatternParams[3]":
                if (this.patternName.equals("BlockFourPattern") && value instanceof Integer) {
                    if (((Integer) value).intValue() > 7500) {
                        noticeChildThread(8195,
                                new Pair<String, Object>("CalibInfos.PatternParams[1]", 1500));
                    } else if (((Integer) value).intValue() > 3000) {
                        noticeChildThread(8195,
                                new Pair<String, Object>("CalibInfos.PatternParams[1]", GlobalManager.checkE70Product()? 1200 : 1000));
                    }
                } else if (this.patternName.equals("VelsatraCheckerQuad") && value instanceof Integer) {
                    if (((Integer) value).intValue() > 15400) {
                        noticeChildThread(8195,
                                new Pair<String, Object>("CalibInfos.PatternParams[1]", 400));
                    } else if (((Integer) value).intValue() > 8800) {
                        noticeChildThread(8195,
                                new Pair<String, Object>("CalibInfos.PatternParams[1]", 300));
                    } else if (((Integer) value).intValue() > 3000) {
                        noticeChildThread(8195,
                                new Pair<String, Object>("CalibInfos.PatternParams[1]", 200));
                    }
                }
                break;
            // For BlockFourPattern, parameter 1 is always set: below 180 gives 65, below 300 gives
            // 95, below 2400 gives 1200 or 1000, and anything else gives 1500. For example, 250
            // gives 95. VelsatraCheckerQuad uses the same cut points as for parameter 3.
            case "CalibInfos.PatternParams[4]":
                if (this.patternName.equals("BlockFourPattern") && value instanceof Integer) {
                    if (((Integer) value).intValue() < 180) {
                        noticeChildThread(8195,
                                new Pair<String, Object>("CalibInfos.PatternParams[1]", 65));
                    } else if (((Integer) value).intValue() < 300) {
                        noticeChildThread(8195,
                                new Pair<String, Object>("CalibInfos.PatternParams[1]", 95));
                    } else if (((Integer) value).intValue() < 2400) {
                        noticeChildThread(8195,
                                new Pair<String, Object>("CalibInfos.PatternParams[1]", GlobalManager.checkE70Product()?1200:1000));
                    } else {
                        noticeChildThread(8195,
                                new Pair<String, Object>("CalibInfos.PatternParams[1]", 1500));
                    }
                } else if (this.patternName.equals("VelsatraCheckerQuad") && value instanceof Integer) {
                    if (((Integer) value).intValue() > 15400) {
                        noticeChildThread(8195,
                                new Pair<String, Object>("CalibInfos.PatternParams[1]", 400));
                    } else if (((Integer) value).intValue() > 8800) {
                        noticeChildThread(8195,
                                new Pair<String, Object>("CalibInfos.PatternParams[1]", 300));
                    } else if (((Integer) value).intValue() > 3000) {
                        noticeChildThread(8195,
                                new Pair<String, Object>("CalibInfos.PatternParams[1]", 200));
                    }
                }
                break;
            default:
                // Any other saved setting is sent to the UI handler as message 1, with the command
                // and value packed in a Pair.
                mUiHandler.obtainMessage(1, new Pair<String, Object>(command, value)).sendToTarget();
                break;
        }
    }

}
