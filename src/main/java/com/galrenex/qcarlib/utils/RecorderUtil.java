/*
 * Builds file paths for recorded streams and pictures under the storage root, keeps a SQLite table
 * "recorder" of recorded files, and deletes recorded files when free space runs low. getVideoPath
 * names a file under a "/temp" directory, runs checkSpaceAndDelete, and then records the file;
 * updateVideoPath later renames it out of "/temp" and updates that row. Every database access goes
 * through the single helper from getRsqliteHelper. The scan methods fill the static storageFiles
 * list from the storage root and copy it into the table, so the table can be rebuilt from files
 * already on disk.
 */
package com.galrenex.qcarlib.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMuxer;
import android.os.Build;
import android.support.annotation.Keep;
import android.widget.Toast;

import com.galrenex.qcarapi.recorder.QCarEncParam;
import com.galrenex.qcarapi.stream.QCarCamera;
import com.galrenex.qcarapi.util.QCarError;
import com.galrenex.qcarapi.util.QCarLog;
import com.galrenex.qcarlib.db.DatabaseManager;
import com.galrenex.qcarlib.db.RecorderSQLiteOpenHelper;

import app.text.StringUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@Keep
public class RecorderUtil {

    public static String TAG = RecorderUtil.class.getSimpleName();
    public static boolean DEBUG = true;



    /**
     * Values for videoPathType: 0 to 3 choose a file name prefix in getVideoPath and
     * getLockVideoPath, and 4 is the only value getPicturePath turns into a JPEG name.
     */
    public static final int MEDIA_VIDEO_TYPE_MERGE_STREAM = 1;// block/back merge video stream
    public static final int MEDIA_VIDEO_TYPE_SUB_STREAM = 2;
    public static final int MEDIA_VIDEO_TYPE_COLLISION_STREAM = 3;
    public static final int MEDIA_VIDEO_TYPE_PICTURE_JPEG = 4;
    public static final int MEDIA_VIDEO_TYPE_MIAN_STRAM = 0;


    public enum DataType {
        VIDEO_DATA_TYPE,
        AUDIO_DATA_TYPE,
    }

    /**
     * Picks a file extension for a stream. mTPyte 0 chooses by container format and mTPyte 1 by
     * codec MIME type; any other mTPyte, or a value matching no branch, returns ".mp4". For
     * example, on release "10" with mTPyte 0 and mediaFormat 5 the result is ".ts", and with
     * mTPyte 1 and "video/hevc" it is ".h265". curMineType must be non-null when mTPyte is 1.
     */
    public static String getSuffixName(String curMineType, int mTPyte, int mediaFormat) {
        String suffixName = ".mp4";
        // output format value that stands for TS on this Android release
        int androidVersion = 2;
        // Release strings are matched exactly, so a release outside "7", "9", "10" and "11" is
        // logged and keeps the value 2.
        switch (Build.VERSION.RELEASE) {
            case "9":
                androidVersion = 4;
                break;
            case "7":
                androidVersion = 2;
                break;
            case "10":
            case "11":
                androidVersion = 5;
                break;
            default:
                QCarLog.e(QCarLog.LOG_MODULE_RECORDER, TAG,
                        StringUtil.concatStrings("illegal android version:", Build.VERSION.RELEASE));
                break;
        }

        if (mTPyte == 0) {
            // MPEG-4 is tested first, so it wins if the release value ever equals it.
            if (mediaFormat == MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4) {
                suffixName = ".mp4";
            } else if (mediaFormat == (androidVersion)) {
                suffixName = ".ts";
            }
        } else if (mTPyte == 1) {
            if (curMineType.contains("avc")) {
                suffixName = ".h264";
            } else if (curMineType.contains("hevc")) {
                suffixName = ".h265";
            }
        }

        return suffixName;
    }

    /**
     * Shared helper, created on first use by getRsqliteHelper; the other methods read it through
     * that getter.
     */
    public static RecorderSQLiteOpenHelper rsqliteHelper = null;

    /**
     * Raw list whose elements are cast to File by the insert loops;
     * StorageUtil.getStorageFilesSort fills it from the storage root.
     */
    public static ArrayList storageFiles = new ArrayList();

