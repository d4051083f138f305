package com.velsatra.sdk.canbus.manager.comm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velsatra.AppHost;
import com.velsatra.pattern.TordeDexPresenter;
import com.velsatra.sdk.canbus.BaiosCanBusManager;
import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.tordedex.carsignal.EnumConstants.CarSignalType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The CAN box on the MCU serial port, as the app started from the manifest opens it: frames fed
 * to the port's device file are checked, decoded into their beans and handled.
 */
@RunWith(RobolectricTestRunner.class)
public class UartManagerTest {
    private final TordeDexPresenter presenter = TordeDexPresenter.getInstance();

    private static void await(String what, BooleanSupplier done) {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            AppHost.idle(100);
        }
        assertTrue(what, done.getAsBoolean());
    }

    @Before
    public void portOpen() {
        await("port open and CAN service bound", () -> UartManager.getInstance().mIsInit.get()
                && UartManager.getInstance().mCommRcveiver.mThread != null
                && BaiosCanBusManager.getInstance().mCallBack != null);
    }

    @Test
    public void gearAndTurnFramesReachThePresenterAndAreAnswered() throws Exception {
        long end = McuLine.send(McuLine.frame(0xA0, 0x05, 0x01));
        await("reverse on", () -> presenter.hasCarSignal(CarSignalType.rear));
        await("rear view", () -> presenter.bvState == BVDisplayManager.BV_state.BV_BACK);
        await("answer written", () -> lengthAfter(end) >= 14);
        byte[] answer = McuLine.readFrom(end);
        // the decoded RearGearCmdBean goes back: FID A0, SID 05, status 01, from the app (02) to the MCU (01)
        assertArrayEquals(new byte[]{(byte) 0xA0, 0x05, 0x01}, Arrays.copyOfRange(answer, 8, 11));
        assertEquals(0x02, answer[5]);
        assertEquals(0x01, answer[6]);

        // right turn light: a turn signal, not reverse
        McuLine.send(McuLine.frame(0xA0, 0x05, 0x00), McuLine.frame(0xA0, 0x04, 0x02, 0x01));
        await("right light on", () -> presenter.hasCarSignal(CarSignalType.right));
        assertFalse(presenter.hasCarSignal(CarSignalType.rear));

        McuLine.send(McuLine.frame(0xA0, 0x04, 0x02, 0x00));
        await("right light off", () -> !presenter.hasCarSignal(CarSignalType.right));
    }

    @Test
    public void framesWithBadCrcOrLengthAreDropped() throws Exception {
        byte[] badCrc = McuLine.frame(0xA0, 0x05, 0x01);
        badCrc[badCrc.length - 2] ^= 0x01;
        byte[] badLength = McuLine.frame(0xA0, 0x05, 0x01);
        badLength[4] ^= 0x01;
        long end = McuLine.send(badCrc, badLength, McuLine.frame(0xA0, 0x04, 0x01, 0x01));
        await("left light on", () -> presenter.hasCarSignal(CarSignalType.left));
        assertFalse("a dropped reverse frame switched reverse on", presenter.hasCarSignal(CarSignalType.rear));
        McuLine.send(McuLine.frame(0xA0, 0x04, 0x01, 0x00));
        await("left light off", () -> !presenter.hasCarSignal(CarSignalType.left));
    }

    private static long lengthAfter(long end) {
        return McuLine.device().length() - end;
    }
}
