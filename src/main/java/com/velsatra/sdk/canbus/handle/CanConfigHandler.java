/*
 * Handles a CAN configuration reply by logging the first two bytes in hex, building a bean from
 * the frame and passing it to the base class's response handling; any exception is caught and
 * printed.
 */
package com.velsatra.sdk.canbus.handle;

import android.util.Log;

import com.velsatra.sdk.canbus.framework.commframe.CmdHandlerBase;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.manager.comm.UartManager;
import com.velsatra.sdk.canbus.protocol.CmdBeanManager;

public class CanConfigHandler extends CmdHandlerBase {

    public static final String TAG = "CanConfigHandler";

    public CanConfigHandler(UartManager manager) {
        super(manager);
    }

    @Override
    public void handle(byte[] bytes, byte bPackageId) {
        try {
            // Integer.toHexString sign-extends the byte, so -1 logs as ffffffff rather than ff; an
            // array shorter than two bytes throws here and ends in the catch.
            Log.d(TAG, "handle function in bytes[0]:0x" + Integer.toHexString(bytes[0]) + " ,bytes[1]:0x" +
                    Integer.toHexString(bytes[1]));
            ICmdBeanBase iCmdBeanBase = CmdBeanManager.createBean(bytes);
            handleRespondCmd(iCmdBeanBase);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
