package com.velsatra.recorder.storage.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.velsatra.AppHost;
import com.velsatra.recorder.constant.RecorderSDKConstant;
import com.velsatra.recorder.module.storage.IStorageConstant;
import com.velsatra.sdk.constant.ConfigParamsConstant;
import com.velsatra.sdk.media.CameraModelManager;
import com.velsatra.ui.activity.NaviActivity;
import com.velsatra.ui.application.GlobalManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.function.BooleanSupplier;

/**
 * The unit around the app in the media tests: an SD card slot (its mount point /storage/sdcard1 is
 * a link to a fresh temp folder, which the StorageManager lists and the media broadcasts name)
 * and the steps the app takes once its resources are installed.
 */
public final class MediaHost {
    public static File root;
    public static File card;

    private MediaHost() {
    }

    /**
     * SD card as record device, then the unit boots: the welcome screen opens the cameras and the 360 screen it
     * switches to starts storage monitoring (the unit is not activated).
     */
    public static void startCameras() {
        GlobalManager.getConfigParam().setConfigValue(ConfigParamsConstant.ConfigItem.RecordPath,
                RecorderSDKConstant.RecordDevice.SDCARD.ordinal());
        AppHost.boot();
        waitFor(() -> StorageStateManager.getInstance().broadcastManager.mRegistered, 5000);
    }

    /**
     * The unit starts with a card in and recording switched on to it (as the basic settings page
     * saves it): the welcome screen starts recording once the cameras are up. Returns the card's
     * recordings folder once the first segment grows.
     */
    public static File startRecording() throws IOException {
        GlobalManager.getConfigParam().setConfigValue(ConfigParamsConstant.ConfigItem.RecordPath,
                RecorderSDKConstant.RecordDevice.SDCARD.ordinal());
        GlobalManager.getConfigParam().setConfigValue(ConfigParamsConstant.ConfigItem.RecordStatus,
                RecorderSDKConstant.Status_e.Enable_Open.ordinal());
        File video = insertCard();
        AppHost.boot();
        if (!waitFor(() -> segments(video).length == 1 && segments(video)[0].length() > 0, 10000)) {
            throw new AssertionError("nothing recorded in " + video);
        }
        return video;
    }

    /** The playback page: NaviActivity opened on page 1, as the top navigation opens it. */
    public static Activity playbackPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NaviActivity.class).putExtra("TopNavi_Default_Frag", 1);
        return Robolectric.buildActivity(NaviActivity.class, intent).setup().get();
    }

    /** The files in a recordings folder, by name; none when the folder is gone. */
    public static File[] segments(File video) {
        File[] files = video.listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    /** Inserts a card holding DCIM/Video with the given recorded segments (oldest first). */
    public static File insertCard(String... segments) throws IOException {
        root = Files.createTempDirectory("card").toFile();
        card = new File(IStorageConstant.TP_SDCARD_MOUNT_PATH);
        Files.deleteIfExists(card.toPath());
        Files.createSymbolicLink(card.toPath(), root.toPath());
        File video = new File(card, "DCIM/Video");
        video.mkdirs();
        long time = System.currentTimeMillis() - 3600_000L;
        for (String name : segments) {
            File file = new File(video, name);
            writeSegment(file);
            file.setLastModified(time += 180_000L);
        }
        ShadowStatFs.registerStats(card, 4_000_000, 3_000_000, 3_000_000);
        volume(Environment.MEDIA_MOUNTED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(card)));
        return video;
    }

    public static void removeCard() {
        volume(Environment.MEDIA_UNMOUNTED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.fromFile(card)));
    }

    /** The card comes out (the app's storage singletons outlive the test) and ACC goes off: the cameras close. */
    public static void stopCameras() throws IOException {
        if (root != null) {
            removeCard();
            StorageStateManager storage = StorageStateManager.getInstance();
            waitFor(() -> storage.stateMachine.currentState == storage.stateMachine.memoryState, 5000);
        }
        CameraModelManager.getInstance().releaseRcdCamera();
        if (root != null) {
            try (java.util.stream.Stream<java.nio.file.Path> paths = Files.walk(root.toPath())) {
                paths.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
            }
            root = null;
        }
    }

    public static boolean waitFor(BooleanSupplier condition, long millis) {
        for (long waited = 0; waited < millis; waited += 200) {
            if (condition.getAsBoolean()) {
                return true;
            }
            AppHost.idle(100);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return condition.getAsBoolean();
    }

    private static void volume(String state) {
        StorageManager manager = RuntimeEnvironment.getApplication().getSystemService(StorageManager.class);
        shadowOf(manager).resetStorageVolumeList();
        shadowOf(manager).addStorageVolume(new StorageVolume("sdcard1", card, card, "SD", false, true, false,
                false, false, 0L, UserHandle.getUserHandleForUid(0), null, "sdcard1", state));
    }

    /** About 2 s of MPEG-TS (null packets). */
    private static void writeSegment(File file) throws IOException {
        byte[] packet = new byte[188];
        Arrays.fill(packet, (byte) 0xFF);
        packet[0] = 0x47;
        packet[1] = 0x1F;
        packet[3] = 0x10;
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (int i = 0; i < 10_000; i++) {
                out.write(packet);
            }
        }
    }
}
