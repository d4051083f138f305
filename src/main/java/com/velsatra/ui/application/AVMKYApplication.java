/*
 * Runs the same setup steps as AVMApplication with its own product code, and reports a fixed build
 * configuration string.
 */
package com.velsatra.ui.application;

import com.velsatra.tordedex.utils.ScreenParam;

public class AVMKYApplication extends AVMApplication {

    @Override
    public void initProductParams() {
        //init QZD Config Params
        initQzdConfig();

        checkInitProductCod("LDFY_AI_AVM360_KY");
        TordeDexApplication.TordeDex_Size = ScreenParam.screenRotation == 2 ? 0.265525f : 0.4f;

        initDefalutDBData();
    }

    @Override
    public String getBuildConfig() {
        return "QUALCOMM8953_GB";
    }
}
