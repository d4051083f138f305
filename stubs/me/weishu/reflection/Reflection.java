// Stand-in for me.weishu.reflection.Reflection (FreeReflection, lifts the hidden-API restrictions on Android P+), which is not served.
package me.weishu.reflection;

/**
 * Off the device there are no hidden-API restrictions to lift, so the call only reports success.
 */
public class Reflection {

    /**
     * Returns 0, the library's success code.
     */
    public static int a() {
        return 0;
    }
}
