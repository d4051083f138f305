/*
 * Requests the MCU version synchronously. The command is registered in currentCmd before sending
 * so the reply can be matched, and the stored reply bytes are returned.
 */
package com.velsatra.sdk.canbus.manager.send;

import com.velsatra.sdk.canbus.beans.base.VersionInfoBean;
import com.velsatra.sdk.canbus.protocol.CmdBeanBase;

public class VersionCommHandler  extends CommSendHandler {
    public byte[] mVersion;

    public byte[] requestMcuVersion() {
        CmdBeanBase cmdBean = new VersionInfoBean();
        currentCmd = cmdBean.getCmd();
        send(cmdBean);
        mVersion = getReturnDat();
        return mVersion;
    }
}
