package com.zalnerex.hd.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;

/**
 * A scroll pane of pages in one row, each the pane's size; when a drag or fling ends it settles
 * on the nearest page.
 */
public class PagedScrollPane extends ScrollPane {
    private final Table content;

    public PagedScrollPane() {
        super(new Table());
        content = (Table) getWidget();
    }

    public void addPage(Actor page) {
        content.add(page).width(Value.percentWidth(1, this)).height(Value.percentHeight(1, this));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!isPanning() && !isFlinging() && getWidth() > 0) {
            float page = Math.round(getScrollX() / getWidth()) * getWidth();
            if (page != getScrollX()) {
                setScrollX(page);
            }
        }
    }
}
