/*
 * Callbacks from a recorder model: storage-specific stops, messages and SD card cleanup.
 */
package com.velsatra.recorder.media.recoder.model;

public interface IBVRecoderListener {

    void onStopUSBRecord();

    void onStopSDCardRecord();

    void onSendListenerMsg(int what, Object o);

    boolean cleanInnerSDcardSpace();
}
