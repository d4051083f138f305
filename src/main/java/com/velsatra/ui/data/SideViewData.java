/*
 * Holds the list behind the side-view parameter screen: a camera selector InternalBean plus
 * LuaBean rows built from replies of the Lua setting thread. requestSideViewData registers
 * mSettingLuaCB and requests the current module type. A SideViewMode reply removes the old
 * parameter rows, stores the module index, asks the subclass for that mode's keys, requests their
 * values and reports the table and module through ISideViewCallback. Camera selection reaches the
 * subclass through mCameraListener. hideSideViewData and releaseData detach the callback, and
 * releaseData also drops the adapter and listeners.
 */
package com.velsatra.ui.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.velsatra.avm360.R;
import com.velsatra.tordedex.carsignal.EnumConstants;
import com.velsatra.model.data.javabean.BeanDataBase;
import com.velsatra.model.data.javabean.InternalBean;
import com.velsatra.model.data.javabean.LuaBean;
import com.velsatra.pattern.TordeDexPresenter;
import com.velsatra.pattern.HandlerThreadAppManager;
import com.velsatra.pattern.HandlerThreadCalibration;
import com.velsatra.pattern.HandlerThreadLua;
import com.velsatra.sdk.adapter.RecyclerAdapter;
import com.velsatra.support.AppUtils;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SupportUtil;
import com.velsatra.ui.adapter.BeanDataAdapter;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.resource.ISideViewConstant;
import com.velsatra.ui.resource.ISideViewResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个类是设置侧俯视角界面参数的数据处理类,提供Adapter的所需要的InternalBean数据
 */

public abstract class SideViewData implements ISideViewResource {

    public String[] mSideViewKeys;
    /**
     * first holds the module-type keys indexed by mode, and second holds the choices that
     * subclasses show on the mode row.
     */
    public Pair<String[], String[]> mKeysModules;
    public String TAG = "SideViewData";
    /**
     * Maps positions in the camera selector to the camera indexes used by the calibration thread.
     * mCameraIndex indexes into this array.
     */
    public int[] mCameraIndexs;
    public String BuildCfg;

    public HandlerThreadAppManager mEventThread = null;
    public HandlerThreadCalibration mCalibHandler;
    public HandlerThreadLua.ILuaSettingListener mSettingLuaCB = null;
    public RecyclerAdapter mAdapter;
    public ISideViewCallback mCallback = null;

    /**
     * mCameraIndex is the selected camera position and mModuleIndex the selected mode. mCameraNum
     * keeps 4 until initAdjustCameraInfo reads the real count.
     */
    public int mCameraIndex = 0;
    public int mModuleIndex = 0;
    public int mCameraNum = 4;
    public InternalBean.IValueChangeListener mCameraListener = null;
    public InternalBean mCameraBean = null;
    /**
     * Guards initConfigWithCamera so that initAdjustCameraInfo runs at most once per instance.
     */
    public boolean isInitCameraCalibNumber = false;

    public abstract LuaBean generateLuaBean(String fullKey, Object value);

    public abstract void modifyCameraCallback(String fullKey, Object value);

    public abstract String[] generateLuaKeys();

    public abstract void initAdjustCameraInfo();

    /**
     * 构造函数,需要初始化相应的界面的资源
     */
    public SideViewData(Context mContext, ISideViewCallback callback) {
        // TAG becomes the concrete class name so logs show which subclass ran. initCallBack runs
        // last, so both listeners exist before initCameraBean or requestSideViewData use them.
        mCallback = callback;
        TAG = getClass().getSimpleName();
        BuildCfg = GlobalManager.getAvmProductCod();
        mEventThread = GlobalManager.getEventThread();
        mCalibHandler = mEventThread.getCalibrationThread();
        mAdapter = new BeanDataAdapter(mContext, new ArrayList<BeanDataBase>());
        initCallBack();
    }

    //侧视角参数
    private List<Pair<String, Object>> generateSideProToKeys(int index) {
        // Pairs each key in the camera's SIDEVIEW_KEYS row with its proto from SIDE_CAMERA_PROTO.
        // The index is used unwrapped, unlike in the 3D variants.
        List<Pair<String, Object>> protoList = new ArrayList<>();
        String[] keys = ISideViewConstant.SIDEVIEW_KEYS[index];
        for (String key : keys) {
            protoList.add(new Pair<>(key, ISideViewConstant.SIDE_CAMERA_PROTO.get(key)));
        }
        return protoList;
    }

