/*
 * Finds one USB controller by vendor and product id, gets permission for it, claims its first
 * interface and polls one endpoint on a background thread. Each packet is decoded into gear,
 * turn-signal and wheel-angle values, and only changed values are sent to the shared
 * TordeDexPresenter as car signals or an angle. The singleton owns a UsbBroadcastReceiver:
 * registerUsbReceiver starts the first scan, and attach, detach and permission broadcasts then
 * drive haveUsbDevice and initUsbDevice. The isReading flag set by each scan keeps the reader loop
 * running or stops it, and the loop closes the connection on exit.
 */
package com.velsatra.ui.joy;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.velsatra.tordedex.carsignal.EnumConstants;
import com.velsatra.pattern.TordeDexPresenter;
import com.velsatra.sdk.constant.ConfigParamsConstant;
import com.velsatra.support.AppUtils;
import com.velsatra.support.LogUtil;
import com.velsatra.ui.application.GlobalManager;

import java.util.Iterator;

public class UsbDeviceManager implements IUsbDeviceEvent{
    public static final String TAG = "UsbDeviceManager";
    public static final String WelcomeActivity = "com.velsatra.ui.activity.WelcomeActivity";
    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    public static volatile UsbDeviceManager mInstance = null;
    public UsbDevice mUsbDevice;
    public PendingIntent mPermissionIntent;
    public UsbManager mUsbManager;
    public UsbBroadcastReceiver mUsbBroadcastReceiver;
    //设备的产品id 和厂商id
    public static final int PRODUCTID = 0x5500;
    public static final int VENDORID = 0x20bc;
    public UsbInterface mUsbInterface;
    public UsbEndpoint mUsbEndpoint;
    public UsbDeviceConnection mUsbDeviceConnection;

    public final byte RIGHT_BYTE = 0x02;
    public final byte LEFT_BYTE = 0x06;
    public final byte WARNING_BYTE = 0x04;

    /**
     * Gear values at packet index 0; the cast turns 0x80 into the negative byte that a signed
     * packet byte compares equal to.
     */
    public final byte DRIVE_BYTE = (byte) 0x80;
    public final byte REVERSE_BYTE = 0x40;

    /**
     * Byte offsets in each packet; the wheel value spans WHEEL_INDEX and the byte after it.
     */
    public final int GEAR_INDEX = 0;
    public final int LR_INDEX = 2;
    public final int WHEEL_INDEX = 3;

    public TordeDexPresenter mTordeDexPresenter;
    /**
     * Set by each scan and read by the reader loop; false ends the loop after its current pass.
     */
    public boolean isReading = false;
    /**
     * Last values sent to the presenter. mPrevLR starts at 0x0F, so a first turn byte other than
     * 0x0F is always sent, while a first gear byte of 0 is not.
     */
    public byte mPrevGear = 0;
    public byte mPrevLR = (byte) 0x0F;
    public int mPreWheel = 0;//wheel value

    /**
     * The outer test keeps later calls lock-free; the inner test stops two racing threads from
     * each building an instance.
     */
    public static UsbDeviceManager getInstance() {
        if (mInstance == null) {
            synchronized (UsbDeviceManager.class) {
                if (mInstance == null) {
                    mInstance = new UsbDeviceManager();
                }
            }
        }
        return mInstance;
    }

    public UsbDeviceManager() {
        mTordeDexPresenter = TordeDexPresenter.getInstance();
        // Permission answers come back as a broadcast with the receiver's permission action.
        mPermissionIntent = PendingIntent.getBroadcast(AppUtils.getApplicationContext(), 8974537,
                new Intent(UsbBroadcastReceiver.ACTION_DEVICE_PERMISSION), 0);
        mUsbManager = (UsbManager) AppUtils.getApplicationContext().getSystemService(Context.USB_SERVICE);
        // The receiver calls back into this manager; nothing is registered until
        // registerUsbReceiver.
        mUsbBroadcastReceiver = new UsbBroadcastReceiver(this, AppUtils.getApplicationContext());
    }

    /**
     * With permission already held the device opens at once; otherwise the system prompts, and the
     * receiver calls initUsbDevice if the answer is granted.
     */
    private void haveUsbPermission() {
        if (mUsbManager.hasPermission(mUsbDevice)) {
            LogUtil.d(TAG, "Have Permission");
            initUsbDevice();
        } else {
            LogUtil.d(TAG, "requestPermission");
            mUsbManager.requestPermission(mUsbDevice, mPermissionIntent);
        }
    }

