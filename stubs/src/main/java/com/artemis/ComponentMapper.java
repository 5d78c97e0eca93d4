package com.artemis;

/**
 * A small working replacement for the Artemis ComponentMapper, written from its callers: fetches
 * one component class from entities.
 */
public class ComponentMapper<A extends Component> {
    private final Class<A> type;

    ComponentMapper(Class<A> type) {
        this.type = type;
    }

    public A get(Entity e) {
        return e.getComponent(type);
    }

    /**
     * Null when the entity lacks the component.
     */
    public A getSafe(Entity e) {
        return e.getComponent(type);
    }

    public boolean has(Entity e) {
        return e.getComponent(type) != null;
    }
}
