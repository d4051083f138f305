/*
 * Obtains and installs a device activation license, trying a saved license first, then a restored
 * backup, then a paid order, a USB certificate sent to the server, or a UDP broadcast proxy.
 * Activate is the entry point and runs on the caller's thread, blocking while it polls for files
 * and waits for UDP replies. The USB and pay routes return at once with PENDING or CREATING_ORDER
 * and report the final result later through mActCallback. On success that callback calls
 * validateResultFile, which reloads display settings and backs the license up to a hidden storage
 * directory. The singleton shares mUsbPending, mActivateSuc and a weakly held Callback between the
 * caller and the network callbacks.
 */
package com.velsatra.sdk.activate;

import android.content.Context;

import velsatra.VelsatraCommon;

import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.tordedex.constant.LuaParamsConstant;
import com.velsatra.recorder.module.storage.IStorageConstant;
import com.velsatra.recorder.storage.manager.StorageStateManager;
import com.velsatra.sdk.app.LanguageUtils;
import com.velsatra.sdk.media.CameraModelManager;
import com.velsatra.sdk.network.TordedexServerConnector;
import com.velsatra.sdk.network.ISocketStateListener;
import com.velsatra.sdk.proto.DeviceActivateHandler;
import com.velsatra.sdk.proto.ObtainPayHandler;
import com.velsatra.support.FilesHelper;
import com.velsatra.support.LogUtil;
import com.velsatra.support.ShellUtils;
import com.google.protobuf.ByteString;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

public final class ActivateManager {

    /**
     * Route requested by Activate: PAY starts an order, and PROXY goes straight to the UDP
     * broadcast. USB and BOTH behave the same: both scan mounted storage for activator.cert and
     * fall back to the proxy when no mount has one.
     */
    public enum ACTIVATE_WAY {
        USB,
        PROXY,
        BOTH,
        PAY
    }

    // =================================================
    // 激活结果定义

    /**
     * 激活结果
     */
    public enum ACTIVATE_RESULT {
        SUC,                    //激活成功
        EXISTED,                //已存在激活成功
        NO_REQUEST,             //无激活请求
        NO_RESPOND,             //无服务器返回
        FILE_ERROR,             //文件错误
        INVALID_CERT,           //无效USB证书文件
        NETWORK_ERROR,          //网络错误
        PENDING,                //正在激活

        USB_ERROR,              //激活USB错误
        UNMATCHED_USB,          //不匹配的激活USB

        /**
         * 0激活码
         */
        LICENSE_ZERO,

        UNMATCHED_PRODUCT,      //产品不匹配
        ACCOUNT_EXPIRED,        //账号已过期

        SERVER_DATA_ERROR,      //提交服务器数据错误

        SERVER_CONNECT_ERROR,   //服务器连接错误
        SERVER_CONNECT_CLOSED,  //服务器连接断开

        UNCERTED_PRODUCT,       //没有认证的产品
        CREATING_ORDER,         //正在创建订单激活
        VALIDATING              //正在校验激活
    }

    /**
     * Results for one attempt can arrive more than once and from network threads. For example, the
     * USB route returns PENDING, then the callback gets VALIDATING and then SUC or FILE_ERROR.
     */
    public interface Callback {
        void OnOrderCreated(String out_trade_no, String qrCodeUrl, int payType);

        void OnActivateResult(ACTIVATE_RESULT result);
    }

    /**
     * Held weakly, so results stop arriving once the caller drops its own reference to the
     * callback.
     */
    public WeakReference<Callback> mCallback;

    public final static String TAG = "ActivateManager";
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    public static volatile ActivateManager mInstance = null;
    public String mProduct;
    /**
     * Set to true only on EXISTED in Activate and on success in validateResultFile, and never set
     * back to false in this class.
     */
    public boolean mActivateSuc = false;
    /**
     * Receives proxy replies on mUdpPort + 1, which is 26055, while requests go out to 26054. If
     * binding fails it stays null, so the proxy receive throws and Activate's catch leaves
     * FILE_ERROR as the result.
     */
    public DatagramSocket mReadSocket = null;
    public static final int mUdpPort = 26054;
    public ISocketStateListener mSocketListener = null;
    public String mHideLicenseDir = null;
    /**
     * While true, activateByUsb sends nothing and only returns PENDING. It is cleared by the
     * activation callback and by every failure callback of the socket listener, so a later attempt
     * can send again.
     */
    public volatile boolean mUsbPending = false;

