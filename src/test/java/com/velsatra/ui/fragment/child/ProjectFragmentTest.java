package com.velsatra.ui.fragment.child;

import static com.velsatra.sdk.network.CloudHost.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.velsatra.AppHost;
import com.velsatra.avm360.R;
import com.velsatra.model.data.javabean.ActionBean;
import com.velsatra.pattern.cartype.CarTypesManager;
import com.velsatra.sdk.constant.ConfigParamsConstant.ConfigItem;
import com.velsatra.sdk.data.ConfigParam.ConfigParam;
import com.velsatra.sdk.network.CloudHost;
import com.velsatra.ui.activity.AVMBVActivity;
import com.velsatra.ui.activity.NaviActivity;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.broadcast.HomeReceiver;
import com.velsatra.ui.fragment.BaseSetting;
import com.velsatra.ui.fragment.SettingsScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static com.velsatra.tordedex.constant.LuaParamsConstant.*;

/** The project page (parameters to and from a USB stick and the cloud, factory reset, car types), blind zone and side view. */
@RunWith(RobolectricTestRunner.class)
public class ProjectFragmentTest {
    NaviActivity activity;
    BaseSetting settings;
    ProjectFragment project;
    String device;

    @Before
    public void openProjectPage() throws Exception {
        device = CloudHost.deviceId(); // the unit reports it as it connects to the cloud
        CloudHost.stop(); // the unit drops the last test's connection before it connects to this test's stand-in
        activity = SettingsScreens.open(2);
        settings = SettingsScreens.settings(activity);
        BaseSetting.mLastPasswordTime = System.currentTimeMillis();
        settings.switchProject();
        AppHost.idle(2000);
        project = (ProjectFragment) settings.getFragment(2);
    }

    @After
    public void tearDown() {
        AppHost.stopCloud();
    }

    @Test
    public void blindZoneAndSideViewListTheirSettingsAndTheSideViewOpensOverThe360View() {
        settings.switchBlindZone();
        AppHost.idle(2000);
        String texts = AppHost.visibleTexts(settings.getFragment(5).getView());
        assertTrue(texts, texts.contains("Front blind zone") && texts.contains("Side blind zone"));

        settings.switchSideView(); // this Qualcomm unit shows the side view as a dialog of the 360 view
        AppHost.idle(500);
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity.getApplication()).getNextStartedActivity(); // sent as the app's PendingIntent
        assertEquals(AVMBVActivity.class.getName(), next.getComponent().getClassName());
        AVMBVActivity bv = Robolectric.buildActivity(AVMBVActivity.class, next).setup().get();
        AppHost.idle(3000);
        assertFalse(bv.mSideViewDialog.isShowing()); // the unit is not activated: its window focus shows nothing
        // what the live 360 view of an activated unit does on resume and when its window takes focus
        bv.updateCalibCameraInfo();
        bv.showViewDialog();
        AppHost.idle(1000);
        assertTrue(bv.mSideViewDialog.isShowing());
        texts = AppHost.visibleTexts(bv.mSideViewDialog.mView);
        assertTrue(texts, texts.contains("Camera\nFront\nView mode\nOriginal view\nHorizontal offset\n"));
        // the rows' titles stay titles: the view mode in the setting file is untouched
        assertEquals(0, GlobalManager.getEventThread().getSettingThread().luaSetting.getValue("SideViewMode[1]", -1));

