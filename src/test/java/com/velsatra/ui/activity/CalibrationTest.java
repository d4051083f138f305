package com.velsatra.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Pair;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velsatra.AppHost;
import com.velsatra.avm360.R;
import com.velsatra.hardware.camera.FakeCameraInstance;
import com.velsatra.hardware.camera.I360CameraInterface;
import com.velsatra.pattern.HandlerThreadCalibration;
import com.velsatra.sdk.constant.ConfigParamsConstant.ConfigItem;
import com.velsatra.sdk.manager.TordeDexPackageManager;
import com.velsatra.stubs.ShadowBVAdjustManager;
import com.velsatra.stubs.ShadowBVDisplayManager;
import com.velsatra.support.FilesHelper;
import com.velsatra.tordedex.constant.LuaParamsConstant;
import com.velsatra.tordedex.luaparser.LuaSetting;
import com.velsatra.ui.application.GlobalManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Camera calibration behind the welcome screen: its calibration file installed as the welcome
 * screen does, the calibration screens launched directly.
 */
@RunWith(RobolectricTestRunner.class)
public class CalibrationTest {
    private HandlerThreadCalibration calib;

    @Before
    public void setUp() {
        TordeDexPackageManager.getInstance().copyFilesFromAssets("application/tordedex/cali/calibinfo.lua", LuaParamsConstant.TORDEDEX_CALIB_FILE);
        calib = GlobalManager.getEventThread().getCalibrationThread();
        for (int i = 0; i < 50 && calib.luaSetting == null; i++) {
            AppHost.idle(100);
        }
    }


    private static Object saved(String key, Object def) {
        return new LuaSetting(LuaParamsConstant.TORDEDEX_CALIB_FILE, null).getValue(key, def);
    }

    @Test
    public void cameraScreenShowsTheCamerasAndPatternSizesReachCalibinfo() {
        CalibrationCameraActivity activity = AppHost.launch(CalibrationCameraActivity.class).get();
        AppHost.idle(500);
        assertEquals(4, calib.getCameraCount());
        assertEquals("VelsatraCheckerQuad", calib.patternName);
        assertTrue(AppHost.visibleTexts(activity.getWindow().getDecorView()).contains("4 cameras"));
        activity.findViewById(R.id.calib_camera_right).performClick();
        assertEquals(activity.getString(R.string.str_right), ((TextView) activity.findViewById(R.id.calib_camera_tips_tv)).getText().toString());
        activity.findViewById(R.id.calib_camera_rear_right).performClick();
        assertEquals(activity.getString(R.string.str_rear_r), ((TextView) activity.findViewById(R.id.calib_camera_tips_tv)).getText().toString());

        // a larger pattern square picks the matching block size for the quad pattern
        calib.requestSet(new Pair<>("CalibInfos.PatternParams[4]", 9000));
        AppHost.idle(500);
        calib.flushPendingSave();
        AppHost.idle(500);
        assertEquals(9000, saved("CalibInfos.PatternParams[4]", 0));
        assertEquals(300, saved("CalibInfos.PatternParams[1]", 0));
    }

    @Test
    public void manualCalibrationIsSavedAppliedAndShown() {
        // no camera on this host (CameraFactory has none for it): the app's fake 1280x720 source
        calib.setCameraInterface(new FakeCameraInstance(new Size(1280, 720)));
        AppHost.idle(300);
        ManualCalibActivity activity = AppHost.launch(ManualCalibActivity.class).get();
        // the camera delivers the requested picture
        calib.calibControl.onPictureTaken(I360CameraInterface.TAKEPICTURE_TYPE.RAW_DATA, new byte[1280 * 720], 17);
        AppHost.idle(1000);
        assertEquals(4, activity.mPointCount);
        // a tap right on the zoom view's centre leaves the point where it is
        View mask = activity.findViewById(R.id.manual_zoom_mask);
        float cx = activity.mZoomView.getWidth() / 2f, cy = activity.mZoomView.getHeight() / 2f;
        mask.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cx, cy, 0));
        mask.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, cx, cy, 0));

        activity.findViewById(R.id.manual_button_confirm).performClick();
        AppHost.idle(1000);
        assertArrayEquals(new float[]{8, 8, 56, 8, 56, 28, 8, 28}, ShadowBVAdjustManager.manualPoints, 0f);
        assertTrue(activity.mCalibSuccessed);
        assertEquals(activity.getString(R.string.str_success_calib), ShadowToast.getTextOfLatestToast());
        assertEquals(LuaParamsConstant.TORDEDEX_CALIB_FILE, ShadowBVDisplayManager.calibFile);
        assertEquals(FilesHelper.getFileMd5(LuaParamsConstant.TORDEDEX_CALIB_FILE),
                GlobalManager.getConfigParam().getConfigValueString(ConfigItem.CalibFileMd5));
    }
}
