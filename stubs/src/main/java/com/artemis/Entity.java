package com.artemis;

import java.util.HashMap;
import java.util.Map;

/**
 * A small working replacement for the Artemis Entity, written from its callers: at most one
 * component of each class. Adding it to (or deleting it from) the world takes effect on the
 * world's next process().
 */
public final class Entity {
    private final World world;
    private final Map<Class<?>, Component> components = new HashMap<Class<?>, Component>();

    Entity(World world) {
        this.world = world;
    }

    public Entity addComponent(Component component) {
        components.put(component.getClass(), component);
        return this;
    }

    /**
     * Returns null when the entity has no component of this class.
     */
    public <T extends Component> T getComponent(Class<T> type) {
        return type.cast(components.get(type));
    }

    /**
     * Also used after components change, so the systems see the entity again.
     */
    public void addToWorld() {
        world.added.add(this);
    }

    public void deleteFromWorld() {
        world.deleted.add(this);
    }
}
