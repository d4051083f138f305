/*
 * Handles G-sensor frames by building the bean and branching on its status byte. A report status
 * is stamped with the received package id, acknowledged, and its ACC state and sensitivity
 * decoded; any other status goes to the base class's response handling, and a query status is
 * decoded further. Sensitivity packs two flags, external in the high nibble and internal in the
 * low nibble, and external wins when both equal 1.
 */
package com.velsatra.sdk.canbus.handle;

import android.util.Log;

import com.velsatra.tordedex.carsignal.EnumConstants;
import com.velsatra.sdk.canbus.beans.carsignal.GSensorCmdBean;
import com.velsatra.sdk.canbus.config.CanBusConstants;
import com.velsatra.sdk.canbus.framework.commframe.CmdHandlerBase;
import com.velsatra.sdk.canbus.manager.comm.UartManager;
import com.velsatra.sdk.canbus.protocol.CmdBeanManager;

/**
 *  gsensor sensor
 */
public class GSensorCmdHandler extends CmdHandlerBase {
    public static final String TAG = "GSensorCmdHandler";

    public GSensorCmdHandler(UartManager manager) {
        super(manager);
    }

    //report
    private void handleSensorReport(GSensorCmdBean bean){
        byte accState = bean.getbAccState();
        byte sens = bean.getbSensitivity();
        // Masking after sign promotion keeps each nibble within 0 to 15; for example 0x11 gives
        // ex=1 and in=1, so external wins, while 0x01 gives only in=1 and yields internal.
        int ex = (sens & 0xF0) >> 4;
        int in = (sens & 0x0F);
        CanBusConstants.GSensorSignalState state = CanBusConstants.GSensorSignalState.OFF;
        // In a report the sensor only counts as on when the ACC state is 1; otherwise the state
        // stays OFF whatever the sensitivity.
        if(accState == 1){
            if(1 == ex){
                state = CanBusConstants.GSensorSignalState.ON_EXTERNAL;
            }else if(1 == in){
                state = CanBusConstants.GSensorSignalState.ON_INTERNAL;
            }
        }
    }
    //query
    private void handlerSensorQuery(GSensorCmdBean bean){
        byte accState = bean.getbAccState();

        byte sens = bean.getbSensitivity();
        int ex = (sens & 0xF0) >> 4;
        int in = (sens & 0x0F);
        CanBusConstants.GSensorSignalState state = CanBusConstants.GSensorSignalState.OFF;
        // Unlike the report path, the query decision depends on sensitivity alone, not on the ACC
        // state.
        if(1 == ex){
            state = CanBusConstants.GSensorSignalState.ON_EXTERNAL;
        }else if(1 == in){
            state = CanBusConstants.GSensorSignalState.ON_INTERNAL;
        }
        if( state != CanBusConstants.GSensorSignalState.OFF){
            EnumConstants.CarSignalState.STATE_ON.ordinal();
        }else{
            EnumConstants.CarSignalState.STATE_OFF.ordinal();
        }
    }

    @Override
    public void handle(byte[] bytes, byte bPackageId) {
        GSensorCmdBean bean = (GSensorCmdBean) CmdBeanManager.createBean(bytes);

        // A null bean is logged with bytes 0 and 1 in hex as fid and cid, and the frame is dropped
        // without any reply.
        if(null == bean){
            Log.e(TAG, "handle function start createBean is null in fid:" + Integer.toHexString(bytes[0])
                    + " ,cid:" + Integer.toHexString(bytes[1]));
            return;
        }
        Log.d(TAG,  "handle function start " + bean.toString());
        byte state = bean.getbStatus();
        if(GSensorCmdBean.eGSensorState.E_GS_STATE_REPORT.getGSensorState() == state){
            // Only the report branch stamps the package id and acknowledges; other states go
            // through handleRespondCmd without it.
            bean.setbPackageid(bPackageId);
            sendRespondCmd(bean);
            handleSensorReport(bean);
        }else{
            handleRespondCmd(bean);
            if(GSensorCmdBean.eGSensorState.E_GS_STATE_QUERY.getGSensorState() == state){
                handlerSensorQuery(bean);
            }
        }


    }
}