    /**
     * Builds a new recording path of the form
     * <root>[/merge]/temp/<prefix>_<csiphy>[_<channel>]_<yyyyMMddHHmmss><suffix>. It returns
     * errorNo -1 when no storage root exists and -2 when the space check fails, and in both cases
     * path stays null. Only on success is the file inserted into the recorder table with the
     * current time in milliseconds and set as the path, so a file is recorded only after space for
     * it has been ensured.
     */
    public static PathUtil getVideoPath(Context context, int videoPathType, QCarEncParam.EncVideoParam param) {

        PathUtil pathUtil = new PathUtil(null, 0);

        String path = StorageUtil.getStoragePath(context, true);
        if (path == null) {
            pathUtil.setErrorNo(-1);
            return pathUtil;
        }

        switch (videoPathType) {
            case MEDIA_VIDEO_TYPE_MERGE_STREAM:
                path = StringUtil.concatStrings(path, "/merge");
                break;
            default:
                break;
        }


        // New recordings go into "/temp"; updateVideoPath later moves a file to the path
        // StorageUtil.removeTempInPath gives, once the file is finished.
        path = StringUtil.concatStrings(path, "/temp");
        File tempPath = new File(path);
        // A failed mkdirs is only logged, and the method still returns a path in that directory.
        if (!tempPath.exists()) { //如果文件夹不存在创建
            boolean ret = tempPath.mkdirs();
            QCarLog.i(QCarLog.LOG_MODULE_COLLISION, TAG, "create temp video path：" + tempPath + " ret = " + ret);
        }

        // Type 4 and unknown types keep this fallback name, which still passes through the space
        // check and the database insert.
        String videoFilePath = "/sdcard/DCIM/err.stream";
        StringBuilder sbTemp1 = null;
        switch (videoPathType) {
            case MEDIA_VIDEO_TYPE_MIAN_STRAM:
                sbTemp1 = StringUtil.startBuilder(path);
                sbTemp1.append("/main_");
                sbTemp1.append(param.getCsiphyNum());
                sbTemp1.append("_");
                sbTemp1.append(param.getChannel());
                sbTemp1.append("_");
                sbTemp1.append(stampToDate(System.currentTimeMillis()));
                sbTemp1.append(getSuffixName(param.getEncoderMineType(), 0, param.getStreamOutputFormat()));
                videoFilePath = sbTemp1.toString();
                break;
            // Sub streams pass mTPyte 1, so they get a raw codec extension (.h264/.h265) instead
            // of a container extension.
            case MEDIA_VIDEO_TYPE_SUB_STREAM:
                sbTemp1 = StringUtil.buildStrings(path, "/child_");
                sbTemp1.append(param.getCsiphyNum());
                sbTemp1.append("_");
                sbTemp1.append(param.getChannel());
                sbTemp1.append("_");
                sbTemp1.append(stampToDate(System.currentTimeMillis()));
                sbTemp1.append(getSuffixName(param.getEncoderMineType(), 1, param.getStreamOutputFormat()));
                videoFilePath = sbTemp1.toString();
                break;
            case MEDIA_VIDEO_TYPE_MERGE_STREAM:
                // Merge names leave out the channel, e.g. "<root>/merge/temp/merge_1_<stamp>.mp4"
                // for csiphy 1 with MPEG-4 output.
                sbTemp1 = StringUtil.buildStrings(path, "/merge_");
                sbTemp1.append(param.getCsiphyNum());
                sbTemp1.append("_");
                sbTemp1.append(stampToDate(System.currentTimeMillis()));
                sbTemp1.append(getSuffixName(param.getEncoderMineType(), 0, param.getStreamOutputFormat()));
                videoFilePath = sbTemp1.toString();
                break;
            case MEDIA_VIDEO_TYPE_COLLISION_STREAM:
                sbTemp1 = StringUtil.startBuilder(path);
                sbTemp1.append("/collision_");
                sbTemp1.append(param.getCsiphyNum());
                sbTemp1.append("_");
                sbTemp1.append(param.getChannel());
                sbTemp1.append("_");
                sbTemp1.append(stampToDate(System.currentTimeMillis()));
                sbTemp1.append(getSuffixName(param.getEncoderMineType(), 0, param.getStreamOutputFormat()));

                videoFilePath = sbTemp1.toString();
                break;
            case MEDIA_VIDEO_TYPE_PICTURE_JPEG:
                break;
            default:
                break;
        }
        QCarLog.i(QCarLog.LOG_MODULE_RECORDER, TAG, StringUtil.concatStrings(" getVideoPath path = ", videoFilePath));
        // The check runs on the directory the file goes into, so any freeing of space happens
        // before the caller starts writing.
        if (checkSpaceAndDelete(context, path, param.getCsiphyNum(), param.getChannel()) == false) {
            pathUtil.setErrorNo(-2);
            return pathUtil;
        }
        // Registers the file so that checkSpaceAndDelete can later take it through
        // queryFirstRecorderPathAndDelete.
        RecorderUtil.getRsqliteHelper(context).insertRecorder(videoFilePath, (new Date()).getTime());
        pathUtil.setPath(videoFilePath);
        return pathUtil;
    }

