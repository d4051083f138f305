package com.velsatra.recorder.storage.statemachine;

public class StorageConstant {

}
