/*
 * Runs runtime permission requests for an IPermissionListener that supplies the permission list
 * and request code. requestPermissions asks only for the permissions still denied. When none are
 * denied, it reports success at once without a system request. The activity must then pass its
 * permission-result arguments to requestPermissionsResult. That method handles only the listener's
 * own request code and reduces all grant results to a single success or failure callback.
 */
package com.velsatra.sdk.permission;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.velsatra.sdk.util.IPermissionListener;
import com.velsatra.sdk.util.PermissionUtil;
import com.velsatra.support.LogUtil;

public class PermissionHelperManager {
    public String TAG = "PermissionHelperManager";

    public void requestPermissions(AppCompatActivity activity, IPermissionListener callback) {
        LogUtil.i(TAG, "requestPermissions function start activity:" + activity + ",callback:" + callback);
        // A null activity or callback makes the call do nothing; no listener method is invoked.
        if (activity != null && callback != null) {
            String[] per = PermissionUtil.getDeniedPermissions(activity, callback.getPermissions());
            // A null or empty denied list means every permission is already granted.
            if (per != null && per.length > 0) {
                PermissionUtil.requestPermissions(activity, per, callback.getPermissionsRequestCode());
            } else {
                callback.requestPermissionsSuccess();
            }
        }
    }

    public boolean requestPermissionsResult(int requestCode,
                                            @NonNull String[] permissions,
                                            @NonNull int[] grantResults,
                                            IPermissionListener callback) {
        // The return value tells the caller whether this listener consumed the result: true only
        // when the request code matched.
        if (callback == null) return false;
        if (requestCode == callback.getPermissionsRequestCode()) {
            LogUtil.d(TAG, "requestPermissionsResult");
            for (String per : permissions) {
                LogUtil.d(TAG, "PERMISSION:" + per);
            }
            boolean result = grantResults.length > 0;
            // E.g. results {GRANTED, DENIED} stop at the second entry and end in
            // requestPermissionsFail.
            for (int gra : grantResults) {
                LogUtil.d(TAG, "RESULT:" + gra);
                // A single denied permission fails the whole request. An empty grantResults array
                // counts as failure.
                if (gra == PackageManager.PERMISSION_DENIED) {
                    result = false;
                    break;
                }
            }
            if (result) {
                callback.requestPermissionsSuccess();
            } else {
                callback.requestPermissionsFail();
            }
            return true;
        }
        return false;
    }

}
