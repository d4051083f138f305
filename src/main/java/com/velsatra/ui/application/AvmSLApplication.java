/*
 * Variant with its own product code whose defaults extend the parent's with a rear default, a
 * normal delay and a turn delay.
 */
package com.velsatra.ui.application;

import com.velsatra.tordedex.utils.ScreenParam;
import com.velsatra.sdk.constant.ConfigParamsConstant;
import com.velsatra.sdk.data.ConfigParam.ConfigParam;

public class AvmSLApplication extends AVMApplication {

    @Override
    public void initProductParams() {
        //init QZD Config Params
        initQzdConfig();

        checkInitProductCod("LDFY_AI_AVM360_FL");
        TordeDexApplication.TordeDex_Size = ScreenParam.screenRotation == 2 ? 0.265525f : 0.4f;

        initDefalutDBData();
    }

    public void initDefalutDBData() {
        super.initDefalutDBData();
        ConfigParam.getInstance().setDefaultValue(ConfigParamsConstant.ConfigItem.DefaultRear, "0");
        ConfigParam.getInstance().setDefaultValue(ConfigParamsConstant.ConfigItem.NormalDelay, "-1");
        // A TurnDelay of -1 would stop left or right signals from opening the 360 view in
        // handlerCarSignalToMainUi; "5" keeps that path on.
        ConfigParam.getInstance().setDefaultValue(ConfigParamsConstant.ConfigItem.TurnDelay, "5");
    }

}
