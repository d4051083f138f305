/*
 * A LitePal-persisted row holding three string values for one item, keyed by an nItemID that the
 * unique column constraint keeps to at most one row per id.
 */
package com.velsatra.sdk.data.db;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class DBCarTypeLangRes extends LitePalSupport {
    @Column(unique = true)
    public int    nItemID;
    public String nTWStringData;
    public String nZHStringData;
    public String nENStringData;
}
