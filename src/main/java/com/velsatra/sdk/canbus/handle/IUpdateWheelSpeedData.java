/*
 * Callback through which wheel speed pulse data is passed on as an AlgoDataBean.
 */
package com.velsatra.sdk.canbus.handle;

import com.velsatra.sdk.canbus.beans.event.AlgoDataBean;

/**
 * <p>@DESCRIPTION: 数据上报接口</p>
 */


public interface IUpdateWheelSpeedData {
    void updateWheelSpeedPulseData(AlgoDataBean algoDataBean);
}
