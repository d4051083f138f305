package com.velsatra.recorder;

public final class BuildConfig {
}
