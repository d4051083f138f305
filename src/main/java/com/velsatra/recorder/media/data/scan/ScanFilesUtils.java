/*
 * Estimates a recording's duration in milliseconds by reading the file's bytes directly.
 * getMediaFileTimeLength picks a method by name ending. For TS it compares a timestamp read at a
 * fixed head offset with the last one found by scanning backward from the end. For MP4 it walks
 * top-level boxes to moov and reads a value from its mvhd child. When parsing throws, finds
 * nothing, or gives a rejected result, both fall back to file size divided by a per-type constant
 * from getPageFileSize. TS offsets depend on the platform type reported by SystemUtils.
 */
package com.velsatra.recorder.media.data.scan;

import android.text.TextUtils;

import com.velsatra.support.FilesHelper;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.util.Arrays;

public class ScanFilesUtils {
    public static final String TAG = "ScanFilesUtils";

    //媒体文件类型
    public static enum MEDIA_FILE_TYPE {
        e_ts,
        e_mp4;
    }

    public static final byte tsPtsPkgHead[] = {0x47, 0x41, (byte) 0xe1};
    /**
     * The values are cast through byte so they compare equal to the signed bytes held in the read
     * buffer.
     */
    public static final int tsPtsHead[] = {(byte) 0x84, (byte) 0x80, 0x05};
    public static final int tsPtsLen = 5;
    /**
     * Each backward window is 128 KiB, and MAX_LOOP caps the search at 50 windows, about 6.5 MB
     * from the end.
     */
    public static final int tsReadBufferLen = 131072;
    public static final int Mp4BoxTypeSize = 4;
    public static final int Mp4ReadBufferSize = 4;
    public static final int MAX_LOOP = 50;


    /**
     * The value is the divisor in the size estimate ms = ceil(1000 * length / divisor). For
     * example, an 8,985,600-byte .mp4 gives 10000 ms; any name not ending in mp4 uses the other
     * constant.
     */
    public static float getPageFileSize(String videoName) {
        if (!TextUtils.isEmpty(videoName) && videoName.endsWith("mp4")) {
            return 898560.0F;
        }
        return 896056.8F;
    }

    public static float getPageFileSize(MEDIA_FILE_TYPE t) {
        if (MEDIA_FILE_TYPE.e_mp4.equals(t)) {
            return 898560.0F;
        }
        return 896056.8F;
    }

    /**
     * The choice depends on the ordinal of the platform enum, so reordering that enum changes the
     * result; the value is the distance from a match to the timestamp bytes.
     */
    public static int getPtsOffset(){
        switch (SystemUtils.getPlatformType().ordinal()) {
            case 2:
            case 11:
            case 16:
                return 21;
            default:{
                return 13;
            }
        }
    }

    /**
     * Added to getPtsOffset to place the first timestamp: 376 + 21 = 397, or 564 + 13 = 577.
     */
    public static int getTsFirstPtsOffset(){
        switch (SystemUtils.getPlatformType().ordinal()) {
            case 2:
            case 11:
            case 16:
                return 376;
            default:{
                return 564;
            }
        }
    }

    /**
     * Returns true only if the three bytes at curLoc match tsPtsPkgHead and the three ending just
     * before curLoc + offSetLoc match tsPtsHead. It reads up to index curLoc + offSetLoc - 1,
     * which must lie inside buffer.
     */
    public static boolean checkPtsKeys(byte[] buffer, int curLoc, int offSetLoc) {
        boolean rst = true;
        for (int i = 0; i < 3; i++) {
            if (buffer[curLoc + i] != tsPtsPkgHead[i]) {
                rst = false;
            }
        }
        if (rst) {
            for (int j = 0; j < 3; j++) {
                if (tsPtsHead[j] != buffer[curLoc + offSetLoc - 3 + j]) {
                    rst = false;
                }
            }
        }
        return rst;
    }

    /**
     * Combines four bytes big-endian; for example 00 00 01 00 gives 256. Used for box sizes and
     * the mvhd value.
     */
    public static long bytesToLongBig(byte[] bytes, int start) {
        return (bytes[start + 0] << 24) & 0xFF000000 |
                (bytes[start + 1] << 16) & 0xFF0000 |
                (bytes[start + 2] << 8) & 0xFF00 |
                (bytes[start + 3]) & 0xFF;
    }

    /**
     * A negative v is read as unsigned, v + 2^64, so -1 gives 18446744073709551615.
     */
    public static final BigDecimal readUnsignedLong(long v){
        if(v >= 0){
            return new BigDecimal(v);
        }else{
            return BigDecimal.valueOf(v & 0x7fffffffffffffffl).add(BigDecimal.valueOf(Long.MAX_VALUE)).add(BigDecimal.valueOf(1));
        }
    }