    //3d视角
    private List<Pair<String, Object>> generateSide3DProToKeys(int index) {
        List<Pair<String, Object>> pro3DList = new ArrayList<>();
        // index % 4 keeps the index within four rows. For example, camera 5 uses row 1.
        String[] keys = ISideViewConstant.SIDE3DPARAM_KEYS[index % 4];
        for (String key : keys) {
            pro3DList.add(new Pair<>(key, ISideViewConstant.SIDE_CAMERA_PROTO.get(key)));
        }
        return pro3DList;
    }

    //整车类型3d视角
    private List<Pair<String, Object>> generateRotate3DProToKeys(int index) {
        List<Pair<String, Object>> pro3DList = new ArrayList<>();
        String[] keys;

        // When checkE70Product is true, the REAR_SINGLEVIEW_KEYS rows replace the rotate rows. A
        // null or empty row gives an empty list, which the caller still sends.
        if (GlobalManager.checkE70Product()) {
            keys = ISideViewConstant.REAR_SINGLEVIEW_KEYS[index % 4];
        } else {
            keys = ISideViewConstant.ROTATE3DPARAM_KEYS[index % 4];
        }
        if (keys != null && keys.length > 0) {
            for (String key : keys) {
                pro3DList.add(new Pair<>(key, ISideViewConstant.SIDE_CAMERA_PROTO.get(key)));
            }
        }
        return pro3DList;
    }

    //单视角参数
    private List<Pair<String, Object>> generateSingleProToKeys(int index) {
        List<Pair<String, Object>> singleProList = new ArrayList<>();
        // Builds the same pairs from the SINGLEVIEW_KEYS row of the given camera.
        String[] keys = ISideViewConstant.SINGLEVIEW_KEYS[index];
        for (String key : keys) {
            singleProList.add(new Pair<>(key, ISideViewConstant.SIDE_CAMERA_PROTO.get(key)));
        }
        return singleProList;
    }

    private void initCallBack() {
        mSettingLuaCB = new HandlerThreadLua.ILuaSettingListener() {
            @Override
            public void onValuesRetrieved(List<Pair<String, Object>> settings, int moduleType) {
                // Converts a batch reply bean by bean. Keys the subclass rejects come back null
                // and are skipped, and the rest are appended with a single adapter refresh.
                if (settings == null || settings.isEmpty()) {
                    return;
                }
                LogUtil.i(TAG, "on values retrieved size:" + settings.size());
                List<LuaBean> luaBeans = new ArrayList<>();
                for (Pair<String, Object> setting : settings) {
                    LuaBean bean = generateLuaBean(setting.first, setting.second);
                    if (bean != null) {
                        luaBeans.add(bean);
                    }
                }
                updateAdapterDatas(luaBeans);

            }

            @Override
            public void onValueUpdated(String fullKey, Object value) {
                LogUtil.i(TAG, "onValueUpdated.fullKey:" + fullKey + ",value:" + value);
                if (TextUtils.isEmpty(fullKey)) {
                    return;
                }
                // Only SideViewMode[1] to [6] get a number of 0 to 5 and reach updateAdapterData.
                // Any other key keeps -1 and falls through to the single-view checks.
                int number = -1;
                switch (fullKey) {
                    case "SideViewMode[1]":
                        number = 0;
                        break;
                    case "SideViewMode[2]":
                        number = 1;
                        break;
                    case "SideViewMode[3]":
                        number = 2;
                        break;
                    case "SideViewMode[4]":
                        number = 3;
                        break;
                    case "SideViewMode[5]":
                        number = 4;
                        break;
                    case "SideViewMode[6]":
                        number = 5;
                        break;
                }
                if (number == 0 || number == 1 || number == 2 || number == 3 || number == 4 || number == 5) {
                    updateAdapterData(fullKey, value, null);
                } else if (fullKey.contains("SingleViewParam.W1")) {
                    TordeDexPresenter.getInstance().handleTouch(EnumConstants.TouchType.wide_angle_front);
                } else if (fullKey.contains("SingleViewParam.W3")) {
                    TordeDexPresenter.getInstance().handleTouch(EnumConstants.TouchType.wide_angle_rear);
                } else if (fullKey.contains("SingleViewParam[1]")) {
                    TordeDexPresenter.getInstance().handleTouch(EnumConstants.TouchType.front);
                } else if (fullKey.contains("SingleViewParam[3]")) {
                    TordeDexPresenter.getInstance().handleTouch(EnumConstants.TouchType.rear);
                }
            }

            @Override
            public void onValueRetrieved(String fullKey, Object value) {
                LogUtil.i(TAG, "on value retrieved full key:" + fullKey);
                // A single-value reply passes its bean, which may be null, to replayAdd. A mode
                // key also rebuilds the parameter rows.
                LuaBean luaBean = generateLuaBean(fullKey, value);
                updateAdapterData(fullKey, value, luaBean);
            }

            @Override
            public void onLuaSaved() {

            }
        };
        mCameraListener = new InternalBean.IValueChangeListener() {
            @Override
            public void notifyValueChanged(String fullKey, Object value) {
                // Forwards camera selector changes to the subclass, which reloads keys for the
                // chosen camera.
                modifyCameraCallback(fullKey, value);
            }
        };
    }

