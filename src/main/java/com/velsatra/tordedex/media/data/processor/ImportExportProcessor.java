/*
 * Moves calibration parameters between the device's fixed Lua files and a chosen directory.
 * exportParam expands the device settings into setting.lua and copies the calibration file there
 * with a shell cp. importParam takes setting.lua, calibinfo.lua and cartype.sys from the directory
 * in that order, merging or copying each valid one onto the device and stopping at the first
 * failure, so earlier steps stay applied. Results are integer codes: 0 for success, -2 for a
 * failed copy, -3 for rejected or failed content, -4 for missing input or a failed settings
 * export, and 100 when a car type file was copied.
 */
package com.velsatra.tordedex.media.data.processor;

import com.velsatra.tordedex.BVAdjustManager;
import com.velsatra.tordedex.LuaSettingManager;
import com.velsatra.tordedex.constant.LuaParamsConstant;
import com.velsatra.support.FilesHelper;
import com.velsatra.support.LogUtil;
import com.velsatra.support.ShellUtils;

public class ImportExportProcessor {
    public String exportPath = null;
    public String importPath = null;

    public int exportParam(String path) {
        exportPath = path;
        String settingPath = exportPath + "/" + "setting.lua";
        boolean bSettingOK;
        // When the device setting file is missing, the export does not stop; it only turns the
        // final result into -4.
        if (FilesHelper.isCheckExist(LuaParamsConstant.TORDEDEX_SETTING_FILE)) {
            bSettingOK = new LuaSettingManager(LuaParamsConstant.TORDEDEX_SETTING_FILE).
                    expandSettingFile(settingPath);
        } else {
            bSettingOK = false;
        }
        //export calibinfo.lua
        int execResult = ShellUtils.execCommand("exec " + "/system/bin/cp -rf" + " " +
                LuaParamsConstant.TORDEDEX_CALIB_FILE + " " + shellQuote(exportPath), false).result;
        // A non-zero cp exit status returns -2 before the sync, so a failed calibration copy
        // outranks a failed settings export.
        if (execResult != 0) {
            LogUtil.e(ImportExportProcessor.class.getSimpleName(), "exportParam cp Calibration Result is failed");
            return -2;
        }

        ShellUtils.sync();

        // With the cp done, a settings failure gives -4 and full success gives 0.
        int nResult = 0;
        if (!bSettingOK) {
            nResult = -4;
        }
        return nResult;
    }

