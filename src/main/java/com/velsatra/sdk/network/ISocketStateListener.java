/*
 * Callbacks a socket reports for connect, connect-failure, disconnect and send-failure events.
 */
package com.velsatra.sdk.network;

public interface ISocketStateListener {
    void onConnected();
    void onConnectFailed();
    void onDisconnected();
    void onSendFailed();
}
