// Stand-in for the head unit's storage under Robolectric: its external storage is mounted (the app keeps its
// .Baios360 settings and calibration there), backed by Robolectric's temporary external storage folder.
package com.velsatra.stubs;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

@Implements(Environment.class)
public class ShadowHostEnvironment extends ShadowEnvironment {

    @Implementation
    protected static String getExternalStorageState() {
        return Environment.MEDIA_MOUNTED;
    }
}
