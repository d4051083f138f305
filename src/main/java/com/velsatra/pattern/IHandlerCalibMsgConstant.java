/*
 * Constants for calibration: message keys, Lua key paths for pattern parameters, pattern tag
 * names, tag lists keyed by camera count and default integer parameter arrays keyed by tag. A
 * camera count selects a tag list in CALIB_PATTERN_TYPE_ARRAY, and each tag in that list can look
 * up its defaults in CALIBPARAMS_PROTO or U65_CALIBPARAMS_PROTO. Several values are chosen through
 * GlobalManager checks while the interface initializes, so each choice is made once and not
 * re-evaluated later.
 */
package com.velsatra.pattern;

import android.support.v4.util.ArrayMap;

import com.velsatra.ui.application.GlobalManager;

import java.util.Map;

public interface IHandlerCalibMsgConstant {
    /**
     * Calibration request keys form one contiguous block from 0x1D00 to 0x1D05.
     */
    int Key_Create_Calib_Lua = 0x1D00;
    int Key_Init_Calib_Lua =  0x1D01;
    int Key_Save_Calib_Lua =  0x1D02;
    int Key_Save_Calib_Lua_Export =  0x1D03;
    int Key_Apply_Cali=0x1D04;
    int Key_Set_Calib_Camera=0x1D05;

    String KEY_PATTERNPARAM = "CalibInfos.PatternParams";
    String KEY_PATTERNTYPE ="CalibInfos.PatternType";
    /**
     * Each CALIB_PARAMn appends an index to KEY_PATTERNPARAM, so CALIB_PARAM1 is
     * "CalibInfos.PatternParams[1]".
     */
    String CALIB_PARAM1 = KEY_PATTERNPARAM+"[1]";
    String CALIB_PARAM2 = KEY_PATTERNPARAM+"[2]";
    String CALIB_PARAM3 = KEY_PATTERNPARAM+"[3]";
    String CALIB_PARAM4 = KEY_PATTERNPARAM+"[4]";
    String CALIB_PARAM5 = KEY_PATTERNPARAM+"[5]";
    String CALIB_PARAM6 = KEY_PATTERNPARAM+"[6]";
    String TAG_ROBSTER_CLOTH = "RobsterPattern";
    String TAG_CIRCLED = "CircledRectangleStripe";
    String TAG_HEXBLOCK = "HexBlock";
    String TAG_BAIOS_FIX = "VelsatraCheckerFix";
    String TAG_HORN_CLOTH = "CheckerBlockPlus";
    String TAG_BAIOS_CLOTH = "VelsatraCheckerQuad";
    String TAG_PICK_CLOTH = "BlockFourPattern";
    String TAG_RING_CLOTH = "CircledRectangleFull";
    String TAG_HEXTURTLE = "HexTurtle";
    String TAG_VALIDBLOCK = "ValidBlock";
    String TAG_VALIDTURTLE = "ValidTurtle";
    String TAG_SIDE_QUAD_CLOTH = "CheckerSideBlock";
    /**
     * CLOTH_DEFAULT_ARRAY and VALID_BLOCK_ARRAY differ only in their last tag, TAG_VALIDTURTLE
     * versus TAG_VALIDBLOCK.
     */
    String[] CLOTH_DEFAULT_ARRAY = {TAG_BAIOS_CLOTH, TAG_PICK_CLOTH,TAG_SIDE_QUAD_CLOTH, TAG_HORN_CLOTH,
            TAG_RING_CLOTH,TAG_VALIDTURTLE};
    String[] VALID_BLOCK_ARRAY = {TAG_BAIOS_CLOTH, TAG_PICK_CLOTH,TAG_SIDE_QUAD_CLOTH, TAG_HORN_CLOTH,
            TAG_RING_CLOTH,TAG_VALIDBLOCK};
    String[] Camera4_Tractor = {TAG_BAIOS_CLOTH,TAG_VALIDBLOCK,TAG_RING_CLOTH,TAG_SIDE_QUAD_CLOTH,
    TAG_HORN_CLOTH,TAG_VALIDTURTLE};

