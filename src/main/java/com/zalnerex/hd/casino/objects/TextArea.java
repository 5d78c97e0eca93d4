package com.zalnerex.hd.casino.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * The scene2d multi-line TextArea for the y-down stages (flipped fonts): the stock one starts at
 * its highest y and steps each next line down in y, which under the y-down camera puts the first
 * line at the bottom and the lines in reverse order. Here the first line is at the top and the
 * lines go down the screen; a touch picks the line under it.
 */
public class TextArea extends com.badlogic.gdx.scenes.scene2d.ui.TextArea {

    public TextArea(String text, TextFieldStyle style) {
        super(text, style);
    }

    /** TextField draws a flipped font at textY - textHeight: this puts the first line at y = 0. */
    @Override
    protected float getTextY(BitmapFont font, Drawable background) {
        return textHeight;
    }

    /** The stock loop steps each line by -lineHeight: a negated line height steps it down the screen. */
    @Override
    protected void drawText(Batch batch, BitmapFont font, float x, float y) {
        BitmapFont.BitmapFontData data = font.getData();
        float lineHeight = data.lineHeight;
        data.lineHeight = -lineHeight;
        super.drawText(batch, font, x, y);
        data.lineHeight = lineHeight;
    }

    @Override
    protected InputListener createInputListener() {
        return new TextAreaListener() {
            /** The stock listener counts lines from the top at the highest y. */
            @Override
            protected void setCursorPosition(float x, float y) {
                super.setCursorPosition(x, getHeight() - y);
            }
        };
    }
}
