package com.car.api;

import android.content.Context;

import java.lang.reflect.Method;

public class CarService extends ApiKitWrapper {

    public static final CarService instance;

    static {
        instance = new CarService();
    }

    /**
     * Returns null if reflection fails, which leaves the kit unable to connect.
     */
    private static Context appContext() {
        try {
            Class clsActivityThread = Class.forName("android.app.AppGlobals");
            Method method = clsActivityThread.getMethod("getInitialApplication");
            Context context = (Context) method.invoke(null);
            return context;
        } catch (Exception e) {
        }
        return null;
    }

    public CarService() {
        super(new ApiKit(appContext(), "content://com.car.service.provider"));
    }
}
