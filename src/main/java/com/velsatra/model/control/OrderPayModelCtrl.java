/*
 * Wraps the purchase protocol handler from the server connector. The constructor looks it up and
 * registers the caller's callback, and the order methods forward straight to it.
 */
package com.velsatra.model.control;

import velsatra.VelsatraCommon;

import com.velsatra.sdk.network.TordedexServerConnector;
import com.velsatra.sdk.proto.ObtainPayHandler;
import com.google.protobuf.ByteString;

public class OrderPayModelCtrl {

    public ObtainPayHandler payHandler = null;

    public OrderPayModelCtrl(ObtainPayHandler.IObtainPayCallback callback){
        payHandler = (ObtainPayHandler)TordedexServerConnector.getInstance().
                getProtoHandler(VelsatraCommon.MESSAGE_TYPE.DEVICE_PURCHASE.getNumber());
        payHandler.register(callback);
    }

    public void unregisterCallback(ObtainPayHandler.IObtainPayCallback callback){
        if(payHandler != null){
            payHandler.unregister(callback);
        }
        // The handler is dropped even when it was already null, so the order methods must be
        // called before this, not after.
        payHandler = null;
    }

    public void cancelOrder(String strOrder){
        payHandler.cancelOrder(strOrder);
    }

    public void updateOrderState(String strOrder, int nType, int nState){
        payHandler.updateOrderState(strOrder, nType, nState);
    }

    public boolean createOrder(String strUserID, int nTimeUse, int nType, ByteString resID, String strPrice){
        return payHandler.createOrder(strUserID, nTimeUse, nType, resID, strPrice);
    }

}
