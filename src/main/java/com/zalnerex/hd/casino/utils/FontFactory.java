package com.zalnerex.hd.casino.utils;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * The UI fonts: libGDX's bundled 15 px font, flipped for the y-down camera and scaled to the size
 * each getter names. Each getter has its own instance (callers change its colour), created on first
 * use, which must be on the GL thread.
 */
public final class FontFactory {
    private static final ObjectMap<String, BitmapFont> fonts = new ObjectMap<String, BitmapFont>();

    private static BitmapFont get(String name, float size) {
        BitmapFont font = fonts.get(name);
        if (font == null) {
            font = new BitmapFont(true);
            font.setScale(size / 15f);
            fonts.put(name, font);
        }
        return font;
    }

    public static BitmapFont getFont12() {
        return get("font12", 12);
    }

    public static BitmapFont getFont14() {
        return get("font14", 14);
    }

    public static BitmapFont getFont15() {
        return get("font15", 15);
    }

    public static BitmapFont getFont18() {
        return get("font18", 18);
    }

    public static BitmapFont getFont20() {
        return get("font20", 20);
    }

    public static BitmapFont getFont22() {
        return get("font22", 22);
    }

    public static BitmapFont getFont30() {
        return get("font30", 30);
    }

    public static BitmapFont getIciel18p0() {
        return get("iciel18", 18);
    }

    public static BitmapFont getIciel20p0() {
        return get("iciel20", 20);
    }

    public static BitmapFont getIciel22p0() {
        return get("iciel22", 22);
    }

    public static BitmapFont getIciel24p0() {
        return get("iciel24", 24);
    }

    /**
     * Money and counters in lists and boards.
     */
    public static BitmapFont getNumberFont() {
        return get("number", 20);
    }

    /**
     * The money label of the header (a 35 px high box).
     */
    public static BitmapFont getNumberFontp1() {
        return get("number1", 22);
    }
}
