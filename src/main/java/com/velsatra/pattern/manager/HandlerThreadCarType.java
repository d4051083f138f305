/*
 * A Lua worker thread for the car-type file. The first call to ensureLuaSetting waits for the
 * file, opens it, and reads the sorted key names from entry 4 of CarList. requestCarType posts
 * message 8204 to the worker. The worker then reads seven size values under CarList[4].<key>.Size,
 * stores them in the shared carInfo, and reports that object through the setting callback. Any
 * other message goes to the superclass.
 */
package com.velsatra.pattern.manager;

import app.text.StringUtil;

import android.os.Message;

import com.velsatra.tordedex.constant.LuaParamsConstant;
import com.velsatra.tordedex.luaparser.LuaSetting;
import com.velsatra.pattern.HandlerThreadLua;
import com.velsatra.sdk.cartype.CarInfoBean;
import com.velsatra.support.FilesHelper;
import com.velsatra.support.LogUtil;

import java.util.Arrays;

public class HandlerThreadCarType extends HandlerThreadLua {
    public CarInfoBean carInfo = null;
    /**
     * Stays null until ensureLuaSetting reads it, and stays null if the table is not found.
     */
    public String[] carTypeKeys = null;

    public HandlerThreadCarType() {
        super("HandlerThreadCarType", LuaParamsConstant.TORDEDEX_CARTYPE_FILE, null);
        carInfo = new CarInfoBean();
    }

    /**
     * The luaSetting null check makes this load run only once.
     */
    @Override
    public void ensureLuaSetting() {
        if (luaSetting == null) {
            // Blocks, polling every 50 ms, until the file passes the check; an interrupt is caught
            // and the loop keeps waiting.
            while (!FilesHelper.isCheckVaild(luaPath)) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            luaSetting = new LuaSetting(luaPath, tempPath);
            // Each endTable matches a beginTable that succeeded. Entering "CarList" and then index
            // 4 matches the "CarList[4]." path prefix built in handlerSubMessage.
            if (luaSetting.getSettingManager().beginTable("CarList", 0, false)) {
                if (luaSetting.getSettingManager().beginTable("", 4, false)) {
                    carTypeKeys = luaSetting.getSettingManager().getTableKeys();
                    // A single key needs no sort, and a null result leaves the manager using its
                    // fallback list.
                    if (carTypeKeys != null && carTypeKeys.length > 1) {
                        Arrays.sort(carTypeKeys);
                    }

                    luaSetting.getSettingManager().endTable();
                }
                luaSetting.getSettingManager().endTable();
            }
        }
    }

    @Override
    public boolean handlerSubMessage(Message msg) {
        if (msg == null) {
            return false;
        }

        switch (msg.what) {
            // load the size table of the car type named in msg.obj
            case 8204: {
                if (msg.obj instanceof String) {
                    String key = (String) msg.obj;
                    // For the key "SUV_M" this gives "CarList[4].SUV_M.Size", and the reads below
                    // add "[1]" through "[7]".
                    String pertifai = StringUtil.concatThreeStrings("CarList[4].", key, ".Size");
                    LogUtil.i("HandlerThreadCarType", "handler car type message table key: " + pertifai);

                    Object object = luaSetting.getValue(pertifai + "[1]", 4475);
                    // A null result leaves the field as it was, so a value from an earlier key can
                    // stay.
                    if (object != null) {
                        // A non-Integer value makes this cast throw.
                        carInfo.CarLength = (Integer) object;
                    }

                    object = luaSetting.getValue(StringUtil.concatStrings(pertifai, "[2]"), 1706);
                    if (object != null) {
                        carInfo.CarWidth = (Integer) object;
                    }

                    object = luaSetting.getValue(StringUtil.concatStrings(pertifai, "[3]"), 2603);
                    if (object != null) {
                        carInfo.WheelBase = (Integer) object;
                    }

                    object = luaSetting.getValue(StringUtil.concatStrings(pertifai, "[4]"), 890);
                    if (object != null) {
                        carInfo.FrontOverhang = (Integer) object;
                    }

                    object = luaSetting.getValue(StringUtil.concatStrings(pertifai, "[5]"), 968);
                    if (object != null) {
                        carInfo.RearOverhang = (Integer) object;
                    }

                    object = luaSetting.getValue(StringUtil.concatStrings(pertifai, "[6]"), 1460);
                    if (object != null) {
                        carInfo.FrontThread = (Integer) object;
                    }

                    object = luaSetting.getValue(StringUtil.concatStrings(pertifai, "[7]"), 1500);
                    if (object != null) {
                        carInfo.RearThread = (Integer) object;
                    }

                    // The same carInfo object is passed on every request. Nothing is sent when no
                    // callback is set or its holder returns null.
                    if (settingCallback != null && settingCallback.get() != null) {
                        settingCallback.get().onValueUpdated(key, carInfo);
                    }
                }
                // The message is consumed even when obj is not a String.
                return true;
            }
        }
        return super.handlerSubMessage(msg);
    }

    public void requestCarType(String key) {
        // The read then runs on the worker thread, not the caller's thread.
        mWorkerHandler.obtainMessage(8204, key).sendToTarget();
    }

    /**
     * Returns the internal array itself, not a copy.
     */
    public String[] getCarTypeKeys() {
        return carTypeKeys;
    }
}
