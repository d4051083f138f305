/*
 * Holds the fixed tables behind the camera side views: mode name strings, the mode lists filed
 * under the integer keys 2, 3 and 4, per-mode values, grouped parameter key names, and per-key
 * defaults, type codes and bound strings. The key arrays supply names, and the same names index
 * SIDE_CAMERA_PROTO, SIDE_CAMERA_TYPES, DVR_CAMERA_RANGES and SIDE_CAMERA_RANGES, so a key added
 * to one group needs entries in the maps read alongside it. Every field is filled once when the
 * interface is initialized. Only the map and array references are final; their contents can still
 * change, and all users share them.
 */
package com.velsatra.ui.resource;

import android.support.v4.util.ArrayMap;

import com.velsatra.ui.application.TordeDexApplication;

import java.util.Map;

/**
 * Declares no methods. Every field is implicitly public static final, so classes reach these
 * tables by implementing the interface or by qualifying names with ISideViewConstant.
 */
public interface ISideViewConstant {

    /**
     * Constant suffixes run from 0 to 5, while the bracketed index inside each string runs from 1
     * to 6. For example, SideViewMode0 is "SideViewMode[1]" and SideViewMode5 is
     * "SideViewMode[6]". Code that builds these strings from a suffix number therefore has to add
     * one.
     */
    String SideViewMode0 = "SideViewMode[1]";
    String SideViewMode1 = "SideViewMode[2]";
    String SideViewMode2 = "SideViewMode[3]";
    String SideViewMode3 = "SideViewMode[4]";
    String SideViewMode4 = "SideViewMode[5]";
    String SideViewMode5 = "SideViewMode[6]";

    /**
     * The outer key is 2, 3 or 4, and its inner map runs from position 0 to key minus one, giving
     * the mode string for each position. Any other outer key, or a position past that end, makes
     * get return null, so callers have to handle null. SideViewMode4 and SideViewMode5 appear
     * under no key.
     */
    Map<Integer, Map<Integer, String>> CAMERA_MODULES_ARRAY = new ArrayMap<Integer, Map<Integer, String>>() {
            {
                // Key 2 skips SideViewMode1: position 1 yields SideViewMode2. Position and mode
                // suffix match only at position 0 here.
                put(2, new ArrayMap<Integer, String>() {
                        {
                            put(0, SideViewMode0);
                            put(1, SideViewMode2);
                        }
                    });
                // For keys 3 and 4, position n maps to SideViewModeN. Key 4 repeats key 3's list
                // and adds SideViewMode3 at position 3.
                put(3, new ArrayMap<Integer, String>() {
                        {
                            put(0, SideViewMode0);
                            put(1, SideViewMode1);
                            put(2, SideViewMode2);
                        }
                    });
                put(4, new ArrayMap<Integer, String>() {
                        {
                            put(0, SideViewMode0);
                            put(1, SideViewMode1);
                            put(2, SideViewMode2);
                            put(3, SideViewMode3);
                        }
                    });
            }
        };

    /**
     * Values are typed Object, but each is an Integer, so casting to Integer works for all six.
     * Modes 0 to 3 hold 1 and modes 4 and 5 hold 0, which matches the split between the modes
     * CAMERA_MODULES_ARRAY lists and the two it never lists.
     */
    Map<String, Object> VIEWTYPE_PROTO = new ArrayMap<String, Object>() {
            {
                put(SideViewMode0, new Integer(1));
                put(SideViewMode1, new Integer(1));
                put(SideViewMode2, new Integer(1));
                put(SideViewMode3, new Integer(1));
                put(SideViewMode4, new Integer(0));
                put(SideViewMode5, new Integer(0));
            }
        };
    /**
     * Keyed by the same six mode strings as VIEWTYPE_PROTO, with every value 1, so a lookup by a
     * name missing from one map also misses in the other.
     */
    Map<String, Integer> VIEWTYPE_TYPE = new ArrayMap<String, Integer>() {
            {
                put(SideViewMode0, 1);
                put(SideViewMode1, 1);
                put(SideViewMode2, 1);
                put(SideViewMode3, 1);
                put(SideViewMode4, 1);
                put(SideViewMode5, 1);
            }
        };

