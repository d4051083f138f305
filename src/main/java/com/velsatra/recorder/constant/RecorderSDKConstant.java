/*
 * Recorder-wide enums and helpers: recording quality, storage device types and switch results with
 * numeric ids, output-format to file-extension mapping, and mutable static width and height that
 * RecordNameCreater writes into the media values of each new recording.
 */
package com.velsatra.recorder.constant;

import android.media.MediaRecorder;

public class RecorderSDKConstant {

    static {
        int[][] fileSizes = {{1280, 720}, {2560, 720}, {5120, 1440}};
    }

    public enum RecordQuality {
        FullHigh,
        HalfHigh,
        HalfLow
    }

    /**
     * Each constant carries the id passed to its constructor, and getStorageTypeid returns it.
     */
    public enum StorageDeviceType_e {
        Storage_local(0),
        Storage_inner(1),
        Storage_external(2),
        Storage_sd(3),
        Storage_dis(4),
        Storage_Beat_Every_Second(5),
        ;

        public int mTypeid = 0;

        StorageDeviceType_e(int type) {
            mTypeid = type;
        }

        public int getStorageTypeid() {
            return mTypeid;
        }
    }

    public enum RecordSwitchResult{
        SWITCH_RESULT_Success(1),
        SWITCH_RESULT_UNMOUNR(2);

        public int mId = 0;

        RecordSwitchResult(int id) {
            mId = id;
        }

        public int getResultId() {
            return mId;
        }
    }

    public static final class MEDIA_TYPE {
        /**
         * 返回录像文件拓展名
         */
        public static String getFileExtension(int format) {
            // Any format other than MPEG_2_TS or MPEG_4, including THREE_GPP or an unknown value,
            // falls back to .3gp.
            if (format == MediaRecorder.OutputFormat.MPEG_2_TS) {
                return ".ts";
            } else if (format == MediaRecorder.OutputFormat.MPEG_4) {
                return ".mp4";
            } else {
                return ".3gp";
            }
        }
    }

    public enum RecordDevice{
        USB, USB1, USB2, SDCARD
    }

    /**
     * Static and mutable; RecordNameCreater reads both for the RESOLUTION, WIDTH and HEIGHT
     * columns, so they should be set before a name is generated.
     */
    public static int width = 0;
    public static int height = 0;

    public enum Status_e {
        Enable_Closed,
        Enable_Open,
        Enable_Second_Beat;
    }
}
