/*
 * Checks CardConverter: numbers 0–51 map to rank and suit in blocks of 13, 52 is refused,
 * toCardSet keeps input order, and randomCards draws distinct cards.
 */
package com.zalnerex.thangnt.casino.handeval;

import static org.junit.Assert.assertEquals;

import com.zalnerex.thangnt.casino.handeval.PokerCard.Rank;
import com.zalnerex.thangnt.casino.handeval.PokerCard.Suit;
import org.junit.Test;

import java.util.Arrays;
import java.util.Random;

public class CardConverterTest {

    /**
     * Suits are checked by their index in Suit.values, so the test never names them.
     */
    private static void assertCard(int in, Rank rank, int suitOrdinal) {
        PokerCard card = CardConverter.toCard(in);
        assertEquals(rank, card.rank);
        assertEquals(Suit.values()[suitOrdinal], card.suit);
    }

    /** Each block of 13 is one suit (blocks map to suits 2, 1, 3, 0); the first of a block is the ace. */
    @Test
    public void mapsNumbersToRankAndSuit() {
        assertCard(0, Rank.ACE, 2);
        assertCard(1, Rank.TWO, 2);
        assertCard(12, Rank.KING, 2);
        assertCard(13, Rank.ACE, 1);
        // 30 = 2·13 + 4, so it falls in the third block (suit 3) at position 4, which is FIVE.
        assertCard(30, Rank.FIVE, 3);
        assertCard(51, Rank.KING, 0);
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesNumbersOver51() {
        CardConverter.toCard(52);
    }

    @Test
    public void cardSetKeepsTheOrderGiven() {
        // 13 maps to suit 1 and 0 to suit 2, so the set is not re-sorted.
        PokerCardSet set = CardConverter.toCardSet(new int[] {13, 0});
        assertEquals(2, set.size());
        assertEquals(Suit.values()[1], set.get(0).suit);
        assertEquals(Suit.values()[2], set.get(1).suit);
    }

    /** A deal draws without replacement: dealing all 52 gives every card once. */
    @Test
    public void randomCardsAreDistinctCardsOfTheDeck() {
        // A fixed seed keeps the deal repeatable. After sorting, cards[i] == i for all 52 proves
        // each card appears exactly once.
        int[] cards = CardConverter.randomCards(new Random(7), 52);
        Arrays.sort(cards);
        for (int i = 0; i < 52; i++)
            assertEquals(i, cards[i]);
    }
}
