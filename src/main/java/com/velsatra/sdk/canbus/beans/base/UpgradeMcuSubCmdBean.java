/*
 * Upgrade frame for the subsidiary MCU. It fixes FID 0xa2 / CID 0x02 on top of
 * UpgradeMcuBaseBean's state-driven layout, and matches replies by state code as well as by the
 * base check.
 */
package com.velsatra.sdk.canbus.beans.base;

import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;

/*
 * MCU subsidiary升级命令
 *
 */
public class UpgradeMcuSubCmdBean extends UpgradeMcuBaseBean {


    public UpgradeMcuSubCmdBean() {
        setbFid((byte) 0xa2);
        setbCid((byte) 0x02);
    }
    /**
     * The state and length given here decide which fields CmdBeanToByteArray writes and how large
     * its array is, e.g. (SET_FRAME_LEN, 5).
     */
    public UpgradeMcuSubCmdBean(byte state, int length) {
        setbFid((byte) 0xa2);
        setbCid((byte) 0x02);
        setbState(state);
        setiLength(length);
    }

    @Override
    public boolean isCheckEqual(ICmdBeanBase cmd) {
        if (super.isCheckEqual(cmd) == false)
            return false;
        UpgradeMcuSubCmdBean scmd = (UpgradeMcuSubCmdBean) cmd;
        // A reply whose state code differs is rejected even when the base check passes.
        if (getbState() != scmd.getbState())
            return false;
        return true;
    }
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("UpgradeMcuSubCmdBean");
        builder.append(" FID:").append(Integer.toHexString(getbFid()));
        builder.append(" ,CID:").append(Integer.toHexString(getbCid()));
        builder.append(" ,State:").append(getbState());
        builder.append(" ,bResult:").append(getbResult());
        builder.append(" ,frameId:").append(getFrameId());
        builder.append(" ,frameLen:").append(getFrameLen());
        builder.append(" ,PackageLen:").append(getUpgradePackageLen());

        return builder.toString();
    }

}