    /**
     * Uses int arithmetic before widening, and the trailing >> 1 applies only to the last byte
     * because shifts bind tighter than |. Negative results become 0.
     */
    public static long getTsPts(byte[] buffer, int pos) {
        long pts = (long) (((buffer[pos + 0] & 0x06) << 29) |
                ((buffer[pos + 1] & 0xFF) << 22) |
                ((buffer[pos + 2] & 0xFE) << 14) |
                ((buffer[pos + 3] & 0xFF) << 7) |
                (buffer[pos + 4] & 0xFF) >> 1);
        if (pts < 0) {
            pts = 0;
        }
        return pts;
    }

    /**
     * 获取 Ts 格式视频文件的时长（ms）
     */
    public static long TsTimeLengthGet(File file) {
        byte[] fileByte = new byte[tsReadBufferLen];
        long fileSize = file.length();
        byte[] fileHead1 = new byte[1024];
        int ptsOffset = getPtsOffset();
        long firstPtsOffset = getTsFirstPtsOffset();
        long offset = ptsOffset + firstPtsOffset;
        float pageFileSize = getPageFileSize(file.getName());

        // Too short to hold the first timestamp; the 0 returned makes the scan task delete the
        // file as under one second.
        if (fileSize < offset) {
            return 0; //wrong file, too short
        }
        RandomAccessFile raf = null;

        try {
            long firstPts = 0, endPts = 0;
            raf = new RandomAccessFile(file, "r");
            //start
            raf.seek(offset);
            raf.read(fileHead1, 0, tsPtsLen);
            firstPts = getTsPts(fileHead1, 0);
            //end
            long num = 0;
            byte[] buffer = fileByte;
            long nFileLen = fileSize;
            boolean find = false;
            long backward;
            int i = 0;
            while (i < MAX_LOOP && !find) {
                // Window i starts i * 131072 bytes before the end; once that start reaches 0 or
                // less, the size estimate is returned instead.
                backward = 0 - (tsReadBufferLen * i);
                if (nFileLen + backward <= 0) {
                    raf.close();
                    long timeLength = (long) Math.ceil(1000l * file.length() / pageFileSize);
                    return (timeLength);
                }
                raf.seek(nFileLen + backward);
                raf.read(buffer, 0, tsReadBufferLen);
                int tempPivot = 0;
                // Scanning downward finds the last match in the window first, and setting find
                // also ends the outer window loop.
                for (int j = tsReadBufferLen - 18; j >= 0 && !find; j--) { //reverse read from file
                    tempPivot = j;
                    if (checkPtsKeys(buffer, j, ptsOffset)) {
                        find = true; //find the last last pts offset
                        break;
                    }
                }
                if (find) {
                    endPts = getTsPts(fileByte, tempPivot + ptsOffset);
                }
                i++;
            }
            if (!find) {
                endPts = file.length();//no end pts, use fileSize
                num = (long) Math.ceil(endPts*1000 / pageFileSize);
            } else {
                // Timestamps count at 90 kHz, so the difference is rounded to whole seconds and
                // then multiplied by 1000. For example, 90000 to 990000 gives 10 s, which is 10000
                // ms; a negative difference falls back to the size estimate.
                double td = (double) (endPts - firstPts) / 90000.0d;
                long duration = (Math.round(td));
                if (duration < 0) {
                    endPts = file.length();
                    num = (long) Math.ceil(endPts*1000 / pageFileSize);
                } else {
                    num = 1000l * duration;
                }

            }

            raf.close();

            //时长过大时按文件大小估算
            if(num > 480000){
                num = (long) Math.ceil(1000l * file.length() / pageFileSize);
            }

            return num;
        } catch (IOException e) {
            LogUtil.e(TAG, ("Failed To Read " + file.getName()));
            e.printStackTrace();
        } catch (Exception e) {
            LogUtil.e(TAG, ("Failed To Read " + file.getName()));
            e.printStackTrace();
        } finally {
            try {
                if (raf != null) {
                    raf.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reached only after an exception, giving the size estimate.
        long timeLength = (long) (Math.ceil(1000l * file.length() / pageFileSize));
        return (timeLength);
    }

    /**
     * 获取 Mp4 格式视频文件的时长（ms）
     */
    public static long Mp4TimeLengthGet(File src) {
        long duration = 0;
        byte[] longBufferArray = new byte[Mp4ReadBufferSize]; //4
        boolean findMoov = false, findMvhd = false;
        byte moov[] = {'m', 'o', 'o', 'v'};
        byte mvhd[] = {'m', 'v', 'h', 'd'};
        byte b[] = new byte[Mp4BoxTypeSize];
        float pageFileSize = getPageFileSize(src.getName());
        RandomAccessFile raf = null;

        try {
            raf = new RandomAccessFile(src, "r");
            //先找到moov
            raf.read(longBufferArray, 0, 4);
            // The first box's size is where the walk starts, so the second box is the first one
            // examined.
            long ftypSize = bytesToLongBig(longBufferArray, 0);
            long nextIndex = ftypSize;
            raf.seek(nextIndex);
            int num_loop = 0;
            // Walks at most 100 boxes; a size of 0 leaves nextIndex unchanged, so the same box is
            // reread until the cap.
            while (!findMoov && num_loop < 100) {
                raf.read(longBufferArray, 0, 4);
                long size = bytesToLongBig(longBufferArray, 0);
                raf.read(b, 0, Mp4BoxTypeSize);//循环，往下找
                if (Arrays.equals(b, moov)) {
                    findMoov = true;
                    if (!findMvhd) {
                        // After moov's 8-byte header, mvhd's type sits at offset 12, and the 4
                        // bytes at offset 32 are read as the duration value as is.
                        raf.seek(nextIndex + Mp4BoxTypeSize * 3);
                        raf.read(b, 0, Mp4BoxTypeSize);
                        if (Arrays.equals(b, mvhd)) {
                            findMvhd = true;
                            raf.seek(nextIndex + Mp4BoxTypeSize * 8);
                            raf.read(b, 0, Mp4BoxTypeSize);
                            duration = bytesToLongBig(b, 0);
                        }
                    }
                }
                nextIndex += size;
                raf.seek(nextIndex);
                num_loop ++;
            }
            if (raf != null) {
                raf.close();
            }
            // The parsed value is used when mvhd was found and either fewer than 10 boxes were
            // walked or it is at most 300000; otherwise the size estimate is used.
            if(findMvhd && (num_loop < 10 || duration <= 30000*10)){
                return duration;
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } catch (Exception ex){
            ex.printStackTrace();
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        // Reached when an exception was thrown or the parsed value was rejected.
        duration =  (long) (Math.ceil(1000l * src.length() / pageFileSize));
        return duration;
    }

    public static long getStartPts(byte[] buffer) {

        long pts = (long) (readUnsignedLong(readUnsignedLong(readUnsignedLong(buffer[0]).byteValue() & 0x06).byteValue() << 29).byteValue() |
                readUnsignedLong(readUnsignedLong(readUnsignedLong(buffer[1]).byteValue() & 0xFF).byteValue() << 22).byteValue() |
                readUnsignedLong(readUnsignedLong(readUnsignedLong(buffer[2]).byteValue() & 0xFE).byteValue() << 14).byteValue() |
                readUnsignedLong(readUnsignedLong(readUnsignedLong(buffer[3]).byteValue() & 0xFF).byteValue() << 7).byteValue() |
                readUnsignedLong(readUnsignedLong(readUnsignedLong(buffer[4]).byteValue() & 0xFF).byteValue() >> 1).byteValue());
        return pts;
    }

    public static long getEndPts(byte[] buffer, int pos) {

        long pts = (long) (readUnsignedLong(readUnsignedLong(readUnsignedLong(buffer[pos + 13]).byteValue() & 0x06).byteValue() << 29).byteValue() |
                readUnsignedLong(readUnsignedLong(readUnsignedLong(buffer[pos + 14]).byteValue() & 0xFF).byteValue() << 22).byteValue() |
                readUnsignedLong(readUnsignedLong(readUnsignedLong(buffer[pos + 15]).byteValue() & 0xFF).byteValue() << 14).byteValue() |
                readUnsignedLong(readUnsignedLong(readUnsignedLong(buffer[pos + 16]).byteValue() & 0xFF).byteValue() << 7).byteValue() |
                readUnsignedLong(readUnsignedLong(readUnsignedLong(buffer[pos + 17]).byteValue() & 0xFF).byteValue() >> 1).byteValue());
        return pts;
    }

    /**
     * 获取 视频文件的时长（ms）
     *
     * @param file
     * @return
     */
    public static long getMediaFileTimeLength(File file) {
        // A null file returns 0, and an invalid path or empty name returns -100. An unreadable or
        // empty file gets the size estimate, which is 0 when empty. Names ending in ts or mp4 are
        // parsed, and any other name returns 0.
        String path = null;
        String name = "";
        long nTimeLength = 0;
        if (file != null) {
            name = file.getName();
            path = file.getPath();
            //无效文件返回 -100
            if (!FilesHelper.isCheckVaild(path) || TextUtils.isEmpty(name)) {
                return -100;
            }
        } else {
            return nTimeLength;
        }

        float pageFileSize = ScanFilesUtils.getPageFileSize(name);
        //不可读或者文件大小为0需要用每秒大小计算
        if (!file.canRead() || file.length() == 0) {
            nTimeLength = (long) (Math.ceil(1000l * file.length() / pageFileSize));
        } else if (name.endsWith("ts")) {
            nTimeLength = TsTimeLengthGet(file);
        } else if (name.endsWith("mp4")) {
            nTimeLength = Mp4TimeLengthGet(file);
        }
        //负值按 0 处理
        if (nTimeLength < 0 && nTimeLength !=-100) {
            nTimeLength = 0;
        }

        return nTimeLength;
    }

    public static void main(String args[]) {

    }
}
