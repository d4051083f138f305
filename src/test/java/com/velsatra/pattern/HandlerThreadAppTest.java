package com.velsatra.pattern;

import static com.velsatra.sdk.network.CloudHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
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
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Calibration backup to the cloud (export 259 to "Cloud") and restore from it (import 260 from "Cloud"). */
@RunWith(RobolectricTestRunner.class)
public class HandlerThreadAppTest {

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
        Context app = RuntimeEnvironment.getApplication();
        String device = CloudHost.deviceId();
        AppHost.startCloud();
        String calib = "CalibInfos = { FrontEdge = 120, ImageSize = { 1280, 720 } }\n";
        write(LuaParamsConstant.TORDEDEX_SETTING_FILE, "Common = { CalibFile = \"" + LuaParamsConstant.TORDEDEX_CALIB_FILE + "\" }\n");
        write(LuaParamsConstant.TORDEDEX_CALIB_FILE, calib);
        ConfigParam.getInstance().setConfigValue(ConfigItem.CalibBackup, 1);
        List<Message> replies = new CopyOnWriteArrayList<>();
        HandlerThreadAppManager events = GlobalManager.getEventThread();
        events.getAppThread().setAppListener(new HandlerThreadApp.IAppListener() {
            @Override
            public void responseMessage(Message msg) {
                replies.add(Message.obtain(msg));
            }

            @Override
            public void generateConfigData(ConfigBean bean) {
            }

            @Override
            public void generateActionData(ActionBean bean) {
            }
        });

        events.requestApp(259, app.getString(R.string.str_cloud));
        File backup = new File(AppHost.cloudDir, "devices/" + device + "/Param/Params.zip");
        assertTrue("the backup reminder is cleared once the upload is done",
                waitFor(() -> ConfigParam.getInstance().getConfigValueInt(ConfigItem.CalibBackup) == 0, 15000));
        assertTrue(backup.isFile());

        replies.clear();
        events.requestApp(260, app.getString(R.string.str_cloud));
        assertTrue(waitFor(() -> !replies.isEmpty(), 15000));
        assertEquals(289, replies.get(0).what);
        assertEquals(0, replies.get(0).obj);
    }
}
