package com.zalnerex.hd.casino.objects;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Draws a nine-patch stretched over the whole of its bounds, all of which stay touchable.
 */
public class StretchImage extends Image {
    public StretchImage(NinePatch patch) {
        super(patch);
    }
}