    /**
     * Builds a path under <root>/LockVideo[/merge] using the same naming rules as getVideoPath,
     * but with no "/temp" step and no database insert, so these files get no row in the recorder
     * table from this method. If the directory can't be created it shows a Toast and returns with
     * path null and errorNo still 0, so callers must check path as well as errorNo.
     */
    public static PathUtil getLockVideoPath(Context context, int videoPathType, QCarEncParam.EncVideoParam param) {
        PathUtil pathUtil = new PathUtil(null, 0);

        String path = StorageUtil.getStoragePath(context, true);
        if (path == null) {
            pathUtil.setErrorNo(-1);
            return pathUtil;
        }

        path = StringUtil.concatStrings(path, "/LockVideo");

        switch (videoPathType) {
            case MEDIA_VIDEO_TYPE_MERGE_STREAM:
                path = StringUtil.concatStrings(path, "/merge");
                break;
            default:
                break;
        }


        File file = new File(path);
        if (!file.exists()) {//如果文件夹不存在
            if (!file.mkdirs()) {
                Toast.makeText(context, "Failed to make directory", Toast.LENGTH_LONG).show();
                QCarLog.e(QCarLog.LOG_MODULE_RECORDER, TAG, "Failed to make directory");
                return pathUtil;
            }
        }

        String videoFilePath = "/sdcard/DCIM/err.stream";
        StringBuilder sbTemp1 = null;
        switch (videoPathType) {
            case MEDIA_VIDEO_TYPE_MIAN_STRAM:
                sbTemp1 = StringUtil.startBuilder(path);
                sbTemp1.append("/main_");
                sbTemp1.append(param.getCsiphyNum());
                sbTemp1.append("_");
                sbTemp1.append(param.getChannel());
                sbTemp1.append("_");
                sbTemp1.append(stampToDate(System.currentTimeMillis()));
                sbTemp1.append(getSuffixName(param.getEncoderMineType(), 0, param.getStreamOutputFormat()));
                videoFilePath = sbTemp1.toString();
                break;
            case MEDIA_VIDEO_TYPE_SUB_STREAM:
                sbTemp1 = StringUtil.buildStrings(path, "/child_");
                sbTemp1.append(param.getCsiphyNum());
                sbTemp1.append("_");
                sbTemp1.append(param.getChannel());
                sbTemp1.append("_");
                sbTemp1.append(stampToDate(System.currentTimeMillis()));
                sbTemp1.append(getSuffixName(param.getEncoderMineType(), 1, param.getStreamOutputFormat()));
                videoFilePath = sbTemp1.toString();
                break;
            case MEDIA_VIDEO_TYPE_MERGE_STREAM:
                sbTemp1 = StringUtil.buildStrings(path, "/merge_");
                sbTemp1.append(param.getCsiphyNum());
                sbTemp1.append("_");
                sbTemp1.append(stampToDate(System.currentTimeMillis()));
                sbTemp1.append(getSuffixName(param.getEncoderMineType(), 0, param.getStreamOutputFormat()));
                videoFilePath = sbTemp1.toString();
                break;
            case MEDIA_VIDEO_TYPE_COLLISION_STREAM:
                sbTemp1 = StringUtil.startBuilder(path);
                sbTemp1.append("/collision_");
                sbTemp1.append(param.getCsiphyNum());
                sbTemp1.append("_");
                sbTemp1.append(param.getChannel());
                sbTemp1.append("_");
                sbTemp1.append(stampToDate(System.currentTimeMillis()));
                sbTemp1.append(getSuffixName(param.getEncoderMineType(), 0, param.getStreamOutputFormat()));
                videoFilePath = sbTemp1.toString();
                break;
            case MEDIA_VIDEO_TYPE_PICTURE_JPEG:
                break;
            default:
                break;
        }
        QCarLog.i(QCarLog.LOG_MODULE_RECORDER, TAG, StringUtil.concatStrings(" getLockVideoPath path = ", videoFilePath));
        // Free space is measured on the LockVideo directory; the records that get deleted still
        // come from the recorder table.
        if (checkSpaceAndDelete(context, path, param.getCsiphyNum(), param.getChannel()) == false) {
            pathUtil.setErrorNo(-2);
            return pathUtil;
        }
        pathUtil.setPath(videoFilePath);
        return pathUtil;
    }

