/*
 * Converts a radar level into a distance value, using a fixed table for up to five levels and
 * evenly spaced steps otherwise.
 */
package com.velsatra.model.carsingal;

import com.velsatra.support.Arith;
import com.velsatra.support.LogUtil;

public class RadarHelper {
    public static int baseDistance;

    public static int calcConversionDistance(int i, int number) {
        int i2;

        LogUtil.i("RadarHelper", "level:" + i+" and maxLev: "+number);
        if (number <= 5) {
            if (i == 1) {
                return 225;
            }
            if (i == 2) {
                return 472;
            }
            if (i == 3) {
                return 750;
            }
            if (i != 4) {
                return 2560;
            }
            return 1200;
        }
        // The step is 1500 split into number-1 gaps. Level 1 is half a step, at least 100, and is
        // stored in the shared static baseDistance that later levels add to, so level 1 must be
        // computed first for the same number. Example with number=7: the step is 250, level 1
        // gives 125, level 3 gives 625, and level 7 or 0 gives 2560.
        double div = Arith.div(1500.0d, number - 1);
        if (i == 1) {
            i2 = (int) Arith.div(div, 2.0d);
            if (i2 < 100) {
                i2 = 100;
            }
            baseDistance = i2;
        } else if (i <= 1 || i >= number) {
            i2 = 2560;
        } else {
            i2 = (int) (baseDistance + ((i - 1) * div));
        }
        LogUtil.i("RadarHelper","level:" + i+" and maxLev: "+number+" conversion distance:"+i2+",interStep:"+div);
        return i2;
    }
}