    /**
     * Row i holds the five SideViewParam[i+1] keys in the fixed column order XOffset, YOffset,
     * XScale, YScale, Rotate, so row 0 uses index 1 and row 5 uses index 6. Column j names the
     * same field in every row. Each key here has an entry in SIDE_CAMERA_PROTO, SIDE_CAMERA_TYPES,
     * DVR_CAMERA_RANGES and SIDE_CAMERA_RANGES.
     */
    String[][] SIDEVIEW_KEYS = {
        {"SideViewParam[1].XOffset", "SideViewParam[1].YOffset", "SideViewParam[1].XScale", "SideViewParam[1].YScale", "SideViewParam[1].Rotate"},
        {"SideViewParam[2].XOffset", "SideViewParam[2].YOffset", "SideViewParam[2].XScale", "SideViewParam[2].YScale", "SideViewParam[2].Rotate"},
        {"SideViewParam[3].XOffset", "SideViewParam[3].YOffset", "SideViewParam[3].XScale", "SideViewParam[3].YScale", "SideViewParam[3].Rotate"},
        {"SideViewParam[4].XOffset", "SideViewParam[4].YOffset", "SideViewParam[4].XScale", "SideViewParam[4].YScale", "SideViewParam[4].Rotate"},
        {"SideViewParam[5].XOffset", "SideViewParam[5].YOffset", "SideViewParam[5].XScale", "SideViewParam[5].YScale", "SideViewParam[5].Rotate"},
        {"SideViewParam[6].XOffset", "SideViewParam[6].YOffset", "SideViewParam[6].XScale", "SideViewParam[6].YScale", "SideViewParam[6].Rotate"},
    };
    /**
     * Rows have different lengths, so loops must use each row's own length. Rows 0 and 2 have four
     * keys: FOV, Pitch, then the W1 or W3 FOV and Pitch. Rows 1 and 3 have three keys, ending in
     * XBias. Only indices 1 to 4 are listed; the SingleViewParam[5] and [6] keys in the maps below
     * are not reached through this array.
     */
    String[][] SINGLEVIEW_KEYS = {
        {"SingleViewParam[1].FOV", "SingleViewParam[1].Pitch", "SingleViewParam.W1.FOV", "SingleViewParam.W1.Pitch"},
        {"SingleViewParam[2].FOV", "SingleViewParam[2].Pitch", "SingleViewParam[2].XBias"},
        {"SingleViewParam[3].FOV", "SingleViewParam[3].Pitch", "SingleViewParam.W3.FOV", "SingleViewParam.W3.Pitch"},
        {"SingleViewParam[4].FOV", "SingleViewParam[4].Pitch", "SingleViewParam[4].XBias"},
    };
    /**
     * Columns do not line up across rows. Front and rear hold EyeDist, CenPos[2], CenPos[3], while
     * right and left put Pitch and Yaw before those three. EyeDist is therefore column 0 for front
     * but column 2 for right, so values must be matched by key name, not by column.
     */
    String[][] SIDE3DPARAM_KEYS = {
        /* 0: front   */ {"Side3DParam.Front.EyeDist", "Side3DParam.Front.CenPos[2]", "Side3DParam.Front.CenPos[3]"},
        /* 1: right   */ {"Side3DParam.Right.Pitch", "Side3DParam.Right.Yaw", "Side3DParam.Right.EyeDist", "Side3DParam.Right.CenPos[2]", "Side3DParam.Right.CenPos[3]"},
        /* 2: rear    */ {"Side3DParam.Rear.EyeDist", "Side3DParam.Rear.CenPos[2]", "Side3DParam.Rear.CenPos[3]"},
        /* 3: left    */ {"Side3DParam.Left.Pitch", "Side3DParam.Left.Yaw", "Side3DParam.Left.EyeDist", "Side3DParam.Left.CenPos[2]", "Side3DParam.Left.CenPos[3]"},
    };

