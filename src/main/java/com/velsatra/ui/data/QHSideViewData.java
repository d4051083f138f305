/*
 * Subclass of SideViewData that builds its rows and key lists from the calibration thread's
 * per-camera data. SideViewMode keys become a mode selector row whose choices come from
 * mKeysModules.second. Other keys become parameter rows described by the SIDE_CAMERA tables. A
 * camera change reloads mKeysModules and then requests the module type again.
 */
package com.velsatra.ui.data;

import android.content.Context;
import android.text.TextUtils;

import com.velsatra.model.data.javabean.LuaBean;
import com.velsatra.support.LogUtil;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.resource.ISideViewConstant;

public class QHSideViewData extends SideViewData {


    public QHSideViewData(Context mContext, ISideViewCallback callback) {
        super(mContext, callback);
    }

    /**
     * Returns null for a null value, an empty key, or a non-mode key missing from
     * SIDE_CAMERA_TITLES. The batch callback skips such null beans, and updateAdapterData adds
     * nothing for them.
     */
    @Override
    public LuaBean generateLuaBean(String fullKey, Object value) {
        LogUtil.i(TAG,"generate LuaBean fullKey:"+fullKey);
        if (value==null||TextUtils.isEmpty(fullKey)){
            return null;
        }
        // Mode keys must exist in VIEWTYPE_TITLES and VIEWTYPE_TYPE, because both lookups are
        // unboxed directly with intValue().
        if (fullKey.contains("SideViewMode[")){
            LuaBean bean = new LuaBean(mEventThread.getSettingThread(),value);
            bean.setFullKey(fullKey);
            bean.setTitle(GlobalManager.getApp().getTextString(VIEWTYPE_TITLES.get(fullKey).intValue()));
            bean.setEditorType(ISideViewConstant.VIEWTYPE_TYPE.get(fullKey).intValue());
            bean.setValues(mKeysModules.second);
            return bean;
        }else {
            Integer keyStr =SIDE_CAMERA_TITLES.get(fullKey);
            if (keyStr==null){
                return null;
            }
            LuaBean bean = new LuaBean(mEventThread.getSettingThread(),value);
            bean.setFullKey(fullKey);
            // The title is set only when the resolved string is non-empty, so the bean otherwise
            // keeps its default title.
            if (!TextUtils.isEmpty(GlobalManager.getApp().getTextString(keyStr))){
                bean.setTitle(GlobalManager.getApp().getTextString(keyStr.intValue()));
            }
            // The editor type and value range come from the per-key SIDE_CAMERA tables, keyed by
            // the same fullKey as the title.
            bean.setEditorType(ISideViewConstant.SIDE_CAMERA_TYPES.get(fullKey).intValue());
            bean.setValues(ISideViewConstant.SIDE_CAMERA_RANGES.get(fullKey));
            return bean;
        }
    }

    @Override
    public String[] generateLuaKeys() {
        // Wraps an out-of-range camera position back to 0 before reading mCameraIndexs. For
        // example, position 4 with four cameras becomes 0.
        if (mCameraIndex >= mCameraIndexs.length) {
            mCameraIndex = 0;
        }

        // The key set depends on both the camera index and the mode held in mModuleIndex.
        return mCalibHandler.getCameraViewParam(mCameraIndexs[mCameraIndex], mModuleIndex);
    }

    @Override
    public void initAdjustCameraInfo() {
        // Resets the selection to the first camera and first mode. With zero cameras,
        // mCameraIndexs, mKeysModules and the selector row are left unset.
        mCameraNum = mCalibHandler.getCameraCount();
        mCameraIndex = 0;
        mModuleIndex = 0;
        if (mCameraNum > 0) {

            mCameraIndexs = mCalibHandler.getCameraIndexes();
            mKeysModules = mCalibHandler.getSideViewParams(mCameraIndexs[mCameraIndex]);

            String cameraNames[] = mCalibHandler.getCameraNames();
            initCameraBean(cameraNames);
            mAdapter.add(mCameraBean); // 将数据插入到adapter中
        }
    }

    @Override
    public void modifyCameraCallback(String fullKey, Object value) {
        // Drops the previous camera's parameter rows first. A non-Integer value therefore just
        // leaves the list with the camera selector only.
        clearLuaBeanAdapter();
        if (value instanceof Integer) {
            // The value is the chosen position in the camera list, used as an index into
            // mCameraIndexs.
            mCameraIndex = (Integer) value;
            mKeysModules = mCalibHandler.getSideViewParams(mCameraIndexs[mCameraIndex]);
            if (mCallback != null) {
                mCallback.modifyCameraDisplayRect();
            }
            requestModuleType();
        }
    }

}
