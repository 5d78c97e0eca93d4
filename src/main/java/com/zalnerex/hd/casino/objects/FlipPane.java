package com.zalnerex.hd.casino.objects;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

/**
 * Shows one of its panes at a time: a tap flips to the next one, a horizontal swipe to the next
 * or the previous one (both wrap around).
 */
public class FlipPane extends Group {
    private Group[] panes = new Group[0];
    private int index;

    public FlipPane() {
        addListener(new ActorGestureListener() {
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                show(index + 1);
            }

            @Override
            public void fling(InputEvent event, float velocityX, float velocityY, int button) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) show(index + (velocityX < 0 ? 1 : -1));
            }
        });
    }

    /** Replaces the panes (the array may be empty) and shows the first one. */
    public void setPanes(Group[] panes) {
        clearChildren();
        this.panes = panes;
        for (Group pane : panes) addActor(pane);
        show(0);
    }

    private void show(int i) {
        if (panes.length == 0) return;
        index = (i + panes.length) % panes.length;
        for (int k = 0; k < panes.length; k++) panes[k].setVisible(k == index);
    }
}
