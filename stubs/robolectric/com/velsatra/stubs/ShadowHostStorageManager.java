// Stand-in for the head unit's volume daemon under Robolectric: the hidden StorageManager calls the app
// formats a card with. unmount and mount change the listed volume's state and send the media broadcast
// the unit sends; format empties the volume's folder.
package com.velsatra.stubs;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

@Implements(StorageManager.class)
public class ShadowHostStorageManager extends ShadowStorageManager {

    @Implementation
    protected void unmount(String volId) {
        setState(volId, Environment.MEDIA_UNMOUNTED, Intent.ACTION_MEDIA_UNMOUNTED);
    }

    @Implementation
    protected void mount(String volId) {
        setState(volId, Environment.MEDIA_MOUNTED, Intent.ACTION_MEDIA_MOUNTED);
    }

    @Implementation
    protected void format(String volId) throws IOException {
        Path root = volume(volId).getPathFile().getCanonicalFile().toPath();
        try (Stream<Path> paths = Files.walk(root)) {
            paths.filter(path -> !path.equals(root)).sorted(Comparator.reverseOrder())
                    .map(Path::toFile).forEach(File::delete);
        }
    }

    private StorageVolume volume(String volId) {
        for (StorageVolume volume : getVolumeList()) {
            if (volume.getId().equals(volId)) {
                return volume;
            }
        }
        throw new IllegalArgumentException("no volume " + volId);
    }

    private void setState(String volId, String state, String action) {
        StorageVolume volume = volume(volId);
        ReflectionHelpers.setField(volume, "mState", state);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action, Uri.fromFile(volume.getPathFile())));
    }
}
