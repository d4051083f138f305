/*
 * A CAN command bean whose serialization and car-type mapping do nothing and whose isCheckSend is
 * false. Its only logic is a pairing rule in isCheckEqual.
 */
package com.velsatra.sdk.canbus.beans.base;

import com.velsatra.sdk.canbus.beans.iface.ICmdCanCfg;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.protocol.CmdBeanBase;
import com.velsatra.sdk.data.db.DBCarType;

public class CanBaseBean extends CmdBeanBase implements ICmdCanCfg {


    public CanBaseBean(){
    }

    @Override
    public byte[] CmdBeanToByteArray() {
        return null;
    }

    @Override
    public void byteArrayToCmdBean(byte[] pvBeanBuf) {

    }

    @Override
    public boolean isCheckEqual(ICmdBeanBase cmdBeanBase) {
        if(cmdBeanBase==null) {
            return false;
        }

        // When the other bean has FID -108, it matches if its FID equals this one and its CID is
        // this CID plus 64. For example, CID 1 pairs with CID 65. This CID 100 gives 164, which no
        // byte can hold, so it never matches here. Every other case goes to the parent.
        if(-108==cmdBeanBase.getbFid()) {
            // This cast throws ClassCastException if a bean with FID -108 is not a CanBaseBean.
            CanBaseBean params = (CanBaseBean) cmdBeanBase;
            if((getbFid()==params.getbFid()) && ((getbCid()+64)==params.getbCid()))
                return true;
        }
        return super.isCheckEqual(cmdBeanBase);
    }

    @Override
    public void DBCarTypeToCmdBean(DBCarType car) {

    }

    @Override
    public boolean isCheckSend() {
        return false;
    }
}
