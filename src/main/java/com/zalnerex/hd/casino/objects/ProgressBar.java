package com.zalnerex.hd.casino.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * A horizontal bar: the background across the width and the knob drawn as a fill from the start
 * to value x width (the stock bar draws the knob as a handle). Both are centred in the bar's
 * preferred height at its y, whatever height it is given, so that a Slider of the same drawable
 * heights placed at the bar's position lies over it.
 */
public class ProgressBar extends com.badlogic.gdx.scenes.scene2d.ui.ProgressBar {

    public ProgressBar(float min, float max, float stepSize, boolean vertical, ProgressBarStyle style) {
        super(min, max, stepSize, vertical, style);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Drawable bg = getStyle().background;
        Drawable knob = getStyle().knob;
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        float height = getPrefHeight();
        bg.draw(batch, getX(), getY() + (int) ((height - bg.getMinHeight()) / 2), getWidth(), bg.getMinHeight());
        knob.draw(batch, getX(), getY() + (int) ((height - knob.getMinHeight()) / 2),
                getWidth() * getVisualPercent(), knob.getMinHeight());
    }
}
