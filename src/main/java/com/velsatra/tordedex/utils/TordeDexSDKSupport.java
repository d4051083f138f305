/*
 * Declares TordeDexSDKSupport, a public class with no fields or methods.
 */
package com.velsatra.tordedex.utils;

public class TordeDexSDKSupport {
}
