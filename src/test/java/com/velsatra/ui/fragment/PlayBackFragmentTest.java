package com.velsatra.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;

import com.velsatra.AppHost;
import com.velsatra.avm360.R;
import com.velsatra.recorder.media.data.MediaFileCfg;
import com.velsatra.recorder.media.data.scan.ScanFilesUtils;
import com.velsatra.recorder.storage.manager.FreshProcessRunner;
import com.velsatra.recorder.storage.manager.MediaHost;
import com.velsatra.recorder.storage.manager.StorageStateManager;
import com.velsatra.sdk.adapter.RecyclerAdapter;
import com.velsatra.ui.activity.PlayVideoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;

/** The playback page (NaviActivity, page 1) over the recordings the scan finds on the card, and the player it opens. */
@RunWith(FreshProcessRunner.class)
public class PlayBackFragmentTest {
    private static final String OLD = "N0000001_20261213120000_3min.ts";
    private static final String NEW = "N0000002_20261213120300_3min.ts";
    private ActivityController<PlayVideoActivity> player;

    @After
    public void tearDown() throws Exception {
        if (player != null) {
            player.pause().stop().destroy();
        }
        MediaHost.stopCameras();
    }

    private static void click(View view) {
        view.performClick();
        AppHost.idle(300);
    }

    /** The row of the recording whose file name starts like name (rows come newest first or in scan order). */
    private static View row(RecyclerView list, String name) {
        RecyclerAdapter<?> adapter = (RecyclerAdapter<?>) list.getAdapter();
        for (int i = 0; i < adapter.getSize(); i++) {
            if (new File(((MediaFileCfg) adapter.getItem(i)).getFileName()).getName().startsWith(name.replace(".ts", ""))) {
                return list.getLayoutManager().findViewByPosition(i).findViewById(R.id.item_playback_parent);
            }
        }
        throw new AssertionError("no row for " + name);
    }

    private static String[] files(File dir) {
        String[] names = dir.list();
        Arrays.sort(names);
        return names;
    }

    @Test
    public void anMp4CutOffBeforeItsIndexIsTimedBySizeNotDeletedAsEmpty() throws Exception {
        // ftyp, then an mdat of 2 MB and no moov (the recorder lost power before writing it)
        File cut = Files.createTempFile("N0000003_20261213120600_3min", ".mp4").toFile();
        ByteBuffer mp4 = ByteBuffer.allocate(24 + 8 + 2_000_000);
        mp4.putInt(24).put("ftypisom".getBytes()).putInt(0).put("isommp42".getBytes());
        mp4.putInt(8 + 2_000_000).put("mdat".getBytes());
        Files.write(cut.toPath(), mp4.array());
        // the scan deletes what lasts under a second; this is about 2.2 s of recording
        assertEquals(2226, ScanFilesUtils.getMediaFileTimeLength(cut));
    }

    @Test
    public void lockDeleteAndPlayActOnTheSelectedRecording() throws Exception {
        MediaHost.startCameras();
        File video = MediaHost.insertCard(OLD, NEW);
        assertTrue(MediaHost.waitFor(() -> StorageStateManager.getInstance().getCurMountState(), 5000));
        Activity navi = MediaHost.playbackPage();
        View page = navi.getWindow().getDecorView();
        RecyclerView list = page.findViewById(R.id.activity_palyback_recycler);
        assertTrue(MediaHost.waitFor(() -> list.getChildCount() == 2, 10000));

        // Select NEW and lock: only NEW gets the impact (locked) name.
        click(page.findViewById(R.id.activity_playback_edit_img));
        click(row(list, NEW));
        click(page.findViewById(R.id.activity_playback_lock_img));
        String locked = NEW.replace(".ts", "_impact.ts");
        assertTrue(MediaHost.waitFor(() -> new File(video, locked).exists(), 5000));
        assertArrayEquals(new String[]{OLD, locked}, files(video));
        View lockIcon = ((View) row(list, NEW).getParent()).findViewById(R.id.item_playback_lock_image);
        assertEquals(View.VISIBLE, lockIcon.getVisibility());

        // Select OLD instead and delete: only OLD goes, from the card and from the list.
        click(row(list, NEW));
        click(row(list, OLD));
        click(page.findViewById(R.id.activity_playback_delete_img));
        assertTrue(MediaHost.waitFor(() -> !new File(video, OLD).exists(), 5000));
        assertArrayEquals(new String[]{locked}, files(video));
        assertTrue(MediaHost.waitFor(() -> list.getAdapter().getItemCount() == 1, 5000));

        // Out of edit mode a row plays: the player opens that recording once its view has a surface.
        click(page.findViewById(R.id.activity_playback_edit_img));
        click(row(list, NEW));
        player = Robolectric.buildActivity(PlayVideoActivity.class, shadowOf(navi).getNextStartedActivity()).setup();
        PlayVideoActivity play = player.get();
        AppHost.idle(500);
        ((TextureView) play.mSurfaceView).getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 1280, 720);
        assertTrue(MediaHost.waitFor(() -> play.mHandlerThread.isPlaying(), 5000));
        assertEquals(new File(video, locked).getPath(), play.mHandlerThread.currentPath);
    }
}
