package com.velsatra.support;

import android.content.Context;

/**
 * dp与px转换
 */
public class DensityUtils {

    /** dp转px，四舍五入 */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
