package com.zalnerex.hd.coverflow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.input.InputEvent;
import com.zalnerex.hd.input.InputObserver;

/**
 * A horizontal row of pictures that scrolls under a swipe in its touched band and settles with
 * the nearest item at the centre of the screen. The centred item is drawn at scale 1, the others
 * shrink to initScale one item width away. It is drawn with the game's camera into the GL viewport
 * the caller sets, which must be the one given to setViewport: touches are mapped through it.
 */
public class CoverFlow implements InputObserver {
    private final Array<CoverFlowItem> items = new Array<CoverFlowItem>();
    private final Rectangle touchedArea = new Rectangle();
    private final Rectangle viewport = new Rectangle();
    private float initScale = 1;
    private boolean visible = true;
    /** How far the row is scrolled left, in virtual units, and where it settles. */
    private float offset, target;
    private boolean dragging;

    public void setInitScale(float initScale) {
        this.initScale = initScale;
    }

    /** The band, in virtual units, where touches count. */
    public void setTouchedArea(float x, float y, float width, float height) {
        touchedArea.set(x, y, width, height);
    }

    /** The GL viewport (bottom-left origin, window pixels) that the flow is drawn into. */
    public void setViewport(int x, int y, int width, int height) {
        viewport.set(x, y, width, height);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Empties the flow before up to count items are added. */
    public void init(int count) {
        items.clear();
        items.ensureCapacity(count);
        dragging = false;
    }

    /** Items are added from left to right. */
    public void addItem(CoverFlowItem item) {
        items.add(item);
    }

    public void setCenterIndex(int index) {
        offset = target = shift(items.get(Math.min(index, items.size - 1)));
    }

    /** The scroll that centres item on the screen. */
    private float shift(CoverFlowItem item) {
        return item.centreX() - Game.VIRTUAL_WIDTH / 2f;
    }

    private float scale(CoverFlowItem item) {
        float distance = Math.abs(shift(item) - offset) / item.region.getRegionWidth();
        return initScale + (1 - initScale) * Math.max(0, 1 - distance);
    }

    public void update(float delta) {
        if (!dragging) offset += (target - offset) * Math.min(1, 10 * delta);
    }

    public void draw(SpriteBatch batch) {
        if (!visible) return;
        for (CoverFlowItem item : items) {
            float w = item.region.getRegionWidth(), h = item.region.getRegionHeight(), s = scale(item);
            batch.draw(item.region, item.x - offset, item.y, w / 2, h / 2, w, h, s, s, 0);
        }
    }

    @Override
    public boolean dispatch(InputEvent event) {
        if (!visible || items.size == 0) return false;
        // Window pixels (top-left origin) to virtual units through the flow's own viewport.
        float x = (event.x - viewport.x) * Game.VIRTUAL_WIDTH / viewport.width;
        float y = (event.y - (Gdx.graphics.getHeight() - viewport.y - viewport.height)) * Game.VIRTUAL_HEIGHT / viewport.height;
        switch (event.action()) {
            case ACTION_PAN:
                if (!dragging && !touchedArea.contains(x, y)) return false;
                dragging = true;
                offset = MathUtils.clamp(offset - event.deltaX * Game.VIRTUAL_WIDTH / viewport.width,
                        shift(items.first()), shift(items.peek()));
                return true;
            case ACTION_PAN_STOP:
                if (!dragging) return false;
                dragging = false;
                target = shift(items.first());
                for (CoverFlowItem item : items) {
                    if (Math.abs(shift(item) - offset) < Math.abs(target - offset)) target = shift(item);
                }
                return true;
            case ACTION_TAP:
                if (!touchedArea.contains(x, y)) return false;
                for (CoverFlowItem item : items) {
                    float s = scale(item);
                    if (item.listener != null && Math.abs(x - (item.centreX() - offset)) <= item.region.getRegionWidth() * s / 2
                            && Math.abs(y - item.y - item.region.getRegionHeight() / 2f) <= item.region.getRegionHeight() * s / 2) {
                        item.listener.onClick(null);
                        return true;
                    }
                }
                return false;
            default:
                return false;
        }
    }
}
