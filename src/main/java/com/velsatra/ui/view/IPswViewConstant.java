package com.velsatra.ui.view;

import android.support.v4.util.ArrayMap;

import com.velsatra.sdk.R;
import com.velsatra.ui.application.GlobalManager;

import java.util.Map;

/**
 * Tables of the popup windows.
 */
public interface IPswViewConstant {

    /** The calibration cloth preview popup (ImagePopupWindow). */
    interface IPopupImageResource {
        /**
         * Four-camera cloth images, in the order of IHandlerCalibMsgConstant.Camera4_Default: valid
         * products show the valid block where the others show the valid turtle.
         */
        Integer[] CALIB4_BITMAP_ARRAY = new Integer[]{
                R.mipmap.baios_cloth,
                R.mipmap.pick_cloth,
                R.mipmap.third_cloth,
                R.mipmap.horn_cloth,
                R.mipmap.ring_cloth,
                GlobalManager.checkValidProduct() ? R.mipmap.valid_block : R.mipmap.validturtle_cloth_4
        };

        /** Camera count -> cloth images offered. */
        Map<Integer, Integer[]> CALIB_PREVIEW_BITMAP_ARRAY = new ArrayMap<Integer, Integer[]>() {
            /*
             * Maps a camera count to the calibration cloth images offered for it. Counts that are not a key
             * here yield null.
             */
            {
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
        };

        /** Cloth image -> its caption. */
        Map<Integer, Integer> ClothNotices = new ArrayMap<Integer, Integer>() {
            /*
             * Maps each cloth image to its caption string. An image with no entry here gets a null caption.
             */
            {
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
        };
    }

    /** The pay code popup (PayPopupWindow). */
    interface IPayItemResource {
        /** Clears the order and closes the window. */
        void payFinish();

        /** Drops the pay listener. */
        void releasePopWindow();
    }
}