    @Override
    public UsbDevice haveUsbDevice() {
        boolean found = false;
        // Stops at the first device whose product and vendor id both match.
        Iterator<UsbDevice> iterator = mUsbManager.getDeviceList().values().iterator();
        while (iterator.hasNext()) {
            mUsbDevice = iterator.next();
            if (mUsbDevice.getProductId() == PRODUCTID && mUsbDevice.getVendorId() == VENDORID) {
                found = true;
                break;
            }
        }

        // isReading is set before the device is opened so the reader thread started from
        // initUsbDevice enters its loop; a scan that finds nothing clears it.
        if(found){
            isReading = true;
            haveUsbPermission();
        }
        else{
            isReading = false;
        }

        return mUsbDevice;
    }

    /**
     * Uses interface 0 and its endpoint 1 as the input pipe. A failed open returns quietly, and an
     * interface that cannot be claimed closes the connection again, so only a claimed interface
     * starts the reader thread; force true detaches any kernel driver bound to it.
     */
    @Override
    public void initUsbDevice() {
        //获取device的接口
        mUsbInterface = mUsbDevice.getInterface(0);//假设只有一个INTERFACE设备

        //获取设备接口的端口1
        if (mUsbInterface.getEndpoint(1) != null) {
            mUsbEndpoint = mUsbInterface.getEndpoint(1);
        }
        if (mUsbInterface != null && mUsbEndpoint != null) {
            mUsbDeviceConnection = mUsbManager.openDevice(mUsbDevice);

            if (mUsbDeviceConnection == null) {
                return;
            }
            if (mUsbDeviceConnection.claimInterface(mUsbInterface, true)) {
                Log.d(TAG, "FIND USB-INTERFACE");
                //开线程读取USB数据
                readFromUsb();
            } else {
                mUsbDeviceConnection.close();
            }
        } else {
            Log.d(TAG, "NOT FIND USB-INTERFACE or USB-ENDPOINT");
        }

    }

    /**
     * Each transfer can block for up to 3 s, so reading runs off the caller's thread, which for
     * broadcasts is the main thread.
     */
    private void readFromUsb() {
        readUsbRunner usbRunner = new readUsbRunner();
        Thread readUsbThread = new Thread(usbRunner);
        readUsbThread.start();//直接开线程
    }

    public class readUsbRunner implements Runnable {
        private readUsbRunner() {}

