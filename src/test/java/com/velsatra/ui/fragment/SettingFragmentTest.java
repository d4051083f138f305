package com.velsatra.ui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsatra.AppHost;
import com.velsatra.avm360.R;
import com.velsatra.hardware.camera.FakeCameraInstance;
import com.velsatra.sdk.constant.ConfigParamsConstant.ConfigItem;
import com.velsatra.sdk.data.ConfigParam.ConfigParam;
import com.velsatra.tordedex.constant.LuaParamsConstant;
import com.velsatra.tordedex.luaparser.LuaSetting;
import com.velsatra.ui.activity.AVMBVActivity;
import com.velsatra.ui.activity.CalibrationCameraActivity;
import com.velsatra.ui.activity.NaviActivity;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.broadcast.HomeReceiver;
import com.velsatra.ui.activity.WelcomeActivity;
import com.velsatra.ui.fragment.child.BasicSettingFragment;
import com.velsatra.ui.fragment.child.CalibrationFragment;
import com.velsatra.ui.fragment.child.ProjectFragment;
import com.velsatra.ui.fragment.child.TuningFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The settings screen (NaviActivity): its pages, the password that guards pages 2 to 5 and 7, the CoolPlay page,
 * the calibration and tuning pages.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    @After
    public void tearDown() {
        AppHost.stopCloud();
        HomeReceiver.mShowDialog = 0;
    }

    @Test
    public void settingsOpenOnTheBasicPageWhileTheUnactivatedUnitIsSentToWelcome() throws Exception {
        NaviActivity activity = SettingsScreens.open(2);
        BaseSetting settings = SettingsScreens.settings(activity);
        assertTrue(settings.getFragment(0) instanceof BasicSettingFragment);
        assertTrue(AppHost.visibleTexts(settings.getView()).contains(activity.getString(R.string.str_version)));
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordPopupRefusesAWrongPasswordAndOpensThePageOnTheRightOne() throws Exception {
        BaseSetting settings = SettingsScreens.settings(SettingsScreens.open(2));
        BaseSetting.mLastPasswordTime = 0;
        settings.$(R.id.activity_menu_set_project_parent).performClick();
        assertTrue(settings.menuWindow.isShowing());
        enter(settings, "1234");
        assertFalse(settings.menuWindow.isShowing());
        assertNull(settings.getFragment(2));
        assertEquals(settings.getString(R.string.str_input_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, settings.miCurIndex);

        settings.$(R.id.activity_menu_set_project_parent).performClick();
        enter(settings, "4321");
        assertTrue(settings.getFragment(2) instanceof ProjectFragment);
        assertFalse(settings.getFragment(2).isHidden());
    }

    @Test
    public void aPasswordHoldsTwoHoursAndTheProjectPageLeadsToSideViewWithoutIt() throws Exception {
        NaviActivity activity = SettingsScreens.open(2);
        BaseSetting settings = SettingsScreens.settings(activity);
        BaseSetting.mLastPasswordTime = System.currentTimeMillis() - 7200_000 + 60_000;
        settings.switchProject();
        AppHost.idle(500);
        assertNull(settings.menuWindow);
        assertEquals(2, settings.miCurIndex);

        BaseSetting.mLastPasswordTime = System.currentTimeMillis() - 7200_000 - 1000;
        settings.switchSideView(); // from the project page: no prompt; on this Qualcomm unit it opens over the 360 view
        AppHost.idle(500);
        assertNull(settings.getFragment(4));
        assertTrue(activity.isFinishing());
        assertEquals(1, HomeReceiver.mShowDialog);
        assertEquals(AVMBVActivity.class.getName(), // sent as the app's PendingIntent
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());

        settings.hideDisplayStateView(); // leaving the screen falls back to the basic page
        assertEquals(0, settings.miCurIndex);
        settings.switchProject();
        assertTrue(settings.menuWindow.isShowing());
        assertEquals(0, settings.miCurIndex);
    }

    @Test
    public void coolPlayPageOpensFromTheIntentAndTakesEveryTouch() throws Exception {
        NaviActivity activity = SettingsScreens.open(3);
        CoolPlayFragment page = (CoolPlayFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG_COOLPLAY");
        assertFalse(page.isHidden());
        AtomicBoolean viewTouched = new AtomicBoolean();
        page.mTouchView.setOnTouchListener((v, e) -> viewTouched.getAndSet(true));
        assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 640, 360, 0)));
        assertFalse(viewTouched.get()); // the bird view presenter has it, not a view of the page
    }

    @Test
    public void calibrationPageShowsItsControlsAndKeepsTheChosenCarType() throws Exception {
        CalibrationFragment page = openCalibration();
        String texts = AppHost.visibleTexts(page.getView());
        assertTrue(texts, texts.startsWith("Pattern parameters\n")
                && texts.endsWith("Lens\nAll\nCar model\nSEDAN_M\nCar size\nAuto\nManual\nCamera\nTuning\n"));
        page.mCarNames.setSelection(0);
        AppHost.idle(1000);
        assertEquals("MPV_M", ConfigParam.getInstance().getConfigValueString(ConfigItem.VehicleType));
        ((BaseSetting) page.getParentFragment()).$(R.id.activity_menu_basic_parent).performClick(); // leaving saves
        AppHost.idle(1000);
        assertEquals(4800, new LuaSetting(LuaParamsConstant.TORDEDEX_SETTING_FILE, null).getValue("VehicleInfo.CarLength", 0));
    }

    @Test
    public void tuningPageOpensFromTheCalibrationPageAndAStepReachesTheCalibrationFile() throws Exception {
        // the 360 camera that the unit's start hands to the calibration thread (resourceInitDone): the app's fallback source
        GlobalManager.getEventThread().getCalibrationThread().setCameraInterface(new FakeCameraInstance(new Size(1280, 720)));
        CalibrationFragment calibration = openCalibration();
        calibration.$(R.id.btn_calibation_tuning).performClick(); // no password from page 3
        AppHost.idle(1000);
        TuningFragment page = (TuningFragment) ((BaseSetting) calibration.getParentFragment()).getFragment(7);
        String texts = AppHost.visibleTexts(page.getView());
        assertTrue(texts, texts.contains("Camera tuning\nFront\n") && texts.endsWith("Left\nRight\nTurn L\nTurn R\nReset\n"));
        assertEquals(8, page.mPoints.length); // the front camera's two pattern blocks, four corners each

        page.$(R.id.move_left).performClick();
        AppHost.idle(1000);
        assertEquals(page.mPoints[0].x + page.mHoriVec.x, (float) new LuaSetting(LuaParamsConstant.TORDEDEX_CALIB_FILE, null)
                .getValue("CalibInfos.Cameras[1].TuningPoints[1]", 0f), 0.01f);
    }

    @Test
    public void calibrationExampleHintOnTheCameraScreenClosesOrLeadsOn() throws Exception {
        Intent intent = calibrationCamera(SettingsScreens.open(2));
        CalibrationCameraActivity camera = Robolectric.buildActivity(CalibrationCameraActivity.class, intent).setup().get();
        AppHost.idle(500);
        TextView hint = camera.findViewById(R.id.snackbar_text);
        ViewGroup bar = (ViewGroup) hint.getParent();
        assertEquals("1: " + camera.getString(R.string.str_calib_camera_example) + "\n" + camera.getString(R.string.str_next)
                + "\n" + camera.getString(R.string.str_enable_close) + "\n", AppHost.visibleTexts(bar));
        ((ViewGroup) bar.getChildAt(2)).getChildAt(0).performClick(); // Close
        AppHost.idle(1000);
        assertNull(camera.findViewById(R.id.snackbar_text));
        assertFalse(camera.isFinishing());

        camera = Robolectric.buildActivity(CalibrationCameraActivity.class, intent).setup().get();
        AppHost.idle(500);
        ((View) camera.findViewById(R.id.snackbar_action)).performClick(); // Next
        assertTrue(camera.isFinishing());
    }

    /**
     * Page 3 as a new user reaches it, the car types loaded: the password, then this product's calibration example
     * (CalibExample): the camera screen and back, the pattern choice kept.
     */
    static CalibrationFragment openCalibration() throws Exception {
        NaviActivity activity = SettingsScreens.open(2);
        SettingsScreens.comeBack(calibrationCamera(activity));
        CalibrationFragment page = (CalibrationFragment) SettingsScreens.settings(activity).getFragment(3);
        page.mCalibTextilePopup.mView.findViewById(R.id.calib_back).performClick();
        AppHost.idle(1000);
        return page;
    }

    /** Page 3 chosen and its password entered, the car types loaded: the camera screen that the page starts. */
    static Intent calibrationCamera(NaviActivity activity) {
        SettingsScreens.loadCarTypes();
        BaseSetting settings = SettingsScreens.settings(activity);
        BaseSetting.mLastPasswordTime = 0;
        settings.$(R.id.activity_menu_calibration_title_parent).performClick();
        enter(settings, "4321");
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CalibrationCameraActivity.class.getName(), camera.getComponent().getClassName());
        return camera;
    }

    static void enter(BaseSetting settings, String password) {
        settings.menuWindow.mPswEdit.setText(password);
        settings.menuWindow.mView.findViewById(R.id.popup_psw_confirm).performClick();
        AppHost.idle(1000);
    }
}
