package com.artemis.systems;

import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.World;
import com.badlogic.gdx.utils.Array;

/**
 * A small working replacement for the Artemis EntitySystem, written from its callers: keeps the
 * entities that match its filter and processes them each time the world does.
 */
public abstract class EntitySystem {
    protected World world;
    private final Filter filter;
    private final Array<Entity> actives = new Array<Entity>();

    public EntitySystem(Filter filter) {
        this.filter = filter;
    }

    public void setWorld(World world) {
        this.world = world;
    }

    /**
     * Called once by World.initialize().
     */
    public void initialize() {
    }

    protected void inserted(Entity e) {
    }

    protected void removed(Entity e) {
    }

    protected boolean checkProcessing() {
        return true;
    }

    protected abstract void processEntities(Array<Entity> entities);

    public final void process() {
        if (checkProcessing())
            processEntities(actives);
    }

    /**
     * Called by the world for an added or deleted entity: starts or stops handling it.
     */
    public final void check(Entity e, boolean deleted) {
        boolean has = actives.contains(e, true);
        boolean wanted = !deleted && filter.matches(e);
        if (wanted && !has) {
            actives.add(e);
            inserted(e);
        } else if (!wanted && has) {
            actives.removeValue(e, true);
            removed(e);
        }
    }
}
