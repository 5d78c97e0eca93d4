package com.zalnerex.hd.utils;

/**
 * A point of a NatCubicSpline path.
 */
public class Point {
    public float x, y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
