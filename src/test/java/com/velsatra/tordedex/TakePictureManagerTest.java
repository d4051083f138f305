package com.velsatra.tordedex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.galrenex.qcarapi.stream.QCarCamera;
import com.velsatra.pattern.HandlerThreadLauncher;
import com.velsatra.recorder.storage.manager.MediaHost;
import com.velsatra.recorder.storage.manager.StorageStateManager;
import com.velsatra.sdk.media.CameraModelManager;
import com.velsatra.tordedex.event.TordeDexEventManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.velsatra.recorder.storage.manager.FreshProcessRunner;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicInteger;

/** Snapshots as the live view asks for them: HandlerThreadLauncher -> LauncherHandlerThread -> TakePictureManager. */
@RunWith(FreshProcessRunner.class)
public class TakePictureManagerTest {
    private final AtomicInteger result = new AtomicInteger();
    private final Observer observer = (o, arg) -> result.set((Integer) arg);

    @After
    public void tearDown() throws Exception {
        HandlerThreadLauncher.getInstance().deleteObserver(observer);
        QCarCamera.sConnectedCsiMask = 0xF;
        MediaHost.stopCameras();
    }

    private int snapshot() {
        HandlerThreadLauncher launcher = HandlerThreadLauncher.getInstance();
        MediaHost.waitFor(() -> launcher.sendChildCommandA.isReady(), 5000);
        launcher.addObserver(observer);
        launcher.requestFrontView();
        MediaHost.waitFor(() -> result.get() != 0, 20000);
        return result.get();
    }

    @Test
    public void snapshotLandsAsJpegInPhotoFolder() throws Exception {
        MediaHost.startCameras();
        MediaHost.insertCard();
        assertTrue(MediaHost.waitFor(() -> StorageStateManager.getInstance().getCurMountState(), 5000));

        assertEquals(2018, snapshot());
        File[] photos = new File(MediaHost.card, "DCIM/Photo").listFiles();
        assertNotNull(photos);
        assertEquals(1, photos.length);
        assertTrue(photos[0].getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        byte[] head = Arrays.copyOf(Files.readAllBytes(photos[0].toPath()), 2);
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head);
    }

    @Test
    public void snapshotWithoutStorageIsRefused() {
        MediaHost.startCameras();
        assertFalse(StorageStateManager.getInstance().getCurMountState());

        assertEquals(2024, snapshot());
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
