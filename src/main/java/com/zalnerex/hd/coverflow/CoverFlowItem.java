package com.zalnerex.hd.coverflow;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * One picture of a CoverFlow, at a position in virtual units (its top-left corner, y-down).
 */
public class CoverFlowItem {
    public interface OnItemClicked {
        void onClick(String caption);
    }

    TextureRegion region;
    float x, y;
    OnItemClicked listener;

    public CoverFlowItem(TextureRegion region, float x, float y) {
        this.region = region;
        setPosition(x, y);
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setListener(OnItemClicked listener) {
        this.listener = listener;
    }

    /** Horizontal centre in virtual units. */
    float centreX() {
        return x + region.getRegionWidth() / 2f;
    }
}
