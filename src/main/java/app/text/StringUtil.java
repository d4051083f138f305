/*
 * Static helpers that build log and display text, either by concatenation or by appending to a
 * StringBuilder the caller passes in, and that send some of that text to android.util.Log or
 * LogUtil under a caller-given tag. A few members instead do small integer sums, map puts, or
 * index lookups into protobuf file descriptors. The class has no fields, so each method depends
 * only on its arguments. Methods that take a builder change it in place, so a caller who keeps the
 * builder also sees the appended text.
 */
package app.text;

import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Pair;

import velsatra.VelsatraClient;

import com.velsatra.pattern.HandlerThreadCalibration;
import com.velsatra.support.LogUtil;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.DescriptorProtos;

import java.util.Map;

public class StringUtil {

    /**
     * Plain int arithmetic, so overflow wraps silently, and divisor is used as a multiplier; for
     * example data 3, left 4, scale 2, divisor 5 gives (12 + 2) * 5 = 70.
     */
    public static int computeScaledOffset(int data, int left, int scale, int divisor) {
        return (data * left + scale) * divisor;
    }

    /**
     * size is passed as the field number and tag as the uint32 value, and a null tag throws on
     * unboxing; for example size 1, tag 150 gives a 1-byte tag plus a 2-byte varint, so 3 +
     * target.
     */
    public static int computeTaggedSize(Integer tag, int size, int target) {
        return CodedOutputStream.computeUInt32Size(size, tag) + target;
    }

    /**
     * The returned ArrayMap is new and empty and has no link to targetMap, which receives value
     * under the boxed key.
     */
    public static ArrayMap putPairAndCreateMap(int key, Map targetMap, Pair value) {
        targetMap.put(key, value);
        return new ArrayMap();
    }

    /**
     * currentValue is used as the map key and is not the stored value; the method only hands back
     * newValue.
     */
    public static Integer putCalibrationResult(HandlerThreadCalibration async, int key, ArrayMap targetMap, Integer currentValue, int newValue) {
        targetMap.put(currentValue, async.getSide3DParamNames(key));
        return newValue;
    }

    /**
     * Indexes the message types of the VelsatraClient file descriptor; an index out of range
     * throws from List.get.
     */
    public static Object getClientMessageType(int index) {
        return VelsatraClient.getDescriptor().getMessageTypes().get(index);
    }

    /**
     * Hex is lowercase with no leading zeros, and negatives show their two's complement, so 255
     * gives "ff" and -1 gives "ffffffff"; the whole builder is returned, including any earlier
     * text.
     */
    public static String appendHex(int input, StringBuilder builder) {
        builder.append(Integer.toHexString(input));
        return builder.toString();
    }

    public static String concatWithInt(String prefix, int value) {
        return prefix + value;
    }

    public static String concatWithLong(String prefix, long value) {
        return prefix + value;
    }

    /**
     * The fragment is rendered with its toString, and null becomes "null".
     */
    public static String concatWithFragment(String prefix, Fragment fragment, String postfix) {
        return prefix + fragment + postfix;
    }

    public static String concatStrings(String s1, String s2) {
        return s1 + s2;
    }

    public static String concatThreeStrings(String s1, String s2, String s3) {
        return s1 + s2 + s3;
    }

    /**
     * The returned string holds everything in the builder, not just the two appended parts.
     */
    public static String appendIntAndString(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendTwoStrings(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String appendThreeStrings(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }

    public static StringBuilder startBuilder(String value) {
        return new StringBuilder().append(value);
    }

    public static StringBuilder buildIntMessage(String prefix, int value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    public static StringBuilder buildMessageWithTwoInts(String prefix, int first, String middle, int second, String suffix) {
        return new StringBuilder().append(prefix).append(first).append(middle).append(second).append(suffix);
    }

    /**
     * Same append as appendHex, but nothing is returned; the caller reads the result from builder.
     */
    public static void appendHexAndString(int value, StringBuilder builder, String suffix) {
        builder.append(Integer.toHexString(value));
        builder.append(suffix);
    }

    /**
     * Logged at error level, with the exception added through its toString, so no stack trace is
     * recorded.
     */
    public static void logRemoteError(String msg, RemoteException e, String tag) {
        Log.e(tag, msg + e);
    }

    public static void logBoolean(String msg, boolean value, String tag) {
        LogUtil.i(tag, msg + value);
    }

    public static void logBuilderBoolean(StringBuilder builder, boolean value, String tag) {
        builder.append(value);
        LogUtil.i(tag, builder.toString());
    }

    /**
     * Same lookup as getClientMessageType, but against protobuf's own descriptor.proto file
     * descriptor.
     */
    public static Object getDescriptorMessageType(int index) {
        return DescriptorProtos.getDescriptor().getMessageTypes().get(index);
    }

    public static StringBuilder buildStrings(String s1, String s2) {
        return new StringBuilder().append(s1).append(s2);
    }

    public static StringBuilder buildThreeStrings(String s1, String s2, String s3) {
        return new StringBuilder().append(s1).append(s2).append(s3);
    }

    public static void logHexAndString(int value, StringBuilder builder, String tag) {
        builder.append(Integer.toHexString(value));
        LogUtil.i(tag, builder.toString());
    }

    public static void logConcatInt(String msg, int value, String tag) {
        LogUtil.i(tag, msg + value);
    }

    public static void logVerboseFragment(String msg, Fragment fragment, String tag) {
        Log.v(tag, msg + fragment);
    }

    /**
     * Logs at debug level; logBuilderIntValue does the same append at info level.
     */
    public static void logBuilderInt(StringBuilder builder, int value, String tag) {
        builder.append(value);
        LogUtil.d(tag, builder.toString());
    }

    public static void logBuilderString(StringBuilder builder, String value, String tag) {
        builder.append(value);
        LogUtil.i(tag, builder.toString());
    }

    public static String concatIntWithSuffix(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    public static void logConcatStrings(String s1, String s2, String tag) {
        LogUtil.i(tag, s1 + s2);
    }

    public static void logBuilderIntValue(StringBuilder builder, int value, String tag) {
        builder.append(value);
        LogUtil.i(tag, builder.toString());
    }

}
