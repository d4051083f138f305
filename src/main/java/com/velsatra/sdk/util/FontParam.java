/*
 * Holds three tiers of font size constants, each with four steps. Every getter returns a
 * `SmallType` value, so the `MiddleType` and `BigType` tiers are reached only by naming them
 * directly. No unit is attached to the numbers.
 */
package com.velsatra.sdk.util;

public class FontParam {
    public static class MiddleType {
        public static final int Big = 24;
        public static final int Middle = 22;
        public static final int Small = 20;
        public static final int SubSmall = 18;
    }

    public static class SmallType {
        public static final int Big = 20;
        public static final int Middle = 18;
        public static final int Small = 16;
        public static final int SubSmall = 15;
    }

    public static class BigType {
        public static final int Big = 28;
        public static final int Middle = 26;
        public static final int Small = 24;
        public static final int SubSmall = 22;
    }

    /**
     * Changing the tier used by these four getters changes every caller that sizes text through
     * them.
     */
    public static int getBigSize() {
        return SmallType.Big;
    }

    public static int getMiddleSize() {
        return SmallType.Middle;
    }

    public static int getSmallSize() {
        return SmallType.Small;
    }

    public static int getSubSmallSize() {
        return SmallType.SubSmall;
    }
}
