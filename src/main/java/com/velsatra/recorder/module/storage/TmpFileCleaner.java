package com.velsatra.recorder.module.storage;

import android.text.TextUtils;

import com.velsatra.support.AppUtils;
import com.velsatra.support.LogUtil;

import java.io.File;

/**
 * Empties the lost folder of a volume: the file system check leaves the damaged pieces of files
 * there, e.g. a recording cut off when the card was pulled, and they only take space.
 */
public class TmpFileCleaner {
    private static final String TAG = "TmpFileCleaner";

    /**
     * Deletes everything under dir and returns the number of bytes freed; a missing folder
     * frees nothing.
     */
    public long clean(String dir) {
        if (TextUtils.isEmpty(dir)) {
            return 0;
        }
        File folder = new File(dir);
        long freed = deleteChildren(folder);
        LogUtil.i(TAG, "clean dir:" + dir + ",freed:" + freed);
        return freed;
    }

    private long deleteChildren(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return 0;
        }
        long freed = 0;
        for (File file : files) {
            if (file.isDirectory()) {
                freed += deleteChildren(file);
                file.delete();
            } else {
                long length = file.length();
                if (AppUtils.deleteFile(file)) {
                    freed += length;
                }
            }
        }
        return freed;
    }
}
