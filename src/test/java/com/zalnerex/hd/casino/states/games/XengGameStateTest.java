/*
 * Drives XengGameState through the Client harness: each test opens the game anew with five free
 * turns and match id x1, then clicks its buttons or sets its fields on the GL thread through gl.
 * It then checks fields, label texts and the spin request the state sends. landOn forces a
 * finished run onto a chosen board item, so the payout rules can be read from win_money without a
 * random spin. Server answers are injected with reply, and until polls until the screen has caught
 * up, so the assertions that follow see a settled state.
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.JsonValue;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.zalnerex.hd.casino.Client;
import com.zalnerex.minigame.MiniGame;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class XengGameStateTest {
    /**
     * Reassigned by open before every test, so bets and coins never carry over from one test to
     * the next.
     */
    static XengGameState xeng;

    @BeforeClass
    public static void start() throws Exception {
        // Runs once for the class; each test reopens the state in open rather than restarting the
        // client.
        Client.start();
        Client.playServer();
    }

    @AfterClass
    public static void stop() {
        Client.stop();
    }

    /** The lobby's part: five turns, a match id, then the game as on a first visit. */
    @Before
    public void open() throws Exception {
        // These statics are set before the state is built. The no-turns test shows that the state
        // itself clears canPlayXeng once the turn count reaches zero.
        MiniGame.canPlayXeng = true;
        MiniGame.MiniGame_turn_Xeng = 5;
        MiniGame.matchIDXeng = "x1";
        xeng = Client.open("XengGameState", () -> new XengGameState(casino));
        // Every test starts only after infoGroup, the help panel, exists, so its clicks reach a
        // fully built screen.
        until(() -> xeng.infoGroup != null);
    }

    /** Ends a run on the board's first item of the type and size, with the given light lit last (1 green, 0 red). */
    private JsonValue landOn(int type, boolean big, int light) throws Exception {
        gl(() -> {
            // The loop has no break, so lastEnd keeps the highest matching index. If nothing
            // matches, lastEnd keeps the value it had before.
            for (int i = 0; i < xeng.items.size; i++) {
                if (xeng.items.get(i).type == type && xeng.items.get(i).isBig == big) {
                    xeng.lastEnd = i;
                }
            }
            xeng.curentBigChoose = light;
            xeng.bonusCoin = 0; // as the pause after the previous run left it
            // With endRun and isCalResult both set, the single onUpdate below settles the run on
            // lastEnd and sends the spin request that request then reads.
            xeng.numberTurn = 0;
            xeng.endRun = true;
            xeng.isCalResult = true;
            xeng.onUpdate(1 / 60f);
            return null;
        });
        return request("extra.dien_tu_xeng_spin");
    }

    @Test
    public void betsGoOnFruitsAndLightsFromTheCreditsAndClearGivesThemBack() throws Exception {
        // Each click moves one coin from totalCoin to the button: two on cam and one on green take
        // 100 down to 97, and cam's label shows its own count.
        click(xeng.camButton);
        click(xeng.camButton);
        click(xeng.lightGreenButton);
        until(() -> xeng.coinLightGreen == 1);
        assertEquals(2, xeng.coinCamButton);
        assertEquals(97, xeng.totalCoin);
        assertEquals("2", xeng.camButton.getText().toString());
        // buttonHome clears every bet and gives all three coins back, restoring 100.
        click(xeng.buttonHome);
        until(() -> xeng.coinCamButton == 0 && xeng.coinLightGreen == 0);
        assertEquals(100, xeng.totalCoin);
    }

    @Test
    public void startRunsTheLightReportsTheWinAndTakesTurnsAndMoneyFromTheReply() throws Exception {
        click(xeng.taoButton);
        gl(() -> {
            MathUtils.random.setSeed(1); // a draw that once named no type on the board
            return null;
        });
        click(xeng.playButton);
        until(() -> !xeng.endTurn);
        JsonValue spin = request("extra.dien_tu_xeng_spin");
        // bet_line lists key_coins pairs for keys 0 to 7, then 9 and 10. The one coin on tao
        // appears as 0_1.
        assertEquals("0_1:1_0:2_0:3_0:4_0:5_0:6_0:7_0:9_0:10_0", spin.getString("bet_line"));
        assertEquals((long) gl(() -> xeng.bonusCoin), spin.getLong("win_money"));
        assertEquals((int) gl(() -> xeng.items.get(xeng.lastEnd).type), spin.getInt("resultType")); // the type it stopped on
        assertEquals("x1", spin.getString("id_match"));

        SFSObject p = new SFSObject();
        p.putInt("result_code", 1);
        p.putUtfString("match_id", "x2");
        p.putInt("turn_remain", 4);
        p.putLong("money", 777L);
        // result_code 1 with new values for the match id, turns and money: the assertions below
        // check that each one reaches its label or MiniGame.matchIDXeng.
        reply("dien_tu_xeng_spin", p);
        until(() -> xeng.endTurn);
        assertEquals("Turn: 4", xeng.labelFreeMatch.getText().toString());
        assertEquals("777", xeng.labelTotalCoinGame.getText().toString());
        assertEquals("x2", MiniGame.matchIDXeng);
    }

    @Test
    public void startNeedsABetAndABetOnALightAloneIsOne() throws Exception {
        // Without any bet, start only unchecks the button: endTurn stays true and no turn is
        // counted.
        click(xeng.playButton);
        until(() -> !xeng.playButton.isChecked());
        assertTrue(xeng.endTurn);
        assertEquals(0, xeng.numberTurn);
        // A single click on red, with no fruit, is enough to start; it appears as 10_1.
        click(xeng.lightRedButton);
        click(xeng.playButton);
        until(() -> !xeng.endTurn);
        assertEquals("0_0:1_0:2_0:3_0:4_0:5_0:6_0:7_0:9_0:10_1", request("extra.dien_tu_xeng_spin").getString("bet_line"));
    }

    @Test
    public void aBigFruitPaysItsFactorAndTheLightLitLastPaysDouble() throws Exception {
        gl(() -> {
            xeng.coinCamButton = 2;
            xeng.coinLightGreen = 1;
            xeng.coinLightRed = 3;
            return null;
        });
        // Cam lands big with green lit last. Cam's 2 coins pay 2 × 20 = 40, green's 1 coin pays 1
        // × 2 = 2, and red's 3 coins pay nothing, so the total is 42.
        JsonValue spin = landOn(XengGameState.CAM, true, 1);
        assertEquals(2 * 20 + 1 * 2, spin.getLong("win_money"));
        assertFalse(spin.getBoolean("resultBigSmall"));
    }

    @Test
    public void aSmallFruitPaysDoubleButASmallBarHalfItsFactor() throws Exception {
        gl(() -> {
            xeng.coinTaoButton = 3;
            xeng.coinBarButton = 2;
            xeng.coinLightRed = 1;
            return null;
        });
        // Small tao: 3 × 2 = 6, plus red lit last 1 × 2 = 2, gives 8. Bar's 2 coins pay nothing
        // here.
        assertEquals(3 * 2 + 1 * 2, landOn(XengGameState.TAO, false, 0).getLong("win_money"));
        gl(() -> xeng.coinLightRed = 0);
        // With red cleared, a small bar pays 2 × 100 = 200, and tao's coins pay nothing.
        assertEquals(2 * 100, landOn(XengGameState.BAR, false, 0).getLong("win_money"));
    }

    @Test
    public void helpOpensAndCloses() throws Exception {
        click(xeng.buttonHelp);
        until(() -> xeng.infoGroup.getScaleX() == 1);
        Button close = gl(() -> {
            // The panel's close control is taken to be its first Button child.
            for (Actor actor : xeng.infoGroup.getChildren()) {
                if (actor instanceof Button) {
                    return (Button) actor;
                }
            }
            return null;
        });
        click(close);
        until(() -> xeng.infoGroup.getScaleX() == 0);
    }

    @Test
    public void withNoTurnsLeftTheGameSaysSoAndStops() throws Exception {
        // The count is set on the GL thread; the state notices it on a later frame, hence the two
        // waits.
        gl(() -> MiniGame.MiniGame_turn_Xeng = 0);
        until(() -> !MiniGame.canPlayXeng);
        until(() -> shows("Đã hết lượt chơi miễn phí trong ngày!"));
        // Once turns have run out, the bet and start clicks change nothing: tao stays at 0, play
        // stays checked and no request is recorded.
        click(xeng.taoButton);
        click(xeng.playButton);
        assertTrue(xeng.playButton.isChecked());
        assertEquals(0, xeng.coinTaoButton);
        assertTrue(requests.isEmpty());
    }

    @Test
    public void backGoesToTheLobbyAndALaterVisitStays() throws Exception {
        click(xeng.buttonBack);
        until(() -> "LobbyState".equals(casino.lastChange));
        gl(() -> {
            casino.changeState("XengGameState");
            return null;
        });
        // A later visit gets the very same XengGameState instance back.
        until(() -> casino.current() == xeng);
        // Ten empty GL round trips give the state frames in which any redirect out of the game
        // would show in lastChange.
        for (int i = 0; i < 10; i++) {
            gl(() -> null);
        }
        assertEquals("XengGameState", casino.lastChange);
    }
}
