/*
 * Loads a binary car-type configuration file into two LitePal tables and answers lookups against
 * them. DBCarType holds the per-vehicle CAN settings and DBCarTypeLangRes holds the localized name
 * strings. initCarTypeCfg reads the 12-byte file header into instance fields and uses the magic
 * value to pick one of two record parsers. It then hands the same RandomAccessFile to
 * analysisLanguageLib, so the string section is read from wherever record parsing left the file
 * pointer. getCarTypeVersion and isCheckCarTypeVersion compare against the stored header fields,
 * so initCarTypeCfg must run first on the same instance. The query methods read only the database.
 */
package com.velsatra.sdk.cartype;

import app.text.StringUtil;

import android.database.Cursor;
import android.util.Log;

import com.velsatra.tordedex.constant.LuaParamsConstant;
import com.velsatra.sdk.data.db.DBCarType;
import com.velsatra.sdk.data.db.DBCarTypeLangRes;
import com.velsatra.support.ConvertTypeUtils;
import com.velsatra.support.FilesHelper;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SupportUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * Instances keep state between calls. The parsers overwrite the public department-header fields as
 * they go, and the version methods read the file-header fields that initCarTypeCfg filled.
 */
public class CarTypeLoader {
    /**
     * This is an instance field, not a static one. getName gives the fully qualified class name,
     * so log lines are tagged with the package path as well.
     */
    public final String TAG = CarTypeLoader.class.getName();
    /**
     * Used as a bit mask: AND with -4 clears the two low bits, rounding down to a multiple of 4.
     * analysisLanguageLib adds 4 first. A terminator at index 9 gives (9 + 4) & -4 = 12, the
     * smallest multiple of 4 that still covers the terminator. An index of 12 gives 16.
     */
    public static final int ALLIGN_DWORD = -4;
    /**
     * Header magic for the layout parsed by analysisDoubleCan; nMargic is compared against it
     * together with mIMAGIC17.
     */
    public static final int CARTYPE_IMAGIC15 = 1111576397;
    /**
     * Header magic for the layout parsed by analysisSignalCan; nMargic is compared against it
     * together with mIMAGIC18.
     */
    public static final int CARTYPE_IMAGIC16 = 1111576396;

    public static final int CARTYPE_VERSION17 = 23;
    public static final int CARTYPE_IMAGIC18 = 1279542873;

    public static final int CARTYPE_VERSION18 = 24;
    /**
     * Number of bytes initCarTypeCfg skips after the header for the mIMAGIC17 and mIMAGIC18
     * layouts. It is also the length of mReserved.
     */
    public static final int CARTYPE_RANDOM_NUM = 64;

    /**
     * Magic values for the layouts that getCarTypeVersion labels 1.8 and 1.7. The constructor sets
     * them, and nMargic is compared against them the same way as against the static magics.
     */
    public int mIMAGIC18 = 0;
    public int mIMAGIC17 = 0;

    /**
     * File-header fields, filled by initCarTypeCfg from the first 12 bytes. nMargic selects the
     * parser and is the reference value for getCarTypeVersion and isCheckCarTypeVersion. All of
     * them stay 0 until a header has been read.
     */
    public int nSize, nCount, nVersion1, nVersion2, nVersion3, nMargic;
    /**
     * Department-header fields, overwritten by analysisDoubleCan or analysisSignalCan for each
     * department. After a parse they hold the last department read. nCarID, nCarCount and
     * nCarNameId are copied into every DBCarType built for that department.
     */
    public int nCarHeadSize, nCarResID, nCarID, nCarCount, nReserved1, nReserved2;
    public int nCarNameId;
    public byte[] mReserved = new byte[CARTYPE_RANDOM_NUM];

    /**
     * Byte size of the file header: a 4-byte size, a 1-byte count, three 1-byte version parts and
     * a 4-byte magic. That is 4 + 1 + 3 + 4 = 12, which puts the magic at offset 8.
     */
    public static final int CARTYPE_FILE_HEAD_SIZE = 12;
    /**
     * Byte size of each department header: a 4-byte head size, a 4-byte resource id, four single
     * bytes (id, car count, two reserved) and a 4-byte name id. That is 4 + 4 + 4 + 4 = 16.
     */
    public static final int CARTYPE_CAR_HEAD_SIZE = 16;
    public final int mLoaderDBId;

    /**
     * Reads the localized-string section from the current file position and saves one
     * DBCarTypeLangRes per entry. The section opens with an 8-byte head whose second int counts
     * 4-byte values to skip. Three sections follow in LanguageType order ZH, TW, EN. Each has an
     * 8-byte head carrying an entry count, a table of count + 1 slots of 8 bytes, and the string
     * bytes. Only the ZH pass creates records; TW and EN fill the record at the same index, so
     * their counts must not exceed the ZH count.
     */
    private void analysisLanguageLib(byte[] buf, RandomAccessFile ardf) throws IOException {
        Log.d(TAG, "analysisLanguageLib function start");
        int sectionHead, nSectionCount = 0, sectionCnt;
        int sectionEndFlag;
        long stringEndPos = 0;
        byte[] btemp;
        List<DBCarTypeLangRes> entryList = new ArrayList<>();

        // buf must hold at least 8 bytes for this read. The count comes from offset 4 of this
        // head; the first four bytes are only used in the error log below.
        ardf.read(buf, 0, 8);
        int sectionHeadNum = ConvertTypeUtils.bytesToIntLitter(buf, 4);

        if (sectionHeadNum > 0) {
            sectionHead = 4;
            // Example: a count of 3 gives 3 * 4 = 12 bytes to skip.
            sectionHead *= sectionHeadNum;
            // btemp starts as an alias of buf, so the first section head can be read before any
            // per-section buffer exists.
            btemp = buf;

            // Reads and discards the skipped values. The read is capped at buf.length, so with the
            // 4096-byte buffer from initCarTypeCfg a count above 1024 consumes only 4096 bytes.
            ardf.read(buf, 0, sectionHead > buf.length ? buf.length : sectionHead);

            // The three passes match LanguageType ordinals 0, 1 and 2 (ZH, TW, EN). RU, ordinal 3,
            // has no section here.
            for (int sectionIndex = 0; sectionIndex < 3; sectionIndex++) {
                // After the first pass, btemp is the previous section's larger buffer, so the
                // 8-byte head always fits.
                ardf.read(btemp, 0, 8);

                // Entry count of this section, taken from offset 4 of its head.
                nSectionCount = ConvertTypeUtils.bytesToIntLitter(btemp, 4);
                // Rejects negative counts and counts whose slot table would run past the end of
                // the file. The + 1L makes the product a long, so a count near Integer.MAX_VALUE
                // cannot overflow. A rejected section has consumed only its 8-byte head, so the
                // next pass reads its head from the bytes right after it.
                if (nSectionCount < 0 || (nSectionCount + 1L) * 8 > ardf.length() - ardf.getFilePointer()) {
                    LogUtil.e(TAG, "analysisLanguageLib error in sectionHeadnSectionCount:" + nSectionCount);
                    continue;
                }

                // Example: 5 entries need (5 + 1) * 8 = 48 bytes of slots. The buffer gets 100
                // extra bytes so that the up-to-100-byte probe read of the last string also fits.
                sectionHead = (nSectionCount + 1) * 8;
                btemp = new byte[sectionHead + 100];
                // Slot 0 of the table is read, but no field is taken from it. Entry i uses slot i
                // + 1: its item id is the first int and its string offset the second.
                ardf.read(btemp, 0, sectionHead);

                for (int entryIndex = 0; entryIndex < nSectionCount; entryIndex++) {
                    // A string's length is the next entry's offset minus its own. For entry 0 that
                    // is the int at 2 * 8 + 4 = 20 in btemp minus the int at 1 * 8 + 4 = 12. The
                    // last entry has no following offset, so its length is worked out after
                    // reading.
                    if (entryIndex < (nSectionCount - 1)) {
                        sectionHead = ConvertTypeUtils.bytesToIntLitter(btemp, (entryIndex + 2) * 8 + 4) - ConvertTypeUtils.bytesToIntLitter(btemp, (entryIndex + 1) * 8 + 4);
                    } else {
                        // Remembers where the last string starts, because the probe read below
                        // moves the file pointer past it.
                        stringEndPos = ardf.getFilePointer();
                        // Probe size for the last string; its terminator is searched for within
                        // these bytes.
                        sectionHead = 100;
                    }

                    // A length larger than btemp is cut to btemp.length - 1, so the read below
                    // stays inside the buffer and the stored string is truncated.
                    if (sectionHead > btemp.length) {
                        sectionHead = btemp.length - 1;
                    }
                    // Only the ZH pass adds records, taking the item id from the first int of slot
                    // entryIndex + 1. The later passes address the same records by index.
                    if (sectionIndex == LanguageType.ZH.ordinal()) {
                        entryList.add(new DBCarTypeLangRes());
                        entryList.get(entryIndex).nItemID = ConvertTypeUtils.bytesToIntLitter(btemp, (entryIndex + 1) * 8);
                    }

                    // The string bytes land at the start of btemp, in the same buffer that
                    // received the slot table.
                    ardf.read(btemp, 0, sectionHead);

                    if (entryIndex == (nSectionCount - 1)) {
                        // the last string has no end offset: re-read it up to its terminator, aligned to 4 bytes
                        sectionCnt = 4 + SupportUtil.findCharInBytes(btemp, (byte) 0);
                        // Example: a terminator at index 9 gives 13 & -4 = 12 bytes, covering the
                        // terminator and up to three bytes after it.
                        sectionCnt = sectionCnt & ALLIGN_DWORD;

                        // Moves back to the start of the last string so it is read again with the
                        // aligned length. Afterwards the pointer sits just past those bytes, where
                        // the next section head is read.
                        ardf.seek(0);
                        ardf.seek(stringEndPos);

                        ardf.read(btemp, 0, sectionCnt);

                        sectionEndFlag = 0;
                        // The String is built with the platform default charset from all
                        // sectionCnt bytes. The terminator and any bytes after it within the
                        // aligned length become part of the stored text.
                        String data = new String(btemp, sectionEndFlag, sectionCnt);

                        // The pass index alone decides which language column receives the text.
                        if (sectionIndex == LanguageType.ZH.ordinal()) {
                            entryList.get(entryIndex).nZHStringData = data;
                        } else if (sectionIndex == LanguageType.TW.ordinal()) {
                            entryList.get(entryIndex).nTWStringData = data;
                        } else if (sectionIndex == LanguageType.EN.ordinal()) {
                            entryList.get(entryIndex).nENStringData = data;
                        }
                    } else {
                        sectionEndFlag = 0;
                        // Non-last strings take the full offset difference as their length, so
                        // everything between two offsets ends up in the text.
                        String data = new String(btemp, sectionEndFlag, sectionHead);

                        if (sectionIndex == LanguageType.ZH.ordinal()) {
                            entryList.get(entryIndex).nZHStringData = data;
                        } else if (sectionIndex == LanguageType.TW.ordinal()) {
                            entryList.get(entryIndex).nTWStringData = data;
                        } else if (sectionIndex == LanguageType.EN.ordinal()) {
                            entryList.get(entryIndex).nENStringData = data;
                        }
                    }

                    // Each record is saved once per pass. LitePal's save updates a model that is
                    // already stored, so the TW and EN passes add their columns to the row the ZH
                    // pass inserted.
                    if (null != entryList.get(entryIndex)) {
                        entryList.get(entryIndex).save();
                    }
                }
            }  // for
        } else {
            // A zero or negative head count saves nothing. The log line carries the count and the
            // first four bytes of the 8-byte head.
            StringBuilder builder = StringUtil.buildIntMessage("analysisLanguageLib.nSectionCount:", sectionHeadNum, "__");
            LogUtil.e(TAG, builder.append(buf[0]).append("__").append(buf[1]).append("__").append(buf[2]).append("__").append(buf[3]).toString());
        }
    }

