// Stand-in for the head unit's internal storage under Robolectric: the unit's /storage/emulated/0 (where
// the app keeps .Baios360 with its settings, calibration and activation files) is a link on this machine
// to a fresh folder, made anew for each boot (test JVM); system property avm.host.storage names another link.
package com.velsatra.stubs;

import com.velsatra.support.SystemUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

@Implements(SystemUtils.class)
public class ShadowHostRomPath {
    private static String sRoot;

    /** The internal storage root, with a trailing slash; linked to a fresh folder on first use. */
    public static synchronized String storageRoot() {
        if (sRoot == null) {
            try {
                Path link = Paths.get(System.getProperty("avm.host.storage", "/storage/emulated/0"));
                Path folder = Files.createTempDirectory("avm-storage");
                Files.createDirectories(link.getParent());
                if (Files.isSymbolicLink(link)) {
                    Files.delete(link);
                }
                Files.createSymbolicLink(link, folder);
                sRoot = link + "/";
            } catch (IOException e) {
                throw new IllegalStateException("no folder for the device storage", e);
            }
        }
        return sRoot;
    }

    @Implementation
    protected static String getSystemRomDevPath() {
        return storageRoot();
    }

    @Implementation
    protected static String getSystemRomRealPath() {
        return storageRoot() + ".Baios360/";
    }
}
