package com.zalnerex.thangnt.casino.xito.components;

import com.artemis.Component;

/**
 * A factor (0-1) that dims a player.
 */
public class XitoBrightness implements Component {
    public float value = 1f;
}
