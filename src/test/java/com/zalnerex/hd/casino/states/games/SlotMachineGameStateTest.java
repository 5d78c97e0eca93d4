/*
 * Drives the slot machine screen through the real client while the test plays the server. Spins
 * start from a press on the spin button plus onUpdate steps run on the GL thread, and a helper can
 * force the reels onto chosen symbols. The reports the game then sends are read from
 * Client.requests in order. Answers are dispatched as the connector would dispatch them, after
 * which the state's public fields, labels and MiniGame's static turn and match fields are checked.
 * Those static fields are set before each test the way the lobby leaves them, and the state reads
 * them.
 */
package com.zalnerex.hd.casino.states.games;

import static com.zalnerex.hd.casino.Client.casino;
import static com.zalnerex.hd.casino.Client.click;
import static com.zalnerex.hd.casino.Client.gl;
import static com.zalnerex.hd.casino.Client.reply;
import static com.zalnerex.hd.casino.Client.request;
import static com.zalnerex.hd.casino.Client.requests;
import static com.zalnerex.hd.casino.Client.shows;
import static com.zalnerex.hd.casino.Client.until;
import static com.zalnerex.hd.casino.states.games.SlotMachineGameState.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.JsonValue;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.zalnerex.hd.casino.Client;
import com.zalnerex.hd.ui.PagedScrollPane;
import com.zalnerex.minigame.MiniGame;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class SlotMachineGameStateTest {
    /**
     * Replaced by a fresh state before each test.
     */
    static SlotMachineGameState slot;

    /**
     * The client starts once for the whole class. After playServer nothing answers a request
     * unless a test calls reply itself.
     */
    @BeforeClass
    public static void start() throws Exception {
        Client.start();
        Client.playServer();
    }

    @AfterClass
    public static void stop() {
        Client.stop();
    }

    /** The lobby's part: three turns, a match id, then the game as on a first visit. */
    @Before
    public void open() throws Exception {
        MiniGame.canPlaySlotMachine = true;
        MiniGame.MiniGame_turn_SlotMachine = 3;
        MiniGame.numberFreeSpin = 0;
        MiniGame.matchIDSlotMachine = "m1";
        // Client.open registers a new state, switches to it and empties requests, so each test
        // sees only the requests its own actions cause.
        slot = Client.open("SlotMachineGameState", () -> new SlotMachineGameState(casino));
        // Tests begin only once payTableGroup exists, which the new state does not have at first.
        until(() -> slot.payTableGroup != null);
    }

    /** Spins, then stops the reels at once on the given rows (top to bottom). */
    private void stopOn(int[]... rows) throws Exception {
        // All of this runs in one GL call, so no frame passes between the forced stop and the
        // update that evaluates it.
        gl(() -> {
            Client.press(slot.spinButton);
            slot.onUpdate(1 / 60f);
            for (Column column : slot.columns) {
                // State 0 and speed 0 halt the column at once. Snapping each slot and re-sorting
                // with comparatorColumn puts the slots in order, so indexes 1 to 3 are the three
                // rows read as the result.
                column.state = 0;
                column.speed = 0;
                for (Slot s : column.slots) {
                    s.moveToNearestPosition();
                }
                column.slots.sort(slot.comparatorColumn);
            }
            // rows[r][c] is the symbol of row r in reel c, so each argument array is one row
            // across the five reels; r + 1 skips slot index 0.
            for (int c = 0; c < 5; c++) {
                for (int r = 0; r < 3; r++) {
                    slot.columns.get(c).slots.get(r + 1).resetType(rows[r][c]);
                }
            }
            // This second update lets the game see the stopped reels and send its spin report.
            slot.onUpdate(1 / 60f);
            return null;
        });
    }

    /**
     * Builds reply params from key/value pairs: a Long goes in as a long, an Integer as an int,
     * and anything else is cast to String. An odd count fails on the missing last value.
     */
    private static ISFSObject params(Object... pairs) {
        ISFSObject p = new SFSObject();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof Long) {
                p.putLong((String) pairs[i], (Long) pairs[i + 1]);
            } else if (pairs[i + 1] instanceof Integer) {
                p.putInt((String) pairs[i], (Integer) pairs[i + 1]);
            } else {
                p.putUtfString((String) pairs[i], (String) pairs[i + 1]);
            }
        }
        return p;
    }

    /** Answers a paid spin's two reports the way the server does. */
    private void answerPaidSpin(long money, int turnsLeft) throws Exception {
        reply("slot_machine_spin", params("result_code", 1, "money", money, "match_id", "m2"));
        reply("mini_game_finish", params("result_code", 1, "turn_remain", turnsLeft));
        // The spin reply and the finish reply each set one of the two flags, so the wait ends only
        // after both have been applied.
        until(() -> slot.endSpin && slot.endMatch);
    }

    @Test
    public void spinStopsTheReelsReportsThemAndTakesMoneyAndTurnsFromTheReply() throws Exception {
        Thread.sleep(1000); // the turn id counts whole seconds: the spin comes a second after the game opened
        // The pattern writes year down to second at fixed widths, so comparing the strings orders
        // the times, as the id_turn check below does.
        String started = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
        String shown = gl(() -> {
            MathUtils.random.setSeed(7); // a result without a bonus line, whose report would wait for the pick game
            Client.press(slot.spinButton);
            // Steps up to 1000 frames (about 16.7 s of game time at 1/60 s each) until the button
            // has popped back up and the reels have stopped.
            for (int i = 0; i < 1000 && (slot.spinButton.isChecked() || slot.isSpining); i++) {
                slot.onUpdate(1 / 60f);
            }
            // Reads reel by reel, left to right, and top row to bottom within each reel, writing
            // each type followed by a colon: the form table_result is compared with.
            StringBuilder s = new StringBuilder();
            for (int c = 0; c < 5; c++) {
                for (int r = 1; r < 4; r++) {
                    s.append(slot.columns.get(c).slots.get(r).type).append(':');
                }
            }
            return s.toString();
        });
        JsonValue spin = request("extra.slot_machine_spin");
        assertEquals(shown, spin.getString("table_result"));
        assertEquals((long) slot.winBet, spin.getLong("win_money"));
        assertEquals(9, spin.getInt("number_lines"));
        assertEquals("m1", spin.getString("match_id"));
        assertTrue(spin.getString("id_turn").compareTo(started) >= 0); // the time of this spin, not of the opening
        // The finish report comes right after the spin report and carries game id 11.
        assertEquals(11, request("extra.mini_game_finish").getInt("game_id"));

        answerPaidSpin(4321, 2);
        // The reply's money is shown with three decimals, and its turn count replaces the 3 set
        // before the test.
        until(() -> slot.totalCoinLabel.getText().toString().equals("4321.000"));
        assertEquals("Turn: 2", slot.numberMatchFreeLabel.getText().toString());
        assertEquals("m2", MiniGame.matchIDSlotMachine);
    }

    @Test
    public void aLineWinsItsLeftRunWithAWildCountingAsTheSymbol() throws Exception {
        stopOn(new int[] {TAO, XOAI, NHO, DUA, SERI},
                new int[] {CAM, CAM, CAM, WILD, CHUONG},
                new int[] {BAY, BAR, BAY, BAR, TAO});
        assertEquals(60, request("extra.slot_machine_spin").getLong("win_money")); // 4 CAM
        request("extra.mini_game_finish");
        // Only the first of the nine lines pays: the middle row's CAM run, which the WILD on the
        // fourth reel lengthens to four. The top and bottom rows have no left run of three.
        assertArrayEquals(new boolean[] {true, false, false, false, false, false, false, false, false}, slot.winLines);
        assertEquals(" Win: 60", slot.winLabel.getText().toString());
        answerPaidSpin(60, 3);
    }

    @Test
    public void aWinOnTheLastTurnGoesOnShowingItsLinesThoughTheGameIsOver() throws Exception {
        stopOn(new int[] {TAO, XOAI, NHO, DUA, SERI},
                new int[] {CAM, CAM, CAM, WILD, CHUONG},
                new int[] {BAY, BAR, BAY, BAR, TAO});
        request("extra.slot_machine_spin");
        request("extra.mini_game_finish");
        // Zero turns left ends the game, yet the marks on the winning symbols still appear
        // afterwards.
        answerPaidSpin(60, 0);
        until(() -> !MiniGame.canPlaySlotMachine);
        until(() -> slot.arrayBounds.get(0).isVisible()); // the winning symbols are marked after the lines
    }

    @Test
    public void theResetActionStopsAColumnOnceAndLetsItsSequenceGoOn() throws Exception {
        gl(() -> {
            Column column = slot.columns.get(0);
            boolean[] next = new boolean[1];
            column.state = 2;
            // The sequence runs the reset and then a flag setter, so the flag tells whether the
            // sequence went past the reset.
            column.positionForAction.addAction(Actions.sequence(new ResetColumnStateAction(column), Actions.run(() -> next[0] = true)));
            column.positionForAction.act(1 / 60f);
            assertEquals(0, column.state);
            // Acting again after state is set to 1 checks that the reset does not run twice: state
            // keeps 1 while the next action runs.
            column.state = 1;
            column.positionForAction.act(1 / 60f);
            assertEquals(1, column.state);
            assertTrue(next[0]);
            return null;
        });
    }

    @Test
    public void leadingWildsPayAsWildsOrAsTheNextSymbolWhicheverPaysMoreOnThePlayedLinesOnly() throws Exception {
        gl(() -> slot.numberLines = 3);
        stopOn(new int[] {WILD, WILD, BAY, BAY, CAM},
                new int[] {TAO, XOAI, NHO, DUA, SERI},
                new int[] {WILD, WILD, WILD, TAO, XOAI});
        // line 2: 4 BAY (400) beats 2 WILD; line 3: 3 WILD (200) beats 4 TAO; line 4 would pay 8 but is not played
        assertEquals(600, request("extra.slot_machine_spin").getLong("win_money"));
        request("extra.mini_game_finish");
        answerPaidSpin(600, 3);
    }

    @Test
    public void scattersGiveFreeSpinsThatPlayOnEvenAfterTheLastTurn() throws Exception {
        // The three SCATTERs sit on different reels and rows, so they pay free spins rather than a
        // line.
        stopOn(new int[] {SCATTER, TAO, XOAI, NHO, DUA},
                new int[] {SERI, CHUONG, SCATTER, BAR, BAY},
                new int[] {CAM, TAO, XOAI, NHO, SCATTER});
        JsonValue spin = request("extra.slot_machine_spin");
        assertEquals(5, spin.getInt("win_free_spin"));
        assertEquals(0, spin.getLong("win_money"));
        request("extra.mini_game_finish");
        // Even with zero turns left, canPlaySlotMachine stays true while free spins remain.
        answerPaidSpin(5000, 0);
        assertTrue(MiniGame.canPlaySlotMachine);

        gl(() -> {
            // Seed 3 fixes the free spin's reels. The loop then steps up to 3000 frames until
            // endTurn drops, meaning the free spin has begun without a button press.
            MathUtils.random.setSeed(3);
            for (int i = 0; i < 3000 && slot.endTurn; i++) {
                slot.onUpdate(1 / 60f);
            }
            return null;
        });
        request("extra.slot_machine_spin");
        // A free spin sends slot_machine_spin_free_finish after its spin report instead of
        // mini_game_finish, and uses one of the five free spins.
        assertEquals(11, request("extra.slot_machine_spin_free_finish").getInt("game_id"));
        assertEquals(4, slot.nFreeSpin);
        reply("slot_machine_spin", params("result_code", 1, "money", 5000L, "match_id", "m2"));
        // The free-finish reply's count of 0 is what sets nFreeSpin, so the wait ends only once
        // that reply has been applied.
        reply("slot_machine_spin_free_finish", params("result_code", 1, "number_free_spin", 0));
        until(() -> slot.endTurn && slot.endSpin && slot.nFreeSpin == 0);
    }

    @Test
    public void threeBonusesOnALineOpenThePickGameWhoseMultipliersArePaidOnTheBet() throws Exception {
        gl(() -> slot.numberBet = 5);
        stopOn(new int[] {TAO, XOAI, NHO, DUA, SERI},
                new int[] {BONUS, BONUS, BONUS, TAO, XOAI},
                new int[] {BAY, BAR, BAY, BAR, TAO});
        // Waits until the pick table is shown and has no actions left, so the boxes are not tapped
        // while it is still moving in.
        until(() -> slot.miniGameTable.isVisible() && slot.miniGameTable.getActions().size == 0);
        for (int i = 0; i < 3; i++) {
            click(slot.boxChoices[i]);
        }
        until(() -> !slot.endSpin);
        int sum = 0;
        // Each visible result label has one leading character and then a multiplier. Their sum
        // times the bet of 5 is the bonus: picks of 2, 3 and 5 would give 5 × 10 = 50.
        for (Label label : slot.labelResultChoices) {
            if (label.isVisible()) {
                sum += Integer.parseInt(label.getText().toString().substring(1));
            }
        }
        JsonValue spin = request("extra.slot_machine_spin");
        assertEquals(5 * sum, spin.getLong("win_bonus"));
        // A bonus win is reported apart from win_money, which stays 0 here.
        assertEquals(0, spin.getLong("win_money"));
        request("extra.mini_game_finish");
        answerPaidSpin(5000, 3);
    }

    @Test
    public void betStepsThroughItsValuesAndMaxBetGoesToTheTop() throws Exception {
        float[] seen = new float[7];
        for (int i = 0; i < 7; i++) {
            click(slot.addBetButton);
            // Waiting for the button to pop back up makes sure each tap has been handled before
            // the bet is read.
            until(() -> !slot.addBetButton.isChecked());
            seen[i] = slot.numberBet;
        }
        // From the starting bet of 1, seven taps climb through 2 to 30 and then wrap back to 1. A
        // minus tap from 1 wraps down to 30.
        assertArrayEquals(new float[] {2, 5, 10, 15, 20, 30, 1}, seen, 0);
        click(slot.minusBetButton);
        until(() -> slot.numberBet == 30);
        click(slot.addBetButton);
        until(() -> slot.numberBet == 1);
        click(slot.maxBetButton);
        until(() -> slot.numberBet == 30 && !slot.minusBetButton.isChecked());
        // Max bet sets 30, and the total is bet times lines: 30 × 9 = 270.
        assertEquals(" Total Bet: 270", slot.totalBetLabel.getText().toString());
    }

    @Test
    public void linesGoFromOneToNineAndRound() throws Exception {
        // Lines start at 9, the most, so adding wraps to 1 and subtracting from 1 wraps back to 9.
        click(slot.addLineButton);
        until(() -> slot.numberLines == 1);
        assertEquals(" Lines: 1", slot.lineLabel.getText().toString());
        click(slot.minusLineButton);
        until(() -> slot.numberLines == 9);
        click(slot.minusLineButton);
        until(() -> slot.numberLines == 8);
    }

    @Test
    public void payTableOpensOnFourPagesSettlesOnAPageAndCloses() throws Exception {
        click(slot.infoButton);
        until(() -> slot.payTableGroup.isVisible());
        PagedScrollPane pages = gl(() -> {
            for (Actor actor : slot.payTableGroup.getChildren()) {
                if (actor instanceof PagedScrollPane) {
                    return (PagedScrollPane) actor;
                }
            }
            return null;
        });
        // A maximum scroll of 3 × 565 means four pages, each 565 wide.
        until(() -> pages.getMaxX() == 3 * 565);
        gl(() -> {
            // 700 lies between the second page (565) and the third (1130). The pane settles on the
            // nearer one, 565, which is 135 away against 430.
            pages.setScrollX(700);
            return null;
        });
        until(() -> pages.getScrollX() == 565);
        click(slot.closePayTable);
        until(() -> !slot.payTableGroup.isVisible());
    }

    @Test
    public void withNoTurnsLeftTheGameSaysSoAndDoesNotSpin() throws Exception {
        // Set on the GL thread. The open game then turns canPlaySlotMachine off by itself.
        gl(() -> MiniGame.MiniGame_turn_SlotMachine = 0);
        until(() -> !MiniGame.canPlaySlotMachine);
        until(() -> shows("Đã hết lượt quay miễn phí trong ngày!"));
        // The button still takes the tap and pops back up, but no spin starts and no request goes
        // out.
        click(slot.spinButton);
        until(() -> !slot.spinButton.isChecked());
        assertFalse(slot.isSpining);
        assertTrue(requests.isEmpty());
    }

    @Test
    public void backGoesToTheLobby() throws Exception {
        click(slot.backButton);
        // lastChange holds the name last passed to changeState, so the check passes once the back
        // button has asked for the lobby.
        until(() -> "LobbyState".equals(casino.lastChange));
    }
}
