package com.velsatra.recorder.module.storage;

import android.text.TextUtils;

import com.velsatra.support.SystemUtils;

/**
 * Mount points of the removable volumes, the folders the recorder uses on them, and the helpers
 * that turn a volume path from the system into the path files are read from and written to.
 */
public interface IStorageConstant {

    // Fixed mount points, used on platforms whose volumes are not listed by StorageManager.
    String TP_SDCARD_MOUNT_PATH = "/storage/sdcard1";
    String TP_USB_MOUNT_PATH = "/storage/usbotg";
    String TP_USB1_MOUNT_PATH = "/storage/usb1";
    String TP_USB2_MOUNT_PATH = "/storage/usb2";

    // Where ZiQi platforms mount the removable volumes the recorder writes to.
    String ZIQI_STORAGE_PREFIX = "/storage/";
    String ZIQI_MEDIA_RW_PREFIX = "/mnt/media_rw/";

    // Recordings folder on a volume; snapshots go to DCIM/Photo beside it.
    String LOCAL_FOLDER = "/DCIM/Video";
    String STORAGE_LOCAL_DIR = LOCAL_FOLDER;

    // Folder where the file system check leaves damaged fragments.
    String LOST_FOLDER = "/LOST.DIR";
    String LOST_STORAGE_DIR = LOST_FOLDER;

    // Internal loop folder used while recording to inner storage; its ".ts" files are copied to a
    // volume and trimmed by CopyRecordFile.
    String INNER_STORAGE_DIR = "/data/bvparam/tordedex/VLoop";
    String DEFAULT_RECORD_DIR = INNER_STORAGE_DIR;
    String k = INNER_STORAGE_DIR;

    // Folder of exported and imported parameters on a volume.
    String PARAMS_FOLDER = "/params";

    /**
     * Drops trailing separators, e.g. "/storage/sdcard1/" gives "/storage/sdcard1"; null and
     * "/" are returned unchanged.
     */
    static String formatStoragePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        String result = path.trim();
        while (result.length() > 1 && result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * "/storage/XXXX" becomes "/mnt/media_rw/XXXX"; other paths are returned unchanged.
     */
    static String convertZiQiPath(String path) {
        if (path != null && path.startsWith(ZIQI_STORAGE_PREFIX)) {
            return ZIQI_MEDIA_RW_PREFIX + path.substring(ZIQI_STORAGE_PREFIX.length());
        }
        return path;
    }

    /**
     * The directory files of a volume are read from: on ZiQi platforms the raw media_rw mount,
     * otherwise the volume path itself, without a trailing separator.
     */
    static String getRootPath(String path) {
        String root = formatStoragePath(path);
        return SystemUtils.checkZiQiProduct() ? convertZiQiPath(root) : root;
    }

    static String getStorageRoot(String path) {
        return getRootPath(path);
    }

    static String getSubPath(String path) {
        return getRootPath(path);
    }

    static String resolvePath(String path) {
        return getRootPath(path);
    }

    static String toStoragePath(String path) {
        return getRootPath(path);
    }

    /**
     * The parameters folder of a volume, e.g. "/storage/usbotg" gives "/storage/usbotg/params";
     * an option that is not a path (the cloud) is returned unchanged.
     */
    static String toParamsPath(String path) {
        return path.startsWith("/") ? getRootPath(path) + PARAMS_FOLDER : path;
    }

    /**
     * The volume a path lies on: the part before the recordings, lost or DCIM folder, e.g.
     * "/storage/sdcard1/DCIM/Video" gives "/storage/sdcard1".
     */
    static String getMountPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        String mount = path;
        for (String folder : new String[]{LOCAL_FOLDER, LOST_FOLDER, "/DCIM"}) {
            int index = mount.indexOf(folder);
            if (index > 0) {
                mount = mount.substring(0, index);
            }
        }
        return formatStoragePath(mount);
    }
}
