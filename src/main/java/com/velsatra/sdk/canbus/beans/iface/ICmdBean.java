/*
 * Declares shared constants only: three network-element name strings, a timeout key string, and
 * three pairs of byte state codes, each pair using 0x00 and 0x01.
 */
package com.velsatra.sdk.canbus.beans.iface;

public interface ICmdBean {
    String NET_ELEMENT_MCU = "net_element_mcu";
    String NET_ELEMENT_APP = "net_element_app";
    String NET_ELEMENT_SVR = "net_element_server";

    String CMD_BEAN_TIMER_OUT = "timer_out";

    byte ALGO_STATE_IDLE = 0x00;
    byte ALGO_STATE_RUNNING = 0x01;

    byte CMD_BEAN_STATE_CLOSED = 0x00;
    byte CMD_BEAN_STATE_OPEN = 0x01;

    byte ICMD_STATE_IDLE = 0x00;
    byte ICMD_STATE_RUNNING = 0x01;
}
