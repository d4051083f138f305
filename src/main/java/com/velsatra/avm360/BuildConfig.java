package com.velsatra.avm360;

public final class BuildConfig {
}