    /**
     * Front and rear rows list EyeDist, Pitch, FOV, while right and left list Pitch, Yaw, EyeDist,
     * CenPos[2], CenPos[3]. As in SIDE3DPARAM_KEYS, a column position has no fixed meaning across
     * rows.
     */
    String[][] ROTATE3DPARAM_KEYS = {
        /* 0: front   */ {"Rotate3DParam.Front.EyeDist", "Rotate3DParam.Front.Pitch", "Rotate3DParam.Front.FOV"},
        /* 1: right   */ {"Rotate3DParam.Right.Pitch", "Rotate3DParam.Right.Yaw", "Rotate3DParam.Right.EyeDist", "Rotate3DParam.Right.CenPos[2]", "Rotate3DParam.Right.CenPos[3]"},
        /* 2: rear    */ {"Rotate3DParam.Rear.EyeDist", "Rotate3DParam.Rear.Pitch", "Rotate3DParam.Rear.FOV"},
        /* 3: left    */ {"Rotate3DParam.Left.Pitch", "Rotate3DParam.Left.Yaw", "Rotate3DParam.Left.EyeDist", "Rotate3DParam.Left.CenPos[2]", "Rotate3DParam.Left.CenPos[3]"},
    };
    /**
     * Has four rows so that row indices match SINGLEVIEW_KEYS. Rows 0 and 2 are empty arrays:
     * looping over them does nothing, and indexing into them throws
     * ArrayIndexOutOfBoundsException. Only rows 1 and 3 carry the R2 and R4 keys.
     */
    String[][] REAR_SINGLEVIEW_KEYS = {
        {},
        {"SingleViewParam.R2.FOV", "SingleViewParam.R2.Pitch", "SingleViewParam.R2.XBias"},
        {},
        {"SingleViewParam.R4.FOV", "SingleViewParam.R4.Pitch", "SingleViewParam.R4.XBias"},
    };
    /**
     * Gives a default value per parameter key. The boxed type varies by key, not by field kind:
     * Side3DParam.Right.EyeDist is Integer 11000 but Side3DParam.Left.EyeDist is Double 11000, so
     * readers should test instanceof or go through Number rather than cast to one class. Some
     * names in SIDE_CAMERA_TYPES, such as Side3DParam.Front.Pitch, have no entry here, and get
     * returns null for them. Iteration follows ArrayMap's hash ordering, not the order of these
     * put calls.
     */
    Map<String, Object> SIDE_CAMERA_PROTO = new ArrayMap<String, Object>() {
            {
                // Common.AuxPitch appears here, in SIDE_CAMERA_TYPES and in SIDE_CAMERA_RANGES,
                // but in neither DVR_CAMERA_RANGES nor any key array.
                put("Common.AuxPitch", new Integer(0));
                put("SideViewParam[1].XOffset", new Double(0));
                put("SideViewParam[1].YOffset", new Double(0));
                put("SideViewParam[1].XScale", new Double(0));
                put("SideViewParam[1].YScale", new Double(0));
                // Rotate defaults are Integer, while the other four SideViewParam fields of the
                // same index are Double. This pattern repeats for indices 1 to 6.
                put("SideViewParam[1].Rotate", new Integer(0));
                put("SideViewParam[2].XOffset", new Double(0));
                put("SideViewParam[2].YOffset", new Double(0));
                put("SideViewParam[2].XScale", new Double(0));
                put("SideViewParam[2].YScale", new Double(0));
                put("SideViewParam[2].Rotate", new Integer(0));
                put("SideViewParam[3].XOffset", new Double(0));
                put("SideViewParam[3].YOffset", new Double(0));
                put("SideViewParam[3].XScale", new Double(0));
                put("SideViewParam[3].YScale", new Double(0));
                put("SideViewParam[3].Rotate", new Integer(0));
                put("SideViewParam[4].XOffset", new Double(0));
                put("SideViewParam[4].YOffset", new Double(0));
                put("SideViewParam[4].XScale", new Double(0));
                put("SideViewParam[4].YScale", new Double(0));
                put("SideViewParam[4].Rotate", new Integer(0));
                put("SideViewParam[5].XOffset", new Double(0));
                put("SideViewParam[5].YOffset", new Double(0));
                put("SideViewParam[5].XScale", new Double(0));
                put("SideViewParam[5].YScale", new Double(0));
                put("SideViewParam[5].Rotate", new Integer(0));
                put("SideViewParam[6].XOffset", new Double(0));
                put("SideViewParam[6].YOffset", new Double(0));
                put("SideViewParam[6].XScale", new Double(0));
                put("SideViewParam[6].YScale", new Double(0));
                put("SideViewParam[6].Rotate", new Integer(0));
                put("SingleViewParam[1].FOV", new Integer(100));
                put("SingleViewParam[1].Pitch", new Integer(-15));
                put("SingleViewParam[2].FOV", new Integer(65));
                put("SingleViewParam[2].Pitch", new Integer(0));
                // The float literal is widened to double, so the stored value is
                // 0.20000000298023224, not 0.2. The same applies to -0.2f, 0.35f and -0.31f below,
                // and an equality test against a plain double literal such as 0.2 fails.
                put("SingleViewParam[2].XBias", new Double(0.2f));
                put("SingleViewParam[3].FOV", new Integer(105));
                put("SingleViewParam[3].Pitch", new Integer(0));
                put("SingleViewParam[4].FOV", new Integer(65));
                put("SingleViewParam[4].Pitch", new Integer(0));
                put("SingleViewParam[4].XBias", new Double(-0.2f));
                put("SingleViewParam.W1.FOV", new Integer(75));
                put("SingleViewParam.W3.FOV", new Integer(75));
                put("SingleViewParam.W1.Pitch", new Integer(0));
                put("SingleViewParam.W3.Pitch", new Integer(0));
                put("SingleViewParam[5].FOV", new Integer(65));
                put("SingleViewParam[5].Pitch", new Integer(0));
                put("SingleViewParam[5].XBias", new Double(0.2f));
                put("SingleViewParam[6].FOV", new Integer(65));
                put("SingleViewParam[6].Pitch", new Integer(0));
                put("SingleViewParam[6].XBias", new Double(-0.2f));
                put("SingleViewParam.R2.FOV", new Integer(100));
                put("SingleViewParam.R2.Pitch", new Integer(0));
                put("SingleViewParam.R2.XBias", new Double(0.35f));
                put("SingleViewParam.R4.FOV", new Integer(98));
                put("SingleViewParam.R4.Pitch", new Integer(24));
                put("SingleViewParam.R4.XBias", new Double(-0.31f));
                // Right and left defaults mirror each other in sign: Right.Yaw is -18 against
                // Left.Yaw 18, and Right.CenPos[3] is 600 against Left.CenPos[3] -600.
                put("Side3DParam.Right.Pitch", new Integer(26));
                put("Side3DParam.Right.Yaw", new Integer(-18));
                put("Side3DParam.Right.EyeDist", new Integer(11000));
                put("Side3DParam.Right.CenPos[2]", new Integer(800));
                put("Side3DParam.Right.CenPos[3]", new Integer(600));
                put("Side3DParam.Front.EyeDist", new Integer(11000));
                put("Side3DParam.Front.CenPos[2]", new Integer(800));
                put("Side3DParam.Front.CenPos[3]", new Integer(600));
                put("Side3DParam.Left.Pitch", new Integer(26));
                put("Side3DParam.Left.Yaw", new Integer(18));
                // The left-side EyeDist and CenPos values are Double, while the matching right,
                // front and rear values are Integer, even though the magnitudes match.
                put("Side3DParam.Left.EyeDist", new Double(11000));
                put("Side3DParam.Left.CenPos[2]", new Double(800));
                put("Side3DParam.Left.CenPos[3]", new Double(-600));
                put("Side3DParam.Rear.EyeDist", new Integer(11000));
                put("Side3DParam.Rear.CenPos[2]", new Integer(800));
                put("Side3DParam.Rear.CenPos[3]", new Integer(600));
                // Rotate3DParam keeps the same mirroring: Right.Yaw is -145 against Left.Yaw 145,
                // and Right.CenPos[3] is 1200 against Left.CenPos[3] -1200. Again, only the Left
                // EyeDist and CenPos values are Double.
                put("Rotate3DParam.Right.Pitch", new Integer(16));
                put("Rotate3DParam.Right.Yaw", new Integer(-145));
                put("Rotate3DParam.Right.EyeDist", new Integer(8000));
                put("Rotate3DParam.Right.CenPos[2]", new Integer(200));
                put("Rotate3DParam.Right.CenPos[3]", new Integer(1200));
                put("Rotate3DParam.Front.EyeDist", new Integer(8000));
                put("Rotate3DParam.Front.Pitch", new Integer(30));
                put("Rotate3DParam.Front.FOV", new Integer(32));
                put("Rotate3DParam.Left.Pitch", new Integer(16));
                put("Rotate3DParam.Left.Yaw", new Integer(145));
                put("Rotate3DParam.Left.EyeDist", new Double(8000));
                put("Rotate3DParam.Left.CenPos[2]", new Double(200));
                put("Rotate3DParam.Left.CenPos[3]", new Double(-1200));
                put("Rotate3DParam.Rear.EyeDist", new Integer(8000));
                put("Rotate3DParam.Rear.Pitch", new Integer(30));
                put("Rotate3DParam.Rear.FOV", new Integer(32));
            }
        };
    /**
     * Maps every key to the same code, 4. It contains every key of SIDE_CAMERA_PROTO plus several
     * Side3DParam Pitch, Yaw and FOV names that the default map lacks, so a lookup can succeed
     * here and still return null there. A name missing from this map also yields null, not 4.
     */
    Map<String, Integer> SIDE_CAMERA_TYPES = new ArrayMap<String, Integer>() {
            {
                put("Common.AuxPitch", 4);
                put("SideViewParam[1].XOffset", 4);
                put("SideViewParam[1].YOffset", 4);
                put("SideViewParam[1].XScale", 4);
                put("SideViewParam[1].YScale", 4);
                put("SideViewParam[1].Rotate", 4);
                put("SideViewParam[2].XOffset", 4);
                put("SideViewParam[2].YOffset", 4);
                put("SideViewParam[2].XScale", 4);
                put("SideViewParam[2].YScale", 4);
                put("SideViewParam[2].Rotate", 4);
                put("SideViewParam[3].XOffset", 4);
                put("SideViewParam[3].YOffset", 4);
                put("SideViewParam[3].XScale", 4);
                put("SideViewParam[3].YScale", 4);
                put("SideViewParam[3].Rotate", 4);
                put("SideViewParam[4].XOffset", 4);
                put("SideViewParam[4].YOffset", 4);
                put("SideViewParam[4].XScale", 4);
                put("SideViewParam[4].YScale", 4);
                put("SideViewParam[4].Rotate", 4);
                put("SideViewParam[5].XOffset", 4);
                put("SideViewParam[5].YOffset", 4);
                put("SideViewParam[5].XScale", 4);
                put("SideViewParam[5].YScale", 4);
                put("SideViewParam[5].Rotate", 4);
                put("SideViewParam[6].XOffset", 4);
                put("SideViewParam[6].YOffset", 4);
                put("SideViewParam[6].XScale", 4);
                put("SideViewParam[6].YScale", 4);
                put("SideViewParam[6].Rotate", 4);
                put("SingleViewParam[1].FOV", 4);
                put("SingleViewParam[1].Pitch", 4);
                put("SingleViewParam[2].FOV", 4);
                put("SingleViewParam[2].Pitch", 4);
                put("SingleViewParam[2].XBias", 4);
                put("SingleViewParam[3].FOV", 4);
                put("SingleViewParam[3].Pitch", 4);
                put("SingleViewParam[4].FOV", 4);
                put("SingleViewParam[4].Pitch", 4);
                put("SingleViewParam[4].XBias", 4);
                put("SingleViewParam.W1.FOV", 4);
                put("SingleViewParam.W3.FOV", 4);
                put("SingleViewParam.W1.Pitch", 4);
                put("SingleViewParam.W3.Pitch", 4);
                put("SingleViewParam[5].FOV", 4);
                put("SingleViewParam[5].Pitch", 4);
                put("SingleViewParam[5].XBias", 4);
                put("SingleViewParam[6].FOV", 4);
                put("SingleViewParam[6].Pitch", 4);
                put("SingleViewParam[6].XBias", 4);
                put("SingleViewParam.R2.FOV", 4);
                put("SingleViewParam.R2.Pitch", 4);
                put("SingleViewParam.R2.XBias", 4);
                put("SingleViewParam.R4.FOV", 4);
                put("SingleViewParam.R4.Pitch", 4);
                put("SingleViewParam.R4.XBias", 4);
                // These Front Pitch, Yaw and FOV names, like the Rear Pitch, Yaw and FOV names and
                // the Right and Left FOV names below, have neither a default in SIDE_CAMERA_PROTO
                // nor an entry in SIDE_CAMERA_RANGES.
                put("Side3DParam.Front.Pitch", 4);
                put("Side3DParam.Front.Yaw", 4);
                put("Side3DParam.Front.FOV", 4);
                put("Side3DParam.Front.EyeDist", 4);
                put("Side3DParam.Front.CenPos[2]", 4);
                put("Side3DParam.Front.CenPos[3]", 4);
                put("Side3DParam.Right.Pitch", 4);
                put("Side3DParam.Right.Yaw", 4);
                put("Side3DParam.Right.FOV", 4);
                put("Side3DParam.Right.EyeDist", 4);
                put("Side3DParam.Right.CenPos[2]", 4);
                put("Side3DParam.Right.CenPos[3]", 4);
                put("Side3DParam.Left.Pitch", 4);
                put("Side3DParam.Left.FOV", 4);
                put("Side3DParam.Left.Yaw", 4);
                put("Side3DParam.Left.EyeDist", 4);
                put("Side3DParam.Left.CenPos[2]", 4);
                put("Side3DParam.Left.CenPos[3]", 4);
                put("Side3DParam.Rear.Pitch", 4);
                put("Side3DParam.Rear.Yaw", 4);
                put("Side3DParam.Rear.FOV", 4);
                put("Side3DParam.Rear.EyeDist", 4);
                put("Side3DParam.Rear.CenPos[2]", 4);
                put("Side3DParam.Rear.CenPos[3]", 4);
                put("Rotate3DParam.Right.Pitch", 4);
                put("Rotate3DParam.Right.Yaw", 4);
                put("Rotate3DParam.Right.EyeDist", 4);
                put("Rotate3DParam.Right.CenPos[2]", 4);
                put("Rotate3DParam.Right.CenPos[3]", 4);
                put("Rotate3DParam.Front.EyeDist", 4);
                put("Rotate3DParam.Front.Pitch", 4);
                put("Rotate3DParam.Front.FOV", 4);
                put("Rotate3DParam.Left.Pitch", 4);
                put("Rotate3DParam.Left.Yaw", 4);
                put("Rotate3DParam.Left.EyeDist", 4);
                put("Rotate3DParam.Left.CenPos[2]", 4);
                put("Rotate3DParam.Left.CenPos[3]", 4);
                put("Rotate3DParam.Rear.EyeDist", 4);
                put("Rotate3DParam.Rear.Pitch", 4);
                put("Rotate3DParam.Rear.FOV", 4);
            }
        };
    /**
     * Covers only the thirty SideViewParam keys, so a lookup for Common.AuxPitch or for any
     * single-view or 3D key returns null. In every entry the first string is smaller than the
     * second. XOffset, YOffset, XScale and YScale entries carry a third element while Rotate
     * entries carry only two, so reading index 2 needs a length check.
     */
    Map<String, String[]> DVR_CAMERA_RANGES = new ArrayMap<String, String[]>() {
            {
                put("SideViewParam[1].XOffset", new String[] {"-100", "100", "100"});
                put("SideViewParam[1].YOffset", new String[] {"-100", "100", "100"});
                put("SideViewParam[1].XScale", new String[] {"100", "200", "100"});
                // The YScale strings are built by concatenation when this interface's fields are
                // initialized. They hold whatever TordeDexApplication.SIDEVIEW_SIZE was at that
                // moment and are not rebuilt if it changes later; the second string comes from the
                // expression SIDEVIEW_SIZE + 100.
                put("SideViewParam[1].YScale", new String[] {TordeDexApplication.SIDEVIEW_SIZE + "", (TordeDexApplication.SIDEVIEW_SIZE + 100) + "", "100"});
                put("SideViewParam[1].Rotate", new String[] {"-10", "10"});
                put("SideViewParam[2].XOffset", new String[] {"-100", "100", "100"});
                put("SideViewParam[2].YOffset", new String[] {"-100", "100", "100"});
                put("SideViewParam[2].XScale", new String[] {"100", "200", "100"});
                // Index 2 is the only SideViewParam in this table whose YScale uses the fixed pair
                // "100", "200" instead of the SIDEVIEW_SIZE-based pair.
                put("SideViewParam[2].YScale", new String[] {"100", "200", "100"});
                put("SideViewParam[2].Rotate", new String[] {"-10", "10"});
                put("SideViewParam[3].XOffset", new String[] {"-100", "100", "100"});
                put("SideViewParam[3].YOffset", new String[] {"-100", "100", "100"});
                // XScale for indices 3, 5 and 6 ends in "-100" instead of "100". The sign of this
                // third element is the only difference from the other XScale entries in this
                // table.
                put("SideViewParam[3].XScale", new String[] {"100", "200", "-100"});
                put("SideViewParam[3].YScale", new String[] {TordeDexApplication.SIDEVIEW_SIZE + "", (TordeDexApplication.SIDEVIEW_SIZE + 100) + "", "100"});
                put("SideViewParam[3].Rotate", new String[] {"-10", "10"});
                put("SideViewParam[4].XOffset", new String[] {"-100", "100", "100"});
                put("SideViewParam[4].YOffset", new String[] {"-100", "100", "100"});
                put("SideViewParam[4].XScale", new String[] {"100", "200", "100"});
                put("SideViewParam[4].YScale", new String[] {TordeDexApplication.SIDEVIEW_SIZE + "", (TordeDexApplication.SIDEVIEW_SIZE + 100) + "", "100"});
                put("SideViewParam[4].Rotate", new String[] {"-10", "10"});
                put("SideViewParam[5].XOffset", new String[] {"-100", "100", "100"});
                put("SideViewParam[5].YOffset", new String[] {"-100", "100", "100"});
                put("SideViewParam[5].XScale", new String[] {"100", "200", "-100"});
                put("SideViewParam[5].YScale", new String[] {TordeDexApplication.SIDEVIEW_SIZE + "", (TordeDexApplication.SIDEVIEW_SIZE + 100) + "", "100"});
                put("SideViewParam[5].Rotate", new String[] {"-10", "10"});
                put("SideViewParam[6].XOffset", new String[] {"-100", "100", "100"});
                put("SideViewParam[6].YOffset", new String[] {"-100", "100", "100"});
                put("SideViewParam[6].XScale", new String[] {"100", "200", "-100"});
                put("SideViewParam[6].YScale", new String[] {TordeDexApplication.SIDEVIEW_SIZE + "", (TordeDexApplication.SIDEVIEW_SIZE + 100) + "", "100"});
                put("SideViewParam[6].Rotate", new String[] {"-10", "10"});
            }
        };
    /**
     * Holds every key of DVR_CAMERA_RANGES plus Common.AuxPitch and the SingleViewParam,
     * Side3DParam and Rotate3DParam entries. For the shared SideViewParam keys, several values
     * differ between the two tables, so reading the wrong table gives different bounds without any
     * error.
     */
    Map<String, String[]> SIDE_CAMERA_RANGES = new ArrayMap<String, String[]>() {
            {
                put("Common.AuxPitch", new String[] {"-40", "40", "1"});
                put("SideViewParam[1].XOffset", new String[] {"-100", "100", "100"});
                put("SideViewParam[1].YOffset", new String[] {"-100", "100", "100"});
                put("SideViewParam[1].XScale", new String[] {"100", "200", "100"});
                put("SideViewParam[1].YScale", new String[] {TordeDexApplication.SIDEVIEW_SIZE + "", (TordeDexApplication.SIDEVIEW_SIZE + 100) + "", "100"});
                put("SideViewParam[1].Rotate", new String[] {"-10", "10"});
                put("SideViewParam[2].XOffset", new String[] {"-100", "100", "100"});
                put("SideViewParam[2].YOffset", new String[] {"-100", "100", "100"});
                put("SideViewParam[2].XScale", new String[] {"100", "200", "100"});
                put("SideViewParam[2].YScale", new String[] {"100", "200", "100"});
                // Rotate bounds here depend on the index: index 2 gets 80 to 100, and indices 4
                // and 6 get -100 to -80. Indices 1, 3 and 5 keep -10 to 10, the pair that
                // DVR_CAMERA_RANGES uses for all six.
                put("SideViewParam[2].Rotate", new String[] {"80", "100"});
                put("SideViewParam[3].XOffset", new String[] {"-100", "100", "100"});
                put("SideViewParam[3].YOffset", new String[] {"-100", "100", "100"});
                put("SideViewParam[3].XScale", new String[] {"100", "200", "-100"});
                put("SideViewParam[3].YScale", new String[] {TordeDexApplication.SIDEVIEW_SIZE + "", (TordeDexApplication.SIDEVIEW_SIZE + 100) + "", "100"});
                put("SideViewParam[3].Rotate", new String[] {"-10", "10"});
                put("SideViewParam[4].XOffset", new String[] {"-100", "100", "100"});
                put("SideViewParam[4].YOffset", new String[] {"-100", "100", "100"});
                put("SideViewParam[4].XScale", new String[] {"100", "200", "100"});
                // Indices 2, 4 and 6 use the fixed YScale pair "100", "200" in this table, whereas
                // in DVR_CAMERA_RANGES only index 2 does.
                put("SideViewParam[4].YScale", new String[] {"100", "200", "100"});
                put("SideViewParam[4].Rotate", new String[] {"-100", "-80"});
                put("SideViewParam[5].XOffset", new String[] {"-100", "100", "100"});
                put("SideViewParam[5].YOffset", new String[] {"-100", "100", "100"});
                put("SideViewParam[5].XScale", new String[] {"100", "200", "-100"});
                put("SideViewParam[5].YScale", new String[] {TordeDexApplication.SIDEVIEW_SIZE + "", (TordeDexApplication.SIDEVIEW_SIZE + 100) + "", "100"});
                put("SideViewParam[5].Rotate", new String[] {"-10", "10"});
                put("SideViewParam[6].XOffset", new String[] {"-100", "100", "100"});
                put("SideViewParam[6].YOffset", new String[] {"-100", "100", "100"});
                // Unlike DVR_CAMERA_RANGES, index 6 XScale ends in "100" here, which leaves
                // indices 3 and 5 as the only ones with "-100".
                put("SideViewParam[6].XScale", new String[] {"100", "200", "100"});
                put("SideViewParam[6].YScale", new String[] {"100", "200", "100"});
                put("SideViewParam[6].Rotate", new String[] {"-100", "-80"});
                // Single-view FOV and Pitch entries have two elements and XBias entries have
                // three, so the array length varies by field within one index. Each FOV and Pitch
                // default in SIDE_CAMERA_PROTO lies between its first and second strings; for
                // example, index 1 has FOV 100 within 45 to 120 and Pitch -15 within -30 to 30.
                put("SingleViewParam[1].FOV", new String[] {"45", "120"});
                put("SingleViewParam[1].Pitch", new String[] {"-30", "30"});
                put("SingleViewParam[2].FOV", new String[] {"45", "115"});
                put("SingleViewParam[2].Pitch", new String[] {"-30", "30"});
                put("SingleViewParam[2].XBias", new String[] {"-50", "50", "100"});
                put("SingleViewParam[3].FOV", new String[] {"45", "120"});
                put("SingleViewParam[3].Pitch", new String[] {"-30", "30"});
                put("SingleViewParam[4].FOV", new String[] {"45", "115"});
                put("SingleViewParam[4].Pitch", new String[] {"-30", "30"});
                put("SingleViewParam[4].XBias", new String[] {"-50", "50", "100"});
                // W1 and W3 get wider bounds than the numbered single views: FOV 40 to 125 and
                // Pitch -60 to 60.
                put("SingleViewParam.W1.FOV", new String[] {"40", "125"});
                put("SingleViewParam.W3.FOV", new String[] {"40", "125"});
                put("SingleViewParam.W1.Pitch", new String[] {"-60", "60"});
                put("SingleViewParam.W3.Pitch", new String[] {"-60", "60"});
                put("SingleViewParam[5].FOV", new String[] {"45", "115"});
                put("SingleViewParam[5].Pitch", new String[] {"-30", "30"});
                put("SingleViewParam[5].XBias", new String[] {"-50", "50", "100"});
                put("SingleViewParam[6].FOV", new String[] {"45", "115"});
                put("SingleViewParam[6].Pitch", new String[] {"-30", "30"});
                put("SingleViewParam[6].XBias", new String[] {"-50", "50", "100"});
                put("SingleViewParam.R2.FOV", new String[] {"45", "115"});
                // R2 and R4 Pitch runs from -30 to 60, not the -30 to 30 used by the numbered
                // single views, and the R4 default of 24 falls inside it.
                put("SingleViewParam.R2.Pitch", new String[] {"-30", "60"});
                put("SingleViewParam.R2.XBias", new String[] {"-50", "50", "100"});
                put("SingleViewParam.R4.FOV", new String[] {"45", "115"});
                put("SingleViewParam.R4.Pitch", new String[] {"-30", "60"});
                put("SingleViewParam.R4.XBias", new String[] {"-50", "50", "100"});
                // The 3D EyeDist and CenPos entries end in "0.01", Pitch and Yaw entries have only
                // two elements, and the Rotate3D front and rear Pitch and FOV entries end in "1".
                put("Side3DParam.Front.EyeDist", new String[] {"20", "200", "0.01"});
                put("Side3DParam.Front.CenPos[2]", new String[] {"20", "40", "0.01"});
                put("Side3DParam.Front.CenPos[3]", new String[] {"-25", "25", "0.01"});
                put("Side3DParam.Right.Pitch", new String[] {"0", "90"});
                put("Side3DParam.Right.Yaw", new String[] {"-180", "180"});
                put("Side3DParam.Right.EyeDist", new String[] {"20", "200", "0.01"});
                put("Side3DParam.Right.CenPos[2]", new String[] {"-10", "10", "0.01"});
                put("Side3DParam.Right.CenPos[3]", new String[] {"-25", "25", "0.01"});
                put("Side3DParam.Rear.EyeDist", new String[] {"20", "200", "0.01"});
                // Rear CenPos[2] spans -40 to -20, the sign mirror of the front's 20 to 40, while
                // right and left use -10 to 10.
                put("Side3DParam.Rear.CenPos[2]", new String[] {"-40", "-20", "0.01"});
                put("Side3DParam.Rear.CenPos[3]", new String[] {"-25", "25", "0.01"});
                put("Side3DParam.Left.Pitch", new String[] {"0", "90"});
                put("Side3DParam.Left.Yaw", new String[] {"-180", "180"});
                put("Side3DParam.Left.EyeDist", new String[] {"20", "200", "0.01"});
                put("Side3DParam.Left.CenPos[2]", new String[] {"-10", "10", "0.01"});
                put("Side3DParam.Left.CenPos[3]", new String[] {"-25", "25", "0.01"});
                // The front and rear Rotate3D Pitch bounds of 0 to 90 and FOV bounds of 20 to 60
                // contain the SIDE_CAMERA_PROTO defaults of 30 and 32. The right and left Pitch
                // and Yaw entries keep the two-element form.
                put("Rotate3DParam.Front.EyeDist", new String[] {"20", "200", "0.01"});
                put("Rotate3DParam.Front.Pitch", new String[] {"0", "90", "1"});
                put("Rotate3DParam.Front.FOV", new String[] {"20", "60", "1"});
                put("Rotate3DParam.Right.Pitch", new String[] {"0", "90"});
                put("Rotate3DParam.Right.Yaw", new String[] {"-180", "180"});
                put("Rotate3DParam.Right.EyeDist", new String[] {"20", "200", "0.01"});
                put("Rotate3DParam.Right.CenPos[2]", new String[] {"-10", "10", "0.01"});
                put("Rotate3DParam.Right.CenPos[3]", new String[] {"-25", "25", "0.01"});
                put("Rotate3DParam.Rear.EyeDist", new String[] {"20", "200", "0.01"});
                put("Rotate3DParam.Rear.Pitch", new String[] {"0", "90", "1"});
                put("Rotate3DParam.Rear.FOV", new String[] {"20", "60", "1"});
                put("Rotate3DParam.Left.Pitch", new String[] {"0", "90"});
                put("Rotate3DParam.Left.Yaw", new String[] {"-180", "180"});
                put("Rotate3DParam.Left.EyeDist", new String[] {"20", "200", "0.01"});
                put("Rotate3DParam.Left.CenPos[2]", new String[] {"-10", "10", "0.01"});
                put("Rotate3DParam.Left.CenPos[3]", new String[] {"-25", "25", "0.01"});
            }
        };
}
