/*
 * Gives a single worker thread sole ownership of a LuaSetting built over a file path and a temp
 * path. Callers on other threads post numeric messages: 8192 init, 8193 save, 8194 reload, 8195
 * set, 8199 single get and 8200 batch get. handlerSubMessage runs these on the worker looper and
 * posts results through mUiHandler to handleUiMessage on the main looper, which passes them to a
 * weakly held ILuaSettingListener. onLooperPrepared queues 8192, because the reload, set and get
 * branches dereference luaSetting. Sets raise updatePending, and flushPendingSave turns any number
 * of pending sets into one save.
 */
package com.velsatra.pattern;

import app.text.StringUtil;
import app.tordedex.dispatch.LuaHandler;

import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.velsatra.tordedex.luaparser.LuaSetting;
import com.velsatra.sdk.app.AbsAppHandlerThread;
import com.velsatra.support.FilesHelper;
import com.velsatra.support.LogUtil;
import com.velsatra.ui.application.GlobalManager;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 专用于LUA文件修改通信
 */
public class HandlerThreadLua extends AbsAppHandlerThread implements IHandlerMsgConstant {
    public LuaSetting luaSetting = null;
    /**
     * Raised by requestSet on caller threads and cleared by flushPendingSave, so several sets
     * between flushes lead to a single 8193 save.
     */
    public boolean updatePending = false;
    public String luaPath = "";
    public String tempPath = "";
    /**
     * Weak reference, so this long-lived thread does not keep a listener alive.
     */
    public WeakReference<ILuaSettingListener> settingCallback = null;
    // Set when the file changed on disk (e.g. after an import); the next read reloads it first.
    public volatile boolean forceReload = false;

    public HandlerThreadLua(String name, String path, String temp) {
        super(name);
        // Built on the main looper, so every result code reaches handleUiMessage on the main
        // thread.
        mUiHandler = new LuaHandler(this, this, Looper.getMainLooper());
        luaPath = path;
        tempPath = temp;
        StringUtil.logBuilderString(
                StringUtil.startBuilder("HandlerThreadLua mLuaPath:")
                        .append(luaPath).append(",mTempPath:"), tempPath, TAG);
    }

    /**
     * Drops only queued single and batch gets. Queued sets, saves and reloads still run. If the
     * worker handler does not exist yet, nothing can be queued.
     */
    public void removeQueuedMessages() {
        if (mWorkerHandler != null) {
            removeMessage(8199);
            removeMessage(8200);
        }
    }

    /**
     * Code 1 is an update notice from onValueSaved, 2 is save done, 3 is a single get result and 4
     * is a batch result whose callbackId is in arg1. When the listener is gone, each code is
     * silently dropped.
     */
    public void handleUiMessage(Message msg) {
        int action = msg.what;
        Object obj = msg.obj;
        LogUtil.i(TAG, StringUtil.startBuilder("handlerMainMessage Notcie UI mSettingCallback:").append(settingCallback).append(",action:").append(action).append(",object:").append(obj).toString());
        switch (action) {
            case 1:
                if (obj instanceof Pair) {
                    // The instanceof check covers only Pair, so the String/Object element types
                    // are assumed here.
                    Pair<String, Object> updateParam = (Pair<String, Object>) obj;
                    if (settingCallback != null && settingCallback.get() != null) {
                        settingCallback.get().onValueUpdated(updateParam.first, updateParam.second);
                    }
                }
                break;
            case 2:
                // The save has finished; the pending flag was already cleared when flushPendingSave
                // posted it, so a set that arrived since then still triggers the next save.
                if (settingCallback != null && settingCallback.get() != null) {
                    settingCallback.get().onLuaSaved();
                }
                break;
            case 3:
                if (obj instanceof Pair) {
                    Pair<String, Object> singleResult = (Pair<String, Object>) obj;
                    if (settingCallback != null && settingCallback.get() != null) {
                        settingCallback.get().onValueRetrieved(singleResult.first, singleResult.second);
                    }
                }
                break;
            case 4:
                StringUtil.logBuilderInt(StringUtil.startBuilder("Return Lua Get values "), msg.arg1, TAG);
                if (obj instanceof List) {
                    List<Pair<String, Object>> batchResults = (List<Pair<String, Object>>) obj;
                    if (settingCallback != null && settingCallback.get() != null) {
                        settingCallback.get().onValuesRetrieved(batchResults, msg.arg1);
                    }
                }
                break;
            default:
                break;
        }
    }

    // 方法注释：外部请求读取单个设置值
    public void requestUpdate(Pair<String, Object> updateParam) {
        // The reply comes back as UI code 3, holding the stored value or the default passed in.
        noticeChildThread(8199, updateParam);
    }

