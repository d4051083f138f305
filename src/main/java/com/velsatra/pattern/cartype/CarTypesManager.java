/*
 * Gives the app one shared entry point to car-type data, backed by a HandlerThreadCarType worker
 * that starts as soon as the single instance is built. Listener registration and load requests are
 * passed straight to that worker, and loaded results come back through the registered listener
 * rather than as return values. getCarTypes returns the keys the worker read from its Lua file
 * when it has any; otherwise it returns a built-in list, with the product check choosing which
 * one.
 */
package com.velsatra.pattern.cartype;

import com.velsatra.pattern.HandlerThreadLua;
import com.velsatra.pattern.manager.HandlerThreadCarType;
import com.velsatra.ui.application.GlobalManager;

import java.util.Arrays;

public class CarTypesManager {
    public HandlerThreadCarType carTypeThread;

    public static volatile CarTypesManager instance;

    /**
     * The worker thread starts here, so any call that reaches the constructor also starts reading
     * the car-type file in the background.
     */
    public CarTypesManager() {
        carTypeThread = new HandlerThreadCarType();
        carTypeThread.start();
    }

    public void registerSettingListener(HandlerThreadLua.ILuaSettingListener listener) {
        carTypeThread.setSettingCallback(listener);
    }

    public void unregisterSettingListener(HandlerThreadLua.ILuaSettingListener listener) {
        carTypeThread.removeSettingCallback(listener);
    }


    /**
     * Returns at once; the size data arrives later through the listener's onValueUpdated with this
     * key.
     */
    public void loadCarType(String key) {
        carTypeThread.requestCarType(key);
    }

    /**
     * The worker fills its keys only after its Lua file has loaded, so early calls get null back
     * from it and use the fallback list; an empty array also uses the fallback.
     */
    public String[] getCarTypes() {
        if (carTypeThread.getCarTypeKeys() != null && carTypeThread.getCarTypeKeys().length >= 1) {
            return carTypeThread.getCarTypeKeys();
        }
        String[] carTypeKeys = {"A", "B", "C", "C+", "Mini", "More",
                "MPV_S", "MPV_B", "SUV_M", "SUV_M+", "SUV_L", "SUV_L+",
                "SUV_S", "Heavy_Truck", "Bus_Mini", "Big_Bus", "Bus_Light"};

        if (GlobalManager.checkValidProduct()) {
            carTypeKeys = new String[]{"Excavator_06x03", "Excavator_06x04", "Excavator_08x04", "Excavator_08x05",
                    "Excavator_10x05", "Excavator_10x06", "Excavator_12x06", "Excavator_12x08",
                    "Excavator_14x08", "Excavator_14x10", "Excavator_18x10",
                    "Heavy_Truck", "Bus_Mini", "Tractor"};
        }

        // Uses natural String order, so a prefix comes first: "C" sorts before "C+", and "SUV_L"
        // before "SUV_L+".
        Arrays.sort(carTypeKeys);
        return carTypeKeys;
    }

    /**
     * Double-checked locking, relying on the volatile field so other threads see a fully built
     * instance.
     */
    public static CarTypesManager getInstance() {
        if (instance == null) {
            synchronized (CarTypesManager.class) {
                if (instance == null) {
                    instance = new CarTypesManager();
                }
            }
        }
        return instance;
    }

    public void initialize() {

    }
}
