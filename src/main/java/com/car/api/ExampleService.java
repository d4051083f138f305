/*
 * Wraps an ApiKit bound to the example provider URI, using the application context found through
 * AppGlobals; the static block builds one instance at class load without keeping it.
 */
package com.car.api;

import android.content.Context;

import java.lang.reflect.Method;

public class ExampleService extends ApiKitWrapper {

    static {
        new ExampleService();
    }

    public ExampleService() {
        super(new ApiKit(appContext(), "content://com.car.service.example.provider"));
    }

    /**
     * Returns null on any reflection failure, so getRemote then returns null.
     */
    private static Context appContext() {
        try {
            Class clsActivityThread = Class.forName("android.app.AppGlobals");
            Method method = clsActivityThread.getMethod("getInitialApplication");
            Context context = (Context) method.invoke(null);
            return context;
        } catch (Exception e) {
            return null;
        }
    }

}
