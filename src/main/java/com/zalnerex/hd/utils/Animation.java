package com.zalnerex.hd.utils;

/**
 * Easing functions (Robert Penner's equations): t time, b begin value, c change, d duration.
 */
public class Animation {
    public static float easeOutElastic(double t, float b, float c, double d) {
        return easeOutElastic(t, b, c, d, 0, 0);
    }

    /**
     * a is the amplitude and p the period; 0 picks the defaults (a = c, p = 0.3 d). A change of 0
     * returns b rather than NaN.
     */
    public static float easeOutElastic(double t, float b, float c, double d, float a, float p) {
        if (t == 0) return b;
        if ((t /= d) == 1) return b + c;
        if (p == 0) p = (float) (d * 0.3);
        double s;
        if (a == 0 || a < Math.abs(c)) {
            a = c;
            s = p / 4;
        } else {
            s = p / (2 * Math.PI) * Math.asin(c / a);
        }
        return (float) (a * Math.pow(2, -10 * t) * Math.sin((t * d - s) * (2 * Math.PI) / p) + c + b);
    }
}
