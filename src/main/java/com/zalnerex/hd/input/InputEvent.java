package com.zalnerex.hd.input;

/**
 * A touch in window pixels (top-left origin) with the game's letterboxed viewport. For a pan,
 * deltaX/deltaY are the movement since the last pan.
 */
public class InputEvent {
    private final InputAction action;
    public final float x, y, deltaX, deltaY;
    public final float viewportX, viewportY, viewportWidth, viewportHeight;

    public InputEvent(InputAction action, float x, float y, float deltaX, float deltaY,
                      float viewportX, float viewportY, float viewportWidth, float viewportHeight) {
        this.action = action;
        this.x = x;
        this.y = y;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        this.viewportX = viewportX;
        this.viewportY = viewportY;
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
    }

    public InputAction action() {
        return action;
    }
}
