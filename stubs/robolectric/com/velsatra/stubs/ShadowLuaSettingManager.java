// Stand-in for the LuaSetting_jni native library behind com.velsatra.tordedex.LuaSettingManager (Robolectric shadow over org.luaj).
package com.velsatra.stubs;

import com.velsatra.tordedex.LuaSettingManager;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.jse.JsePlatform;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Every handle is one Lua state: the settings files run as chunks whose environment is a data
 * table (standard library reachable through its metatable), so the data table holds exactly the
 * settings. A cursor of nested tables is kept per state; names and 1-based indexes address entries
 * of the table under the cursor. Files are written back as plain Lua source.
 */
@Implements(LuaSettingManager.class)
public class ShadowLuaSettingManager {

    /** lua_type numbering, which LuaSettingManager.LUA_VALUE_TYPE follows by ordinal. */
    static final int LUA_TNIL = 0;

    public static final class LuaState {
        public final Globals globals;
        public final LuaTable root;
        /** Open tables, root first. */
        final List<LuaTable> tables = new ArrayList<>();
        /** Lua source path of each open table below the root, e.g. CalibInfos.Cameras[1]. */
        final List<String> sourceKeys = new ArrayList<>();
        /** Readable full key of each open table below the root. */
        final List<String> fullKeys = new ArrayList<>();
        /** Source text of functions set through nativeSetFunction, so they can be saved again. */
        final Map<LuaValue, String> functionSources = new WeakHashMap<>();

        LuaState() {
            globals = JsePlatform.standardGlobals();
            root = new LuaTable();
            LuaTable meta = new LuaTable();
            meta.rawset("__index", globals);
            root.setmetatable(meta);
            tables.add(root);
        }

        public synchronized LuaTable current() {
            return tables.get(tables.size() - 1);
        }

        synchronized String currentSourceKey() {
            return sourceKeys.isEmpty() ? "" : sourceKeys.get(sourceKeys.size() - 1);
        }

        synchronized String currentFullKey() {
            return fullKeys.isEmpty() ? "" : fullKeys.get(fullKeys.size() - 1);
        }
    }

    static final Map<Long, LuaState> STATES = new ConcurrentHashMap<>();
    static final AtomicLong NEXT_HANDLE = new AtomicLong(0x1000);

    /** The state behind a handle, for other stand-ins that receive the same handle (BVAdjustManager). */
    public static LuaState getState(long pLua) {
        return STATES.get(pLua);
    }

    // ---------------------------------------------------------------- life cycle

    @Implementation
    protected static long nativeLuaSetting(String file_path) {
        LuaState state = new LuaState();
        long handle = NEXT_HANDLE.incrementAndGet();
        STATES.put(handle, state);
        if (file_path != null) {
            runFile(state, file_path);
        }
        return handle;
    }

    @Implementation
    protected static void nativeReleaseSetting(long pLua) {
        STATES.remove(pLua);
    }

    @Implementation
    protected static boolean nativeDoFile(long pLua, String file_path) {
        LuaState state = STATES.get(pLua);
        return state != null && file_path != null && runFile(state, file_path);
    }

