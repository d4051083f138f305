package com.velsatra.recorder.storage.manager;

import android.location.Location;
import android.net.Uri;

import com.velsatra.recorder.media.data.MediaSaveService;
import com.velsatra.support.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes snapshot JPEGs into a folder and reports each saved file to the listener.
 */
public class MediaStorager {
    private static final String TAG = "MediaStorager";

    public MediaSaveService.OnMediaSavedListener mOnMediaSavedListener = null;

    public void setOnMediaSavedListener(MediaSaveService.OnMediaSavedListener listener) {
        mOnMediaSavedListener = listener;
    }

    /**
     * Saves data as "IMG_yyyyMMdd_HHmmss.jpg" in dir (a "_1", "_2" ... suffix keeps two shots in
     * one second apart) and then calls the listener with the file's Uri. A failed write is only
     * logged and the listener is not called. The location is not written into the file.
     */
    public boolean saveJpegData(byte[] data, Location loc, String dir) {
        if (data == null || dir == null) {
            LogUtil.e(TAG, "saveJpegData no data or folder dir:" + dir);
            return false;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            LogUtil.e(TAG, "saveJpegData can not create folder:" + dir);
            return false;
        }
        String title = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File file = new File(folder, title + ".jpg");
        for (int i = 1; file.exists(); i++) {
            file = new File(folder, title + "_" + i + ".jpg");
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            out.flush();
        } catch (IOException e) {
            LogUtil.e(TAG, "saveJpegData write failed path:" + file.getPath() + "," + e.getMessage());
            file.delete();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        LogUtil.i(TAG, "saveJpegData saved path:" + file.getPath() + ",size:" + data.length);
        if (mOnMediaSavedListener != null) {
            mOnMediaSavedListener.onMediaSaved(Uri.fromFile(file));
        }
        return true;
    }
}
