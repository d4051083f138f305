// Stand-in for a USB device on the other end of android.hardware.usb.UsbDeviceConnection under Robolectric (the USB
// steering-wheel box): the device queues packets on its IN endpoint, and the app's bulk transfers there take them.
package com.velsatra.stubs;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@Implements(UsbDeviceConnection.class)
public class ShadowHostUsbDeviceConnection extends ShadowUsbDeviceConnection {
    private static final Map<UsbEndpoint, BlockingQueue<byte[]>> PACKETS = new ConcurrentHashMap<>();

    /** The device sends a packet on its endpoint: it waits there until a bulk transfer takes it. */
    public static void send(UsbEndpoint endpoint, byte[] packet) {
        packets(endpoint).add(packet.clone());
    }

    /** Packets sent on the endpoint and not taken yet. */
    public static int pending(UsbEndpoint endpoint) {
        return packets(endpoint).size();
    }

    private static BlockingQueue<byte[]> packets(UsbEndpoint endpoint) {
        return PACKETS.computeIfAbsent(endpoint, e -> new LinkedBlockingQueue<>());
    }

    /** Takes the endpoint's next packet, waiting up to the timeout; -1 when none came, as the platform answers a timeout. */
    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        try {
            byte[] packet = packets(endpoint).poll(timeout, TimeUnit.MILLISECONDS);
            if (packet == null) {
                return -1;
            }
            int count = Math.min(length, packet.length);
            System.arraycopy(packet, 0, buffer, 0, count);
            return count;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        }
    }
}
