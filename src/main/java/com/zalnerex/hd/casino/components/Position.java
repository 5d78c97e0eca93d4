package com.zalnerex.hd.casino.components;

import com.artemis.Component;

/**
 * Where a player's avatar frame is drawn.
 */
public class Position implements Component {
    public float x, y;
}
