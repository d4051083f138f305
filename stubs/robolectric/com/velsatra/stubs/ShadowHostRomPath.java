// Stand-in for the head unit's parameter storage (/sdcard/.Baios360/ and the like): under Robolectric
// the device's ROM folder is a fresh folder of this machine, one per sandbox (system property avm.rom.dir to pick it).
package com.velsatra.stubs;

import com.velsatra.support.SystemUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@Implements(SystemUtils.class)
public class ShadowHostRomPath {
    private static String sRoot;

    @Implementation
    protected static synchronized String getSystemRomRealPath() {
        if (sRoot == null) {
            try {
                String dir = System.getProperty("avm.rom.dir");
                File root = dir != null ? new File(dir) : Files.createTempDirectory("avm-rom").toFile();
                root.mkdirs();
                sRoot = root.getAbsolutePath() + "/";
            } catch (IOException e) {
                throw new IllegalStateException("no folder for the device storage", e);
            }
        }
        return sRoot;
    }
}
