package com.zalnerex.hd.casino.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.core.CloudTextureStorage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Downloads avatar images in the background and shows them in Images. The decoded image is kept in
 * CloudTextureStorage.cache and, on the GL thread in update(), its Texture in
 * CloudTextureStorage.storage, both under the URL. The URL "0" or "" means no avatar: the Image
 * keeps what it shows.
 */
public class ImageDownloader {
    /** Images waiting for their picture, with the URL each asked for last. */
    private final Map<Image, String> targets = new HashMap<Image, String>();
    private final Set<String> loading = new HashSet<String>();
    /** Downloads finished off the GL thread (null when they failed), taken over in update(). */
    private final Map<String, Pixmap> finished = new HashMap<String, Pixmap>();

    /** Shows the picture at url in target once it is downloaded; target keeps its size. */
    public void download(String url, Image target) {
        if (url == null || url.equals("") || url.equals("0")) return;
        targets.put(target, url);
        if (CloudTextureStorage.storage.get(url) != null || CloudTextureStorage.cache.get(url) != null
                || !loading.add(url)) return;
        final String key = url;
        Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
        request.setUrl(url);
        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse response) {
                Pixmap pixmap = null;
                try {
                    byte[] bytes = response.getResult();
                    pixmap = new Pixmap(bytes, 0, bytes.length);
                } catch (Exception e) {
                    Gdx.app.log("ImageDownloader", "not an image: " + key);
                }
                done(key, pixmap);
            }

            @Override
            public void failed(Throwable t) {
                Gdx.app.log("ImageDownloader", "download failed: " + key + " " + t);
                done(key, null);
            }

            @Override
            public void cancelled() {
                done(key, null);
            }
        });
    }

    private void done(String url, Pixmap pixmap) {
        synchronized (finished) {
            finished.put(url, pixmap);
        }
    }

    /** Called every frame on the GL thread: makes the textures and swaps the waiting Images' pictures. */
    public void update() {
        synchronized (finished) {
            for (Map.Entry<String, Pixmap> e : finished.entrySet()) {
                loading.remove(e.getKey());
                if (e.getValue() != null) CloudTextureStorage.cache.put(e.getKey(), e.getValue());
            }
            finished.clear();
        }
        for (Iterator<Map.Entry<Image, String>> it = targets.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Image, String> e = it.next();
            String url = e.getValue();
            Texture texture = CloudTextureStorage.storage.get(url);
            if (texture == null) {
                Pixmap pixmap = CloudTextureStorage.cache.get(url);
                if (pixmap == null) {
                    if (!loading.contains(url)) it.remove();
                    continue;
                }
                texture = new Texture(pixmap);
                CloudTextureStorage.storage.put(url, texture);
            }
            Image image = e.getKey();
            TextureRegion region = new TextureRegion(texture);
            region.flip(false, true);
            TextureRegionDrawable drawable = new TextureRegionDrawable(region);
            drawable.setMinWidth(image.getWidth());
            drawable.setMinHeight(image.getHeight());
            image.setDrawable(drawable);
            it.remove();
        }
    }
}
