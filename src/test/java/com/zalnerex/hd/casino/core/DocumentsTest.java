/*
 * Checks that Documents takes each game's rule from Info.RULES by the game's position and the
 * terms of use from Info.REGULATION. When the text is absent it falls back to
 * Documents.defaultString.
 */
package com.zalnerex.hd.casino.core;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class DocumentsTest {

    /**
     * Info.RULES and Info.REGULATION are static, so each test sets them back to null. The
     * assertions that open the other tests expect the default text and rely on that reset.
     */
    @After
    public void clear() {
        Info.RULES = null;
        Info.REGULATION = null;
    }

    @Test
    public void ruleOfEachGameComesFromItsIndex() {
        Info.RULES = new String[] {"tala", "tldl", "bacay", "poker", "xito", "lieng", "sam", "maubinh"};
        assertEquals("tala", Documents.getRule(Config.GAME_TALA));
        assertEquals("tldl", Documents.getRule(Config.GAME_TLDL));
        assertEquals("poker", Documents.getRule(Config.GAME_POKER));
        assertEquals("maubinh", Documents.getRule(Config.GAME_MAUBINH));
        // ids without a case get the default text
        assertEquals(Documents.defaultString, Documents.getRule(Config.GAME_TLMB));
    }

    @Test
    public void shortOrMissingRulesGiveTheDefault() {
        // With RULES still null the first lookup gets the default. Then a three-entry array serves
        // BACAY's entry, while XITO, past the array's end, gets the default instead of failing.
        assertEquals(Documents.defaultString, Documents.getRule(Config.GAME_TALA));
        Info.RULES = new String[] {"tala", "tldl", "bacay"};
        assertEquals("bacay", Documents.getRule(Config.GAME_BACAY));
        assertEquals(Documents.defaultString, Documents.getRule(Config.GAME_XITO));
    }

    @Test
    public void clauseOfUseDefaultsUntilLoaded() {
        assertEquals(Documents.defaultString, Documents.getClauseOfUse());
        Info.REGULATION = "terms";
        assertEquals("terms", Documents.getClauseOfUse());
    }
}