        bv.mSideViewDialog.$(R.id.item_title).performClick(); // back to the 360 view
        AppHost.idle(500);
        assertFalse(bv.mSideViewDialog.isShowing());
        assertEquals(0, HomeReceiver.mShowDialog);
    }

    @Test
    public void parametersExportToTheStickAndImportFromIt() throws Exception {
        File stick = SettingsScreens.usbStick(activity);
        action(R.string.str_import_param, stick.getPath());
        assertEquals(activity.getString(R.string.str_import_nofile), message());

        action(R.string.str_export_param, stick.getPath());
        assertEquals(activity.getString(R.string.str_success), message());
        assertTrue(new File(stick, "params/calibinfo.lua").isFile());
        String text = new String(Files.readAllBytes(new File(stick, "params/setting.lua").toPath()));
        assertTrue(text.contains("GeometryParam.Radar = false"));

        Files.write(new File(stick, "setting.lua").toPath(), text.replace("Radar = false", "Radar = true").getBytes());
        action(R.string.str_import_param, stick.getPath());
        assertEquals(activity.getString(R.string.str_success), message());
        assertTrue(AppHost.visibleTexts(project.getView()).startsWith("Radar view\nOn\n"));
        text = new String(Files.readAllBytes(new File(TORDEDEX_SETTING_FILE).toPath()));
        assertTrue(text.replace(" ", "").contains("Radar=true"));
    }

    @Test
    public void parametersAreBackedUpToTheCloudAndRestoredFromIt() throws Exception {
        ConfigParam.getInstance().setConfigValue(ConfigItem.CalibBackup, 1);
        String cloud = activity.getString(R.string.str_cloud);
        action(R.string.str_export_param, cloud);
        assertEquals(activity.getString(R.string.str_success), message());
        assertTrue("the backup reminder is cleared once the upload is done",
                waitFor(() -> ConfigParam.getInstance().getConfigValueInt(ConfigItem.CalibBackup) == 0, 15000));
        assertTrue(new File(AppHost.cloudDir, "devices/" + device + "/Param/Params.zip").isFile());

        File setting = new File(TORDEDEX_SETTING_FILE);
        String text = new String(Files.readAllBytes(setting.toPath()));
        assertTrue(text.contains("Radar = false"));
        Files.write(setting.toPath(), text.replace("Radar = false", "Radar = true").getBytes());
        action(R.string.str_import_param, cloud);
        assertTrue(waitFor(() -> activity.getString(R.string.str_success).equals(message()), 15000));
        text = new String(Files.readAllBytes(setting.toPath()));
        assertTrue(text.replace(" ", "").contains("Radar=false"));
    }

    @Test
    public void carTypesComeFromTheCarTypeFileWhichAnImportReplaces() throws Exception {
        assertArrayEquals(new String[]{"MPV_M", "SEDAN_M", "SUV_M"}, CarTypesManager.getInstance().getCarTypes());
        File stick = SettingsScreens.usbStick(activity);
        String bus = "CarList = { {}, {}, {}, { BUS_L = { Size = {12000, 2550, 6000, 2700, 3300, 2100, 1850} } } }\n";
        Files.write(new File(stick, "cartype.sys").toPath(), bus.getBytes());
        action(R.string.str_import_param, stick.getPath());
        assertEquals(bus, new String(Files.readAllBytes(new File(TORDEDEX_CARTYPE_FILE).toPath())));
        assertEquals(1, ConfigParam.getInstance().getConfigValueInt(ConfigItem.CarTypeInitialized));
        assertEquals(activity.getString(R.string.str_success), message()); // once the car types are loaded again
    }

    @Test
    public void factoryResetRestoresDefaultsAndKeepsTheCalibrationUnlessTicked() {
        ConfigParam config = ConfigParam.getInstance();
        config.setConfigValue(ConfigItem.DefaultRight3D, "0");
        click(R.string.str_reset_factory);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        try {
            AppHost.idle(300);
        } catch (NullPointerException noCamera) { // the reset ends by releasing the camera; this host has none
            assertEquals("releaseTordeDex", noCamera.getStackTrace()[0].getMethodName());
        }
        assertEquals(0, config.getConfigValueInt(ConfigItem.SystemInitialized));
        assertEquals("2", config.getConfigValueString(ConfigItem.DefaultRight3D));
        assertFalse(new File(TORDEDEX_SETTING_FILE).exists());
        assertTrue(new File(TORDEDEX_CALIB_FILE).isFile());
    }

    void click(int title) {
        for (Object bean : project.mAdapter.getData()) {
            if (bean instanceof ActionBean && activity.getString(title).equals(((ActionBean) bean).getTitle())) {
                ((ActionBean) bean).getClickListener().onClick(project.mRecyclerView);
                AppHost.idle(300);
            }
        }
    }

    void action(int title, String place) { // the cloud is the first place its dialog offers, a stick the last
        click(title);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        int at = place.startsWith("/") ? list.getCount() - 1 : 0;
        assertEquals(place, list.getItemAtPosition(at));
        list.performItemClick(null, at, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(4000);
    }

    String message() {
        return ((TextView) project.mAnimation.$(R.id.item_loading_textview_sm)).getText().toString();
    }
}
