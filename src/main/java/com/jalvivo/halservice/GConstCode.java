/*
 * Declares an empty public class with no fields or methods.
 */
package com.jalvivo.halservice;

public class GConstCode {
}
