package com.velsatra.sdk.proto;

import velsatra.VelsatraClient;
import velsatra.VelsatraCommon;

import com.velsatra.sdk.network.SocketClient;
import com.velsatra.support.LogUtil;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries the extends the server offers and keeps the last list it sent.
 */
public class ObtainExtensHandler extends AbstractProtoHandler {
    public static final String TAG = "ObtainExtens";

    public interface IObtainExtendsCallback {
        void onExtendData(List<VelsatraClient.Extend> extendList);
    }

    public IObtainExtendsCallback mCallback = null;
    public volatile List<VelsatraClient.Extend> mExtends = new ArrayList<>();

    public ObtainExtensHandler(SocketClient socketClient) {
        super(socketClient);
    }

    /**
     * With requestAllNet, or before any list has arrived, the list is queried from the server and
     * reaches the callback later (returns false). Otherwise the list already held is handed to the
     * callback at once (returns true).
     */
    public boolean obtainExtendData(IObtainExtendsCallback callback, boolean requestAllNet) {
        mCallback = callback;
        if (requestAllNet) {
            mExtends = new ArrayList<>();
        }
        List<VelsatraClient.Extend> extendList = mExtends;
        if (!extendList.isEmpty()) {
            if (callback != null) {
                callback.onExtendData(extendList);
            }
            return true;
        }
        VelsatraClient.ExtendOperate.Builder builder = VelsatraClient.ExtendOperate.newBuilder();
        builder.setOperate(VelsatraClient.OPERATE.QUERY);
        SendMessage(builder.build());
        return false;
    }

    @Override
    public boolean HandlMessage(byte[] message) {
        VelsatraClient.ExtendOperate operate;
        try {
            operate = VelsatraClient.ExtendOperate.parseFrom(message);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            return false;
        }
        LogUtil.d(TAG, "Extends received " + operate.getItemsCount());
        mExtends = new ArrayList<>(operate.getItemsList());
        if (mCallback != null) {
            mCallback.onExtendData(mExtends);
        }
        return true;
    }

    @Override
    public int getProtoType() {
        return VelsatraCommon.MESSAGE_TYPE.EXTEND.getNumber();
    }
}
