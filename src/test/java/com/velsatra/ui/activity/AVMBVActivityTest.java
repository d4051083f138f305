package com.velsatra.ui.activity;

import static org.junit.Assert.assertEquals;


import com.velsatra.AppHost;
import com.velsatra.avm360.R;
import com.velsatra.stubs.ShadowBVDisplayManager;
import com.velsatra.tordedex.BVDisplayManager.BV_state;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The live 360 screen: its view buttons switch what the renderer shows. The welcome screen installs the
 * resources and starts the renderer; the licence gate (GlobalManager.checkInitTordeDex) stays in force,
 * so the test begins behind it, where the screen shows the bird view (showTordedex).
 */
@RunWith(RobolectricTestRunner.class)
public class AVMBVActivityTest {

    @Test
    public void viewButtonsSwitchTheRenderedView() {
        AppHost.boot();
        AVMBVActivity activity = AppHost.launch(AVMBVActivity.class).get();
        activity.showTordedex();
        AppHost.idle(1000);

        activity.findViewById(R.id.tordedex_rear).performClick();
        AppHost.idle(1000);
        assertEquals(BV_state.BV_REAR_3D.getValue(), ShadowBVDisplayManager.currentScene);
        activity.findViewById(R.id.tordedex_front).performClick();
        AppHost.idle(1000);
        assertEquals(BV_state.BV_FRONT.getValue(), ShadowBVDisplayManager.currentScene);
    }
}
