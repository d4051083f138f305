// Stand-in for the head unit's build properties under Robolectric: the unit is a Changmei Qualcomm board
// (persist.hc.company "charme", an SC60A_ build id), whose cameras the app drives through the QCar camera SDK;
// it records to the record root it has, its card slot (sys.record.rootPath 3, RecordDevice SDCARD, /storage/sdcard1).
package com.velsatra.stubs;

import android.os.SystemProperties;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * Answers the properties that make the unit (system properties avm.host.company,
 * avm.host.display_id and avm.host.record_root change them); every other property comes from Robolectric's build.prop.
 */
@Implements(value = SystemProperties.class, isInAndroidSdk = false)
public class ShadowHostSystemProperties extends ShadowSystemProperties {
    public static final String HOST_COMPANY = System.getProperty("avm.host.company", "charme");
    public static final String HOST_DISPLAY_ID = System.getProperty("avm.host.display_id", "SC60A_AVM360");
    public static final String HOST_RECORD_ROOT = System.getProperty("avm.host.record_root", "3");

    @Implementation
    protected static String native_get(String key) {
        return native_get(key, "");
    }

    @Implementation
    protected static String native_get(String key, String def) {
        if ("persist.hc.company".equals(key)) {
            return HOST_COMPANY;
        }
        if ("ro.build.display.id".equals(key)) {
            return HOST_DISPLAY_ID;
        }
        if ("sys.record.rootPath".equals(key)) {
            return HOST_RECORD_ROOT;
        }
        return ShadowSystemProperties.native_get(key, def);
    }

    @Implementation
    protected static int native_get_int(String key, int def) {
        String value = native_get(key);
        return value.isEmpty() ? def : Integer.parseInt(value);
    }
}
