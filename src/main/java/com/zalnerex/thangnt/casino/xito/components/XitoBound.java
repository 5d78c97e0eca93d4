package com.zalnerex.thangnt.casino.xito.components;

import com.artemis.Component;
import com.badlogic.gdx.math.Rectangle;

/**
 * The area of a player's avatar frame, kept up to date by XitoUserRenderSystem (e.g. for touches).
 */
public class XitoBound implements Component {
    public Rectangle value = new Rectangle();
}
