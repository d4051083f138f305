package com.velsatra.ui.resource;

import android.support.v4.util.ArrayMap;

import com.velsatra.avm360.R;
import com.velsatra.ui.application.GlobalManager;

import java.util.Map;

/**
 * Calibration page tables, read by CalibrationFragment and ManualCalibActivity; the keys are the
 * calibinfo.lua setting paths.
 */
public interface ICalibrationResource {

    /** Camera count -> view slot -> side label, for naming the camera a calibration failed on. */
    Map<Integer, Map<Integer, Integer>> CAMERA_SIDE = new ArrayMap<Integer, Map<Integer, Integer>>() {
        /*
         * Maps a mode number to its ordered view slots, each slot naming a label string resource; only
         * modes 2, 4, 5 and 6 are listed, so a lookup for any other mode returns null.
         */
        {
            //To adjust modes
            put(2, new ArrayMap<Integer, Integer>()
            {{
                put(0, R.string.str_front);
                put(1, R.string.str_rear);
            }});
            put(4, new ArrayMap<Integer, Integer>()
            {{
                put(0, R.string.str_front);
                put(1, R.string.str_right);
                put(2, R.string.str_rear);
                put(3, R.string.str_left);
            }});
            // Mode 5 has no single rear slot; it splits the rear into right and left at slots 3 and 4.
            put(5, new ArrayMap<Integer, Integer>()
            {{
                put(0, R.string.str_front);
                put(1, R.string.str_right);
                put(2, R.string.str_left);
                put(3, R.string.str_rear_r);
                put(4, R.string.str_rear_l);
            }});
            // Mode 6 keeps the four-sided order of mode 4 and appends the split rear views as slots 4
            // and 5.
            put(6, new ArrayMap<Integer, Integer>()
            {{
                put(0, R.string.str_front);
                put(1, R.string.str_right);
                put(2, R.string.str_rear);
                put(3, R.string.str_left);
                put(4, R.string.str_rear_r);
                put(5, R.string.str_rear_l);
            }});
        }
    };

    /** Negative calibration result code -> failure message. */
    Map<Integer, Integer> FAILED_MSG = new ArrayMap<Integer, Integer>() {
        /*
         * Maps a negative result code to its error message resource; codes that are not listed, such as
         * -6, -7 or any positive code, give null.
         */
        {
            //Error info
            put(-1, R.string.str_calib_error_config);
            put(-2, R.string.str_calib_error_pattern);
            put(-3, R.string.str_calib_error_lens);
            put(-4, R.string.str_calib_error_sensor);
            put(-5, R.string.str_calib_error_detect);
            put(-8, R.string.str_calib_error_calculate);
            // -64 and -96 are distinct codes, not bit flags combined with the smaller codes.
            put(-64, R.string.str_calib_error_major_detecting);
            put(-96, R.string.str_calib_error_minor_detecting);
        }
    };

    /** Vehicle dimension keys, in the order the car info list shows them. */
    String[] CARINFO_KEYS = new String[]{
            "VehicleInfo.CarLength", "VehicleInfo.CarWidth", "VehicleInfo.WheelBase",
            "VehicleInfo.FrontThread", "VehicleInfo.FrontOverhang",
            "VehicleInfo.RearThread", "VehicleInfo.RearOverhang"
    };
    Map<String, Integer> CARINFO_TITLES = new ArrayMap<String, Integer>() {
        /*
         * Label string resource for each vehicle dimension key.
         */
        {
            put("VehicleInfo.CarLength", R.string.str_carL);
            put("VehicleInfo.CarWidth", R.string.str_carW);
            put("VehicleInfo.WheelBase", R.string.str_wheelbase);
            // The key names FrontThread and RearThread must match the keys in CARINFO_RANGES
            // exactly.
            put("VehicleInfo.FrontThread", R.string.str_trackF);
            put("VehicleInfo.FrontOverhang", R.string.str_overhangF);
            put("VehicleInfo.RearThread", R.string.str_trackR);
            put("VehicleInfo.RearOverhang", R.string.str_overhangR);
        }
    };
    Map<String, String[]> CARINFO_RANGES = new ArrayMap<String, String[]>() {
        /*
         * Holds {minimum, maximum} as strings for each vehicle dimension.
         */
        {
            put("VehicleInfo.CarLength", new String[]{"0", "20000"});
            // The upper limit for car width depends on checkValidProduct: 11000 when it passes, 4100
            // when it does not.
            put("VehicleInfo.CarWidth", new String[]{"0", GlobalManager.checkValidProduct() ? "11000" : "4100"});
            put("VehicleInfo.WheelBase", new String[]{"0", "15000"});
            put("VehicleInfo.FrontThread", new String[]{"0", "6000"});
            put("VehicleInfo.RearThread", new String[]{"0", "6000"});
            put("VehicleInfo.FrontOverhang", new String[]{"0", "6000"});
            put("VehicleInfo.RearOverhang", new String[]{"0", "6000"});
        };
    };