    /**
     * Returns <root>/Pic/pic_<type>_<other>_<stamp>.jpeg, or null when no storage root exists.
     * There is no space check and no database row for pictures.
     */
    public static String getPicturePath(Context context, int PICTURE_PATH_TYPE, int type, int other) {
        String filepath = StorageUtil.getStoragePath(context, true);
        if (filepath == null) {
            QCarLog.w(QCarLog.LOG_MODULE_TAK_PIC, TAG, " getPicturePath: sd/usb is out could not got storage root path");
            return null;
        }

        filepath = StringUtil.concatStrings(filepath, "/Pic");
        File tempPath = new File(filepath);
        if (!tempPath.exists()) { //如果文件夹不存在创建
            // mkdir creates one level only and its result is ignored, so the returned path may
            // point into a directory that does not exist.
            tempPath.mkdir();
            QCarLog.i(QCarLog.LOG_MODULE_TAK_PIC, TAG, "创建文件夹路径为：" + tempPath);
        }
        String temp1 = "/sdcard/DCIM/err.stream";
        // Any other PICTURE_PATH_TYPE returns the fallback path.
        if (PICTURE_PATH_TYPE == MEDIA_VIDEO_TYPE_PICTURE_JPEG) {

            temp1 = filepath + "/pic_" + type + "_" + other + "_" + stampToDate(System.currentTimeMillis()) + ".jpeg";
        }
        QCarLog.i(QCarLog.LOG_MODULE_TAK_PIC, TAG, StringUtil.concatStrings(" getPicturePath path = ", temp1));
        return temp1;
    }

