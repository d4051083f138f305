// Stand-in for LitePal's deprecated org.litepal.crud.DataSupport: the older static entry points, same queries as LitePal.
package org.litepal.crud;

import org.litepal.FluentQuery;
import org.litepal.LitePal;

public class DataSupport {
    public static FluentQuery select(String... columns) {
        return LitePal.select(columns);
    }

    public static FluentQuery where(String... conditions) {
        return LitePal.where(conditions);
    }
}
