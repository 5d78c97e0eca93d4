package com.zalnerex.thangnt.casino.poker.components;

import com.artemis.Component;

/**
 * Where a card is drawn; cards with a higher z are drawn on top.
 */
public class PokerPosition implements Component {
    public float x, y, z;
}
