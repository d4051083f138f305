package com.velsatra.tordedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.galrenex.qcarapi.stream.QCarCamera;
import com.velsatra.recorder.storage.manager.FreshProcessRunner;
import com.velsatra.recorder.storage.manager.MediaHost;
import com.velsatra.sdk.media.CameraModelManager;
import com.velsatra.tordedex.event.TordeDexEventManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowProcess;

/** Cameras that do not open at the start: a JVM of its own, as the app it restarts leaves the unit's state behind. */
@RunWith(FreshProcessRunner.class)
public class CameraOpenFailureTest {

    @After
    public void tearDown() throws Exception {
        QCarCamera.sConnectedCsiMask = 0xF;
        MediaHost.stopCameras();
    }

    @Test
    public void cameraThatDoesNotOpenIsRetriedThenTheAppRestarts() {
        QCarCamera.sConnectedCsiMask = 0;
        ShadowProcess.clearKilledProcesses();

        MediaHost.startCameras();

        TordeDexEventManager tordeDex = (TordeDexEventManager) CameraModelManager.getInstance().getTordeDexSDK();
        assertEquals(5, tordeDex.cameraOpenFailCount);
        assertFalse(tordeDex.get360Camera().isOpened());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
