/*
 * Receives order callbacks from ObtainPayHandler. A created order is recorded in the backstage
 * vehicleModelFiles map, where an entry is made on first sight, and in waitingOrderIds, and is
 * then posted as 8237. A paid order is posted to mWorkerHandler as 8238 with the model id, a
 * goods-type code and the URL.
 */
package app.tordedex.dispatch;

import com.velsatra.pattern.HandlerThreadBackstage;
import com.velsatra.sdk.data.JavaBean.FileVehicleModelBean;
import com.velsatra.sdk.proto.ObtainPayHandler;
import com.velsatra.support.LogUtil;

public class OrderPayCallback implements ObtainPayHandler.IObtainPayCallback {

    public final HandlerThreadBackstage backstage;

    public OrderPayCallback(HandlerThreadBackstage backstage) {
        this.backstage = backstage;
    }

    @Override
    public void onOrderCreated(String goodsType, int modelId, int payType, String orderId, String payUrl) {
        LogUtil.i("HandlerThreadBackstage", "onOrderVehicleModel modelId:" + modelId + ",orderId:" + orderId + ",payCode:" + payUrl);
        // Entries are keyed by modelId, so a second order for the same model overwrites the order
        // id, pay URL and pay type on the existing entry.
        FileVehicleModelBean vehicleModelFile = backstage.vehicleModelFiles.get(modelId);
        if (vehicleModelFile == null) {
            vehicleModelFile = new FileVehicleModelBean();
            vehicleModelFile.mVehicleModelId = modelId;
            backstage.vehicleModelFiles.put(vehicleModelFile.mVehicleModelId, vehicleModelFile);
        }

        vehicleModelFile.mOrderId = orderId;
        vehicleModelFile.mPayUrl = payUrl;
        vehicleModelFile.mPayType = payType;

        backstage.waitingOrderIds.add(orderId);
        // The bean posted here is the same instance stored in the map, so later edits to that
        // entry are visible to the receiver.
        backstage.noticeChildThread(8237, vehicleModelFile);
    }

    @Override
    public void onOrderPayed(String goodsType, int modelId, String url) {
        LogUtil.i("HandlerThreadBackstage", "onOrderPayed modelId:" + modelId + " URL: " + url);
        // what stays 0 for any other goods type. For example, "Extend" gives 698882 and "Other"
        // gives 0; a null goodsType throws NullPointerException.
        int what = 0;
        if (goodsType.equals("VehicleModel")) {
            what = 698881;
        } else if (goodsType.equals("Extend")) {
            what = 698882;
        }
        // Follows Android's obtainMessage(what, arg1, arg2, obj) order: arg1 is the model id, arg2
        // is the goods code and obj is the URL.
        backstage.mWorkerHandler.obtainMessage(8238, modelId, what, url).sendToTarget();
    }
}
