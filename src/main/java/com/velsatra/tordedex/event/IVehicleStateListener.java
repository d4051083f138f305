/*
 * Callback that receives vehicle state packed in an Android Intent.
 */
package com.velsatra.tordedex.event;

import android.content.Intent;

public interface IVehicleStateListener {
    /**
     * 回调车辆信息
     */
    void onVehicleState(Intent intent);
}
