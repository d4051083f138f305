/*
 * Declares a paired start and stop call for registration.
 */
package com.velsatra.pattern;

public interface IRegistrar {
    void startRegistrar();
    void stopRegistrar();
}
