package com.velsatra.support;

/**
 * 浮点坐标点/二维向量
 */
public class Point {
    public float x;
    public float y;

    public Point() {
    }

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** 返回 this + other */
    public Point plus(Point other) {
        return new Point(x + other.x, y + other.y);
    }

    /** 返回 this - other */
    public Point minus(Point other) {
        return new Point(x - other.x, y - other.y);
    }

    /** 返回 this * factor */
    public Point times(float factor) {
        return new Point(x * factor, y * factor);
    }

    /**
     * 绕center旋转后的点
     * @param center 旋转中心
     * @param radians 旋转弧度，正值为从x轴转向y轴
     */
    public Point rotatedAround(Point center, float radians) {
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        float dx = x - center.x;
        float dy = y - center.y;
        return new Point((float) (center.x + dx * cos - dy * sin),
                (float) (center.y + dx * sin + dy * cos));
    }
}
