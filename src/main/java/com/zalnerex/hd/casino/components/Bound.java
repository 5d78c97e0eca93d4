package com.zalnerex.hd.casino.components;

import com.artemis.Component;
import com.badlogic.gdx.math.Rectangle;

/**
 * The area of a player's avatar frame, kept up to date by the render system (e.g. for touches).
 */
public class Bound implements Component {
    public Rectangle value = new Rectangle();
}
