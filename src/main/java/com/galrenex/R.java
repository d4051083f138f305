package com.galrenex;

/**
 * <p>Title: R.java</p>
 * <p>Description: 资源id自动生成于此处</p>
 */

public final class R {
    public static final class string {
        public static final int app_name = 2131558442;
    }
}