        @Override
        public void run() {
            Log.d(TAG, "isReading:" + isReading);
            byte[] buffer;
            // One max-size packet per transfer, with the buffer reused across passes.
            int usbPakSize = mUsbEndpoint.getMaxPacketSize();
            buffer = new byte[usbPakSize];//opt 不用每次new

            while (isReading) {
                synchronized (this) {
                    if (mUsbDeviceConnection != null && mUsbEndpoint != null) {
                        //收数据
                        int ret = mUsbDeviceConnection.bulkTransfer(mUsbEndpoint, buffer, buffer.length, 3000);
                        // A zero or negative result leaves all previous values untouched, and the
                        // loop tries again after its pause.
                        if (ret > 0) {
                            byte hornData = buffer[LR_INDEX]; // 0x06 0x02 0x04
                            byte gearData = buffer[GEAR_INDEX];
                            byte mCurrGear = gearData;
                            // Each change is sent once and then remembered, so an unchanged byte
                            // is not resent every pass.
                            if (hornData != mPrevLR) {
                                turnLeftRight(hornData);
                                mPrevLR = hornData;
                            }
                            if (mCurrGear != mPrevGear) {
                                turnFrontBack(mCurrGear);
                                mPrevGear = mCurrGear;
                            }
                            // The wheel value has its own change check inside doTurnDisplay.
                            doTurnDisplay(buffer);
                        }
                    }
                }

                try {
                    // The pause caps polling at about 33 passes per second; an interrupt is logged
                    // and the loop goes on.
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Reached once isReading is false, so the connection is closed on the reader thread.
            mUsbDeviceConnection.close();

        }


    }

    /**
     * Bytes 3 and 4 form an unsigned value from 0 to 65535. For example, 0xC0 0x00 gives 49152,
     * and (49152 − 32768) × 40 / 32768 = 20.0 degrees; 0x00 0x00 gives −40.0 and 0xFF 0xFF gives
     * about 39.9988.
     */
    private void doTurnDisplay(byte[] data) {
        // 16-bit big-endian wheel value, centered at 32768, mapped to +/-40 degrees
        int chart = (data[WHEEL_INDEX + 1] & 0xFF);
        // The signed byte sign-extends when shifted and the mask keeps its eight bits: 0xC0 (−64)
        // becomes 0xFFFFC000, then 0xC000.
        int upData = ((data[WHEEL_INDEX] << 8) & 0xFF00) | chart;
        if (upData != mPreWheel) {
            float value;//degree
            // The integer product is at most 32767 × 40, which fits in an int, and the float
            // division keeps the fraction.
            value = ((upData - 32768) * 40) / 32768.0f;
            mTordeDexPresenter.handlerAngle(value);
            mPreWheel = upData;
        }
    }


    /**
     * Keeps the three signals mutually exclusive: each case switches the other two off first, and
     * any byte other than 0x02, 0x06 or 0x04 switches all three off.
     */
    private void turnLeftRight(byte lr) {
        switch (lr) {
            case 0x02:  // turn right
                mTordeDexPresenter.handleCarSignal(EnumConstants.CarSignalType.warnning,EnumConstants.CarSignalState.STATE_OFF);
                mTordeDexPresenter.handleCarSignal(EnumConstants.CarSignalType.left, EnumConstants.CarSignalState.STATE_OFF);
                mTordeDexPresenter.handleCarSignal(EnumConstants.CarSignalType.right, EnumConstants.CarSignalState.STATE_ON);
                GlobalManager.getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.TurnDelay);
                break;
            case 0x06:  // turn left
                mTordeDexPresenter.handleCarSignal(EnumConstants.CarSignalType.warnning,EnumConstants.CarSignalState.STATE_OFF);
                mTordeDexPresenter.handleCarSignal(EnumConstants.CarSignalType.right, EnumConstants.CarSignalState.STATE_OFF);
                mTordeDexPresenter.handleCarSignal(EnumConstants.CarSignalType.left, EnumConstants.CarSignalState.STATE_ON);
                GlobalManager.getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.TurnDelay);
                break;
            case 0x04:  // emergency

                mTordeDexPresenter.handleCarSignal(EnumConstants.CarSignalType.left, EnumConstants.CarSignalState.STATE_OFF);
                mTordeDexPresenter.handleCarSignal(EnumConstants.CarSignalType.right, EnumConstants.CarSignalState.STATE_OFF);
                mTordeDexPresenter.handleCarSignal(EnumConstants.CarSignalType.warnning, EnumConstants.CarSignalState.STATE_ON);
                GlobalManager.getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.EmengenDelay);
                break;
            default:

                mTordeDexPresenter.handleCarSignal(EnumConstants.CarSignalType.warnning,EnumConstants.CarSignalState.STATE_OFF);
                mTordeDexPresenter.handleCarSignal(EnumConstants.CarSignalType.left,EnumConstants.CarSignalState.STATE_OFF);
                mTordeDexPresenter.handleCarSignal(EnumConstants.CarSignalType.right,EnumConstants.CarSignalState.STATE_OFF);
                break;
        }


    }


    /**
     * Any other gear byte leaves the rear signal as it was, though the caller still records it as
     * the previous gear.
     */
    private void turnFrontBack(byte cgear) {
        switch (cgear) {
            case DRIVE_BYTE://0x80
                mTordeDexPresenter.handleCarSignal(EnumConstants.CarSignalType.rear, EnumConstants.CarSignalState.STATE_OFF);
                break;
            // Reverse also calls openActivity after the rear signal is raised.
            case REVERSE_BYTE://0x40
                mTordeDexPresenter.handleCarSignal(EnumConstants.CarSignalType.rear, EnumConstants.CarSignalState.STATE_ON);
                openActivity();
                break;
            default:
                break;
        }
    }


    /**
     * Does nothing until the camera display processor is initialized, or while WelcomeActivity is
     * in the foreground; otherwise it passes a home-category main intent to the application's
     * sendPendingIntent.
     */
    public void openActivity() {
        if (GlobalManager.getCameraModel().getDisplayProcessor().getInitialized()) {
            if (GlobalManager.getApp().isActivityForeground(WelcomeActivity)) {
                return;
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                GlobalManager.getApp().sendPendingIntent(intent);
            }
        }
    }

    @Override
    public void registerUsbReceiver() {
        // Registration also runs the first scan, so the device can open straight away when
        // permission is already held.
        mUsbBroadcastReceiver.registerReceiver();
    }

    @Override
    public void unRegisterUsbReceiver() {
        // Stops broadcasts only; a running reader loop continues until a scan clears isReading.
        mUsbBroadcastReceiver.unregisterReceiver();
    }

}
