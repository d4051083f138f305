/*
 * Declares an empty class with no fields or methods.
 */
package com.velsatra.ui.utils;

public class Notice {
}
