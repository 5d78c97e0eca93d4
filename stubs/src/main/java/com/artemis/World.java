package com.artemis;

import com.artemis.systems.EntitySystem;

import java.util.ArrayList;
import java.util.List;

/**
 * A small working replacement for the Artemis World, written from its callers. Use: setSystem for
 * each system, initialize() once, then createEntity().addComponent(..).addToWorld(); every frame
 * setDelta(seconds) and process(). process() first hands added and deleted entities to the systems
 * whose filter they match (inserted/removed), then runs every system in the order it was set.
 */
public class World {
    private final List<EntitySystem> systems = new ArrayList<EntitySystem>();
    final List<Entity> added = new ArrayList<Entity>();
    final List<Entity> deleted = new ArrayList<Entity>();
    private float delta;

    public <T extends EntitySystem> T setSystem(T system) {
        system.setWorld(this);
        systems.add(system);
        return system;
    }

    /**
     * Calls initialize() of every system set so far.
     */
    public void initialize() {
        for (EntitySystem system : systems)
            system.initialize();
    }

    public Entity createEntity() {
        return new Entity(this);
    }

    public <T extends Component> ComponentMapper<T> getMapper(Class<T> type) {
        return new ComponentMapper<T>(type);
    }

    public void setDelta(float delta) {
        this.delta = delta;
    }

    public float getDelta() {
        return delta;
    }

    public void process() {
        for (Entity e : added)
            for (EntitySystem system : systems)
                system.check(e, false);
        added.clear();
        for (Entity e : deleted)
            for (EntitySystem system : systems)
                system.check(e, true);
        deleted.clear();
        for (EntitySystem system : systems)
            system.process();
    }
}