    // 方法注释：外部请求批量读取设置值
    public void requestGetValues(List<Pair<String, Object>> keyValuePairs, int callbackId) {
        // callbackId rides in arg1 and comes back unchanged with code 4, so a caller can match
        // replies to requests. The worker rewrites this same list instance in place and returns
        // it.
        noticeChildThread(8200, keyValuePairs, callbackId, 0);
    }

    // 方法注释：设置参数监听回调
    public void setSettingCallback(ILuaSettingListener listener) {
        LogUtil.i(TAG, "setSettingCallback listener:" + listener);
        // Only one listener is held at a time, and setting a new one drops the old one.
        if (settingCallback != null) {
            settingCallback.clear();
        }
        settingCallback = new WeakReference<>(listener);
    }

    public void removeSettingCallback(ILuaSettingListener listener) {
        if (listener != null) {
            // Detaches only when the given listener is the current one, so a late remove from an
            // old listener leaves a newer listener in place.
            if (settingCallback != null && settingCallback.get() == listener) {
                settingCallback.clear();
                settingCallback = null;
            }
        }
    }

    // 方法注释：判断侧视图模式参数是否允许写入
    public boolean isValueAllowed(String fullKey, Object value) {
        // Maps the key to a mode number. The mapping is not in order: [2] gives 2 and [3] gives 1.
        // Any other key stays -1 and is always allowed.
        int carViewMode = -1;
        switch (fullKey) {
            case "SideViewMode[1]":
                carViewMode = 0;
                break;
            case "SideViewMode[2]":
                carViewMode = 2;
                break;
            case "SideViewMode[3]":
                carViewMode = 1;
                break;
            case "SideViewMode[4]":
                carViewMode = 3;
                break;
            case "SideViewMode[5]":
                carViewMode = 4;
                break;
            case "SideViewMode[6]":
                carViewMode = 5;
                break;
            default:
                break;
        }
        switch (carViewMode) {
            case 0:
            case 1:
                // Example: "SideViewMode[3]" with Integer 2 maps to mode 1 and is rejected, while
                // the same key with 1, or with a non-Integer value, passes.
                if (value instanceof Integer && ((int) value) >= 2) {
                    return false;
                }
                break;
            case 2:
            case 3:
                // For modes 2 and 3, a current scene above 4 rejects the write whatever the value
                // is.
                if (GlobalManager.getCameraModel().getDisplayProcessor().getCurrentScene() > 4) {
                    return false;
                }
                if (value instanceof Integer && ((int) value) >= 2) {
                    return false;
                }
                break;
            case 4:
            case 5:
                // Keys [5] and [6] are never writable.
                return false;
            default:
                break;
        }
        return true;
    }

