package com.zalnerex.hd.input;

/**
 * MOTION observers get touch down/up; GESTURE observers get tap, pan and fling.
 */
public enum InputType {
    MOTION,
    GESTURE
}
