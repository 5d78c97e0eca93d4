package com.zalnerex.thangnt.casino.handeval;

import java.util.ArrayList;

/**
 * The cards of a hand, in the order given.
 */
public class PokerCardSet extends ArrayList<PokerCard> {

    public PokerCardSet(int capacity) {
        super(capacity);
    }
}