    /**
     * Parses counts department blocks from the current file position and saves one DBCarType per
     * car-type record. Each department is a 16-byte header followed by nCarCount records. Each
     * record starts with a 4-byte size that includes itself, and in this layout a further block of
     * the same size follows the fields and is read and dropped. A size below 4 stops the whole
     * parse and keeps the rows saved so far. carResID numbers saved records 1, 2, 3 across every
     * department in one call.
     */
    private void analysisDoubleCan(byte[] buf, RandomAccessFile ardf, int counts) throws IOException {
        int num = 0;
        DBCarType cartypeentry;
        int nCarTypeHeadSize;

        for (int nPrepareIndex = 0; nPrepareIndex < counts; nPrepareIndex++) {
            // Reads the department header into buf; its fields sit at offsets 0, 4, 8, 9, 10, 11
            // and 12.
            ardf.read(buf, 0, CARTYPE_CAR_HEAD_SIZE);
            int cur = 0;

            nCarHeadSize = ConvertTypeUtils.bytesToIntLitter(buf, cur);
            cur += 4;
            nCarResID = ConvertTypeUtils.bytesToIntLitter(buf, cur);
            cur += 4;
            // The department id and the car count are single bytes. nCarID becomes carDepartID of
            // every record in this department.
            nCarID = ConvertTypeUtils.byteToInt(buf[cur]);
            cur += 1;
            nCarCount = ConvertTypeUtils.byteToInt(buf[cur]);
            cur += 1;
            nReserved1 = ConvertTypeUtils.byteToInt(buf[cur]);
            cur += 1;
            nReserved2 = ConvertTypeUtils.byteToInt(buf[cur]);
            cur += 1;
            // The name resource id at offset 12 links the department to a DBCarTypeLangRes row
            // through nItemID, the join getCarDepartName uses.
            nCarNameId = ConvertTypeUtils.bytesToIntLitter(buf, cur);
            cur += 4;

            // A department with a zero or negative car count adds no rows. Its 16-byte header has
            // still been consumed, so the next department header lines up.
            if (nCarCount > 0) {
                for (int carIndex = 0; carIndex < nCarCount; carIndex++) {
                    cur = 0;
                    // The record size goes into the start of buf, over the department header,
                    // which has already been copied into fields.
                    ardf.read(buf, cur, 4);
                    nCarTypeHeadSize = ConvertTypeUtils.bytesToIntLitter(buf, cur);
                    if (nCarTypeHeadSize < 4) {
                        LogUtil.e(TAG, "read first nCarTypeHeadSize:" + nCarTypeHeadSize);
                        return;
                    }

                    // The size counts its own 4 bytes, so size - 4 bytes remain. All offsets below
                    // are relative to the byte after the size field. Example: a size of 784 leaves
                    // 780 bytes, exactly enough for the last field at offsets 776 to 779.
                    nCarTypeHeadSize = nCarTypeHeadSize - 4;
                    // The fields below span 780 bytes, which the 4096-byte buffer from
                    // initCarTypeCfg can hold.
                    ardf.read(buf, 0, nCarTypeHeadSize);

                    cartypeentry = new DBCarType();
                    // Pre-increment gives 1 for the first record. The number is not taken from the
                    // file and restarts with every call.
                    cartypeentry.carResID = ++num;
                    cartypeentry.carDepartID = nCarID;
                    cartypeentry.nCarNameId = nCarNameId;

                    // Body bytes 0 to 3 and 5 to 7 are not read. The car type id is the single
                    // byte at 4 and the type name resource id is the int at 8.
                    cartypeentry.carTypeID = ConvertTypeUtils.byteToInt(buf[4]);
                    cartypeentry.carCount = nCarCount;
                    cartypeentry.nCarTypeNameId = ConvertTypeUtils.bytesToIntLitter(buf, 8);
                    // Byte 13 is not read; the baud rate is a 2-byte value at 14 and 15.
                    cartypeentry.nCanCodeMode = ConvertTypeUtils.byteToInt(buf[12]);
                    cartypeentry.nCanBaudRate = ConvertTypeUtils.bytesToShortLiterEnd(buf, 14);
                    // Seven 2-byte values sit at 16, 18, ..., 28. Bytes 30 and 31 are not read, so
                    // the next group starts at 32.
                    cartypeentry.nCarTypeLength = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 16);
                    cartypeentry.nCarTypeWidth = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 18);
                    cartypeentry.nCarTypeWheel = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 20);
                    cartypeentry.nCarTypeForntWheel = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 22);
                    cartypeentry.nCarTypeRearWheel = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 24);
                    cartypeentry.nCarTypeForntWheelFornt = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 26);
                    cartypeentry.nCarTypeRearWheelRear = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 28);
                    // Most groups from here on share one pattern: a 4-byte id, single-byte start
                    // and length values, then the group's values. The speed group has its id at
                    // 32, bytes at 36 and 37, and three 2-byte values at 38, 40 and 42, ending at
                    // 44.
                    cartypeentry.nSpeedID = ConvertTypeUtils.bytesToIntLitter(buf, 32);
                    cartypeentry.nSpeedStartID = ConvertTypeUtils.byteToInt(buf[36]);
                    cartypeentry.nSpeedIDLen = ConvertTypeUtils.byteToInt(buf[37]);
                    cartypeentry.nSpeed0KH = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 38);
                    cartypeentry.nSpeed20KH = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 40);
                    cartypeentry.nSpeed40KH = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 42);
                    // Ignition group: id at 44, bytes at 48 and 49, five 2-byte values from 50 to
                    // 58, ending at 60.
                    cartypeentry.nIGNID = ConvertTypeUtils.bytesToIntLitter(buf, 44);
                    cartypeentry.nIGNStartID = ConvertTypeUtils.byteToInt(buf[48]);
                    cartypeentry.nIGNIDLen = ConvertTypeUtils.byteToInt(buf[49]);
                    cartypeentry.nIGNOFF = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 50);
                    cartypeentry.nIGNACC = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 52);
                    cartypeentry.nIGNON = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 54);
                    cartypeentry.nIGNCPANK = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 56);
                    cartypeentry.nIGNAIR = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 58);
                    // Gear group: id at 60, bytes at 64 and 65, seven 2-byte values from 66 to 78,
                    // ending at 80.
                    cartypeentry.nGearID = ConvertTypeUtils.bytesToIntLitter(buf, 60);
                    cartypeentry.nGearStartID = ConvertTypeUtils.byteToInt(buf[64]);
                    cartypeentry.nGearIDLen = ConvertTypeUtils.byteToInt(buf[65]);
                    cartypeentry.nGearP = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 66);
                    cartypeentry.nGearR = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 68);
                    cartypeentry.nGearN = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 70);
                    cartypeentry.nGearD = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 72);
                    cartypeentry.nGearD3 = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 74);
                    cartypeentry.nGearD2 = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 76);
                    cartypeentry.nGearD1 = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 78);
                    // Turn-lamp group: id at 80, bytes at 84 and 85, three 2-byte values at 86, 88
                    // and 90.
                    cartypeentry.nLampTurnID = ConvertTypeUtils.bytesToIntLitter(buf, 80);
                    cartypeentry.nLampTurnStartID = ConvertTypeUtils.byteToInt(buf[84]);
                    cartypeentry.nLampTurnIDLen = ConvertTypeUtils.byteToInt(buf[85]);
                    cartypeentry.nTurnNormal = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 86);
                    cartypeentry.nTurnLeft = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 88);
                    cartypeentry.nTurnRight = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 90);
                    // Warring group: id at 92, bytes at 96 and 97, 2-byte values at 98 and 100.
                    // Bytes 102 and 103 are not read, which puts the next id on 104, a multiple of
                    // 4.
                    cartypeentry.nWarringID = ConvertTypeUtils.bytesToIntLitter(buf, 92);
                    cartypeentry.nWarringStartID = ConvertTypeUtils.byteToInt(buf[96]);
                    cartypeentry.nWarringIDLen = ConvertTypeUtils.byteToInt(buf[97]);
                    cartypeentry.nWarringNormal = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 98);
                    cartypeentry.nWarning = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 100);
                    // Wheel angle group mixes widths. It has single bytes at 108, 109, 110, 116
                    // and 124 and 2-byte values at 112, 114, 118, 120, 122 and 126. Bytes 111, 117
                    // and 125 are not read.
                    cartypeentry.nWheelAngleID = ConvertTypeUtils.bytesToIntLitter(buf, 104);
                    cartypeentry.nWheelAngleStartID = ConvertTypeUtils.byteToInt(buf[108]);
                    cartypeentry.nWheelAngleIDLen = ConvertTypeUtils.byteToInt(buf[109]);
                    cartypeentry.nWheelAngleFun = ConvertTypeUtils.byteToInt(buf[110]);
                    cartypeentry.nWheelAngleLeftStart = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 112);
                    cartypeentry.nWheelAngleLeftMax = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 114);
                    cartypeentry.nWheelAngleLeftSub = ConvertTypeUtils.byteToInt(buf[116]);
                    cartypeentry.nWheelAngleLeftStep = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 118);
                    cartypeentry.nWheelAngleRightStart = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 120);
                    cartypeentry.nWheelAngleRightMax = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 122);
                    cartypeentry.nWheelAngleRightSub = ConvertTypeUtils.byteToInt(buf[124]);
                    cartypeentry.nWheelAngleRightStep = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 126);
                    // Light group: id at 128, bytes at 132 and 133, seven 2-byte values from 134
                    // to 146, ending at 148.
                    cartypeentry.nLightID = ConvertTypeUtils.bytesToIntLitter(buf, 128);
                    cartypeentry.nLightStartID = ConvertTypeUtils.byteToInt(buf[132]);
                    cartypeentry.nLightIDLen = ConvertTypeUtils.byteToInt(buf[133]);
                    cartypeentry.nLightNormal = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 134);
                    cartypeentry.nLightLong = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 136);
                    cartypeentry.nLightLittle = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 138);
                    cartypeentry.nLightShort = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 140);
                    cartypeentry.nLightAuto = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 142);
                    cartypeentry.nLightFogFront = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 144);
                    cartypeentry.nLightFogRear = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 146);
                    // Engine group: id at 148, bytes at 152 and 153, three 2-byte values at 154,
                    // 156 and 158.
                    cartypeentry.nEngineID = ConvertTypeUtils.bytesToIntLitter(buf, 148);
                    cartypeentry.nEngineStartID = ConvertTypeUtils.byteToInt(buf[152]);
                    cartypeentry.nEngineIDLen = ConvertTypeUtils.byteToInt(buf[153]);
                    cartypeentry.nEngine0KPRM = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 154);
                    cartypeentry.nEngine1KPRM = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 156);
                    cartypeentry.nEngine2KPRM = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 158);
                    // The fuel economy and odometer groups hold only an id plus start and length
                    // bytes. Bytes 166, 167, 174 and 175 are not read.
                    cartypeentry.nFuelEconomyID = ConvertTypeUtils.bytesToIntLitter(buf, 160);
                    cartypeentry.nFuelEconomyStartID = ConvertTypeUtils.byteToInt(buf[164]);
                    cartypeentry.nFuelEconomyIDLen = ConvertTypeUtils.byteToInt(buf[165]);
                    cartypeentry.nOdometerID = ConvertTypeUtils.bytesToIntLitter(buf, 168);
                    cartypeentry.nOdometerStartID = ConvertTypeUtils.byteToInt(buf[172]);
                    cartypeentry.nOdometerIDLen = ConvertTypeUtils.byteToInt(buf[173]);
                    // The wheel angle direction and brake groups each take a 4-byte id and four
                    // single bytes, 8 bytes per group, starting at 176 and 184.
                    cartypeentry.nWheelAngleDirID = ConvertTypeUtils.bytesToIntLitter(buf, 176);
                    cartypeentry.nWheelAngleDirStartBit = ConvertTypeUtils.byteToInt(buf[180]);
                    cartypeentry.nWheelAngleDirBitLen = ConvertTypeUtils.byteToInt(buf[181]);
                    cartypeentry.nWheelAngleDirLeft = ConvertTypeUtils.byteToInt(buf[182]);
                    cartypeentry.nWheelAngleDirRight = ConvertTypeUtils.byteToInt(buf[183]);
                    cartypeentry.nBrakeID = ConvertTypeUtils.bytesToIntLitter(buf, 184);
                    cartypeentry.nBrakeStartBit = ConvertTypeUtils.byteToInt(buf[188]);
                    cartypeentry.nBrakeBitLen = ConvertTypeUtils.byteToInt(buf[189]);
                    cartypeentry.nBrakeRelease = ConvertTypeUtils.byteToInt(buf[190]);
                    cartypeentry.nBrakeDown = ConvertTypeUtils.byteToInt(buf[191]);
                    // The date and time groups each hold an id and three start/length byte pairs.
                    // Bytes 202 and 203 are skipped. Byte 214, after the time group, holds
                    // nCanFrameMode, and 215 is skipped.
                    cartypeentry.nDateID = ConvertTypeUtils.bytesToIntLitter(buf, 192);
                    cartypeentry.nYearStartBit = ConvertTypeUtils.byteToInt(buf[196]);
                    cartypeentry.nYearBitLen = ConvertTypeUtils.byteToInt(buf[197]);
                    cartypeentry.nMonthStartBit = ConvertTypeUtils.byteToInt(buf[198]);
                    cartypeentry.nMonthBitLen = ConvertTypeUtils.byteToInt(buf[199]);
                    cartypeentry.nDayStartBit = ConvertTypeUtils.byteToInt(buf[200]);
                    cartypeentry.nDayBitLen = ConvertTypeUtils.byteToInt(buf[201]);
                    cartypeentry.nTimeID = ConvertTypeUtils.bytesToIntLitter(buf, 204);
                    cartypeentry.nHourStartBit = ConvertTypeUtils.byteToInt(buf[208]);
                    cartypeentry.nHourBitLen = ConvertTypeUtils.byteToInt(buf[209]);
                    cartypeentry.nMinStartBit = ConvertTypeUtils.byteToInt(buf[210]);
                    cartypeentry.nMinBitLen = ConvertTypeUtils.byteToInt(buf[211]);
                    cartypeentry.nSecStartBit = ConvertTypeUtils.byteToInt(buf[212]);
                    cartypeentry.nSecBitLen = ConvertTypeUtils.byteToInt(buf[213]);
                    cartypeentry.nCanFrameMode = ConvertTypeUtils.byteToInt(buf[214]);
                    // Rotary group: id at 216, bytes at 220 and 221, ints at 224 and 228. The
                    // rotary key group follows at 232 with five ints from 240 to 256.
                    cartypeentry.nRotaryID = ConvertTypeUtils.bytesToIntLitter(buf, 216);
                    cartypeentry.nRotaryStartBit = ConvertTypeUtils.byteToInt(buf[220]);
                    cartypeentry.nRotaryBitLen = ConvertTypeUtils.byteToInt(buf[221]);
                    cartypeentry.nRotaryLeftStartV = ConvertTypeUtils.bytesToIntLitter(buf, 224);
                    cartypeentry.nRotaryRightStartV = ConvertTypeUtils.bytesToIntLitter(buf, 228);
                    cartypeentry.nRotaryKeyID = ConvertTypeUtils.bytesToIntLitter(buf, 232);
                    cartypeentry.nRotaryKeyStartBit = ConvertTypeUtils.byteToInt(buf[236]);
                    cartypeentry.nRotaryKeyBitLen = ConvertTypeUtils.byteToInt(buf[237]);
                    cartypeentry.nRotaryKeyPushOKV = ConvertTypeUtils.bytesToIntLitter(buf, 240);
                    cartypeentry.nRotaryKeyPushUpV = ConvertTypeUtils.bytesToIntLitter(buf, 244);
                    cartypeentry.nRotaryKeyPushDownV = ConvertTypeUtils.bytesToIntLitter(buf, 248);
                    cartypeentry.nRotaryKeyPushLeftV = ConvertTypeUtils.bytesToIntLitter(buf, 252);
                    cartypeentry.nRotaryKeyPushRightV = ConvertTypeUtils.bytesToIntLitter(buf, 256);
                    // Key group: id at 260, bytes at 264 and 265, then seven ints 4 bytes apart
                    // from 268 to 292, ending at 296.
                    cartypeentry.nKeyID = ConvertTypeUtils.bytesToIntLitter(buf, 260);
                    cartypeentry.nKeyStartBit = ConvertTypeUtils.byteToInt(buf[264]);
                    cartypeentry.nKeyBitLen = ConvertTypeUtils.byteToInt(buf[265]);
                    cartypeentry.nKeyPushMenuV = ConvertTypeUtils.bytesToIntLitter(buf, 268);
                    cartypeentry.nKeyPushBackV = ConvertTypeUtils.bytesToIntLitter(buf, 272);
                    cartypeentry.nKeyPushMapV = ConvertTypeUtils.bytesToIntLitter(buf, 276);
                    cartypeentry.nKeyPushMediaV = ConvertTypeUtils.bytesToIntLitter(buf, 280);
                    cartypeentry.nKeyPushRadioV = ConvertTypeUtils.bytesToIntLitter(buf, 284);
                    cartypeentry.nKeyPushOptionV = ConvertTypeUtils.bytesToIntLitter(buf, 288);
                    cartypeentry.nKeyPushTelV = ConvertTypeUtils.bytesToIntLitter(buf, 292);
                    // The PKey group is an id at 296 and four single bytes at 300 to 303.
                    cartypeentry.nPKeyID = ConvertTypeUtils.bytesToIntLitter(buf, 296);
                    cartypeentry.nPKeyStartBit = ConvertTypeUtils.byteToInt(buf[300]);
                    cartypeentry.nPKeyBitLen = ConvertTypeUtils.byteToInt(buf[301]);
                    cartypeentry.nPKeyOnV = ConvertTypeUtils.byteToInt(buf[302]);
                    cartypeentry.nPKeyOffV = ConvertTypeUtils.byteToInt(buf[303]);
                    // Tire pressure group: an id at 304 and four start/length byte pairs from 308
                    // to 315.
                    cartypeentry.nTirePressureID = ConvertTypeUtils.bytesToIntLitter(buf, 304);
                    cartypeentry.nFrontLeftStartBit = ConvertTypeUtils.byteToInt(buf[308]);
                    cartypeentry.nFrontLeftBitLen = ConvertTypeUtils.byteToInt(buf[309]);
                    cartypeentry.nFrontRightStartBit = ConvertTypeUtils.byteToInt(buf[310]);
                    cartypeentry.nFrontRightBitLen = ConvertTypeUtils.byteToInt(buf[311]);
                    cartypeentry.nRearLeftStartBit = ConvertTypeUtils.byteToInt(buf[312]);
                    cartypeentry.nRearLeftBitLen = ConvertTypeUtils.byteToInt(buf[313]);
                    cartypeentry.nRearRightStartBit = ConvertTypeUtils.byteToInt(buf[314]);
                    cartypeentry.nRearRightBitLen = ConvertTypeUtils.byteToInt(buf[315]);
                    // Alarm group: id at 316, bytes at 320 and 321; bytes 322 and 323 are not
                    // read.
                    cartypeentry.nAlarmID = ConvertTypeUtils.bytesToIntLitter(buf, 316);
                    cartypeentry.nAlarmStartBit = ConvertTypeUtils.byteToInt(buf[320]);
                    cartypeentry.nAlarmBitLen = ConvertTypeUtils.byteToInt(buf[321]);
                    // Front radar: an id at 324, then four zones of 32 bytes at 328, 360, 392 and
                    // 424. Each zone is a start byte, a length byte, two unread bytes and seven
                    // 4-byte levels: 2 + 2 + 7 * 4 = 32.
                    cartypeentry.nFrontRadarID = ConvertTypeUtils.bytesToIntLitter(buf, 324);
                    cartypeentry.nLeftForFrontStartBit = ConvertTypeUtils.byteToInt(buf[328]);
                    cartypeentry.nLeftForFrontBitLen = ConvertTypeUtils.byteToInt(buf[329]);
                    cartypeentry.nLeftForFrontLevel1 = ConvertTypeUtils.bytesToIntLitter(buf, 332);
                    cartypeentry.nLeftForFrontLevel2 = ConvertTypeUtils.bytesToIntLitter(buf, 336);
                    cartypeentry.nLeftForFrontLevel3 = ConvertTypeUtils.bytesToIntLitter(buf, 340);
                    cartypeentry.nLeftForFrontLevel4 = ConvertTypeUtils.bytesToIntLitter(buf, 344);
                    cartypeentry.nLeftForFrontLevel5 = ConvertTypeUtils.bytesToIntLitter(buf, 348);
                    cartypeentry.nLeftForFrontLevel6 = ConvertTypeUtils.bytesToIntLitter(buf, 352);
                    cartypeentry.nLeftForFrontLevel7 = ConvertTypeUtils.bytesToIntLitter(buf, 356);
                    cartypeentry.nLeftOfCenterForFrontStartBit = ConvertTypeUtils.byteToInt(buf[360]);
                    cartypeentry.nLeftOfCenterForFrontBitLen = ConvertTypeUtils.byteToInt(buf[361]);
                    cartypeentry.nLeftOfCenterForFrontLevel1 = ConvertTypeUtils.bytesToIntLitter(buf, 364);
                    cartypeentry.nLeftOfCenterForFrontLevel2 = ConvertTypeUtils.bytesToIntLitter(buf, 368);
                    cartypeentry.nLeftOfCenterForFrontLevel3 = ConvertTypeUtils.bytesToIntLitter(buf, 372);
                    cartypeentry.nLeftOfCenterForFrontLevel4 = ConvertTypeUtils.bytesToIntLitter(buf, 376);
                    cartypeentry.nLeftOfCenterForFrontLevel5 = ConvertTypeUtils.bytesToIntLitter(buf, 380);
                    cartypeentry.nLeftOfCenterForFrontLevel6 = ConvertTypeUtils.bytesToIntLitter(buf, 384);
                    cartypeentry.nLeftOfCenterForFrontLevel7 = ConvertTypeUtils.bytesToIntLitter(buf, 388);
                    cartypeentry.nRightOfCenterForFrontStartBit = ConvertTypeUtils.byteToInt(buf[392]);
                    cartypeentry.nRightOfCenterForFrontBitLen = ConvertTypeUtils.byteToInt(buf[393]);
                    cartypeentry.nRightOfCenterForFrontLevel1 = ConvertTypeUtils.bytesToIntLitter(buf, 396);
                    cartypeentry.nRightOfCenterForFrontLevel2 = ConvertTypeUtils.bytesToIntLitter(buf, 400);
                    cartypeentry.nRightOfCenterForFrontLevel3 = ConvertTypeUtils.bytesToIntLitter(buf, 404);
                    cartypeentry.nRightOfCenterForFrontLevel4 = ConvertTypeUtils.bytesToIntLitter(buf, 408);
                    cartypeentry.nRightOfCenterForFrontLevel5 = ConvertTypeUtils.bytesToIntLitter(buf, 412);
                    cartypeentry.nRightOfCenterForFrontLevel6 = ConvertTypeUtils.bytesToIntLitter(buf, 416);
                    cartypeentry.nRightOfCenterForFrontLevel7 = ConvertTypeUtils.bytesToIntLitter(buf, 420);
                    cartypeentry.nRightFrontStartBit = ConvertTypeUtils.byteToInt(buf[424]);
                    cartypeentry.nRightFrontBitLen = ConvertTypeUtils.byteToInt(buf[425]);
                    cartypeentry.nRightFrontLevel1 = ConvertTypeUtils.bytesToIntLitter(buf, 428);
                    cartypeentry.nRightFrontLevel2 = ConvertTypeUtils.bytesToIntLitter(buf, 432);
                    cartypeentry.nRightFrontLevel3 = ConvertTypeUtils.bytesToIntLitter(buf, 436);
                    cartypeentry.nRightFrontLevel4 = ConvertTypeUtils.bytesToIntLitter(buf, 440);
                    cartypeentry.nRightFrontLevel5 = ConvertTypeUtils.bytesToIntLitter(buf, 444);
                    cartypeentry.nRightFrontLevel6 = ConvertTypeUtils.bytesToIntLitter(buf, 448);
                    cartypeentry.nRightFrontLevel7 = ConvertTypeUtils.bytesToIntLitter(buf, 452);
                    // Rear radar repeats the front layout 132 bytes later: id at 456, zones at
                    // 460, 492, 524 and 556, ending at 588.
                    cartypeentry.nRearRadarID = ConvertTypeUtils.bytesToIntLitter(buf, 456);
                    cartypeentry.nLeftForRearStartBit = ConvertTypeUtils.byteToInt(buf[460]);
                    cartypeentry.nLeftForRearBitLen = ConvertTypeUtils.byteToInt(buf[461]);
                    cartypeentry.nLeftForRearLevel1 = ConvertTypeUtils.bytesToIntLitter(buf, 464);
                    cartypeentry.nLeftForRearLevel2 = ConvertTypeUtils.bytesToIntLitter(buf, 468);
                    cartypeentry.nLeftForRearLevel3 = ConvertTypeUtils.bytesToIntLitter(buf, 472);
                    cartypeentry.nLeftForRearLevel4 = ConvertTypeUtils.bytesToIntLitter(buf, 476);
                    cartypeentry.nLeftForRearLevel5 = ConvertTypeUtils.bytesToIntLitter(buf, 480);
                    cartypeentry.nLeftForRearLevel6 = ConvertTypeUtils.bytesToIntLitter(buf, 484);
                    cartypeentry.nLeftForRearLevel7 = ConvertTypeUtils.bytesToIntLitter(buf, 488);
                    cartypeentry.nLeftOfCenterForRearStartBit = ConvertTypeUtils.byteToInt(buf[492]);
                    cartypeentry.nLeftOfCenterForRearBitLen = ConvertTypeUtils.byteToInt(buf[493]);
                    cartypeentry.nLeftOfCenterForRearLevel1 = ConvertTypeUtils.bytesToIntLitter(buf, 496);
                    cartypeentry.nLeftOfCenterForRearLevel2 = ConvertTypeUtils.bytesToIntLitter(buf, 500);
                    cartypeentry.nLeftOfCenterForRearLevel3 = ConvertTypeUtils.bytesToIntLitter(buf, 504);
                    cartypeentry.nLeftOfCenterForRearLevel4 = ConvertTypeUtils.bytesToIntLitter(buf, 508);
                    cartypeentry.nLeftOfCenterForRearLevel5 = ConvertTypeUtils.bytesToIntLitter(buf, 512);
                    cartypeentry.nLeftOfCenterForRearLevel6 = ConvertTypeUtils.bytesToIntLitter(buf, 516);
                    cartypeentry.nLeftOfCenterForRearLevel7 = ConvertTypeUtils.bytesToIntLitter(buf, 520);
                    cartypeentry.nRightOfCenterForRearStartBit = ConvertTypeUtils.byteToInt(buf[524]);
                    cartypeentry.nRightOfCenterForRearBitLen = ConvertTypeUtils.byteToInt(buf[525]);
                    cartypeentry.nRightOfCenterForRearLevel1 = ConvertTypeUtils.bytesToIntLitter(buf, 528);
                    cartypeentry.nRightOfCenterForRearLevel2 = ConvertTypeUtils.bytesToIntLitter(buf, 532);
                    cartypeentry.nRightOfCenterForRearLevel3 = ConvertTypeUtils.bytesToIntLitter(buf, 536);
                    cartypeentry.nRightOfCenterForRearLevel4 = ConvertTypeUtils.bytesToIntLitter(buf, 540);
                    cartypeentry.nRightOfCenterForRearLevel5 = ConvertTypeUtils.bytesToIntLitter(buf, 544);
                    cartypeentry.nRightOfCenterForRearLevel6 = ConvertTypeUtils.bytesToIntLitter(buf, 548);
                    cartypeentry.nRightOfCenterForRearLevel7 = ConvertTypeUtils.bytesToIntLitter(buf, 552);
                    cartypeentry.nRightRearStartBit = ConvertTypeUtils.byteToInt(buf[556]);
                    cartypeentry.nRightRearBitLen = ConvertTypeUtils.byteToInt(buf[557]);
                    cartypeentry.nRightRearLevel1 = ConvertTypeUtils.bytesToIntLitter(buf, 560);
                    cartypeentry.nRightRearLevel2 = ConvertTypeUtils.bytesToIntLitter(buf, 564);
                    cartypeentry.nRightRearLevel3 = ConvertTypeUtils.bytesToIntLitter(buf, 568);
                    cartypeentry.nRightRearLevel4 = ConvertTypeUtils.bytesToIntLitter(buf, 572);
                    cartypeentry.nRightRearLevel5 = ConvertTypeUtils.bytesToIntLitter(buf, 576);
                    cartypeentry.nRightRearLevel6 = ConvertTypeUtils.bytesToIntLitter(buf, 580);
                    cartypeentry.nRightRearLevel7 = ConvertTypeUtils.bytesToIntLitter(buf, 584);
                    // Radar direction: id at 588, bytes at 592 and 593, ints at 596 and 600.
                    cartypeentry.nRadarDirID = ConvertTypeUtils.bytesToIntLitter(buf, 588);
                    cartypeentry.nRadarDirStartBit = ConvertTypeUtils.byteToInt(buf[592]);
                    cartypeentry.nRadarDirBitLen = ConvertTypeUtils.byteToInt(buf[593]);
                    cartypeentry.nRadarDirFrontV = ConvertTypeUtils.bytesToIntLitter(buf, 596);
                    cartypeentry.nRadarDirRearV = ConvertTypeUtils.bytesToIntLitter(buf, 600);
                    // Pulse mode is one byte at 604. Bytes 605 to 607 are not read, so the pulse
                    // groups start at 608.
                    cartypeentry.nPulse_Mode = ConvertTypeUtils.byteToInt(buf[604]);
                    // There are four pulse groups of 20 bytes at 608, 628, 648 and 668. Each holds
                    // an id, start and length bytes, two unread bytes, then value, max and min
                    // ints.
                    cartypeentry.nRearLeftPulseID = ConvertTypeUtils.bytesToIntLitter(buf, 608);
                    cartypeentry.nRearLeftPulseStartID = ConvertTypeUtils.byteToInt(buf[612]);
                    cartypeentry.nRearLeftPulseIDLen = ConvertTypeUtils.byteToInt(buf[613]);
                    cartypeentry.nRearLeftPulseV = ConvertTypeUtils.bytesToIntLitter(buf, 616);
                    cartypeentry.nRearLeftPulseMaxV = ConvertTypeUtils.bytesToIntLitter(buf, 620);
                    cartypeentry.nRearLeftPulseMinV = ConvertTypeUtils.bytesToIntLitter(buf, 624);
                    cartypeentry.nRearRightPulseID = ConvertTypeUtils.bytesToIntLitter(buf, 628);
                    cartypeentry.nRearRightPulseStartID = ConvertTypeUtils.byteToInt(buf[632]);
                    cartypeentry.nRearRightPulseIDLen = ConvertTypeUtils.byteToInt(buf[633]);
                    cartypeentry.nRearRightPulseV = ConvertTypeUtils.bytesToIntLitter(buf, 636);
                    cartypeentry.nRearRightPulseMaxV = ConvertTypeUtils.bytesToIntLitter(buf, 640);
                    cartypeentry.nRearRightPulseMinV = ConvertTypeUtils.bytesToIntLitter(buf, 644);
                    cartypeentry.nFrontLeftPulseID = ConvertTypeUtils.bytesToIntLitter(buf, 648);
                    cartypeentry.nFrontLeftPulseStartID = ConvertTypeUtils.byteToInt(buf[652]);
                    cartypeentry.nFrontLeftPulseIDLen = ConvertTypeUtils.byteToInt(buf[653]);
                    cartypeentry.nFrontLeftPulseV = ConvertTypeUtils.bytesToIntLitter(buf, 656);
                    cartypeentry.nFrontLeftPulseMaxV = ConvertTypeUtils.bytesToIntLitter(buf, 660);
                    cartypeentry.nFrontLeftPulseMinV = ConvertTypeUtils.bytesToIntLitter(buf, 664);
                    cartypeentry.nFrontRightPulseID = ConvertTypeUtils.bytesToIntLitter(buf, 668);
                    cartypeentry.nFrontRightPulseStartID = ConvertTypeUtils.byteToInt(buf[672]);
                    cartypeentry.nFrontRightPulseIDLen = ConvertTypeUtils.byteToInt(buf[673]);
                    cartypeentry.nFrontRightPulseV = ConvertTypeUtils.bytesToIntLitter(buf, 676);
                    cartypeentry.nFrontRightPulseMaxV = ConvertTypeUtils.bytesToIntLitter(buf, 680);
                    cartypeentry.nFrontRightPulseMinV = ConvertTypeUtils.bytesToIntLitter(buf, 684);
                    // Screen group spans 688 to 707: an id, four single bytes, ints at 696 and
                    // 700, then four single bytes from 704 to 707.
                    cartypeentry.nScreenPosID = ConvertTypeUtils.bytesToIntLitter(buf, 688);
                    cartypeentry.nScreenXPosStartID = ConvertTypeUtils.byteToInt(buf[692]);
                    cartypeentry.nScreenXPosIDLen = ConvertTypeUtils.byteToInt(buf[693]);
                    cartypeentry.nScreenYPosStartID = ConvertTypeUtils.byteToInt(buf[694]);
                    cartypeentry.nScreenYPosIDLen = ConvertTypeUtils.byteToInt(buf[695]);
                    cartypeentry.nScreenXPosMaxV = ConvertTypeUtils.bytesToIntLitter(buf, 696);
                    cartypeentry.nScreenYPosMaxV = ConvertTypeUtils.bytesToIntLitter(buf, 700);
                    cartypeentry.nScreenStateStartID = ConvertTypeUtils.byteToInt(buf[704]);
                    cartypeentry.nScreenStateLen = ConvertTypeUtils.byteToInt(buf[705]);
                    cartypeentry.nScreenUpV = ConvertTypeUtils.byteToInt(buf[706]);
                    cartypeentry.nScreenDownV = ConvertTypeUtils.byteToInt(buf[707]);
                    // There are two middle radar groups of 36 bytes at 708 and 744. Each holds an
                    // id, start and length bytes, two unread bytes and seven levels. The last
                    // level, at 776 to 779, is the highest offset read.
                    cartypeentry.nMiddleLeftRadarID = ConvertTypeUtils.bytesToIntLitter(buf, 708);
                    cartypeentry.nMiddleLeftRadarStartID = ConvertTypeUtils.byteToInt(buf[712]);
                    cartypeentry.nMiddleLeftRadarIDLen = ConvertTypeUtils.byteToInt(buf[713]);
                    cartypeentry.nMiddleLeftRadarLevel1 = ConvertTypeUtils.bytesToIntLitter(buf, 716);
                    cartypeentry.nMiddleLeftRadarLevel2 = ConvertTypeUtils.bytesToIntLitter(buf, 720);
                    cartypeentry.nMiddleLeftRadarLevel3 = ConvertTypeUtils.bytesToIntLitter(buf, 724);
                    cartypeentry.nMiddleLeftRadarLevel4 = ConvertTypeUtils.bytesToIntLitter(buf, 728);
                    cartypeentry.nMiddleLeftRadarLevel5 = ConvertTypeUtils.bytesToIntLitter(buf, 732);
                    cartypeentry.nMiddleLeftRadarLevel6 = ConvertTypeUtils.bytesToIntLitter(buf, 736);
                    cartypeentry.nMiddleLeftRadarLevel7 = ConvertTypeUtils.bytesToIntLitter(buf, 740);
                    cartypeentry.nMiddleRightRadarID = ConvertTypeUtils.bytesToIntLitter(buf, 744);
                    cartypeentry.nMiddleRightRadarStartID = ConvertTypeUtils.byteToInt(buf[748]);
                    cartypeentry.nMiddleRightRadarIDLen = ConvertTypeUtils.byteToInt(buf[749]);
                    cartypeentry.nMiddleRightRadarLevel1 = ConvertTypeUtils.bytesToIntLitter(buf, 752);
                    cartypeentry.nMiddleRightRadarLevel2 = ConvertTypeUtils.bytesToIntLitter(buf, 756);
                    cartypeentry.nMiddleRightRadarLevel3 = ConvertTypeUtils.bytesToIntLitter(buf, 760);
                    cartypeentry.nMiddleRightRadarLevel4 = ConvertTypeUtils.bytesToIntLitter(buf, 764);
                    cartypeentry.nMiddleRightRadarLevel5 = ConvertTypeUtils.bytesToIntLitter(buf, 768);
                    cartypeentry.nMiddleRightRadarLevel6 = ConvertTypeUtils.bytesToIntLitter(buf, 772);
                    cartypeentry.nMiddleRightRadarLevel7 = ConvertTypeUtils.bytesToIntLitter(buf, 776);
                    /* 读掉紧随其后、与本条记录等长的数据 */
                    ardf.read(buf, 0, nCarTypeHeadSize + 4);
                    // Each record is stored as soon as its trailing block is consumed. An early
                    // return later in the file leaves these rows in the table.
                    cartypeentry.save();
                }
            }
        }
    }

    /**
     * Parses department blocks the same way as analysisDoubleCan and fills DBCarType from the same
     * offsets. Here the next record size is read directly after each record body, with no trailing
     * block to drop. The other rules carry over: sizes include their 4-byte prefix, a size below 4
     * ends the whole parse, and carResID counts from 1 across the call.
     */
    private void analysisSignalCan(byte[] buf, RandomAccessFile ardf, int counts) throws IOException {
        int num = 0;
        DBCarType cartypeentry;
        int nCarTypeHeadSize;

        for (int nPrepareIndex = 0; nPrepareIndex < counts; nPrepareIndex++) {
            // Reads the 16-byte department header; its fields come from offsets 0, 4, 8 to 11 and
            // 12.
            ardf.read(buf, 0, CARTYPE_CAR_HEAD_SIZE);
            int cur = 0;

            nCarHeadSize = ConvertTypeUtils.bytesToIntLitter(buf, cur);
            cur += 4;
            nCarResID = ConvertTypeUtils.bytesToIntLitter(buf, cur);
            cur += 4;
            nCarID = ConvertTypeUtils.byteToInt(buf[cur]);
            cur += 1;
            nCarCount = ConvertTypeUtils.byteToInt(buf[cur]);
            cur += 1;
            nReserved1 = ConvertTypeUtils.byteToInt(buf[cur]);
            cur += 1;
            nReserved2 = ConvertTypeUtils.byteToInt(buf[cur]);
            cur += 1;
            nCarNameId = ConvertTypeUtils.bytesToIntLitter(buf, cur);
            cur += 4;

            // A zero or negative car count adds no rows, and the next iteration reads the
            // following department header.
            if (nCarCount > 0) {
                for (int carIndex = 0; carIndex < nCarCount; carIndex++) {
                    cur = 0;
                    ardf.read(buf, cur, 4);
                    nCarTypeHeadSize = ConvertTypeUtils.bytesToIntLitter(buf, cur);
                    // An undersized record size ends the method, not just this department. Later
                    // departments are skipped, and analysisLanguageLib then starts from wherever
                    // reading stopped.
                    if (nCarTypeHeadSize < 4) {
                        LogUtil.e(TAG, "read first nCarTypeHeadSize:" + nCarTypeHeadSize);
                        return;
                    }

                    // The size includes its own 4 bytes; the offsets below start right after it.
                    nCarTypeHeadSize = nCarTypeHeadSize - 4;
                    ardf.read(buf, 0, nCarTypeHeadSize);

                    cartypeentry = new DBCarType();
                    // Records are numbered 1, 2, 3 in file order within this call.
                    cartypeentry.carResID = ++num;
                    cartypeentry.carDepartID = nCarID;
                    cartypeentry.nCarNameId = nCarNameId;

                    // From here on the field offsets match analysisDoubleCan field for field, so a
                    // layout change has to be made in both methods.
                    cartypeentry.carTypeID = ConvertTypeUtils.byteToInt(buf[4]);
                    cartypeentry.carCount = nCarCount;
                    cartypeentry.nCarTypeNameId = ConvertTypeUtils.bytesToIntLitter(buf, 8);
                    cartypeentry.nCanCodeMode = ConvertTypeUtils.byteToInt(buf[12]);
                    // The baud rate is the 2-byte value at 14; byte 13 is not read.
                    cartypeentry.nCanBaudRate = ConvertTypeUtils.bytesToShortLiterEnd(buf, 14);
                    cartypeentry.nCarTypeLength = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 16);
                    cartypeentry.nCarTypeWidth = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 18);
                    cartypeentry.nCarTypeWheel = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 20);
                    cartypeentry.nCarTypeForntWheel = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 22);
                    cartypeentry.nCarTypeRearWheel = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 24);
                    cartypeentry.nCarTypeForntWheelFornt = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 26);
                    cartypeentry.nCarTypeRearWheelRear = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 28);
                    // The speed group is the first of the id, start, length and values groups, at
                    // 32 to 43.
                    cartypeentry.nSpeedID = ConvertTypeUtils.bytesToIntLitter(buf, 32);
                    cartypeentry.nSpeedStartID = ConvertTypeUtils.byteToInt(buf[36]);
                    cartypeentry.nSpeedIDLen = ConvertTypeUtils.byteToInt(buf[37]);
                    cartypeentry.nSpeed0KH = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 38);
                    cartypeentry.nSpeed20KH = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 40);
                    cartypeentry.nSpeed40KH = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 42);
                    cartypeentry.nIGNID = ConvertTypeUtils.bytesToIntLitter(buf, 44);
                    cartypeentry.nIGNStartID = ConvertTypeUtils.byteToInt(buf[48]);
                    cartypeentry.nIGNIDLen = ConvertTypeUtils.byteToInt(buf[49]);
                    cartypeentry.nIGNOFF = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 50);
                    cartypeentry.nIGNACC = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 52);
                    cartypeentry.nIGNON = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 54);
                    cartypeentry.nIGNCPANK = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 56);
                    cartypeentry.nIGNAIR = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 58);
                    cartypeentry.nGearID = ConvertTypeUtils.bytesToIntLitter(buf, 60);
                    cartypeentry.nGearStartID = ConvertTypeUtils.byteToInt(buf[64]);
                    cartypeentry.nGearIDLen = ConvertTypeUtils.byteToInt(buf[65]);
                    cartypeentry.nGearP = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 66);
                    cartypeentry.nGearR = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 68);
                    cartypeentry.nGearN = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 70);
                    cartypeentry.nGearD = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 72);
                    cartypeentry.nGearD3 = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 74);
                    cartypeentry.nGearD2 = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 76);
                    cartypeentry.nGearD1 = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 78);
                    cartypeentry.nLampTurnID = ConvertTypeUtils.bytesToIntLitter(buf, 80);
                    cartypeentry.nLampTurnStartID = ConvertTypeUtils.byteToInt(buf[84]);
                    cartypeentry.nLampTurnIDLen = ConvertTypeUtils.byteToInt(buf[85]);
                    cartypeentry.nTurnNormal = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 86);
                    cartypeentry.nTurnLeft = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 88);
                    cartypeentry.nTurnRight = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 90);
                    cartypeentry.nWarringID = ConvertTypeUtils.bytesToIntLitter(buf, 92);
                    cartypeentry.nWarringStartID = ConvertTypeUtils.byteToInt(buf[96]);
                    cartypeentry.nWarringIDLen = ConvertTypeUtils.byteToInt(buf[97]);
                    cartypeentry.nWarringNormal = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 98);
                    cartypeentry.nWarning = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 100);
                    // The wheel angle group mixes single bytes and 2-byte values and leaves bytes
                    // 111, 117 and 125 unread.
                    cartypeentry.nWheelAngleID = ConvertTypeUtils.bytesToIntLitter(buf, 104);
                    cartypeentry.nWheelAngleStartID = ConvertTypeUtils.byteToInt(buf[108]);
                    cartypeentry.nWheelAngleIDLen = ConvertTypeUtils.byteToInt(buf[109]);
                    cartypeentry.nWheelAngleFun = ConvertTypeUtils.byteToInt(buf[110]);
                    cartypeentry.nWheelAngleLeftStart = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 112);
                    cartypeentry.nWheelAngleLeftMax = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 114);
                    cartypeentry.nWheelAngleLeftSub = ConvertTypeUtils.byteToInt(buf[116]);
                    cartypeentry.nWheelAngleLeftStep = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 118);
                    cartypeentry.nWheelAngleRightStart = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 120);
                    cartypeentry.nWheelAngleRightMax = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 122);
                    cartypeentry.nWheelAngleRightSub = ConvertTypeUtils.byteToInt(buf[124]);
                    cartypeentry.nWheelAngleRightStep = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 126);
                    cartypeentry.nLightID = ConvertTypeUtils.bytesToIntLitter(buf, 128);
                    cartypeentry.nLightStartID = ConvertTypeUtils.byteToInt(buf[132]);
                    cartypeentry.nLightIDLen = ConvertTypeUtils.byteToInt(buf[133]);
                    cartypeentry.nLightNormal = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 134);
                    cartypeentry.nLightLong = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 136);
                    cartypeentry.nLightLittle = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 138);
                    cartypeentry.nLightShort = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 140);
                    cartypeentry.nLightAuto = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 142);
                    cartypeentry.nLightFogFront = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 144);
                    cartypeentry.nLightFogRear = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 146);
                    cartypeentry.nEngineID = ConvertTypeUtils.bytesToIntLitter(buf, 148);
                    cartypeentry.nEngineStartID = ConvertTypeUtils.byteToInt(buf[152]);
                    cartypeentry.nEngineIDLen = ConvertTypeUtils.byteToInt(buf[153]);
                    cartypeentry.nEngine0KPRM = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 154);
                    cartypeentry.nEngine1KPRM = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 156);
                    cartypeentry.nEngine2KPRM = ConvertTypeUtils.doubleBytesToIntLiterEnd(buf, 158);
                    cartypeentry.nFuelEconomyID = ConvertTypeUtils.bytesToIntLitter(buf, 160);
                    cartypeentry.nFuelEconomyStartID = ConvertTypeUtils.byteToInt(buf[164]);
                    cartypeentry.nFuelEconomyIDLen = ConvertTypeUtils.byteToInt(buf[165]);
                    cartypeentry.nOdometerID = ConvertTypeUtils.bytesToIntLitter(buf, 168);
                    cartypeentry.nOdometerStartID = ConvertTypeUtils.byteToInt(buf[172]);
                    cartypeentry.nOdometerIDLen = ConvertTypeUtils.byteToInt(buf[173]);
                    cartypeentry.nWheelAngleDirID = ConvertTypeUtils.bytesToIntLitter(buf, 176);
                    cartypeentry.nWheelAngleDirStartBit = ConvertTypeUtils.byteToInt(buf[180]);
                    cartypeentry.nWheelAngleDirBitLen = ConvertTypeUtils.byteToInt(buf[181]);
                    cartypeentry.nWheelAngleDirLeft = ConvertTypeUtils.byteToInt(buf[182]);
                    cartypeentry.nWheelAngleDirRight = ConvertTypeUtils.byteToInt(buf[183]);
                    cartypeentry.nBrakeID = ConvertTypeUtils.bytesToIntLitter(buf, 184);
                    cartypeentry.nBrakeStartBit = ConvertTypeUtils.byteToInt(buf[188]);
                    cartypeentry.nBrakeBitLen = ConvertTypeUtils.byteToInt(buf[189]);
                    cartypeentry.nBrakeRelease = ConvertTypeUtils.byteToInt(buf[190]);
                    cartypeentry.nBrakeDown = ConvertTypeUtils.byteToInt(buf[191]);
                    // The date and time groups are an id plus six single bytes each; byte 214
                    // holds nCanFrameMode.
                    cartypeentry.nDateID = ConvertTypeUtils.bytesToIntLitter(buf, 192);
                    cartypeentry.nYearStartBit = ConvertTypeUtils.byteToInt(buf[196]);
                    cartypeentry.nYearBitLen = ConvertTypeUtils.byteToInt(buf[197]);
                    cartypeentry.nMonthStartBit = ConvertTypeUtils.byteToInt(buf[198]);
                    cartypeentry.nMonthBitLen = ConvertTypeUtils.byteToInt(buf[199]);
                    cartypeentry.nDayStartBit = ConvertTypeUtils.byteToInt(buf[200]);
                    cartypeentry.nDayBitLen = ConvertTypeUtils.byteToInt(buf[201]);
                    cartypeentry.nTimeID = ConvertTypeUtils.bytesToIntLitter(buf, 204);
                    cartypeentry.nHourStartBit = ConvertTypeUtils.byteToInt(buf[208]);
                    cartypeentry.nHourBitLen = ConvertTypeUtils.byteToInt(buf[209]);
                    cartypeentry.nMinStartBit = ConvertTypeUtils.byteToInt(buf[210]);
                    cartypeentry.nMinBitLen = ConvertTypeUtils.byteToInt(buf[211]);
                    cartypeentry.nSecStartBit = ConvertTypeUtils.byteToInt(buf[212]);
                    cartypeentry.nSecBitLen = ConvertTypeUtils.byteToInt(buf[213]);
                    cartypeentry.nCanFrameMode = ConvertTypeUtils.byteToInt(buf[214]);
                    cartypeentry.nRotaryID = ConvertTypeUtils.bytesToIntLitter(buf, 216);
                    cartypeentry.nRotaryStartBit = ConvertTypeUtils.byteToInt(buf[220]);
                    cartypeentry.nRotaryBitLen = ConvertTypeUtils.byteToInt(buf[221]);
                    cartypeentry.nRotaryLeftStartV = ConvertTypeUtils.bytesToIntLitter(buf, 224);
                    cartypeentry.nRotaryRightStartV = ConvertTypeUtils.bytesToIntLitter(buf, 228);
                    cartypeentry.nRotaryKeyID = ConvertTypeUtils.bytesToIntLitter(buf, 232);
                    cartypeentry.nRotaryKeyStartBit = ConvertTypeUtils.byteToInt(buf[236]);
                    cartypeentry.nRotaryKeyBitLen = ConvertTypeUtils.byteToInt(buf[237]);
                    cartypeentry.nRotaryKeyPushOKV = ConvertTypeUtils.bytesToIntLitter(buf, 240);
                    cartypeentry.nRotaryKeyPushUpV = ConvertTypeUtils.bytesToIntLitter(buf, 244);
                    cartypeentry.nRotaryKeyPushDownV = ConvertTypeUtils.bytesToIntLitter(buf, 248);
                    cartypeentry.nRotaryKeyPushLeftV = ConvertTypeUtils.bytesToIntLitter(buf, 252);
                    cartypeentry.nRotaryKeyPushRightV = ConvertTypeUtils.bytesToIntLitter(buf, 256);
                    cartypeentry.nKeyID = ConvertTypeUtils.bytesToIntLitter(buf, 260);
                    cartypeentry.nKeyStartBit = ConvertTypeUtils.byteToInt(buf[264]);
                    cartypeentry.nKeyBitLen = ConvertTypeUtils.byteToInt(buf[265]);
                    cartypeentry.nKeyPushMenuV = ConvertTypeUtils.bytesToIntLitter(buf, 268);
                    cartypeentry.nKeyPushBackV = ConvertTypeUtils.bytesToIntLitter(buf, 272);
                    cartypeentry.nKeyPushMapV = ConvertTypeUtils.bytesToIntLitter(buf, 276);
                    cartypeentry.nKeyPushMediaV = ConvertTypeUtils.bytesToIntLitter(buf, 280);
                    cartypeentry.nKeyPushRadioV = ConvertTypeUtils.bytesToIntLitter(buf, 284);
                    cartypeentry.nKeyPushOptionV = ConvertTypeUtils.bytesToIntLitter(buf, 288);
                    cartypeentry.nKeyPushTelV = ConvertTypeUtils.bytesToIntLitter(buf, 292);
                    cartypeentry.nPKeyID = ConvertTypeUtils.bytesToIntLitter(buf, 296);
                    cartypeentry.nPKeyStartBit = ConvertTypeUtils.byteToInt(buf[300]);
                    cartypeentry.nPKeyBitLen = ConvertTypeUtils.byteToInt(buf[301]);
                    cartypeentry.nPKeyOnV = ConvertTypeUtils.byteToInt(buf[302]);
                    cartypeentry.nPKeyOffV = ConvertTypeUtils.byteToInt(buf[303]);
                    cartypeentry.nTirePressureID = ConvertTypeUtils.bytesToIntLitter(buf, 304);
                    cartypeentry.nFrontLeftStartBit = ConvertTypeUtils.byteToInt(buf[308]);
                    cartypeentry.nFrontLeftBitLen = ConvertTypeUtils.byteToInt(buf[309]);
                    cartypeentry.nFrontRightStartBit = ConvertTypeUtils.byteToInt(buf[310]);
                    cartypeentry.nFrontRightBitLen = ConvertTypeUtils.byteToInt(buf[311]);
                    cartypeentry.nRearLeftStartBit = ConvertTypeUtils.byteToInt(buf[312]);
                    cartypeentry.nRearLeftBitLen = ConvertTypeUtils.byteToInt(buf[313]);
                    cartypeentry.nRearRightStartBit = ConvertTypeUtils.byteToInt(buf[314]);
                    cartypeentry.nRearRightBitLen = ConvertTypeUtils.byteToInt(buf[315]);
                    cartypeentry.nAlarmID = ConvertTypeUtils.bytesToIntLitter(buf, 316);
                    cartypeentry.nAlarmStartBit = ConvertTypeUtils.byteToInt(buf[320]);
                    cartypeentry.nAlarmBitLen = ConvertTypeUtils.byteToInt(buf[321]);
                    // Radar zones are 32 bytes each: start, length, two unread bytes, seven ints.
                    // The front zones sit at 328, 360, 392 and 424.
                    cartypeentry.nFrontRadarID = ConvertTypeUtils.bytesToIntLitter(buf, 324);
                    cartypeentry.nLeftForFrontStartBit = ConvertTypeUtils.byteToInt(buf[328]);
                    cartypeentry.nLeftForFrontBitLen = ConvertTypeUtils.byteToInt(buf[329]);
                    cartypeentry.nLeftForFrontLevel1 = ConvertTypeUtils.bytesToIntLitter(buf, 332);
                    cartypeentry.nLeftForFrontLevel2 = ConvertTypeUtils.bytesToIntLitter(buf, 336);
                    cartypeentry.nLeftForFrontLevel3 = ConvertTypeUtils.bytesToIntLitter(buf, 340);
                    cartypeentry.nLeftForFrontLevel4 = ConvertTypeUtils.bytesToIntLitter(buf, 344);
                    cartypeentry.nLeftForFrontLevel5 = ConvertTypeUtils.bytesToIntLitter(buf, 348);
                    cartypeentry.nLeftForFrontLevel6 = ConvertTypeUtils.bytesToIntLitter(buf, 352);
                    cartypeentry.nLeftForFrontLevel7 = ConvertTypeUtils.bytesToIntLitter(buf, 356);
                    cartypeentry.nLeftOfCenterForFrontStartBit = ConvertTypeUtils.byteToInt(buf[360]);
                    cartypeentry.nLeftOfCenterForFrontBitLen = ConvertTypeUtils.byteToInt(buf[361]);
                    cartypeentry.nLeftOfCenterForFrontLevel1 = ConvertTypeUtils.bytesToIntLitter(buf, 364);
                    cartypeentry.nLeftOfCenterForFrontLevel2 = ConvertTypeUtils.bytesToIntLitter(buf, 368);
                    cartypeentry.nLeftOfCenterForFrontLevel3 = ConvertTypeUtils.bytesToIntLitter(buf, 372);
                    cartypeentry.nLeftOfCenterForFrontLevel4 = ConvertTypeUtils.bytesToIntLitter(buf, 376);
                    cartypeentry.nLeftOfCenterForFrontLevel5 = ConvertTypeUtils.bytesToIntLitter(buf, 380);
                    cartypeentry.nLeftOfCenterForFrontLevel6 = ConvertTypeUtils.bytesToIntLitter(buf, 384);
                    cartypeentry.nLeftOfCenterForFrontLevel7 = ConvertTypeUtils.bytesToIntLitter(buf, 388);
                    cartypeentry.nRightOfCenterForFrontStartBit = ConvertTypeUtils.byteToInt(buf[392]);
                    cartypeentry.nRightOfCenterForFrontBitLen = ConvertTypeUtils.byteToInt(buf[393]);
                    cartypeentry.nRightOfCenterForFrontLevel1 = ConvertTypeUtils.bytesToIntLitter(buf, 396);
                    cartypeentry.nRightOfCenterForFrontLevel2 = ConvertTypeUtils.bytesToIntLitter(buf, 400);
                    cartypeentry.nRightOfCenterForFrontLevel3 = ConvertTypeUtils.bytesToIntLitter(buf, 404);
                    cartypeentry.nRightOfCenterForFrontLevel4 = ConvertTypeUtils.bytesToIntLitter(buf, 408);
                    cartypeentry.nRightOfCenterForFrontLevel5 = ConvertTypeUtils.bytesToIntLitter(buf, 412);
                    cartypeentry.nRightOfCenterForFrontLevel6 = ConvertTypeUtils.bytesToIntLitter(buf, 416);
                    cartypeentry.nRightOfCenterForFrontLevel7 = ConvertTypeUtils.bytesToIntLitter(buf, 420);
                    cartypeentry.nRightFrontStartBit = ConvertTypeUtils.byteToInt(buf[424]);
                    cartypeentry.nRightFrontBitLen = ConvertTypeUtils.byteToInt(buf[425]);
                    cartypeentry.nRightFrontLevel1 = ConvertTypeUtils.bytesToIntLitter(buf, 428);
                    cartypeentry.nRightFrontLevel2 = ConvertTypeUtils.bytesToIntLitter(buf, 432);
                    cartypeentry.nRightFrontLevel3 = ConvertTypeUtils.bytesToIntLitter(buf, 436);
                    cartypeentry.nRightFrontLevel4 = ConvertTypeUtils.bytesToIntLitter(buf, 440);
                    cartypeentry.nRightFrontLevel5 = ConvertTypeUtils.bytesToIntLitter(buf, 444);
                    cartypeentry.nRightFrontLevel6 = ConvertTypeUtils.bytesToIntLitter(buf, 448);
                    cartypeentry.nRightFrontLevel7 = ConvertTypeUtils.bytesToIntLitter(buf, 452);
                    // Rear radar zones start 132 bytes after the front ones, at 460, 492, 524 and
                    // 556.
                    cartypeentry.nRearRadarID = ConvertTypeUtils.bytesToIntLitter(buf, 456);
                    cartypeentry.nLeftForRearStartBit = ConvertTypeUtils.byteToInt(buf[460]);
                    cartypeentry.nLeftForRearBitLen = ConvertTypeUtils.byteToInt(buf[461]);
                    cartypeentry.nLeftForRearLevel1 = ConvertTypeUtils.bytesToIntLitter(buf, 464);
                    cartypeentry.nLeftForRearLevel2 = ConvertTypeUtils.bytesToIntLitter(buf, 468);
                    cartypeentry.nLeftForRearLevel3 = ConvertTypeUtils.bytesToIntLitter(buf, 472);
                    cartypeentry.nLeftForRearLevel4 = ConvertTypeUtils.bytesToIntLitter(buf, 476);
                    cartypeentry.nLeftForRearLevel5 = ConvertTypeUtils.bytesToIntLitter(buf, 480);
                    cartypeentry.nLeftForRearLevel6 = ConvertTypeUtils.bytesToIntLitter(buf, 484);
                    cartypeentry.nLeftForRearLevel7 = ConvertTypeUtils.bytesToIntLitter(buf, 488);
                    cartypeentry.nLeftOfCenterForRearStartBit = ConvertTypeUtils.byteToInt(buf[492]);
                    cartypeentry.nLeftOfCenterForRearBitLen = ConvertTypeUtils.byteToInt(buf[493]);
                    cartypeentry.nLeftOfCenterForRearLevel1 = ConvertTypeUtils.bytesToIntLitter(buf, 496);
                    cartypeentry.nLeftOfCenterForRearLevel2 = ConvertTypeUtils.bytesToIntLitter(buf, 500);
                    cartypeentry.nLeftOfCenterForRearLevel3 = ConvertTypeUtils.bytesToIntLitter(buf, 504);
                    cartypeentry.nLeftOfCenterForRearLevel4 = ConvertTypeUtils.bytesToIntLitter(buf, 508);
                    cartypeentry.nLeftOfCenterForRearLevel5 = ConvertTypeUtils.bytesToIntLitter(buf, 512);
                    cartypeentry.nLeftOfCenterForRearLevel6 = ConvertTypeUtils.bytesToIntLitter(buf, 516);
                    cartypeentry.nLeftOfCenterForRearLevel7 = ConvertTypeUtils.bytesToIntLitter(buf, 520);
                    cartypeentry.nRightOfCenterForRearStartBit = ConvertTypeUtils.byteToInt(buf[524]);
                    cartypeentry.nRightOfCenterForRearBitLen = ConvertTypeUtils.byteToInt(buf[525]);
                    cartypeentry.nRightOfCenterForRearLevel1 = ConvertTypeUtils.bytesToIntLitter(buf, 528);
                    cartypeentry.nRightOfCenterForRearLevel2 = ConvertTypeUtils.bytesToIntLitter(buf, 532);
                    cartypeentry.nRightOfCenterForRearLevel3 = ConvertTypeUtils.bytesToIntLitter(buf, 536);
                    cartypeentry.nRightOfCenterForRearLevel4 = ConvertTypeUtils.bytesToIntLitter(buf, 540);
                    cartypeentry.nRightOfCenterForRearLevel5 = ConvertTypeUtils.bytesToIntLitter(buf, 544);
                    cartypeentry.nRightOfCenterForRearLevel6 = ConvertTypeUtils.bytesToIntLitter(buf, 548);
                    cartypeentry.nRightOfCenterForRearLevel7 = ConvertTypeUtils.bytesToIntLitter(buf, 552);
                    cartypeentry.nRightRearStartBit = ConvertTypeUtils.byteToInt(buf[556]);
                    cartypeentry.nRightRearBitLen = ConvertTypeUtils.byteToInt(buf[557]);
                    cartypeentry.nRightRearLevel1 = ConvertTypeUtils.bytesToIntLitter(buf, 560);
                    cartypeentry.nRightRearLevel2 = ConvertTypeUtils.bytesToIntLitter(buf, 564);
                    cartypeentry.nRightRearLevel3 = ConvertTypeUtils.bytesToIntLitter(buf, 568);
                    cartypeentry.nRightRearLevel4 = ConvertTypeUtils.bytesToIntLitter(buf, 572);
                    cartypeentry.nRightRearLevel5 = ConvertTypeUtils.bytesToIntLitter(buf, 576);
                    cartypeentry.nRightRearLevel6 = ConvertTypeUtils.bytesToIntLitter(buf, 580);
                    cartypeentry.nRightRearLevel7 = ConvertTypeUtils.bytesToIntLitter(buf, 584);
                    cartypeentry.nRadarDirID = ConvertTypeUtils.bytesToIntLitter(buf, 588);
                    cartypeentry.nRadarDirStartBit = ConvertTypeUtils.byteToInt(buf[592]);
                    cartypeentry.nRadarDirBitLen = ConvertTypeUtils.byteToInt(buf[593]);
                    cartypeentry.nRadarDirFrontV = ConvertTypeUtils.bytesToIntLitter(buf, 596);
                    cartypeentry.nRadarDirRearV = ConvertTypeUtils.bytesToIntLitter(buf, 600);
                    // Pulse groups follow at 608, 628, 648 and 668, 20 bytes each.
                    cartypeentry.nPulse_Mode = ConvertTypeUtils.byteToInt(buf[604]);
                    cartypeentry.nRearLeftPulseID = ConvertTypeUtils.bytesToIntLitter(buf, 608);
                    cartypeentry.nRearLeftPulseStartID = ConvertTypeUtils.byteToInt(buf[612]);
                    cartypeentry.nRearLeftPulseIDLen = ConvertTypeUtils.byteToInt(buf[613]);
                    cartypeentry.nRearLeftPulseV = ConvertTypeUtils.bytesToIntLitter(buf, 616);
                    cartypeentry.nRearLeftPulseMaxV = ConvertTypeUtils.bytesToIntLitter(buf, 620);
                    cartypeentry.nRearLeftPulseMinV = ConvertTypeUtils.bytesToIntLitter(buf, 624);
                    cartypeentry.nRearRightPulseID = ConvertTypeUtils.bytesToIntLitter(buf, 628);
                    cartypeentry.nRearRightPulseStartID = ConvertTypeUtils.byteToInt(buf[632]);
                    cartypeentry.nRearRightPulseIDLen = ConvertTypeUtils.byteToInt(buf[633]);
                    cartypeentry.nRearRightPulseV = ConvertTypeUtils.bytesToIntLitter(buf, 636);
                    cartypeentry.nRearRightPulseMaxV = ConvertTypeUtils.bytesToIntLitter(buf, 640);
                    cartypeentry.nRearRightPulseMinV = ConvertTypeUtils.bytesToIntLitter(buf, 644);
                    cartypeentry.nFrontLeftPulseID = ConvertTypeUtils.bytesToIntLitter(buf, 648);
                    cartypeentry.nFrontLeftPulseStartID = ConvertTypeUtils.byteToInt(buf[652]);
                    cartypeentry.nFrontLeftPulseIDLen = ConvertTypeUtils.byteToInt(buf[653]);
                    cartypeentry.nFrontLeftPulseV = ConvertTypeUtils.bytesToIntLitter(buf, 656);
                    cartypeentry.nFrontLeftPulseMaxV = ConvertTypeUtils.bytesToIntLitter(buf, 660);
                    cartypeentry.nFrontLeftPulseMinV = ConvertTypeUtils.bytesToIntLitter(buf, 664);
                    cartypeentry.nFrontRightPulseID = ConvertTypeUtils.bytesToIntLitter(buf, 668);
                    cartypeentry.nFrontRightPulseStartID = ConvertTypeUtils.byteToInt(buf[672]);
                    cartypeentry.nFrontRightPulseIDLen = ConvertTypeUtils.byteToInt(buf[673]);
                    cartypeentry.nFrontRightPulseV = ConvertTypeUtils.bytesToIntLitter(buf, 676);
                    cartypeentry.nFrontRightPulseMaxV = ConvertTypeUtils.bytesToIntLitter(buf, 680);
                    cartypeentry.nFrontRightPulseMinV = ConvertTypeUtils.bytesToIntLitter(buf, 684);
                    // The screen group covers 688 to 707.
                    cartypeentry.nScreenPosID = ConvertTypeUtils.bytesToIntLitter(buf, 688);
                    cartypeentry.nScreenXPosStartID = ConvertTypeUtils.byteToInt(buf[692]);
                    cartypeentry.nScreenXPosIDLen = ConvertTypeUtils.byteToInt(buf[693]);
                    cartypeentry.nScreenYPosStartID = ConvertTypeUtils.byteToInt(buf[694]);
                    cartypeentry.nScreenYPosIDLen = ConvertTypeUtils.byteToInt(buf[695]);
                    cartypeentry.nScreenXPosMaxV = ConvertTypeUtils.bytesToIntLitter(buf, 696);
                    cartypeentry.nScreenYPosMaxV = ConvertTypeUtils.bytesToIntLitter(buf, 700);
                    cartypeentry.nScreenStateStartID = ConvertTypeUtils.byteToInt(buf[704]);
                    cartypeentry.nScreenStateLen = ConvertTypeUtils.byteToInt(buf[705]);
                    cartypeentry.nScreenUpV = ConvertTypeUtils.byteToInt(buf[706]);
                    cartypeentry.nScreenDownV = ConvertTypeUtils.byteToInt(buf[707]);
                    // The middle radar groups at 708 and 744 end at 780. The record body must
                    // reach that length for every field to come from this record.
                    cartypeentry.nMiddleLeftRadarID = ConvertTypeUtils.bytesToIntLitter(buf, 708);
                    cartypeentry.nMiddleLeftRadarStartID = ConvertTypeUtils.byteToInt(buf[712]);
                    cartypeentry.nMiddleLeftRadarIDLen = ConvertTypeUtils.byteToInt(buf[713]);
                    cartypeentry.nMiddleLeftRadarLevel1 = ConvertTypeUtils.bytesToIntLitter(buf, 716);
                    cartypeentry.nMiddleLeftRadarLevel2 = ConvertTypeUtils.bytesToIntLitter(buf, 720);
                    cartypeentry.nMiddleLeftRadarLevel3 = ConvertTypeUtils.bytesToIntLitter(buf, 724);
                    cartypeentry.nMiddleLeftRadarLevel4 = ConvertTypeUtils.bytesToIntLitter(buf, 728);
                    cartypeentry.nMiddleLeftRadarLevel5 = ConvertTypeUtils.bytesToIntLitter(buf, 732);
                    cartypeentry.nMiddleLeftRadarLevel6 = ConvertTypeUtils.bytesToIntLitter(buf, 736);
                    cartypeentry.nMiddleLeftRadarLevel7 = ConvertTypeUtils.bytesToIntLitter(buf, 740);
                    cartypeentry.nMiddleRightRadarID = ConvertTypeUtils.bytesToIntLitter(buf, 744);
                    cartypeentry.nMiddleRightRadarStartID = ConvertTypeUtils.byteToInt(buf[748]);
                    cartypeentry.nMiddleRightRadarIDLen = ConvertTypeUtils.byteToInt(buf[749]);
                    cartypeentry.nMiddleRightRadarLevel1 = ConvertTypeUtils.bytesToIntLitter(buf, 752);
                    cartypeentry.nMiddleRightRadarLevel2 = ConvertTypeUtils.bytesToIntLitter(buf, 756);
                    cartypeentry.nMiddleRightRadarLevel3 = ConvertTypeUtils.bytesToIntLitter(buf, 760);
                    cartypeentry.nMiddleRightRadarLevel4 = ConvertTypeUtils.bytesToIntLitter(buf, 764);
                    cartypeentry.nMiddleRightRadarLevel5 = ConvertTypeUtils.bytesToIntLitter(buf, 768);
                    cartypeentry.nMiddleRightRadarLevel6 = ConvertTypeUtils.bytesToIntLitter(buf, 772);
                    cartypeentry.nMiddleRightRadarLevel7 = ConvertTypeUtils.bytesToIntLitter(buf, 776);
                    // Saved right after its fields. The next pass reads the following record size
                    // from the current file position.
                    cartypeentry.save();
                }
            }
        }
    }

    /**
     * Sets the 1.7 and 1.8 magic values used by initCarTypeCfg, getCarTypeVersion and
     * isCheckCarTypeVersion, and stores loaderDbId. No file or database access happens here.
     */
    public CarTypeLoader(int loaderDbId) {
        mIMAGIC17 = 1279542862;
        mIMAGIC18 = 1279542849;
        mLoaderDBId = loaderDbId;
    }

    /**
     * Returns each distinct department id above 0 from DBCarType, in whatever order SQLite yields,
     * since the query has no ORDER BY. An empty table gives an empty list.
     */
    public List<Integer> getAllCarDepartID() {
        List<Integer> list = new ArrayList<Integer>();

        String sql = new String("select distinct carDepartID from DBCarType where carDepartID > ?");
        Cursor cursor = LitePal.findBySQL(sql, String.valueOf(0));
        while (cursor.moveToNext()) {
            list.add(cursor.getInt(cursor.getColumnIndex("cardepartid")));
        }
        // The ids are already copied into the list, so the cursor can be closed before returning.
        cursor.close();

        return list;
    }

    /**
     * Same query shape as getAllCarDepartID, over nCarNameId. A name id shared by several
     * departments appears once.
     */
    public List<Integer> getAllCarDepartNameID() {
        List<Integer> list = new ArrayList<Integer>();

        String sql = new String("select distinct nCarNameId from DBCarType where nCarNameId > ?");
        Cursor cursor = LitePal.findBySQL(sql, String.valueOf(0));
        while (cursor.moveToNext()) {
            list.add(cursor.getInt(cursor.getColumnIndex("ncarnameid")));
        }
        cursor.close();

        return list;
    }

    public List<DBCarType> getAllCarTypeID(int departID) {
        // Only carTypeID and nCarTypeNameId are selected, so the other fields of the returned
        // objects keep their defaults. An unknown department gives an empty list.
        return LitePal.select("carTypeID", "nCarTypeNameId").where("carDepartID = ?", "" + departID).find(DBCarType.class);
    }

    /****
     *   @Description：输入车型部门id， 车型部门名字
     *   @params departID：车型部门id
     *   @params languageType 语言类型
     **/
    public String getCarDepartName(int departID, int languageType) {
        // Joins name strings to car types where the string item id equals the department's name
        // id. The ZH column is the default and also serves RU or any other value that matches
        // neither branch below.
        String sql = new String("select distinct DBCartypeLangRes.nZHStringData as result from DBCartypeLangRes, DBCartype where DBCartypeLangRes.nItemId = DBCartype.nCarNameId and DBCartype.carDepartID = ?");
        if (languageType == LanguageType.TW.ordinal())
            sql = new String("select distinct DBCartypeLangRes.nTWStringData as result from DBCartypeLangRes, DBCartype where DBCartypeLangRes.nItemId = DBCartype.nCarNameId and DBCartype.carDepartID = ?");
        else if (languageType == LanguageType.EN.ordinal())
            sql = new String("select distinct DBCartypeLangRes.nENStringData as result from DBCartypeLangRes, DBCartype where DBCartypeLangRes.nItemId = DBCartype.nCarNameId and DBCartype.carDepartID = ?");

        Cursor cursor = LitePal.findBySQL(sql, String.valueOf(departID));
        String strData = null;
        // If the join yields several distinct strings, the last one read wins. No row leaves
        // strData null.
        while (cursor.moveToNext()) {
            strData = cursor.getString(cursor.getColumnIndex("result"));
        }

        cursor.close();
        return strData;
    }

    /****
     *   @Description：输入车型部门id和车型id，返回车型信息
     *   @params departID：车型部门id
     *   @params typeId: 车型id
     **/
    public DBCarType getCarInfo(int departID, int typeId) {
        // Returns the first row matching both ids, or null when none match. If several rows match,
        // the query does not fix which one comes first.
        List<DBCarType> list = LitePal.where("carDepartID = ? AND carTypeID = ?", "" + departID, "" + typeId).find(DBCarType.class);
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }

        return null;
    }

    /**
     * (null_语言类型获取失败）
     *
     * @@params layerType: 车型名称资源id
     * @@params languageType：语言版本：0、中文    1，繁体    2，英文 3，俄语
     **/
    public String getCarTypeName(int layerType, int languageType) {
        // An id of 0 is treated as no name and returns null without a query.
        if (layerType == 0) {
            return null;
        }
        try {
            // A matched row returns its string and no row returns an empty string. Callers can
            // therefore tell a missing entry ("") from an unsupported language or failed query
            // (null).
            if (languageType == LanguageType.ZH.ordinal()) {
                List<DBCarTypeLangRes> list = LitePal.select("nZHStringData").where("nItemID = ?", "" + layerType).find(DBCarTypeLangRes.class);
                return (list != null && !list.isEmpty()) ? list.get(0).nZHStringData : "";
            } else if (languageType == LanguageType.TW.ordinal()) {
                List<DBCarTypeLangRes> list = LitePal.select("nTWStringData").where("nItemID = ?", "" + layerType).find(DBCarTypeLangRes.class);
                return (list != null && !list.isEmpty()) ? list.get(0).nTWStringData : "";
            } else if (languageType == LanguageType.EN.ordinal()) {
                List<DBCarTypeLangRes> list = LitePal.select("nENStringData").where("nItemID = ?", "" + layerType).find(DBCarTypeLangRes.class);
                return (list != null && !list.isEmpty()) ? list.get(0).nENStringData : "";
            }
        } catch (Exception e) {
            // Query exceptions are printed and fall through to the null return.
            e.printStackTrace();
        }

        // Reached for RU and for any languageType outside 0 to 2.
        return null;
    }

    /**
     * Builds a label from the last header read: a prefix chosen by nMargic, then nVersion1,
     * nVersion2 and nVersion3 joined through StringUtil with "." separators. An unrecognised
     * magic, including 0 before initCarTypeCfg has run, passes a null prefix to
     * StringUtil.startBuilder.
     */
    public String getCarTypeVersion() {
        String prefix = null;
        if (nMargic == CARTYPE_IMAGIC15) {
            prefix = "cartype1.5_";
        } else if (nMargic == CARTYPE_IMAGIC16) {
            prefix = "cartype1.6_";
        } else if (nMargic == mIMAGIC17) {
            prefix = "cartype1.7_";
        } else if (nMargic == mIMAGIC18) {
            prefix = "cartype1.8_";
        }
        StringBuilder builder = StringUtil.startBuilder(prefix);

        StringUtil.appendHexAndString(nVersion1, builder, ".");
        StringUtil.appendHexAndString(nVersion2, builder, ".");
        return StringUtil.appendHex(nVersion3, builder);
    }

    /**
     * The ordinals are part of the data contract. Values 0, 1 and 2 select the section pass in
     * analysisLanguageLib and the languageType arguments of the lookup methods. Reordering the
     * constants changes which column a file section or a caller's number maps to.
     */
    public enum LanguageType {
        ZH,    // 中文
        TW,    // 繁体
        EN,    // 英文
        RU,    // 俄语
    }

    /***
     * 初始化车型cfg数据
     * @param newver  为true且数据库中已有车型数据时沿用已有数据，否则清空数据库后重新解析车型文件
     */
    public boolean initCarTypeCfg(boolean newver) {
        // The return value is true whenever the method returns normally, even after a caught
        // IOException. It therefore does not signal whether anything was parsed.
        Log.d(TAG, "initCarTypeCfg function start flag:" + newver);
        DBCarType car = null;
        DBCarTypeLangRes carLangStr = null;

        // Keeping existing data requires rows in both tables. If either table is empty, newver
        // becomes false and both tables are cleared for a full reparse.
        newver = LitePal.count(DBCarType.class) == 0 || LitePal.count(DBCarTypeLangRes.class) == 0 ? false : newver;
        if (!newver) {
            // Both tables are emptied together, so the reparse starts from empty tables.
            LitePal.deleteAll(DBCarTypeLangRes.class);
            LitePal.deleteAll(DBCarType.class);
        } else {
            // For non-empty tables car and carLangStr come back set, so both parse steps below are
            // skipped. The header is still read, which refreshes the version fields.
            car = LitePal.findLast(DBCarType.class);
            carLangStr = LitePal.findLast(DBCarTypeLangRes.class);
        }

        // One buffer serves the header, record and string parsing. Its 4096 bytes hold the
        // 780-byte record body and also cap the skip read in analysisLanguageLib.
        byte[] buf = new byte[4096];
        File cartypefile = new File(LuaParamsConstant.TORDEDEX_CARTYPE_FILE);
        RandomAccessFile ardf = null;
        try {
            // Mode "rw" creates the file when it does not exist. An empty file reads nothing, the
            // fresh buffer stays zero, nCount and nMargic come out 0, and no parser runs.
            ardf = new RandomAccessFile(cartypefile, "rw");
            ardf.read(buf, 0, CARTYPE_FILE_HEAD_SIZE);

            int index = 0;
            // Header layout: an int size at 0, a count byte at 4, version bytes at 5, 6 and 7, and
            // the magic int at 8.
            nSize = ConvertTypeUtils.bytesToIntLitter(buf, index);
            index += 4;

            nCount = ConvertTypeUtils.byteToInt(buf[index]);
            index += 1;

            nVersion1 = ConvertTypeUtils.byteToInt(buf[index]);
            index += 1;

            nVersion2 = ConvertTypeUtils.byteToInt(buf[index]);
            index += 1;

            nVersion3 = ConvertTypeUtils.byteToInt(buf[index]);
            index += 1;

            nMargic = ConvertTypeUtils.bytesToIntLitter(buf, index);
            Log.d(TAG, "nCount_" + nCount + "; nVersion1_" + nVersion1 + "; nVersion2_" + nVersion2 + "; nVersion3_" + nVersion3 + "; nMargic_" + Integer.toHexString(nMargic));

            // Record parsing runs only when DBCarType was empty or has just been cleared.
            if (car == null) {
                Log.d(TAG, "DataSupport find DBCarType is null");
                if (nCount > 0) {
                    // 1.5 and 1.7 files go to analysisDoubleCan, and 1.6 and 1.8 files to
                    // analysisSignalCan. Any other magic parses no records.
                    if (nMargic == CARTYPE_IMAGIC15 || nMargic == mIMAGIC17) {
                        if (nMargic == mIMAGIC17) {
                            /* 读掉后面未作用的64个字节 */
                            ardf.read(buf, 0, CARTYPE_RANDOM_NUM);
                        }
                        // Records start right after the header, or after the 64 skipped bytes for
                        // 1.7 and 1.8. With nCount 0 nothing is skipped, and the language section
                        // is read from offset 12.
                        analysisDoubleCan(buf, ardf, nCount);
                    } else if (nMargic == CARTYPE_IMAGIC16 || nMargic == mIMAGIC18) {
                        if (nMargic == mIMAGIC18) {
                            /* 读掉后面未作用的64个字节 */
                            ardf.read(buf, 0, CARTYPE_RANDOM_NUM);
                        }
                        analysisSignalCan(buf, ardf, nCount);
                    }
                }
            }

            // Language parsing continues from the file position where record parsing stopped, so
            // the two steps must run in this order on the same stream. A record parse that
            // returned early leaves the language parse starting mid-record.
            if (carLangStr == null) {
                Log.d(TAG, "DataSupport find DBCarTypeLangRes is null");
                if (nMargic == CARTYPE_IMAGIC15 || nMargic == mIMAGIC17 || nMargic == CARTYPE_IMAGIC16 || nMargic == mIMAGIC18)
                    analysisLanguageLib(buf, ardf);
            }

            ardf.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "initCarTypeCfg function end");
        return true;
    }


    /***
     * 检查导入的车型文件版本，是否和当前系统的文件版本一致
     * @param checkFileCfg  需要检查的车型文件路径
     * @param newver  true表示按1.5/1.7版本标识比较      false表示按1.6/1.8版本标识比较
     * @return true 表示车型版本一致,   false表示车型版本不一致
     */
    public boolean isCheckCarTypeVersion(String checkFileCfg, boolean newver) {
        // Compares a candidate file's magic with nMargic from the last initCarTypeCfg call. With
        // newver true, a current 1.7 accepts only 1.7 and a current 1.5 accepts 1.5 or 1.7. With
        // newver false, a current 1.8 accepts only 1.8 and a current 1.6 accepts 1.6 or 1.8. Any
        // other case, a path rejected by FilesHelper.isCheckVaild, or an IOException gives false.
        // Example: current 1.5 with a 1.7 candidate gives true for newver true and false for
        // newver false.
        if (FilesHelper.isCheckVaild(checkFileCfg)) {
            byte[] buf = new byte[1024];
            RandomAccessFile ardf = null;
            try {
                File cartypefile = new File(checkFileCfg);
                ardf = new RandomAccessFile(cartypefile, "rw");
                // Only the 12-byte header is read; the magic sits at offset 8, as in
                // initCarTypeCfg.
                ardf.read(buf, 0, CARTYPE_FILE_HEAD_SIZE);

                int index = 8;
                int tempMargic = ConvertTypeUtils.bytesToIntLitter(buf, index);

                if (newver) {
                    if (nMargic == mIMAGIC17) {
                        if (tempMargic == nMargic) {
                            return true;
                        }
                    } else if (nMargic == CARTYPE_IMAGIC15) {
                        if (tempMargic == mIMAGIC17 || tempMargic == nMargic) {
                            return true;
                        }
                    }
                } else {
                    // When newver is false, a current 1.5 or 1.7 header matches neither branch, so
                    // any candidate is rejected.
                    if (nMargic == mIMAGIC18) {
                        if (tempMargic == nMargic) {
                            return true;
                        }
                    } else if (nMargic == CARTYPE_IMAGIC16) {
                        if (tempMargic == mIMAGIC18 || tempMargic == nMargic) {
                            return true;
                        }
                    }
                }

                ardf.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return false;
    }
}