    String[] Camera4_U65 = {TAG_BAIOS_CLOTH,TAG_PICK_CLOTH};
    /**
     * Interface fields initialize in declaration order, and these arrays are not compile-time
     * constants, so Camera4_Default, Camera4_U65 and the arrays they pick from must stay above
     * CALIB_PATTERN_TYPE_ARRAY, or the map would store null for key 4.
     */
    String[] Camera4_Default =    GlobalManager.checkValidProduct()?(VALID_BLOCK_ARRAY):(CLOTH_DEFAULT_ARRAY);
    /**
     * Maps camera count to the pattern tags offered; keys are 2 to 6 only, so any other count gets
     * null. The double-brace form builds an anonymous ArrayMap subclass whose instance initializer
     * fills it.
     */
    Map<Integer,String[]> CALIB_PATTERN_TYPE_ARRAY =
            new ArrayMap<Integer, String[]>(){{
                put(2,new String[]{TAG_BAIOS_FIX,TAG_PICK_CLOTH,TAG_VALIDTURTLE});
                put(3, new String[]{TAG_BAIOS_CLOTH, TAG_PICK_CLOTH,TAG_SIDE_QUAD_CLOTH, TAG_HORN_CLOTH,
                        TAG_RING_CLOTH,TAG_VALIDTURTLE});
                // The U65 check takes precedence: if checkU65Prucode is true, four cameras get
                // only {TAG_BAIOS_CLOTH, TAG_PICK_CLOTH}, otherwise Camera4_Default applies.
                put(4,GlobalManager.checkU65Prucode()?(Camera4_U65):(Camera4_Default));
                put(5,new String[]{TAG_HEXBLOCK,TAG_ROBSTER_CLOTH,TAG_CIRCLED,TAG_HEXTURTLE});
                put(6,new String[]{TAG_HEXBLOCK,TAG_BAIOS_FIX,TAG_CIRCLED,TAG_HEXTURTLE});
            }};
    /**
     * checkCustomCalibRanges swaps in a larger set, e.g. VelsatraPatten becomes
     * {200,500,8000,8000} instead of {200,230,6400,6400}.
     */
    Integer[]  VelsatraPatten = GlobalManager.checkCustomCalibRanges()?(new Integer[]{200,500,8000,8000}) : (new Integer[]{200,230,6400,6400});
    Integer[]  BlockFourPatten = GlobalManager.checkCustomCalibRanges()?(new Integer[]{1000,500,6650,2300}):(new Integer[]{1000,230,5000,2000});

    Integer[]  HORNPatten =    GlobalManager.checkCustomCalibRanges()?(new Integer[]{200,200,6650,2300,1600}) : (new Integer[]{200,200,5300,2050,1400});
    /**
     * Array lengths vary by tag, from three (RingPatten) to six (RobsterPatten), so readers must
     * size by the array, not a fixed count.
     */
    Integer[]  RingPatten = new Integer[]{500,200,1400};
    Integer[]  VelsatraFixPatten = new Integer[]{200,250,5400,1800,1500};
    Integer[]  RobsterPatten = new Integer[]{35,100,300,250,225,135};
    Integer[]  HexblockPatten = new Integer[]{1000,1200,10000,3500,4500};
    Integer[]  FixblockPatten = new Integer[]{300,1200,10000,10000,4500};
    Integer[]  CircledPatten = new Integer[]{500,16000,2500};
    Integer[]  ValidbLockPatten = new Integer[]{1500,200,5000,2000,150};
    Integer[]  TRACTOR_CFF1204 = new Integer[]{1500,1970,6650,3540,55};
    Integer[]  TRACKFOURPATTEN = new Integer[]{1000,230,6000,3000};
    Integer[]  U65_Patten1 = new Integer[]{200,450,7088,7088};
    Integer[]  U65_Patten2 = new Integer[]{1000,450,5688,1950};
    /**
     * Several tags share one array instance, e.g. VelsatraPatten for both BAIOS and SIDE_QUAD, so
     * mutating one entry changes both. TAG_CIRCLED and TAG_HEXTURTLE have no entry and yield null.
     */
    Map<String,Integer[]> CALIBPARAMS_PROTO  = new ArrayMap<String,Integer[]>(){{
        put(TAG_BAIOS_CLOTH,VelsatraPatten);
        put(TAG_PICK_CLOTH,BlockFourPatten);
        put(TAG_SIDE_QUAD_CLOTH,VelsatraPatten);
        put(TAG_HORN_CLOTH,HORNPatten);
        put(TAG_RING_CLOTH,RingPatten);
        put(TAG_BAIOS_FIX,VelsatraFixPatten);
        put(TAG_ROBSTER_CLOTH,RobsterPatten);
        put(TAG_HEXBLOCK,HexblockPatten);
        put(TAG_VALIDTURTLE,BlockFourPatten);
        put(TAG_VALIDBLOCK,ValidbLockPatten);

    }};

    /**
     * Same tags as CALIBPARAMS_PROTO; only BAIOS, PICK, SIDE_QUAD and VALIDTURTLE map to the U65
     * arrays, and the rest share the very same array instances as the other map, so changing an
     * element shows in both.
     */
    Map<String,Integer[]> U65_CALIBPARAMS_PROTO  = new ArrayMap<String,Integer[]>(){{
        put(TAG_BAIOS_CLOTH,U65_Patten1);
        put(TAG_PICK_CLOTH,U65_Patten2);
        put(TAG_SIDE_QUAD_CLOTH,U65_Patten1);
        put(TAG_HORN_CLOTH,HORNPatten);
        put(TAG_RING_CLOTH,RingPatten);
        put(TAG_BAIOS_FIX,VelsatraFixPatten);
        put(TAG_ROBSTER_CLOTH,RobsterPatten);
        put(TAG_HEXBLOCK,HexblockPatten);
        put(TAG_VALIDTURTLE,U65_Patten2);
        put(TAG_VALIDBLOCK,ValidbLockPatten);

    }};
    /**
     * Keyed by camera count like CALIB_PATTERN_TYPE_ARRAY but without key 3, so get(3) returns
     * null and unboxing that to int would throw.
     */
    Map<Integer,Integer> CameraConfigMaskMap  = new ArrayMap<Integer,Integer>(){{
        put(2,5);
        put(4,15);
        put(5,59);
        put(6,63);
    }};
    int  CAMERAS_MAX = 4;

}
