package com.velsatra.sdk.data.ConfigParam;

import static org.junit.Assert.assertEquals;

import com.velsatra.sdk.constant.ConfigParamsConstant.ConfigItem;
import com.velsatra.sdk.data.db.ConfigParamsDB;
import com.velsatra.ui.application.GlobalManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

/** Config parameters of the app started from the manifest, kept in its SQLite database. */
@RunWith(RobolectricTestRunner.class)
public class ConfigParamTest {


    @Test
    public void valueSetByTheAppIsReadBackByAFreshReader() {
        ConfigParam app = GlobalManager.getConfigParam();
        app.setConfigValue(ConfigItem.DefaultFront, "1");
        app.setConfigValue(ConfigItem.NormalDelay, 30);

        ConfigParam fresh = new ConfigParam();
        assertEquals("1", fresh.getConfigValueString(ConfigItem.DefaultFront));
        assertEquals(30, fresh.getConfigValueInt(ConfigItem.NormalDelay));
        // never set: the built-in default
        assertEquals(2, fresh.getConfigValueInt(ConfigItem.DefaultRight3D));
        assertEquals(true, fresh.checkDefaultFront());
    }

    @Test
    public void readingAnItemWithoutRowStoresAnEmptyRowAndFallsBackToTheDefault() {
        ConfigParam fresh = new ConfigParam();
        // CalibFileMd5 has no default and no row until the first calibration is saved
        assertEquals("", fresh.getConfigValueString(ConfigItem.CalibFileMd5));
        assertEquals(1, LitePal.where("nConfigId = ?", "5").find(ConfigParamsDB.class).size());

        fresh.setDefaultValue(ConfigItem.CalibFileMd5, "none");
        assertEquals("none", fresh.getConfigValueString(ConfigItem.CalibFileMd5));
        // a second read finds the row instead of adding one
        assertEquals(1, LitePal.where("nConfigId = ?", "5").find(ConfigParamsDB.class).size());
    }
}
