package com.velsatra.ui.view;

import android.support.v4.util.ArrayMap;

import com.velsatra.sdk.R;

/**
 * Maps each cloth image to its caption string. An image with no entry here gets a null caption.
 */
public class IPswViewConstant$IPopupImageResource$2 extends ArrayMap<Integer, Integer> {
    public IPswViewConstant$IPopupImageResource$2() {
        put(R.mipmap.baios_cloth_2, com.velsatra.avm360.R.string.str_baios_calib_cloth_tv);
        put(R.mipmap.baios_cloth, com.velsatra.avm360.R.string.str_baios_calib_cloth_tv);
        put(R.mipmap.pick_cloth, com.velsatra.avm360.R.string.str_public_calib_cloth_tv);
        put(R.mipmap.third_cloth, com.velsatra.avm360.R.string.str_baios_calib_cloth_tv);
        put(R.mipmap.horn_cloth, com.velsatra.avm360.R.string.str_horn_calib_cloth_tv);
        put(R.mipmap.ring_cloth, com.velsatra.avm360.R.string.str_ring_calib_cloth_tv);
        put(R.mipmap.robster_cloth, com.velsatra.avm360.R.string.str_baios_calib_cloth_tv);
        put(R.mipmap.hexblock_cloth, com.velsatra.avm360.R.string.str_horn_calib_cloth_tv);
        put(R.mipmap.baios_cloth_6, com.velsatra.avm360.R.string.str_horn_calib_cloth_tv);
        put(R.mipmap.circled_stripe_cloth, com.velsatra.avm360.R.string.str_circled_stripe_calib_cloth_tv);
        put(R.mipmap.hexturtle_cloth_6, com.velsatra.avm360.R.string.str_horn_calib_cloth_tv);
        put(R.mipmap.validturtle_cloth_4, com.velsatra.avm360.R.string.str_public_calib_cloth_tv);
        put(R.mipmap.valid_block, com.velsatra.avm360.R.string.str_public_calib_cloth_tv);

    }


}
