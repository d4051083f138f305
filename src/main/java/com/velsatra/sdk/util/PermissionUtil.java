/*
 * Static helpers that check which runtime permissions the app holds and start a request for the
 * missing ones. They call `checkSelfPermission` and `requestPermissions` directly on the context
 * or activity, so they rely on the runtime-permission APIs being present.
 */
package com.velsatra.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    /**
     * 用于检测app是否已被授予了指定的权限
     */
    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检测某个权限,并返回当前应用缺少的权限权限
     */
    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        // When every permission is granted, this returns null rather than an empty array, so
        // callers must test for null. An empty input array also returns null.
        List<String> denies = new ArrayList<>();
        for (String permisson : permissions) {
            if (context.checkSelfPermission(permisson) != PackageManager.PERMISSION_GRANTED) {
                denies.add(permisson);
            }
        }
        if (denies.size() > 0) {
            return denies.toArray(new String[denies.size()]);
        }
        return null;
    }

    /**
     * 请求指定的权限
     */
    public static void requestPermissions(AppCompatActivity activity, String[] permissions, int requestCode) {
        // The grant result is delivered to the activity's `onRequestPermissionsResult` together
        // with this request code.
        activity.requestPermissions(permissions, requestCode);
    }
}
