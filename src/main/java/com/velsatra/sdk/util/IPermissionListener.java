/*
 * Callback contract that supplies the permissions to request and a request code, and receives the
 * outcome.
 */
package com.velsatra.sdk.util;

public interface IPermissionListener {
    String[] getPermissions();
    void requestPermissionsSuccess();
    void requestPermissionsFail();
    int getPermissionsRequestCode();
}
