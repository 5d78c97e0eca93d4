package com.zalnerex.hd.casino.core;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import java.util.HashMap;
import java.util.Map;

/**
 * Downloaded avatars, keyed by their URL exactly as received: the decoded images (cache) and their
 * textures (storage). Null values are allowed.
 */
public class CloudTextureStorage {
    public static final Map<String, Pixmap> cache = new HashMap<String, Pixmap>();
    public static final Map<String, Texture> storage = new HashMap<String, Texture>();
}
