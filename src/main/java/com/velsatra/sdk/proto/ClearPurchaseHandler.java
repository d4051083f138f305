/*
 * Asks the device side to clear purchase records. It sends a ClearPurchaseRecord in state REQUEST,
 * tagged with the CLEAR_PURCHASE type. Replies of that type are acknowledged without being parsed.
 */
package com.velsatra.sdk.proto;

import velsatra.VelsatraCommon;
import velsatra.VelsatraDevice;

import com.velsatra.sdk.network.SocketClient;

public class ClearPurchaseHandler extends AbstractProtoHandler {

    public ClearPurchaseHandler(SocketClient socketClient) {
        super(socketClient);
    }

    public void ClearPurchase() {
        VelsatraDevice.ClearPurchaseRecord.Builder builder = VelsatraDevice.ClearPurchaseRecord.newBuilder();
        builder.setState(VelsatraDevice.ClearPurchaseRecord.STATE.REQUEST);
        SendMessage(builder.build());
    }

    @Override
    public boolean HandlMessage(byte[] message) {
        // Accepts any bytes, including an empty array, without reading them, so a reply never
        // reaches any caller.
        return true;
    }

    @Override
    public int getProtoType() {
        return VelsatraCommon.MESSAGE_TYPE.CLEAR_PURCHASE.getNumber();
    }
}
