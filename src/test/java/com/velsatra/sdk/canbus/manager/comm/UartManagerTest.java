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

import java.io.IOException;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** The CAN box on the MCU serial port the app opens at start: frames are checked, decoded, handled, answered. */
@RunWith(RobolectricTestRunner.class)
public class UartManagerTest {
    private final TordeDexPresenter presenter = TordeDexPresenter.getInstance();

    /** Generous: every car signal also reads the config database. */
    private static void await(String what, BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            AppHost.idle(100);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** Sends the frames and waits for the app's answers; returns them. */
    private static byte[] exchange(int answers, byte[]... frames) throws IOException {
        long end = McuLine.send(frames);
        await(answers + " answers written", () -> McuLine.frames(McuLine.readFrom(end)) >= answers);
        return McuLine.readFrom(end);
    }

    @Before
    public void portOpen() {
        await("port open, CAN service bound",
                () -> UartManager.getInstance().mIsInit.get() && BaiosCanBusManager.getInstance().mCallBack != null);
    }

    @Test
    public void gearAndTurnFramesReachThePresenterAndAreAnswered() throws Exception {
        byte[] answer = exchange(1, McuLine.frame(0xA0, 0x05, 0x01));
        await("rear view", () -> presenter.bvState == BVDisplayManager.BV_state.BV_BACK);
        assertTrue(presenter.hasCarSignal(CarSignalType.rear));
        // the decoded bean goes back from the app (02) to the MCU (01): FID A0, SID 05, status 01
        assertArrayEquals(new byte[]{0x02, 0x01}, Arrays.copyOfRange(answer, 5, 7));
        assertArrayEquals(new byte[]{(byte) 0xA0, 0x05, 0x01}, Arrays.copyOfRange(answer, 8, 11));

        // out of reverse, right light on, sent together: both answered; a turn light is not reverse
        exchange(2, McuLine.frame(0xA0, 0x05, 0x00), McuLine.frame(0xA0, 0x04, 0x02, 0x01));
        await("right light on", () -> presenter.hasCarSignal(CarSignalType.right));
        assertFalse(presenter.hasCarSignal(CarSignalType.rear));
        // the MCU repeats a state: every frame is answered, in turn
        byte[] off = McuLine.frame(0xA0, 0x04, 0x02, 0x00);
        byte[] answers = exchange(5, off, off, off, off, off);
        for (int i = 0; i < 5; i++) {
            assertArrayEquals(Arrays.copyOfRange(off, 8, 12), Arrays.copyOfRange(answers, i * 15 + 8, i * 15 + 12));
        }
        await("right light off", () -> !presenter.hasCarSignal(CarSignalType.right));
    }

    @Test
    public void aReadThatFillsTheWholeBufferIsTaken() throws Exception {
        // 11 frames of 14 bytes and 58 of 15: exactly the receiver's 1024-byte buffer in one read
        byte[][] frames = new byte[69][];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = i < 11 ? McuLine.frame(0xA0, 0x05, 0x00) : McuLine.frame(0xA0, 0x04, 0x02, 0x00);
        }
        exchange(69, frames);
    }

    @Test
    public void framesWithBadCrcOrLengthAreDropped() throws Exception {
        byte[] badCrc = McuLine.frame(0xA0, 0x05, 0x01);
        badCrc[badCrc.length - 2] ^= 0x01;
        byte[] badLength = McuLine.frame(0xA0, 0x05, 0x01);
        badLength[4] ^= 0x01;
        exchange(1, McuLine.frame(0xA0, 0x05, 0x00));
        byte[] answer = exchange(1, badCrc, badLength, McuLine.frame(0xA0, 0x04, 0x01, 0x01));
        // the first answer is the left light's: the reverse frames were not taken
        assertEquals(0x04, answer[9]);
        await("left light on", () -> presenter.hasCarSignal(CarSignalType.left));
        assertFalse("a dropped reverse frame switched reverse on", presenter.hasCarSignal(CarSignalType.rear));
        exchange(1, McuLine.frame(0xA0, 0x04, 0x01, 0x00));
        await("left light off", () -> !presenter.hasCarSignal(CarSignalType.left));
    }

    @Test
    public void canDataReportSetsTheWheelAngle() throws Exception {
        int[] can = new int[34];
        can[0] = 0x70; // steering word 0x7000: 4095 counts from centre at 80/65535 degree each
        McuLine.send(McuLine.frame(0xA4, 0x06, can));
        BVDisplayManager.VehicleState vehicle = presenter.tordeDexEvent.getDisplayProcessor().getVehicleState();
        await("wheel angle", () -> Math.abs(vehicle.wheelDegree + 5.0f) < 0.01f);
    }
}
