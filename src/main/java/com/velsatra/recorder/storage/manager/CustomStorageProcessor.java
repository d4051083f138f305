package com.velsatra.recorder.storage.manager;

import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.velsatra.recorder.media.data.CameraDataAdapter;
import com.velsatra.recorder.media.data.CameraDataSupport;
import com.velsatra.recorder.media.data.ICameraDataListener;
import com.velsatra.recorder.media.data.LocalData;
import com.velsatra.recorder.media.data.LocalMediaData;
import com.velsatra.recorder.media.data.MediaFileCfg;
import com.velsatra.recorder.media.data.scan.ScanFilesUtils;
import com.velsatra.recorder.media.db.VideoFileDB;
import com.velsatra.recorder.media.recoder.model.IBVRecoderListener;
import com.velsatra.support.AppUtils;
import com.velsatra.support.FilesHelper;
import com.velsatra.support.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

/**
 * Bridge between a recorder model and the storage side: finished segments are indexed into the
 * VideoFileDB table and the CameraDataAdapter list, the oldest unlocked segments are deleted when
 * the device runs short of space (loop recording), and the playback operations lock, unlock,
 * delete and format act on the files of the current device.
 */
public class CustomStorageProcessor {
    private static final String TAG = "CustomStorageProcessor";

    /**
     * Free space kept on the device while recording: two 3-minute segments at the highest bit
     * rate of 8 Mbit/s take about 360 MB.
     */
    public static final long MIN_FREE_SPACE = 400L * 1024 * 1024;

    // Segments handed over by the recorder and not yet indexed.
    public final List<ContentValues> mPendingFiles = new ArrayList<>();
    // Told about files deleted to free space; set by loadMediaFiles.
    public IBVRecoderListener mListener = null;

    public CameraDataAdapter getStorageState() {
        return CameraDataAdapter.getInstance();
    }

    public void registerCameraAdapter(ICameraDataListener listener) {
        getStorageState().onCameraDataListener(listener);
    }

    /**
     * Ready when the current device is mounted and its recordings are being served; a card without
     * a recordings folder (a new or formatted one) gets it here, before the recorder checks it.
     */
    public boolean isStorageReady() {
        StorageStateManager storage = StorageStateManager.getInstance();
        if (!storage.getCurMountState() || !getStorageState().getStorageState()) {
            return false;
        }
        new File(storage.getCurStorageLocal()).mkdirs();
        return true;
    }

    public int switchStorageDevices(int deviceType) {
        return StorageStateManager.getInstance().switchRecordDevice(deviceType);
    }

    /**
     * Asks the recorder, through the adapter's listener, to start the next segment.
     */
    public void switchRecordFile() {
        getStorageState().switchRecorder();
    }

    /*************************************************************************************
     * Finished segments
     *************************************************************************************/

    /**
     * Queues the values of a finished segment (DATA is its path, TITLE its name); refreshStorage
     * indexes it. Null values are ignored.
     */
    public synchronized void addRecordFile(ContentValues values) {
        if (values != null) {
            mPendingFiles.add(new ContentValues(values));
        }
    }

    public void addVideoValues(ContentValues values) {
        addRecordFile(values);
    }

    public void addMediaFile(ContentValues values) {
        addRecordFile(values);
    }

    /**
     * Indexes every queued segment, then deletes the oldest unlocked recordings while the device
     * has less than MIN_FREE_SPACE free.
     */
    public synchronized void refreshStorage() {
        List<ContentValues> files = new ArrayList<>(mPendingFiles);
        mPendingFiles.clear();
        for (ContentValues values : files) {
            indexRecordFile(values);
        }
        recycleSpace();
    }

    public void processVideoValues() {
        refreshStorage();
    }

    public void processStorage() {
        refreshStorage();
    }

    public void processMediaFiles() {
        refreshStorage();
    }

    /**
     * A file copied to the device after a shock (CopyRecordFile names its source path) is
     * indexed as a locked recording.
     */
    public synchronized void addShockData(String shockName) {
        if (TextUtils.isEmpty(shockName)) {
            return;
        }
        File source = new File(shockName);
        File file = new File(StorageStateManager.getInstance().getCurStorageLocal(), source.getName());
        if (!file.exists()) {
            file = source;
        }
        if (!file.exists()) {
            LogUtil.e(TAG, "addShockData no file for:" + shockName);
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, toImpactPath(file.getPath()));
        values.put(MediaStore.Video.Media.TITLE, toImpactPath(titleOf(file.getName())));
        mPendingFiles.add(values);
        refreshStorage();
    }

