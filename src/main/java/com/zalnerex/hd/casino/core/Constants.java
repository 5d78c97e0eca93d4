package com.zalnerex.hd.casino.core;

/**
 * Timing of the advertisement ticker.
 */
public class Constants {
    /** Pause in seconds between two runs of the ticker. */
    public static final float ADVERTISEMENT_DURATION = 5f;
    /** Ticker speed in units per second. */
    public static final float ADVERTISEMENT_SPEED = 60f;
}
