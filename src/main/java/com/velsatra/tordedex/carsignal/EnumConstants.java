/*
 * Groups the enums for touch views, signal types and signal states that the carsignal handlers and
 * signals switch on.
 */
package com.velsatra.tordedex.carsignal;

public class EnumConstants {

    public enum TouchType {
        start,
        /**
         * The view that AbsBaseCarsignalHandler.resetTouchType falls back to.
         */
        front,
        rear,
        left,
        right,
        left_3d,
        right_3d,
        emengency,
        emengency_reverses,
        coolplay_3d,
        default_360,
        close_360,
        front_3d,
        rear_3d,
        voice_front,
        tordedex_all,
        wide_angle_front,
        wide_angle_rear,
        original_wf,
        original_wb,
        rotate_front,
        rotate_right,
        rotate_rear,
        rotate_left,
        emengency_narrow,
        emengency_narrow_rear,
        original_narrow_wf,
        original_narrow_wb,
        dvr_rear_right,
        dvr_rear_left,
        dvr_rear_all,
        mw_front,
    }

    /**
     * none and angle have no stored state in AbsBaseCarsignalHandler, and isSignalOn returns false
     * for both.
     */
    public enum CarSignalType {
        none,
        rear,
        warnning,
        left,
        right,
        angle,
        voice,
        radar,
        door,
    }

    /**
     * The handler treats only STATE_ON as on; STATE_KEEP is stored like any other value.
     */
    public enum CarSignalState {
        STATE_ON,
        STATE_OFF,
        STATE_KEEP,
    }
}