    /** Lens and sensor entries: labels, item type 1 (a choice list) and the choices. */
    Map<String, Integer> CAMERAINFO_TITLES = new ArrayMap<String, Integer>() {
        /*
         * Label string resource for each lens and sensor key. All lens keys share one label and all sensor
         * keys share the other, so the label alone does not tell the cameras apart.
         */
        {
            put("CalibInfos.Cameras[*].Internal.Lens", R.string.str_lens);
            put("CalibInfos.Cameras[*].Internal.Sensor", R.string.str_sensor);
            put("CalibInfos.Cameras[1].Internal.Lens", R.string.str_lens);
            put("CalibInfos.Cameras[1].Internal.Sensor", R.string.str_sensor);
            put("CalibInfos.Cameras[2].Internal.Lens", R.string.str_lens);
            put("CalibInfos.Cameras[2].Internal.Sensor", R.string.str_sensor);
            put("CalibInfos.Cameras[3].Internal.Lens", R.string.str_lens);
            put("CalibInfos.Cameras[3].Internal.Sensor", R.string.str_sensor);
            put("CalibInfos.Cameras[4].Internal.Lens", R.string.str_lens);
            put("CalibInfos.Cameras[4].Internal.Sensor", R.string.str_sensor);
            put("CalibInfos.Cameras[5].Internal.Lens", R.string.str_lens);
            put("CalibInfos.Cameras[5].Internal.Sensor", R.string.str_sensor);
            put("CalibInfos.Cameras[6].Internal.Lens", R.string.str_lens);
            put("CalibInfos.Cameras[6].Internal.Sensor", R.string.str_sensor);
            // Sub-camera keys must be present here, matching the set of keys in
            // CALIB_PROTO.
            put("CalibInfos.SubCameras[*].Internal.Lens", R.string.str_lens);
            put("CalibInfos.SubCameras[*].Internal.Sensor", R.string.str_sensor);
            put("CalibInfos.SubCameras[5].Internal.Lens", R.string.str_lens);
            put("CalibInfos.SubCameras[5].Internal.Sensor", R.string.str_sensor);
            put("CalibInfos.SubCameras[6].Internal.Lens", R.string.str_lens);
            put("CalibInfos.SubCameras[6].Internal.Sensor", R.string.str_sensor);
        }
    };
    Map<String, Integer> CAMERAINFO_TYPES = new ArrayMap<String, Integer>() {
        /*
         * Holds the value 1 for every lens and sensor key; its key set matches CAMERAINFO_TITLES,
         * with the lens and sensor keys grouped in a different order.
         */
        {
            put("CalibInfos.Cameras[*].Internal.Lens", 1);
            put("CalibInfos.Cameras[1].Internal.Lens", 1);
            put("CalibInfos.Cameras[2].Internal.Lens", 1);
            put("CalibInfos.Cameras[3].Internal.Lens", 1);
            put("CalibInfos.Cameras[4].Internal.Lens", 1);
            put("CalibInfos.Cameras[5].Internal.Lens", 1);
            put("CalibInfos.Cameras[6].Internal.Lens", 1);
            put("CalibInfos.Cameras[*].Internal.Sensor", 1);
            put("CalibInfos.Cameras[1].Internal.Sensor", 1);
            put("CalibInfos.Cameras[2].Internal.Sensor", 1);
            put("CalibInfos.Cameras[3].Internal.Sensor", 1);
            put("CalibInfos.Cameras[4].Internal.Sensor", 1);
            put("CalibInfos.Cameras[5].Internal.Sensor", 1);
            put("CalibInfos.Cameras[6].Internal.Sensor", 1);
            put("CalibInfos.SubCameras[*].Internal.Lens", 1);
            put("CalibInfos.SubCameras[5].Internal.Lens", 1);
            put("CalibInfos.SubCameras[6].Internal.Lens", 1);
            put("CalibInfos.SubCameras[*].Internal.Sensor", 1);
            put("CalibInfos.SubCameras[5].Internal.Sensor", 1);
            put("CalibInfos.SubCameras[6].Internal.Sensor", 1);
        }
    };
    Map<String, String[]> CAMERAINFO_RANGES = new ArrayMap<String, String[]>() {
        /*
         * Holds the option list for each lens and sensor key. Building it calls into the bird-view SDK for
         * every entry, so the camera model and its SDK must already be available before this map is
         * constructed.
         */
        {
            //Camera info
            put("CalibInfos.Cameras[*].Internal.Lens", GlobalManager.getCameraModel().getTordeDexSDK().getLensList());
            put("CalibInfos.Cameras[1].Internal.Lens", GlobalManager.getCameraModel().getTordeDexSDK().getLensList());
            put("CalibInfos.Cameras[2].Internal.Lens", GlobalManager.getCameraModel().getTordeDexSDK().getLensList());
            put("CalibInfos.Cameras[3].Internal.Lens", GlobalManager.getCameraModel().getTordeDexSDK().getLensList());
            put("CalibInfos.Cameras[4].Internal.Lens", GlobalManager.getCameraModel().getTordeDexSDK().getLensList());
            put("CalibInfos.Cameras[5].Internal.Lens", GlobalManager.getCameraModel().getTordeDexSDK().getLensList());
            put("CalibInfos.Cameras[6].Internal.Lens", GlobalManager.getCameraModel().getTordeDexSDK().getLensList());
            put("CalibInfos.Cameras[*].Internal.Sensor", GlobalManager.getCameraModel().getTordeDexSDK().getSensorList());
            put("CalibInfos.Cameras[1].Internal.Sensor", GlobalManager.getCameraModel().getTordeDexSDK().getSensorList());
            put("CalibInfos.Cameras[2].Internal.Sensor", GlobalManager.getCameraModel().getTordeDexSDK().getSensorList());
            put("CalibInfos.Cameras[3].Internal.Sensor", GlobalManager.getCameraModel().getTordeDexSDK().getSensorList());
            put("CalibInfos.Cameras[4].Internal.Sensor", GlobalManager.getCameraModel().getTordeDexSDK().getSensorList());
            put("CalibInfos.Cameras[5].Internal.Sensor", GlobalManager.getCameraModel().getTordeDexSDK().getSensorList());
            put("CalibInfos.Cameras[6].Internal.Sensor", GlobalManager.getCameraModel().getTordeDexSDK().getSensorList());

            //360 Camera info
            put("CalibInfos.SubCameras[*].Internal.Lens", GlobalManager.getCameraModel().getTordeDexSDK().getLensList());
            put("CalibInfos.SubCameras[5].Internal.Lens", GlobalManager.getCameraModel().getTordeDexSDK().getLensList());
            put("CalibInfos.SubCameras[6].Internal.Lens", GlobalManager.getCameraModel().getTordeDexSDK().getLensList());
            put("CalibInfos.SubCameras[*].Internal.Sensor", GlobalManager.getCameraModel().getTordeDexSDK().getSensorList());
            put("CalibInfos.SubCameras[5].Internal.Sensor", GlobalManager.getCameraModel().getTordeDexSDK().getSensorList());
            put("CalibInfos.SubCameras[6].Internal.Sensor", GlobalManager.getCameraModel().getTordeDexSDK().getSensorList());
        }
    };
    /** Camera count -> lens and sensor key pairs cleared together. */
    Map<Integer, String[][]> CAMERAINFO_CLEAR_KEYS = new ArrayMap<Integer, String[][]>() {
        /*
         * Maps a mode number to the lens and sensor key pairs that are cleared together; each inner array
         * holds exactly two keys, lens first and then sensor.
         */
        {
            //To clear modes
            put(2, new String[][]{
                {"CalibInfos.Cameras[*].Internal.Lens", "CalibInfos.Cameras[*].Internal.Sensor"},
                {"CalibInfos.Cameras[1].Internal.Lens", "CalibInfos.Cameras[1].Internal.Sensor"},
                {"CalibInfos.Cameras[3].Internal.Lens", "CalibInfos.Cameras[3].Internal.Sensor"}});
            put(3, new String[][]{
                {"CalibInfos.Cameras[*].Internal.Lens", "CalibInfos.Cameras[*].Internal.Sensor"},
                {"CalibInfos.Cameras[1].Internal.Lens", "CalibInfos.Cameras[1].Internal.Sensor"},
                {"CalibInfos.Cameras[2].Internal.Lens", "CalibInfos.Cameras[2].Internal.Sensor"},
                {"CalibInfos.Cameras[3].Internal.Lens", "CalibInfos.Cameras[3].Internal.Sensor"}});
            put(4, new String[][]{
                {"CalibInfos.Cameras[*].Internal.Lens", "CalibInfos.Cameras[*].Internal.Sensor"},
                {"CalibInfos.Cameras[1].Internal.Lens", "CalibInfos.Cameras[1].Internal.Sensor"},
                {"CalibInfos.Cameras[2].Internal.Lens", "CalibInfos.Cameras[2].Internal.Sensor"},
                {"CalibInfos.Cameras[3].Internal.Lens", "CalibInfos.Cameras[3].Internal.Sensor"},
                {"CalibInfos.Cameras[4].Internal.Lens", "CalibInfos.Cameras[4].Internal.Sensor"}});
            // Mode 5 skips camera 3 but includes cameras 4, 5 and 6.
            put(5, new String[][]{
                {"CalibInfos.Cameras[*].Internal.Lens", "CalibInfos.Cameras[*].Internal.Sensor"},
                {"CalibInfos.Cameras[1].Internal.Lens", "CalibInfos.Cameras[1].Internal.Sensor"},
                {"CalibInfos.Cameras[2].Internal.Lens", "CalibInfos.Cameras[2].Internal.Sensor"},
                {"CalibInfos.Cameras[4].Internal.Lens", "CalibInfos.Cameras[4].Internal.Sensor"},
                {"CalibInfos.Cameras[5].Internal.Lens", "CalibInfos.Cameras[5].Internal.Sensor"},
                {"CalibInfos.Cameras[6].Internal.Lens", "CalibInfos.Cameras[6].Internal.Sensor"}});
            // Mode 6 lists every camera from 1 to 6 as well as the shared "[*]" pair.
            put(6, new String[][]{
                {"CalibInfos.Cameras[*].Internal.Lens", "CalibInfos.Cameras[*].Internal.Sensor"},
                {"CalibInfos.Cameras[1].Internal.Lens", "CalibInfos.Cameras[1].Internal.Sensor"},
                {"CalibInfos.Cameras[2].Internal.Lens", "CalibInfos.Cameras[2].Internal.Sensor"},
                {"CalibInfos.Cameras[3].Internal.Lens", "CalibInfos.Cameras[3].Internal.Sensor"},
                {"CalibInfos.Cameras[4].Internal.Lens", "CalibInfos.Cameras[4].Internal.Sensor"},
                {"CalibInfos.Cameras[5].Internal.Lens", "CalibInfos.Cameras[5].Internal.Sensor"},
                {"CalibInfos.Cameras[6].Internal.Lens", "CalibInfos.Cameras[6].Internal.Sensor"}});
        }
    };

