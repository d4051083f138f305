/*
 * Empty public class that declares no fields or methods.
 */
package com.velsatra.recorder.module.exif;

public class Exif {
}
