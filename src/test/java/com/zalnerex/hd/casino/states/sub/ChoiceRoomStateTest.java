/*
 * Tests the table list, ChoiceRoomState, and the card tables reached from it, on a server started
 * with table password P and a quick-login player. Extra players are Player objects that speak a
 * line-based JSON protocol over their own TCP sockets. Setup seats them, so tables show player
 * counts and the playing filter has something to act on. Helpers navigate: enter sets Info.GameID
 * and changes state, listed waits for loading, and stake and join tap through the stake pop-up and
 * a row. shown, row and parts read roomContainer's rows through the reflective get. Tests share
 * the client and seated players, so @Before returns to the lobby each time.
 */
package com.zalnerex.hd.casino.states.sub;

import static com.zalnerex.hd.casino.Client.casino;
import static com.zalnerex.hd.casino.Client.click;
import static com.zalnerex.hd.casino.Client.control;
import static com.zalnerex.hd.casino.Client.drawn;
import static com.zalnerex.hd.casino.Client.get;
import static com.zalnerex.hd.casino.Client.gl;
import static com.zalnerex.hd.casino.Client.phone;
import static com.zalnerex.hd.casino.Client.reply;
import static com.zalnerex.hd.casino.Client.request;
import static com.zalnerex.hd.casino.Client.requests;
import static com.zalnerex.hd.casino.Client.shows;
import static com.zalnerex.hd.casino.Client.tap;
import static com.zalnerex.hd.casino.Client.touch;
import static com.zalnerex.hd.casino.Client.type;
import static com.zalnerex.hd.casino.Client.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.artemis.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.JsonValue;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.zalnerex.hd.casino.Client;
import com.zalnerex.hd.casino.components.User;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.Sms;
import com.zalnerex.thangnt.casino.maubinh.MaubinhState;
import com.zalnerex.thangnt.casino.poker.PokerState;
import com.zalnerex.thangnt.casino.poker.components.PokerCardInfo;
import com.zalnerex.thangnt.casino.xito.XitoState;
import com.zalnerex.thangnt.casino.xito.components.XitoUserInfo;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import tables.StandInTableState;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The table list's jobs and rules, and the card tables it leads to, through ChoiceRoomState as
 * Casino runs it against the stand-in server (table 3 of each game locked with PASS), signed in as
 * a new player. Other players sit down from plain sockets of their own.
 */
public class ChoiceRoomStateTest {
    /**
     * The password given to the server at start; per the class comment, it guards table 3 of each
     * game.
     */
    private static final String PASS = "P";
    /**
     * STATES and KEYS are indexed by game id: STATES[g] is the state name lastChange reports for
     * game g, and KEYS[g] is its room prefix. For example, game 3 is bacay, game 4 poker, game 5
     * xito, game 8 maubinh and game 9 chan.
     */
    private static final String[] STATES = {"TalaState", "TLMBState", "TLDLState", "BacayState", "PokerState",
            "XitoState", "LiengState", "SamState", "MaubinhState", "ChanState"};
    private static final String[] KEYS = {"tala", "tlmb", "tldl", "bacay", "poker", "xito", "lieng", "sam", "maubinh", "chan"};
    /** Other players, seated before any list is watched, so that no invitation of theirs reaches a test. */
    private static final List<Player> seated = new ArrayList<Player>();
    /**
     * seated.get(3), the fourth seat in start's list, which is poker_6. The filter test makes it
     * leave and never reseats it, so poker_6 stays empty for the rest of the run.
     */
    private static Player atPoker6;

    /** Another player on a plain socket: a new guest that takes a seat at the table. */
    private static class Player implements Closeable {
        /**
         * Each Player holds its own server session on the local TCP port, separate from the client
         * under test.
         */
        private final Socket socket = new Socket("127.0.0.1", Client.tcpPort);
        private final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
        private final Writer out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");

        Player(String table, String pass) throws Exception {
            // Logs in as a guest whose imei is the current nanoTime, so every Player is a new
            // guest. Only the join answer is checked; answer skips the login and user_info replies
            // on the way.
            send("{\"t\":\"login\",\"name\":\"\",\"pass\":\"\",\"zone\":\"EllaGameZone\",\"p\":{\"type\":2,\"imei\":\""
                    + System.nanoTime() + "\"}}");
            send("{\"t\":\"ext\",\"cmd\":\"lobby.user_info\",\"p\":{}}");
            send("{\"t\":\"join\",\"room\":\"" + table + "\",\"pass\":\"" + pass + "\"}");
            // Any join answer that contains true passes this check.
            assertTrue(answer("join").contains("true"));
        }

