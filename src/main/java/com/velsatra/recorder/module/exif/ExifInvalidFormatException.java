/*
 * Checked exception that only passes its message on to Exception.
 */
package com.velsatra.recorder.module.exif;

public class ExifInvalidFormatException extends Exception {
    public ExifInvalidFormatException(String message) {
        super(message);
    }
}
