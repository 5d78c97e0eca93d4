/*
 * Deals the player two random poker cards on each visit. The constructor adds one card render
 * system to the Artemis world; initialize() gives it the card atlas and the game's batch, then the
 * base class calls sit(), which creates one entity per card holding position, card info and
 * dimension.
 */
package com.zalnerex.thangnt.casino.poker;

import com.zalnerex.hd.impl.Game;
import com.zalnerex.thangnt.casino.TableState;
import com.zalnerex.thangnt.casino.handeval.CardConverter;
import com.zalnerex.thangnt.casino.poker.components.PokerCardInfo;
import com.zalnerex.thangnt.casino.poker.components.PokerDimension;
import com.zalnerex.thangnt.casino.poker.components.PokerPosition;
import com.zalnerex.thangnt.casino.poker.systems.PokerCardRenderSystem;

import java.util.Random;

/**
 * The poker table: the player's two cards, dealt one after the other.
 */
public class PokerState extends TableState {
    private final PokerCardRenderSystem cardRenderSystem;

    public PokerState(Game game) {
        super(game);
        cardRenderSystem = world.setSystem(new PokerCardRenderSystem());
        world.initialize();
    }

    @Override
    protected void initialize() {
        cardRenderSystem.assignResource(getAtlas("cards.pack"));
        cardRenderSystem.setSpriteBatch(parent.getSpriteBatch());
        super.initialize();
    }

    @Override
    protected void sit() {
        int[] cards = CardConverter.randomCards(new Random(), 2);
        for (int i = 0; i < cards.length; i++) {
            PokerPosition position = new PokerPosition();
            // Cards sit 40 px apart, at x 360 and 400; z values 0 and 1 put the second card above
            // the first.
            position.x = 360 + i * 40;
            position.y = 370;
            position.z = i;
            PokerCardInfo card = new PokerCardInfo();
            card.value = cards[i];
            // Delays of 0.5 s and 1.0 s make the cards appear one after the other.
            card.delayRenderer = 0.5f * (i + 1);
            add(world.createEntity().addComponent(position).addComponent(card).addComponent(new PokerDimension()));
        }
    }
}
