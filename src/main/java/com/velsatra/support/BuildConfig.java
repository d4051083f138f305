package com.velsatra.support;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.velsatra.support";
  @Deprecated
  public static final String APPLICATION_ID = "com.velsatra.support";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 9240129;
  public static final String VERSION_NAME = "9.24.0129";
public static final String BuilderRecorder =  "";
public static final String CPU_ABI =  "arm64-v8a";
}
