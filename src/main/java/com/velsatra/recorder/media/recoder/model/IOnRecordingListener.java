/*
 * Callbacks for recording outcomes: error, normal, shock and cancelled.
 */
package com.velsatra.recorder.media.recoder.model;

public interface IOnRecordingListener {
     void errorRecording();
     void normalRecording();
     void shockRecording();
     void cancelRecording();
}
