// Stand-in for the head unit's modem under Robolectric: it reports the device IMEI (system property
// avm.host.imei) for a slot that Robolectric has none for, as the real modem does once it is up.
package com.velsatra.stubs;

import android.os.Build;
import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

@Implements(TelephonyManager.class)
public class ShadowHostTelephonyManager extends ShadowTelephonyManager {
    public static final String HOST_IMEI = System.getProperty("avm.host.imei", "358240051111110");

    @Implementation(minSdk = Build.VERSION_CODES.O)
    @Override
    protected String getImei(int slotIndex) {
        String imei = super.getImei(slotIndex);
        return imei != null ? imei : HOST_IMEI;
    }
}