    static boolean runFile(LuaState state, String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return false;
        }
        synchronized (state) {
            try (InputStream in = new FileInputStream(file)) {
                LuaValue chunk = state.globals.load(in, "@" + path, "t", state.root);
                chunk.call();
                return true;
            } catch (Exception e) {
                System.err.println("LuaSetting doFile " + path + " failed: " + e);
                return false;
            }
        }
    }

    // ---------------------------------------------------------------- cursor

    @Implementation
    protected static boolean nativeBeginTable(long pLua, String key, int index, boolean create) {
        LuaState state = STATES.get(pLua);
        if (state == null) {
            return false;
        }
        synchronized (state) {
            LuaTable holder = holder(state.current(), key, index, create);
            if (holder == null) {
                return false;
            }
            LuaValue value = holder.rawget(entryKey(key, index));
            if (!value.istable()) {
                // create: only a missing entry becomes an empty table
                if (!create || !value.isnil()) {
                    return false;
                }
                value = new LuaTable();
                holder.rawset(entryKey(key, index), value);
            }
            state.tables.add((LuaTable) value);
            state.sourceKeys.add(state.currentSourceKey() + sourcePiece(state.sourceKeys.isEmpty(), key, index));
            state.fullKeys.add(state.currentFullKey() + fullPiece(state.fullKeys.isEmpty(), key, index));
            return true;
        }
    }

    @Implementation
    protected static void nativeEndTable(long pLua) {
        LuaState state = STATES.get(pLua);
        if (state == null) {
            return;
        }
        synchronized (state) {
            // the root table is never closed
            if (state.tables.size() > 1) {
                state.tables.remove(state.tables.size() - 1);
                state.sourceKeys.remove(state.sourceKeys.size() - 1);
                state.fullKeys.remove(state.fullKeys.size() - 1);
            }
        }
    }

    @Implementation
    protected static String nativeGetCurrentFullKey(long pLua) {
        LuaState state = STATES.get(pLua);
        return state == null ? null : state.currentFullKey();
    }

    @Implementation
    protected static int nativeGetTableArraySize(long pLua) {
        LuaState state = STATES.get(pLua);
        if (state == null) {
            return 0;
        }
        synchronized (state) {
            return state.current().rawlen();
        }
    }

    @Implementation
    protected static String[] nativeGetTableKeys(long pLua) {
        LuaState state = STATES.get(pLua);
        if (state == null) {
            return null;
        }
        synchronized (state) {
            List<String> keys = new ArrayList<>();
            for (LuaValue k : state.current().keys()) {
                if (k.type() == LuaValue.TSTRING) {
                    keys.add(k.tojstring());
                }
            }
            Collections.sort(keys);
            return keys.toArray(new String[0]);
        }
    }

    @Implementation
    protected static int[] nativeGetTableIndexes(long pLua) {
        LuaState state = STATES.get(pLua);
        if (state == null) {
            return null;
        }
        synchronized (state) {
            List<Integer> indexes = new ArrayList<>();
            for (LuaValue k : state.current().keys()) {
                if (k.type() == LuaValue.TNUMBER && k.isinttype()) {
                    indexes.add(k.toint());
                }
            }
            Collections.sort(indexes);
            int[] result = new int[indexes.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = indexes.get(i);
            }
            return result;
        }
    }

    @Implementation
    protected static int nativeGetType(long pLua, String key, int index) {
        LuaState state = STATES.get(pLua);
        if (state == null) {
            return LUA_TNIL;
        }
        synchronized (state) {
            return lookup(state.current(), key, index).type();
        }
    }

    // ---------------------------------------------------------------- getters

    @Implementation
    protected static boolean nativeGetBoolean(long pLua, String key, int index, boolean value) {
        LuaValue v = read(pLua, key, index);
        return v.isboolean() ? v.toboolean() : value;
    }

    @Implementation
    protected static double nativeGetNumber(long pLua, String key, int index, double value) {
        LuaValue n = read(pLua, key, index).tonumber();
        return n.isnil() ? value : n.todouble();
    }

    @Implementation
    protected static int nativeGetInt(long pLua, String key, int index, int value) {
        LuaValue n = read(pLua, key, index).tonumber();
        return n.isnil() ? value : (int) n.todouble();
    }

    @Implementation
    protected static String nativeGetString(long pLua, String key, int index, String value) {
        LuaValue v = read(pLua, key, index);
        return v.isstring() ? v.tojstring() : value;
    }

    static LuaValue read(long pLua, String key, int index) {
        LuaState state = STATES.get(pLua);
        if (state == null) {
            return LuaValue.NIL;
        }
        synchronized (state) {
            return lookup(state.current(), key, index);
        }
    }

    // ---------------------------------------------------------------- setters

    @Implementation
    protected static void nativeSetNil(long pLua, String key, int index) {
        write(pLua, key, index, LuaValue.NIL);
    }

    @Implementation
    protected static void nativeSetBoolean(long pLua, String key, int index, boolean value) {
        write(pLua, key, index, LuaValue.valueOf(value));
    }

    @Implementation
    protected static void nativeSetNumber(long pLua, String key, int index, double value) {
        write(pLua, key, index, LuaValue.valueOf(value));
    }

    @Implementation
    protected static void nativeSetInt(long pLua, String key, int index, int value) {
        write(pLua, key, index, LuaValue.valueOf(value));
    }

    @Implementation
    protected static void nativeSetString(long pLua, String key, int index, String value) {
        write(pLua, key, index, value == null ? LuaValue.NIL : LuaValue.valueOf(value));
    }

    @Implementation
    protected static void nativeSetFunction(long pLua, String key, int index, String body) {
        LuaState state = STATES.get(pLua);
        if (state == null || body == null) {
            return;
        }
        synchronized (state) {
            // body is either a whole function expression or just the statements of one
            String source = body.trim().startsWith("function") ? body.trim() : "function(...)\n" + body + "\nend";
            try {
                LuaValue fn = state.globals.load("return " + source, "=setFunction", state.root).call();
                state.functionSources.put(fn, source);
                store(state.current(), key, index, fn);
            } catch (Exception e) {
                System.err.println("LuaSetting setFunction " + key + " failed: " + e);
            }
        }
    }

    static void write(long pLua, String key, int index, LuaValue value) {
        LuaState state = STATES.get(pLua);
        if (state == null) {
            return;
        }
        synchronized (state) {
            store(state.current(), key, index, value);
        }
    }

    // ---------------------------------------------------------------- files

    @Implementation
    protected static boolean nativeSaveSettingFile(long pLua, String file_path) {
        LuaState state = STATES.get(pLua);
        if (state == null || file_path == null) {
            return false;
        }
        StringBuilder sb = new StringBuilder();
        synchronized (state) {
            for (LuaValue k : sortedKeys(state.root)) {
                LuaValue v = state.root.rawget(k);
                if (!serializable(state, v)) {
                    continue;
                }
                sb.append(rootSource(k)).append(" = ");
                appendValue(state, sb, v, 0, true);
                sb.append("\n\n");
            }
        }
        return writeFile(file_path, sb.toString());
    }

    @Implementation
    protected static boolean nativeSavePart(long pLua, String file_path, String key, int index) {
        LuaState state = STATES.get(pLua);
        if (state == null || file_path == null) {
            return false;
        }
        StringBuilder sb = new StringBuilder();
        synchronized (state) {
            LuaValue v = lookup(state.current(), key, index);
            if (v.isnil() || !serializable(state, v)) {
                return false;
            }
            String target = state.currentSourceKey() + sourcePiece(state.sourceKeys.isEmpty(), key, index);
            sb.append(target).append(" = ");
            appendValue(state, sb, v, 0, true);
            sb.append("\n");
        }
        return writeFile(file_path, sb.toString());
    }

    /**
     * Writes every leaf as its own assignment ("Common.CalibFile = ..."), with each table made sure
     * of first, so running the file over another state overlays values instead of replacing whole
     * tables.
     */
    @Implementation
    protected static boolean nativeExpandSettingFile(long pLua, String file_path) {
        LuaState state = STATES.get(pLua);
        if (state == null || file_path == null) {
            return false;
        }
        StringBuilder sb = new StringBuilder();
        synchronized (state) {
            for (LuaValue k : sortedKeys(state.root)) {
                expand(state, sb, rootSource(k), state.root.rawget(k));
            }
        }
        return writeFile(file_path, sb.toString());
    }

    static void expand(LuaState state, StringBuilder sb, String target, LuaValue v) {
        if (!serializable(state, v)) {
            return;
        }
        if (v.istable() && !state.functionSources.containsKey(v)) {
            sb.append(target).append(" = ").append(target).append(" or {}\n");
            LuaTable t = (LuaTable) v;
            for (LuaValue k : sortedKeys(t)) {
                expand(state, sb, target + keySource(k), t.rawget(k));
            }
        } else {
            sb.append(target).append(" = ");
            appendValue(state, sb, v, 0, false);
            sb.append("\n");
        }
    }

    static boolean writeFile(String path, String content) {
        try (Writer w = new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8)) {
            w.write(content);
            return true;
        } catch (Exception e) {
            System.err.println("LuaSetting write " + path + " failed: " + e);
            return false;
        }
    }

    // ---------------------------------------------------------------- helpers

    static boolean isEmpty(String key) {
        return key == null || key.length() == 0;
    }

    /**
     * The table that directly holds the entry named by key/index: the table under the cursor, or
     * its sub-table key when both a name and an index are given (name[index]). With create a
     * missing sub-table is made.
     */
    static LuaTable holder(LuaTable table, String key, int index, boolean create) {
        if (!isEmpty(key) && index > 0) {
            LuaValue sub = table.rawget(key);
            if (sub.isnil() && create) {
                sub = new LuaTable();
                table.rawset(key, sub);
            }
            return sub.istable() ? (LuaTable) sub : null;
        }
        return table;
    }

    static LuaValue entryKey(String key, int index) {
        return index > 0 ? LuaValue.valueOf(index) : LuaValue.valueOf(key == null ? "" : key);
    }

    /** name, 1-based index, or name[index] when both are given. */
    static LuaValue lookup(LuaTable table, String key, int index) {
        if (isEmpty(key) && index <= 0) {
            // neither name nor index: the table under the cursor itself
            return table;
        }
        LuaTable holder = holder(table, key, index, false);
        return holder == null ? LuaValue.NIL : holder.rawget(entryKey(key, index));
    }

    static void store(LuaTable table, String key, int index, LuaValue value) {
        if (isEmpty(key) && index <= 0) {
            return;
        }
        LuaTable holder = holder(table, key, index, false);
        if (holder != null) {
            holder.rawset(entryKey(key, index), value);
        }
    }

    static String fullPiece(boolean atRoot, String key, int index) {
        StringBuilder sb = new StringBuilder();
        if (!isEmpty(key)) {
            if (!atRoot) {
                sb.append('.');
            }
            sb.append(key);
        }
        if (index > 0) {
            sb.append('[').append(index).append(']');
        }
        return sb.toString();
    }

    static String sourcePiece(boolean atRoot, String key, int index) {
        StringBuilder sb = new StringBuilder();
        if (!isEmpty(key)) {
            if (atRoot) {
                sb.append(rootSource(LuaValue.valueOf(key)));
            } else {
                sb.append(keySource(LuaValue.valueOf(key)));
            }
        }
        if (index > 0) {
            if (atRoot && isEmpty(key)) {
                sb.append("_ENV");
            }
            sb.append('[').append(index).append(']');
        }
        return sb.toString();
    }

    static boolean isIdentifier(String s) {
        if (s.isEmpty() || !(Character.isLetter(s.charAt(0)) || s.charAt(0) == '_')) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c > 127 || !(Character.isLetterOrDigit(c) || c == '_')) {
                return false;
            }
        }
        switch (s) {
            case "and": case "break": case "do": case "else": case "elseif": case "end": case "false":
            case "for": case "function": case "goto": case "if": case "in": case "local": case "nil":
            case "not": case "or": case "repeat": case "return": case "then": case "true": case "until":
            case "while":
                return false;
            default:
                return true;
        }
    }

    static String rootSource(LuaValue k) {
        if (k.type() == LuaValue.TSTRING && isIdentifier(k.tojstring())) {
            return k.tojstring();
        }
        return "_ENV" + keySource(k);
    }

    static String keySource(LuaValue k) {
        if (k.type() == LuaValue.TSTRING) {
            String s = k.tojstring();
            return isIdentifier(s) ? "." + s : "[" + quote(s) + "]";
        }
        return "[" + numberSource(k) + "]";
    }

    /** Integer keys ascending, then string keys in case-insensitive order; other keys are left out. */
    static List<LuaValue> sortedKeys(LuaTable t) {
        List<LuaValue> keys = new ArrayList<>();
        for (LuaValue k : t.keys()) {
            if (k.type() == LuaValue.TNUMBER || k.type() == LuaValue.TSTRING) {
                keys.add(k);
            }
        }
        Collections.sort(keys, new Comparator<LuaValue>() {
            @Override
            public int compare(LuaValue a, LuaValue b) {
                boolean an = a.type() == LuaValue.TNUMBER;
                boolean bn = b.type() == LuaValue.TNUMBER;
                if (an && bn) {
                    return Double.compare(a.todouble(), b.todouble());
                }
                if (an != bn) {
                    return an ? -1 : 1;
                }
                int c = String.CASE_INSENSITIVE_ORDER.compare(a.tojstring(), b.tojstring());
                return c != 0 ? c : a.tojstring().compareTo(b.tojstring());
            }
        });
        return keys;
    }

    static boolean serializable(LuaState state, LuaValue v) {
        switch (v.type()) {
            case LuaValue.TBOOLEAN:
            case LuaValue.TNUMBER:
            case LuaValue.TSTRING:
            case LuaValue.TTABLE:
                return true;
            case LuaValue.TFUNCTION:
                return state.functionSources.containsKey(v);
            default:
                return false;
        }
    }

    static String numberSource(LuaValue v) {
        double d = v.todouble();
        if (Double.isNaN(d)) {
            return "0/0";
        }
        if (Double.isInfinite(d)) {
            return d > 0 ? "1/0" : "-1/0";
        }
        if (d == Math.rint(d) && Math.abs(d) < 1e15) {
            return Long.toString((long) d);
        }
        return Double.toString(d);
    }

    static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 32) {
                        sb.append('\\').append((int) c);
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.append('"').toString();
    }

    /** Length of the 1..n run of non-nil entries when the table holds nothing else, else -1. */
    static int pureArrayLength(LuaTable t) {
        int n = 0;
        int count = 0;
        for (LuaValue k : t.keys()) {
            count++;
        }
        while (!t.rawget(n + 1).isnil()) {
            n++;
        }
        return n == count ? n : -1;
    }

    static void indent(StringBuilder sb, int level) {
        for (int i = 0; i < level; i++) {
            sb.append("    ");
        }
    }

    static void appendValue(LuaState state, StringBuilder sb, LuaValue v, int level, boolean topLevel) {
        switch (v.type()) {
            case LuaValue.TBOOLEAN:
                sb.append(v.toboolean() ? "true" : "false");
                return;
            case LuaValue.TNUMBER:
                sb.append(numberSource(v));
                return;
            case LuaValue.TSTRING:
                sb.append(quote(v.tojstring()));
                return;
            case LuaValue.TFUNCTION:
                sb.append(state.functionSources.get(v));
                return;
            case LuaValue.TTABLE:
                break;
            default:
                sb.append("nil");
                return;
        }
        LuaTable t = (LuaTable) v;
        int n = pureArrayLength(t);
        if (!topLevel && n > 0 && scalarsOnly(t, n)) {
            // short lists of plain values stay on one line: {1, 2, 3}
            sb.append('{');
            for (int i = 1; i <= n; i++) {
                if (i > 1) {
                    sb.append(", ");
                }
                appendValue(state, sb, t.rawget(i), level, false);
            }
            sb.append('}');
            return;
        }
        sb.append("{\n");
        int arrayPart = 0;
        while (!t.rawget(arrayPart + 1).isnil() && serializable(state, t.rawget(arrayPart + 1))) {
            arrayPart++;
            indent(sb, level + 1);
            appendValue(state, sb, t.rawget(arrayPart), level + 1, false);
            sb.append(",\n");
        }
        for (LuaValue k : sortedKeys(t)) {
            if (k.type() == LuaValue.TNUMBER && k.isinttype() && k.toint() >= 1 && k.toint() <= arrayPart) {
                continue;
            }
            LuaValue item = t.rawget(k);
            if (!serializable(state, item)) {
                continue;
            }
            indent(sb, level + 1);
            if (k.type() == LuaValue.TSTRING && isIdentifier(k.tojstring())) {
                sb.append(k.tojstring());
            } else if (k.type() == LuaValue.TSTRING) {
                sb.append('[').append(quote(k.tojstring())).append(']');
            } else {
                sb.append('[').append(numberSource(k)).append(']');
            }
            sb.append(" = ");
            appendValue(state, sb, item, level + 1, false);
            sb.append(",\n");
        }
        // every table closes on its own line, so a file always ends with "\n}"
        indent(sb, level);
        sb.append('}');
    }

    static boolean scalarsOnly(LuaTable t, int n) {
        for (int i = 1; i <= n; i++) {
            int type = t.rawget(i).type();
            if (type != LuaValue.TNUMBER && type != LuaValue.TSTRING && type != LuaValue.TBOOLEAN) {
                return false;
            }
        }
        return true;
    }
}
