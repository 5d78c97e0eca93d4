package com.zalnerex.hd.casino.utils;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zalnerex.hd.impl.Game;

/**
 * Queues a state's atlases in the game's AssetManager and looks regions up in them once loaded.
 * Everything it returns is ready for the y-down camera.
 */
public class StateLoader {
    private final Game parent;
    private final String[] atlasPaths;

    public StateLoader(Game game, String[] atlasPaths) {
        this.parent = game;
        this.atlasPaths = atlasPaths;
    }

    public void load() {
        for (String path : atlasPaths) {
            parent.getAssetManager().load(path, TextureAtlas.class);
        }
    }

    public void unload() {
        for (String path : atlasPaths) {
            parent.getAssetManager().unload(path);
        }
    }

    private AtlasRegion find(String name) {
        for (String path : atlasPaths) {
            AtlasRegion region = parent.getAssetManager().get(path, TextureAtlas.class).findRegion(name);
            if (region != null) {
                return region;
            }
        }
        return null;
    }

    /** A flipped copy of the named region (the atlas' own region is left as it is), or null. */
    public TextureRegion assignRegion(String name) {
        AtlasRegion region = find(name);
        if (region == null) {
            return null;
        }
        TextureRegion copy = new TextureRegion(region);
        if (!copy.isFlipY()) {
            copy.flip(false, true);
        }
        return copy;
    }

    /**
     * The named nine-patch from the region's split lines. Each piece is flipped, and the image's
     * top row takes the patch's bottom slots, which the y-down camera draws at the top.
     */
    public NinePatch assignPatch(String name) {
        AtlasRegion region = find(name);
        int[] splits = region.splits; // left, right, top, bottom
        TextureRegion source = new TextureRegion(region);
        if (source.isFlipY()) {
            source.flip(false, true); // cut from the region as stored in the page
        }
        int w = region.getRegionWidth();
        int h = region.getRegionHeight();
        int[] xs = {0, splits[0], w - splits[1], w};
        int[] ys = {0, splits[2], h - splits[3], h};
        TextureRegion[] patches = new TextureRegion[9];
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                int pw = xs[col + 1] - xs[col];
                int ph = ys[row + 1] - ys[row];
                if (pw > 0 && ph > 0) {
                    TextureRegion piece = new TextureRegion(source, xs[col], ys[row], pw, ph);
                    piece.flip(false, true);
                    patches[(2 - row) * 3 + col] = piece;
                }
            }
        }
        return new NinePatch(patches);
    }
}
