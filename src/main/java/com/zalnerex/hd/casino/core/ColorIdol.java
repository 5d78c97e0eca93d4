package com.zalnerex.hd.casino.core;

import com.badlogic.gdx.graphics.Color;

/**
 * The label and button text colours of the boards.
 */
public class ColorIdol {
    public static final Color colorCobanIdol = new Color(0f, 0.28f, 0.67f, 1f);
    public static final Color colorYellowIdol = new Color(1f, 0.84f, 0f, 1f);
    public static final Color colorVioletIdol = new Color(0.56f, 0f, 1f, 1f);
}
