package com.velsatra.recorder.module.storage;

import android.os.StatFs;
import android.text.TextUtils;

import com.velsatra.support.LogUtil;

/**
 * Free and total bytes of the file system holding a path, read with StatFs. A path that is empty
 * or cannot be read gives -1 free and 0 total, the values of a state with no device.
 */
public class Storage {
    private static final String TAG = "Storage";

    public static long getAvailableSpace(String path) {
        if (TextUtils.isEmpty(path)) {
            return -1;
        }
        try {
            StatFs stat = new StatFs(path);
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            LogUtil.e(TAG, "getAvailableSpace failed path:" + path + "," + e.getMessage());
            return -1;
        }
    }

    public static long getTotalSpace(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        try {
            StatFs stat = new StatFs(path);
            return stat.getBlockCountLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            LogUtil.e(TAG, "getTotalSpace failed path:" + path + "," + e.getMessage());
            return 0;
        }
    }

    public static long getAvailableSize(String path) {
        return getAvailableSpace(path);
    }

    public static long getTotalSize(String path) {
        return getTotalSpace(path);
    }
}
