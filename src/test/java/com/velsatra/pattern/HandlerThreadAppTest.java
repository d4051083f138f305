package com.velsatra.pattern;

import static com.velsatra.sdk.network.CloudHost.waitFor;
import static org.junit.Assert.*;

import android.os.Message;

import com.velsatra.AppHost;
import com.velsatra.avm360.R;
import com.velsatra.model.data.javabean.ActionBean;
import com.velsatra.model.data.javabean.ConfigBean;
import com.velsatra.sdk.constant.ConfigParamsConstant.ConfigItem;
import com.velsatra.sdk.data.ConfigParam.ConfigParam;
import com.velsatra.sdk.network.CloudHost;
import com.velsatra.tordedex.constant.LuaParamsConstant;
import com.velsatra.ui.application.GlobalManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Calibration backup to the cloud (export 259 to "Cloud") and restore from it (import 260 from "Cloud"). */
@RunWith(RobolectricTestRunner.class)
public class HandlerThreadAppTest {
    volatile Message reply;

    @After
    public void tearDown() throws Exception {
        CloudHost.stop();
    }

    private static void write(String path, String text) throws Exception {
        new File(path).getParentFile().mkdirs();
        Files.write(new File(path).toPath(), text.getBytes());
    }

    @Test
    public void calibrationIsBackedUpToTheDeviceFolderAndRestored() throws Exception {
        String device = CloudHost.deviceId();
        AppHost.startCloud();
        write(LuaParamsConstant.TORDEDEX_SETTING_FILE, "Common = { CalibFile = \"" + LuaParamsConstant.TORDEDEX_CALIB_FILE + "\" }\n");
        write(LuaParamsConstant.TORDEDEX_CALIB_FILE, "CalibInfos = { FrontEdge = 120, ImageSize = { 1280, 720 } }\n");
        ConfigParam.getInstance().setConfigValue(ConfigItem.CalibBackup, 1);
        HandlerThreadAppManager events = GlobalManager.getEventThread();
        events.getAppThread().setAppListener(new HandlerThreadApp.IAppListener() {
            public void responseMessage(Message msg) {
                reply = Message.obtain(msg);
            }

            public void generateConfigData(ConfigBean bean) {
            }

            public void generateActionData(ActionBean bean) {
            }
        });
        String cloud = RuntimeEnvironment.getApplication().getString(R.string.str_cloud);

        events.requestApp(259, cloud);
        assertTrue("the backup reminder is cleared once the upload is done",
                waitFor(() -> ConfigParam.getInstance().getConfigValueInt(ConfigItem.CalibBackup) == 0, 15000));
        assertTrue(new File(AppHost.cloudDir, "devices/" + device + "/Param/Params.zip").isFile());

        reply = null;
        events.requestApp(260, cloud);
        assertTrue(waitFor(() -> reply != null && reply.what == 289, 15000));
        assertEquals(0, reply.obj); // imported (-2 download failed, -4 nothing to import)
    }
}
