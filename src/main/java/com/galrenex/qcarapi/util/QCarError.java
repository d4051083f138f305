/*
 * Holds the error-type and error-code numbers the recorder reports, the callback interface through
 * which they are delivered, and getErrTextByCode, which maps a code to a Chinese or English
 * message. The Keep annotations stop code shrinking from removing or renaming these members, so
 * callers can still reach them by name.
 */
package com.galrenex.qcarapi.util;

import android.support.annotation.Keep;

@Keep
public class QCarError {
    /**
     * Types and codes are separate numbering spaces: a type of -1 and a code of -1 mean different
     * things, so each is read from its own onError argument.
     */
    public static int QCAR_ERROR_TYPE_AIS_ACTIVITY = -0x0001;
    public static int QCAR_ERROR_TYPE_AIS_SERVER = -0x0002;

    //定义系统指定的操作错误码
    public static int QCAR_ERROR_CODE_SPACELIMIT = -0x0001;//空间不足（但未满），默认预留2G
    public static int QCAR_ERROR_CODE_SDCARD_CREATE_FILE_FAILED = -0x0002;//SD卡创建文件失败
    public static int QCAR_ERROR_CODE_RECODER_PATH_INVALID = -0x0003; //录像存储路径无效
    public static int QCAR_ERROR_CODE_SDCARD_OUT_IN_RECODER = -0x0004;//录像过程中，SD卡被拔出
    public static int QCAR_ERROR_CODE_TAKE_PIC_FAILED = -0x0005;//拍照失败
    public static int QCAR_ERROR_CODE_SDCARD_WRITE_VIDEO_LOST = -0x0006;//SD卡写卡速度慢，存在丢帧
    public static int QCAR_ERROR_CODE_RECORDER_STOP_MUXER_FAILED = -0x0007;//停止复用器失败，该录像文件异常
    public static int QCAR_ERROR_CODE_STORAGE_DEVICE_NOT_FOUND = -0x0008;//没有找到有效的存储设备，如SDCARD
    /**
     * The value is -16 (hex 0x10), not -9.
     */
    public static int QCAR_ERROR_CODE_CAMERA_REMOVED = -0x0010; // 摄像头被移除

    //错误回调接口
    @Keep
    public interface OnErrorCB{
        void onError(int iType,int iErrorCode,byte[] bytError,int error_size, int len);
    }
    @Keep
    public static String getErrTextByCode(int code){
        String errStr = "Error Unknow";
        // Case labels repeat the literal values because the constants above are not final and so
        // cannot be case labels. Any code not listed falls back to "Error Unknow".
        switch (code){
            case -0x0001:
                errStr = "SD卡存储空间低于设置阈值，如果没有设置，默认为2GB";
                break;
            case -0x0002:
                errStr = "创建混合器失败，SD卡异常";
                break;
            case -0x0003:
                errStr = "无效的录像存储路径";
                break;
            case -0x0004:
                errStr = "录像中，SD卡被拔出";
                break;
            case -0x0005:
                errStr = "拍照失败";
                break;
            case -0x0006:
                errStr = "写卡速度慢，存在丢帧";
                break;
            case -0x0007:
                errStr = "停止混合器失败，该录制文件异常";
                break;
            case -0x0008:
                errStr = "没有找打有效的移动存储设备";
                break;
            case -0x0010:
                errStr = "Camera Unplug";
                break;
        }
        return errStr;
    }
}
