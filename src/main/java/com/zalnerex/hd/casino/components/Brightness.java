package com.zalnerex.hd.casino.components;

import com.artemis.Component;

/**
 * A factor (0-1) that dims a player.
 */
public class Brightness implements Component {
    public float value = 1f;
}
