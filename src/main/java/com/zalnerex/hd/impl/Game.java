/*
 * Sets up the shared rendering objects in create. On each frame it swaps in any requested state,
 * clears the screen, and runs the current state's update and render inside one batch begin/end
 * under the letterboxed GL viewport. States are registered by name and switched with changeState.
 * resize keeps the viewport rectangle, and the current state's view of it, in step with the
 * window.
 */
package com.zalnerex.hd.impl;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.ObjectMap;
import com.zalnerex.hd.input.keyboard.VirtualKeyboard;

/**
 * Owns the y-down 800x480 camera, the batch, the shared AssetManager and the letterboxed viewport,
 * and runs one registered state at a time.
 */
public abstract class Game extends ApplicationAdapter {
    public static final int VIRTUAL_WIDTH = 800;
    public static final int VIRTUAL_HEIGHT = 480;

    private final PlatformResolver platformResolver;
    private OrthographicCamera camera;
    private SpriteBatch batch;
    private ShapeRenderer shapeRenderer;
    private AssetManager assetManager;
    private VirtualKeyboard virtualKeyboard;
    /** One instance, changed in place on resize: the render systems keep the reference. */
    private final Rectangle viewPort = new Rectangle();
    private final ObjectMap<String, ManualState> states = new ObjectMap<String, ManualState>();
    protected ManualState state;
    private ManualState nextState;

    public Game(PlatformResolver platformResolver) {
        this.platformResolver = platformResolver;
    }

    @Override
    public void create() {
        camera = new OrthographicCamera();
        // true makes y grow downwards, with (0,0) at the top-left of the 800x480 space.
        camera.setToOrtho(true, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
        batch = new SpriteBatch();
        shapeRenderer = new ShapeRenderer();
        assetManager = new AssetManager();
        virtualKeyboard = new VirtualKeyboard();
        Gdx.input.setCatchBackKey(true);
        // Computes the viewport once at start; no state is active yet, so only the rectangle is
        // set.
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    protected void addState(String name, ManualState state) {
        states.put(name, state);
    }

    /**
     * The switch happens at the start of the next frame, so a state may call this from its own
     * update or listeners.
     */
    public void changeState(String name) {
        // An unregistered name yields null, which leaves the current state running.
        nextState = states.get(name);
    }

    @Override
    public void render() {
        if (nextState != null) {
            // The old state is paused, unloaded and stripped of its observers before the new one
            // loads.
            if (state != null) {
                state.onPause();
                state.unload();
                state.clearObservers();
            }
            state = nextState;
            nextState = null;
            state.load();
            // The new state's input processor receives all input from here on.
            Gdx.input.setInputProcessor(state.input);
            state.onResume();
            // An inactive state gets no resize calls, so it is handed the current viewport on
            // entry.
            state.resize(viewPort.x, viewPort.y, viewPort.width, viewPort.height);
        }

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        // The batch stays begun across both update and onRender, so a state must leave it begun.
        batch.begin();
        // Set every frame so that drawing lands inside the letterboxed area rather than across the
        // whole window.
        Gdx.gl.glViewport((int) viewPort.x, (int) viewPort.y, (int) viewPort.width, (int) viewPort.height);
        if (state != null) {
            state.update(Gdx.graphics.getDeltaTime());
            state.onRender();
        }
        batch.end();
    }

    /** Fits the virtual size into the window, centred, keeping its aspect ratio. */
    @Override
    public void resize(int width, int height) {
        // Worked example: a 1280x720 window gives scale min(1.6, 1.5) = 1.5, a 1200x720 viewport,
        // x = 40 and y = 0, so the bars fall left and right.
        float scale = Math.min((float) width / VIRTUAL_WIDTH, (float) height / VIRTUAL_HEIGHT);
        viewPort.width = Math.round(VIRTUAL_WIDTH * scale);
        viewPort.height = Math.round(VIRTUAL_HEIGHT * scale);
        // x and y centre the area in window pixels, measured from GL's bottom-left origin.
        viewPort.x = (width - viewPort.width) / 2;
        viewPort.y = (height - viewPort.height) / 2;
        if (state != null) {
            state.resize(viewPort.x, viewPort.y, viewPort.width, viewPort.height);
        }
    }

    @Override
    public void dispose() {
        batch.dispose();
        shapeRenderer.dispose();
        assetManager.dispose();
    }

    public OrthographicCamera getCamera() {
        return camera;
    }

    public SpriteBatch getSpriteBatch() {
        return batch;
    }

    public ShapeRenderer getShapeRenderer() {
        return shapeRenderer;
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }

    public Rectangle getViewPort() {
        return viewPort;
    }

    public VirtualKeyboard getVirtualKeyboard() {
        return virtualKeyboard;
    }

    public PlatformResolver getPlatformResolver() {
        return platformResolver;
    }
}
