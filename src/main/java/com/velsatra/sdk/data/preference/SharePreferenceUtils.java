/*
 * Wraps the app's default SharedPreferences with static readers and writers for string and int
 * values, and builds a few flag helpers on top of them. The readers return an empty string or 0
 * for an empty key, a missing entry or any exception, so a caller cannot tell an absent value from
 * a stored default. The camera error state and the map goolive state live under fixed keys and go
 * through the same helpers, using the application context from AppUtils. The two static booleans
 * hold in-process state and are never persisted.
 */
package com.velsatra.sdk.data.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.velsatra.support.AppUtils;
import com.velsatra.support.LogUtil;

public class SharePreferenceUtils {
    public static boolean gUiStartStatus = true;

    /**
     * Every read and write in this class goes through the context's default preferences file, so
     * all keys share one namespace.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
    /**
     * 读取保存在SharePreference中的Int类型的数据
     * @param context 上下文
     * @param key key对应键值
     * @return value 中的数据
     */
    public static int getSharedValueInt(Context context, final String key) {
        int ret = 0;
        if (TextUtils.isEmpty(key))
            return ret;
        // getInt throws ClassCastException when the key holds a non-int value, and the catch turns
        // that into the default 0.
        try {
            ret = getSharedPreferences(context).getInt(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * 读取保存在SharePreference中的字符串类型的数据
     * @param context 上下文
     * @param key key对应键值
     * @return value 中的字符串数据
     */
    public static String getSharedValueString(Context context, final String key) {
        String url = "";
        if (TextUtils.isEmpty(key)) {
            return url;
        }
        try {
            // A key stored as an int makes getString throw, and the catch then leaves the empty
            // string as the result.
            url = getSharedPreferences(context).getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }
    /**
     * 往SharePreference里面保存字符串数据
     * @param context
     * @param key key对应键值
     * @param value 需要存储的value
     */
    public static void setSharedValueString(Context context, final String key,
                                            String value) {
        // Empty values are dropped rather than stored, so this overload can never blank an entry;
        // a stored string can only be replaced by a non-empty one.
        if (TextUtils.isEmpty(key)||TextUtils.isEmpty(value)) {
            return;
        }
         // commit writes synchronously on the calling thread, and its boolean result is ignored.
         getSharedPreferences(context).edit().putString(key, value).commit();
    }
    /**
     * 往SharePreference里面保存Int类型数据
     * @param context
     * @param key key对应键值
     * @param value 需要存储的value
     */
    public static void setSharedValueString(Context context, final String key,
                                            int value) {
        // Unlike the string overload, zero and negative ints are stored; only the key is checked.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        getSharedPreferences(context).edit().putInt(key, value).commit();
    }

    public static boolean gStartState = true;
    public static final String TAG = "SharePreferenceUtils";

    /**
     * Returns true only for the first call after gStartState is true, then false until some code
     * sets the public flag back to true.
     */
    public static boolean isFirstStart360() {
        if (gStartState) {
            gStartState = false;
            return true;
        }
        return false;
    }

    /**
     * The string setter skips empty values, so "0" rather than "" is what overwrites each of the
     * six ConfigJtAdas keys.
     */
    public static void resetJtCameraConfig() {
        setSharedValueString(AppUtils.getApplicationContext(), "ConfigJtAdas_1", "0");
        setSharedValueString(AppUtils.getApplicationContext(), "ConfigJtAdas_2", "0");
        setSharedValueString(AppUtils.getApplicationContext(), "ConfigJtAdas_3", "0");
        setSharedValueString(AppUtils.getApplicationContext(), "ConfigJtAdas_4", "0");
        setSharedValueString(AppUtils.getApplicationContext(), "ConfigJtAdas_5", "0");
        setSharedValueString(AppUtils.getApplicationContext(), "ConfigJtAdas_6", "0");
    }

    public static void setCameraDevicesStatus(String status) {
        setSharedValueString(AppUtils.getApplicationContext(), "CAMERA_DEVICE_ERROR", status);
    }

    /**
     * Only the exact string "1" counts as an error; "0", empty or any other stored text reads as
     * no error.
     */
    public static boolean checkErrorCameraStatus() {
        String status = getSharedValueString(AppUtils.getApplicationContext(), "CAMERA_DEVICE_ERROR");
        if ("1".equals(status)) return true;
        return false;
    }

    /**
     * Seeds the key with "0" only when nothing non-empty is stored, so an existing "1" survives
     * this call.
     */
    public static void checkInitCameraState() {
        String status = getSharedValueString(AppUtils.getApplicationContext(), "CAMERA_DEVICE_ERROR");
        if (TextUtils.isEmpty(status)) {
            setCameraDevicesStatus("0");
        }
    }

    /**
     * This is stored through the int overload, so it must be read with getSharedValueInt; reading
     * it as a string would hit the catch and return empty.
     */
    public static void setMapGooLiveState(int state) {
        LogUtil.i(TAG, "set map goolive status:" + state);
        setSharedValueString(AppUtils.getApplicationContext(), "TAG_MAP_GOOLIVE", state);
    }

    public static int getMapGooLiveState() {
        int ret =  getSharedValueInt(AppUtils.getApplicationContext(), "TAG_MAP_GOOLIVE");
        return ret;
    }

    /**
     * True only when the stored int is exactly 1, so a missing key reads as 0 and gives false.
     */
    public static boolean checkMapGooLiveStatus() {
        int ret = getMapGooLiveState();
        if (1 == ret)
            return true;
        return false;
    }


    public static String getLaunguageLocalTP(Context context, final String key) {
        return getSharedValueString(context, key);
    }

}