    private void indexRecordFile(ContentValues values) {
        String path = values.getAsString(MediaStore.Video.Media.DATA);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        // A segment flagged as impact after it was written still sits under its plain name.
        if (!file.exists() && LocalMediaData.isImpactVideo(path)) {
            File recorded = new File(path.replace(LocalMediaData.IMPACT_FLAG, ""));
            if (recorded.exists() && !recorded.renameTo(file)) {
                LogUtil.e(TAG, "rename to impact file failed:" + recorded.getPath());
                file = recorded;
            }
        }
        path = file.getPath();
        if (!FilesHelper.isCheckVaild(path)) {
            LogUtil.e(TAG, "indexRecordFile no valid file:" + path);
            return;
        }
        String title = values.getAsString(MediaStore.Video.Media.TITLE);
        if (TextUtils.isEmpty(title) || !file.getName().startsWith(title)) {
            title = titleOf(file.getName());
        }
        VideoFileDB db = CameraDataSupport.findVideoFileId(path);
        if (db == null) {
            db = new VideoFileDB();
        }
        db.title = title;
        db.path = path;
        db.durInSeconds = "" + ScanFilesUtils.getMediaFileTimeLength(file);
        db.dateModifiedInSeconds = "" + file.lastModified();
        db.dateTakenInSeconds = db.dateModifiedInSeconds;
        db.sizeInBytes = "" + file.length();
        if (!db.save()) {
            LogUtil.e(TAG, "indexRecordFile save failed:" + path);
            return;
        }
        LogUtil.i(TAG, "indexRecordFile id:" + db.id + ",path:" + path);
        // The adapter reads the row back by the id in the Uri and tells its listener.
        getStorageState().addNewVideo(null, ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, db.id));
    }

    private void recycleSpace() {
        StorageStateManager storage = StorageStateManager.getInstance();
        long free = storage.getAvailableSpace();
        // -1 means no device.
        while (free >= 0 && free < MIN_FREE_SPACE) {
            LocalMediaData oldest = findOldestUnlocked();
            if (oldest == null) {
                LogUtil.e(TAG, "recycleSpace free:" + free + ", no unlocked recording left to delete");
                return;
            }
            Uri uri = oldest.getContentUri();
            LogUtil.i(TAG, "recycleSpace free:" + free + ", delete:" + oldest.getPath());
            getStorageState().removeData(AppUtils.getApplicationContext(), uri);
            if (mListener != null) {
                mListener.onSendListenerMsg(2021, uri);
            }
            free = storage.getAvailableSpace();
        }
    }

    private LocalMediaData findOldestUnlocked() {
        LocalMediaData oldest = null;
        for (LocalData data : new ArrayList<>(getStorageState().getmImages().getmList())) {
            if (!(data instanceof LocalMediaData.VideoData)) {
                continue;
            }
            LocalMediaData media = (LocalMediaData) data;
            if (LocalMediaData.isImpactVideo(media.getPath())) {
                continue;
            }
            if (oldest == null || media.getDateTaken() < oldest.getDateTaken()) {
                oldest = media;
            }
        }
        return oldest;
    }

    /*************************************************************************************
     * Playback operations
     *************************************************************************************/

    public MediaFileCfg convertToMediaFileCfg(LocalMediaData data) {
        MediaFileCfg cfg = new MediaFileCfg();
        cfg.setMediaCfgDataFromLocalData(data);
        return cfg;
    }

    /**
     * Sends the current list to the listener as 2022, newest first.
     */
    public void loadMediaFiles(IBVRecoderListener listener) {
        mListener = listener;
        List<LocalData> datas = new ArrayList<>(getStorageState().getmImages().getmList());
        Collections.sort(datas, new LocalData.NewestFirstComparator());
        List<MediaFileCfg> cfgs = new ArrayList<>();
        for (LocalData data : datas) {
            if (data instanceof LocalMediaData) {
                MediaFileCfg cfg = convertToMediaFileCfg((LocalMediaData) data);
                cfg.setPositionId(cfgs.size());
                cfgs.add(cfg);
            }
        }
        LogUtil.i(TAG, "loadMediaFiles size:" + cfgs.size() + ",scanEnd:" + getStorageState().getScanState());
        if (listener != null) {
            listener.onSendListenerMsg(2022, cfgs);
        }
    }

    /**
     * Locking renames the recording with the impact marker, e.g. "N0000001_..._3min.ts" becomes
     * "N0000001_..._3min_impact.ts"; locked recordings are never deleted to free space.
     */
    public synchronized boolean lockMediaFile(Uri uri) {
        return renameMediaFile(uri, true);
    }

    public synchronized boolean unlockMediaFile(Uri uri) {
        return renameMediaFile(uri, false);
    }

    public synchronized boolean deleteMediaFile(Uri uri) {
        if (uri == null || getStorageState().getmImages().get(uri) == null) {
            return false;
        }
        getStorageState().removeData(AppUtils.getApplicationContext(), uri);
        return true;
    }

    private boolean renameMediaFile(Uri uri, boolean lock) {
        CameraDataAdapter adapter = getStorageState();
        LocalData data = uri == null ? null : adapter.getmImages().get(uri);
        if (!(data instanceof LocalMediaData.VideoData)) {
            LogUtil.e(TAG, "renameMediaFile no recording for:" + uri);
            return false;
        }
        String path = ((LocalMediaData) data).getPath();
        if (LocalMediaData.isImpactVideo(path) == lock) {
            return true;
        }
        int dot = path.lastIndexOf(".");
        String ext = dot > path.lastIndexOf("/") ? path.substring(dot) : "";
        ContentValues values = adapter.findVideoFileContentValues(null, path, lock, ext);
        VideoFileDB db = CameraDataSupport.findVideoFileId(path);
        if (values == null || db == null) {
            LogUtil.e(TAG, "renameMediaFile no index row for:" + path);
            return false;
        }
        String newPath = values.getAsString(MediaStore.Video.Media.DATA);
        if (TextUtils.isEmpty(newPath) || !new File(path).renameTo(new File(newPath))) {
            LogUtil.e(TAG, "renameMediaFile rename failed:" + path + " to " + newPath);
            return false;
        }
        db.path = newPath;
        db.title = values.getAsString(MediaStore.Video.Media.TITLE);
        db.save();
        LocalData updated = LocalMediaData.VideoData.buildFromCursor(db);
        int index = adapter.findDataByContentUri(uri);
        if (index >= 0) {
            adapter.updateData(index, updated);
        }
        if (adapter.mListenerCallback != null) {
            List<LocalData> list = new ArrayList<>();
            list.add(updated);
            adapter.mListenerCallback.updataLocalDataList(list);
        }
        return true;
    }

    /**
     * The mount path of the current device, or null when none is mounted.
     */
    public String getFormatPath() {
        StorageStateManager storage = StorageStateManager.getInstance();
        if (!storage.getCurMountState()) {
            return null;
        }
        return storage.getCurStorageMountPath();
    }

    /**
     * Formats the volume; on success the index and the list are emptied, since their files are
     * gone. Returns a negative value on failure.
     */
    public synchronized int formatStorage(String path) {
        int result = StorageStateManager.getInstance().formatStorageVolume(path);
        LogUtil.i(TAG, "formatStorage path:" + path + ",result:" + result);
        if (result >= 0) {
            mPendingFiles.clear();
            LitePal.deleteAll(VideoFileDB.class);
            getStorageState().clearCameraData();
        }
        return result;
    }

    private static String titleOf(String name) {
        int dot = name.lastIndexOf(".");
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static String toImpactPath(String path) {
        if (LocalMediaData.isImpactVideo(path)) {
            return path;
        }
        int dot = path.lastIndexOf(".");
        if (dot <= path.lastIndexOf("/")) {
            return path + LocalMediaData.IMPACT_FLAG;
        }
        return path.substring(0, dot) + LocalMediaData.IMPACT_FLAG + path.substring(dot);
    }
}
