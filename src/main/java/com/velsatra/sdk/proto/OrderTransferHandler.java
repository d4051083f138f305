package com.velsatra.sdk.proto;

import velsatra.VelsatraCommon;
import velsatra.VelsatraDevice;

import com.velsatra.sdk.network.SocketClient;
import com.velsatra.support.LogUtil;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Moves the goods of a merchant order to this device.
 */
public class OrderTransferHandler extends AbstractProtoHandler {
    public static final String TAG = "OrderTransferHandler";

    public interface ITransferOrderCallback {
        void onNoSuchOrder(String order);

        void onPurchasedGoods();

        void onSuccessed();
    }

    public ITransferOrderCallback mCallback = null;

    public OrderTransferHandler(SocketClient socketClient) {
        super(socketClient);
    }

    /**
     * all moves every goods of the order, otherwise one. The callback is kept until the reply
     * arrives; a later request replaces it.
     */
    public void TransferOrder(String order, boolean all, ITransferOrderCallback callback) {
        mCallback = callback;
        VelsatraDevice.OrderTransfer.Builder builder = VelsatraDevice.OrderTransfer.newBuilder();
        builder.setOrderId(order);
        builder.setTransferAll(all);
        SendMessage(builder.build());
    }

    @Override
    public boolean HandlMessage(byte[] message) {
        VelsatraDevice.OrderTransfer transfer;
        try {
            transfer = VelsatraDevice.OrderTransfer.parseFrom(message);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            return false;
        }
        LogUtil.i(TAG, "Order " + transfer.getOrderId() + " transfer result " + transfer.getResult());
        if (mCallback == null) {
            return true;
        }
        switch (transfer.getResult()) {
            case SUC:
                mCallback.onSuccessed();
                break;
            case NO_SUCH_ORDER:
                mCallback.onNoSuchOrder(transfer.getOrderId());
                break;
            case PURCHASED_GOODS:
                mCallback.onPurchasedGoods();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public int getProtoType() {
        return VelsatraCommon.MESSAGE_TYPE.ORDER_TRANSFER.getNumber();
    }
}
