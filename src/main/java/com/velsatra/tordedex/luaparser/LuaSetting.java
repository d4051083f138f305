package com.velsatra.tordedex.luaparser;

import android.text.TextUtils;

import com.velsatra.support.LogUtil;
import com.velsatra.tordedex.LuaSettingManager;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps Java values onto one Lua settings file through a LuaSettingManager.
 * Full keys are dotted paths with 1-based indexes, e.g. "CalibInfos.Cameras[1].Internal.Lens";
 * in setValue an index of [*] stands for every indexed entry of that table.
 * Values are typed like the caller's default: Integer, Double, Float, Long, Boolean, String,
 * arrays of these (Lua lists), and beans whose public fields mirror the keys of a Lua table.
 * Changes live in memory until save(); when a temp path is given every set also writes the
 * changed top-level table there, for the renderer to overlay.
 */
public class LuaSetting {
    public static final String TAG = "LuaSetting";

    public interface IValueChangeListener {
        void onValueChanged(String fullKey, Object value);
    }

    public String luaPath;
    public String tempPath;
    public LuaSettingManager settingManager;
    public IValueChangeListener valueChangeListener = null;

    public LuaSetting(String luaPath, String tempPath) {
        this.luaPath = luaPath;
        this.tempPath = tempPath;
        loadFile();
    }

    public LuaSettingManager getSettingManager() {
        return settingManager;
    }

    public void setValueChangeListener(IValueChangeListener listener) {
        valueChangeListener = listener;
    }

    /**
     * Reads the file again into a fresh Lua state; changes not saved are dropped.
     */
    public void loadFile() {
        settingManager = new LuaSettingManager(luaPath);
        LogUtil.i(TAG, "loadFile luaPath:" + luaPath + ",tempPath:" + tempPath);
    }

    /**
     * Drops the changes not saved, going back to the file's content.
     */
    public void reload() {
        loadFile();
    }

    public boolean save() {
        boolean result = settingManager.saveSettingFile(luaPath);
        LogUtil.i(TAG, "save luaPath:" + luaPath + ",result:" + result);
        return result;
    }

    /**
     * Returns the value at fullKey typed like defValue; a missing key gives defValue back.
     * With a null default the Lua type decides (Integer for whole numbers, else Double).
     */
    public Object getValue(String fullKey, Object defValue) {
        List<Step> steps = parseKey(fullKey);
        if (steps.isEmpty()) {
            return defValue;
        }
        Class<?> type = defValue != null ? defValue.getClass() : null;
        int opened = 0;
        Object value = defValue;
        boolean found = true;
        for (int i = 0; i < steps.size() - 1; i++) {
            Step step = steps.get(i);
            int index = step.index;
            if (step.all) {
                // reading [*] takes the first indexed entry
                int[] indexes = settingManager.getTableIndexes();
                if (indexes == null || indexes.length == 0) {
                    found = false;
                    break;
                }
                index = indexes[0];
            }
            if (!settingManager.beginTable(step.name, index, false)) {
                found = false;
                break;
            }
            opened++;
        }
        if (found) {
            Step leaf = steps.get(steps.size() - 1);
            int index = leaf.index;
            if (leaf.all) {
                int[] indexes = settingManager.getTableIndexes();
                index = (indexes == null || indexes.length == 0) ? -1 : indexes[0];
            }
            if (index >= 0) {
                value = readValue(leaf.name, index, type, defValue);
            }
        }
        for (int i = 0; i < opened; i++) {
            settingManager.endTable();
        }
        return value;
    }

    /**
     * Writes value at fullKey, making the tables on the way when missing. A null value removes
     * the entry.
     */
    public void setValue(String fullKey, Object value) {
        List<Step> steps = parseKey(fullKey);
        if (steps.isEmpty()) {
            return;
        }
        setSteps(steps, 0, value);
        LogUtil.i(TAG, "setValue fullKey:" + fullKey + ",value:" + value);
        if (!TextUtils.isEmpty(tempPath)) {
            Step first = steps.get(0);
            settingManager.savePart(tempPath, first.name, first.all ? 0 : first.index);
        }
        if (valueChangeListener != null) {
            valueChangeListener.onValueChanged(fullKey, value);
        }
    }

