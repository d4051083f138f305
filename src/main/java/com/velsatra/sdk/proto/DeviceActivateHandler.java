/*
 * Runs device activation over the socket. SendActivateRequest stores the callback, reads the
 * request code from the file at filePath, and sends a DeviceActivate with the identifier, type,
 * cert code and app version. When a reply arrives, HandlMessage parses it and writes the license
 * code to the license file only when the result is SUC. It then passes the result to the stored
 * callback. One callback field serves all requests, so a later request replaces the callback of an
 * earlier one still waiting.
 */
package com.velsatra.sdk.proto;

import velsatra.VelsatraCommon;

import com.velsatra.tordedex.constant.LuaParamsConstant;
import com.velsatra.sdk.constant.VersionUtil;
import com.velsatra.sdk.network.SocketClient;
import com.velsatra.support.FilesHelper;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

public class DeviceActivateHandler extends AbstractProtoHandler {

    public interface ActivateCallback {
        void OnActivateResult(velsatra.VelsatraCommon.DeviceActivate.RESULT result);
    }

    public ActivateCallback mCallback;

    public DeviceActivateHandler(SocketClient socketClient) {
        super(socketClient);
    }

    @Override
    public boolean HandlMessage(byte[] message) {
        velsatra.VelsatraCommon.DeviceActivate deviceActivate;
        try {
            deviceActivate = velsatra.VelsatraCommon.DeviceActivate.parseFrom(message);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            // An unparseable reply writes nothing and invokes no callback.
            return false;
        }
        if (deviceActivate.getResult() == velsatra.VelsatraCommon.DeviceActivate.RESULT.SUC) {
            // The license is saved before the callback runs, so a callback seeing SUC can rely on
            // the file having been written.
            FilesHelper.getFile(deviceActivate.getLicenseCode().toByteArray(), LuaParamsConstant.mLicenseFile);
        }
        // Without a prior SendActivateRequest there is no callback, but a SUC reply still saves
        // the license.
        if (null != mCallback) {
            mCallback.OnActivateResult(deviceActivate.getResult());
        }
        return true;
    }

    public void SendActivateRequest(ByteString certc, String deviceIdentifier, String deviceType, String filePath, ActivateCallback callback) {
        mCallback = callback;
        velsatra.VelsatraCommon.DeviceActivate.Builder builder = velsatra.VelsatraCommon.DeviceActivate.newBuilder();
        builder.setDeviceType(deviceType);
        // The whole file is read into memory and copied into an immutable ByteString before
        // sending.
        builder.setRequestCode(ByteString.copyFrom(FilesHelper.getBytesFromFile(filePath)));
        builder.setDeviceIdentifier(deviceIdentifier);
        builder.setCertCode(certc);
        builder.setVersion(VersionUtil.getAppVersionNum());
        SendMessage(builder.build());
    }

    @Override
    public int getProtoType() {
        return velsatra.VelsatraCommon.MESSAGE_TYPE.DEVICE_ACTIVATE.getNumber();
    }

}
