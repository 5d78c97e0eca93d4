package com.zalnerex.hd.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A natural cubic spline through the added points (one knot per point), sampled into a path: two
 * points give a straight line, three a curve such as a rounded corner.
 */
public class NatCubicSpline {
    private final List<Point> points = new ArrayList<Point>();

    public void addPoint(int x, int y) {
        points.add(new Point(x, y));
    }

    public void reset() {
        points.clear();
    }

    /**
     * The path from the first to the last point, both included, with about one point every 2 px
     * of each piece's chord, so a marker moving one point a step moves at an even speed.
     */
    public List<Point> generatePoints() {
        List<Point> path = new ArrayList<Point>();
        int n = points.size() - 1;
        if (n < 0)
            return path;
        float[] xs = new float[n + 1], ys = new float[n + 1];
        for (int i = 0; i <= n; i++) {
            xs[i] = points.get(i).x;
            ys[i] = points.get(i).y;
        }
        float[] mx = secondDerivatives(xs), my = secondDerivatives(ys);
        path.add(new Point(xs[0], ys[0]));
        for (int i = 0; i < n; i++) {
            int steps = Math.max(1, Math.round((float) Math.hypot(xs[i + 1] - xs[i], ys[i + 1] - ys[i]) / 2));
            for (int j = 1; j <= steps; j++) {
                float u = (float) j / steps;
                path.add(new Point(value(xs[i], xs[i + 1], mx[i], mx[i + 1], u),
                        value(ys[i], ys[i + 1], my[i], my[i + 1], u)));
            }
        }
        return path;
    }

    private static float value(float v0, float v1, float m0, float m1, float u) {
        float w = 1 - u;
        return w * v0 + u * v1 + ((w * w * w - w) * m0 + (u * u * u - u) * m1) / 6;
    }

    /**
     * Second derivatives at the knots, zero at both ends: solves m[i-1] + 4m[i] + m[i+1] =
     * 6(v[i+1] - 2v[i] + v[i-1]) (tridiagonal, by forward sweep and back substitution).
     */
    private static float[] secondDerivatives(float[] v) {
        int n = v.length - 1;
        float[] m = new float[n + 1], c = new float[n + 1], d = new float[n + 1];
        for (int i = 1; i < n; i++) {
            float denom = 4 - c[i - 1];
            c[i] = 1 / denom;
            d[i] = (6 * (v[i + 1] - 2 * v[i] + v[i - 1]) - d[i - 1]) / denom;
        }
        for (int i = n - 1; i > 0; i--)
            m[i] = d[i] - c[i] * m[i + 1];
        return m;
    }
}
