/*
 * Base for handlers bound to one protobuf message type on a SocketClient. Subclasses supply the
 * type number and parse incoming bytes, and SendMessage tags each outgoing message with that
 * number.
 */
package com.velsatra.sdk.proto;

import com.velsatra.sdk.network.SocketClient;
import com.google.protobuf.Message;

public abstract class AbstractProtoHandler {
    public SocketClient mClient;
    public boolean mConnected;

    public AbstractProtoHandler(SocketClient socketClient) {
        mClient = socketClient;
    }

    public void OnConnectStateChanged(boolean connected) {
        mConnected = connected;
    }

    public void SendMessage(Message message) {
        mClient.SendProto(getProtoType(), message);
    }

    /**
     * In the handlers shown, false means the bytes could not be parsed.
     */
    public abstract boolean HandlMessage(byte[] message);

    public abstract int getProtoType();

}
