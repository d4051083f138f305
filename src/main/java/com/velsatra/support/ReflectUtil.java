/*
 * Reflection helpers that look up a class by its fully qualified name, then create objects, read
 * or write fields, or call methods on it. Each entry point rejects a null or empty name with
 * IllegalArgumentException. It then does the reflective work inside a try that prints any failure,
 * and the value-returning methods return null, so null means either a failed lookup or a real null
 * result. Only members declared directly on the named class are found, not inherited ones.
 * getMethod pairs with invokeMethod: the first finds a Method, and the second makes it accessible
 * and calls it.
 */
package com.velsatra.support;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射工具，常用操作
 *
 */
public final class ReflectUtil {

    /**
     * 通过反射创建一个对象
     *
     * @param className 类的全路径
     * @param params 构造方法所需要的参数，可以为空
     * @return 返回创建的对象，如果创建失败，则返回 null
     */
    public static Object getInstance(String className, Object ... params){
        if (className == null || className.equals("")){
            throw new IllegalArgumentException("className 不能为空");
        }
        try {
            Class<?> clazz = Class.forName(className);
            //存储构造方法的Class类
            Class<?>[] cArgs = null;
            // An empty varargs call passes an empty array and takes this branch with zero
            // parameter types. params is null only when null is passed explicitly. A null element
            // makes getClass throw, which yields null.
            if (params != null){
                cArgs = new Class<?>[params.length];
                for (int i = 0; i < cArgs.length; i++) {
                    cArgs[i] = params[i].getClass();
                }
                // The constructor is matched by each argument's exact runtime class. For example,
                // an Integer argument looks for an (Integer) parameter, not (int) or (Number), and
                // no match returns null.
                Constructor<?> c = clazz.getDeclaredConstructor(cArgs);
                c.setAccessible(true);
                return c.newInstance(params);
            }else{
                Constructor<?> c = clazz.getDeclaredConstructor();
                c.setAccessible(true);
                return c.newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取某个对象的字段值
     * @param className 类的全路径
     * @param object 对象实例，如果字段是静态字段，此处可以为 null
     * @param fieldName 字段名称
     * @return 返回字段值，如果没有找到，返回 null
     */
    public static Object getField(String className, Object object, String fieldName){
        if (className == null || className.equals("")){
            throw new IllegalArgumentException("className cannot null");
        }
        if (fieldName == null || fieldName.equals("")){
            throw new IllegalArgumentException("fieldName cannot null");
        }
        try {
            Field f = Class.forName(className).getDeclaredField(fieldName);
            f.setAccessible(true);
            // For a static field the object argument is ignored.
            return f.get(object);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取某个类的方法
     * @param className 类的全路径
     * @param methodName  方法名
     * @param params  方法所需要的参数
     * @return 返回查找到的方法，如果没找到，返回 null
     */
    public static Method getMethod(String className, String methodName, Class ... params){
        if (className == null || className.equals("")){
            throw new IllegalArgumentException("className cannot null");
        }
        if (methodName == null || methodName.equals("")){
            throw new IllegalArgumentException("methodName cannot null");
        }
        try {
            // Returns the Method without making it accessible; invokeMethod does that before
            // calling it.
            return Class.forName(className).getDeclaredMethod(methodName,params);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * 直接执行某个对象的某个方法
     * @param className 类的全路径
     * @param object 对象实例，如果方法是静态方法，此处可以为 null
     * @param methodName  方法名
     * @param params  方法所需要的参数
     * @return 返回方法执行后返回的数据，如果没有Return，返回 null
     */
    public static Object invoke(String className, Object object, String methodName, Object ... params){
        if (className == null || className.equals("")){
            throw new IllegalArgumentException("className cannot null");
        }
        if (methodName == null || methodName.equals("")){
            throw new IllegalArgumentException("methodName cannot null");
        }
        try {
            Class<?> clazz = Class.forName(className);
            if(params != null){
                // Parameter types come from the arguments' runtime classes, under the same
                // exact-match rule as getInstance.
                Class<?>[] cArgs = new Class<?>[params.length];
                for (int i = 0; i < cArgs.length; i++) {
                    cArgs[i] = params[i].getClass();
                }
                Method m = clazz.getDeclaredMethod(methodName,cArgs);
                m.setAccessible(true);
                // An exception thrown by the target arrives wrapped in InvocationTargetException
                // and is caught, so it also yields null, as does a void method.
                return m.invoke(object, params);
            }else{
                Method m = clazz.getDeclaredMethod(methodName);
                m.setAccessible(true);
                return m.invoke(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * 直接执行某个方法
     * @param object 对象实例，如果方法是静态方法，此处可以为 null
     * @param method 要执行方法
     * @param params  方法所需要的参数
     * @return 返回方法执行后返回的数据，如果没有Return，返回 null
     */
    public static Object invokeMethod(Object object, Method method, Object ... params){
        if (method == null){
            throw new IllegalArgumentException("method cannot null");
        }
        // This runs outside the try, so a failure to make the method accessible reaches the caller
        // instead of becoming null.
        method.setAccessible(true);
        try {
            return method.invoke(object,params);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 设置某个字段的值
     * @param className 类的全路径
     * @param object 对象实例，如果字段为静态字段，此处可以为 null
     * @param fieldName 要设置的字段名称
     * @param value 要设置的字段值
     */
    public static void setField(String className, Object object, String fieldName, Object value){
        if (className == null || className.equals("")){
            throw new IllegalArgumentException("className cannot null");
        }
        if (fieldName == null || fieldName.equals("")){
            throw new IllegalArgumentException("fieldName cannot null");
        }
        try {
            Field f = Class.forName(className).getDeclaredField(fieldName);
            f.setAccessible(true);
            // Failures such as a missing field or a value of the wrong type are only printed, so
            // the caller gets no signal.
            f.set(object,value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