    /** Camera count -> pattern -> setting keys shown for it. */
    Map<Integer, Map<Integer, String[]>> CALIB_KEY_ARRAY = new ArrayMap<Integer, Map<Integer, String[]>>() {
        /*
         * Maps a mode number, then a slot number, to the ordered list of setting keys shown for that slot.
         */
        {
            //To adjust modes
            put(2, new ArrayMap<Integer, String[]>()
            {{
                // The pattern keys run in descending order from 4 to 2 here; mode 6 below lists them
                // ascending.
                put(0, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                    "CalibInfos.Cameras[*].Internal.Sensor",
                                    "CalibInfos.PatternParams[4]",
                                    "CalibInfos.PatternParams[3]",
                                    "CalibInfos.PatternParams[2]"});

                put(1, new String[]{"CalibInfos.Cameras[1].Internal.Lens",
                                    "CalibInfos.Cameras[1].Internal.Sensor",
                                    "CalibInfos.PatternParams[4]",
                                    "CalibInfos.PatternParams[3]",
                                    "CalibInfos.PatternParams[2]"});

                put(2, new String[]{"CalibInfos.Cameras[3].Internal.Lens",
                                    "CalibInfos.Cameras[3].Internal.Sensor",
                                    "CalibInfos.PatternParams[4]",
                                    "CalibInfos.PatternParams[3]",
                                    "CalibInfos.PatternParams[2]"});
            }});
            // Mode 3 has six slots, which does not match the five choices listed for mode 3 in
            // Textile_Module_Array.
            put(3, new ArrayMap<Integer, String[]>()
            {{
                 put(0, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                    "CalibInfos.Cameras[*].Internal.Sensor",
                                    "CalibInfos.PatternParams[4]",
                                    "CalibInfos.PatternParams[3]",
                                    "CalibInfos.PatternParams[2]"});

                 put(1, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                    "CalibInfos.Cameras[*].Internal.Sensor",
                                    "CalibInfos.PatternParams[4]",
                                    "CalibInfos.PatternParams[3]",
                                    "CalibInfos.PatternParams[2]"});

                 put(2, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                    "CalibInfos.Cameras[*].Internal.Sensor",
                                    "CalibInfos.PatternParams[4]",
                                    "CalibInfos.PatternParams[3]",
                                    "CalibInfos.PatternParams[2]"});

                 // Slot 3 is the only slot of mode 3 that adds PatternParams[5].
                 put(3, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                    "CalibInfos.Cameras[*].Internal.Sensor",
                                    "CalibInfos.PatternParams[5]",
                                    "CalibInfos.PatternParams[4]",
                                    "CalibInfos.PatternParams[3]",
                                    "CalibInfos.PatternParams[2]"});

