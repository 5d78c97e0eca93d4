/*
 * Converts card numbers 0 to 51 into PokerCard and PokerCardSet values, and deals random distinct
 * card numbers; each block of 13 consecutive numbers shares one suit.
 */
package com.zalnerex.thangnt.casino.handeval;

import java.util.ArrayList;
import java.util.Random;

public final class CardConverter {

	private static final int[] suitIndex = { 2, 1, 3, 0 };

	private static int toSuit(int c) {
		if (c > 51)
			throw new IllegalArgumentException("Number '" + c + "' is not a valid card");
		return suitIndex[c / 13];
	}

	public static PokerCard toCard(int in) {
		// The rank index is (in + 12) % 13, so the first number of a block maps to the last Rank;
		// e.g. 14 gives rank index 0 and suit suitIndex[1].
		return new PokerCard(PokerCard.Rank.values()[(in + 12) % 13], PokerCard.Suit.values()[toSuit(in)]);
	}

	public static PokerCardSet toCardSet(int[] in) {
		PokerCardSet result = new PokerCardSet(in.length);
		for (int i : in)
			result.add(toCard(i));
		return result;
	}

	public static int[] randomCards(Random r, int n) {
		ArrayList<Integer> all = new ArrayList<>(52);
		for (int i = 0; i < 52; i++)
			all.add(new Integer(i));
		int res[] = new int[n];
		for (int i = 0; i < n; i++)
			res[i] = all.remove(r.nextInt(all.size()));
		return res;
	}

	public static void main(String arg[]) {

	}
}
