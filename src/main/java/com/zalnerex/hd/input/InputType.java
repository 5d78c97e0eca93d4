package com.zalnerex.hd.input;

/**
 * MOTION observers get touch down/up; GESTURE observers get tap, pan and pan stop.
 */
public enum InputType {
    MOTION,
    GESTURE
}
