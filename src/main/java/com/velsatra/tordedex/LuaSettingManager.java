/*
 * Java handle over a native settings store backed by Lua state. The constructor gets a native
 * pointer for a settings file. Every method passes that pointer, often with a key and an index, to
 * a JNI function. finalize releases the pointer once the object is collected. The library loads
 * unconditionally at class initialization, so a missing library makes the class fail to
 * initialize.
 */
package com.velsatra.tordedex;

public class LuaSettingManager {
    /**
     * getType maps the native integer by its position in values(). These constants must stay in
     * this order: 0 is LVT_NIL, 3 is LVT_NUMBER, 5 is LVT_TABLE.
     */
    public static enum LUA_VALUE_TYPE{
        LVT_NIL,
        LVT_BOOLEAN,
        LVT_POINTER,
        LVT_NUMBER,
        LVT_STRING,
        LVT_TABLE;
    }

    public final String 		TAG = "LuaSettingManager";
    /**
     * Set once in the constructor and never reassigned, so every call acts on the same native
     * state.
     */
    public long mpLua;

    static {
        System.loadLibrary("LuaSetting_jni");
    }

    public static native long nativeLuaSetting(String file_path);
    public static native int nativeGetTableArraySize(long pLua) ;
    public static native String[] nativeGetTableKeys(long pLua);
    public static native int[] nativeGetTableIndexes(long pLua);
    public static native void nativeReleaseSetting(long pLua);
    public static native void nativeEndTable(long pLua);
    public static native String nativeGetCurrentFullKey(long pLua);
    public static native  boolean nativeSaveSettingFile(long pLua, String file_path ) ;
    public static native  boolean nativeSavePart(long pLua, String file_path, String key, int index) ;
    public static native  boolean nativeExpandSettingFile(long pLua, String file_path) ;
    public static native  int nativeGetType(long pLua, String key, int index);

    public static native  boolean nativeDoFile(long pLua, String file_path);
    public static native  boolean nativeBeginTable(long pLua,  String key, int index, boolean create);
    public static native  boolean nativeGetBoolean(long pLua,  String key, int index, boolean value);
    public static native  double nativeGetNumber(long pLua,  String key, int index, double value);
    public static native  int nativeGetInt(long pLua,  String key, int index, int value);
    public static native  String nativeGetString(long pLua,  String key, int index, String value);

    public static native  void nativeSetNil(long pLua,  String key, int index);
    public static native  void nativeSetBoolean(long pLua,  String key, int index, boolean value);
    public static native  void nativeSetNumber(long pLua,  String key, int index, double value);
    public static native  void nativeSetInt(long pLua,  String key, int index, int value);
    public static native  void nativeSetString(long pLua,  String key, int index, String value);
    public static native  void nativeSetFunction(long pLua,  String key, int index, String body);

    public LuaSettingManager(String file_path){
        super();
        // The state created here from file_path is the one that every later call reads and writes.
        mpLua = nativeLuaSetting(file_path);
    }

    @Override
    public void finalize(){
        nativeReleaseSetting(mpLua);
    }

    public int getTableArraySize() {
        return nativeGetTableArraySize(mpLua);
    }

    public String[] getTableKeys() {
        return nativeGetTableKeys(mpLua);
    }

    public int[] getTableIndexes() {
        return nativeGetTableIndexes(mpLua);
    }

    public void endTable() {
        nativeEndTable(mpLua);
    }

    public boolean saveSettingFile(String file_path) {
        return nativeSaveSettingFile(mpLua,file_path);
    }

    /**
     * Uses the same key and index addressing as the getters and setters, along with a target file
     * path.
     */
    public boolean savePart(String file_path, String key, int index) {
        return nativeSavePart(mpLua,file_path,key,index);
    }

    public String getCurrentFullKey() {
        return nativeGetCurrentFullKey(mpLua);
    }

    public boolean expandSettingFile(String file_path) {
        return nativeExpandSettingFile(mpLua,file_path);
    }

    public LUA_VALUE_TYPE getType(String key, int index){
        // A code outside 0 to 5 makes _TYPES[type] throw ArrayIndexOutOfBoundsException. values()
        // also returns a new array on each call.
        int type = nativeGetType(mpLua,key,index);
        LUA_VALUE_TYPE[] _TYPES = LUA_VALUE_TYPE.values();
        return _TYPES[type];
    }

    /**
     * The raw pointer is valid only while this object stays reachable, because finalize releases
     * it. Code that uses it must keep a reference to the manager.
     */
    public long getLuaPointer() {
        return mpLua;
    }

    public boolean doFile(String file_path){
        return nativeDoFile(mpLua,file_path);
    }


    public boolean beginTable(String name, int index, boolean create ){
        boolean valueResult = nativeBeginTable(mpLua,name,index,create);
        return valueResult;
    }

    /**
     * defValue is sent to native code along with the key and index. The returned value comes
     * straight from the native call.
     */
    public boolean getBoolean(String name, int index, boolean defValue){
        boolean valueResult = nativeGetBoolean(mpLua,name,index,defValue);
        return valueResult;
    }

    public double getNumber(String name, int index, double defValue){
        double valueResult = nativeGetNumber(mpLua,name,index,defValue);
        return valueResult;
    }

    public int getInt(String name, int index, int defValue){
        int valueResult = nativeGetInt(mpLua,name,index,defValue);
        return valueResult;
    }

    public String getString(String name, int index, String defValue){
        String valueResult = nativeGetString(mpLua, name, index, defValue);
        return valueResult;
    }

    public void setNil(String name, int index) {
        nativeSetNil(mpLua, name, index);
    }

    public void setBoolean(String name, int index, boolean value) {
        nativeSetBoolean(mpLua, name, index, value);
    }

    public void setNumber(String name, int index, double value) {
        nativeSetNumber(mpLua, name, index, value);
    }
    /**
     * Reaches a native function separate from setNumber, so int and double values take different
     * native paths.
     */
    public void setInt(String name, int index, int value) {

        nativeSetInt(mpLua, name, index, value);
    }

    public void setString(String name, int index, String value) {
        nativeSetString(mpLua, name, index, value);
    }

    public void setFunction(String name, int index, String body) {
        nativeSetFunction(mpLua, name, index, body);
    }
}
