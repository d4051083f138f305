/*
 * Keeps the app-wide list of recorded media as a LocalDataList, fills it from a background
 * ScanFilesTask and from single new videos, and forwards each change to one registered
 * ICameraDataListener. requestLoad starts a scan whose onScanSuccess or onScanFailure replaces or
 * flushes the list, while addNewVideo replaces or appends one entry keyed by content URI. A
 * removed item sits in mLocalDataToDelete until executeDeletion deletes it. The class also stores
 * storage state and an allocated-size value set by callers, and builds MediaStore ContentValues
 * for recorded video files.
 */
package com.velsatra.recorder.media.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.velsatra.recorder.RecorderManager;
import com.velsatra.recorder.media.data.scan.ScanFilesTask;
import com.velsatra.recorder.media.data.scan.ScanFilesUtils;
import com.velsatra.recorder.media.db.VideoFileDB;
import com.velsatra.recorder.module.storage.IStorageConstant;
import com.velsatra.support.LogUtil;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CameraDataAdapter implements LocalDataAdapter, ScanFilesTask.ScanFilesListener {

    public final String TAG = "CAM_CameraDataAdapter";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile CameraDataAdapter mInstance;

    public ScanFilesTask mScanTask = null;

    /**
     * Holds the item most recently taken out of the list until executeDeletion deletes it;
     * undoDataRemoval puts it back if it is still set.
     */
    public LocalData mLocalDataToDelete;
    public ICameraDataListener mListenerCallback = null;

    /**
     * Set false when requestLoad starts a scan and true on scan success; onScanFailure leaves it
     * unchanged.
     */
    public boolean mScanEnd = false;
    /**
     * Read and written under this instance's lock; setting it false also pushes false to the
     * current scan task.
     */
    public boolean mStorageState = false;
    public long mCanAllocatedSize = 0;

    public LocalDataList mImages = new LocalDataList();

    public static CameraDataAdapter getInstance() {
        if (mInstance == null) {
            synchronized (CameraDataAdapter.class) {
                if (mInstance == null) {
                    mInstance = new CameraDataAdapter();
                }
            }
        }

        return mInstance;
    }

    /**
     * Skips null input, and skips the swap when both lists are empty, so flush, which clears first
     * and then passes a new empty list, keeps the same now-empty instance.
     */
    private void replaceData(final LocalDataList list) {
        if (list != null &&
                (list.size() != 0 || mImages.size() != 0)) {
            mImages = list;
        }
    }
    private void updateCameraData(List<LocalData> list) {
        if (mListenerCallback!=null) {
            mListenerCallback.updataLocalDataList(list);
        }
    }

    /**
     * Returns false when nothing is pending; otherwise deletes the item's data and clears the
     * pending slot.
     */
    private boolean executeDeletion(Context context, LocalData data) {
        if (mLocalDataToDelete== null) {
            return false;
        }

        data.delete(context);
        mLocalDataToDelete = null;
        return true;
    }

    /**
     * Empties the stored list first and only then tells the listener to clear its copy.
     */
    public void clearCameraData() {
        flushCameraDataAdapter();
        if (mListenerCallback != null) {
            mListenerCallback.clearLocalDataList();
        }
    }

    /**
     * Only one listener is held: a new call replaces the previous one, and with null every
     * notification is skipped.
     */
    public void onCameraDataListener(ICameraDataListener mLisntener) {
        this.mListenerCallback = mLisntener;
    }

    public boolean getScanState() {
        return mScanEnd;
    }

    @Override
    public boolean getStorageState() {
        synchronized (this) {
            return mStorageState;
        }
    }

    /**
     * Turning storage off also calls setScanState(false) on the current scan task; turning it on
     * only updates the flag.
     */
    public void setStorageState(boolean state) {
        synchronized (this) {
            if (mStorageState != state) {
                mStorageState = state;
            }
        }

        if (!state) {
            if (mScanTask != null) {
                mScanTask.setScanState(state);
            }
        }
    }

    /**
     * getImpactMaxAllocatedSpace returns whatever this last stored, 0 until the first call.
     */
    @Override
    public void updateAllocatedSize(long sz) {
        mCanAllocatedSize = sz;
    }

    public long getImpactMaxAllocatedSpace() {
        return this.mCanAllocatedSize;
    }

    @Override
    public void setFileStartNum(String string) {
        RecorderManager.getInstance().setFileStartNum(string);
    }

    public void switchRecorder() {
        if (null != mListenerCallback) {
            mListenerCallback.onTimeroutSwitch();
        }
    }

    public void clearCameraDataAdapter() {
        if (getmImages() != null) {
            getmImages().clearLocalData();
        }
    }

    public void flushCameraDataAdapter() {
        flush();
    }

    /**
     * Returns the current object; callers holding it keep the old list once replaceData swaps in a
     * scan result.
     */
    public LocalDataList getmImages() {
        return mImages;
    }

    public void lockData(Context context, Uri uri) {
        mImages.lock(uri);
    }

    public void unlockData(Context context, Uri uri) {
        mImages.unlock(uri);
    }

    /**
     * Re-adds the pending item at the end of the list, not at its old position, and returns false
     * when nothing is pending.
     */
    @Override
    public boolean undoDataRemoval() {
        if (mLocalDataToDelete == null) {
            return false;
        }

        LocalData data = mLocalDataToDelete;
        mLocalDataToDelete = null;
        insertData(data);
        return true;
    }
    /**
     * Replaces the entry at the URI's existing position, or appends when the URI is not yet
     * listed.
     */
    @Override
    public void addNewPhoto(ContentResolver cr, Uri uri) {
        int num = findDataByContentUri(uri);
        LocalData data = LocalMediaData.PhotoData.buildFromCursor(null);
        if (num != -1) {
            Log.v(TAG, "found duplicate photo");
            updateData(num, data);
        } else {
            insertData(data);
        }
    }

    /**
     * The URI's trailing id from ContentUris.parseId selects the VideoFileDB row; with no row the
     * method returns before touching the list. A known URI replaces its entry in place, a new one
     * is appended, and the listener then receives a one-item list.
     */
    @Override
    public void addNewVideo(ContentResolver cr, Uri uri) {
        int num = findDataByContentUri(uri);
        VideoFileDB videofiledb = CameraDataSupport.findVideoFileId(ContentUris.parseId(uri));
        if (videofiledb == null) return;
        LocalData data = LocalMediaData.VideoData.buildFromCursor(videofiledb);
        if (num != -1) {
            updateData(num, data);
        } else {
            insertData(data);
        }

        List<LocalData> localDataList = new CopyOnWriteArrayList<>();
        localDataList.add(data);
        updateCameraData(localDataList);
    }
    @Override
    public int findDataByContentUri(Uri uri) {
        return mImages.indexOf(uri);
    }

    /**
     * Builds the media store values for a recorded video, either as its impact copy
     * or as the normal file without the impact suffix.
     */
    public ContentValues findVideoFileContentValues(ContentResolver cr, String path, Boolean bImpact, String ext) {
        ContentValues values = new ContentValues(9);
        String title = null;
        String filepath = null;
        // Returns null when no VideoFileDB row has exactly this path; dates and duration below
        // come from that row's string fields through Long.parseLong.
        VideoFileDB videofiledb = CameraDataSupport.findVideoFileId(path);
        if (videofiledb == null) {
            return null;
        }
        LogUtil.i(TAG, "findVideoFileContentValues path" + path);
        if (bImpact) {
            // Impact case puts "_impact" before the last dot, e.g. /rec/a.mp4 becomes
            // /rec/a_impact.mp4, and the stored title gets the same suffix.
            int inx = path.lastIndexOf(".");
            if (!path.contains("_impact")) {
                filepath = path.substring(0, inx) + "_impact" + path.substring(inx);
                title = videofiledb.title;
            }
            values.put(MediaStore.Video.Media.TITLE, title + "_impact");
            values.put(MediaStore.Images.Media.DISPLAY_NAME,
                    title + "_impact" + ext);
            values.put(MediaStore.Video.Media.DATE_TAKEN, Long.parseLong(videofiledb.dateTakenInSeconds));
            values.put(MediaStore.Video.Media.DATE_MODIFIED, Long.parseLong(videofiledb.dateModifiedInSeconds));
            values.put(MediaStore.Images.Media.MIME_TYPE, "video/");
            values.put(MediaStore.Video.Media.DATA, filepath);
            // Resolution, width and height are the fixed camera dimensions from CameraDataSupport,
            // e.g. "2560x1440", not values read from the file.
            values.put(MediaStore.Video.Media.RESOLUTION,
                    Integer.toString(CameraDataSupport.getCameraWidth())
                            + "x"
                            + Integer.toString(CameraDataSupport.getCameraHeight()));
            values.put(MediaStore.Video.Media.WIDTH, CameraDataSupport.getCameraWidth());
            values.put(MediaStore.Video.Media.HEIGHT, CameraDataSupport.getCameraHeight());
            values.put(MediaStore.Video.Media.DURATION, Long.parseLong(videofiledb.durInSeconds));
            // Size is read from the given path, not from the derived filepath.
            long len = new File(path).length();
            values.put(MediaStore.Video.Media.SIZE, len);
        } else {
            //normal
            if (path.contains("_impact")) {
                // Normal case strips every "_impact" from path and title, e.g. /rec/a_impact.mp4
                // becomes /rec/a.mp4.
                filepath = path.replace("_impact", "");
                title = videofiledb.title.replace("_impact", "");
            }
            LogUtil.i(TAG, "findVideoFileContentValues.filepath:" + filepath);
            values.put(MediaStore.Video.Media.TITLE, title);
            values.put(MediaStore.Video.Media.DISPLAY_NAME,
                    title + ext);
            values.put(MediaStore.Video.Media.DATE_TAKEN, Long.parseLong(videofiledb.dateTakenInSeconds));
            values.put(MediaStore.Video.Media.DATE_MODIFIED, Long.parseLong(videofiledb.dateModifiedInSeconds));
            values.put(MediaStore.Images.Media.MIME_TYPE, "video/");
            values.put(MediaStore.Video.Media.DATA, filepath);
            values.put(MediaStore.Video.Media.RESOLUTION,
                    Integer.toString(CameraDataSupport.getCameraWidth())
                            + "x"
                            + Integer.toString(CameraDataSupport.getCameraHeight()));
            values.put(MediaStore.Video.Media.WIDTH, CameraDataSupport.getCameraWidth());
            values.put(MediaStore.Video.Media.HEIGHT, CameraDataSupport.getCameraHeight());
            values.put(MediaStore.Video.Media.DURATION, Long.parseLong(videofiledb.durInSeconds));
            long len = new File(path).length();
            values.put(MediaStore.Video.Media.SIZE, len);
        }
        return values;
    }

    public ContentValues findVideoFileContentValues(ContentResolver cr, String path, String ext, String recordPath) {
        ContentValues values = new ContentValues(9);
        String title = null;
        String filepath = null;
        File f = new File(path);

        // Only a path containing the default record directory gets a new location, with that
        // directory replaced by recordPath, and a title cut at the file name's first dot, e.g.
        // REC01.mp4 gives REC01; otherwise TITLE and DATA stay null.
        if (path.contains(IStorageConstant.DEFAULT_RECORD_DIR)) {
            filepath = path.replace(IStorageConstant.DEFAULT_RECORD_DIR,
                    recordPath);
            title = f.getName().substring(0, f.getName().indexOf("."));
        }

        values.put(MediaStore.Video.Media.TITLE, title);

        values.put(MediaStore.Images.Media.DISPLAY_NAME, title + ext);
        // Both dates come from File.lastModified, which is in milliseconds and is 0 for a missing
        // file.
        values.put(MediaStore.Video.Media.DATE_TAKEN, f.lastModified());
        values.put(MediaStore.Video.Media.DATE_MODIFIED, f.lastModified());
        values.put(MediaStore.Images.Media.MIME_TYPE, "video/");
        values.put(MediaStore.Video.Media.DATA, filepath);
        values.put(MediaStore.Video.Media.RESOLUTION,
                Integer.toString(CameraDataSupport.getCameraWidth())
                        + "x"
                        + Integer.toString(CameraDataSupport.getCameraHeight()));
        values.put(MediaStore.Video.Media.WIDTH, CameraDataSupport.getCameraWidth());
        values.put(MediaStore.Video.Media.HEIGHT, CameraDataSupport.getCameraHeight());
        // Duration is measured from the file itself rather than taken from the database.
        values.put(MediaStore.Video.Media.DURATION, ScanFilesUtils.getMediaFileTimeLength(f));
        long len = new File(path).length();
        values.put(MediaStore.Video.Media.SIZE, len);
        return values;
    }


    @Override
    public int getTotalNumber() {
        return mImages.size();
    }

    @Override
    public LocalData getLocalData(int i) {
        // Out-of-range positions give null instead of an exception.
        if (i < 0 || i >= mImages.size()) {
            return null;
        }

        return mImages.get(i);
    }

    /**
     * Appends at the end with no sort order; LocalDataList.add also records the entry under its
     * content URI.
     */
    @Override
    public void insertData(LocalData data) {
        mImages.add(data);
    }

    @Override
    public void removeData(Context context, int pos) {
        // Positions at or past the end are ignored; the removed item becomes the pending deletion
        // and is deleted at once.
        if (pos >= mImages.size()) {
            return;
        }

        mLocalDataToDelete = mImages.remove(pos);
        executeDeletion(context, mLocalDataToDelete);
    }

    /**
     * An unknown URI yields null from remove, which executeDeletion turns into a false result
     * without deleting anything.
     */
    public void removeData(Context context, Uri uri) {
        mLocalDataToDelete = mImages.remove(uri);
        executeDeletion(context, mLocalDataToDelete);
    }

    @Override
    public void updateData(int pos, LocalData localData) {
        mImages.set(pos, localData);
    }

    /**
     * Clears the current list in place; the replaceData call that follows then keeps that same
     * instance.
     */
    @Override
    public void flush() {
        clearCameraDataAdapter();
        replaceData(new LocalDataList());
    }

    /**
     * Marks the scan finished, adopts the scan's list as mImages, and sends the listener a
     * CopyOnWriteArrayList copy of its entries, so the listener's list is separate from the list
     * mImages holds.
     */
    @Override
    public void onScanSuccess(LocalDataList d) {
        mScanEnd = true;
        replaceData(d);
        List<LocalData> localDataList = new CopyOnWriteArrayList<>();
        localDataList.addAll(d.getmList());
        updateCameraData(localDataList);
    }

    /**
     * A failed scan empties the data but leaves mScanEnd as it was.
     */
    @Override
    public void onScanFailure() {
        LogUtil.i(TAG, "onScanFailure.mScanEnd:" + mScanEnd);
        flushCameraDataAdapter();
    }

    @Override
    public void requestLoad(ContentResolver cr, String sel, long orderId, String folder) {
        LogUtil.i(TAG, "requestLoad start mScanEnd:" + mScanEnd + ",mScanTask:" + mScanTask);
        // An earlier task is asked to cancel before the new one starts, and this adapter is passed
        // as the new task's result listener.
        if (mScanTask != null) {
            mScanTask.cancel(true);
        }
        mScanEnd = false;
        mScanTask = new ScanFilesTask(sel, orderId, folder, this);
        mScanTask.execute(cr);
        LogUtil.i(TAG, "requestLoad end mScanEnd:" + mScanEnd);
    }
}
