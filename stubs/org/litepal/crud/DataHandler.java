// Stand-in for LitePal's org.litepal.crud.DataHandler: maps model fields to columns and rows to model objects.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.litepal.tablemanager.Connector;

public final class DataHandler {
    /** Auto id column every table has. */
    public static final String ID = "id";

    private static final Map<Class<?>, List<Field>> sColumnFields = new ConcurrentHashMap<>();

    private DataHandler() {
    }

    /** Table of a model: its simple class name in lower case. */
    public static String getTableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.US);
    }

    /** Column of a field: its name in lower case. */
    public static String getColumnName(Field field) {
        return field.getName().toLowerCase(Locale.US);
    }

    /** SQLite type of a field, or null when the field is not stored. */
    public static String getColumnType(Class<?> type) {
        if (type == int.class || type == long.class || type == short.class || type == boolean.class) {
            return "integer";
        } else if (type == float.class || type == double.class) {
            return "real";
        } else if (type == String.class) {
            return "text";
        }
        return null;
    }

    /** A field named id or _id stands for the table's id column instead of a column of its own. */
    private static boolean isIdField(Field field) {
        return "id".equalsIgnoreCase(field.getName()) || "_id".equalsIgnoreCase(field.getName());
    }

    /**
     * Fields stored as columns: instance fields of a supported type, declared on the model and its
     * superclasses below LitePalSupport. Static and final fields and id fields are left out.
     */
    public static List<Field> getColumnFields(Class<?> modelClass) {
        List<Field> fields = sColumnFields.get(modelClass);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.isSynthetic()
                            || isIdField(field) || getColumnType(field.getType()) == null) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            sColumnFields.put(modelClass, fields);
        }
        return fields;
    }

    private static Field getIdField(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && isIdField(field)
                        && (field.getType() == int.class || field.getType() == long.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    /** The ? values of a condition array: everything after conditions[0]. */
    public static String[] getWhereArgs(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    static ContentValues getContentValues(LitePalSupport model, boolean skipNull) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : getColumnFields(model.getClass())) {
            String column = getColumnName(field);
            Class<?> type = field.getType();
            if (type == int.class) {
                values.put(column, field.getInt(model));
            } else if (type == long.class) {
                values.put(column, field.getLong(model));
            } else if (type == short.class) {
                values.put(column, field.getShort(model));
            } else if (type == boolean.class) {
                values.put(column, field.getBoolean(model) ? 1 : 0);
            } else if (type == float.class) {
                values.put(column, field.getFloat(model));
            } else if (type == double.class) {
                values.put(column, field.getDouble(model));
            } else {
                String value = (String) field.get(model);
                if (value != null || !skipNull) {
                    values.put(column, value);
                }
            }
        }
        return values;
    }

    /** Gives a model its row id, and its id field if it has one. */
    static void setRowId(LitePalSupport model, long id) throws IllegalAccessException {
        model.baseObjId = id;
        Field idField = getIdField(model.getClass());
        if (idField != null) {
            if (idField.getType() == int.class) {
                idField.setInt(model, (int) id);
            } else {
                idField.setLong(model, id);
            }
        }
    }

    /**
     * Reads rows of a model's table. columns null reads all columns; conditions[0] is the where
     * clause and the rest its ? values; orderBy and limit as in SQLiteDatabase.query.
     */
    public static <T> List<T> query(Class<T> modelClass, String[] columns, String[] conditions, String orderBy, String limit) {
        String[] selected = null;
        if (columns != null && columns.length > 0) {
            // The id column is always read so the objects can be saved back to their rows.
            boolean hasId = false;
            for (String column : columns) {
                hasId |= ID.equalsIgnoreCase(column);
            }
            selected = hasId ? columns : Arrays.copyOf(columns, columns.length + 1);
            if (!hasId) {
                selected[columns.length] = ID;
            }
        }
        String where = conditions != null && conditions.length > 0 ? conditions[0] : null;
        List<T> list = new ArrayList<>();
        Cursor cursor = Connector.getDatabase().query(getTableName(modelClass), selected, where,
                getWhereArgs(conditions), null, null, orderBy, limit);
        try {
            Map<String, Integer> indexes = new HashMap<>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                indexes.put(cursor.getColumnName(i).toLowerCase(Locale.US), i);
            }
            while (cursor.moveToNext()) {
                list.add(fromCursor(modelClass, cursor, indexes));
            }
        } catch (Exception e) {
            throw new RuntimeException("query " + modelClass.getSimpleName() + " failed", e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static <T> T fromCursor(Class<T> modelClass, Cursor cursor, Map<String, Integer> indexes) throws Exception {
        T model = createInstance(modelClass);
        for (Field field : getColumnFields(modelClass)) {
            Integer index = indexes.get(getColumnName(field));
            if (index == null) {
                continue;
            }
            Class<?> type = field.getType();
            if (cursor.isNull(index)) {
                // A NULL leaves a primitive at its constructed value.
                if (!type.isPrimitive()) {
                    field.set(model, null);
                }
            } else if (type == int.class) {
                field.setInt(model, cursor.getInt(index));
            } else if (type == long.class) {
                field.setLong(model, cursor.getLong(index));
            } else if (type == short.class) {
                field.setShort(model, cursor.getShort(index));
            } else if (type == boolean.class) {
                field.setBoolean(model, cursor.getInt(index) != 0);
            } else if (type == float.class) {
                field.setFloat(model, cursor.getFloat(index));
            } else if (type == double.class) {
                field.setDouble(model, cursor.getDouble(index));
            } else {
                field.set(model, cursor.getString(index));
            }
        }
        Integer idIndex = indexes.get(ID);
        if (idIndex != null && model instanceof LitePalSupport) {
            setRowId((LitePalSupport) model, cursor.getLong(idIndex));
        }
        return model;
    }

    /**
     * Models need no no-argument constructor: the one with the fewest parameters is called with
     * zero, false, "" or null, and the fields are then filled from the row.
     */
    private static <T> T createInstance(Class<T> modelClass) throws Exception {
        Constructor<?> best = null;
        for (Constructor<?> constructor : modelClass.getDeclaredConstructors()) {
            if (!constructor.isSynthetic()
                    && (best == null || constructor.getParameterTypes().length < best.getParameterTypes().length)) {
                best = constructor;
            }
        }
        best.setAccessible(true);
        Class<?>[] types = best.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = getInitValue(types[i]);
        }
        return modelClass.cast(best.newInstance(args));
    }

    private static Object getInitValue(Class<?> type) {
        if (type == int.class) {
            return 0;
        } else if (type == long.class) {
            return 0L;
        } else if (type == short.class) {
            return (short) 0;
        } else if (type == byte.class) {
            return (byte) 0;
        } else if (type == float.class) {
            return 0f;
        } else if (type == double.class) {
            return 0d;
        } else if (type == boolean.class) {
            return false;
        } else if (type == char.class) {
            return ' ';
        } else if (type == String.class) {
            return "";
        }
        return null;
    }
}
