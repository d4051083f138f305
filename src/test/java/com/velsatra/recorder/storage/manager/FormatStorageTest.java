package com.velsatra.recorder.storage.manager;

import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.velsatra.AppHost;
import com.velsatra.avm360.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Formatting the card from the playback page while recording: the card is unmounted, emptied and mounted, and recording goes on. */
@RunWith(FreshProcessRunner.class)
public class FormatStorageTest {

    @After
    public void tearDown() throws Exception {
        MediaHost.stopCameras();
    }

    @Test
    public void formatEmptiesTheCardAndRecordingStartsAgain() throws Exception {
        File video = MediaHost.startRecording();
        File old = MediaHost.segments(video)[0];

        View page = MediaHost.playbackPage().getWindow().getDecorView();
        page.findViewById(R.id.activity_playback_edit_img).performClick();
        page.findViewById(R.id.activity_playback_format_img).performClick();
        AppHost.idle(300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(MediaHost.waitFor(() -> !old.exists(), 15000));
        assertTrue(MediaHost.waitFor(() -> StorageStateManager.getInstance().getCurMountState(), 10000));
        assertTrue(MediaHost.waitFor(() -> MediaHost.segments(video).length == 1
                && MediaHost.segments(video)[0].length() > 0, 15000));
    }
}
