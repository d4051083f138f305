package com.velsatra.ui.view;

import android.support.v4.util.ArrayMap;

import com.velsatra.sdk.R;
import com.velsatra.ui.application.GlobalManager;

/**
 * Maps a camera count to the calibration cloth images offered for it. Counts that are not a key
 * here yield null.
 */
public class IPswViewConstant$IPopupImageResource$1 extends ArrayMap<Integer, Integer[]> {

    public IPswViewConstant$IPopupImageResource$1() {
        put(2, new Integer[]{R.mipmap.baios_cloth_2, R.mipmap.pick_cloth, R.mipmap.validturtle_cloth_4});
        put(3, new Integer[]{
                R.mipmap.baios_cloth,
                R.mipmap.pick_cloth,
                R.mipmap.third_cloth,
                R.mipmap.horn_cloth,
                R.mipmap.ring_cloth,
                R.mipmap.validturtle_cloth_4
        });
        // Products that pass the U65 check get a two-image set for four cameras instead of the
        // shared four-camera array.
        if(GlobalManager.checkU65Prucode()){
            put(4, new Integer[]{R.mipmap.baios_cloth, R.mipmap.u65_horn_cloth});
        }else{
            put(4, IPswViewConstant.IPopupImageResource.CALIB4_BITMAP_ARRAY);
        }
        put(5, new Integer[]{
            R.mipmap.hexblock_cloth,
            R.mipmap.robster_cloth,
            R.mipmap.circled_stripe_cloth_5,
            R.mipmap.hexturtle_cloth_6
        });
        put(6, new Integer[]{
            R.mipmap.hexblock_cloth,
            R.mipmap.baios_cloth_6,
            R.mipmap.circled_stripe_cloth,
            R.mipmap.hexturtle_cloth_6
        });
    }
}
