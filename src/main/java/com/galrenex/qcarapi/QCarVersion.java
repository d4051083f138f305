/*
 * Reports the SDK version string, logging it under the recorder module before returning the same
 * literal.
 */
package com.galrenex.qcarapi;

import android.support.annotation.Keep;

import com.galrenex.qcarapi.util.QCarLog;

@Keep
public class QCarVersion {

    public static String TAG = "QCarVersion";

    @Keep
    public static String qcarGetVersion(){
        QCarLog.i(QCarLog.LOG_MODULE_RECORDER, TAG, "DVR_SDK_Version_3.6.3");
        return "DVR_SDK_Version_3.6.3";
    }

}
