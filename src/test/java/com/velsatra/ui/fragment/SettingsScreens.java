package com.velsatra.ui.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import com.velsatra.AppHost;
import com.velsatra.sdk.manager.TordeDexPackageManager;
import com.velsatra.support.AppUtils;
import com.velsatra.tordedex.LuaSettingManager;
import com.velsatra.tordedex.constant.LuaParamsConstant;
import com.velsatra.ui.activity.NaviActivity;
import com.velsatra.ui.application.GlobalManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.StorageVolumeBuilder;
import com.velsatra.stubs.ShadowHostRomPath;

import java.io.File;
import java.nio.file.Files;

/** The settings screen as the start runner opens it, on a unit whose welcome screen installed the Lua files before. */
public final class SettingsScreens {
    /** The settings screen opened last. */
    public static ActivityController<NaviActivity> screen;

    private SettingsScreens() {
    }

    static void installResources() throws java.io.IOException {
        String[][] files = {
                {"application/tordedex/cali/calibinfo.lua", LuaParamsConstant.TORDEDEX_CALIB_FILE},
                {"application/tordedex/res/cartype.lua", LuaParamsConstant.TORDEDEX_CARTYPE_FILE},
                {"application/tordedex/cfg/setting.lua", LuaParamsConstant.TORDEDEX_SETTING_FILE}};
        for (String[] f : files) {
            if (!new File(ShadowHostRomPath.storageRoot()).getCanonicalPath()
                    .startsWith(new File(System.getProperty("java.io.tmpdir")).getCanonicalPath())) {
                throw new IllegalStateException("device storage outside the temp folder: " + f[1]);
            }
            String part = f[1] + ".part"; // the Lua threads read each file as soon as it appears
            TordeDexPackageManager.getInstance().copyFilesFromAssets(f[0], part);
            if (f[1].equals(LuaParamsConstant.TORDEDEX_SETTING_FILE)) {
                // as the install ends: the setting file names this unit's calibration file
                LuaSettingManager setting = new LuaSettingManager(part);
                if (setting.beginTable("Common", 0, false)) {
                    setting.setString("CalibFile", 0, LuaParamsConstant.TORDEDEX_CALIB_FILE);
                    setting.endTable();
                }
                setting.saveSettingFile(part);
            }
            new File(part).renameTo(new File(f[1]));
        }
    }

    public static NaviActivity open(int topNaviPage) throws Exception {
        AppUtils.sApplication = RuntimeEnvironment.getApplication(); // the app caches the first test's application
        AppHost.startCloud();
        installResources();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NaviActivity.class)
                .putExtra("TopNavi_Default_Frag", topNaviPage);
        screen = Robolectric.buildActivity(NaviActivity.class, intent).setup();
        AppHost.idle(2000);
        return screen.get();
    }

    /** Behind the licence check: the car types loaded as an activated unit's message 8252 has them loaded. */
    public static void loadCarTypes() {
        EventBus.getDefault().post("initLoadCarType");
        for (int i = 0; i < 50 && !GlobalManager.getApp().mFinishCarType; i++) {
            AppHost.idle(100);
        }
    }

    /** The user comes back to the settings screen from the screen it started for a result, which ended without one. */
    public static void comeBack(Intent started) {
        screen.pause().stop();
        shadowOf(screen.get()).receiveResult(started, Activity.RESULT_CANCELED, null);
        screen.restart().start().resume();
        AppHost.idle(2000);
    }

    public static SettingFragment settings(NaviActivity activity) {
        return (SettingFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG_SETTING");
    }

    public static File usbStick(Context context) throws Exception {
        File stick = Files.createTempDirectory("usb").toFile();
        new File(stick, "params").mkdir();
        shadowOf(context.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "usb", stick, "USB", Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
        return stick;
    }
}
