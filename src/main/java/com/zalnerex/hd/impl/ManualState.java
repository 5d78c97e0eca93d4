package com.zalnerex.hd.impl;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Rectangle;
import com.zalnerex.hd.input.InputAction;
import com.zalnerex.hd.input.InputEvent;
import com.zalnerex.hd.input.InputObserver;
import com.zalnerex.hd.input.InputType;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen run by Game. The input starts as [virtual keyboard, observer dispatcher]; subclasses
 * insert their stages around the dispatcher. Observers are dropped when the state is left.
 */
public abstract class ManualState {
    protected Game parent;
    protected InputMultiplexer input;

    private final List<InputObserver> motionObservers = new ArrayList<InputObserver>();
    private final List<InputObserver> gestureObservers = new ArrayList<InputObserver>();

    public ManualState(Game game) {
        parent = game;
        input = new InputMultiplexer(game.getVirtualKeyboard(), new GestureDetector(new GestureDetector.GestureAdapter() {
            @Override
            public boolean tap(float x, float y, int count, int button) {
                return dispatch(gestureObservers, InputAction.ACTION_TAP, x, y, 0, 0);
            }

            @Override
            public boolean pan(float x, float y, float deltaX, float deltaY) {
                return dispatch(gestureObservers, InputAction.ACTION_PAN, x, y, deltaX, deltaY);
            }

            @Override
            public boolean panStop(float x, float y, int pointer, int button) {
                return dispatch(gestureObservers, InputAction.ACTION_PAN_STOP, x, y, 0, 0);
            }
        }) {
            @Override
            public boolean touchDown(int x, int y, int pointer, int button) {
                boolean consumed = super.touchDown(x, y, pointer, button);
                return dispatch(motionObservers, InputAction.ACTION_DOWN, x, y, 0, 0) || consumed;
            }

            @Override
            public boolean touchUp(int x, int y, int pointer, int button) {
                boolean consumed = super.touchUp(x, y, pointer, button);
                dispatch(motionObservers, InputAction.ACTION_UP, x, y, 0, 0);
                return consumed;
            }
        });
    }

    /**
     * Stops at the first observer that consumes the event; up events reach every observer.
     */
    private boolean dispatch(List<InputObserver> observers, InputAction action, float x, float y, float deltaX, float deltaY) {
        Rectangle v = parent.getViewPort();
        InputEvent event = new InputEvent(action, x, y, deltaX, deltaY, v.x, v.y, v.width, v.height);
        for (InputObserver observer : observers) {
            if (observer.dispatch(event) && action != InputAction.ACTION_UP) {
                return true;
            }
        }
        return false;
    }

    protected void register(InputObserver observer, InputType type) {
        (type == InputType.MOTION ? motionObservers : gestureObservers).add(observer);
    }

    void clearObservers() {
        motionObservers.clear();
        gestureObservers.clear();
    }

    protected void assignResources() {
        onAssignResources();
    }

    /** Game's per-frame entry; a base that runs frame work of its own around onUpdate overrides it. */
    protected void update(float deltaT) {
        onUpdate(deltaT);
    }

    protected abstract void onUpdate(float deltaT);

    /** Called with the game's batch begun; must leave it begun. */
    protected abstract void onRender();

    protected abstract void onPause();

    protected abstract void onResume();

    protected abstract void onBackPressed();

    protected abstract void onAssignResources();

    public abstract void resize(float viewportX, float viewportY, float viewportWidth, float viewportHeight);

    /** Queues this state's assets in the game's AssetManager. */
    public abstract void load();

    public abstract void unload();

    /** A fatal error such as a lost connection. */
    public abstract void onErrorDispatched(String message);
}
