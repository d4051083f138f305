// Stand-in for LitePal's org.litepal.FluentQuery: the select(...).where(...).find(...) chain.
package org.litepal;

import java.util.List;

import org.litepal.crud.DataHandler;

public class FluentQuery {
    /** Columns to read; null reads them all. The id column is always read. */
    String[] columns;
    /** conditions[0] is the where clause, the rest are its ? values. */
    String[] conditions;

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    /**
     * Matching rows as model objects; fields of columns not selected keep their constructed
     * values. Empty list when nothing matches.
     */
    public <T> List<T> find(Class<T> modelClass) {
        return DataHandler.query(modelClass, columns, conditions, null, null);
    }
}
