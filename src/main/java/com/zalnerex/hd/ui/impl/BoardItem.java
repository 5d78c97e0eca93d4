package com.zalnerex.hd.ui.impl;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * An item drawn by hand with the game's batch in virtual (800x480, y-down) coordinates, not a
 * scene2d actor.
 */
public abstract class BoardItem {
    /**
     * Whether a touch at (localX, localY) window pixels hits the item once its virtual bounds are
     * mapped into the viewport given by its offset and size.
     */
    public abstract boolean contains(float localX, float localY, float renderOffsetX, float renderOffsetY, float viewportWidth, float viewportHeight);

    public abstract void setVisible(boolean value);

    public abstract void draw(SpriteBatch batch);

    public abstract void update(double delta);

    public abstract float getX();

    public abstract float getY();

    public abstract void setX(float value);

    public abstract void setY(float value);

    public abstract void startBubbling();

    public abstract void stopBubbling();

    public abstract void dispose();

    public abstract void enableBubbling();

    public abstract void disableBubbling();

    public abstract float getWidth();

    public abstract float getHeight();

    public abstract void setDeltaX(float delta);

    public abstract void setDeltaY(float delta);

    public abstract void setClicked(boolean isClicked);
}
