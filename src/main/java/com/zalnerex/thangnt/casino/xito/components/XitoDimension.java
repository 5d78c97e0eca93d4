package com.zalnerex.thangnt.casino.xito.components;

import com.artemis.Component;

/**
 * A card's size, set by XitoCardRenderSystem from the card image when the card is inserted.
 */
public class XitoDimension implements Component {
    public float width, height;
}
