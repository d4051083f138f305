/*
 * Declares MessageEvent, a generic class with type parameter T and no fields or methods.
 */
package com.velsatra.event;

public class MessageEvent<T> {
}
