/*
 * Declares what a report processor must provide: initCarType receives a DBCarType record, and
 * handler receives each decoded command bean. It also holds constants shared by implementers.
 */
package com.velsatra.sdk.canbus.handle;

import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.data.db.DBCarType;

public interface IReportProcessor {

    /**
     * Interface fields are implicitly public static final, so every implementer reads these same
     * start offsets and limits.
     */
    int STARTBIT_ENGINE = 10;
    int STARTBIT_TIR = 14;
    int STARTBIT_ANGLE = 2;
    int STARTBIT_SPEED = 6;
    int STARTBIT_ANGLEDIR = 18;
    int STARTBIT_CARLIGHT = 19;
    int STARTBIT_BRAKE = 20;
    int STARTBIT_WARR = 21;
    int STARTBIT_FRONTPULSE = 22;
    int STARTBIT_REARPULSE = 26;
    int STARTBIT_GEAR = 30;
    int STARTBIT_FRAME = 32;
    int STARTBIT_RADAR = 36;
    float STEERINGWANGLE_MAX = 540.0f;
    float WHEELANGLE_MAX = 40.0f;
    int REPORT_DATAS_MAX = 36;
    int MAXLAMP = 40;
    int MINLAMP = 1;

    void initCarType(DBCarType dbCarType);

    void handler(ICmdBeanBase beanBase);
}
