package com.velsatra.sdk.proto;

import velsatra.VelsatraClient;
import velsatra.VelsatraCommon;

import com.velsatra.sdk.network.SocketClient;
import com.velsatra.support.LogUtil;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries the vehicle models the server offers and keeps the last list it sent.
 */
public class ObtainVehicleModelsHandler extends AbstractProtoHandler {
    public static final String TAG = "ObtainVehicleModels";

    public interface IObtainVehicleModelsCallback {
        void onVehicleModels(List<VelsatraClient.VehicleModel> models);
    }

    public IObtainVehicleModelsCallback mCallback = null;
    public volatile List<VelsatraClient.VehicleModel> mModels = new ArrayList<>();

    public ObtainVehicleModelsHandler(SocketClient socketClient) {
        super(socketClient);
    }

    /**
     * With clear, or before any list has arrived, the list is queried from the server and reaches
     * the callback later (returns false). Otherwise the list already held is handed to the
     * callback at once (returns true).
     */
    public boolean obtainVehicleModels(IObtainVehicleModelsCallback callback, boolean clear) {
        mCallback = callback;
        if (clear) {
            mModels = new ArrayList<>();
        }
        List<VelsatraClient.VehicleModel> models = mModels;
        if (!models.isEmpty()) {
            if (callback != null) {
                callback.onVehicleModels(models);
            }
            return true;
        }
        VelsatraClient.VehicleModelOperate.Builder builder = VelsatraClient.VehicleModelOperate.newBuilder();
        builder.setOperate(VelsatraClient.OPERATE.QUERY);
        SendMessage(builder.build());
        return false;
    }

    @Override
    public boolean HandlMessage(byte[] message) {
        VelsatraClient.VehicleModelOperate operate;
        try {
            operate = VelsatraClient.VehicleModelOperate.parseFrom(message);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            return false;
        }
        LogUtil.d(TAG, "Vehicle models received " + operate.getItemsCount());
        mModels = new ArrayList<>(operate.getItemsList());
        if (mCallback != null) {
            mCallback.onVehicleModels(mModels);
        }
        return true;
    }

    @Override
    public int getProtoType() {
        return VelsatraCommon.MESSAGE_TYPE.VEHICLE_MODEL.getNumber();
    }
}
