package com.velsatra.recorder.storage.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velsatra.recorder.storage.statemachine.StorageStateMachine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The storage state machine as the app runs it: media broadcasts move it between memory and SD card. */
@RunWith(FreshProcessRunner.class)
public class StorageStateManagerTest {

    @After
    public void tearDown() throws Exception {
        MediaHost.stopCameras();
    }

    @Test
    public void cardMountGoesToSdStateAndUnmountBack() throws Exception {
        MediaHost.startCameras();
        StorageStateManager storage = StorageStateManager.getInstance();
        StorageStateMachine machine = storage.stateMachine;
        assertEquals(machine.memoryState, machine.currentState);
        assertFalse(storage.getCurMountState());

        MediaHost.insertCard();
        assertTrue(MediaHost.waitFor(() -> machine.currentState == machine.sdState, 5000));
        assertTrue(storage.getCurMountState());
        assertEquals(MediaHost.card.getPath(), storage.getCurStorageMountPath());
        assertEquals(MediaHost.card.getPath() + "/DCIM/Video", storage.getCurStorageLocal());

        MediaHost.removeCard();
        assertTrue(MediaHost.waitFor(() -> machine.currentState == machine.memoryState, 5000));
        assertFalse(storage.getCurMountState());
    }
}
