package com.velsatra.ui.activity;

import static org.junit.Assert.assertEquals;


import com.velsatra.AppHost;
import com.velsatra.stubs.ShadowBVDisplayManager;
import com.velsatra.tordedex.utils.ScreenParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Split screen: the dock screen gives the bird view the left half of the screen. */
@RunWith(RobolectricTestRunner.class)
public class SideDockActivityTest {

    @Test
    public void theDockPutsTheBirdViewOnHalfTheScreen() {
        AppHost.boot();
        AppHost.launch(SideDockActivity.class);
        AppHost.idle(500);
        assertEquals(ScreenParam.getScreenWidth() / 2 - 5, ShadowBVDisplayManager.displayRect[2]);
        assertEquals(ScreenParam.getScreenHeight(), ShadowBVDisplayManager.displayRect[3]);
    }
}
