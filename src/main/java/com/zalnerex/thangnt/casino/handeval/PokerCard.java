/*
 * Pairs an immutable rank and suit for hand evaluation; the declaration order of Rank gives
 * ordinals from TWO at 0 to ACE at 12.
 */
package com.zalnerex.thangnt.casino.handeval;

/**
 * A playing card for hand evaluation.
 */
public class PokerCard {
    public final Rank rank;
    public final Suit suit;

    public PokerCard(Rank rank, Suit suit) {
        this.rank = rank;
        this.suit = suit;
    }

    /**
     * Ascending, ace high.
     */
    public enum Rank {
        TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE, TEN, JACK, QUEEN, KING, ACE
    }

    public enum Suit {
        CLUBS, DIAMONDS, HEARTS, SPADES
    }
}
