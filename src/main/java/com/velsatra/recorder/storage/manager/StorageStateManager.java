/*
 * Keeps the recorder's storage device choice (SD card, three USB mount points, or a "MemoryState"
 * fallback) in step with what is actually mounted. It does this through one StorageStateMachine,
 * created and started in the shared singleton. Mount paths come from fixed constants on some
 * platform types and from StorageManager's hidden getVolumePaths on others, and each path's state
 * is read through a reflective getVolumeState. initStorage and switchRecordDevice set each
 * device's path and backup flag in the state machine before asking it to switch, while broadcast
 * mount and unmount events become numbered state machine messages. Formatting unmounts, polls,
 * formats and remounts through hidden system APIs chosen by SDK level.
 */
package com.velsatra.recorder.storage.manager;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.velsatra.recorder.constant.RecorderSDKConstant.RecordDevice;
import com.velsatra.recorder.constant.RecorderSDKConstant.RecordSwitchResult;
import com.velsatra.recorder.module.storage.IStorageConstant;
import com.velsatra.recorder.storage.statemachine.StorageStateMachine;
import com.velsatra.support.AppUtils;
import com.velsatra.support.FilesHelper;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * StorageStateManager
 *
 * StorageStateManager is responsible for storage management and monitoring USB & SD card mount and unmount events.
 * It also handles initializing storage and switching between different storage devices.
 */
public class StorageStateManager implements IStorageStateManager,IStorage {
    private static final String TAG = "StorageStateManager";

    /**
     * Shared state for every method below: the device paths, backup flags and requested id are all
     * written into this object, and the space and mount queries read back from it.
     */
    public StorageStateMachine stateMachine;
    /**
     * Built with this manager as its target; it only receives events between startMonitoring and
     * stopMonitoring.
     */
    public StorageBroadcastManager broadcastManager;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference before the
     * constructor, which starts the state machine, has finished.
     */
    public static volatile StorageStateManager instance = null;

    /**
     * StorageStateManager
     * 获取实例对象
     */
    public static StorageStateManager getInstance() {
        if (instance == null) {
            synchronized (StorageStateManager.class) {
                if (instance == null) {
                    instance = new StorageStateManager();
                }
            }
        }
        return instance;
    }
    /**
     * get cache directory path
     *
     * @return cache directory path string
     */
    public static String getCacheDir() {
        // Example: with external storage mounted this yields the external root plus
        // "/.Baios360/.cache/".
        return getStorageSubDir(".cache/");
    }

    /**
     * get storage path with subPath
     *
     * @return storage path string
     */
    public static String getStorageSubDir(String subDir) {
        // No separator is inserted, so subDir must be relative with no leading slash; this works
        // because getAppStorageDir always ends in "/". Whatever FilesHelper.isCheckDir reports is
        // ignored and the path is returned regardless.
        String dir = getAppStorageDir() + subDir;
        FilesHelper.isCheckDir(dir);
        return dir;
    }