        /** A player who signs in with Facebook as this id and stays in the lobby. */
        Player(String facebookId) throws Exception {
            // No table is joined; this player only needs to exist, as the coin transfer's
            // recipient.
            send("{\"t\":\"login\",\"name\":\"" + facebookId + "\",\"pass\":\"\",\"zone\":\"EllaGameZone\",\"p\":{\"type\":1}}");
            assertTrue(answer("login").contains("true"));
        }

        private void send(String line) throws Exception {
            out.write(line + "\n");
            out.flush();
        }

        /** The server's answer of this kind, the others skipped. */
        private String answer(String kind) throws Exception {
            // Lines of other kinds are read and thrown away, so a later answer call can never see
            // them. When the stream ends, answer returns an empty string, which fails the contains
            // checks.
            for (String line; (line = in.readLine()) != null; ) {
                if (line.startsWith("{\"t\":\"" + kind + "\"")) {
                    return line;
                }
            }
            return "";
        }

        void leave() throws Exception {
            send("{\"t\":\"leave\"}");
            // Waiting for the leave answer means the server has processed the leave before the
            // test refreshes its list.
            answer("leave");
        }

        public void close() throws java.io.IOException {
            // Closing only drops the socket; no leave message is sent first.
            socket.close();
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        Client.start("--table-pass=" + PASS);
        tap("quickloginMenuButton");
        inTheLobby();
        tap("okButton"); // the first-play gift
        tap("closePopMiniGame"); // the free mini-game offer
        // Eight seats: one each at bacay_4, poker_1, poker_5 and poker_6, and four at tala_2. The
        // bacay_4 player gives the 1 / 6 shown in the carousel test, and the full tala_2 gives the
        // refused join.
        for (String table : new String[]{"bacay_4", "poker_1", "poker_5", "poker_6", "tala_2", "tala_2", "tala_2", "tala_2"}) {
            seated.add(new Player(table, "")); // tala_2 is full then
        }
        atPoker6 = seated.get(3);
    }

    @AfterClass
    public static void stop() {
        Client.stop();
    }

    /** Each test starts in the lobby, coming back from wherever the previous one ended. */
    @Before
    public void backToTheLobby() throws Exception {
        // Changing to LobbyState on the GL thread works wherever the previous test stopped: on the
        // list, at a table or already in the lobby.
        gl(() -> {
            casino.changeState("LobbyState");
            return null;
        });
        inTheLobby();
    }

    private static void inTheLobby() throws Exception {
        // All three conditions must hold, so a lobby that is still starting up or hiding its
        // carousel does not count as ready.
        until(() -> casino.current() instanceof TournamentLobbyState
                && get(casino.current(), "state") == TournamentLobbyState.State.Running
                && (Boolean) get(get(casino.current(), "coverFlow"), "visible"));
    }

    /** The game's table list, entered as the lobby's carousel enters it. */
    private static void enter(int game) throws Exception {
        gl(() -> {
            // GameID is set in the same GL task as the state change, so the list that opens is
            // built for this game.
            Info.GameID = game;
            casino.changeState("ChoiceRoomState");
            return null;
        });
        listed();
    }

    /** Waits until the table list, newly entered, shows the server's tables. */
    private static void listed() throws Exception {
        // No pending state change and connecting false together mean the list has arrived from the
        // server and is on screen.
        until(() -> get(casino, "nextState") == null && casino.current() instanceof ChoiceRoomState
                && !(Boolean) get(casino.current(), "connecting"));
    }

    /** The tables the list shows (on the GL thread). */
    private static Set<String> shown() {
        Set<String> tables = new HashSet<String>();
        for (Actor row : ((Table) get(casino.current(), "roomContainer")).getChildren()) {
            // A row's lock, bar and count all carry the table's name, so only the first named
            // child is taken; the break keeps one entry per row. Callers run this inside gl or
            // until.
            for (Actor part : ((Group) row).getChildren()) {
                if (part.getName() != null) {
                    tables.add(part.getName());
                    break;
                }
            }
        }
        return tables;
    }

