package com.zalnerex.thangnt.casino.poker.components;

import com.artemis.Component;

/**
 * A card's size, set by PokerCardRenderSystem from the card image when the card is inserted.
 */
public class PokerDimension implements Component {
    public float width, height;
}
