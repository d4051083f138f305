/*
 * Keeps a cached on/off mirror flag for four cameras and lets the user flip one through a
 * confirmation snackbar. The constructor builds a setting listener that fills the cache from
 * retrieval and update callbacks for the keys CalibInfos.Cameras[1] to [4].Internal.Mirror.
 * register must hand that listener to a HandlerThreadCalibration before callbacks can arrive, and
 * unRegister removes the same instance. A confirmed toggle goes out through requestSet; when the
 * update comes back, the cache changes and the calibration is saved. getMirrorState answers from
 * the cache alone, without querying the handler.
 */
package com.velsatra.ui.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import com.velsatra.avm360.R;
import com.velsatra.pattern.HandlerThreadCalibration;
import com.velsatra.pattern.HandlerThreadLua;
import com.velsatra.support.LogUtil;
import com.velsatra.ui.view.ISnackbarResource;
import com.velsatra.ui.view.SnackBarTools;

import java.util.List;

public class CameraMirrorManager {
    public static final String TAG = "CameraMirreManager";
    /**
     * Built once in the constructor; register and unRegister both pass this same object, so it
     * must not be replaced between those calls.
     */
    public HandlerThreadLua.ILuaSettingListener mCalibSetting = null;

    /**
     * Index 0 to 3 matches Cameras[1] to Cameras[4]; every flag stays false until a callback
     * delivers a Boolean.
     */
    public boolean[] mirreStatus = new boolean[]{false, false, false, false};

    /**
     * Replies with the cached flag under the caller's key. index is not clamped, so it must be 0
     * to 3 or the array access throws.
     */
    public void getMirrorState(int index, String key, HandlerThreadCalibration handlerThread) {
        Pair<String, Object> result = new Pair<String, Object>(key, new Boolean(mirreStatus[index]));
        handlerThread.requestUpdate(result);
    }

    /**
     * key is sent as given; nothing checks that it names the same camera as param.
     */
    public void updateMirrorStatus(Activity activity, int param, String key, final HandlerThreadCalibration handler) {
        // Clamps the camera index into 0..3, so -2 becomes 0 and 7 becomes 3.
        param = param < 0 ? 0 : param;
        param = param > 3 ? 3 : param;
        // The new value is fixed now, before the snackbar shows. With mirreStatus[3] false it is
        // true, and a later confirmation sends true even if the cache changed in the meantime.
        final Boolean status = new Boolean(!mirreStatus[param]);
        SnackBarTools.getInstance().showSnackBar(activity, new ISnackbarResource.IDetermineCallback() {
            @Override
            public void handleDetermine() {
                // Nothing is sent unless the user confirms. The cache is not touched here; it only
                // changes when onValueUpdated reports the new value.
                Pair<String, Object> pair = new Pair<>(key, status);
                handler.requestSet(pair);
            }
        }, activity.getString(R.string.str_modify_mirre), activity.getString(R.string.str_goto_conf), null);
    }

    public void register(HandlerThreadCalibration handlerThread) {
        handlerThread.setSettingCallback(mCalibSetting);
    }

    public void unRegister(HandlerThreadCalibration handlerThread) {
        handlerThread.removeSettingCallback(mCalibSetting);
    }

    public CameraMirrorManager(final HandlerThreadCalibration handler) {
        mCalibSetting = new HandlerThreadLua.ILuaSettingListener() {
            @Override
            public void onValueRetrieved(String fullKey, Object value) {
                // An empty or null key is logged and ignored.
                if (TextUtils.isEmpty(fullKey)) {
                    LogUtil.e(TAG, "handlerValueRetrieved fullKey:" + fullKey + ",value:" + value);
                    return;
                }
                int cameraIndex = -1;
                // Any other key leaves cameraIndex at -1, which matches no case below, so the
                // value is dropped.
                switch (fullKey) {
                    case "CalibInfos.Cameras[1].Internal.Mirror":
                        cameraIndex = 0;
                        break;
                    case "CalibInfos.Cameras[2].Internal.Mirror":
                        cameraIndex = 1;
                        break;
                    case "CalibInfos.Cameras[3].Internal.Mirror":
                        cameraIndex = 2;
                        break;
                    case "CalibInfos.Cameras[4].Internal.Mirror":
                        cameraIndex = 3;
                        break;
                }
                // Only Boolean values are stored; this path updates the cache without saving.
                switch (cameraIndex) {
                    case 0:
                        if (value instanceof Boolean)
                            mirreStatus[0] = (Boolean) value;
                        break;
                    case 1:
                        if (value instanceof Boolean)
                            mirreStatus[1] = (Boolean) value;
                        break;
                    case 2:
                        if (value instanceof Boolean)
                            mirreStatus[2] = (Boolean) value;
                        break;
                    case 3:
                        if (value instanceof Boolean)
                            mirreStatus[3] = (Boolean) value;
                        break;
                }
            }

            @Override
            public void onValuesRetrieved(List<Pair<String, Object>> valueList, int scope) {
            }

            @Override
            public void onValueUpdated(String fullKey, Object value) {
                if (TextUtils.isEmpty(fullKey))
                    return;
                LogUtil.i(TAG, "handler Value Updated fullKey:" + fullKey);
                int cameraIndex = -1;
                switch (fullKey) {
                    case "CalibInfos.Cameras[1].Internal.Mirror":
                        cameraIndex = 0;
                        break;
                    case "CalibInfos.Cameras[2].Internal.Mirror":
                        cameraIndex = 1;
                        break;
                    case "CalibInfos.Cameras[3].Internal.Mirror":
                        cameraIndex = 2;
                        break;
                    case "CalibInfos.Cameras[4].Internal.Mirror":
                        cameraIndex = 3;
                        break;
                }

                switch (cameraIndex) {
                    case 0:
                        if (value instanceof Boolean)
                            mirreStatus[0] = (Boolean) value;
                        break;
                    case 1:
                        if (value instanceof Boolean)
                            mirreStatus[1] = (Boolean) value;
                        break;
                    case 2:
                        if (value instanceof Boolean)
                            mirreStatus[2] = (Boolean) value;
                        break;
                    case 3:
                        if (value instanceof Boolean)
                            mirreStatus[3] = (Boolean) value;
                        break;
                    // Keys other than the four mirror keys return here and never trigger a save.
                    default:
                        return;
                }
                // For a recognised key, pending changes are flushed and the calibration saved,
                // even when the value was not a Boolean and the cache stayed unchanged.
                handler.flushPendingSave();
                handler.saveCalibration(true);
            }

            @Override
            public void onLuaSaved() {
            }
        };
    }
}
