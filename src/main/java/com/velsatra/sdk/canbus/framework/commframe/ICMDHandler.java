/*
 * Routes incoming commands to handler classes through a shared, constant lookup table keyed by a
 * pair of signed bytes. The table is filled once, in the instance initializer of an anonymous
 * ArrayMap subclass, when the interface is first initialized. Several keys can point to the same
 * class, so the table only picks a class, not the behaviour inside it. Each handler class then
 * receives the data and the packaged byte through handle.
 */
package com.velsatra.sdk.canbus.framework.commframe;

import android.support.v4.util.ArrayMap;
import android.util.Pair;

import com.velsatra.sdk.canbus.handle.CanConfigHandler;
import com.velsatra.sdk.canbus.handle.CanDataReportCmdHandler;
import com.velsatra.sdk.canbus.handle.GetVersionCmdHandler;
import com.velsatra.sdk.canbus.handle.HeartbeatCMDHandler;
import com.velsatra.sdk.canbus.handle.LightFlashCmdHandler;
import com.velsatra.sdk.canbus.handle.RearGearCmdHandler;
import com.velsatra.sdk.canbus.handle.UpgradeCmdHandler;

import java.util.Map;

public abstract interface ICMDHandler {
    /**
     * android.util.Pair compares both members by equals, so a lookup with a newly built Pair of
     * the same two bytes finds the entry. The values are Class objects, not handler instances.
     */
    public static final Map<Pair<Byte, Byte>, Class> configMap = new ArrayMap<Pair<Byte, Byte>, Class>() {
        {
            // Negative literals are the signed form of byte values above 127, so (byte) -96 equals
            // (byte) 0xA0, and both casts build the same key.
            put(new Pair<>((byte) -96, (byte) 4), LightFlashCmdHandler.class);//灯光-闪灯开关
            put(new Pair<>((byte) -96, (byte) 5), RearGearCmdHandler.class);

            put(new Pair<>((byte) -95, (byte) 1), GetVersionCmdHandler.class);//版本
            // Two keys here lead to the same UpgradeCmdHandler class, so the second byte alone
            // does not select a different class.
            put(new Pair<>((byte) -94, (byte) 1), UpgradeCmdHandler.class);//升级
            put(new Pair<>((byte) -94, (byte) 2), UpgradeCmdHandler.class);//升级命令
            put(new Pair<>((byte) -93, (byte) 1), HeartbeatCMDHandler.class);//心跳
            put(new Pair<>((byte) -92, (byte) 6), CanDataReportCmdHandler.class);

            //CAN配置
            put(new Pair<>((byte) -108, (byte) 49), CanConfigHandler.class);
            // Every key with first byte -108 maps to CanConfigHandler. A later put with an
            // identical pair would replace the earlier entry rather than add a second one.
            put(new Pair<>((byte) -108, (byte) 1), CanConfigHandler.class);
            put(new Pair<>((byte) -108, (byte) 16), CanConfigHandler.class);
            put(new Pair<>((byte) -108, (byte) 2), CanConfigHandler.class);
            put(new Pair<>((byte) -108, (byte) 3), CanConfigHandler.class);
            put(new Pair<>((byte) -108, (byte) 4), CanConfigHandler.class);
            put(new Pair<>((byte) -108, (byte) 5), CanConfigHandler.class);
            put(new Pair<>((byte) -108, (byte) 6), CanConfigHandler.class);
            put(new Pair<>((byte) -108, (byte) 7), CanConfigHandler.class);
            put(new Pair<>((byte) -108, (byte) 8), CanConfigHandler.class);
            put(new Pair<>((byte) -108, (byte) 9), CanConfigHandler.class);
            put(new Pair<>((byte) -108, (byte) 10), CanConfigHandler.class);
            put(new Pair<>((byte) -108, (byte) 11), CanConfigHandler.class);
            put(new Pair<>((byte) -108, (byte) 12), CanConfigHandler.class);
            put(new Pair<>((byte) -108, (byte) 13), CanConfigHandler.class);
            put(new Pair<>((byte) -108, (byte) 14), CanConfigHandler.class);
            put(new Pair<>((byte) -108, (byte) 15), CanConfigHandler.class);
            put(new Pair<>((byte) -108, (byte) 96), CanConfigHandler.class);
            put(new Pair<>((byte) -108, (byte) -80), CanConfigHandler.class);
            put(new Pair<>((byte) -108, (byte) -79), CanConfigHandler.class);
            put(new Pair<>((byte) -108, (byte) -65), CanConfigHandler.class);
            put(new Pair<>((byte) -108, (byte) 23), CanConfigHandler.class);
            put(new Pair<>((byte) -108, (byte) 30), CanConfigHandler.class);
            put(new Pair<>((byte) -108, (byte) 20), CanConfigHandler.class);
            put(new Pair<>((byte) -108, (byte) 21), CanConfigHandler.class);
            put(new Pair<>((byte) -108, (byte) 25), CanConfigHandler.class);

        }
    };

    /**
     * This is the single method each mapped handler class implements; it receives the raw data
     * bytes plus one extra byte named packaged.
     */
    void handle(byte[] data, byte packaged);
}
