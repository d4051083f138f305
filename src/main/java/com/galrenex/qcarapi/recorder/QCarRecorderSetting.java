/*
 * Passes storage and scan settings through to the static helpers in RecorderUtil and StorageUtil.
 * The only state kept here is scanDirectory, which starts false and is set true by
 * startScanDirectory; nothing in this class resets it.
 */
package com.galrenex.qcarapi.recorder;

import app.text.StringUtil;

import android.content.Context;
import android.support.annotation.Keep;

import com.galrenex.qcarapi.util.QCarLog;
import com.galrenex.qcarlib.utils.RecorderUtil;
import com.galrenex.qcarlib.utils.StorageUtil;

@Keep
public class QCarRecorderSetting {
    public String TAG = "QCarRecorderSetting";
    public boolean scanDirectory = false;

    @Keep
    public void forceScanUpdateDirectory(Context context) {
        RecorderUtil.forceUpdateScanDirectory(context);
    }

    @Keep
    public void getCapacityLeftInSdcard() {
        StorageUtil.getCapacityLeftInSdcard();
    }

    @Keep
    public boolean isScanDirectory() {
        return scanDirectory;
    }

    @Keep
    public void setCapacityLeftInSdcard(int ratio) {
        StorageUtil.setCapacityLeftInSdcard(ratio);
    }

    @Keep
    public void setRootStoragePath(String rootPath) {
        QCarLog.e(QCarLog.LOG_MODULE_RECORDER, TAG, StringUtil.concatStrings("setRootStoragePath = ", rootPath));
        StorageUtil.setRootStoragePath(rootPath);
    }

    @Keep
    public void startScanDirectory(Context context) {
        // The flag is set before the scan runs, so it reads true even if the scan call throws.
        scanDirectory = true;
        RecorderUtil.scanDirectoryAndInsert(context);
    }
}
