/*
 * Keeps the LitePal vehicle-model and extend tables in step with lists from VelsatraClient and
 * answers lookups on them. Each load method matches incoming items to stored rows by mName and
 * creates rows for unknown names. For known rows it refreshes the display name and price, and sets
 * mIsPreview and mIsUpdate by comparing server times with stored ones and checking whether the
 * local files exist. The update and preview queries then return the flagged rows, and the path
 * lookups map a local file back to its row.
 */
package com.velsatra.sdk.data.manager;

import android.text.TextUtils;

import velsatra.VelsatraClient;

import com.velsatra.tordedex.constant.LuaParamsConstant;
import com.velsatra.sdk.data.db.ExtendDB;
import com.velsatra.sdk.data.db.VehicleModelDB;
import com.velsatra.support.FilesHelper;
import com.velsatra.support.LogUtil;
import com.velsatra.support.ShellUtils;
import com.velsatra.support.SupportUtil;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class VehicleModelDBManager {

    public static final String TAG = "VehicleModelDBManager";
    /**
     * Volatile so the double-checked locking in getInstance never hands a thread a reference to a
     * half-built manager.
     */
    public static volatile VehicleModelDBManager mInstance = null;

    /**
     * Read once by the constructor and left "" when the file is absent; createVehicleModelDB uses
     * it only when it is non-empty.
     */
    public String mDefaultPreviewTime = "";

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance. The constructor is still public, though, so other instances can be
     * built directly.
     */
    public static VehicleModelDBManager getInstance() {
        if (mInstance == null) {
            synchronized (VehicleModelDBManager.class) {
                if (mInstance == null) {
                    mInstance = new VehicleModelDBManager();
                }
            }
        }
        return mInstance;
    }

    public VehicleModelDBManager() {
        String filename = new StringBuilder().append(LuaParamsConstant.CARMODEL_DIR).append("last_preview_date.txt").toString();
        if (FilesHelper.isCheckVaild(filename)) {
            // The file bytes are decoded with the platform default charset and used verbatim,
            // without trimming, so any trailing newline takes part in later string comparisons.
            mDefaultPreviewTime = new String(FilesHelper.getBytesFromFile(filename));
        }
    }

    public void clearAll() {
        // Rows are read before anything is deleted because their stored paths are needed to find
        // the files.
        List<VehicleModelDB> list = getModelAll();
        for (int k = 0; k < list.size(); k++) {
            // Each path is quoted, so spaces or shell characters in it reach rm as part of one
            // argument.
            ShellUtils.execCommand(new StringBuilder().append("exec /system/bin/rm -rf ").append(
                    shellQuote(list.get(k).mLoackModel)).toString(), false);
            ShellUtils.execCommand(new StringBuilder().append("exec /system/bin/rm -rf ").append(
                    shellQuote(list.get(k).mLoackPreview)).toString(), false);
        }
        // Runs after the file removals and drops every vehicle-model row; extend rows are
        // untouched.
        LitePal.deleteAll(VehicleModelDB.class);
    }

    /**
     * Wraps the argument in single quotes and turns each embedded quote into '\'' so the shell
     * reads it literally. For example it's becomes 'it'\''s', and null becomes ''.
     */
    private static String shellQuote(String arg) {
        String value = arg == null ? "" : arg;
        return "'" + value.replace("'", "'\\''") + "'";
    }

    /**
     * Returns "" for null or empty input; otherwise returns the first element
     * SupportUtil.generateArray produces when splitting on a space.
     */
    private String generatePreviewKeys(String raw) {
        String ret = "";
        if (!TextUtils.isEmpty(raw)) {
            ret = SupportUtil.generateArray(raw, " ")[0];
        }
        return ret;
    }

    private String generatePreviewUpdateTime(String raw) {
        String ret = "";
        /* 取 " Time:" 之后的时间文本 */
        if (!TextUtils.isEmpty(raw)) {
            // Takes the text after the last " Time:" marker, whose six characters are skipped. For
            // example, "a.png Time:T1" gives "T1". Without the marker the index is -1 and the
            // result starts at position 5 of raw, so input shorter than five characters throws.
            int index = raw.lastIndexOf(" Time:");
            ret = raw.substring(index + 6, raw.length());
        }
        return ret;
    }

    /**
     * Returns only the rows created for names not yet stored. Matched rows are updated and saved
     * in place but are not part of the result, and null or empty input returns an empty list
     * without touching the table.
     */
    public List<VehicleModelDB> loadModelDB(List<VelsatraClient.VehicleModel> models) {

        LogUtil.i(TAG, "VehicleModelDBManager loadDB");
        List<VehicleModelDB> newList = new ArrayList<>();
        if (models == null || models.isEmpty()) {
            return newList;
        }

        // An empty table means every item is new, so the per-name lookup is skipped.
        VehicleModelDB first = LitePal.findFirst(VehicleModelDB.class);
        if (first == null) {
            for (VelsatraClient.VehicleModel extend : models) {
                newList.add(createVehicleModelDB(extend));
            }
            return newList;
        }

        for (VelsatraClient.VehicleModel extend : models) {
            List<VehicleModelDB> lists = LitePal.where("mName = ? ", extend.getName()).find(VehicleModelDB.class);
            VehicleModelDB vehicleModelDB = null;
            if (null != lists && !lists.isEmpty()) {
                // Only the first row with a given name is ever updated.
                vehicleModelDB = lists.get(0);
            }

            if (vehicleModelDB == null) {
                newList.add(createVehicleModelDB(extend));
                continue;
            }

            // A stored display name is kept. Only a missing one is filled from the server.
            if (TextUtils.isEmpty(vehicleModelDB.mNameCN)) {
                vehicleModelDB.mNameCN = extend.getNameCn();
            }

            if (FilesHelper.isCheckExist(vehicleModelDB.mLoackPreview)) {
                final String pt = generatePreviewUpdateTime(extend.getPreview());
                // Only a server preview time newer than the stored one counts as a change; an older
                // or equal server time keeps the existing preview.
                if (vehicleModelDB.mPreviewTime.compareTo(pt) < 0) {
                    vehicleModelDB.mPreviewTime = pt;
                    vehicleModelDB.mIsPreview = true;
                    // Clearing the stored path makes the old preview file unknown to
                    // getVehicleModelByPreview until a new one is recorded.
                    vehicleModelDB.mLoackPreview = "";
                } else {
                    vehicleModelDB.mIsPreview = false;
                }
            } else {
                vehicleModelDB.mIsPreview = true;
            }

            if (vehicleModelDB.mIsPreview) {
                // Keys are refreshed only for flagged rows, so an unchanged preview keeps its old
                // keys.
                vehicleModelDB.mPreviewKeys = generatePreviewKeys(extend.getPreview());
                LogUtil.d(TAG, new StringBuilder().append("Update Preview ").append(extend.getPreview()).append(" ").append(vehicleModelDB.mPreviewKeys).toString());
            }

            // Any difference in update time, older or newer, or a missing local model file sets
            // the flag. This code only ever sets mIsUpdate to true, so a flag raised earlier stays
            // raised.
            if (!vehicleModelDB.mTimer.equals(extend.getUpdateTime())
                    || !FilesHelper.isCheckExist(vehicleModelDB.mLoackModel)) {
                vehicleModelDB.mIsUpdate = true;
                vehicleModelDB.mTimer = extend.getUpdateTime();
            }

            /* 更新定价 */
            vehicleModelDB.mPrice = extend.getPrice();
            // Persists every change above. Without this call the flags the query methods read
            // would stay as they were.
            vehicleModelDB.save();
        }
        return newList;
    }

    /**
     * Builds and saves a row flagged for preview download and not for model update. If a local
     * preview file named after the model exists and the default preview time sorts after the
     * server's, that file is adopted. For example, with keys "p.png" and name h8 it checks
     * CARMODEL_DIR + "h8.png". A server time of "A" against a default of "B" adopts it. mIsPreview
     * stays true either way.
     */
    private VehicleModelDB createVehicleModelDB(VelsatraClient.VehicleModel vehicleModel) {
        VehicleModelDB vehicleModelDB = new VehicleModelDB();
        vehicleModelDB.mId = vehicleModel.getId();
        vehicleModelDB.mPreviewKeys = generatePreviewKeys(vehicleModel.getPreview());
        vehicleModelDB.mName = vehicleModel.getName();
        vehicleModelDB.mNameCN = vehicleModel.getNameCn();
        vehicleModelDB.mTimer = vehicleModel.getUpdateTime();
        vehicleModelDB.mIsUpdate = false;
        vehicleModelDB.mIsPreview = true;
        vehicleModelDB.mPrice = vehicleModel.getPrice();
        vehicleModelDB.mPreviewTime = generatePreviewUpdateTime(vehicleModel.getPreview());

        // Keys without a '.' have no extension, so no bundled file is checked.
        int index = vehicleModelDB.mPreviewKeys.lastIndexOf('.');
        if (index >= 0) {
            String ext = vehicleModelDB.mPreviewKeys.substring(index);
            String lname = new StringBuilder()
                    .append(LuaParamsConstant.CARMODEL_DIR)
                    .append(vehicleModelDB.mName)
                    .append(ext).toString();

            if (FilesHelper.isCheckVaild(lname)) {
                if (mDefaultPreviewTime != null
                        && !mDefaultPreviewTime.isEmpty()
                        && vehicleModelDB.mPreviewTime.compareTo(mDefaultPreviewTime) < 0) {
                    vehicleModelDB.mPreviewTime = mDefaultPreviewTime;
                    vehicleModelDB.mLoackPreview = lname;
                }
            }
        }

        vehicleModelDB.save();
        LogUtil.d(TAG, "Add New Model Database " + vehicleModelDB.toString());
        return vehicleModelDB;
    }

    public List<VehicleModelDB> getVehicleUpdateList() {
        // Flags are compared with "1" as the stored true value. Rows whose model path is still
        // empty are left out, so only models already saved locally are offered for update.
        return LitePal.where("mIsUpdate = ? AND mLoackModel <> ''", "1").find(VehicleModelDB.class);
    }

    public List<VehicleModelDB> getPreviewList() {
        // Lists every row still flagged for a preview download, whether or not a local preview
        // path is set.
        return LitePal.where("mIsPreview = ? ", "1").find(VehicleModelDB.class);
    }

    /**
     * Despite the parameter name, this searches vehicle-model rows by mId. It logs and returns the
     * first match, or null when none exists.
     */
    public VehicleModelDB getModel(int extendMid) {
        List<VehicleModelDB> list = LitePal.where("mId = ?", extendMid + "").find(VehicleModelDB.class);
        if (list != null && !list.isEmpty()) {
            LogUtil.i(TAG, "get srcId:" + extendMid + list.get(0).toString());
            return list.get(0);
        }

        return null;
    }

    public VehicleModelDB getVehicleModelByPath(String path) {
        // Null or empty paths return null without a query, so rows with no local model are never
        // matched.
        if (!TextUtils.isEmpty(path)) {
            List<VehicleModelDB> carModels = LitePal.where("mLoackModel = ?", path).find(VehicleModelDB.class);
            if (carModels != null && !carModels.isEmpty()) {
                return carModels.get(0);
            }
        }
        return null;
    }

    public VehicleModelDB getVehicleModelByPreview(String preview) {
        // Null or empty paths return null without a query, as in getVehicleModelByPath.
        if (!TextUtils.isEmpty(preview)) {
            List<VehicleModelDB> carModels = LitePal.where("mLoackPreview = ?", preview).find(VehicleModelDB.class);
            if (carModels != null && !carModels.isEmpty()) {
                return carModels.get(0);
            }
        }
        return null;
    }

    public List<VehicleModelDB> getModelAll() {
        return LitePal.findAll(VehicleModelDB.class);
    }

    /**
     * Works like loadModelDB for extends, except any difference in preview time, not only a newer
     * one, refreshes the preview.
     */
    public List<ExtendDB> loadExtendDB(List<VelsatraClient.Extend> extendList) {

        LogUtil.i(TAG, "VehicleModelDBManager loadDB");
        List<ExtendDB> newList = new ArrayList<>();
        if (extendList == null || extendList.isEmpty()) {
            return newList;
        }
        // An empty extend table means every item is new, so each is created without a name lookup.
        ExtendDB first = LitePal.findFirst(ExtendDB.class);
        if (first == null) {
            for (VelsatraClient.Extend extend : extendList) {
                newList.add(createExtendDB(extend));
            }
        } else {
            for (VelsatraClient.Extend extend : extendList) {
                List<ExtendDB> lists = LitePal.where("mName = ? ", extend.getName()).find(ExtendDB.class);
                ExtendDB extendDB = null;
                if (lists != null && !lists.isEmpty()) {
                    // Only the first row with a given name is updated.
                    extendDB = lists.get(0);
                }

                if (extendDB == null) {
                    newList.add(createExtendDB(extend));
                    continue;
                }

                if (TextUtils.isEmpty(extendDB.mNameCN)) {
                    extendDB.mNameCN = extend.getNameCn();
                }

                if (!FilesHelper.isCheckExist(extendDB.mLocalPreview)) {
                    /* 本地预览不存在 */
                    extendDB.mIsPreview = true;
                } else {
                    /* 与服务器的预览时间比较 */
                    final String previewDate = generatePreviewUpdateTime(extend.getPreview());
                    // Because this test is inequality rather than ordering, a server time older
                    // than the stored one also replaces the stored time and clears the local
                    // preview path.
                    if (!extendDB.mPreviewTime.equals(previewDate)) {
                        extendDB.mPreviewTime = previewDate;
                        extendDB.mIsPreview = true;
                        extendDB.mLocalPreview = "";
                    } else {
                        extendDB.mIsPreview = false;
                    }
                }

                if (extendDB.mIsPreview) {
                    extendDB.mPreviewKeys = generatePreviewKeys(extend.getPreview());
                    LogUtil.d(TAG, new StringBuilder().append("Update Preview ").append(extend.getPreview()).append(" ").append(extendDB.mPreviewKeys).toString());
                }

                // As for models, a changed update time or a missing local file sets mIsUpdate, and
                // nothing in this method clears it.
                if (!extendDB.mTimer.equals(extend.getUpdateTime())
                        || !FilesHelper.isCheckExist(extendDB.mLocalData)) {
                    extendDB.mIsUpdate = true;
                    extendDB.mTimer = extend.getUpdateTime();
                }
                /* 更新定价 */
                extendDB.mPrice = extend.getPrice();
                // Persists the changes, so later flag queries see them.
                extendDB.save();
            }
        }
        // Only rows created in this call are returned; matched rows were saved but are left out.
        return newList;
    }

    /**
     * Builds and saves an extend row flagged for preview download. Unlike createVehicleModelDB it
     * also copies the type and does not check for a local preview file, so both local paths stay
     * "".
     */
    private ExtendDB createExtendDB(VelsatraClient.Extend extend) {

        ExtendDB extendDB = new ExtendDB();
        extendDB.mId = extend.getId();
        extendDB.mPreviewKeys = generatePreviewKeys(extend.getPreview());
        extendDB.mName = extend.getName();
        extendDB.mNameCN = extend.getNameCn();
        extendDB.mTimer = extend.getUpdateTime();
        extendDB.mIsUpdate = false;
        extendDB.mIsPreview = true;
        extendDB.mPrice = extend.getPrice();
        extendDB.mType = extend.getType();
        extendDB.mPreviewTime = generatePreviewUpdateTime(extend.getPreview());
        extendDB.save();
        LogUtil.d(TAG, "Add New Model Database " + extendDB.toString());

        return extendDB;
    }

    public List<ExtendDB> getExtendUpdateList() {
        // Returns only flagged rows that already have a local data path, matching
        // getVehicleUpdateList for models.
        return LitePal.where("mIsUpdate = ? AND mLocalData <> ''", "1").find(ExtendDB.class);
    }

    public List<ExtendDB> getExtendPreviewList() {
        // Lists every extend row still flagged for a preview download.
        return LitePal.where("mIsPreview = ? ", "1").find(ExtendDB.class);
    }

    /**
     * Returns the first extend row with this mId, logging it, or null when none matches.
     */
    public ExtendDB getExtend(int extendId) {
        List<ExtendDB> list = LitePal.where("mId = ?", extendId + "").find(ExtendDB.class);
        if (list != null && !list.isEmpty()) {
            LogUtil.i(TAG, "get srcId:" + extendId + list.get(0).toString());
            return list.get(0);
        }
        return null;
    }

    public ExtendDB getExtendByPath(String path) {
        // A null or empty path returns null without a query.
        if (!TextUtils.isEmpty(path)) {
            List<ExtendDB> extendDBS = LitePal.where("mLocalData = ?", path).find(ExtendDB.class);
            if (extendDBS != null && !extendDBS.isEmpty()) {
                return extendDBS.get(0);
            }
        }
        return null;
    }

    public ExtendDB getExtendByPreview(String preview) {
        // A null or empty preview path returns null without a query.
        if (!TextUtils.isEmpty(preview)) {
            List<ExtendDB> extendDBS = LitePal.where("mLocalPreview = ?", preview).find(ExtendDB.class);
            if (extendDBS != null && !extendDBS.isEmpty()) {
                return extendDBS.get(0);
            }
        }
        return null;
    }

    public List<ExtendDB> getExtendAll() {
        return LitePal.findAll(ExtendDB.class);
    }
}
