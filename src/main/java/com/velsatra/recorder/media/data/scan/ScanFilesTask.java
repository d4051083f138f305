/*
 * Runs as an AsyncTask that rebuilds the LitePal VideoFileDB table from the files in one storage
 * folder and hands the resulting media list to a listener. In the background it empties the table
 * and cleans a second folder. It then sorts the folder's files by modification time and measures
 * each duration with ScanFilesUtils. Files of one second or more are saved and listed, and shorter
 * ones are deleted at the end. A space total, seeded by the constructor, grows by each kept file's
 * length and is passed back. onPostExecute or onCancelled turns the outcome into onScanSuccess or
 * onScanFailure on the main thread.
 */
package com.velsatra.recorder.media.data.scan;

import android.content.ContentResolver;
import android.os.AsyncTask;
import android.util.Log;

import com.velsatra.recorder.media.data.LocalData;
import com.velsatra.recorder.media.data.LocalDataList;
import com.velsatra.recorder.media.data.LocalMediaData;
import com.velsatra.recorder.media.db.VideoFileDB;
import com.velsatra.recorder.module.storage.TmpFileCleaner;
import com.velsatra.support.AppUtils;
import com.velsatra.support.FilesHelper;
import com.velsatra.support.LogUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.litepal.LitePal;

/**
 * 扫描文件夹并取得所有媒体文件
 * */
public class ScanFilesTask extends AsyncTask<ContentResolver, Void, LocalDataList> {
    public static final String TAG = "ScanFilesTask";
    public final ScanFilesListener mListener;
    /**
     * Exposed through getScanState and setScanState; the constructor sets it true and
     * onPostExecute sets it true again.
     */
    public boolean mScanEnd = false;
    /**
     * Set when the file loop is stopped early; onPostExecute reads and clears it so a partial list
     * is reported as a failure instead of a success.
     */
    public boolean isExceptionExit = false;
    public String mCurStorageLocal;
    public String mCurLostStoragePath;
    /**
     * Starting value of the space total; a local copy grows by each kept file's length and is
     * reported through updateAllocatedSize.
     */
    public long mAvailableSpace;

