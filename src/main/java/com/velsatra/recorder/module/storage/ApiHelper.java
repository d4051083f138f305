/*
 * Reads Build.VERSION.SDK_INT once when the class is loaded.
 */
package com.velsatra.recorder.module.storage;

import android.os.Build;

public class ApiHelper {

    static {
        int n = Build.VERSION.SDK_INT;
    }

}
