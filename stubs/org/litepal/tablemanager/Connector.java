// Stand-in for LitePal's org.litepal.tablemanager.Connector: opens the database that assets/litepal.xml describes.
package org.litepal.tablemanager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.litepal.annotation.Column;
import org.litepal.crud.DataHandler;
import org.xmlpull.v1.XmlPullParser;

public class Connector {
    private static final String CONFIG_FILE = "litepal.xml";

    private static Context sContext;
    private static LitePalOpenHelper sHelper;

    /**
     * A new context (a new Application) drops the open helper, so the next call opens the
     * database again from that context.
     */
    public static synchronized void setContext(Context context) {
        if (context != sContext) {
            if (sHelper != null) {
                sHelper.close();
                sHelper = null;
            }
            sContext = context;
        }
    }

    /**
     * The writable database; opening it creates the tables of the mapped classes.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (sHelper == null) {
            sHelper = readConfig(sContext);
        }
        return sHelper.getWritableDatabase();
    }

    /**
     * Reads dbname, version and the mapping list from assets/litepal.xml:
     * &lt;litepal&gt;&lt;dbname value=""/&gt;&lt;version value=""/&gt;&lt;list&gt;&lt;mapping class=""/&gt;...&lt;/list&gt;&lt;/litepal&gt;
     */
    private static LitePalOpenHelper readConfig(Context context) {
        String dbName = null;
        int version = 1;
        List<String> classNames = new ArrayList<>();
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("dbname".equals(parser.getName())) {
                    dbName = parser.getAttributeValue(null, "value");
                } else if ("version".equals(parser.getName())) {
                    version = Integer.parseInt(parser.getAttributeValue(null, "value").trim());
                } else if ("mapping".equals(parser.getName())) {
                    classNames.add(parser.getAttributeValue(null, "class").trim());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read assets/" + CONFIG_FILE, e);
        }
        if (dbName == null || dbName.trim().isEmpty()) {
            throw new IllegalStateException("assets/" + CONFIG_FILE + " names no dbname");
        }
        dbName = dbName.trim();
        if (!dbName.toLowerCase(Locale.US).endsWith(".db")) {
            dbName = dbName + ".db";
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String className : classNames) {
            try {
                classes.add(Class.forName(className));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("mapped class " + className + " not found", e);
            }
        }
        return new LitePalOpenHelper(context, dbName, version, classes);
    }

    private static class LitePalOpenHelper extends SQLiteOpenHelper {
        private final List<Class<?>> mClasses;

        LitePalOpenHelper(Context context, String name, int version, List<Class<?>> classes) {
            super(context, name, null, version);
            mClasses = classes;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTables(db);
        }

        /**
         * A raised version adds the tables and columns that new mapped classes and fields need.
         * Stored rows are kept; columns of removed fields stay in the table.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            createTables(db);
        }

        private void createTables(SQLiteDatabase db) {
            for (Class<?> modelClass : mClasses) {
                String table = DataHandler.getTableName(modelClass);
                Set<String> existing = getColumns(db, table);
                if (existing.isEmpty()) {
                    StringBuilder sql = new StringBuilder("create table ").append(table)
                            .append(" (").append(DataHandler.ID).append(" integer primary key autoincrement");
                    for (Field field : DataHandler.getColumnFields(modelClass)) {
                        sql.append(", ").append(getColumnDefinition(field, true));
                    }
                    db.execSQL(sql.append(")").toString());
                } else {
                    for (Field field : DataHandler.getColumnFields(modelClass)) {
                        if (!existing.contains(DataHandler.getColumnName(field))) {
                            // SQLite cannot add a UNIQUE column to an existing table.
                            db.execSQL("alter table " + table + " add column " + getColumnDefinition(field, false));
                        }
                    }
                }
            }
        }

        private static Set<String> getColumns(SQLiteDatabase db, String table) {
            Set<String> columns = new HashSet<>();
            Cursor cursor = db.rawQuery("pragma table_info(" + table + ")", null);
            try {
                int nameIndex = cursor.getColumnIndex("name");
                while (cursor.moveToNext()) {
                    columns.add(cursor.getString(nameIndex).toLowerCase(Locale.US));
                }
            } finally {
                cursor.close();
            }
            return columns;
        }

        private static String getColumnDefinition(Field field, boolean withUnique) {
            StringBuilder definition = new StringBuilder(DataHandler.getColumnName(field)).append(' ')
                    .append(DataHandler.getColumnType(field.getType()));
            Column column = field.getAnnotation(Column.class);
            if (column != null) {
                if (withUnique && column.unique()) {
                    definition.append(" unique");
                }
                if (!column.defaultValue().isEmpty()) {
                    // A DDL default cannot be a bound parameter; the annotation text is quoted as a literal.
                    definition.append(" default '").append(column.defaultValue().replace("'", "''")).append('\'');
                }
            }
            return definition.toString();
        }
    }
}