    @Override
    public LocalDataList doInBackground(ContentResolver... params) {
        // Returning null here after a cancel means AsyncTask calls onCancelled, not onPostExecute.
        if (isCancelled()) {
            LogUtil.e(TAG, "doInBackground cancel");
            return null;
        }
        LocalDataList l = new LocalDataList();

        try {
            // Emptying the table makes every row come from this scan; a database exception returns
            // null, and onPostExecute then calls no listener method because isExceptionExit is
            // still false.
            int videoNumber = LitePal.count(VideoFileDB.class);
            if (videoNumber > 0) {
                LogUtil.i(TAG, "doInBackground to videoNumber:" + videoNumber);
                LitePal.deleteAll(VideoFileDB.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "doInBackground scan recorder files failed db is error");
            return null;
        }

        //去掉损坏文件，并记录空间大小
        TmpFileCleaner fileCleaner=new TmpFileCleaner();
        fileCleaner.clean(mCurLostStoragePath);
        long availableSpace = mAvailableSpace;

        // listFiles gives null for a missing folder or one that is not a directory; the empty list
        // returned then reaches onScanSuccess.
        File[] files = new File(mCurStorageLocal).listFiles();
        if (files == null || files.length < 1) {
            return l;
        }

        try {
            // Nulls and files whose lastModified is 0 sort last, and the rest go oldest first. For
            // example, times 0, 200, 100 become 100, 200, 0. If sorting throws, the files stay in
            // listing order.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File file1, File file2) {
                    if (file1 == null) {
                        if (file2 == null) {
                            return 0;
                        } else { // first < second
                            return 1;
                        }
                    } else {
                        if (file2 == null) {
                            return -1;
                        } else {
                            // both is not null
                            long time1 = file1.lastModified();
                            long time2 = file2.lastModified();
                            if (time1 == 0) {
                                if (time2 == 0) {
                                    return 0;
                                } else {
                                    return 1;
                                }
                            } else if (time2 == 0) { // first < second
                                return -1;
                            }
                            return Long.compare(time1, time2);
                        }
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        List<File> shortFileList = new CopyOnWriteArrayList<>();

        for (File file : files) {
            // && binds before ||, so cancellation stops the loop even with no listener, and a
            // listener reporting no storage stops it too.
            if (mListener != null && !mListener.getStorageState() || isCancelled()) {
                isExceptionExit = true;
                break;
            }
            if(!FilesHelper.isCheckVaild(file.getPath())){
                continue;
            }

            LocalMediaData.VideoData ld = null;
            try {
                long fileDuraMs = ScanFilesUtils.getMediaFileTimeLength(file);
                // Files under one second, including the 0 returned for unknown extensions, are
                // deleted after the loop and never counted in the space total.
                if (fileDuraMs < 1000) {//加入到删除列表，最后删除
                    LogUtil.e(TAG, "getMediaFileTimeLength fileDuraMs:" + fileDuraMs);
                    shortFileList.add(file);
                    continue;
                }
                VideoFileDB localVideo = new VideoFileDB();
                String mFileName = file.getName();
                // The title is the name up to the first dot. A name with no dot makes substring
                // throw, so the file is left out of the list, but its length is still added below.
                mFileName = mFileName.substring(0, mFileName.indexOf("."));
                localVideo.title = mFileName;
                localVideo.path = file.getPath();
                localVideo.durInSeconds = ""+fileDuraMs;
                // Both date fields hold lastModified in milliseconds, as a string.
                localVideo.dateModifiedInSeconds = ""+ (file.lastModified());
                localVideo.dateTakenInSeconds = localVideo.dateModifiedInSeconds;
                localVideo.sizeInBytes = ""+file.length();
                localVideo.save();
                ld = LocalMediaData.VideoData.buildFromCursor(localVideo);
            } catch (Exception ex) {
                Log.e(TAG, "MediaMetadataRetriever.setDataSource() fail:" + ex.getMessage());
            }
            if (ld != null) {
                l.add(ld);
            }
            long fileLength = file.length();
            // Reached even when saving or building the entry threw, so such files still count
            // toward the space total.
            availableSpace += fileLength;
            if (mListener != null) {
                mListener.setFileStartNum(file.getName());
            }
        }

        /* delete the  file which duration < 1 sec */
        try {
            if (!shortFileList.isEmpty()) {
                // An exception from one deletion ends the loop, so later short files stay on disk.
                for (File item : shortFileList) {
                    LogUtil.i(TAG, "get to delete item:" + item.getName());
                    AppUtils.deleteFile(item);
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        if (l.size() != 0) {
            l.sort(new LocalData.NewestFirstComparator());
        }
        if (mListener != null) {
            // Called on the worker thread, like setFileStartNum and getStorageState.
            mListener.updateAllocatedSize(availableSpace);
        }
        LogUtil.i(TAG, "doInBackground end mListener:" + mListener);
        return l;
    }

    /**
     * fileStoragePath is the folder scanned, mCurStoragePath goes to TmpFileCleaner, and space
     * seeds the total.
     */
    public ScanFilesTask(String fileStoragePath, long space, String mCurStoragePath, ScanFilesListener listener) {
        mListener = listener;
        isExceptionExit = false;
        mScanEnd = false;
        mCurStorageLocal = fileStoragePath;
        mAvailableSpace = space;
        mCurLostStoragePath = mCurStoragePath;
        mScanEnd = true;
    }

    /* get scan state*/
    public boolean getScanState() {
        return mScanEnd;
    }

    /* set scan state*/
    public void setScanState(boolean s) {
        if (s != mScanEnd) {
            mScanEnd = s;
        }
    }

    @Override
    public void onCancelled() {
        // Reports failure however far the scan got; AsyncTask runs this on the main thread instead
        // of onPostExecute.
        LogUtil.e(TAG, "onCancelled function start mListener:" + mListener);
        if (mListener != null) {
            mListener.onScanFailure();
        }
    }

    @Override
    public void onPostExecute(LocalDataList l) {

        LogUtil.i(TAG, "onPostExecute l:" + l);
        if (mListener != null) {
            // Failure takes priority over the list; a null list without the flag produces no
            // callback.
            if (isExceptionExit) {
                isExceptionExit = false;
                mListener.onScanFailure();
            } else if (l != null) {
                mListener.onScanSuccess(l);
            }
        }
        mScanEnd = true;
        Log.d(TAG, "onPostExecute======mScanEnd===========" + mScanEnd);
    }

    public interface ScanFilesListener {
        boolean getStorageState();
        void onScanSuccess(LocalDataList l);

        void onScanFailure();

        void setFileStartNum(String fileName);

        void updateAllocatedSize(long allocatedSize);
    }
}
