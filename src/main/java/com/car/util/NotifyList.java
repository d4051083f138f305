/*
 * Holds shared static state: two concurrent string-keyed maps, one to INotify lists and one to
 * single INotify instances, plus a main-looper Handler.
 */
package com.car.util;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class NotifyList {
    private final static ConcurrentHashMap<String, List<INotify>> NOTIFIES_MAPS = new ConcurrentHashMap<>();
    private final static ConcurrentHashMap<String, INotify> NOTIFY_MAPS = new ConcurrentHashMap<>();
    private final static Handler UI_HANDLER = new Handler(Looper.getMainLooper());
}
