/*
 * Declares a public class in this package with no members of its own.
 */
package com.galrenex.qcarlib.codec;

public class EmptyMarker {
}
