/*
 * Builds MediaStore ContentValues for each new recording file and keeps the current and previous
 * ones. createVideoName copies the current values into the previous slot, tags that previous file
 * with an _impact suffix when ShockRecordStation reports a shock, then generates fresh values
 * whose name joins a seven-digit counter, a date string and the three-minute suffix, placed in the
 * current storage directory. setFileStartNum can seed the counter from an existing file name so
 * numbering continues from it.
 */
package com.velsatra.recorder.media.base;

import app.text.StringUtil;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.velsatra.recorder.constant.MsgConstant;
import com.velsatra.recorder.constant.RecorderSDKConstant;
import com.velsatra.recorder.storage.manager.StorageStateManager;
import com.velsatra.support.DateFormatHelper;

import java.io.File;

public class RecordNameCreater {
    public final static String TAG = "RecordNameCreater";

    /**
     * Leading character of every generated name; setFileStartNum accepts only names that start
     * with it.
     */
    public final char HEAD_PREFIX = 'N';
    /**
     * Holds the last number used; createFileName increments before formatting, so after seeding
     * with 41 the next name uses 42.
     */
    public int fileStartNum = 0;

    /**
     * mPreVideoValues holds a copy of the file named before the current one, and it is the one
     * tagged as an impact file.
     */
    public ContentValues mPreVideoValues;
    public ContentValues mCurVideoValues;
    public StorageStateManager mStorageStateManager = null;

    public RecordNameCreater(Context context) {
        mStorageStateManager = StorageStateManager.getInstance();
    }

    private String convertOutputFormatToFileExt(int outputFileFormat) {
        return RecorderSDKConstant.MEDIA_TYPE.getFileExtension(outputFileFormat);
    }

    private String convertOutputFormatToMimeType(int outputFileFormat) {
        if (outputFileFormat == MediaRecorder.OutputFormat.MPEG_4) {
            return "video/mp4";
        } else if (outputFileFormat == MediaRecorder.OutputFormat.MPEG_2_TS) {
            return "video/mp2ts";
        }
        return "video/3gpp";
    }

    private String createFileName(long dateTaken) {

        String result = DateFormatHelper.getDateForTimes(dateTaken, DateFormatHelper.DateFormat.DATA_16);

        // At Integer.MAX_VALUE the counter resets to 0 and that name uses 0, instead of
        // overflowing to a negative number.
        if (fileStartNum >= Integer.MAX_VALUE) {
            fileStartNum = 0;
        } else {
            fileStartNum++;
        }

        // Zero-padded to seven digits, e.g. 42 becomes 0000042; numbers above 9999999 grow wider.
        String sNum = String.format("%07d", fileStartNum);

        // Gives a name such as N0000042_ followed by the DATA_16 date text and _3min.
        result = HEAD_PREFIX + sNum + "_" + result + MsgConstant.SUBFIX_3_MIN;
        return result;
    }

