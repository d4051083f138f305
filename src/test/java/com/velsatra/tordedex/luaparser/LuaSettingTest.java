package com.velsatra.tordedex.luaparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velsatra.sdk.manager.TordeDexPackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The app's Lua settings files read and written through LuaSetting. */
@RunWith(RobolectricTestRunner.class)
public class LuaSettingTest {


    private static String install(String asset) {
        File dir = RuntimeEnvironment.getTempDirectory().createIfNotExists("lua").toFile();
        String path = new File(dir, new File(asset).getName()).getPath();
        TordeDexPackageManager.getInstance().copyFilesFromAssets(asset, path);
        return path;
    }

    @Test
    public void savedValuesAreReadBackFromTheFileAndUnsavedOnesDropOnReload() throws Exception {
        String path = install("application/tordedex/cfg/setting.lua");
        String temp = path + ".part";
        LuaSetting setting = new LuaSetting(path, temp);
        setting.setValue("Common.FOV", 12);
        setting.setValue("Common.BorderBlur", true);
        setting.setValue("VehicleModel.CarPaint.Color", "red");
        assertTrue(setting.save());
        // the group changed last is also written on its own to the temp file
        assertTrue(new String(Files.readAllBytes(new File(temp).toPath())).contains("red"));

        setting.setValue("Common.FOV", 40);
        setting.reload();
        assertEquals(12, setting.getValue("Common.FOV", 0));

        LuaSetting fresh = new LuaSetting(path, null);
        assertEquals(12, fresh.getValue("Common.FOV", 0));
        assertEquals(Boolean.TRUE, fresh.getValue("Common.BorderBlur", false));
        assertEquals("red", fresh.getValue("VehicleModel.CarPaint.Color", ""));
        assertEquals(12.0, (Double) fresh.getValue("Common.FOV", 0.0), 0.0);
    }

    @Test
    public void missingKeysGiveTheCallersDefault() {
        LuaSetting setting = new LuaSetting(install("application/tordedex/cfg/setting.lua"), null);
        assertEquals(7, setting.getValue("Common.NoSuchKey", 7));
        assertEquals("x", setting.getValue("NoSuchTable.Inner.Key", "x"));
        assertEquals(3, setting.getValue("Common.FOV[2]", 3));
    }

    @Test
    public void starWritesEveryIndexedEntry() {
        String path = install("application/tordedex/cali/calibinfo.lua");
        LuaSetting calib = new LuaSetting(path, null);
        calib.setValue("CalibInfos.Cameras[*].Internal.Lens", "9013");
        calib.save();
        LuaSetting fresh = new LuaSetting(path, null);
        for (int i = 1; i <= 4; i++) {
            assertEquals("9013", fresh.getValue("CalibInfos.Cameras[" + i + "].Internal.Lens", ""));
        }
        assertEquals("2053", fresh.getValue("CalibInfos.Cameras[2].Internal.Sensor", ""));
    }
}
