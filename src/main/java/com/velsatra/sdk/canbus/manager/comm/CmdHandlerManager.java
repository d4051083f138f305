/*
 * Routes incoming command frames to handler objects keyed by their first two bytes. The
 * constructor calls initCmdHandler, which uses reflection to build one handler for each
 * CommCmdHandlerConfig constant, passing the comm manager to it, and registers it under that
 * constant's command with addItem. handle rewrites some frames, then finds a handler through
 * getHandler. The handler runs inside a synchronized method, so only one handler runs at a time on
 * this manager.
 */
package com.velsatra.sdk.canbus.manager.comm;

import android.util.Log;

import com.velsatra.sdk.canbus.config.CommCmdHandlerConfig;
import com.velsatra.sdk.canbus.framework.commframe.CommManagerBase;
import com.velsatra.sdk.canbus.framework.commframe.ICMDHandler;
import com.velsatra.sdk.canbus.framework.commframe.cmdmanager.SIDHandlerManagerBase;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.EnumSet;

public class CmdHandlerManager extends SIDHandlerManagerBase implements ICMDHandler {
    public static final String TAG = "CmdHandlerManager";
    public CommManagerBase mUartManager;

    public CmdHandlerManager(CommManagerBase uartManager) {
        mUartManager = uartManager;
        initCmdHandler();
    }

    @Override
    public void handle(byte[] bytes, byte length) {
        // Frames that start with 0x94 have their second byte rewritten in the caller's array
        // before lookup. If it is 0x7F, bytes 1 and 2 are swapped, so the third byte becomes the
        // key, which needs at least three bytes. Otherwise 0x40 is subtracted, so 0x51 becomes
        // 0x11.
        if (bytes[0] == (byte) 0x94) {
            if (bytes[1] == 0x7F) {
                bytes[1] = bytes[2];
                bytes[2] = 0x7F;
            } else {
                bytes[1] = (byte) (bytes[1] - 0x40);
            }
        }
        handlerProcessor(getHandler(bytes[0], bytes[1]), bytes, length);
    }

    /**
     * Any exception thrown by a handler is caught and printed, so a bad frame does not reach the
     * caller. A missing handler is logged with both key bytes. toHexString sign-extends them, so
     * 0x94 prints as ffffff94.
     */
    private synchronized void handlerProcessor(ICMDHandler handler, byte[] bytes, byte length) {
        try {
            if (handler != null) {
                handler.handle(bytes, length);
            } else {
                Log.e(TAG, "handle function in getHandler bytes[0]:" + Integer.toHexString(
                        bytes[0]) + " ,bytes[1]:" + Integer.toHexString(bytes[1]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initCmdHandler() {
        // getConstructor finds only a public constructor whose single parameter is exactly
        // UartManager. Every reflective failure is printed and that constant is skipped, so the
        // manager is still built with the handlers that did load.
        Class[] constrArg = new Class[]{UartManager.class};
        EnumSet<CommCmdHandlerConfig> handlerList = EnumSet.allOf(CommCmdHandlerConfig.class);
        Constructor constr;
        for (CommCmdHandlerConfig item : handlerList) {
            try {
                constr = Class.forName(item.getClassName()).getConstructor(constrArg);
                addItem(item.getCmd(), (ICMDHandler) constr.newInstance(mUartManager));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }
}