    // 方法注释：初始化配置
    public void ensureLuaSetting() {
        if (luaSetting == null) {
            // Blocks the worker thread, polling every 50 ms until the file is valid. An interrupt
            // is only logged and the loop keeps waiting, so every message queued behind the init
            // waits as well.
            while (!FilesHelper.isCheckVaild(luaPath)) {
                //等待外部初始化拷贝lua文件
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            luaSetting = new LuaSetting(luaPath, tempPath);
        }
    }

    // 方法注释：外部请求更新设置值到临时文件
    public void requestSet(Pair<String, Object> setParam) {
        // Only calls from other threads are posted. A call made on the worker thread itself
        // neither sets the value nor raises updatePending.
        if (android.os.Process.myTid() != getThreadId()) {
            updatePending = true;
            noticeChildThread(8195, setParam);
        }
    }

    public void setForceReload(boolean force) {
        forceReload = force;
    }

    // 方法注释：外部请求保存
    public void requestSave() {
        // Posts 8194, which the worker handles by reloading luaSetting from disk. Writing to file
        // goes through flushPendingSave and 8193.
        noticeChildThread(8194);
    }

    public void flushPendingSave() {
        if (updatePending) {
            // The flag is cleared before 8193 is posted, so a set that arrives during the save
            // raises it again for the next flush.
            updatePending = false;
            noticeChildThread(8193);
        }
    }

    // 方法注释：更新参数
    public void onValueSaved(String fullKey, Object value) {
        // Empty hook that runs after each set message, whether or not isValueAllowed accepted the
        // value. Subclasses override it.
        return;
    }

    // 方法注释：更新参数
    public void onValueChanged(String fullKey, Object value) {
        // Empty hook that runs on the single-get path, after the stored value is read.
        return;
    }

    // 方法注释：保存到文件
    public void saveToFile() {
        // With no luaSetting there is no save and no code 2, so a listener waiting for onLuaSaved
        // gets nothing.
        if (luaSetting != null) {
            luaSetting.save();
            mUiHandler.obtainMessage(2).sendToTarget();
            return;
        }
    }

    public void reloadIfForced() {
        if (forceReload && luaSetting != null) {
            // The flag is cleared before the reload, so only one of the gets that follow pays for
            // the reload.
            forceReload = false;
            luaSetting.reload();
        }
    }

    // 方法注释：请求处理子线程消息
    @Override
    public boolean handleMessage(Message msg) {
        // Delegates so that a subclass override of handlerSubMessage also handles looper messages.
        return this.handlerSubMessage(msg);
    }

    // 方法注释：请求处理子线程消息
    @Override
    public boolean handlerSubMessage(Message msg) {
        if (msg == null) {
            return false;
        }
        int action = msg.what;
        Object messageObj = msg.obj;
        StringUtil.logHexAndString(action, StringUtil.startBuilder("handlerSubMessage function start action:0x"), TAG);
        switch (action) {
            case 8192:
                ensureLuaSetting();
                break;
            case 8193:
                saveToFile();
                break;
            case 8194:
                luaSetting.reload();
                break;
            case 8199:
                reloadIfForced();
                if (messageObj instanceof Pair) {
                    Pair<String, Object> messObjParam = (Pair<String, Object>) messageObj;
                    // When getValue returns null, the caller's own second element is sent back as
                    // a fallback. For example, ("Foo", 3) with nothing stored replies ("Foo", 3).
                    Object luaLegalValue = luaSetting.getValue(messObjParam.first, messObjParam.second);
                    onValueChanged(messObjParam.first, messObjParam.second);
                    Message updateRet = mUiHandler.obtainMessage(3, new Pair<>(messObjParam.first, luaLegalValue == null ? messObjParam.second : luaLegalValue));
                    updateRet.sendToTarget();
                }
                break;
            case 8195:
                if (messageObj instanceof Pair) {
                    Pair<String, Object> setObjParam = (Pair<String, Object>) messageObj;
                    // A rejected value is skipped here, but onValueSaved still runs with the
                    // requested value.
                    if (isValueAllowed(setObjParam.first, setObjParam.second)) {
                        luaSetting.setValue(setObjParam.first, setObjParam.second);
                    }
                    onValueSaved(setObjParam.first, setObjParam.second);
                }
                break;
            case 8200:
                reloadIfForced();
                if (messageObj instanceof List) {
                    List<Pair<String, Object>> dupKeyValuePairs = (List<Pair<String, Object>>) messageObj;
                    for (int i = 0; i < dupKeyValuePairs.size(); i++) {
                        Pair<String, Object> keyValue = dupKeyValuePairs.get(i);
                        Object value = luaSetting.getValue(keyValue.first, keyValue.second);
                        // Each entry is replaced in the caller's list, with the same null fallback
                        // to the default passed in.
                        dupKeyValuePairs.set(i, new Pair<>(keyValue.first, value == null ? keyValue.second : value));
                    }
                    Message getResult = mUiHandler.obtainMessage(4, msg.arg1, 0, dupKeyValuePairs);
                    getResult.sendToTarget();
                }
                break;
            default:
                break;
        }
        StringUtil.logHexAndString(action, StringUtil.startBuilder("handlerSubMessage function end action:0x"), TAG);
        // Returns true for every non-null message, including unknown codes.
        return true;
    }

    // 方法注释：设置参数监听回调
    public interface ILuaSettingListener {
        String LUA_UPDATE = "LUA_UPDATE";
        String LUA_SAVE = "LUA_SAVE";
        String LUA_RELOAD = "LUA_RELOAD";
        String LUA_GET = "LUA_GET";
        String LUA_GET_ALL = "LUA_GET_ALL";

        void onLuaSaved();

        void onValueUpdated(String fullKey, Object value);

        void onValueRetrieved(String fullKey, Object value);

        void onValuesRetrieved(List<Pair<String, Object>> keyValuePairs, int callbackId);
    }

    // 子线程：Looper就绪后开始初始化
    @Override
    public void onLooperPrepared() {
        // Queues init as soon as the looper can take messages, so later posts find luaSetting
        // built, once its file is valid.
        super.onLooperPrepared();
        //开始准备阶段
        noticeChildThread(8192);
    }

    // 重写退出方法：确保退出时释放相关资源
    @Override
    public boolean quitSafely() {
        // Queued work is dropped first, so no queued set, get or save runs on the cleared fields.
        // The listener is detached and queued UI messages are removed before the looper quits, so
        // no callback reaches a discarded listener.
        clear();
        if (luaSetting != null) {
            luaSetting.setValueChangeListener((LuaSetting.IValueChangeListener) null);
        }
        if (mUiHandler != null) {
            mUiHandler.removeCallbacksAndMessages(null);
        }
        mUiHandler = null;
        luaSetting = null;
        return super.quitSafely();
    }
}