    private void setSteps(List<Step> steps, int pos, Object value) {
        Step step = steps.get(pos);
        if (step.all) {
            int[] indexes = settingManager.getTableIndexes();
            if (indexes == null) {
                return;
            }
            for (int index : indexes) {
                if (pos == steps.size() - 1) {
                    writeValue("", index, value);
                } else if (settingManager.beginTable("", index, true)) {
                    setSteps(steps, pos + 1, value);
                    settingManager.endTable();
                }
            }
            return;
        }
        if (pos == steps.size() - 1) {
            writeValue(step.name, step.index, value);
        } else if (settingManager.beginTable(step.name, step.index, true)) {
            setSteps(steps, pos + 1, value);
            settingManager.endTable();
        }
    }

    // ------------------------------------------------------------------ reading

    private Object readValue(String name, int index, Class<?> type, Object defValue) {
        LuaSettingManager.LUA_VALUE_TYPE luaType = luaType(name, index);
        if (type == null || type == Object.class) {
            switch (luaType) {
                case LVT_BOOLEAN:
                    return settingManager.getBoolean(name, index, false);
                case LVT_STRING:
                    return settingManager.getString(name, index, (String) defValue);
                case LVT_NUMBER:
                    double number = settingManager.getNumber(name, index, 0);
                    if (number == Math.rint(number) && Math.abs(number) <= Integer.MAX_VALUE) {
                        return (int) number;
                    }
                    return number;
                default:
                    return defValue;
            }
        }
        if (type.isArray()) {
            return readArray(name, index, type, defValue);
        }
        if (luaType == LuaSettingManager.LUA_VALUE_TYPE.LVT_NIL) {
            return defValue;
        }
        if (type == Integer.class || type == int.class) {
            return settingManager.getInt(name, index, defValue != null ? (Integer) defValue : 0);
        } else if (type == Double.class || type == double.class) {
            return settingManager.getNumber(name, index, defValue != null ? (Double) defValue : 0);
        } else if (type == Float.class || type == float.class) {
            return (float) settingManager.getNumber(name, index, defValue != null ? (Float) defValue : 0);
        } else if (type == Long.class || type == long.class) {
            return (long) settingManager.getNumber(name, index, defValue != null ? (Long) defValue : 0);
        } else if (type == Boolean.class || type == boolean.class) {
            return settingManager.getBoolean(name, index, defValue != null && (Boolean) defValue);
        } else if (type == String.class) {
            return settingManager.getString(name, index, (String) defValue);
        }
        return readBean(name, index, type, defValue);
    }

    private Object readArray(String name, int index, Class<?> type, Object defValue) {
        if (!settingManager.beginTable(name, index, false)) {
            return defValue;
        }
        Class<?> component = type.getComponentType();
        int size = settingManager.getTableArraySize();
        Object array = Array.newInstance(component, size);
        int defLength = defValue != null ? Array.getLength(defValue) : 0;
        for (int i = 0; i < size; i++) {
            Object elementDef = i < defLength ? Array.get(defValue, i) : null;
            Object element = readValue("", i + 1, component, elementDef);
            if (element != null || !component.isPrimitive()) {
                Array.set(array, i, element);
            }
        }
        settingManager.endTable();
        return array;
    }

