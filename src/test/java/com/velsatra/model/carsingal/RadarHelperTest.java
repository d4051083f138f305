package com.velsatra.model.carsingal;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Radar level to distance (mm) as the radar overlay shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until AVMApplication compiles
public class RadarHelperTest {

    @Test
    public void upToFiveLevelsUseTheFixedTable() {
        assertEquals(225, RadarHelper.calcConversionDistance(1, 4));
        assertEquals(1200, RadarHelper.calcConversionDistance(4, 4));
        assertEquals(2560, RadarHelper.calcConversionDistance(5, 5));
    }

    @Test
    public void moreLevelsSplit1500mmEvenlyFromHalfAStep() {
        // 7 levels: a step of 1500 / 6 = 250, level 1 is half a step, then one step per level.
        assertEquals(125, RadarHelper.calcConversionDistance(1, 7));
        assertEquals(625, RadarHelper.calcConversionDistance(3, 7));
        assertEquals(2560, RadarHelper.calcConversionDistance(7, 7));
        // A level-1 distance never drops below 100 mm.
        assertEquals(100, RadarHelper.calcConversionDistance(1, 20));
    }
}
