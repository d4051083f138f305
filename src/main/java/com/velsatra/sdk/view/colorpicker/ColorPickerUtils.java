/*
 * Converts Android packed color ints to and from hex strings, per-channel arrays and a
 * semicolon-separated decimal form. Array overloads build a six-digit hex string one channel at a
 * time through the hex helpers and pass it to the string overload, which parses it with
 * Color.parseColor. Int inputs are split with Color.red/green/blue (and alpha); no state is held.
 */
package com.velsatra.sdk.view.colorpicker;

import app.text.StringUtil;

import android.graphics.Color;

public class ColorPickerUtils {
    public static final int COLOR_RGB = 3;

    /**
     * Produces lowercase "#AARRGGBB", e.g. 0x80FF0000 gives "#80ff0000".
     */
    public static String convertToARGB(int i) {
        return "#" + getHexColorInt(Color.alpha(i)) + getHexColorInt(Color.red(i)) + getHexColorInt(Color.green(i)) + getHexColorInt(Color.blue(i));
    }

    public static Double[] convertToColorDoubles(int i) {
        return new Double[]{new Double((double) Color.red(i)), new Double((double) Color.green(i)), new Double((double) Color.blue(i))};
    }

    /**
     * Accepts hex with or without a leading '#'; a six-digit string yields full alpha, e.g.
     * "ff8000" becomes 0xFFFF8000.
     */
    public static int convertToColorInt(String str) {
        if (!str.startsWith("#")) {
            str = StringUtil.concatStrings("#", str);
        }
        return Color.parseColor(str);
    }

    /**
     * Reads only the first three entries and treats missing ones as 0, so an empty array gives
     * black and {255, 128} gives "ff8000"; null also gives black.
     */
    public static int convertToColorInt(Integer[] numArr) {
        if (numArr == null || numArr.length < 0) {
            return convertToColorInt("000000");
        }
        String str = "";
        for (int i = 0; i < 3; i++) {
            int intValue = i >= numArr.length ? 0 : numArr[i].intValue();
            str = StringUtil.startBuilder(str).append(getHexColorDouble((double) intValue)).toString();
        }
        return convertToColorInt(str);
    }

    public static int convertToColorInt(Double[] dArr) {
        if (dArr == null || dArr.length < 0) {
            return convertToColorInt("000000");
        }
        String str = "";
        for (int i = 0; i < 3; i++) {
            // Each channel is truncated toward zero before hex conversion, e.g. 127.9 becomes
            // "7f".
            double d = i >= dArr.length ? 0.0d : dArr[i].doubleValue();
            str = StringUtil.startBuilder(str).append(getHexColorDouble(d)).toString();
        }
        return convertToColorInt(str);
    }

    public static int convertToColorInt(String[] strArr) {
        if (strArr == null || strArr.length < 0) {
            return convertToColorInt("000000");
        }
        String str = "";
        for (int i = 0; i < 3; i++) {
            String str2 = i >= strArr.length ? "0" : strArr[i];
            // Entries containing a dot are parsed as double and truncated, others as int, e.g.
            // "12.9" becomes 12, written "0c".
            str = StringUtil.startBuilder(str).append(getHexColorInt(str2.contains(".") ? (int) Double.parseDouble(str2) : Integer.parseInt(str2))).toString();
        }
        return convertToColorInt(str);
    }

    public static Integer[] convertToColorInt(int i) {
        return new Integer[]{Integer.valueOf(Color.red(i)), Integer.valueOf(Color.green(i)), Integer.valueOf(Color.blue(i))};
    }

    /**
     * Drops alpha, giving "#RRGGBB".
     */
    public static String convertToRGB(int i) {
        return "#" + getHexColorInt(Color.red(i)) + getHexColorInt(Color.green(i)) + getHexColorInt(Color.blue(i));
    }

    /**
     * Uses the same three-channel padding as the array overloads, but returns the string instead
     * of parsing it.
     */
    public static String convertToRGB(double[] dArr) {
        if (dArr == null || dArr.length < 0) {
            return "#000000";
        }
        String str = "";
        for (int i = 0; i < 3; i++) {
            str = StringUtil.concatStrings(str, getHexColorDouble(i >= dArr.length ? 0.0d : dArr[i]));
        }
        return StringUtil.concatStrings("#", str);
    }

    /**
     * Decimal channels joined by semicolons, e.g. "255;128;0", with alpha omitted.
     */
    public static String convertToRGBLua(int i) {
        return Color.red(i) + ";" + Color.green(i) + ";" + Color.blue(i);
    }

    public static String getHexColorDouble(double d) {
        String hexString = Integer.toHexString((int) d);
        // Pads only single-digit results, so a two-digit result needs a value in 0–255; larger
        // values give three digits and negatives give eight.
        return hexString.length() == 1 ? StringUtil.concatStrings("0", hexString) : hexString;
    }

    public static String getHexColorInt(int i) {
        String hexString = Integer.toHexString(i);
        return hexString.length() == 1 ? StringUtil.concatStrings("0", hexString) : hexString;
    }

    public static String getHexColorString(String str) {
        String hexString = Integer.toHexString(str.contains(".") ? (int) Double.parseDouble(str) : Integer.parseInt(str));
        return hexString.length() == 1 ? StringUtil.concatStrings("0", hexString) : hexString;
    }
}
