package com.velsatra.support;

import java.lang.reflect.Field;

/**
 * 反射查找字段
 */
public class ShareReflectUtil {

    /**
     * 在类及其父类中查找字段，并设为可访问
     * @param clazz 起始类
     * @param name 字段名
     * @return 找到的字段，没有时返回 null
     */
    public static Field findField(Class<?> clazz, String name) {
        for (Class<?> cls = clazz; cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // 继续在父类中查找
            }
        }
        return null;
    }
}
