/*
 * initProductParams runs the QZD config step, sets the bus product code, fixes the size and then
 * seeds defaults. The two default methods extend their parents to set the vehicle type and all
 * four 3D defaults to "1", while the camera mask and theme ids are fixed values.
 */
package com.velsatra.ui.application;

import com.velsatra.sdk.constant.ConfigParamsConstant;
import com.velsatra.support.SystemUtils;

/**
 * Bus variant that uses a fixed TordeDex size regardless of screen rotation.
 */
public class AVMMoreApplication extends BaseQzdApplication {

    @Override
    public void initProductParams() {
        //init QZD Config Params
        initQzdConfig();

        checkInitProductCod("LDFY_AI_AVM360_BUS");

        TordeDexApplication.TordeDex_Size = 0.4f;

        initDefalutDBData();
    }

    @Override
    public int getCameraMask() {
        // Sets the six lowest bits of the mask, binary 111111.
        return 0x3F;
    }

    public void initAvmThemeId() {
        SystemUtils.THEME_COLOR = 0;
        SystemUtils.THEME_TORDEDEX = 1;

    }

    public void initDefalutDBData() {
        // The parent runs first; the calls below follow it and add the vehicle type and the side
        // 3D keys that it does not set.
        super.initDefalutDBData();
        // Front, rear, right and left 3D are set only as defaults, keeping the
        // current config value.
        GlobalManager.getConfigParam().setDefaultValue(ConfigParamsConstant.ConfigItem.VehicleType, "Mini_Bus");
        GlobalManager.getConfigParam().setDefaultValue(ConfigParamsConstant.ConfigItem.DefaultFront3D, "1");
        GlobalManager.getConfigParam().setDefaultValue(ConfigParamsConstant.ConfigItem.DefaultRear3D, "1");
        GlobalManager.getConfigParam().setDefaultValue(ConfigParamsConstant.ConfigItem.DefaultRight3D, "1");
        GlobalManager.getConfigParam().setDefaultValue(ConfigParamsConstant.ConfigItem.DefaultLeft3D, "1");
    }

    @Override
    public void initScreenSize2() {
        // Replaces the parent step entirely, so the directory check in
        // BaseQzdApplication.initScreenSize2 does not run for this variant.
        onlySupportHVScreens();
    }

    @Override
    public void resetDefalutDBData() {
        // The parent writes right and left 3D as "2"; the lines after it overwrite them with "1",
        // and front and rear stay "1".
        super.resetDefalutDBData();
        GlobalManager.getConfigParam().setConfigValue(ConfigParamsConstant.ConfigItem.DefaultFront3D, "1");
        GlobalManager.getConfigParam().setConfigValue(ConfigParamsConstant.ConfigItem.DefaultRear3D, "1");
        GlobalManager.getConfigParam().setConfigValue(ConfigParamsConstant.ConfigItem.DefaultRight3D, "1");
        GlobalManager.getConfigParam().setConfigValue(ConfigParamsConstant.ConfigItem.DefaultLeft3D, "1");
    }
}
