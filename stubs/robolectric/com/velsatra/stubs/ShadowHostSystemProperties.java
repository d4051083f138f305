// Stand-in for the head unit's build properties under Robolectric: the unit is a Changmei Qualcomm board
// (persist.hc.company "charme", an SC60A_ build id), whose cameras the app drives through the QCar camera SDK.
package com.velsatra.stubs;

import android.os.SystemProperties;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * Answers the properties that make the unit (system properties avm.host.company and
 * avm.host.display_id change them); every other property comes from Robolectric's build.prop.
 */
@Implements(value = SystemProperties.class, isInAndroidSdk = false)
public class ShadowHostSystemProperties extends ShadowSystemProperties {
    public static final String HOST_COMPANY = System.getProperty("avm.host.company", "charme");
    public static final String HOST_DISPLAY_ID = System.getProperty("avm.host.display_id", "SC60A_AVM360");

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
        return ShadowSystemProperties.native_get(key, def);
    }
}
