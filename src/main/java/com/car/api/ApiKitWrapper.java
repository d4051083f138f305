/*
 * Adds convenience calls over an ApiKit. Single int or string arguments are packed into a Bundle
 * under key "value" before commands and requests are forwarded. A null kit makes every send a
 * no-op and every request return null.
 */
package com.car.api;

import android.os.Bundle;

public class ApiKitWrapper {

    public ApiKit kit;

    public ApiKit getKit() {
        return this.kit;
    }

    public void setKit(ApiKit kit) {
        this.kit = kit;
    }

    public ApiKitWrapper(ApiKit kit) {
        setKit(kit);
    }

    public void send(String cmd) {
        sendBundle(cmd, null);
    }

    public void sendInt(String cmd, int arg) {
        sendParams(cmd, new IpcParams().putInt("value", arg));
    }

    public void sendString(String cmd, String arg) {
        sendParams(cmd, new IpcParams().putString("value", arg));
    }

    /**
     * Expects non-null params; a null bundle inside it sends the command without data.
     */
    public void sendParams(String cmd, IpcParams params) {
        sendBundle(cmd, params.getBundle());
    }

    public void sendBundle(String cmd, Bundle data) {
        ApiKit kit = getKit();
        if (kit != null) {
            kit.sendCommand(cmd, data);
        }
    }

    public int getInt(String req) {
        return getIntWithBundle(req, null);
    }

    /**
     * Integer.MIN_VALUE is the result when there is no kit, no reply, or no "value" entry. For
     * example, a reply holding value=5 returns 5, while a null reply returns Integer.MIN_VALUE.
     */
    public int getIntWithBundle(String req, Bundle data) {
        Bundle result = getBundle(req, data);
        int value = Integer.MIN_VALUE;
        if (result != null) {
            value = result.getInt("value", Integer.MIN_VALUE);
        }
        return value;
    }

    public Bundle getBundle(String req, Bundle data) {
        ApiKit kit = getKit();
        return kit != null ? kit.request(req, data) : null;
    }
}
