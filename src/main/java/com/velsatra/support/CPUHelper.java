package com.velsatra.support;

import android.os.Build;

/**
 * CPU架构信息
 */
public class CPUHelper {

    /**
     * @return 支持64位ABI时为"64"，否则为"32"
     */
    public static String getArchType() {
        String[] abis64 = Build.SUPPORTED_64_BIT_ABIS;
        if (abis64 != null && abis64.length > 0) {
            return "64";
        }
        return "32";
    }
}
