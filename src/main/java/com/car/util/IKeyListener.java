/*
 * Defines a key-event callback and a per-key timing array, with three ready implementations that
 * return null, two values or three values.
 */
package com.car.util;

/**
 * 按键监听
 * */
public interface IKeyListener {
    /**
     * 按键事件回调 {@link #eventTime(String)}
     * */
    boolean onKeyEvent(final String key, int event, int duration);

    /**
     * 自定义按键时间配置
     * */
    int[] eventTime(final String key);

    /**
     * 短按
     * **/
    abstract class ShortKeyListener implements IKeyListener {
        @Override
        public int[] eventTime(String key) {
            // No custom timing array for any key.
            return null;
        }
    }

    /**
     * 长按
     * **/
    abstract class LongKeyListener implements IKeyListener {

        @Override
        public int[] eventTime(String key) {
            // Same two-entry array, 0 then 2000, for every key.
            return new int[]{0, 2000};
        }
    }

    /**
     * 全部
     * **/
    class KeyListenerExample implements IKeyListener {

        @Override
        public boolean onKeyEvent(String key, int event, int duration) {
            return false;
        }

        @Override
        public int[] eventTime(String key) {
            // Three entries for every key, while onKeyEvent always returns false.
            return new int[]{0, 1000, 150000};
        }
    }
}
