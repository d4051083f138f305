/*
 * Side-view calibration data for the sub cameras, built on SideViewData's shared state
 * (mCalibHandler, mCameraIndexs, mKeysModules, mAdapter). initAdjustCameraInfo must run first: it
 * loads the sub-camera indexes and the first camera's parameter set. Switching camera reloads that
 * set and then asks for the module type again. Keys for the selected camera and module come from
 * generateLuaKeys, and generateLuaBean turns each key and value into an editable bean.
 */
package com.velsatra.ui.data;

import app.text.StringUtil;

import android.content.Context;
import android.text.TextUtils;

import com.velsatra.model.data.javabean.LuaBean;
import com.velsatra.support.LogUtil;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.resource.ISideViewConstant;
import com.velsatra.ui.resource.ISideViewResource;

public class SubSideViewData extends SideViewData {
    public SubSideViewData(Context context, ISideViewCallback callback) {
        super(context, callback);
    }

    /**
     * Returns null for a null value or empty key. Keys containing "SideViewMode[" take their title
     * and editor type from the view-type tables and their choices from mKeysModules.second. Other
     * keys use the side-camera tables only when they have a title id, so a key with no id yields a
     * bean holding just its key and value.
     */
    @Override
    public LuaBean generateLuaBean(String fullKey, Object value) {
        LogUtil.i(TAG, "generate LuaBean fullKey:" + fullKey + ",value:" + value);
        if (value == null || TextUtils.isEmpty(fullKey)) return null;
        LuaBean bean = new LuaBean(mEventThread.getSettingThread(), value);
        bean.setFullKey(fullKey);
        if (fullKey.contains("SideViewMode[")) {
            bean.setTitle(GlobalManager.getApp().getTextString(ISideViewResource.VIEWTYPE_TITLES.get(fullKey).intValue()));
            bean.setEditorType(ISideViewConstant.VIEWTYPE_TYPE.get(fullKey).intValue());
            bean.setValues(mKeysModules.second);
        } else {
            Integer titleId = ISideViewResource.SIDE_CAMERA_TITLES.get(fullKey);
            if (titleId != null) {
                // The title is set only when its resolved text is non-empty, so an empty string
                // never replaces the bean's title.
                if (!TextUtils.isEmpty(GlobalManager.getApp().getTextString(titleId))) {
                    bean.setTitle(GlobalManager.getApp().getTextString(titleId.intValue()));
                }
                bean.setEditorType(ISideViewConstant.SIDE_CAMERA_TYPES.get(fullKey).intValue());
                bean.setValues(ISideViewConstant.DVR_CAMERA_RANGES.get(fullKey));
            }
        }
        return bean;
    }

    @Override
    public String[] generateLuaKeys() {
        StringBuilder builder = StringUtil.startBuilder("generate Lua Keys mCameraIndex:").append(mCameraIndex)
                .append(" ,CalibCameraId:").append(mCameraIndexs[mCameraIndex]).append(" ,moduleId:");
        StringUtil.logBuilderIntValue(builder, mModuleIndex, TAG);
        // A stale index past the array end wraps back to camera 0 before the lookup.
        if(mCameraIndex >= mCameraIndexs.length) mCameraIndex = 0;
        return mCalibHandler.getSubCameraViewParam(mCameraIndexs[mCameraIndex], mModuleIndex);
    }

    @Override
    public void initAdjustCameraInfo() {
        // Both indexes are reset to 0 on every init, so the first sub camera and module are always
        // selected.
        mCameraNum = mCalibHandler.getSubCameraCount();
        mCameraIndex = 0;
        mModuleIndex = 0;
        // With no sub cameras, no indexes or parameters are loaded and no camera bean is added.
        if (mCameraNum > 0) {
            mCameraIndexs = mCalibHandler.getSubCameraIndexes();
            mKeysModules = mCalibHandler.getSubSideViewParams(mCameraIndexs[mCameraIndex]);
            initCameraBean(mCalibHandler.getSubCameraNames());
            mAdapter.add(mCameraBean);
        }
    }

    @Override
    public void modifyCameraCallback(String key, Object value) {
        clearLuaBeanAdapter();
        if (value instanceof Integer) {
            mCameraIndex = (int) value;
            if (mCameraIndex >= mCameraIndexs.length) mCameraIndex = 0;
            mKeysModules = mCalibHandler.getSubSideViewParams(mCameraIndexs[mCameraIndex]);
            // The display rect is updated before requestModuleType, so the new module list follows
            // the camera change.
            if (mCallback != null) mCallback.modifyCameraDisplayRect();
            requestModuleType();
        }
    }
}
