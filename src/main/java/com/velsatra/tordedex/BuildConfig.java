package com.velsatra.tordedex;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.velsatra.tordedex";
  @Deprecated
  public static final String APPLICATION_ID = "com.velsatra.tordedex";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 9240129;
  public static final String VERSION_NAME = "9.24.0129";
  public static final String CamerasDevices = "NativeCamera1";
  public static final String CamerasType = "Type_4";
}