    // Returns 100 when a car type file was imported, 0 otherwise, negative on failure.
    public int importParam(String path) {
        importPath = path;

        String settingFile = importPath + "/" + "setting.lua";
        String calibFile = importPath + "/" + "calibinfo.lua";
        String carTypeFile = importPath + "/" + "cartype.sys";
        // The import is refused with -4 only when all three files are invalid; any single valid
        // file lets it go on.
        if (!FilesHelper.isCheckVaild(settingFile) && !FilesHelper.isCheckVaild(calibFile) && !FilesHelper.isCheckVaild(carTypeFile)) {
            return -4;
        }

        LuaSettingManager calibInfo = new LuaSettingManager(LuaParamsConstant.TORDEDEX_SETTING_FILE);
        boolean bSettingOK = false;
        if (FilesHelper.isCheckVaild(settingFile)) {
            // The current Sources part is saved to a temporary file before the imported settings
            // run, and that file runs again afterwards, so the saved Sources values are applied
            // last over the imported ones.
            calibInfo.savePart(LuaParamsConstant.TORDEDEX_SETTING_TEMP_FILE + "_2",
                    "Sources", 0);
            bSettingOK = calibInfo.doFile(settingFile);
            // If the imported setting.lua fails to run, -3 is returned before the calibration or
            // car type files are touched.
            if (!bSettingOK) {
                LogUtil.e(ImportExportProcessor.class.getSimpleName(),"doFile bSuc:" + bSettingOK);
                return -3;
            }
            calibInfo.doFile(LuaParamsConstant.TORDEDEX_SETTING_TEMP_FILE + "_2");
            boolean bOK = false;
            if (calibInfo.beginTable("Common", 0, false)) {
                String strCalib = calibInfo.getString("CalibFile", 0, "");
                bOK = LuaParamsConstant.TORDEDEX_CALIB_FILE.equals(strCalib);

                calibInfo.endTable();
                /* --Common */
            }
            // The merged settings are saved only when Common.CalibFile names the device
            // calibration file; otherwise they are dropped silently and the import continues.
            if (bOK) {
                calibInfo.saveSettingFile(LuaParamsConstant.TORDEDEX_SETTING_FILE);
            }
        }


        if (FilesHelper.isCheckVaild(calibFile)) {
            LogUtil.d(ImportExportProcessor.class.getSimpleName(), calibFile);

            calibInfo = new LuaSettingManager(calibFile);
            boolean bOk = false;
            if (calibInfo.beginTable("CalibInfos", 0, false)) {
                int nValue = calibInfo.getInt("FrontEdge", 0, -1);
                boolean bElderData = (nValue < 0);
                calibInfo.endTable();                        /* --CalibInfos */
                // A FrontEdge value that is missing or negative (read with default -1), or a
                // missing CalibInfos table, rejects the calibration file with -3.
                bOk = !bElderData;
            }

            if (bOk) {
                LogUtil.d(ImportExportProcessor.class.getSimpleName(),LuaParamsConstant.TORDEDEX_CALIB_FILE);
                LuaSettingManager calibInfoNow = new LuaSettingManager(LuaParamsConstant.TORDEDEX_CALIB_FILE);
                boolean bOK2 = false;
                if (calibInfoNow.beginTable("CalibInfos", 0, false)) {
                    // The device's CameraOffsets part is saved before the imported file is loaded,
                    // and that file is loaded again afterwards so these offsets are applied last.
                    calibInfoNow.savePart(LuaParamsConstant.TORDEDEX_CALIB_TEMP_FILE + "_2",
                            "CameraOffsets", 0);
                    if (calibInfoNow.beginTable("ImageSize", 0, false)) {
                        // Entries 1 and 2 of the device's ImageSize are read before the merge, so
                        // AdjustImageSize can set the merged data back to the device's own width
                        // and height.
                        int inputWdith = calibInfoNow.getInt("", 1, 0);
                        int inputHeight = calibInfoNow.getInt("", 2, 0);
                        calibInfoNow.endTable(); /* --ImageSize */

                        calibInfoNow.endTable(); /* --CalibInfos */
                        calibInfoNow.doFile(calibFile);

                        calibInfoNow.doFile(LuaParamsConstant.TORDEDEX_CALIB_TEMP_FILE + "_2");
                        BVAdjustManager calib = new BVAdjustManager(calibInfoNow.getLuaPointer());
                        // The result of AdjustImageSize is only logged; the merged data is saved
                        // either way.
                        if (calib.AdjustImageSize(inputWdith, inputHeight)) {
                            LogUtil.d(ImportExportProcessor.class.getSimpleName(),"Revert Calib Info Image Size To:" + inputWdith +
                                    "x" + inputHeight);
                        }
                        bOK2 = true;
                    }
                }
                // When the device calibration file has no CalibInfos or ImageSize table, -3 is
                // returned and nothing is written.
                if (bOK2) {
                    calibInfoNow.saveSettingFile(LuaParamsConstant.TORDEDEX_CALIB_FILE);
                    ShellUtils.sync();
                } else {
                    return -3;
                }
            } else {
                return -3;
            }
        }
        // A car type copy returns 100 even when it is the only valid file; if the copy fails, -2
        // is returned while settings and calibration already saved stay in place.
        if (FilesHelper.isCheckVaild(carTypeFile)) {
            String strCmd = "exec " + "/system/bin/cp -rf" + " " +
                    shellQuote(carTypeFile) + " " + LuaParamsConstant.TORDEDEX_CARTYPE_FILE;
            int i = ShellUtils.execCommand(strCmd, false).result;
            if (i != 0) {
                LogUtil.e(ImportExportProcessor.class.getSimpleName(),  "exportParam cp CarType Result is failed");
                return -2;
            }
            ShellUtils.sync();
            return 100;
        }
        return 0;
    }

    /**
     * Wraps the argument in single quotes and turns each embedded quote into the sequence
     * close-quote, escaped quote, open-quote, so a'b becomes 'a'\''b'; a null argument becomes
     * 'null'.
     */
    private static String shellQuote(String arg) {
        return "'" + String.valueOf(arg).replace("'", "'\\''") + "'";
    }
}
