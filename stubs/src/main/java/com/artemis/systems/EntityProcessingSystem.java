package com.artemis.systems;

import com.artemis.Entity;
import com.artemis.Filter;
import com.badlogic.gdx.utils.Array;

/**
 * A small working replacement for the Artemis EntityProcessingSystem, written from its callers: a
 * system that handles its entities one at a time.
 */
public abstract class EntityProcessingSystem extends EntitySystem {

    public EntityProcessingSystem(Filter filter) {
        super(filter);
    }

    protected abstract void process(Entity e);

    @Override
    protected final void processEntities(Array<Entity> entities) {
        for (int i = 0; i < entities.size; i++)
            process(entities.get(i));
    }
}
