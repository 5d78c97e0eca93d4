/*
 * Seats the player at the xito table with two random cards beside the avatar. The constructor
 * registers a card and a user render system, then initializes the Artemis world; initialize()
 * gives each system its atlas and batches before the base class calls sit(). sit() adds one user
 * entity and one entity per card, and onPause removes all of them again.
 */
package com.zalnerex.thangnt.casino.xito;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.thangnt.casino.TableState;
import com.zalnerex.thangnt.casino.handeval.CardConverter;
import com.zalnerex.thangnt.casino.xito.components.XitoCardInfo;
import com.zalnerex.thangnt.casino.xito.components.XitoDimension;
import com.zalnerex.thangnt.casino.xito.components.XitoPosition;
import com.zalnerex.thangnt.casino.xito.components.XitoUserInfo;
import com.zalnerex.thangnt.casino.xito.systems.XitoCardRenderSystem;
import com.zalnerex.thangnt.casino.xito.systems.XitoUserRenderSystem;

import java.util.Random;

/**
 * The xito table: the player's avatar frame, name, money and VIP flag, and two cards dealt beside it.
 */
public class XitoState extends TableState {
    private final XitoCardRenderSystem cardRenderSystem;
    private final XitoUserRenderSystem userRenderSystem;

    public XitoState(Game game) {
        super(game);
        cardRenderSystem = world.setSystem(new XitoCardRenderSystem());
        userRenderSystem = world.setSystem(new XitoUserRenderSystem(shaderManager, parent.getViewPort()));
        // Runs only after both systems are set, so the world starts with both of them.
        world.initialize();
    }

    @Override
    protected void initialize() {
        cardRenderSystem.assignResource(getAtlas("cards.pack"));
        cardRenderSystem.setSpriteBatch(parent.getSpriteBatch());
        userRenderSystem.assignResource(getAtlas("user.pack"));
        // The user system draws with the shared batch and a newly created second batch.
        userRenderSystem.setSpriteBatch(parent.getSpriteBatch(), new SpriteBatch());
        super.initialize();
    }

    @Override
    protected void sit() {
        XitoPosition seat = new XitoPosition();
        // Avatar at x 300; the cards start 100 px to its right, at x 400 and 440.
        seat.x = 300;
        seat.y = 370;
        XitoUserInfo user = new XitoUserInfo();
        user.name = Info.USER_NAME;
        user.money = Info.MONEY;
        user.avatar = Info.URL_AVATAR;
        user.isVIP = Info.VIP;
        add(world.createEntity().addComponent(seat).addComponent(user));

        int[] cards = CardConverter.randomCards(new Random(), 2);
        for (int i = 0; i < cards.length; i++) {
            XitoPosition position = new XitoPosition();
            position.x = 400 + i * 40;
            position.y = 376;
            position.z = i;
            XitoCardInfo card = new XitoCardInfo();
            card.value = cards[i];
            // The first card shows after 0.5 s, the second after 1.0 s.
            card.delayRenderer = 0.5f * (i + 1);
            add(world.createEntity().addComponent(position).addComponent(card).addComponent(new XitoDimension()));
        }
    }
}
