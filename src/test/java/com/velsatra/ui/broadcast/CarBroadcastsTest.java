package com.velsatra.ui.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.velsatra.AppHost;
import com.velsatra.manager.carsignal.AccSignalManager;
import com.velsatra.pattern.TordeDexPresenter;
import com.velsatra.tordedex.carsignal.EnumConstants.CarSignalType;
import com.velsatra.ui.activity.AVMBVActivity;
import com.velsatra.ui.application.TordeDexApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

/** Broadcasts the car and the head unit send to the app: car signals, voice commands, boot. */
@RunWith(RobolectricTestRunner.class)
public class CarBroadcastsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Generous: every car signal also reads the config database. */
    private static void await(String what, BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            AppHost.idle(100);
        }
        assertTrue(what, done.getAsBoolean());
    }

    @Before
    public void appStarted() {
        TordeDexApplication avm = (TordeDexApplication) app;
        await("app start done", () -> avm.mHomeReceiver != null && avm.mCanBusBroadcastReceiver != null);
    }

    private void send(String action, String key, int value) {
        app.sendBroadcast(new Intent(action).putExtra(key, value));
        AppHost.idle(300);
    }

    @Test
    public void reverseBroadcastReachesThePresenter() {
        send(CanBusBroadcastReceiver.CANBUS_ACC_STATE, CanBusBroadcastReceiver.KEY_STATE, 1);
        send(CanBusBroadcastReceiver.CANBUS_REVERSE_STATE, CanBusBroadcastReceiver.KEY_STATE, 1);
        await("reverse on", () -> TordeDexPresenter.getInstance().hasCarSignal(CarSignalType.rear));
        send(CanBusBroadcastReceiver.CANBUS_REVERSE_STATE, CanBusBroadcastReceiver.KEY_STATE, 0);
        await("reverse off", () -> !TordeDexPresenter.getInstance().hasCarSignal(CarSignalType.rear));
        AccSignalManager.getInstance().clearState(); // off again, as at the next boot
    }

    @Test
    public void voiceRearViewOpensThe360ScreenAndCloseDoesNot() {
        shadowOf(app).clearNextStartedActivities();
        send(IVoiceState.ACTION_INTELLIGENT_VOICE, IVoiceState.KEY_INTELLIGENT_VOICE, IVoiceState.XY360_CTRL_REARVIEW);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AVMBVActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("T_Rear", opened.getStringExtra("TAG_TouchType"));

        send(IVoiceState.ACTION_INTELLIGENT_VOICE, IVoiceState.KEY_INTELLIGENT_VOICE, IVoiceState.XY360_CTRL_CLOSE360);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void bootBroadcastReachesTheManifestReceiver() {
        ShadowLog.clear();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppHost.idle(300);
        assertTrue(ShadowLog.getLogsForTag("BootBroadcastReceiver").stream()
                .anyMatch(log -> log.msg.startsWith("onReceive:" + Intent.ACTION_BOOT_COMPLETED)));
    }
}