    private Object readBean(String name, int index, Class<?> type, Object defValue) {
        if (!settingManager.beginTable(name, index, false)) {
            return defValue;
        }
        // a fresh bean when the type can be built, so the caller's default stays untouched
        Object target = newInstance(type);
        Object source = defValue != null ? defValue : target;
        if (target == null) {
            target = defValue;
        }
        if (target != null) {
            try {
                for (Field field : beanFields(type)) {
                    Object fieldDef = field.get(source);
                    Object fieldValue = readValue(field.getName(), 0, field.getType(), fieldDef);
                    if (fieldValue != null || !field.getType().isPrimitive()) {
                        field.set(target, fieldValue);
                    }
                }
            } catch (IllegalAccessException e) {
                LogUtil.e(TAG, "readBean " + name + " failed:" + e);
            }
        }
        settingManager.endTable();
        return target;
    }

    // ------------------------------------------------------------------ writing

    private void writeValue(String name, int index, Object value) {
        if (value == null) {
            settingManager.setNil(name, index);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            settingManager.setInt(name, index, ((Number) value).intValue());
        } else if (value instanceof Number) {
            settingManager.setNumber(name, index, ((Number) value).doubleValue());
        } else if (value instanceof Boolean) {
            settingManager.setBoolean(name, index, (Boolean) value);
        } else if (value instanceof CharSequence || value instanceof Character) {
            settingManager.setString(name, index, value.toString());
        } else if (value.getClass().isArray()) {
            if (settingManager.beginTable(name, index, true)) {
                int oldSize = settingManager.getTableArraySize();
                int length = Array.getLength(value);
                for (int i = 0; i < length; i++) {
                    writeValue("", i + 1, Array.get(value, i));
                }
                // a shorter list drops the old tail
                for (int i = length + 1; i <= oldSize; i++) {
                    settingManager.setNil("", i);
                }
                settingManager.endTable();
            }
        } else if (settingManager.beginTable(name, index, true)) {
            // bean: fields left null keep what the table holds
            try {
                for (Field field : beanFields(value.getClass())) {
                    Object fieldValue = field.get(value);
                    if (fieldValue != null) {
                        writeValue(field.getName(), 0, fieldValue);
                    }
                }
            } catch (IllegalAccessException e) {
                LogUtil.e(TAG, "writeValue " + name + " failed:" + e);
            }
            settingManager.endTable();
        }
    }

    // ------------------------------------------------------------------ helpers

    private LuaSettingManager.LUA_VALUE_TYPE luaType(String name, int index) {
        try {
            return settingManager.getType(name, index);
        } catch (ArrayIndexOutOfBoundsException e) {
            // function, userdata or thread: nothing a Java value maps to
            return LuaSettingManager.LUA_VALUE_TYPE.LVT_NIL;
        }
    }

    private static List<Field> beanFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                fields.add(field);
            }
        }
        return fields;
    }

    private static Object newInstance(Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    /** One path element: a name, a 1-based index (name empty), or [*]. */
    private static class Step {
        final String name;
        final int index;
        final boolean all;

        Step(String name, int index, boolean all) {
            this.name = name;
            this.index = index;
            this.all = all;
        }
    }

    /** "CarList[4].SUV_M.Size[1]" gives CarList, [4], SUV_M, Size, [1]. */
    private static List<Step> parseKey(String fullKey) {
        List<Step> steps = new ArrayList<>();
        if (TextUtils.isEmpty(fullKey)) {
            return steps;
        }
        for (String part : fullKey.split("\\.")) {
            int bracket = part.indexOf('[');
            String name = bracket < 0 ? part : part.substring(0, bracket);
            if (!name.isEmpty()) {
                steps.add(new Step(name, 0, false));
            }
            while (bracket >= 0) {
                int close = part.indexOf(']', bracket);
                if (close < 0) {
                    break;
                }
                String inner = part.substring(bracket + 1, close).trim();
                if ("*".equals(inner)) {
                    steps.add(new Step("", 0, true));
                } else {
                    try {
                        steps.add(new Step("", Integer.parseInt(inner), false));
                    } catch (NumberFormatException e) {
                        // a quoted name inside brackets: ["name"]
                        steps.add(new Step(inner.replace("\"", "").replace("'", ""), 0, false));
                    }
                }
                bracket = part.indexOf('[', close);
            }
        }
        return steps;
    }
}
