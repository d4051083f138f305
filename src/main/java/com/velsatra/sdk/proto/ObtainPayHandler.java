package com.velsatra.sdk.proto;

import velsatra.VelsatraCommon;
import velsatra.VelsatraDevice;

import com.velsatra.sdk.network.SocketClient;
import com.velsatra.support.LogUtil;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Creates, cancels and updates orders for paid goods and tells every registered callback when an
 * order is created or paid.
 */
public class ObtainPayHandler extends AbstractProtoHandler {
    public static final String TAG = "ObtainPayHandler";

    public interface IObtainPayCallback {
        void onOrderCreated(String goodsType, int goodsId, int payType, String orderId, String payUrl);

        /**
         * url is the server file or http URL the paid goods are downloaded from.
         */
        void onOrderPayed(String goodsType, int goodsId, String url);
    }

    public List<IObtainPayCallback> mCallbacks = new CopyOnWriteArrayList<>();

    public ObtainPayHandler(SocketClient socketClient) {
        super(socketClient);
    }

    public void register(IObtainPayCallback callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void unregister(IObtainPayCallback callback) {
        mCallbacks.remove(callback);
    }

    /**
     * serial and price are left out of the order when null. Returns whether the connection to the
     * server was up when the order was sent.
     */
    public boolean createOrder(String goodsType, int goodsId, int payType, ByteString serial, String price) {
        VelsatraDevice.DevicePurchase.Builder builder = VelsatraDevice.DevicePurchase.newBuilder();
        builder.setOperate(VelsatraDevice.DevicePurchase.OPERATE.CREATE_ORDER);
        builder.setGoodsType(goodsType);
        builder.setGoodsId(goodsId);
        builder.setPayType(payType);
        if (serial != null) {
            builder.setSerial(serial);
        }
        if (price != null) {
            builder.setPrice(price);
        }
        SendMessage(builder.build());
        return mConnected;
    }

    public void cancelOrder(String orderId) {
        VelsatraDevice.DevicePurchase.Builder builder = VelsatraDevice.DevicePurchase.newBuilder();
        builder.setOperate(VelsatraDevice.DevicePurchase.OPERATE.CANCEL_ORDER);
        builder.setOrderId(orderId);
        SendMessage(builder.build());
    }

    /**
     * state is a DevicePurchase.TRADE_STATE number.
     */
    public void updateOrderState(String orderId, int payType, int state) {
        VelsatraDevice.DevicePurchase.Builder builder = VelsatraDevice.DevicePurchase.newBuilder();
        builder.setOperate(VelsatraDevice.DevicePurchase.OPERATE.UPDATE_STATE);
        builder.setOrderId(orderId);
        builder.setPayType(payType);
        VelsatraDevice.DevicePurchase.TRADE_STATE tradeState = VelsatraDevice.DevicePurchase.TRADE_STATE.forNumber(state);
        if (tradeState != null) {
            builder.setTradeState(tradeState);
        }
        SendMessage(builder.build());
    }

    @Override
    public boolean HandlMessage(byte[] message) {
        VelsatraDevice.DevicePurchase purchase;
        try {
            purchase = VelsatraDevice.DevicePurchase.parseFrom(message);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            return false;
        }
        LogUtil.i(TAG, "Purchase " + purchase.getOperate() + " " + purchase.getGoodsType() + " " + purchase.getGoodsId()
                + " order:" + purchase.getOrderId() + " state:" + purchase.getTradeState());
        switch (purchase.getTradeState()) {
            case WAIT_BUYER_PAY:
                if (purchase.getOperate() == VelsatraDevice.DevicePurchase.OPERATE.CREATE_ORDER) {
                    for (IObtainPayCallback callback : mCallbacks) {
                        callback.onOrderCreated(purchase.getGoodsType(), purchase.getGoodsId(), purchase.getPayType(),
                                purchase.getOrderId(), purchase.getPayUrl());
                    }
                }
                break;
            case TRADE_SUCCESS:
            case TRADE_FINISHED:
                for (IObtainPayCallback callback : mCallbacks) {
                    callback.onOrderPayed(purchase.getGoodsType(), purchase.getGoodsId(), purchase.getDownloadUrl());
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public int getProtoType() {
        return VelsatraCommon.MESSAGE_TYPE.DEVICE_PURCHASE.getNumber();
    }
}
