/*
 * Contract with one boolean send check and one method that takes a DBCarType record.
 */
package com.velsatra.sdk.canbus.beans.iface;

import com.velsatra.sdk.data.db.DBCarType;

public interface ICmdCanCfg {
    boolean isCheckSend();
    void DBCarTypeToCmdBean(DBCarType mCarType);
}