    /**
     * Formats in the default time zone to second resolution, so two names with the same prefix and
     * ids made within one second are identical. A new SimpleDateFormat is created on each call
     * because instances of that class are not thread-safe and must not be shared across threads.
     */
    public static String stampToDate(long millis) {// yyyyMMddHHmmss
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(millis);
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * Moves a finished recording out of its "/temp" directory. Returns 0 when the path contains no
     * temp part (nothing is done) or when the rename succeeds, and -1 after three failed tries.
     */
    public static int updateVideoPath(Context context, String pathName) {
        String fileName = StorageUtil.removeTempInPath(pathName);
        if (fileName.equals(pathName)) return 0;

        File dirFile = new File(pathName);
        // Each failed rename is followed by a 10 ms sleep, so a path that can never be renamed
        // costs about 30 ms before -1 is returned. An interrupt is printed, and the loop
        // continues.
        for (int i = 0; i < 3; i++) {
            if (dirFile.renameTo(new File(fileName))) {
                // The row is updated only after the rename succeeds, so the table never points at
                // a path that was not created.
                RecorderUtil.getRsqliteHelper(context).updateRecorderPath(pathName, fileName);
                return 0;
            } else {
                QCarLog.e(QCarLog.LOG_MODULE_RECORDER, TAG, "Rename file failed! old path = " + pathName + " update path = " + fileName);
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return -1;
    }


    /**
     * Frees space using two thresholds. Deletion starts only when free space drops below
     * getCapacityLeftInSdcard, and then continues until free space reaches that value plus
     * getCapacityRemoveLimit. For example, with thresholds 500 and 200, free 450 deletes records
     * until free is at least 700, while free 600 does nothing. Returns false when there is nothing
     * left to delete or the capacity query throws, reporting each case through the camera error
     * callback when one is set.
     */
    public static boolean checkSpaceAndDelete(Context context, String path, int id, int channel) {
        try {
            if (StorageUtil.getDiskCapacity(path).getFree() < StorageUtil.getCapacityLeftInSdcard()) {
                // Capacity is read again on each pass, so the loop ends as soon as the deletions
                // have freed enough space.
                while (StorageUtil.getDiskCapacity(path).getFree() < StorageUtil.getCapacityLeftInSdcard() + StorageUtil.getCapacityRemoveLimit()) {
                    String deletePath = RecorderUtil.getRsqliteHelper(context).queryFirstRecorderPathAndDelete();
                    // null means the table has no record left to take, so recording cannot start.
                    // The stream's id and channel go into the error callback.
                    if (deletePath == null) {
                        QCarLog.e(QCarLog.LOG_MODULE_RECORDER, TAG, " 内存卡满，录像不能启动");
                        if (QCarCamera.getOnErrorCB() != null) {
                            QCarCamera.getOnErrorCB().onError(QCarError.QCAR_ERROR_TYPE_AIS_ACTIVITY, QCarError.QCAR_ERROR_CODE_SPACELIMIT, QCarError.getErrTextByCode(QCarError.QCAR_ERROR_CODE_SPACELIMIT).getBytes(), id, channel);
                        }
                        return false;
                    } else {
                        QCarLog.i(QCarLog.LOG_MODULE_RECORDER, TAG, " delete path = " + deletePath + " left capacity = " + StorageUtil.getDiskCapacity(path).getFree());
                    }
                }
            }
        } catch (IllegalArgumentException | NullPointerException e) {
            e.printStackTrace();
            if (QCarCamera.getOnErrorCB() != null) {
                QCarCamera.getOnErrorCB().onError(QCarError.QCAR_ERROR_TYPE_AIS_ACTIVITY, QCarError.QCAR_ERROR_CODE_RECODER_PATH_INVALID, QCarError.getErrTextByCode(QCarError.QCAR_ERROR_CODE_RECODER_PATH_INVALID).getBytes(), -1, -1);
            }
            return false;
        }
        return true;
    }



    /**
     * Lazy singleton for the "recorder" database, synchronized so that concurrent first calls
     * build only one helper. The helper keeps the Context from the first call, and later Contexts
     * are ignored.
     */
    public static synchronized RecorderSQLiteOpenHelper getRsqliteHelper(Context context) {
        if (rsqliteHelper == null) {
            rsqliteHelper = new RecorderSQLiteOpenHelper(context, "recorder");
        }
        return rsqliteHelper;
    }

    //扫描目录并更新数据库
    public static void scanDirectoryAndInsert(Context context) {
        // Copies whatever storageFiles currently holds into the table, one row per file with its
        // absolute path and lastModified time. Those times are epoch milliseconds, the same unit
        // getVideoPath stores, so scanned rows and new rows are comparable. It does not scan on
        // its own, so scanDirectoryAndInsertRealize must have filled storageFiles first.
        RecorderSQLiteOpenHelper rsqliteHelper = getRsqliteHelper(context);
        // The scan flag is set on the helper before the rows are written.
        rsqliteHelper.setScanDirectory(true);
        SQLiteDatabase database = DatabaseManager.getInstance(rsqliteHelper).openDatabase();
        for (Object fileobj : storageFiles) {
            File file=(File)fileobj;
            ContentValues values = new ContentValues();
            values.put("recorderPath", file.getAbsolutePath());
            values.put("insertTime", file.lastModified());
            database.insert("recorder", null, values);
        }
        DatabaseManager.getInstance(rsqliteHelper).closeDatabase();
    }

    //扫描目录并缓存
    public static void scanDirectoryAndInsertRealize(Context context) {
        // Fills storageFiles from the storage root without clearing it first. If no storage is
        // present it returns and leaves the list as it was.
        String filepath = StorageUtil.getStoragePath(context, true);

        if (filepath == null) {
            QCarLog.i(QCarLog.LOG_MODULE_RECORDER, TAG, " scanDirectoryAndInsertRealize sd/usb is out, could not got storage path");
            return;
        }

        StorageUtil.getStorageFilesSort(filepath, storageFiles);
    }

    /**
     * Rebuilds the table from disk: it empties the table, clears and refills storageFiles, then
     * inserts one row per file.
     */
    public static void forceUpdateScanDirectory(Context context) {
        RecorderSQLiteOpenHelper rsqliteHelper = getRsqliteHelper(context);
        // The table is emptied before the storage check, so if no storage is present the method
        // leaves an empty table.
        rsqliteHelper.truncateTable("recorder");
        String filepath = StorageUtil.getStoragePath(context, true);

        if (filepath == null) {
            QCarLog.i(QCarLog.LOG_MODULE_RECORDER, TAG, " forceUpdateScanDirectory sd/usb is out, could not got storage path");
            return;
        }

        // The list is cleared here, unlike in scanDirectoryAndInsertRealize, so old entries cannot
        // be inserted again after the table was emptied.
        storageFiles.clear();
        StorageUtil.getStorageFilesSort(filepath, storageFiles);

        SQLiteDatabase database = DatabaseManager.getInstance(rsqliteHelper).openDatabase();
        for (Object fileobj : storageFiles) {
            File file = (File) fileobj;
            ContentValues values = new ContentValues();
            values.put("recorderPath", file.getAbsolutePath());
            values.put("insertTime", file.lastModified());
            database.insert("recorder", null, values);
        }
        DatabaseManager.getInstance(rsqliteHelper).closeDatabase();
    }

}
