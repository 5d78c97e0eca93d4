package com.artemis;

/**
 * A small working replacement for the Artemis entity-system library (libGDX port), written from its
 * callers: the marker type of everything an Entity can carry.
 */
public interface Component {
}