    public static ActivateManager getInstance() {
        if (mInstance == null) {
            synchronized (ActivateManager.class) {
                if (mInstance == null)
                    mInstance = new ActivateManager();
            }
        }

        return mInstance;
    }

    public ObtainPayHandler mObtainPayHandler = null;
    public ObtainPayHandler.IObtainPayCallback mPayCallback = null;

    public ActivateManager() {
        mHideLicenseDir = StorageStateManager.getStorageSubDir(".activate/");
        try {
            // Binding here once means each proxy attempt reads replies on the same port with a 5
            // second timeout.
            mReadSocket = new DatagramSocket(mUdpPort + 1);
            mReadSocket.setSoTimeout(5000);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Installed on the server connector only by activateByUsb. Each failure clears the pending
        // flag before reporting, so the caller can retry at once.
        mSocketListener = new ISocketStateListener() {
            @Override
            public void onConnected() {

            }

            @Override
            public void onDisconnected() {
                mUsbPending = false;
                responseCallback(ACTIVATE_RESULT.SERVER_CONNECT_CLOSED);
            }

            @Override
            public void onConnectFailed() {
                mUsbPending = false;
                responseCallback(ACTIVATE_RESULT.SERVER_CONNECT_ERROR);
            }

            @Override
            public void onSendFailed() {
                mUsbPending = false;
                responseCallback(ACTIVATE_RESULT.SERVER_DATA_ERROR);
            }
        };
        // The purchase handler is looked up by message type here, but mPayCallback is registered
        // on it only when Activate runs the PAY route.
        mObtainPayHandler = (ObtainPayHandler) TordedexServerConnector.getInstance().getProtoHandler(VelsatraCommon.MESSAGE_TYPE.DEVICE_PURCHASE.getNumber());
        mPayCallback = new ObtainPayHandler.IObtainPayCallback() {

            @Override
            public void onOrderCreated(String out_trade_no, int order_status, int payType, String qrCodeUrl, String productCode) {
                if (mCallback != null && mCallback.get() != null)
                    mCallback.get().OnOrderCreated(qrCodeUrl, productCode, payType);
            }

            @Override
            public void onOrderPayed(String productCode, int payType, String out_trade_no) {
                // After payment, sends a device activation request with a 12 byte array and an
                // empty serial instead of a certificate read from USB. The reply comes back
                // through mActCallback, just as on the USB route.
                DeviceActivateHandler handler = (DeviceActivateHandler) TordedexServerConnector.getInstance().getProtoHandler(VelsatraCommon.MESSAGE_TYPE.DEVICE_ACTIVATE.getNumber());
                handler.SendActivateRequest(ByteString.copyFrom(new byte[12]), "", mProduct, LuaParamsConstant.mRequestFile, mActCallback);
            }
        };
    }

    /**
     * Maps the server result by ordinal, so the cases depend on the declaration order of the
     * protocol enum. Ordinal 0 validates the license that was received, and any unlisted ordinal
     * stays NO_RESPOND. The pending flag is cleared first so that a result of any kind allows a
     * new request.
     */
    public DeviceActivateHandler.ActivateCallback mActCallback = new DeviceActivateHandler.ActivateCallback() {
        @Override
        public void OnActivateResult(VelsatraCommon.DeviceActivate.RESULT result) {
            LogUtil.i(TAG, "Activate Proto Callback " + result);
            mUsbPending = false;
            ACTIVATE_RESULT ActivateResult = ACTIVATE_RESULT.NO_RESPOND;
            switch (result.ordinal()) {
                case 0:
                    ActivateResult = validateResultFile();
                    break;
                case 1:
                    ActivateResult = ACTIVATE_RESULT.LICENSE_ZERO;
                    break;
                case 2:
                    ActivateResult = ACTIVATE_RESULT.UNMATCHED_PRODUCT;
                    break;
                case 3:
                    ActivateResult = ACTIVATE_RESULT.INVALID_CERT;
                    break;
                case 4:
                    ActivateResult = ACTIVATE_RESULT.UNMATCHED_USB;
                    break;
                case 5:
                    ActivateResult = ACTIVATE_RESULT.ACCOUNT_EXPIRED;
                    break;
                case 6:
                    ActivateResult = ACTIVATE_RESULT.UNCERTED_PRODUCT;
                    break;
                default:
                    break;
            }
            responseCallback(ActivateResult);
        }
    };

    /**
     * Drops the result without any notice when no callback is set or it has already been
     * collected.
     */
    private void responseCallback(ACTIVATE_RESULT result) {
        if (mCallback == null)
            return;
        if (mCallback.get() == null)
            return;
        mCallback.get().OnActivateResult(result);
    }

    /**
     * Always returns PENDING, even when an earlier request is still outstanding and nothing new is
     * sent.
     */
    private ACTIVATE_RESULT activateByUsb(String path, Context context) {
        TordedexServerConnector.getInstance().setStateListener(mSocketListener);
        LogUtil.d(TAG, "Activate By usb mounted:" + path);
        //get serialNumber
        if(!mUsbPending){
            String serial = StorageStateManager.getInstance().getSerialForPath(path, context);
            LogUtil.i(TAG, "Activate By usb mounted:" + path + ",serial:" + serial);
            // A mount with no known serial is still sent, using an empty serial.
            if(serial==null){
                serial = "";
            }
            mUsbPending = true;
            DeviceActivateHandler handler = (DeviceActivateHandler) TordedexServerConnector.getInstance().getProtoHandler(VelsatraCommon.MESSAGE_TYPE.DEVICE_ACTIVATE.getNumber());
            // Sends the certificate bytes with the serial, product and request file path. The
            // final result is delivered only through mActCallback.
            handler.SendActivateRequest(ByteString.copyFrom(FilesHelper.getBytesFromFile(path + "/activator.cert")), serial, mProduct, LuaParamsConstant.mRequestFile, mActCallback);
        }
        return ACTIVATE_RESULT.PENDING;
    }

    private ACTIVATE_RESULT activateByProxy() {
        LogUtil.d(TAG, "Activate By Proxy");
        try {
            byte[] data = FilesHelper.getBytesFromFile(LuaParamsConstant.mRequestFile);
            DatagramSocket socket = new DatagramSocket();
            socket.setSoTimeout(5000);
            VelsatraCommon.DeviceActivate.Builder proto_builder = VelsatraCommon.DeviceActivate.newBuilder();
            proto_builder.setDeviceType(mProduct);
            proto_builder.setRequestCode(ByteString.copyFrom(data));
            byte[] proto_data = proto_builder.build().toByteArray();

            int packet_size = proto_data.length;
            DatagramPacket packet = new DatagramPacket(proto_data, packet_size, InetAddress.getByName(System.getProperty("avm.activate.broadcast", "255.255.255.255")), mUdpPort);
            // A reply longer than 1024 bytes is cut to fit this buffer.
            byte[] recv_data = new byte[1024];
            DatagramPacket recv_packet = new DatagramPacket(recv_data, recv_data.length);

            socket.send(packet);
            try {
                mReadSocket.receive(recv_packet);
                recv_data = recv_packet.getData();
                // Trims the buffer to the received length so parseFrom does not read the leftover
                // bytes beyond the datagram.
                byte[] temp_data = recv_data;
                recv_data = new byte[recv_packet.getLength()];
                System.arraycopy(temp_data, 0, recv_data, 0, recv_data.length);

                VelsatraCommon.DeviceActivate proto_retbuild = VelsatraCommon.DeviceActivate.parseFrom(recv_data);
                if (proto_retbuild.getResult() == VelsatraCommon.DeviceActivate.RESULT.SUC) {
                    ByteString licenseData = proto_retbuild.getLicenseCode();
                    LogUtil.d(TAG, "Receive License Length " + licenseData.size());
                    FilesHelper.getFile(licenseData.toByteArray(), LuaParamsConstant.mLicenseFile);
                }
            } catch (SocketTimeoutException e) {
                // A missing reply is reported as NO_RESPOND.
                return ACTIVATE_RESULT.NO_RESPOND;
            }
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
            return ACTIVATE_RESULT.NETWORK_ERROR;
        }
        return ACTIVATE_RESULT.SUC;
    }

    /**
     * Reports VALIDATING first, opens the license file's permissions, and makes the display
     * processor reload its parameters and restart BV. It then waits 500 ms before touching the
     * backup copies.
     */
    private ACTIVATE_RESULT validateResultFile() {
        responseCallback(ACTIVATE_RESULT.VALIDATING);
        String shell = "exec /system/bin/chmod -R 777 " + LuaParamsConstant.mLicenseFile;
        ShellUtils.execCommand(shell, false);

        CameraModelManager.getInstance().getTordeDexSDK().getDisplayProcessor().setReloadOnSetting();
        CameraModelManager.getInstance().getTordeDexSDK().getDisplayProcessor().loadDisplayParams();
        CameraModelManager.getInstance().getTordeDexSDK().getDisplayProcessor().setBVState(BVDisplayManager.BV_state.BV_START);
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Deletes both existing backups, so the hidden copy made below is the only one left from
        // this license.
        String hideLicenseFilePath = mHideLicenseDir + "activate.cod";
        if (FilesHelper.isCheckVaild(hideLicenseFilePath)) {
            shell = "exec /system/bin/rm " + hideLicenseFilePath;
            ShellUtils.execCommand(shell, false);
        }
        if (FilesHelper.isCheckVaild("/mnt/sdcard/activateData/activate.cod")) {
            shell = "exec /system/bin/rm /mnt/sdcard/activateData/activate.cod";
            ShellUtils.execCommand(shell, false);
        }

        if (!FilesHelper.isCheckVaild(LuaParamsConstant.mLicenseFile)) {
            return ACTIVATE_RESULT.FILE_ERROR;
        }

        // Copies the license into the hidden directory and polls for the copy up to ten times, 100
        // ms apart. A copy that is still missing when the count reaches 10 gives FILE_ERROR, and
        // mActivateSuc stays unchanged.
        if (!hideLicenseFilePath.equals(LuaParamsConstant.mLicenseFile)) {
            shell = "exec /system/bin/rm -rf " + hideLicenseFilePath;
            ShellUtils.execCommand(shell, false);
            FilesHelper.isCheckDir(mHideLicenseDir);
            shell = "exec /system/bin/cp " + LuaParamsConstant.mLicenseFile + " " + mHideLicenseDir;
            ShellUtils.execCommand(shell, false);
            ShellUtils.sync();

            int count = 0;
            while (!FilesHelper.isCheckVaild(mHideLicenseDir + "activate.cod") && count != 10) {
                count++;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            ShellUtils.sync();
            if (count >= 10) {
                return ACTIVATE_RESULT.FILE_ERROR;
            }
        }

        mActivateSuc = true;
        return ACTIVATE_RESULT.SUC;
    }

    /**
     * Tries the sources in this order: existing license, then the request file, which is required,
     * then the sdcard backup, then the hidden backup, then PAY, then a USB certificate, and
     * finally the proxy. The first one that applies decides the return value.
     */
    public ACTIVATE_RESULT Activate(ACTIVATE_WAY way, Context context) {
        /*Already Activated */
        if (FilesHelper.isCheckVaild(LuaParamsConstant.mLicenseFile)) {
            mActivateSuc = true;
            return ACTIVATE_RESULT.EXISTED;
        }
        /*Wait for 1s while no request exists */
        int count = 0;
        while (count < 10 && !FilesHelper.isCheckVaild(LuaParamsConstant.mRequestFile)) {
            LogUtil.e(TAG, "check request isVaild false");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            count++;
        }
        if (!FilesHelper.isCheckVaild(LuaParamsConstant.mRequestFile))
            return ACTIVATE_RESULT.NO_REQUEST;

        LogUtil.i(TAG, "Starting Activate Process...");
        // Starts as FILE_ERROR so that an exception thrown by activateByProxy is reported as
        // FILE_ERROR.
        ACTIVATE_RESULT result = ACTIVATE_RESULT.FILE_ERROR;
        // A restored backup is copied into place and validated without any network request.
        if (FilesHelper.isCheckVaild("/mnt/sdcard/activateData/activate.cod")) {
            String shell = "exec /system/bin/cp /mnt/sdcard/activateData/activate.cod " + LuaParamsConstant.mLicenseFile;
            ShellUtils.execCommand(shell, false);
            ShellUtils.sync();
            return validateResultFile();
        }
        if (FilesHelper.isCheckVaild(mHideLicenseDir + "activate.cod")) {
            String shell = "exec /system/bin/cp " + mHideLicenseDir + "activate.cod" + " " + LuaParamsConstant.mLicenseFile;
            ShellUtils.execCommand(shell, false);
            ShellUtils.sync();
            return validateResultFile();
        }
        if (way == ACTIVATE_WAY.PAY) {
            mObtainPayHandler.register(mPayCallback);
            byte[] data = FilesHelper.getBytesFromFile(LuaParamsConstant.mRequestFile);
            // Payment type is 2 when LanguageUtils.isMainLand() is true, and 3 otherwise.
            int type = LanguageUtils.isMainLand() ? 2 : 3;
            // The order sends the PRODUCT constant, not mProduct, along with the request file
            // contents.
            mObtainPayHandler.createOrder(PRODUCT, 0, type, ByteString.copyFrom(data), "");
            return ACTIVATE_RESULT.CREATING_ORDER;
        }
        if (way != ACTIVATE_WAY.PROXY) {
            String[] paths = StorageStateManager.getInstance().getMountPaths(context.getApplicationContext());
            if(paths != null){
                // The first mount path that holds activator.cert is used, and the remaining paths
                // are not checked.
                for(String path : paths){
                    path = IStorageConstant.toStoragePath(path);
                    LogUtil.i(TAG, "Activate get devices path:" + path + "/activator.cert,existState:"+FilesHelper.isCheckVaild(path)+",CERT_FILE status:"+FilesHelper.isCheckVaild(path + "/activator.cert"));
                    if(FilesHelper.isCheckVaild(path + "/activator.cert")){
                        return activateByUsb(path, context.getApplicationContext());
                    }
                }
            }else{
                LogUtil.e(TAG, "activate get devices path arrays is null");
            }
        }
        // Reached for PROXY, and for USB or BOTH when no certificate is found or the mount list is
        // null.
        try {
            result = activateByProxy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result != ACTIVATE_RESULT.SUC) {
            return result;
        }
        return validateResultFile();
    }

    /**
     * 检查备份激活码文件是否存在,不存在则备份到隐藏目录
     */
    public void checkBackLicenseFile() {
        String hideLicenseFilePath = mHideLicenseDir + "activate.cod";
        if (!FilesHelper.isCheckVaild(hideLicenseFilePath)) {
            FilesHelper.isCheckDir(mHideLicenseDir);
            String shell = "exec /system/bin/cp " + LuaParamsConstant.mLicenseFile + " " + mHideLicenseDir;
            ShellUtils.execCommand(shell, false);
            ShellUtils.sync();
            int count = 0;
            while (!FilesHelper.isCheckVaild(mHideLicenseDir + "activate.cod") && count != 10) {
                count++;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            LogUtil.i(TAG, "checkBackLicenseFile backupFilePath:" + hideLicenseFilePath + " already exists");
        }
    }

    /**
     * Reflects only this process's activations since the instance was created; no file is checked
     * here.
     */
    public boolean getActivated() {
        return mActivateSuc;
    }

    /**
     * Replaces any earlier callback, and passing null simply removes it. Clearing the old
     * WeakReference affects only that reference object, not the callback it pointed to.
     */
    public void setCallback(Callback callback) {
        if (mCallback != null && mCallback.get() != null) {
            mCallback.clear();
        }
        mCallback = null;
        if (callback == null) return;
        mCallback = new WeakReference<>(callback);
    }

    /**
     * Product code sent when creating a payment order.
     */
    public static final String PRODUCT = "Product";

    /**
     * Sets the device type sent with USB, proxy and pay-completion requests, so it needs to be set
     * before Activate runs.
     */
    public void setProductCode(String productCode) {
        mProduct = productCode;
    }
}
