package com.velsatra.ui.joy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.velsatra.AppHost;
import com.velsatra.pattern.TordeDexPresenter;
import com.velsatra.recorder.storage.manager.MediaHost;
import com.velsatra.sdk.constant.ConfigParamsConstant.ConfigItem;
import com.velsatra.stubs.ShadowHostUsbDeviceConnection;
import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.tordedex.carsignal.EnumConstants.CarSignalType;
import com.velsatra.ui.application.GlobalManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The USB steering-wheel box (20bc:5500) the welcome screen opens when UsbSteerWheel is 1: gear, turn light, wheel. */
@RunWith(RobolectricTestRunner.class)
public class UsbDeviceManagerTest {

    /** Plugs in the box, permission granted: interface 0 with an OUT and an IN endpoint; returns the IN one. */
    private static UsbEndpoint attachBox() {
        UsbInterface usbInterface = new UsbInterface(0, 0, "wheel", 3, 0, 0);
        usbInterface.setEndpoints(new UsbEndpoint[]{new UsbEndpoint(0x01, 2, 8, 0), new UsbEndpoint(0x81, 2, 8, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "wheel", 0x80, 50);
        configuration.setInterfaces(new UsbInterface[]{usbInterface});
        UsbDevice box = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x20bc, 0x5500, 0, 0, 0, "box", "wheel", "1.0",
                new UsbConfiguration[]{configuration}, "1", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "1";
                    }
                });
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(UsbManager.class)).addOrUpdateUsbDevice(box, true);
        return box.getInterface(0).getEndpoint(1);
    }

    @Test
    public void packetsGiveReverseTurnLightAndWheelAngleOnChangeOnly() {
        GlobalManager.getConfigParam().setConfigValue(ConfigItem.UsbSteerWheel, 1);
        UsbEndpoint in = attachBox();
        AppHost.boot();
        TordeDexPresenter presenter = TordeDexPresenter.getInstance();
        BVDisplayManager.VehicleState vehicle = presenter.tordeDexEvent.getDisplayProcessor().getVehicleState();

        // reverse, left light, wheel 0xA000: (40960 - 32768) * 40 / 32768 = 10 degrees
        byte[] packet = {0x40, 0x00, 0x06, (byte) 0xA0, 0x00, 0x00, 0x00, 0x00};
        ShadowHostUsbDeviceConnection.send(in, packet);
        assertTrue("reverse, left light, wheel", MediaHost.waitFor(() -> presenter.hasCarSignal(CarSignalType.rear)
                && presenter.hasCarSignal(CarSignalType.left) && vehicle.wheelDegree == 10f, 10000));

        // the box repeats its state: the app takes the packet and changes nothing
        ShadowHostUsbDeviceConnection.send(in, packet);
        assertTrue("repeat taken", MediaHost.waitFor(() -> ShadowHostUsbDeviceConnection.pending(in) == 0, 5000));
        AppHost.idle(500);
        assertTrue(presenter.hasCarSignal(CarSignalType.rear) && presenter.hasCarSignal(CarSignalType.left));
        assertEquals(10f, vehicle.wheelDegree, 0f);
    }
}
