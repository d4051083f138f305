/*
 * A LitePal-persisted row holding one configuration entry as a unique integer id, a name and a
 * value stored as text. Numeric values are saved as their decimal string, and readers either take
 * the raw string or convert it with getValueInt or test it with isInt.
 */
package com.velsatra.sdk.data.db;

import com.velsatra.support.LogUtil;

import java.math.BigDecimal;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class ConfigParamsDB extends LitePalSupport {
    public final String TAG = "ConfigParamsDB";
    /**
     * Declared unique, so the table holds at most one row per configuration id.
     */
    @Column(unique = true)
    public int  nConfigId;
    public String name;
    public String value;

    public ConfigParamsDB(int nId, String setname, String setvalue) {
        this.nConfigId = nId;
        this.value = setvalue;
        this.name = setname;
    }

    public String getValue() {
        return value;
    }

    /**
     * Text that Integer.parseInt rejects, including null, a decimal such as "1.5" or anything
     * outside int range, is logged and turned into 0. A stored "0" therefore reads the same as an
     * unreadable value.
     */
    public int getValueInt() {
        int ret = 0;
        try {
            ret = Integer.parseInt(this.value);
        } catch (NumberFormatException e) {
            LogUtil.d(TAG, new StringBuilder().append("Error When Getting Number Value With Id ").append(nConfigId).append(" Name:").append(name).toString());
            e.printStackTrace();
            ret = 0;
        }
        return ret;
    }

    /**
     * Accepts any text BigDecimal can parse, so "1.5" and "1e3" both give true even though
     * getValueInt returns 0 for them. A null value fails in the constructor and gives false.
     */
    public boolean isInt() {
        try {
            new BigDecimal(this.value).toString();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void setValue(String nValue) {
        this.value = nValue;
    }

    /**
     * Stores the int as its decimal string, so that getValueInt reads the same number back.
     */
    public void setValue(int nValue) {
        this.value = String.valueOf(nValue);
    }
}