    /**
     * get app storage path
     *
     * @return storage path string
     */
    public static String getAppStorageDir() {
        String env = null;
        // Re-evaluated on every call, so the root can change between calls if the external storage
        // state changes; any state other than MEDIA_MOUNTED selects the fixed fallback root.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            env = Environment.getExternalStorageDirectory().getPath();
        } else {
            env = "/data/bvparam/tordedex";
        }
        // The trailing slash is what getStorageSubDir relies on when it appends.
        String path = env + "/.Baios360/";
        FilesHelper.isCheckDir(path);
        return path;
    }
    /**
     * constructor
     */
    public StorageStateManager() {
        // The machine is started here, before any broadcast can reach it, because events only flow
        // once startMonitoring registers the broadcast manager.
        this.stateMachine = new StorageStateMachine();
        this.stateMachine.start();
        AppUtils.getApplicationContext();
        broadcastManager = new StorageBroadcastManager(this);
    }
    /**
     * init record storage
     *
     * @param storageId storage device id
     */
    public void initStorage(int storageId) {
        // Stored first so the state machine knows the requested device even when nothing below
        // matches and it falls back to MemoryState.
        stateMachine.setStorageDeviceId(storageId);
        String[] paths = null;
        List<String> pathList = new ArrayList<>();
        
        // Some platforms use fixed mount points instead of the system volume list
        switch (SystemUtils.getPlatformType().ordinal()) {
            case 12:
                pathList.add(IStorageConstant.TP_SDCARD_MOUNT_PATH);
                if (FilesHelper.isCheckExist(IStorageConstant.TP_USB_MOUNT_PATH)) {
                    pathList.add(IStorageConstant.TP_USB_MOUNT_PATH);
                }
                if (FilesHelper.isCheckExist(IStorageConstant.TP_USB1_MOUNT_PATH)) {
                    pathList.add(IStorageConstant.TP_USB1_MOUNT_PATH);
                }
                if (FilesHelper.isCheckExist(IStorageConstant.TP_USB2_MOUNT_PATH)) {
                    pathList.add(IStorageConstant.TP_USB2_MOUNT_PATH);
                }
                paths = pathList.toArray(new String[pathList.size()]);
                break;
            case 20:
            case 21:
                pathList.add(IStorageConstant.TP_SDCARD_MOUNT_PATH);
                pathList.add(IStorageConstant.TP_USB_MOUNT_PATH);
                pathList.add(IStorageConstant.TP_USB1_MOUNT_PATH);
                pathList.add(IStorageConstant.TP_USB2_MOUNT_PATH);
                paths = pathList.toArray(new String[pathList.size()]);
                break;
            default:
                StorageManager storageManager = (StorageManager) AppUtils.getApplicationContext().getSystemService(Context.STORAGE_SERVICE);
                try {
                    Method method = StorageManager.class.getMethod("getVolumePaths");
                    method.setAccessible(true);
                    paths = (String[]) method.invoke(storageManager);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, "get MountPaths is null");
                }
                break;
        }
        boolean isStorageMount = false;
        if (paths != null && paths.length > 0) {
            // Each path is mount-checked and then run through all four classifiers independently,
            // so a path matching more than one updates each matching device.
            for (String path : paths) {
                LogUtil.i(TAG, "initStorage state path:" + path+",storage id:"+storageId);
                if (true == StorageStateManager.isMountedPoint(AppUtils.getApplicationContext(), path)) {
                    if (true == isSdcardPath(path)) {
                        // Records the constant mount path rather than the discovered path, unlike
                        // handleMountEvent, which stores the event's own path.
                        stateMachine.setSdStoragePath(IStorageConstant.TP_SDCARD_MOUNT_PATH);
                        stateMachine.setSdBackUpState(true);
                        // A switch needs both the state machine's own SD check and a requested id
                        // equal to SDCARD's ordinal; otherwise the card is only recorded as an
                        // available backup.
                        if (true == stateMachine.isSDCard() &&
                                RecordDevice.SDCARD.ordinal() == storageId) {
                            stateMachine.switchToSDStorage();
                            isStorageMount = true;
                        }
                    }
                    if (true == isUsbPath(path)) {
                        stateMachine.setUsbStoragePath(IStorageConstant.TP_USB_MOUNT_PATH);
                        stateMachine.setUsbBackUpState(true);
                        if (true == stateMachine.isUSB() &&
                                RecordDevice.USB.ordinal() == storageId) {
                            stateMachine.switchToUdiskStorage();
                            isStorageMount = true;
                        }
                    }
                    if (true == isUsb1Path(path)) {
                        stateMachine.setUsb1StoragePath(IStorageConstant.TP_USB1_MOUNT_PATH);
                        stateMachine.setUsb1BackUpState(true);
                        if (true == stateMachine.isUSB1() &&
                                RecordDevice.USB1.ordinal() == storageId) {
                            stateMachine.switchToUdisk1Storage();
                            isStorageMount = true;
                        }
                    }
                    if (true == isUsb2Path(path)) {
                        stateMachine.setUsb2StoragePath(IStorageConstant.TP_USB2_MOUNT_PATH);
                        stateMachine.setUsb2BackUpState(true);
                        if (true == stateMachine.isUSB2() &&
                                RecordDevice.USB2.ordinal() == storageId) {
                            stateMachine.switchToUdisk2Storage();
                            isStorageMount = true;
                        }
                    }
                }
            }
        }else {
            LogUtil.e(TAG, "can not find record device path");
        }
        // Example: storageId is USB's ordinal but only the SD card is mounted. The SD path and
        // backup flag are set, no switch happens, isStorageMount stays false, and the machine
        // moves to MemoryState.
        if (!isStorageMount) {
            stateMachine.switchState("MemoryState");
        }
    }
    /**
     * format storage
     *
     * @param path mount path
     * @return format result
     */
    public int formatStorageVolume(String path) {
        // Every failure returns -1 and success returns 1; an empty path fails at once.
        if (TextUtils.isEmpty(path)) {
            return -1;
        }

        // The requested path must map, through IStorageConstant.getMountPath, to an exact entry in
        // the current mount path list, or nothing is unmounted.
        String[] paths = getMountPaths(AppUtils.getApplicationContext());
        if (paths == null || paths.length < 0) {
            return -1;
        }

        String storagepath = IStorageConstant.getMountPath(path);
        boolean findPath = false;
        for (String tppath : paths) {
            LogUtil.i(TAG, "StorageStateManager storagepath:" + storagepath+",item:"+tppath);
            if (storagepath.equals(tppath)) {
                findPath = true;
            }
        }
        if (!findPath) {
            return -1;
        }
        // Below Android P the mount service binder from getMountService is driven by path; from P
        // on, StorageManager's hidden methods are driven by volume id.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
            //Unmount
            try {
                Object mountService = getMountService();
                Class<?> storageManagerClazz = mountService.getClass();
                Method unmountMethod = storageManagerClazz.getMethod("unmountVolume", String.class, boolean.class, boolean.class);
                unmountMethod.invoke(mountService, storagepath, true, false);
                // The poll tolerates seven one-second sleeps. Trace: at count 0 to 6 a
                // still-mounted volume sleeps and increments, and at the eighth check count is 7,
                // which is over 6, so -1 is returned without formatting.
                int count = 0;
                while (isMountedPoint(AppUtils.getApplicationContext(),storagepath)) {
                    if (count > 6) {
                        return -1;
                    }

                    Thread.sleep(1000);
                    count++;
                }

                // format
                Method formatMethod = storageManagerClazz.getMethod("formatVolume", String.class);
                formatMethod.invoke(mountService, storagepath);
                // There is a fixed one-second pause between format and mount with no completion
                // check. With the poll this blocks the calling thread for roughly eight seconds at
                // worst.
                Thread.sleep(1000);
                //mount
                Method mountMethod = storageManagerClazz.getMethod("mountVolume", String.class);
                mountMethod.invoke(mountService, storagepath);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        } else {
            //Unmount
            try {
                // The volume id comes from getVolumeId and is the empty string when the path
                // cannot be resolved to a StorageVolume. Any reflection exception here lands in
                // the catch and yields -1.
                StorageManager storageManager = (StorageManager) AppUtils.getApplicationContext().getSystemService(Context.STORAGE_SERVICE);
                Class<?> storageManagerClass = storageManager.getClass();
                Method unmountMethod = storageManagerClass.getMethod("unmount", String.class);
                String volumeId = getVolumeId(storagepath);

                unmountMethod.setAccessible(true);
                unmountMethod.invoke(storageManager, volumeId);

                int count = 0;
                while (isMountedPoint(AppUtils.getApplicationContext(), storagepath)) {
                    if (count > 6) {
                        return -1;
                    }

                    Thread.sleep(1000);
                    count++;
                }

                // format
                Method formatMethod = storageManagerClass.getMethod("format", String.class);
                formatMethod.setAccessible(true);
                formatMethod.invoke(storageManager, volumeId);
                Thread.sleep(1000);
                //mount
                Method mountMethod = storageManagerClass.getMethod("mount", String.class);
                mountMethod.setAccessible(true);
                mountMethod.invoke(storageManager, volumeId);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return 1;
    }

    /**
     * Switch record devices.
     *
     * @param storageId Record devices id.
     * @return Switch result.
     */
    public int switchRecordDevice(int storageId) {
        // Stays the unmount result when storageId is out of range or hits the default case, so
        // those calls report failure.
        int ret = RecordSwitchResult.SWITCH_RESULT_UNMOUNR.getResultId();
        boolean checkDevicesStatus = false;
        boolean mounted = false;
        // A valid id is one inside RecordDevice.values(), so -1 or any id past the last constant
        // skips all device checks.
        if (storageId >= 0 && storageId < RecordDevice.values().length) {
            checkDevicesStatus = true;
            switch (RecordDevice.values()[storageId]) {
            case USB:
                mounted = isMountedPoint(AppUtils.getApplicationContext(), IStorageConstant.TP_USB_MOUNT_PATH);
                // The backup flag follows the live mount check even when false, but the path is
                // only overwritten when mounted, so an earlier path is kept for an unmounted
                // device.
                stateMachine.setUsbBackUpState(mounted);
                if (mounted)
                    stateMachine.setUsbStoragePath(IStorageConstant.TP_USB_MOUNT_PATH);
                // The state machine's own switch result is what gets returned and what decides the
                // event below.
                ret = stateMachine.switchToUdiskStorage();
                LogUtil.i(TAG, "get switch usb mount state:" + mounted);

                break;
            case USB1:
                mounted = isMountedPoint(AppUtils.getApplicationContext(), IStorageConstant.TP_USB1_MOUNT_PATH);
                stateMachine.setUsb1BackUpState(mounted);
                if (mounted)
                    stateMachine.setUsb1StoragePath(IStorageConstant.TP_USB1_MOUNT_PATH);
                ret = stateMachine.switchToUdisk1Storage();
                LogUtil.i(TAG, "get switch usb1 mount state:" + mounted);
                break;
            case USB2:
                mounted = isMountedPoint(AppUtils.getApplicationContext(), IStorageConstant.TP_USB2_MOUNT_PATH);
                stateMachine.setUsb2BackUpState(mounted);
                if (mounted)
                    stateMachine.setUsb2StoragePath(IStorageConstant.TP_USB2_MOUNT_PATH);
                ret = stateMachine.switchToUdisk2Storage();
                LogUtil.i(TAG, "get switch usb2 mount state:" + mounted);
                break;
            case SDCARD:
                mounted = isMountedPoint(AppUtils.getApplicationContext(), IStorageConstant.TP_SDCARD_MOUNT_PATH);
                stateMachine.setSdBackUpState(mounted);
                if (mounted) {
                    stateMachine.setSdStoragePath(IStorageConstant.TP_SDCARD_MOUNT_PATH);
                }
                ret = stateMachine.switchToSDStorage();
                LogUtil.i(TAG, "get switch sdcard or usb3 mount state:" + mounted);
                break;
            default:
                break;
            }
        }

        LogUtil.i(TAG, "get Switch Devices state:" + ret + ",storageId:" + storageId + ",checkDevicesStatus:" + checkDevicesStatus);

        // Only an exact Success id posts the success string; every other result, including an
        // out-of-range id, posts the failure string.
        if (RecordSwitchResult.SWITCH_RESULT_Success.getResultId() == ret)
            EventBus.getDefault().post("Event_Switch_Devices_Success");
        else
            EventBus.getDefault().post("Event_Switch_Devices_Failed");
        return ret;
    }


    /**
     * Select record device by index.
     *
     * @param storageId Record device id.
     */
    public void selectRecordDevice(int storageId) {
        // Unlike switchRecordDevice, this does no mount check and returns nothing: it only queues
        // a message code (USB 1, USB1 3, USB2 4, SD 2, any other constant 0), and an out-of-range
        // id sends nothing.
        if (storageId >= 0 && storageId < RecordDevice.values().length) {
            switch (RecordDevice.values()[storageId]) {
            case USB:
                stateMachine.sendMessage(1);
                break;
            case USB1:
                stateMachine.sendMessage(3);
                break;
            case USB2:
                stateMachine.sendMessage(4);
                break;
            case SDCARD:
                stateMachine.sendMessage(2);
                break;
            default:
                stateMachine.sendMessage(0);
                break;
            }
        }

    }
    /**
     * Start monitoring storage events.
     */
    public void startMonitoring() {
        // start and stop are meant to be paired, and both are no-ops if the field is null.
        if (broadcastManager != null) {
            broadcastManager.register();
        }
    }

    /**
     * Stop monitoring storage events.
     */
    public void stopMonitoring() {
        if (broadcastManager != null) {
            broadcastManager.unregister();
        }
    }
    /**
     * check if the path is the mount path of sdcard.
     *
     * @param path Path of sdcard.
     * @return Whether the path is the mount path of sdcard.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final boolean isSdcardPath(String path) {
        // A match is a substring test against the SD constant or against its real path with
        // symbolic links resolved. Because of the short-circuit, toRealPath runs only when the
        // plain test fails; if it throws, for example because the constant path does not exist,
        // the result stays false.
        boolean ismount = false;
        if (!TextUtils.isEmpty(path)) {
            try {
                if (path.contains(IStorageConstant.TP_SDCARD_MOUNT_PATH) ||
                        path.contains(Paths.get(IStorageConstant.TP_SDCARD_MOUNT_PATH).toRealPath().toString())) {
                    ismount = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        LogUtil.i(TAG, "isCheckSDStorage path:" + path + ",Storage.TP_SDCARD_MOUNT_PATH:" + IStorageConstant.TP_SDCARD_MOUNT_PATH + ",ismount:" + ismount);
        return ismount;
    }
    /**
     * Returns the matching mount path itself, not a serial number. It returns null for an empty
     * path, when no mount paths are found, or when no USB device is attached. The first mount path
     * entry is never eligible. Example: paths {A, B, C} with path C gives candidates [B, C] and
     * returns C, while path A returns null.
     */
    public String getSerialForPath(String path,Context context) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        // Get USB
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> list = usbManager.getDeviceList();
        String[] paths = getMountPaths(context);
        if (paths == null || paths.length < 1 || list == null || list.isEmpty()) {
            LogUtil.e(TAG, "getPathSerial paths:" + paths + ",list:" + list);
            return null;
        }

        List<String> serialList = new ArrayList<>();
        for (Map.Entry<String, UsbDevice> stringUsbDeviceEntry : list.entrySet()) {
            if (stringUsbDeviceEntry.getValue() == null)
                continue;

            serialList.add(stringUsbDeviceEntry.getValue().getSerialNumber());
        }

        List<String> pathList = new ArrayList<>();
        if (paths.length > 1) {
            for (int i = 1; i < paths.length; i++) {
                pathList.add(paths[i]);
            }
        }

        if (pathList.isEmpty()) {
            return null;
        }

        Collections.sort(pathList);

        for (String usbPath : pathList) {
            if (TextUtils.isEmpty(usbPath)) {
                continue;
            }

            if (usbPath.equals(path)) {
                return usbPath;
            }
        }

        return null;
    }
    /**
     * check if the path is the mount path of udisk1.
     *
     * @param path Path of udisk1.
     * @return Whether the path is the mount path of udisk1.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final boolean isUsb1Path(String path) {
        // Same substring and real path test as isSdcardPath, against the USB1 constant.
        boolean ismount = false;
        if (!TextUtils.isEmpty(path)) {
            try {
                if (path.contains(IStorageConstant.TP_USB1_MOUNT_PATH) ||
                        path.contains(Paths.get(IStorageConstant.TP_USB1_MOUNT_PATH).toRealPath().toString())) {
                    ismount = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        LogUtil.i(TAG, "isCheckUsb1Storage path:" + path + ",Storage.TP_USB1_MOUNT_PATH:" + IStorageConstant.TP_USB1_MOUNT_PATH + ",ismount:" + ismount);
        return ismount;
    }


    /**
     * check if the path is the mount path of udisk2.
     *
     * @param path Path of udisk2.
     * @return Whether the path is the mount path of udisk2.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final boolean isUsb2Path(String path) {
        // Same test against the USB2 constant; an IOException from resolving the constant leaves
        // the result false.
        boolean ismount = false;
        if (!TextUtils.isEmpty(path)) {
            try {
                if (path.contains(IStorageConstant.TP_USB2_MOUNT_PATH) ||
                        path.contains(Paths.get(IStorageConstant.TP_USB2_MOUNT_PATH).toRealPath().toString())) {
                    ismount = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        LogUtil.i(TAG, "isCheckUsb2Storage path:" + path + ",Storage.TP_USB2_MOUNT_PATH:" + IStorageConstant.TP_USB2_MOUNT_PATH + ",ismount:" + ismount);
        return ismount;
    }

    /**
     * check if the path is the mount path of udisk.
     *
     * @param path Path of udisk.
     * @return Whether the path is the mount path of udisk.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final boolean isUsbPath(String path) {
        // Same test against the primary USB constant. handleMountEvent and handleUnMountEvent run
        // it first, ahead of the USB1, USB2 and SD checks.
        boolean ismount = false;
        if (!TextUtils.isEmpty(path)) {
            try {
                if (path.contains(IStorageConstant.TP_USB_MOUNT_PATH) ||
                        path.contains(Paths.get(IStorageConstant.TP_USB_MOUNT_PATH).toRealPath().toString())) {
                    ismount = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        LogUtil.i(TAG, "isCheckUsbStorage path:" + path + ",Storage.TP_USB_MOUNT_PATH:" + IStorageConstant.TP_USB_MOUNT_PATH + ",ismount:" + ismount);
        return ismount;
    }
    /**
     * get the available space of current storage device.
     *
     * @return The available space (bytes).
     */
    @Override
    public long getAvailableSpace() {
        // All of these queries delegate to the state machine, so they describe whichever device
        // its current state holds after the last switch or message.
        return stateMachine.getAvailableSpace();
    }

    /**
     * get the total space of current storage device.
     *
     * @return The total space (bytes).
     */
    @Override
    public long getTotalSpace() {
        return stateMachine.getTotalSpace();
    }

    /**
     * get the disconnected storage devices.
     *
     * @return The disconnected storage devices.
     */
    @Override
    public String getCurLostStoragePath() {
        return stateMachine.getCurLostStoragePath();
    }

    /**
     * get the mount state of current storage device.
     *
     * @return The mount state (true: mounted).
     */
    @Override
    public boolean getCurMountState() {
        return stateMachine.getCurMountState();
    }

    /**
     * get the current storage device for recording.
     *
     * @return The current storage device.
     */
    @Override
    public String getCurStorageLocal() {
        return stateMachine.getCurStorageLocal();
    }

    /**
     * get mount path of current storage device.
     *
     * @return Mount path of current storage device.
     */
    @Override
    public String getCurStorageMountPath() {
        return stateMachine.getCurStorageMountPath();
    }

    /**
     * Unlike initStorage, this stores the event's actual path for each matching device and then
     * sends a code (USB 11, USB1 14, USB2 16, SD 10). Each test runs independently, so one path
     * can trigger several messages.
     */
    @Override
    public void handleMountEvent(String path) {
        LogUtil.i(TAG, "handleMountEvent function start path:" + path);
        boolean mount;
        mount = isUsbPath(path);
        if (mount) {
            stateMachine.setUsbStoragePath(path);
            stateMachine.setUsbBackUpState(mount);
            stateMachine.sendMessage(11);
        }
        mount = isUsb1Path(path);
        if (mount) {
            stateMachine.setUsb1StoragePath(path);
            stateMachine.setUsb1BackUpState(mount);
            stateMachine.sendMessage(14);
        }
        mount = isUsb2Path(path);
        if (mount) {
            stateMachine.setUsb2StoragePath(path);
            stateMachine.setUsb2BackUpState(mount);
            stateMachine.sendMessage(16);
        }
        mount = isSdcardPath(path);
        if (mount) {
            stateMachine.setSdStoragePath(path);
            stateMachine.setSdBackUpState(mount);
            stateMachine.sendMessage(10);
        }

        // Looks for userlogo.png directly under the mounted root, such as "<path>/userlogo.png",
        // whether or not the path matched any device.
        String customDir = path + "/userlogo.png";
        if (FilesHelper.isCheckExist(customDir)) {
            EventBus.getDefault().post("LDFY_AUTO_USERLOGO");
        }
    }

    @Override
    public void handleUnMountEvent(String path) {
        boolean mount;

        mount = isUsbPath(path);
        if (mount) {
            stateMachine.setUsbBackUpState(false);
            stateMachine.sendMessage(13);
        }
        mount = isUsb1Path(path);
        if (mount) {
            stateMachine.setUsb1BackUpState(false);
            stateMachine.sendMessage(15);
        }
        mount = isUsb2Path(path);
        if (mount) {
            stateMachine.setUsb2BackUpState(false);
            stateMachine.sendMessage(17);
        }
        mount = isSdcardPath(path);
        if (mount) {
            stateMachine.setSdBackUpState(false);
            stateMachine.sendMessage(12);
        }
    }

    /**
     * Resolves the path through the hidden getStorageVolume(File) and then getId. It returns ""
     * when the volume is not a StorageVolume or the id is not a String. Reflection exceptions
     * propagate, and formatStorageVolume turns them into -1.
     */
    public final String getVolumeId(String storagepath) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        StorageManager storageManager = (StorageManager) AppUtils.getApplicationContext().getSystemService(Context.STORAGE_SERVICE);

        Class<?> storageManagerClass = storageManager.getClass();
        Method storageVolumeMethod = storageManagerClass.getMethod("getStorageVolume", File.class);
        Object volume = storageVolumeMethod.invoke(storageManager, new File(storagepath));
        String volumeId = "";
        if (volume instanceof StorageVolume) {
            StorageVolume sv = (StorageVolume) volume;
            Method method = volume.getClass().getMethod("getId");
            Object result = method.invoke(sv);
            if (result instanceof String) {
                volumeId = (String) result;
            }
        }
        return volumeId;
    }

    /**
     * True only when the reflected state equals MEDIA_MOUNTED, so a read-only mount counts as
     * unmounted, as do an empty mount point and any reflection exception.
     */
    public static boolean isMountedPoint(Context context,String mountPoint) {
        boolean isMounted = false;
        if (!TextUtils.isEmpty(mountPoint)) {
            // Get StorageManager
            StorageManager storageManager = (StorageManager) context.getApplicationContext().getSystemService(Context.STORAGE_SERVICE);
            try {
                Class<?> c = storageManager.getClass();
                Method method = c.getMethod("getVolumeState", String.class);
                String state = (String) method.invoke(storageManager, mountPoint);
                if (Environment.MEDIA_MOUNTED.equals(state)) {
                    isMounted = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtil.i(TAG, "checkMounted mountPoint:" + mountPoint + ",isMount:" + isMounted);
        return isMounted;
    }

    /**
     * Only platform 12 gets the fixed list here; platforms 20 and 21 fall to the default and query
     * StorageManager, unlike initStorage, which lists fixed paths for them.
     */
    public String[] getMountPaths(Context context) {
        final List<String> pathList = new ArrayList<>();

            // The default label comes first in the source, but case order does not affect
            // matching, so 12 still selects its own branch.
            switch (SystemUtils.getPlatformType().ordinal()) {
                default:
                    StorageManager storageManager = (StorageManager) context.getApplicationContext().getSystemService(Context.STORAGE_SERVICE);
                    try {
                        Method method = StorageManager.class.getMethod("getVolumePaths");
                        method.setAccessible(true);
                        return (String[]) method.invoke(storageManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e(TAG, "get MountPaths is null");
                    }
                    break;
                case 12:
                    pathList.add(IStorageConstant.TP_SDCARD_MOUNT_PATH);
                    if (FilesHelper.isCheckExist(IStorageConstant.TP_USB_MOUNT_PATH)) {
                        pathList.add(IStorageConstant.TP_USB_MOUNT_PATH);
                    }
                    if (FilesHelper.isCheckExist(IStorageConstant.TP_USB1_MOUNT_PATH)) {
                        pathList.add(IStorageConstant.TP_USB1_MOUNT_PATH);
                    }
                    if (FilesHelper.isCheckExist(IStorageConstant.TP_USB2_MOUNT_PATH)) {
                        pathList.add(IStorageConstant.TP_USB2_MOUNT_PATH);
                    }
                    return pathList.toArray(new String[pathList.size()]);
            }
        // Reached only when the default branch's reflection fails, so callers must handle a null
        // result.
        return null;
    }

    /**
     * get Android MountService
     *
     * @return Android MountService
     */
    public final Object getMountService() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Fetches the raw "mount" binder from the hidden ServiceManager and wraps it with the
        // Stub's asInterface. The interface class is IStorageManager from O onwards and
        // IMountService before, and only the pre-P format path uses it.
        Class<?> serviceManagerClazz = Class.forName("android.os.ServiceManager");
        Method method = serviceManagerClazz.getMethod("getService", String.class);
        Object binder = method.invoke(null, "mount");
        Class<?> aClass;
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            aClass = Class.forName("android.os.storage.IStorageManager$Stub");
        } else {
            aClass = Class.forName("android.os.storage.IMountService$Stub");
        }
        method = aClass.getMethod("asInterface", Class.forName("android.os.IBinder"));
        return method.invoke(null, binder);
    }
}
