package com.velsatra.sdk.proto;

import velsatra.VelsatraClient;
import velsatra.VelsatraCommon;

import com.velsatra.sdk.network.SocketClient;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

/**
 * Queries the payments the server holds for this device.
 */
public class PayLogsHandler extends AbstractProtoHandler {

    public interface IPayLogCallback {
        void onResponsePayLogs(List<VelsatraClient.PayLog> pays);
    }

    public IPayLogCallback mCallback = null;

    public PayLogsHandler(SocketClient socketClient) {
        super(socketClient);
    }

    /**
     * The callback is kept until the reply arrives; a later query replaces it.
     */
    public void querryPayLogs(IPayLogCallback callback) {
        mCallback = callback;
        VelsatraClient.PayLogOperate.Builder builder = VelsatraClient.PayLogOperate.newBuilder();
        builder.setOperate(VelsatraClient.OPERATE.QUERY);
        SendMessage(builder.build());
    }

    @Override
    public boolean HandlMessage(byte[] message) {
        VelsatraClient.PayLogOperate operate;
        try {
            operate = VelsatraClient.PayLogOperate.parseFrom(message);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            return false;
        }
        if (mCallback != null) {
            mCallback.onResponsePayLogs(operate.getItemsList());
        }
        return true;
    }

    @Override
    public int getProtoType() {
        return VelsatraCommon.MESSAGE_TYPE.PAY_LOG.getNumber();
    }
}
