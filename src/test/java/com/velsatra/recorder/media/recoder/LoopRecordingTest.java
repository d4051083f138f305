package com.velsatra.recorder.media.recoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velsatra.AppHost;
import com.velsatra.avm360.R;
import com.velsatra.recorder.media.data.MediaFileCfg;
import com.velsatra.recorder.storage.manager.FreshProcessRunner;
import com.velsatra.recorder.storage.manager.MediaHost;
import com.velsatra.sdk.adapter.RecyclerAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;

/**
 * Loop recording as the app runs it: switched on in the basic settings, started as the welcome screen
 * starts it once the cameras are up, cut into segments on the card, which the playback page lists,
 * locks and unlocks.
 */
@RunWith(FreshProcessRunner.class)
public class LoopRecordingTest {

    @After
    public void tearDown() throws Exception {
        MediaHost.stopCameras();
    }

    private static void click(View page, int id) {
        page.findViewById(id).performClick();
        AppHost.idle(300);
    }

    @Test
    public void segmentsAreCutOnTheCardAndPlaybackListsLocksAndUnlocksTheFinishedOne() throws Exception {
        File video = MediaHost.startRecording();
        String first = MediaHost.segments(video)[0].getName();
        assertTrue(first, first.matches("N\\d{7}_\\d{8}_\\d{6}_3min\\.ts"));

        AppHost.idle(IBVRecoderManager.NORMAL_RECORD_TIMERS_MS);
        assertTrue(MediaHost.waitFor(() -> MediaHost.segments(video).length == 2, 10000));
        assertEquals(first, MediaHost.segments(video)[0].getName());

        // Only the finished segment is listed, not the one being written.
        View page = MediaHost.playbackPage().getWindow().getDecorView();
        RecyclerView list = page.findViewById(R.id.activity_palyback_recycler);
        assertTrue(MediaHost.waitFor(() -> list.getChildCount() == 1, 10000));
        RecyclerAdapter<?> adapter = (RecyclerAdapter<?>) list.getAdapter();
        assertEquals(new File(video, first).getPath(),
                ((MediaFileCfg) adapter.getItem(0)).getFileName());

        click(page, R.id.activity_playback_edit_img);
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.item_playback_parent).performClick();
        AppHost.idle(300);
        click(page, R.id.activity_playback_lock_img);
        String locked = first.replace(".ts", "_impact.ts");
        assertTrue(MediaHost.waitFor(() -> new File(video, locked).exists(), 5000));
        assertTrue(MediaHost.waitFor(() -> ((MediaFileCfg) adapter.getItem(0)).isbLock(), 5000));

        // The same button now unlocks the selected, locked segment.
        click(page, R.id.activity_playback_lock_img);
        assertTrue(MediaHost.waitFor(() -> new File(video, first).exists(), 5000));
        assertTrue(!new File(video, locked).exists());
    }
}
