package com.velsatra.ui.resource;

import com.velsatra.avm360.R;

import java.util.Map;

/**
 * Calibration page tables, read by CalibrationFragment and ManualCalibActivity. The map bodies stand in
 * ICalibrationResource$1 ... $14; the keys are the calibinfo.lua setting paths.
 */
public interface ICalibrationResource {

    /** Camera count -> view slot -> side label, for naming the camera a calibration failed on. */
    Map<Integer, Map<Integer, Integer>> CAMERA_SIDE = new ICalibrationResource$1();

    /** Negative calibration result code -> failure message. */
    Map<Integer, Integer> FAILED_MSG = new ICalibrationResource$3();

    /** Vehicle dimension keys, in the order the car info list shows them. */
    String[] CARINFO_KEYS = new String[]{
            "VehicleInfo.CarLength", "VehicleInfo.CarWidth", "VehicleInfo.WheelBase",
            "VehicleInfo.FrontThread", "VehicleInfo.FrontOverhang",
            "VehicleInfo.RearThread", "VehicleInfo.RearOverhang"
    };
    Map<String, Integer> CARINFO_TITLES = new ICalibrationResource$4();
    Map<String, String[]> CARINFO_RANGES = new ICalibrationResource$5();

    /** Lens and sensor entries: labels, item type 1 (a choice list) and the choices. */
    Map<String, Integer> CAMERAINFO_TITLES = new ICalibrationResource$6();
    Map<String, Integer> CAMERAINFO_TYPES = new ICalibrationResource$7();
    Map<String, String[]> CAMERAINFO_RANGES = new ICalibrationResource$8();

    /** Camera count -> pattern -> setting keys shown for it. */
    Map<Integer, Map<Integer, String[]>> CALIB_KEY_ARRAY = new ICalibrationResource$9();
    /** Default value sent for each calibration key. */
    Map<String, Object> CALIB_PROTO = new ICalibrationResource$10();

    /** Pattern parameters: labels, item type 2 (a number in a range) and {min, max}. */
    Map<String, Integer> CALIB_TITLES = new ICalibrationResource$11();
    Map<String, Integer> CALIB_TYPES = new ICalibrationResource$12();
    Map<String, String[]> CALIB_RANGES = new ICalibrationResource$13();

    /** Camera count -> names of the calibration cloths (patterns) offered. */
    Map<Integer, String[]> Textile_Module_Array = new ICalibrationResource$14();

    /** {min, max} of the spaces of a free pattern and of the length and width of a strict one. */
    String[] FREE_PATTERN_MAX_RANGE = new String[]{"0", "8000"};
    String[] STRICT_PATTERN_MAX_RANGEL = new String[]{"0", "20000"};
    String[] STRICT_PATTERN_MAX_RANGEW = new String[]{"0", "10000"};

    int[] mCalibButtonResIds = new int[]{
            R.id.btn_calibation_auto, R.id.btn_calibation_manual,
            R.id.btn_calibation_camera, R.id.btn_calibation_tuning
    };

    int bg_button_resid = ICalibCameraResource.bg_button_resid;
}