    public void initConfigWithCamera() {
        LogUtil.i(TAG, "init Config With Camera number state:" + isInitCameraCalibNumber);
        if (!isInitCameraCalibNumber) {
            initAdjustCameraInfo();
            isInitCameraCalibNumber = true;
        }
    }

    /**
     * Matches by substring, so any key containing the text is removed. Matches are collected first
     * and removed after the loop, because removing during the iteration would break it.
     */
    private void removeLuaKeyAdapte(String keys) {
        if (TextUtils.isEmpty(keys)) {
            return;
        }
        List<BeanDataBase> remove = new ArrayList<>();
        for (Object obj : mAdapter.getData()) {
            if (obj instanceof LuaBean) {
                LuaBean bean = (LuaBean) obj;
                if (bean.getFullKey().contains(keys)) {
                    remove.add((BeanDataBase) obj);
                }
            }
        }
        mAdapter.getData().removeAll(remove);
        mAdapter.notifyDataSetChanged();
    }

    private void updateAdapterData(String fullKey, Object value, LuaBean luaBean) {
        if (value == null || TextUtils.isEmpty(fullKey)) {
            return;
        }
        if (luaBean != null) {
            mAdapter.replayAdd(luaBean);
        }
        // A mode change removes every parameter group before loading the new mode's keys, so rows
        // from the previous mode do not remain.
        if (fullKey.contains("SideViewMode[")) {
            removeLuaKeyAdapte("SingleViewParam");
            removeLuaKeyAdapte("SideViewParam");
            removeLuaKeyAdapte("Side3DParam");
            removeLuaKeyAdapte("Rotate3DParam");
            removeLuaKeyAdapte("Common.AuxPitch");
            if (value instanceof Integer) {
                mModuleIndex = (Integer) value;
            }
            // Runs after mModuleIndex is updated, so the subclass returns keys for the new mode.
            String cameraParam[] = generateLuaKeys();
            if (cameraParam != null && cameraParam.length > 0) {
                displayCalibViewParams(cameraParam);
                if (mCallback != null) {
                    int tableIndex = mCameraIndexs[mCameraIndex];
                    // For modes 0 and 1, the table index is the bracketed number in the first key;
                    // for example, a key of the form Name[3]... gives 3. Otherwise, or if that
                    // text is not numeric, the camera's own index is used.
                    if (mModuleIndex < 2) {
                        String str = cameraParam[0].substring(cameraParam[0].indexOf("[") + 1, cameraParam[0].indexOf("]"));
                        if (SupportUtil.isNumeric(str)) {
                            tableIndex = SupportUtil.getValueInt(str);
                        }
                    }
                    LogUtil.i(TAG, "update AdapterData fullkey:" + fullKey + ",value:" + value + ",tableIndex:" + tableIndex +
                            ",cameraIndex:" + mCameraIndex + ",moduleIndex:" + mModuleIndex);
                    mCallback.modifyCamera(tableIndex, mModuleIndex);
                }
            } else {
                LogUtil.e(TAG, "update Adapter Data get proto key is empty");
            }
        }
    }

    private void updateAdapterDatas(List<LuaBean> luaBeans) {
        if (luaBeans == null || luaBeans.isEmpty()) {
            return;
        }
        // Appends to the existing rows without removing anything, so callers must clear stale rows
        // first.
        mAdapter.getData().addAll(luaBeans);
        mAdapter.notifyDataSetChanged();
    }

    public void initCameraBean(String[] cameraList) {
        // Builds the camera selector row with editor type 1 and the camera names as its choices.
        // Its changes reach modifyCameraCallback through mCameraListener, so initCallBack must
        // have run first.
        mCameraBean = new InternalBean();
        mCameraBean.setTitle(GlobalManager.getApp().getTextString(R.string.str_camera_id));
        mCameraBean.setEditorType(1);
        mCameraBean.setValues(cameraList);
        mCameraBean.setValueChangeListener(mCameraListener);
    }

    public void clearLuaBeanAdapter() {
        // Removes only LuaBean rows, so the camera selector InternalBean stays in the list.
        List<BeanDataBase> remove = new ArrayList<>();
        for (Object obj : mAdapter.getData()) {
            if (obj instanceof LuaBean) {
                remove.add((BeanDataBase) obj);
            }
        }
        mAdapter.getData().removeAll(remove);
        mAdapter.notifyDataSetChanged();
    }

