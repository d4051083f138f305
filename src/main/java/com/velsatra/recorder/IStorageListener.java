/*
 * Empty listener interface that declares no methods for implementers.
 */
package com.velsatra.recorder;

public interface IStorageListener {
}
