/*
 * Lists the widget kinds, from plain text to image, plus NONE.
 */
package com.velsatra.sdk.adapter;

public enum VIEW_TYPE {
    NONE,
    TEXT,
    SPINNER,
    SEEKBAR,
    BUTTON,
    SWITCH,
    EDITTEXT,
    IMAGE,
}
