package com.velsatra.ui.application;

import com.velsatra.tordedex.utils.ScreenParam;

public class AVMApplication extends BaseQzdApplication {
    @Override
    public void initProductParams() {
        //init QZD Config Params
        initQzdConfig();

        // Product code for this variant; TordeDex size depends on screen rotation.
        checkInitProductCod("LDFY_AI_AVM360");
        TordeDexApplication.TordeDex_Size = ScreenParam.screenRotation == 2 ? 0.265525f : 0.4f;

        initDefalutDBData();
    }
}
