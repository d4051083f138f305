/*
 * Declares an empty class with no fields or methods.
 */
package com.velsatra.model.control;

public class CarSingnalCtrl {
}
