package com.zalnerex.hd.casino.objects;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * The scene2d ScrollPane for the y-down stages. Under the y-down camera the stock pane mirrors:
 * scroll 0 shows the widget's highest y, which is the bottom of the screen, and the mouse wheel
 * turns the wrong way. This pane keeps its distance from the visual top across layouts (so it
 * starts at the top) and turns the wheel back.
 */
public class ScrollPane extends com.badlogic.gdx.scenes.scene2d.ui.ScrollPane {

    public ScrollPane(Actor widget) {
        super(widget);
    }

    @Override
    public void layout() {
        float fromTop = getMaxY() - getScrollY();
        super.layout();
        setScrollY(getMaxY() - fromTop);
        updateVisualScroll();
    }

    @Override
    protected float getMouseWheelY() {
        return -super.getMouseWheelY();
    }
}
