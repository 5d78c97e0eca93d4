package com.zalnerex.thangnt.casino.xito.components;

import com.artemis.Component;

/**
 * Where a card is drawn; cards with a higher z are drawn on top.
 */
public class XitoPosition implements Component {
    public float x, y, z;
}
