/*
 * Callbacks through which the USB receiver has its owner find and open a device.
 */
package com.velsatra.ui.joy;

import android.hardware.usb.UsbDevice;

public interface IUsbDeviceEvent {
    void initUsbDevice();
    UsbDevice haveUsbDevice();
    void registerUsbReceiver();
    void unRegisterUsbReceiver();
}
