/*
 * Empty class: it declares no fields or methods.
 */
package com.velsatra.hardware.camera;

public class Camera3DViewInstance {
}
