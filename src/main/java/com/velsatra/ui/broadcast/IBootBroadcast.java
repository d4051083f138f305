/*
 * Constant names for boot-time and power-related broadcasts: launcher and main activity class
 * names, the system boot-completed action, and power actions for ACC on/off, shutdown, sleep and
 * wakeup. Interface fields are implicitly public static final, so implementers such as
 * BootBroadcastReceiver inherit them.
 */
package com.velsatra.ui.broadcast;

//开机广播常量
public interface IBootBroadcast {
    public String ACTION_MAIN_CLASSNAME_TW   = "com.velsatra.ui.activity.TopwayBVActivity";

    public String ACTION_MAIN_CLASSNAME_LA =  "com.android.launcher2.Launcher";

    String ACTION_BOOTCOMPLETED = "android.intent.action.BOOT_COMPLETED";

    public String YZS_GET_POWER = "com.unisound.intent.action.GET_POWER";
    public String ACTION_SYSTEM_ACC_ON = "com.unisound.intent.action.ACC_ON";
    public String ACTION_SYSTEM_ACC_OFF = "com.unisound.intent.action.ACC_OFF";
    public String ACTION_SYSTEM_SHUTDOWN = "com.unisound.intent.action.DO_SHUTDOWN";
    public String ACTION_SYSTEM_SLEEP = "com.unisound.intent.action.DO_SLEEP";
    public String ACTION_SYSTEM_WAKEUP = "com.unisound.intent.action.DO_WAKEUP";
}
