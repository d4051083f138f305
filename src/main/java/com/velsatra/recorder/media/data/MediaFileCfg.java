/*
 * Holds the display state of one recorded media file for a list: its path, content URI, lock,
 * selection, export and playback flags, size in mebibytes, and formatted date, time and duration
 * strings. Most fields are public and also reached through getters and setters.
 * setMediaCfgDataFromLocalData fills them from a LocalMediaData record. It takes the date and time
 * from the title when the title matches a naming pattern, and from the record's stored timestamps
 * otherwise.
 */
package com.velsatra.recorder.media.data;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.velsatra.support.DateFormatHelper;
import com.velsatra.support.LogUtil;

/**
 * 文件内容配置
 */
public class MediaFileCfg {
    public final String TAG = MediaFileCfg.class.getName();
    /**
     * Equals 2^20 (1048576), so dividing a byte count by it gives mebibytes; for example 5242880
     * bytes becomes 5.0.
     */
    public static float DIVIDEND = (float) (1 << 20);
    public static final boolean USE_THUMB = false;

    public String fileName = ""; /** 文件路径 */
    public int    id; /* 文件序号 */
    public Uri keyUri; /** 文件key */
    public Bitmap thumbNail = null; /** 视频缩略图 */
    public boolean bLock;/** 是否加锁 */
    public float fileSize = 0.0F;/** 文件大小 */
    public String strDuration; /* 时间长度 */
    public String strTime; /* 时间 */
    public String strDate; /* 日期 */
    public boolean bSelected;/** 是否选中 */
    public boolean bExport = false; /* Edit模式下是否选中 */
    public boolean bPlayStatus = false; /**数据是否正在播放 */

    public MediaFileCfg(){
        bExport = false;
        bPlayStatus = false;
        fileSize = 0;
    }

    /**
     * Sets only the id; every other field keeps its declared default.
     */
    public MediaFileCfg(int id) {
        this.id = id;
    }

    /**
     * Flips the edit-mode export mark, so two calls restore the original value.
     */
    public void changeExportFlag(){
        bExport = !bExport;
    }

    public String getFileName() {
        return fileName;
    }

    public float getFileSize() {
        return fileSize;
    }

    public int getId() {
        return id;
    }

    public Uri getKeyid() {
        return keyUri;
    }

    public String getStrDate() {
        return strDate;
    }

    public String getStrDuration() {
        return strDuration;
    }

    public String getStrTime() {
        return strTime;
    }

    public Bitmap getThumbNail() {
        return thumbNail;
    }

    public boolean isPlayStatus() {
        return bPlayStatus;
    }

    public boolean isbExport() {
        return bExport;
    }

    public boolean isbLock() {
        return bLock;
    }

    public boolean isbSelected() {
        return bSelected;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(float fileSize) {
        this.fileSize = fileSize;
    }

    public void setKeyUri(Uri keyid) {
        this.keyUri = keyid;
    }

    /******************* 解析数据，获取数据对象 **************************/
    private static final String CONST_TITLE_PATTERN = "^N\\d*_\\d{8}_\\d{6}_\\d{1}.*" ; /** key */
    /**
     * The title pattern needs a leading N, optional digits, then underscore-separated groups of
     * exactly 8, 6 and 1 digits. The separator splits off that prefix.
     */
    private static final String CONST_TIME_SEPARATOR = "_" ; /** 正则表达式时间分割点 */

    /** 根据数据内容，获取显示对象 */
    public void setMediaCfgDataFromLocalData(LocalMediaData fileInfo){
        // A null record is only logged, and every field keeps its previous value.
        if(null == fileInfo){
            LogUtil.e(TAG, "setMediaCfgDataFromLocalData function error because params is null");
            return;
        }
        try{
            String strTime;
            String strTitle = fileInfo.getTitle();
            // Example: "N12_11112222_333444_0x" matches. The first underscore is at index 3, so
            // str is "11112222_333444_0x". Characters 0 to 7 give "11112222" and characters 9 to
            // 14 give "333444", so the helpers receive "11112222333444". The pattern guarantees
            // these substring bounds exist.
            if(strTitle.matches(CONST_TITLE_PATTERN)){
                // The first underscore is searched for because the digits after N vary in length.
                int iIndex = strTitle.indexOf(CONST_TIME_SEPARATOR);
                String str = strTitle.substring(iIndex + 1, strTitle.length());
                String strCreatTime = str.substring(0, 8);
                String str2 = str.substring(9, 15);
                setStrDate(DateFormatHelper.stringToDateStr(strCreatTime + str2));
                strTime = DateFormatHelper.stringToTimeStr(strCreatTime + str2);
            }else {
                // Titles that don't match use the modified time for the date and the taken time
                // for the time field.
                setStrDate(DateFormatHelper.getDateForTimes(fileInfo.getDateModified()));
                strTime = DateFormatHelper.stringForTime(fileInfo.getDateTaken());
            }

            setStrTime(strTime);
            // Converts the byte count to mebibytes using DIVIDEND.
            float fSize = Float.valueOf(fileInfo.getSizeInBytes()) / DIVIDEND;
            // The duration is multiplied by 1000 in long arithmetic before formatting, so large
            // values don't overflow an int.
            setStrDuration(DateFormatHelper.getDuration(fileInfo.getVideoDuration() * 1000L));
            // The lock flag is derived from the file path, not stored separately.
            setbLock(LocalMediaData.isImpactVideo(fileInfo.getPath()));/* 加锁文件 */
            setbExport(false);
            setFileSize(fSize);
            setFileName(fileInfo.getPath());
            setKeyUri(fileInfo.getContentUri());
        }
        catch (Exception e){
            // Any exception, such as a null title failing at matches, is logged here. Setters that
            // already ran keep their new values, and the later fields stay unchanged.
            e.printStackTrace();
            Log.e(TAG, "setMediaCfgDataFromLocalData function error in transfer params");
        }
    }

    public void setPlayStatus(boolean bPlayStatus) {
        this.bPlayStatus = bPlayStatus;
    }

    /**
     * Writes the same id field that the int constructor sets.
     */
    public void setPositionId(int id) {
        this.id = id;
    }

    public void setStrDate(String strDate) {
        this.strDate = strDate;
    }

    public void setStrDuration(String strDuration) {
        this.strDuration = strDuration;
    }

    public void setStrTime(String strTime) {
        this.strTime = strTime;
    }

    public void setThumbNail(Bitmap thumbNail) {
        this.thumbNail = thumbNail;
    }

    public void setbExport(boolean bExport) {
        this.bExport = bExport;
    }

    public void setbLock(boolean bLock) {
        this.bLock = bLock;
    }

    public void setbSelected(boolean bSelected) {
        this.bSelected = bSelected;
    }

    @Override
    public String toString() {
	    StringBuilder sb = new StringBuilder("MediaFileCfg: ");
	    // Builds a one-line dump of every field for logging; the thumbnail is left out.
	    return sb.append("id=").append(id)
                .append(" ,keyUri=").append(keyUri)
                .append(",bLock=").append(bLock)
                .append(" ,bSelected:").append(bSelected)
                .append(",bExport=").append(bExport)
                .append(",bPlayStatus:").append(bPlayStatus)
                .append(",strDate=").append(strDate)
                .append(" ,strTime=").append(strTime)
                .append(" ,strDuration=").append(strDuration)
                .append(" ,fileSize=").append(fileSize)
                .append(" ,fileName=").append(fileName)
                .toString();
    }
}
