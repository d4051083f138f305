package com.velsatra.ui.view;

import com.velsatra.sdk.R;
import com.velsatra.ui.application.GlobalManager;

import java.util.Map;

/**
 * Tables of the popup windows. The map bodies stand in IPswViewConstant$IPopupImageResource$1 and $2.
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
        Map<Integer, Integer[]> CALIB_PREVIEW_BITMAP_ARRAY = new IPswViewConstant$IPopupImageResource$1();

        /** Cloth image -> its caption. */
        Map<Integer, Integer> ClothNotices = new IPswViewConstant$IPopupImageResource$2();
    }

    /** The pay code popup (PayPopupWindow). */
    interface IPayItemResource {
        /** Clears the order and closes the window. */
        void payFinish();

        /** Drops the pay listener. */
        void releasePopWindow();
    }
}