    private ContentValues generateVideoFilename(int outputFileFormat) {

        // DATE_TAKEN and DATE_MODIFIED come from wall-clock time, as does the
        // title.
        long dateTaken = System.currentTimeMillis();

        // The title reads the clock a second time, so its date can differ slightly from dateTaken.
        String title = createFileName(System.currentTimeMillis());
        String filename = StringUtil.startBuilder(title)
                .append(convertOutputFormatToFileExt(outputFileFormat))
                .toString();
        String mime = convertOutputFormatToMimeType(outputFileFormat);

        // Creates the current storage directory before a path inside it is handed out.
        File file = new File(mStorageStateManager.getCurStorageLocal());
        if (false == file.exists()) {
            file.mkdirs();
        }

        String path = mStorageStateManager.getCurStorageLocal() + "/" + filename;

        Log.d(TAG, StringUtil.startBuilder("mStorageStateManager = ").append(mStorageStateManager).append(" path = ").append(path).toString());

        ContentValues values = new ContentValues(9);
        values.put(MediaStore.Video.Media.TITLE, title);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, filename);
        values.put(MediaStore.Video.Media.DATE_TAKEN, dateTaken);
        // DATE_TAKEN is stored in milliseconds and DATE_MODIFIED in seconds, hence the division by
        // 1000.
        values.put(MediaStore.Video.Media.DATE_MODIFIED, dateTaken / 1000);
        values.put(MediaStore.Video.Media.MIME_TYPE, mime);
        values.put(MediaStore.Video.Media.DATA, path);
        // Built from the static width and height, e.g. 1280 and 720 give 1280x720.
        values.put(MediaStore.Video.Media.RESOLUTION, Integer.toString(RecorderSDKConstant.width) + "x" + Integer.toString(RecorderSDKConstant.height));
        values.put(MediaStore.Video.Media.WIDTH, RecorderSDKConstant.width);
        values.put(MediaStore.Video.Media.HEIGHT, RecorderSDKConstant.height);
        Log.d(TAG, "generate VideoFilename file=" + path);
        return values;
    }

    public void createImpactVideoFlag(ContentValues values) {

        if (values != null) {

            String path = values.getAsString(MediaStore.Video.Media.DATA);

            if (!TextUtils.isEmpty(path)) {

                // The suffix goes before the last dot, e.g. .../N0000042_x_3min.mp4 becomes
                // .../N0000042_x_3min_impact.mp4.
                int index = path.lastIndexOf(".");

                // A path that already contains _impact is left unchanged, so repeat calls never
                // add the suffix twice.
                if (!path.contains("_impact")) {

                    String temp = "_impact";
                    path = path.substring(0, index) + temp + path.substring(index);

                    values.put(MediaStore.Video.Media.DATA, path);

                    // The title has no extension, so the suffix goes at its end; the display name,
                    // like the path, gets it before the extension.
                    String title = values.getAsString(MediaStore.Video.Media.TITLE) + temp;

                    values.put(MediaStore.Video.Media.TITLE, title);

                    String displayName = values.getAsString(MediaStore.Video.Media.DISPLAY_NAME);

                    int index2 = displayName.lastIndexOf(".");

                    displayName = displayName.substring(0, index2) + temp + displayName.substring(index2);

                    values.put(MediaStore.Video.Media.DISPLAY_NAME, displayName);
                }
            }
        }
    }

    public ContentValues createVideoName(int outputFileFormat) {

        if (mCurVideoValues != null) {
            // Copying keeps later edits to the current values from changing the previous snapshot;
            // on the first call there is no previous file and tagging skips the null.
            mPreVideoValues = new ContentValues(mCurVideoValues);
        }

        // Any shock type other than None tags the previous file; the setter is then given the
        // value it already holds, so the shock type stays unchanged here.
        if (ShockRecordStation.getInstance().isSnockRecord() != ShockRecordStation.ShckType_e.None.getShockTypeId()) {
            createImpactVideoFlag(mPreVideoValues);
            ShockRecordStation.getInstance().setSnockRecord(ShockRecordStation.getInstance().isSnockRecord());
        }

        mCurVideoValues = generateVideoFilename(outputFileFormat);
        StringUtil.logConcatInt("create VideoName outputFileFormat:", outputFileFormat, TAG);
        return mCurVideoValues;
    }

    public boolean isDigit(String s) {
        // Requires one or more digits and nothing else, plus a string comparison against the text
        // of Integer.MAX_VALUE, before parseInt is attempted.
        return s.matches("[0-9]{1,}") && s.compareTo(Integer.MAX_VALUE + "") <= 0;
    }

    public boolean isRecordingFile(String filepath) {
        // Compares against the DATA path of the file currently being named; returns false before
        // any name exists or when the argument is null.
        if (mCurVideoValues == null || filepath == null)
            return false;
        String cur_filepath = mCurVideoValues.getAsString(MediaStore.Video.Media.DATA);
        return cur_filepath.equals(filepath);
    }

    public void setFileStartNum(String srcDirEndName) {
        if (srcDirEndName == null) {
            return;
        }
        // Takes the digits between the leading N and the first underscore, e.g. N0000042_x seeds
        // 42, so the next generated file is numbered 43.
        int index = srcDirEndName.indexOf("_");
        char fc = srcDirEndName.charAt(0);
        if (index < 0 || fc != HEAD_PREFIX) {
            return;
        }
        String sNum = srcDirEndName.substring(1, index);
        if (isDigit(sNum)) {
            fileStartNum = Integer.parseInt(sNum);
        }
    }

}
