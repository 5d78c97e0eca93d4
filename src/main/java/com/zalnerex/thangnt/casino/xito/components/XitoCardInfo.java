package com.zalnerex.thangnt.casino.xito.components;

import com.artemis.Component;

/**
 * A card: its image index ("card" region; values above 52 use 52), a delay in seconds before
 * it shows, its scale (scaleX grows up to MAX_SCALE once shown, so a card starting at 0 turns in)
 * and its brightness.
 */
public class XitoCardInfo implements Component {
    public static final float MAX_SCALE = 1f;

    public int value;
    public float delayRenderer;
    public float scaleX;
    public float scaleY = 1f;
    public float brightness = 1f;
    public State state;

    public enum State {
        MARK
    }
}