    public void requestModuleType() {
        LogUtil.i(TAG, "request ModuleType mCameraIndex:" + mCameraIndex + ",mCameraNum:" + mCameraNum);
        // Resets mModuleIndex to 0 if the current camera has fewer modes; for example, index 3
        // with two module keys becomes 0. That key is then requested with its VIEWTYPE_PROTO, and
        // the reply arrives through mSettingLuaCB. Nothing is sent if mKeysModules is null or has
        // no module keys.
        if (mKeysModules != null && mKeysModules.first.length > 0) {
            if (mModuleIndex >= mKeysModules.first.length) {
                mModuleIndex = 0;
            }
            String keyId = mKeysModules.first[mModuleIndex];
            LogUtil.i(TAG, "request ModuleType keyId:" + keyId);
            mEventThread.requestSetting(8199, new Pair<>(keyId, ISideViewConstant.VIEWTYPE_PROTO.get(keyId)));
        }
    }

    /**
     * 这个方法用于显示摄像头标定的对应参数
     */
    public void displayCalibViewParams(String[] keys) {
        if (keys == null) {
            return;
        }
        List<Pair<String, Object>> settings = new ArrayList<>();
        for (String key : keys) {
            // Each key is paired with its proto from SIDE_CAMERA_PROTO, which may be null for an
            // unknown key. An empty array sends nothing.
            Object value = ISideViewConstant.SIDE_CAMERA_PROTO.get(key);
            LogUtil.i(TAG, "display CalibView Params key:" + key + ",value:" + value);
            settings.add(new Pair<>(key, value));
        }
        if (settings.isEmpty()) {
            return;
        }
        mEventThread.requestSetting(8200, settings);
    }


    public void showCameraModuleParams(int modelId) {
        LogUtil.i(TAG, "show camera module params modelId:" + modelId);
        List<Pair<String, Object>> protoKeys = null;
        // Chooses the current camera's key group by module id. Modes 2 and 3 always use the 3D
        // groups, and ids outside 0 to 3 leave protoKeys null so nothing is sent.
        switch (modelId) {
            case 1:
                // Inside the com.velsatra.model3d package, modes 0 and 1 use the 3D key groups in
                // place of the flat ones.
                if (!AppUtils.getApplicationContext().getPackageName().equals("com.velsatra.model3d")) {
                    protoKeys = generateSingleProToKeys(mCameraIndex);
                } else {
                    protoKeys = generateRotate3DProToKeys(mCameraIndex);
                }
                break;
            case 0:
                if (!AppUtils.getApplicationContext().getPackageName().equals("com.velsatra.model3d")) {
                    protoKeys = generateSideProToKeys(mCameraIndex);
                } else {
                    protoKeys = generateSide3DProToKeys(mCameraIndex);
                }
                break;
            case 2:
                protoKeys = generateSide3DProToKeys(mCameraIndex);
                break;
            case 3:
                protoKeys = generateRotate3DProToKeys(mCameraIndex);
                break;
        }
        if (protoKeys != null) {
            mEventThread.requestSetting(8200, protoKeys);
        }
    }

    public void hideSideViewData() {
        // Clears the rows and detaches the callback, so later replies no longer reach the adapter.
        // It then calls flushPendingSave on the setting thread.
        clearLuaBeanAdapter();
        HandlerThreadLua threadlua = mEventThread.getSettingThread();
        threadlua.removeSettingCallback(mSettingLuaCB);
        threadlua.flushPendingSave();
    }

    public void requestSideViewData() {
        // Calls removeQueuedMessages before registering the callback. The module-type reply then
        // drives the rest of the screen setup.
        mEventThread.getSettingThread().removeQueuedMessages();
        mEventThread.getSettingThread().setSettingCallback(mSettingLuaCB);
        requestModuleType();
    }

    public void releaseData() {
        // Afterwards mAdapter and mCameraBean are null, so methods that use them must not be
        // called on this instance again.
        mEventThread.getSettingThread().removeSettingCallback(mSettingLuaCB);
        if (mAdapter != null) {
            mAdapter.clear();
        }
        mCameraListener = null;
        mAdapter = null;
        mCallback = null;
        mCameraBean = null;
    }

    /**
     * modifyCameraDisplayRect is called after a camera change. modifyCamera receives the table
     * index and module index after a mode change.
     */
    public interface ISideViewCallback {
        void modifyCameraDisplayRect();

        void modifyCamera(int keyIndex, int moduleIndex);
    }


}