    private static Set<String> tables(String... names) {
        return new HashSet<String>(Arrays.asList(names));
    }

    /** The parts of the table's row that carry its name: its lock, player bar and player count. */
    private static List<Actor> parts(String table) throws Exception {
        List<Actor> parts = new ArrayList<Actor>();
        // Parts come in row order; the tests use index 0 as the lock and index 1 as the player
        // bar.
        for (Actor a : row(table).getChildren()) {
            if (table.equals(a.getName())) {
                parts.add(a);
            }
        }
        return parts;
    }

    /** The list's row of the table. */
    private static Group row(String table) throws Exception {
        return gl(() -> {
            for (Actor row : ((Table) get(casino.current(), "roomContainer")).getChildren()) {
                // findActor searches the whole row, not only its direct children. If no row holds
                // the table, the AssertionError fails the test.
                if (((Group) row).findActor(table) != null) {
                    return (Group) row;
                }
            }
            throw new AssertionError("no row of " + table);
        });
    }

    /** The button of this text among the children of the screen's group of this name. */
    private static TextButton button(String group, String text) throws Exception {
        // Only the group's direct children are searched, and the text must match exactly, such as
        // "100" or "500" in the stake pop-up.
        for (Actor a : ((Group) control(group)).getChildren()) {
            if (a instanceof TextButton && ((TextButton) a).getText().toString().equals(text)) {
                return (TextButton) a;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** Chooses the stake in the list's stake pop-up, once it has settled (it ignores taps while it moves). */
    private static void stake(String stake) throws Exception {
        // roomPopUpTable is judged settled once it has no running actions.
        until(() -> ((Actor) get(casino.current(), "roomPopUpTable")).getActions().size == 0);
        tap("roomLevelLabel"); // the stake filter's text
        click(button("roomLevelContainer", stake));
    }

    /** Shows the stake-100 tables (x_1 to x_3) and taps the row of this one. */
    private static void join(String table) throws Exception {
        // Only tables 1 to 3 of a game can be joined through this helper, since tables 4 to 6 sit
        // at another stake.
        stake("100");
        click(row(table));
    }

    private static void waitForText(String text) throws Exception {
        until(() -> shows(text));
    }

    // ---- the jobs ----

    @Test
    public void theCarouselOpensTheGamesTablesWithTheirStakePlayersAndLock() throws Exception {
        touch(600, 270); // Ba cay, right of the centred game
        listed();
        assertEquals(3, Info.GameID);
        // All 15 bacay tables are listed before any filter is applied.
        assertEquals(15, (int) gl(() -> shown().size()));
        List<String> texts = new ArrayList<String>();
        for (Actor a : row("bacay_4").getChildren()) {
            if (a instanceof Label) {
                texts.add(((Label) a).getText().toString());
            }
        }
        // The row's labels in order: table number, stake, a value shown as 5K / 25K, and seated
        // players out of six.
        assertEquals(Arrays.asList("4", "500", "5K / 25K", "1 / 6"), texts);
        // The player bar is scaled to the share of seats taken: one of six at bacay_4, and 0 at
        // the empty bacay_5.
        assertEquals(1 / 6f, parts("bacay_4").get(1).getScaleX(), 0.001f);
        assertEquals(0, parts("bacay_5").get(1).getScaleX(), 0);
        // bacay_3, the locked table, shows its lock; bacay_4 does not.
        assertTrue(parts("bacay_3").get(0).isVisible());
        assertFalse(parts("bacay_4").get(0).isVisible());
    }

    @Test
    public void tappingATableJoinsItAndOpensTheGamesScreen() throws Exception {
        enter(4);
        join("poker_2");
        until(() -> casino.current() instanceof PokerState);
        assertEquals("poker_2", Info.RoomName);
    }

    @Test
    public void aLockedTableAsksItsPasswordAndJoinsWithTheRightOne() throws Exception {
        enter(4);
        join("poker_3");
        // The password board stays open through the empty and wrong attempts, so the same field is
        // retyped each time.
        tap("okRoomPassButton");
        waitForText("Chưa nhập mật khẩu!");
        type("roomPassField", "X");
        tap("okRoomPassButton");
        waitForText("Sai mật khẩu bàn!");
        type("roomPassField", PASS);
        tap("okRoomPassButton");
        until(() -> casino.current() instanceof PokerState);
        assertEquals("poker_3", Info.RoomName);
    }

    @Test
    public void quickPlaySeatsThePlayerAtATableOfTheGame() throws Exception {
        enter(4);
        // Clearing first makes the quick_play request read below the one sent by this tap.
        requests.clear();
        touch("quicklyPlayButton");
        assertEquals(4, request("lobby.quick_play").getInt("game_id"));
        until(() -> casino.current() instanceof PokerState);
        assertTrue(Info.RoomName.startsWith("poker_"));
    }

    @Test
    public void anInvitationFromAnotherPlayerIsAcceptedWithYes() throws Exception {
        enter(4);
        // Seating another player at poker_2 brings this client an invitation that names the table
        // and stake. Yes joins it, and the try closes the socket afterwards.
        try (Player bob = new Player("poker_2", "")) {
            waitForText("mời bạn chơi POKER (Bàn 2: 100$)");
            tap("okInviteButton");
            until(() -> casino.current() instanceof PokerState);
            assertEquals("poker_2", Info.RoomName);
        }
    }

    @Test
    public void exitAndTheBackKeyLeadBackToTheLobby() throws Exception {
        enter(4);
        touch("exitButton"); // a quick tap
        inTheLobby();
        enter(4);
        // The non-short-circuit | makes sure both keyDown and keyUp reach the processor, as a real
        // back press would.
        gl(() -> Gdx.input.getInputProcessor().keyDown(Keys.BACK) | Gdx.input.getInputProcessor().keyUp(Keys.BACK));
        inTheLobby();
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void stakeAndPlayingFiltersNarrowTheListAndARefreshKeepsThem() throws Exception {
        enter(4);
        assertEquals(15, (int) gl(() -> shown().size()));
        requests.clear();
        stake("500");
        // Stake 500 leaves poker_4 to poker_6. The request carries the game id and the stake as
        // money.
        until(() -> shown().equals(tables("poker_6", "poker_5", "poker_4")));
        JsonValue byStake = request("lobby.get_list_table_by_money");
        assertEquals(4, byStake.getInt("game_id"));
        assertEquals(500, byStake.getInt("money"));

        tap("roomStateLabel");
        waitForText("ĐANG CHƠI");
        // The playing filter keeps only tables with someone seated, and it is applied on top of
        // the stake filter.
        until(() -> shown().equals(tables("poker_6", "poker_5"))); // poker_1 has a player too, at 100
        atPoker6.leave();
        tap("refreshImage");
        // After the poker_6 player leaves, a refresh shows only poker_5, so both filters survive
        // the reload.
        until(() -> shown().equals(tables("poker_5")));
    }

    @Test
    public void chanTablesOfTypes1And2AreFreeAnd3And4FourPoint() throws Exception {
        enter(9);
        tap("roomTypeLabel");
        click(button("roomTypePopUpTable", "TỰ DO"));
        // Of chan tables 1 to 15, each run of five puts its second and third under the free filter
        // and its fourth and fifth under four-point. The first of each run (1, 6, 11) is in
        // neither.
        until(() -> shown().equals(tables("chan_13", "chan_12", "chan_8", "chan_7", "chan_3", "chan_2")));
        tap("roomTypeLabel");
        click(button("roomTypePopUpTable", "4 ĐIỂM"));
        until(() -> shown().equals(tables("chan_15", "chan_14", "chan_10", "chan_9", "chan_5", "chan_4")));
    }

    @Test
    public void aRefusedJoinSaysSo() throws Exception {
        enter(0);
        join("tala_2"); // full
        // The join is refused and the list stays on screen.
        waitForText("Lỗi vào bàn!");
        assertTrue(casino.current() instanceof ChoiceRoomState);
    }

    @Test
    public void quickPlayWithoutAFittingTableSaysSo() throws Exception {
        enter(4);
        // The answer is injected with no quick-play tap, so it tests only how the list reacts to
        // is_found false.
        reply("quick_play", o("is_found", false));
        waitForText("Không tìm thấy bàn phù hợp!");
    }

    @Test
    public void invitationsToAnotherGameAreDroppedYesOnALockedTableAsksItsPasswordAndNoStopsLaterOnes() throws Exception {
        enter(4);
        // A game 5 (xito) invitation arriving while the poker list is open is dropped, so the next
        // invitation shown is poker's.
        reply("game_invite", o("game_id", 5, "user_invite", "bob", "table_fee", 100, "title", 1, "type", 0,
                "is_lock", false, "room_name", "xito_1"));
        try (Player bob = new Player("poker_3", PASS)) {
            waitForText("mời bạn chơi POKER (Bàn 3: 100$)"); // not the xito one before it
            tap("okInviteButton");
            // Yes on a locked table only opens the password board: RoomName is set, but the screen
            // stays on the list.
            until(() -> ((Actor) get(casino.current(), "roomPassBoard")).getScaleX() == 1);
            assertEquals("poker_3", Info.RoomName);
            assertTrue(casino.current() instanceof ChoiceRoomState);
            tap("closeRoomPassButton");
            tap("cancelInviteButton");
            until(() -> !shows("mời bạn chơi"));
            // Answering no leaves the don't-show box checked, and the later check shows that this
            // suppresses further invitations.
            assertTrue(((CheckBox) control("dontShowInviteButton")).isChecked());
        }
        try (Player ann = new Player("poker_2", "")) {
            tap("refreshImage"); // its list comes after the invitation
            // Waiting for updateRoom to go false means the refreshed list, which follows the new
            // invitation, has been applied.
            until(() -> !(Boolean) get(casino.current(), "updateRoom"));
            assertFalse(shows("mời bạn chơi"));
        } finally {
            // The box is unchecked on every exit, so later tests still receive invitations.
            gl(() -> {
                ((CheckBox) get(casino.current(), "dontShowInviteButton")).setChecked(false);
                return null;
            });
        }
    }

    @Test
    public void theProfileShowsUprightLevelBarsAndLeadsToTheFriendsAndToACoinTransferThatPaysAnotherPlayer() throws Exception {
        enter(4);
        tap("userInfoButton");
        until(() -> !((Actor) get(casino.current(), "loadingInfoLabel")).isVisible()); // the server's eight games
        TextureAtlas ui = casino.getAssetManager().get("data/casino/ui.pack", TextureAtlas.class);
        assertTrue(ui.findRegion("level_foreground").isFlipY()); // the panes' level bars, drawn on the y-down screen
        assertTrue(ui.findRegion("level_background").isFlipY());

        // Clearing first makes the friend-list and friend-message requests read below the ones
        // sent when the friends board opens.
        requests.clear();
        tap("buttonInfo6"); // Bạn bè, beside Chuyển xu
        until(() -> ((Actor) get(casino.current(), "friendsBoard")).getScaleX() == 1);
        request("lobby.get_list_friend");
        request("lobby.get_friend_message");
        tap("closeFriendsButton");

        // The recipient must be signed in under this id for the transfer to reach a player.
        try (Player ann = new Player("100000000000077")) {
            String money = gl(() -> ((Label) get(casino.current(), "moneyLabel")).getText().toString());
            tap("userInfoButton");
            tap("buttonInfo7"); // Chuyển xu
            until(() -> ((Actor) get(casino.current(), "coinTransferMainCointainer")).isVisible());
            type("coinTransferIdField", "100000000000077");
            type("coinTransferCoinField", "20000");
            type("coinTransferContentField", "hi");
            tap("coinTransferButton");
            waitForText("Bạn đã chuyển 20,000$ cho 100000000000077.");
            // The balance is read before the transfer and compared, with commas, after it; for
            // example, 1,000,000 before should show 980,000.
            assertEquals(String.format("%,d", Long.parseLong(money.replace(",", "")) - 20000),
                    gl(() -> ((Label) get(casino.current(), "moneyLabel")).getText().toString()));
        }
    }

    @Test
    public void theSmsTabListsTheServersOffersAndEachConfirmSendsOnlyItsSms() throws Exception {
        enter(4);
        touch("coinButton");
        tap("smsTab");
        Sms[] offers = casino.getSmsInfo();
        // One button is expected for each offer from getSmsInfo.
        List<Button> buttons = control("allSmsButton");
        assertEquals(offers.length, buttons.size());
        until(() -> ((Table) get(casino.current(), "smsContainer")).getChildren().size == offers.length);
        // phone is cleared so that it holds exactly the messages sent by the two confirms below.
        phone.clear();
        String[] coins = {"1,000", "6,000"};
        for (int i = 0; i < 2; i++) {
            click(buttons.get(i));
            tap("okConfirmButton");
            waitForText("bạn đã được cộng " + coins[i] + "$ vào tài khoản"); // the server's answer to the SMS
            tap("okButton");
        }
        assertEquals(Arrays.asList("sms " + offers[0].number + " " + offers[0].syntax,
                "sms " + offers[1].number + " " + offers[1].syntax), phone);
    }

    private static SFSObject o(Object... keyValues) {
        SFSObject params = new SFSObject();
        // Arguments alternate key, value. Strings become UTF strings, Integers ints, and anything
        // else is cast to Boolean, which throws for other types. An odd count throws on the
        // missing value.
        for (int i = 0; i < keyValues.length; i += 2) {
            String key = (String) keyValues[i];
            Object value = keyValues[i + 1];
            if (value instanceof String) params.putUtfString(key, (String) value);
            else if (value instanceof Integer) params.putInt(key, (Integer) value);
            else params.putBool(key, (Boolean) value);
        }
        return params;
    }

    // ---- the card tables ----

    /** The current table's entities. */
    private static List<Entity> entities() throws Exception {
        // The list is copied on the GL thread, so tests iterate over a snapshot rather than the
        // live list.
        return gl(() -> new ArrayList<Entity>(Client.<List<Entity>>get(casino.current(), "entities")));
    }

    @Test
    public void pokerDealsTwoCardsThatTurnInAfterTheirDelayAlsoAfterAnAlertOnTheList() throws Exception {
        enter(4);
        // An alert is raised and dismissed on the list before joining, to check that the cards
        // still turn after it.
        reply("recharge_card", o("is_success", false, "reason", "Thẻ không hợp lệ hoặc đã được sử dụng!"));
        waitForText("Thẻ không hợp lệ");
        tap("okButton");
        until(() -> ((Actor) get(casino.current(), "alertBoard")).getColor().a == 0); // faded out, as the list last draws
        join("poker_2");
        until(() -> casino.current() instanceof PokerState);
        // The two cards dealt to the player are the table's only entities.
        assertEquals(2, entities().size());
        until(() -> drawn(388, 410, 4, 4) && drawn(440, 410, 4, 4)); // the first card's left, the second's right
        for (Entity card : entities()) {
            // Each card counts as turned once its scaleX reaches MAX_SCALE.
            until(() -> card.getComponent(PokerCardInfo.class).scaleX == PokerCardInfo.MAX_SCALE);
        }
    }

    @Test
    public void xitoSeatsThePlayerWithNameMoneyAndTwoCards() throws Exception {
        enter(5);
        join("xito_1");
        until(() -> casino.current() instanceof XitoState);
        // The first entity is the seated player, who carries the signed-in name and money.
        XitoUserInfo me = entities().get(0).getComponent(XitoUserInfo.class);
        assertEquals(Info.USER_NAME, me.name);
        assertEquals(Info.MONEY, me.money);
        assertEquals(3, entities().size());
        until(() -> drawn(300, 370, 10, 10) && drawn(470, 410, 4, 4)); // the frame, the second card
    }

    @Test
    public void maubinhSeatsThePlayerWithItsTimeBarRunning() throws Exception {
        enter(8);
        join("maubinh_1");
        until(() -> casino.current() instanceof MaubinhState);
        User me = entities().get(0).getComponent(User.class);
        assertEquals(Info.USER_NAME, me.name);
        // The player's timer must pass 0.5, and the bar must be drawn.
        until(() -> me.time > 0.5f && drawn(354, 410, 5, 10)); // the bar, just left of the frame
    }

    @Test
    public void everyTableShowsItsScreenAndExitLeadsBackToTheList() throws Exception {
        // Every game id from 0 to 9 is visited in turn, joining table 1 of each and going back to
        // its list.
        for (int game = 0; game < STATES.length; game++) {
            String table = KEYS[game] + "_1";
            enter(game);
            join(table);
            until(() -> casino.current() instanceof com.zalnerex.thangnt.casino.TableState);
            assertEquals(STATES[game], casino.lastChange);
            assertEquals(table, Info.RoomName);
            // Only screens of type StandInTableState have their title band checked for drawn
            // pixels.
            if (casino.current() instanceof StandInTableState) {
                until(() -> drawn(0, 220, 800, 30)); // the room's title
            }
            touch("exitButton");
            // Exit returns to this game's list, so the next loop pass starts from there with
            // enter.
            listed();
        }
    }
}
