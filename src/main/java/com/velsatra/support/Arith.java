package com.velsatra.support;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的浮点数运算
 */
public class Arith {
    /** 默认除法运算精度(小数位数) */
    public static final int DEF_DIV_SCALE = 10;

    /**
     * 除法，除不尽时保留DEF_DIV_SCALE位小数，四舍五入
     * @param v1 被除数
     * @param v2 除数
     * @return 商
     */
    public static double div(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, DEF_DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
    }
}
