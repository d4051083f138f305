package com.galrenex.qcarlib.utils;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;

import com.galrenex.qcarapi.util.QCarLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Root folder of the recorder's files and the space rules applied to it: recording stops making
 * room once free space is at least the left capacity plus the remove limit.
 */
public class StorageUtil {
    public static final String TAG = "StorageUtil";
    public static final String TEMP_FOLDER = "/temp";
    public static final String LOCK_FOLDER = "LockVideo";
    public static final long GB = 1024L * 1024 * 1024;
    public static final long MB = 1024L * 1024;

    public static String rootStoragePath = null;
    // Free space to keep, 2 GB unless set by setCapacityLeftInSdcard.
    public static long capacityLeftInSdcard = 2 * GB;
    // Extra space freed past the threshold, so deleting does not run for every new file.
    public static long capacityRemoveLimit = 500 * MB;

    public static void setRootStoragePath(String rootPath) {
        rootStoragePath = rootPath;
    }

    /**
     * The root folder, or null when none is set; with check, also null when it is not a writable
     * folder (e.g. the card was pulled).
     */
    public static String getStoragePath(Context context, boolean check) {
        if (TextUtils.isEmpty(rootStoragePath)) {
            return null;
        }
        if (check) {
            File root = new File(rootStoragePath);
            if (!root.isDirectory() || !root.canWrite()) {
                QCarLog.w(QCarLog.LOG_MODULE_RECORDER, TAG, "storage root not writable:" + rootStoragePath);
                return null;
            }
        }
        return rootStoragePath;
    }

    /**
     * Takes the temp folder out of a path, e.g. ".../temp/main_0_1_x.mp4" gives
     * ".../main_0_1_x.mp4"; other paths come back unchanged.
     */
    public static String removeTempInPath(String path) {
        if (path == null) {
            return null;
        }
        int index = path.lastIndexOf(TEMP_FOLDER + "/");
        if (index < 0) {
            return path;
        }
        return path.substring(0, index) + path.substring(index + TEMP_FOLDER.length());
    }

    /**
     * Free and total bytes of the file system holding path; StatFs throws
     * IllegalArgumentException for a path it cannot read.
     */
    public static DiskCapacity getDiskCapacity(String path) {
        StatFs stat = new StatFs(path);
        long blockSize = stat.getBlockSizeLong();
        return new DiskCapacity(stat.getAvailableBlocksLong() * blockSize, stat.getBlockCountLong() * blockSize);
    }

    public static long getCapacityLeftInSdcard() {
        return capacityLeftInSdcard;
    }

    /**
     * Keeps ratio percent of the root's total space free; without a readable root the value is
     * left as it was.
     */
    public static void setCapacityLeftInSdcard(int ratio) {
        if (ratio < 0 || ratio > 100 || TextUtils.isEmpty(rootStoragePath)) {
            QCarLog.e(QCarLog.LOG_MODULE_RECORDER, TAG, "setCapacityLeftInSdcard ignored ratio:" + ratio + ",root:" + rootStoragePath);
            return;
        }
        try {
            capacityLeftInSdcard = getDiskCapacity(rootStoragePath).total * ratio / 100;
        } catch (IllegalArgumentException e) {
            QCarLog.e(QCarLog.LOG_MODULE_RECORDER, TAG, "setCapacityLeftInSdcard failed:" + e.getMessage());
        }
    }

    public static long getCapacityRemoveLimit() {
        return capacityRemoveLimit;
    }

    /**
     * Adds the recordings under path to files, oldest first. The lock folder is left out, so
     * locked recordings are never offered for deletion.
     */
    public static void getStorageFilesSort(String path, ArrayList files) {
        ArrayList<File> found = new ArrayList<>();
        collectFiles(new File(path), found);
        File[] sorted = found.toArray(new File[0]);
        Arrays.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                return Long.compare(f1.lastModified(), f2.lastModified());
            }
        });
        files.addAll(Arrays.asList(sorted));
    }

    private static void collectFiles(File dir, ArrayList<File> found) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                if (!LOCK_FOLDER.equals(child.getName())) {
                    collectFiles(child, found);
                }
            } else {
                found.add(child);
            }
        }
    }
}
