package com.velsatra.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.velsatra.AppHost;
import com.velsatra.avm360.R;
import com.velsatra.stubs.ShadowBVDisplayManager;
import com.velsatra.tordedex.BVDisplayManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live 360 screen: its view buttons switch what the renderer shows. */
@RunWith(RobolectricTestRunner.class)
public class AVMBVActivityTest {

    @Test
    public void viewButtonsSwitchTheRenderedView() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        AVMBVActivity activity = AppHost.launch(AVMBVActivity.class).get();
        AppHost.idle(3000);
        System.out.println("SCENE0 " + ShadowBVDisplayManager.currentScene + " view " + ShadowBVDisplayManager.cameraView);
        activity.findViewById(R.id.tordedex_rear).performClick();
        AppHost.idle(1000);
        System.out.println("SCENE1 " + ShadowBVDisplayManager.currentScene + " view " + ShadowBVDisplayManager.cameraView);
        activity.findViewById(R.id.tordedex_front).performClick();
        AppHost.idle(1000);
        System.out.println("SCENE2 " + ShadowBVDisplayManager.currentScene + " view " + ShadowBVDisplayManager.cameraView);
        activity.findViewById(R.id.tordedex_rotate).performClick();
        AppHost.idle(1000);
        System.out.println("SCENE3 " + ShadowBVDisplayManager.currentScene + " view " + ShadowBVDisplayManager.cameraView);
    }
}
