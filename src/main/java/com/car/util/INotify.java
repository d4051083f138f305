/*
 * Defines a string-flag notification callback plus a query for whether delivery should happen on
 * the UI thread; Adapter answers false and AdapterUI answers true, leaving only onNotify to
 * implement.
 */
package com.car.util;

/**
 * 模块内部通信事件通知
 * **/

public interface INotify {

    /**
     * 接收事件
     * **/
    void onNotify(String flag);

    /**
     * 是否在主线程中通知
     * */
    boolean isNotifyOnUIThread();

    /**
     * 使用Adapter关注接口变化
     * **/
    abstract class Adapter implements INotify {

        @Override
        public boolean isNotifyOnUIThread() {
            return false;
        }
    }

    /**
     * UI线程
     * 使用AdapterUI关注接口变化
     * **/
    abstract class AdapterUI implements INotify {

        @Override
        public boolean isNotifyOnUIThread() {
            return true;
        }
    }
}
