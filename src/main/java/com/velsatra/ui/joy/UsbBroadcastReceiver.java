/*
 * Listens for USB attach, detach and permission-result broadcasts and hands each one to an
 * IUsbDeviceEvent owner. Attach and detach both start a fresh scan through haveUsbDevice, and its
 * result is kept here. A granted permission opens the device through initUsbDevice only when that
 * kept result is non-null. registerReceiver must run before any broadcast arrives, and it also
 * runs one scan straight away.
 */
package com.velsatra.ui.joy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;

import com.velsatra.support.LogUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class UsbBroadcastReceiver extends BroadcastReceiver {
    /**
     * Action carried by the manager's permission PendingIntent, so the user's answer to the prompt
     * comes back to onReceive.
     */
    public static final String ACTION_DEVICE_PERMISSION = "com.velsatra.bt91.USB_PERMISSION";
    public IUsbDeviceEvent mUsbDeviceManager = null;
    public UsbDevice mUsbDevice;
    public final Context mContext;
    /**
     * Tracks registration so repeated register or unregister calls are ignored; unregistering a
     * receiver that is not registered would throw IllegalArgumentException.
     */
    public AtomicBoolean mReceiverTag = null;

    public UsbBroadcastReceiver(IUsbDeviceEvent eventer, Context context){
        mUsbDeviceManager = eventer;
        mContext = context.getApplicationContext();
        mReceiverTag = new AtomicBoolean(false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null || action.isEmpty())
        {
            return;
        }

        LogUtil.d("UsbBroadcastReceiver","Receive " + action);

        if(UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action) || UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action))
        {
            // Both events rescan the device list instead of reading the device from the intent
            // extras.
            mUsbDevice = mUsbDeviceManager.haveUsbDevice();
        }
        else if (ACTION_DEVICE_PERMISSION.equals(action)) {
            synchronized (this) {
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    if (mUsbDevice != null) {
                        mUsbDeviceManager.initUsbDevice();
                    }
                }

            }
        }
    }

    public void registerReceiver(){
        if(mReceiverTag.compareAndSet(false, true))
        {
            IntentFilter filter = new IntentFilter();
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            filter.addAction(ACTION_DEVICE_PERMISSION);

            // From Android 13 a context-registered receiver must state whether it is exported; not
            // exported keeps out broadcasts from other apps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(this, filter);
            }

            // A device plugged in before registration sends no attach broadcast, so scan once now.
            mUsbDevice = mUsbDeviceManager.haveUsbDevice();
        }
    }

    public void unregisterReceiver(){
        if(mReceiverTag.compareAndSet(true, false))
        {
            mContext.unregisterReceiver(this);
        }
    }
}
