/*
 * Shows the player alone at the maubinh table. The constructor adds a single user render system to
 * the Artemis world and initializes it; initialize() hands that system the user atlas and its
 * batches, then the base class builds the exit button and calls sit(), which puts one entity with
 * seat and user data into the world.
 */
package com.zalnerex.thangnt.casino.maubinh;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalnerex.hd.casino.components.Position;
import com.zalnerex.hd.casino.components.User;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.thangnt.casino.TableState;
import com.zalnerex.thangnt.casino.maubinh.systems.MaubinhUserRenderSystem;

/**
 * The maubinh table: the player's avatar frame, name and money, with the time bar of arranging the hand.
 */
public class MaubinhState extends TableState {
    /** Seconds the player has to arrange the hand. */
    private static final float SORT_TIME = 60;

    private final MaubinhUserRenderSystem userRenderSystem;

    public MaubinhState(Game game) {
        super(game);
        userRenderSystem = world.setSystem(new MaubinhUserRenderSystem(shaderManager, parent.getViewPort()));
        world.initialize();
    }

    @Override
    protected void initialize() {
        userRenderSystem.assignResource(getAtlas("user.pack"));
        userRenderSystem.setSpriteBatch(parent.getSpriteBatch(), new SpriteBatch());
        // Runs last because it triggers the first sit(), so the atlas is assigned before then.
        super.initialize();
    }

    @Override
    protected void sit() {
        Position seat = new Position();
        seat.x = 360;
        seat.y = 370;
        User user = new User();
        user.name = Info.USER_NAME;
        user.money = Info.MONEY;
        user.avatar = Info.URL_AVATAR;
        user.duration = SORT_TIME;
        add(world.createEntity().addComponent(seat).addComponent(user));
    }
}