                 put(4, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                    "CalibInfos.Cameras[*].Internal.Sensor",
                                    "CalibInfos.PatternParams[4]",
                                    "CalibInfos.PatternParams[3]",
                                    "CalibInfos.PatternParams[2]"});

                 put(5, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                     "CalibInfos.Cameras[*].Internal.Sensor",
                                     "CalibInfos.PatternParams[4]",
                                     "CalibInfos.PatternParams[3]",
                                     "CalibInfos.PatternParams[2]"});
            }});
            // Mode 4 uses exactly the same slot lists as mode 3.
            put(4, new ArrayMap<Integer, String[]>()
            {{
                 put(0, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                     "CalibInfos.Cameras[*].Internal.Sensor",
                                     "CalibInfos.PatternParams[4]",
                                     "CalibInfos.PatternParams[3]",
                                     "CalibInfos.PatternParams[2]"});

                 put(1, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                     "CalibInfos.Cameras[*].Internal.Sensor",
                                     "CalibInfos.PatternParams[4]",
                                     "CalibInfos.PatternParams[3]",
                                     "CalibInfos.PatternParams[2]"});

                 put(2, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                     "CalibInfos.Cameras[*].Internal.Sensor",
                                     "CalibInfos.PatternParams[4]",
                                     "CalibInfos.PatternParams[3]",
                                     "CalibInfos.PatternParams[2]"});

                 put(3, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                     "CalibInfos.Cameras[*].Internal.Sensor",
                                     "CalibInfos.PatternParams[5]",
                                     "CalibInfos.PatternParams[4]",
                                     "CalibInfos.PatternParams[3]",
                                     "CalibInfos.PatternParams[2]"});

                 put(4, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                     "CalibInfos.Cameras[*].Internal.Sensor",
                                     "CalibInfos.PatternParams[4]",
                                     "CalibInfos.PatternParams[3]",
                                     "CalibInfos.PatternParams[2]"});

                 put(5, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                     "CalibInfos.Cameras[*].Internal.Sensor",
                                     "CalibInfos.PatternParams[4]",
                                     "CalibInfos.PatternParams[3]",
                                     "CalibInfos.PatternParams[2]"});
            }});
            // Mode 5 has four slots. Slot 1 is the only list anywhere in this map that includes
            // PatternParams[6], and slot 2 leaves out PatternParams[5].
            put(5, new ArrayMap<Integer, String[]>()
            {{
                put(0, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                    "CalibInfos.Cameras[*].Internal.Sensor",
                                    "CalibInfos.PatternParams[5]",
                                    "CalibInfos.PatternParams[4]",
                                    "CalibInfos.PatternParams[3]",
                                    "CalibInfos.PatternParams[2]"});

                // This slot has seven keys, which is the longest list in this map.
                put(1, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                    "CalibInfos.Cameras[*].Internal.Sensor",
                                    "CalibInfos.PatternParams[6]",
                                    "CalibInfos.PatternParams[5]",
                                    "CalibInfos.PatternParams[4]",
                                    "CalibInfos.PatternParams[3]",
                                    "CalibInfos.PatternParams[2]"});

                put(2, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                    "CalibInfos.Cameras[*].Internal.Sensor",
                                    "CalibInfos.PatternParams[4]",
                                    "CalibInfos.PatternParams[3]",
                                    "CalibInfos.PatternParams[2]"});


                put(3, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                    "CalibInfos.Cameras[*].Internal.Sensor",
                                    "CalibInfos.PatternParams[5]",
                                    "CalibInfos.PatternParams[4]",
                                    "CalibInfos.PatternParams[3]",
                                    "CalibInfos.PatternParams[2]"});
            }});
            // Mode 6 lists its pattern keys in ascending order. Slot 2 stops at PatternParams[4],
            // while the other slots go on to PatternParams[5].
            put(6, new ArrayMap<Integer, String[]>() {{
                put(0, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                    "CalibInfos.Cameras[*].Internal.Sensor",
                                    "CalibInfos.PatternParams[2]",
                                    "CalibInfos.PatternParams[3]",
                                    "CalibInfos.PatternParams[4]",
                                    "CalibInfos.PatternParams[5]"});

                put(1, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                    "CalibInfos.Cameras[*].Internal.Sensor",
                                    "CalibInfos.PatternParams[2]",
                                    "CalibInfos.PatternParams[3]",
                                    "CalibInfos.PatternParams[4]",
                                    "CalibInfos.PatternParams[5]"});

                put(2, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                    "CalibInfos.Cameras[*].Internal.Sensor",
                                    "CalibInfos.PatternParams[2]",
                                    "CalibInfos.PatternParams[3]",
                                    "CalibInfos.PatternParams[4]"});


                put(3, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                    "CalibInfos.Cameras[*].Internal.Sensor",
                                    "CalibInfos.PatternParams[2]",
                                    "CalibInfos.PatternParams[3]",
                                    "CalibInfos.PatternParams[4]",
                                    "CalibInfos.PatternParams[5]"});
            }});
        }
    };
    /** Default value sent for each calibration key. */
    Map<String, Object> CALIB_PROTO = new ArrayMap<String, Object>() {
        /*
         * Starting values keyed by setting path; entries are Object because lens and sensor entries start
         * as empty strings while pattern entries are integers.
         */
        {
            // Keys holding "[*]" stand for every camera at once, while numbered keys address a single
            // camera.
            put("CalibInfos.Cameras[*].Internal.Lens", new String());
            put("CalibInfos.Cameras[*].Internal.Sensor", new String());
            put("CalibInfos.Cameras[1].Internal.Lens", new String());
            put("CalibInfos.Cameras[1].Internal.Sensor", new String());
            put("CalibInfos.Cameras[2].Internal.Lens", new String());
            put("CalibInfos.Cameras[2].Internal.Sensor", new String());
            put("CalibInfos.Cameras[3].Internal.Lens", new String());
            put("CalibInfos.Cameras[3].Internal.Sensor", new String());
            put("CalibInfos.Cameras[4].Internal.Lens", new String());
            put("CalibInfos.Cameras[4].Internal.Sensor", new String());
            put("CalibInfos.Cameras[5].Internal.Lens", new String());
            put("CalibInfos.Cameras[5].Internal.Sensor", new String());
            put("CalibInfos.Cameras[6].Internal.Lens", new String());
            put("CalibInfos.Cameras[6].Internal.Sensor", new String());
            // Sub-camera entries exist only for indices 5 and 6 plus the shared "[*]" form.
            put("CalibInfos.SubCameras[*].Internal.Lens", new String());
            put("CalibInfos.SubCameras[*].Internal.Sensor", new String());
            put("CalibInfos.SubCameras[5].Internal.Lens", new String());
            put("CalibInfos.SubCameras[5].Internal.Sensor", new String());
            put("CalibInfos.SubCameras[6].Internal.Lens", new String());
            put("CalibInfos.SubCameras[6].Internal.Sensor", new String());

            // These integers sit inside the limits in CALIB_RANGES; for example 230 falls
            // within 0 to 1200 even on the lower limit.
            put("CalibInfos.PatternParams[2]", 230);
            put("CalibInfos.PatternParams[3]", 6400);
            put("CalibInfos.PatternParams[4]", 2500);
            put("CalibInfos.PatternParams[5]", 2500);
            put("CalibInfos.PatternParams[6]", 2500);
        };
    };

    /** Pattern parameters: labels, item type 2 (a number in a range) and {min, max}. */
    Map<String, Integer> CALIB_TITLES = new ArrayMap<String, Integer>() {
        /*
         * Label string resource for each pattern parameter key; entries 5 and 6 share the same label.
         */
        {
            put("CalibInfos.PatternParams[2]", R.string.str_offset_F);
            put("CalibInfos.PatternParams[3]", R.string.str_spaceRight);
            put("CalibInfos.PatternParams[4]", R.string.str_spaceLeft);
            put("CalibInfos.PatternParams[5]", R.string.str_offset_side);
            put("CalibInfos.PatternParams[6]", R.string.str_offset_side);
        }
    };
    Map<String, Integer> CALIB_TYPES = new ArrayMap<String, Integer>() {
        /*
         * Holds the value 2 for every pattern parameter key, using the same key set as the labels and
         * limits maps.
         */
        {
            put("CalibInfos.PatternParams[2]", 2);
            put("CalibInfos.PatternParams[3]", 2);
            put("CalibInfos.PatternParams[4]", 2);
            put("CalibInfos.PatternParams[5]", 2);
            put("CalibInfos.PatternParams[6]", 2);
        }
    };
    Map<String, String[]> CALIB_RANGES = new ArrayMap<String, String[]>() {
        /*
         * Holds {minimum, maximum} as strings for each pattern parameter, so callers have to parse them.
         */
        {
            // The upper limit depends on checkValidProduct, giving 4000 when it passes and 1200 when
            // it does not.
            put("CalibInfos.PatternParams[2]", new String[]{"0", GlobalManager.checkValidProduct() ? "4000" : "1200"});
            put("CalibInfos.PatternParams[3]", new String[]{"0", "8000"});
            put("CalibInfos.PatternParams[4]", new String[]{"0", "8000"});
            put("CalibInfos.PatternParams[5]", new String[]{"0", "10000"});
            put("CalibInfos.PatternParams[6]", new String[]{"0", "10000"});
        };
    };

    /** Camera count -> names of the calibration cloths (patterns) offered. */
    Map<Integer, String[]> Textile_Module_Array = new ArrayMap<Integer, String[]>() {
        /*
         * Maps a mode number to the display texts for its choices, resolved through the application when
         * this map is built.
         */
        {
            // The texts are read once when the map is constructed, so a later change of locale is not
            // picked up here.
            put(2,  new String[]{
                    GlobalManager.getApp().getTextString(R.string.str_textile_model_1),
                    GlobalManager.getApp().getTextString(R.string.str_textile_model_2),
                    GlobalManager.getApp().getTextString(R.string.str_textile_model_3)});
            // The number of choices varies by mode: 3, 5, 6, 4 and 4 for modes 2 to 6. An index past
            // the end of one of these arrays throws.
            put(3,  new String[]{
                    GlobalManager.getApp().getTextString(R.string.str_textile_model_1),
                    GlobalManager.getApp().getTextString(R.string.str_textile_model_2),
                    GlobalManager.getApp().getTextString(R.string.str_textile_model_3),
                    GlobalManager.getApp().getTextString(R.string.str_textile_model_4),
                    GlobalManager.getApp().getTextString(R.string.str_textile_model_5)});
            put(4,  new String[]{
                    GlobalManager.getApp().getTextString(R.string.str_textile_model_1),
                    GlobalManager.getApp().getTextString(R.string.str_textile_model_2),
                    GlobalManager.getApp().getTextString(R.string.str_textile_model_3),
                    GlobalManager.getApp().getTextString(R.string.str_textile_model_4),
                    GlobalManager.getApp().getTextString(R.string.str_textile_model_5),
                    GlobalManager.getApp().getTextString(R.string.str_textile_model_6)});
            // Modes 5 and 6 offer the same four choices.
            put(5,  new String[]{
                    GlobalManager.getApp().getTextString(R.string.str_textile_model_1),
                    GlobalManager.getApp().getTextString(R.string.str_textile_model_2),
                    GlobalManager.getApp().getTextString(R.string.str_textile_model_3),
                    GlobalManager.getApp().getTextString(R.string.str_textile_model_4)});
            put(6,  new String[]{
                    GlobalManager.getApp().getTextString(R.string.str_textile_model_1),
                    GlobalManager.getApp().getTextString(R.string.str_textile_model_2),
                    GlobalManager.getApp().getTextString(R.string.str_textile_model_3),
                    GlobalManager.getApp().getTextString(R.string.str_textile_model_4)});
        }
    };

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
