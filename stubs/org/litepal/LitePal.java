// Stand-in for LitePal's org.litepal.LitePal: setup and the static queries the app calls, run on android.database.sqlite.
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.List;

import org.litepal.crud.DataHandler;
import org.litepal.tablemanager.Connector;

public class LitePal {
    /**
     * Keeps the context; the database named in assets/litepal.xml is opened on first use.
     */
    public static void initialize(Context context) {
        Connector.setContext(context);
    }

    public static int count(Class<?> modelClass) {
        return (int) DatabaseUtils.queryNumEntries(Connector.getDatabase(), DataHandler.getTableName(modelClass));
    }

    /**
     * conditions[0] is the where clause, the rest are its ? values. No conditions deletes every
     * row. Returns the number of rows deleted.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions != null && conditions.length > 0 ? conditions[0] : null;
        return Connector.getDatabase().delete(DataHandler.getTableName(modelClass), where,
                DataHandler.getWhereArgs(conditions));
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return DataHandler.query(modelClass, null, null, null, null);
    }

    /**
     * The row with the smallest id, or null when the table is empty.
     */
    public static <T> T findFirst(Class<T> modelClass) {
        List<T> list = DataHandler.query(modelClass, null, null, "id", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The row with the largest id, or null when the table is empty.
     */
    public static <T> T findLast(Class<T> modelClass) {
        List<T> list = DataHandler.query(modelClass, null, null, "id desc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * sql[0] is the statement, the rest are its ? values. The caller closes the cursor.
     */
    public static Cursor findBySQL(String... sql) {
        return Connector.getDatabase().rawQuery(sql[0], DataHandler.getWhereArgs(sql));
    }

    public static FluentQuery select(String... columns) {
        FluentQuery query = new FluentQuery();
        query.columns = columns;
        return query;
    }

    public static FluentQuery where(String... conditions) {
        FluentQuery query = new FluentQuery();
        query.conditions = conditions;
        return query;
    }
}
