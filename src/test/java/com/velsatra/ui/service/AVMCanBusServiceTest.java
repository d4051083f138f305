package com.velsatra.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velsatra.AppHost;
import com.velsatra.manager.carsignal.AccSignalManager;
import com.velsatra.pattern.TordeDexPresenter;
import com.velsatra.stubs.headunit.HeadUnitRemote;
import com.velsatra.tordedex.BVDisplayManager.BV_state;
import com.velsatra.tordedex.carsignal.EnumConstants.CarSignalType;
import com.velsatra.ui.activity.AVMBVActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Car signals from the head unit: AVMApplication binds AVMCanBusService, whose binder registers
 * with the head unit's com.car.service (HeadUnitRemote) and hands its reports to the presenter.
 */
@RunWith(RobolectricTestRunner.class)
public class AVMCanBusServiceTest {
    private final TordeDexPresenter presenter = TordeDexPresenter.getInstance();

    /** Generous: every car signal also reads the config database. */
    private static void await(String what, BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            AppHost.idle(100);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** The class of the last activity the app started since the previous call. */
    private static String lastStarted() {
        Intent last = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            last = next;
        }
        return last == null ? null : last.getComponent().getClassName();
    }

    /** ACC as at the next boot: off (AccSignalManager keeps it process-wide). */
    @After
    public void accOff() {
        AccSignalManager.getInstance().clearState();
    }

    /** Waits until the service has registered with the head unit, which then reports ACC on. */
    private static HeadUnitRemote accOnAtTheHeadUnit() {
        HeadUnitRemote headUnit = HeadUnitRemote.get();
        await("registered with the head unit", () -> headUnit.isRegistered("main.hostBackcar"));
        headUnit.report("main.mcuAccState", 1);
        AppHost.idle(500);
        return headUnit;
    }

    @Test
    public void reverseAndTurnSwitchTheViewAndOpenThe360Screen() {
        HeadUnitRemote headUnit = accOnAtTheHeadUnit();
        lastStarted();

        headUnit.report("main.hostBackcar", 1);
        await("rear view", () -> presenter.bvState == BV_state.BV_BACK);
        assertTrue(presenter.hasCarSignal(CarSignalType.rear));
        assertEquals(AVMBVActivity.class.getName(), lastStarted());
        headUnit.report("main.hostBackcar", 0);
        await("reverse off", () -> !presenter.hasCarSignal(CarSignalType.rear));

        headUnit.report("canbus.turnLeftRight", 2);
        await("left view", () -> presenter.bvState == BV_state.BV_LEFT);
        assertEquals(AVMBVActivity.class.getName(), lastStarted());
        headUnit.report("canbus.turnLeftRight", 0);
        await("left light off after the blink delay", () -> !presenter.hasCarSignal(CarSignalType.left));
    }

    @Test
    public void signalsStillSwitchTheViewWhenProcessingStartsRightAfterAStop() {
        HeadUnitRemote headUnit = accOnAtTheHeadUnit();
        presenter.stopCarSignal(); // as the 360 screen does when it stops
        presenter.startCarSignal(); // as the CAN service does next, while the old thread still runs

        headUnit.report("main.hostBackcar", 1);
        await("rear view", () -> presenter.bvState == BV_state.BV_BACK);
        headUnit.report("main.hostBackcar", 0);
        await("reverse off", () -> !presenter.hasCarSignal(CarSignalType.rear));
    }
}
