package com.zalnerex.hd.input;

/**
 * Receives touch events from the state it is registered with.
 */
public interface InputObserver {
    /** Returns true to consume the event. */
    boolean dispatch(InputEvent event);
}
