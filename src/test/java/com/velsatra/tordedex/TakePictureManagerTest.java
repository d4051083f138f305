package com.velsatra.tordedex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.velsatra.AppHost;
import com.velsatra.avm360.R;
import com.velsatra.pattern.HandlerThreadLauncher;
import com.velsatra.recorder.constant.RecorderSDKConstant.RecordDevice;
import com.velsatra.recorder.storage.manager.MediaHost;
import com.velsatra.recorder.storage.manager.StorageStateManager;
import com.velsatra.sdk.constant.ConfigParamsConstant.ConfigItem;
import com.velsatra.sdk.data.ConfigParam.ConfigParam;
import com.velsatra.ui.activity.AVMBVActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import com.velsatra.recorder.storage.manager.FreshProcessRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Snapshots as the live view asks for them (the 360 screen's photo button, on the unit's record root): HandlerThreadLauncher ->
 * LauncherHandlerThread -> TakePictureManager.
 */
@RunWith(FreshProcessRunner.class)
public class TakePictureManagerTest {
    private final AtomicInteger result = new AtomicInteger();
    private final Observer observer = (o, arg) -> result.set((Integer) arg);

    @After
    public void tearDown() throws Exception {
        HandlerThreadLauncher.getInstance().deleteObserver(observer);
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
    public void thePhotoButtonOnThe360ScreenPutsAJpegOnTheCard() throws Exception {
        MediaHost.insertCard();
        MediaHost.startCameras();
        Activity screen = AppHost.openStarted();
        ((AVMBVActivity) screen).showTordedex(); // behind the licence check: the bird view, the unit's record root
        AppHost.idle(1000);
        assertEquals(RecordDevice.SDCARD.ordinal(), ConfigParam.getInstance().getConfigValueInt(ConfigItem.RecordPath));
        screen.findViewById(R.id.tordedex_photograph).performClick();

        File folder = new File(MediaHost.card, "DCIM/Photo");
        assertTrue(MediaHost.waitFor(() -> folder.list() != null && folder.list().length == 1, 20000));
        File photo = folder.listFiles()[0];
        assertTrue(photo.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        byte[] head = Arrays.copyOf(Files.readAllBytes(photo.toPath()), 2);
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head);
        String finished = screen.getString(R.string.str_finish_picture);
        assertTrue(MediaHost.waitFor(() -> finished.equals(ShadowToast.getTextOfLatestToast()), 5000));

        ShadowToast.reset(); // the voice command's photo (car360cmd 60) comes next, on the same capture thread
        screen.sendBroadcast(new Intent("com.xyauto.car360ctrl.action").putExtra("car360cmd", 60));
        assertTrue(MediaHost.waitFor(() -> folder.list().length == 2, 20000));
        assertTrue(MediaHost.waitFor(() -> finished.equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void snapshotWithoutStorageIsRefused() {
        MediaHost.startCameras();
        assertFalse(StorageStateManager.getInstance().getCurMountState());

        assertEquals(2024, snapshot());
    }
}
