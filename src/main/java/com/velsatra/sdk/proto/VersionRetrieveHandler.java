package com.velsatra.sdk.proto;

import velsatra.VelsatraCommon;
import velsatra.VelsatraDevice;

import com.velsatra.sdk.network.SocketClient;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Asks the server for the newest app version of a product.
 */
public class VersionRetrieveHandler extends AbstractProtoHandler {

    public interface VersionCallback {
        void VersionResult(String latestVersion, String lastFileName);
    }

    public VersionCallback mCallback = null;

    public VersionRetrieveHandler(SocketClient socketClient) {
        super(socketClient);
    }

    /**
     * The callback is kept until the reply arrives; a later request replaces it.
     */
    public void RetrieveVersion(String productCode, String curVersion, VersionCallback callback) {
        mCallback = callback;
        VelsatraDevice.VersionRetrieve.Builder builder = VelsatraDevice.VersionRetrieve.newBuilder();
        builder.setProductCode(productCode);
        builder.setVersion(curVersion);
        SendMessage(builder.build());
    }

    @Override
    public boolean HandlMessage(byte[] message) {
        VelsatraDevice.VersionRetrieve version;
        try {
            version = VelsatraDevice.VersionRetrieve.parseFrom(message);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            return false;
        }
        if (mCallback != null) {
            mCallback.VersionResult(version.getLatestVersion(), version.getFileName());
        }
        return true;
    }

    @Override
    public int getProtoType() {
        return VelsatraCommon.MESSAGE_TYPE.VERSION_RETRIEVE.getNumber();
    }
}
