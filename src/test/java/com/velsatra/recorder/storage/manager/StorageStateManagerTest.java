package com.velsatra.recorder.storage.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velsatra.AppHost;
import com.velsatra.recorder.storage.statemachine.StorageStateMachine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.util.Arrays;

/**
 * The storage state machine as the app runs it from the start: the 360 screen the welcome screen switches to
 * starts storage monitoring, and media broadcasts move it between SD card and memory.
 */
@RunWith(FreshProcessRunner.class)
public class StorageStateManagerTest {

    @After
    public void tearDown() throws Exception {
        MediaHost.stopCameras();
    }

    private static long written(File video) {
        return Arrays.stream(MediaHost.segments(video)).mapToLong(File::length).sum();
    }

    @Test
    public void aPulledCardIsNoticedAndRecordingGoesOnTheNextCard() throws Exception {
        File video = MediaHost.startRecording();
        StorageStateManager storage = StorageStateManager.getInstance();
        StorageStateMachine machine = storage.stateMachine;
        assertTrue(storage.broadcastManager.mRegistered);
        assertTrue(MediaHost.waitFor(() -> machine.currentState == machine.sdState, 5000));
        assertEquals(MediaHost.card.getPath() + "/DCIM/Video", storage.getCurStorageLocal());

        MediaHost.removeCard();
        assertTrue(MediaHost.waitFor(() -> machine.currentState == machine.memoryState, 5000));
        assertFalse(storage.getCurMountState());
        AppHost.idle(1000);
        long pulled = written(video);
        AppHost.idle(3000);
        assertEquals(pulled, written(video));

        File next = MediaHost.insertCard();
        assertTrue(MediaHost.waitFor(() -> machine.currentState == machine.sdState, 5000));
        assertTrue(MediaHost.waitFor(() -> written(next) > 0, 10000));
    }
}
