package com.velsatra.sdk.canbus.framework.commframe.utils;

/**
 * CAN通信框架使用的字节转换工具，与 com.velsatra.support.ConvertTypeUtils 为同一套实现
 */
public class ConvertTypeUtils extends com.velsatra.support.ConvertTypeUtils {
}
