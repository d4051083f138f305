/*
 * Fluent builder around a Bundle for IPC arguments. putInt and putString return this so calls
 * chain, and getBundle returns the same bundle object that was filled.
 */
package com.car.api;

import android.os.Bundle;

public class IpcParams {

    public Bundle bundle;

    public IpcParams() {
        bundle = new Bundle();
    }

    public IpcParams putInt(String key, int value) {
        // Recreates the bundle if the public field was set to null from outside.
        if (bundle == null) {
            bundle = new Bundle();
        }

        bundle.putInt(key, value);

        return this;
    }

    public IpcParams putString(String key, String value) {
        if (bundle == null) {
            bundle = new Bundle();
        }

        bundle.putString(key, value);

        return this;
    }

    public static IpcParams of(String key, int value) {
        return new IpcParams().putInt(key, value);
    }

    public Bundle getBundle() {
        return bundle;
    }
}
