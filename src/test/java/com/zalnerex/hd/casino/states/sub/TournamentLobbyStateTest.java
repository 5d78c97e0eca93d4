/*
 * Exercises the lobby that follows a login. Helpers bring in a new Facebook player or a newly
 * registered account, get past the first-play bonus and the daily offer, and empty the request and
 * phone logs, so each test asserts only on what it triggers itself. Tests tap widgets and read
 * private fields through Client.get on the GL thread. They check what the client sent, through
 * request and requests, and what StandInServer recorded in its account list. Several tests drive
 * frames by hand: they empty the response queue, dispatch responses and call onUpdate directly to
 * check ordering and timing. Settings changed for one test, such as StandInServer fields, system
 * properties and Config.PAYMENT_CARD, are put back in finally blocks.
 */
package com.zalnerex.hd.casino.states.sub;

import static com.zalnerex.hd.casino.Client.casino;
import static com.zalnerex.hd.casino.Client.click;
import static com.zalnerex.hd.casino.Client.control;
import static com.zalnerex.hd.casino.Client.get;
import static com.zalnerex.hd.casino.Client.gl;
import static com.zalnerex.hd.casino.Client.phone;
import static com.zalnerex.hd.casino.Client.reply;
import static com.zalnerex.hd.casino.Client.request;
import static com.zalnerex.hd.casino.Client.requests;
import static com.zalnerex.hd.casino.Client.shows;
import static com.zalnerex.hd.casino.Client.tap;
import static com.zalnerex.hd.casino.Client.type;
import static com.zalnerex.hd.casino.Client.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.zalnerex.hd.casino.Client;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.CloudTextureStorage;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Documents;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.states.games.SlotMachineGameState;
import com.zalnerex.hd.casino.states.games.XengGameState;
import com.zalnerex.hd.connect.SFSResponse;
import com.zalnerex.hd.connect.SFSResponseController;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import com.zalnerex.minigame.MiniGame;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import platform.UnpaidBilling;
import standin.StandInServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import javax.imageio.ImageIO;

/** The lobby's jobs, through TournamentLobbyState as Casino runs it after a login, against the stand-in server. */
public class TournamentLobbyStateTest {
    @BeforeClass
    public static void start() throws Exception {
        Client.start();
    }

    @AfterClass
    public static void stop() {
        Client.stop();
    }

    /** Each test starts at the login menu as after a log out, so the next lobby offers the daily games again. */
    @Before
    public void atTheLoginMenu() throws Exception {
        until(() -> !(casino.current() instanceof LoginState) || get(casino.current(), "state") == LoginState.State.Running);
        gl(() -> {
            // The flag is set in the same GL call as the state change back to LoginState.
            MiniGame.isFromLoginState = true;
            casino.changeState("LoginState");
            return null;
        });
        until(() -> casino.current() instanceof LoginState && get(casino.current(), "state") == LoginState.State.Running);
    }

    private static void waitFor(String text) throws Exception {
        until(() -> shows(text));
    }

    private static String text(String label) throws Exception {
        // Reads a private label of the current screen on the GL thread; getText is turned into a
        // String for comparison.
        return gl(() -> ((Label) get(casino.current(), label)).getText().toString());
    }

    /** The scale of the current screen's board of this name, read on the GL thread (inside until). */
    private static float scale(String board) {
        // The tests poll this for 0 when a board is closed and 1 when it is fully open.
        return ((Actor) get(casino.current(), board)).getScaleX();
    }

    /** A new Facebook player in the lobby, the first-play bonus read; the daily offer opens next. */
    private static String newPlayer() throws Exception {
        // Client.newPlayer signs in as a new Facebook player, and its id is returned as the
        // player's identity.
        String id = Client.newPlayer();
        waitFor("Chào mừng bạn lần đầu tham gia");
        tap("okButton");
        return id;
    }

    /** Closes the daily offer: the lobby is free, and nothing is sent or asked of the phone yet. */
    private static void closeOffer() throws Exception {
        tap("closePopMiniGame");
        // Waits until the offer has shrunk to scale 0 before emptying the logs, so anything it
        // sent while closing is not counted later.
        until(() -> scale("popUpMiniGame") == 0);
        requests.clear();
        phone.clear();
    }

    /** A new Facebook player in the lobby, ready to use: the first-play bonus read, the daily offer closed. */
    private static String player() throws Exception {
        String id = newPlayer();
        closeOffer();
        return id;
    }

    /**
     * Counter for account names; it is static, so each call in a run of the class gets a new name.
     */
    private static int accounts;

    /**
     * Registers an account on the login screen, activates it by its owner's SMS and logs in; the
     * first-play bonus is read, the phone number board is open.
     */
    private static String newAccount() throws Exception {
        // Pre-increment: the first account is "user1", the next "user2".
        String name = "user" + ++accounts;
        tap("registerMenuButton");
        type("usernameEdit", name);
        type("passwordEdit", "secret1");
        type("pwconfirmEdit", "secret1");
        tap("registerOkButton");
        until(() -> shows("Đăng ký thành công!") && ((Actor) get(casino.current(), "loginTable")).isVisible());
        final boolean[] sent = new boolean[1];
        casino.getTelephone().sendSms("8055", "KH " + name, () -> sent[0] = true);
        until(() -> sent[0]);
        login(name, "secret1");
        waitFor("Chào mừng bạn lần đầu tham gia");
        tap("okButton");
        return name;
    }

    private static void login(String name, String pass) throws Exception {
        type("usernameEdit", name);
        type("passwordEdit", pass);
        tap("loginOkButton");
        // Only returns once the lobby is current, so a refused login makes this helper wait.
        until(() -> casino.current() instanceof TournamentLobbyState);
    }

    /** A new account in the lobby, its phone number registered and the daily offer closed. */
    private static String account() throws Exception {
        String name = newAccount();
        // A phone number is registered here, closing that board before the daily offer is
        // dismissed.
        type("phonenumberTextField", "0912345678");
        tap("okRegisterPhonenumberButton");
        closeOffer();
        return name;
    }

    /** The stand-in server's accounts. */
    private static List<?> serverAccounts() throws Exception {
        // accounts is a private static field, read by reflection with get(null).
        Field accounts = StandInServer.class.getDeclaredField("accounts");
        accounts.setAccessible(true);
        return (List<?>) accounts.get(null);
    }

    /** The stand-in server's record of the account of this name. */
    private static Object serverAccount(String name) throws Exception {
        // Scans the accounts by name; null is returned when none matches.
        for (Object account : serverAccounts()) {
            if (name.equals(get(account, "name"))) {
                return account;
            }
        }
        return null;
    }

    @Test
    public void aNewAccountEntersWithTheServersInfoMoneyAndGamesThenRegistersAPhoneNumber() throws Exception {
        String name = newAccount();
        assertEquals(name, text("usernameLabel"));
        assertEquals("60,000", text("moneyLabel")); // the first-play bonus and the activation gift
        // ACTIVE_GAMES is filled from the server's reply.
        assertEquals(Arrays.asList(0, 2, 3, 4, 5, 6, 7, 8), Info.ACTIVE_GAMES);
        // The carousel holds ten items for these eight listed ids.
        assertEquals(10, (int) gl(() -> ((Array<?>) get(get(casino.current(), "coverFlow"), "items")).size));
        type("phonenumberTextField", ""); // it may hold the number typed at an earlier login
        tap("okRegisterPhonenumberButton");
        waitFor("Chưa nhập số điện thoại");
        type("phonenumberTextField", "0912345678");
        tap("okRegisterPhonenumberButton");
        // The board shrinks to scale 0 once the number is accepted, and then the server's record
        // is polled for the number.
        until(() -> scale("registerPhonenubmerBoard") == 0);
        until(() -> "0912345678".equals(get(serverAccount(name), "phone")));
    }

    @Test
    public void theDailyOfferShowsTheTurnsLeftAndOpensTheFruitMachine() throws Exception {
        newPlayer();
        until(() -> ((Actor) get(casino.current(), "popUpMiniGame")).isVisible());
        // Both daily machines start with ten turns.
        assertEquals("X10", text("turnPlaySlotMachine"));
        assertEquals("X10", text("turnPlayXeng"));
        tap("buttonMiniXeng");
        until(() -> casino.current() instanceof XengGameState);
        // GameID is 12 once the fruit machine opens.
        assertEquals(12, Info.GameID);
    }

    @Test
    public void tappingTheCardGameInTheMiddleOfTheCarouselOpensItsTables() throws Exception {
        player();
        // (400, 270) is the middle of the carousel, so the touch picks its centre item.
        Client.touch(400, 270);
        until(() -> casino.current() instanceof ChoiceRoomState);
        assertEquals(2, request("lobby.get_full_list_table").getInt("game_id")); // the carousel starts on TLĐL
    }

    @Test
    public void aListedGameWithoutACarouselItemLeavesNoGapAndTheCarouselStillStartsOnTldl() throws Exception {
        player();
        SFSObject view = new SFSObject();
        view.putIntArray("game", Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8)); // TLMB (1) has no carousel item
        reply("game_view", view);
        // Waits until the client has applied the new list before the item positions are read.
        until(() -> Info.ACTIVE_GAMES.contains(1));
        // Item x positions are read on the GL thread, one per carousel item.
        float[] xs = gl(() -> {
            Array<?> items = get(get(casino.current(), "coverFlow"), "items");
            float[] x = new float[items.size];
            for (int i = 0; i < x.length; i++) {
                x[i] = get(items.get(i), "x");
            }
            return x;
        });
        assertEquals(10, xs.length);
        for (int i = 1; i < xs.length; i++) {
            assertEquals(200f, xs[i] - xs[i - 1], 0.01f); // a quarter of the screen apart, no empty slot
        }
        Client.touch(400, 270);
        until(() -> casino.current() instanceof ChoiceRoomState);
        assertEquals(2, request("lobby.get_full_list_table").getInt("game_id"));
    }

    @Test
    public void swipingTheCarouselToItsEndReachesTheSlotMachine() throws Exception {
        player();
        for (int i = 0; i < 3; i++) {
            // Three swipes from right to left, 600 units each, move the carousel to its last item,
            // where the slot machine sits.
            Client.swipe(700, 270, 100, 270);
        }
        Client.touch(400, 270);
        until(() -> casino.current() instanceof SlotMachineGameState);
    }

    @Test
    public void theProfileShowsTheServersStatisticsAndTakesANewAvatar() throws Exception {
        String name = account();
        File png = new File("target/avatar.png");
        // Writes a blank 8x8 PNG; its path goes into the property that the upload reads from.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        System.setProperty("casino.upload.file", png.getAbsolutePath());
        tap("userInfoButton");
        // Opening the profile asks the server for this user's statistics by name.
        assertEquals(name, request("lobby.get_user_statistic").getString("user_name"));
        // The profile shows the server's id for the account.
        waitFor("(ID: " + get(serverAccount(name), "id") + ")");
        assertEquals(name, text("nameLabel"));
        assertEquals("60,000", text("moneyInfoLabel"));
        // The profile's flip pane holds eight panes.
        assertEquals(8, (int) gl(() -> ((Group[]) get(get(casino.current(), "flipPane"), "panes")).length));
        // the level bars' regions are flipped for the y-down camera, like every region the lobby draws
        TextureAtlas ui = casino.getAssetManager().get("data/casino/ui.pack", TextureAtlas.class);
        assertTrue(gl(() -> ui.findRegion("level_foreground").isFlipY() && ui.findRegion("level_background").isFlipY()));

        tap("editAvatarButton");
        // The uploaded avatar's URL is sent with change_avatar and kept in Info.
        String url = request("lobby.change_avatar").getString("avatar");
        assertTrue(url, url.endsWith(".png"));
        assertEquals(url, Info.URL_AVATAR);
        // Polls until the texture is downloaded into CloudTextureStorage and the avatar image
        // draws that very texture, compared by identity.
        until(() -> CloudTextureStorage.storage.get(url) != null && ((TextureRegionDrawable) ((Image) get(casino.current(),
                "avatarInfo")).getDrawable()).getRegion().getTexture() == CloudTextureStorage.storage.get(url));
        // The server's record takes the same URL.
        until(() -> url.equals(get(serverAccount(name), "avatar")));
    }

    @Test
    public void theRichestListShowsTheServersTopTenLedByTheRichestPlayer() throws Exception {
        player();
        tap("userInfoButton");
        tap("buttonInfo1");
        until(() -> ((Actor) get(casino.current(), "topRichScroll")).isVisible());
        // The expected list is computed from the server's records: only active accounts count, and
        // the richest is the one with the most money.
        Object richest = null;
        int active = 0;
        for (Object account : serverAccounts()) {
            if (Client.<Boolean>get(account, "active")) {
                active++;
                if (richest == null || Client.<Long>get(account, "money") > Client.<Long>get(richest, "money")) {
                    richest = account;
                }
            }
        }
        // Rows are capped at ten: 14 active accounts give 10 rows, 4 give 4.
        int rows = Math.min(10, active);
        assertEquals(rows, (int) gl(() -> ((Group) get(casino.current(), "topRichContainer")).getChildren().size));
        // The list shows the nick when there is one, otherwise the account name.
        String nick = get(richest, "nick") != null ? get(richest, "nick") : get(richest, "name");
        // %,d groups thousands with the default locale's separator, for example 50000 as 50,000
        // where that is a comma.
        String money = String.format("%,d", Client.<Long>get(richest, "money"));
        until(() -> shows((Actor) get(casino.current(), "topRichContainer"), nick)
                && shows((Actor) get(casino.current(), "topRichContainer"), money));
    }

    @Test
    public void aPhoneCardIsRefusedAGiftCodeAcceptedAndAnInAppPurchaseLeftUnpaid() throws Exception {
        player();
        tap("coinButton");
        tap("exchangeRateTab");
        waitFor("10,000VNĐ"); // the server's card values and their coins
        waitFor("12,000");
        tap("scratchCardTab");
        // This card provider is sent as card_type 1, as asserted below.
        tap("viettelButton");
        // An empty card code, then an empty serial, are each refused before anything is sent.
        tap("yesPayCardButton");
        waitFor("Chưa nhập mã số thẻ!");
        type("payCodeField", "812345678901");
        tap("yesPayCardButton");
        waitFor("Chưa nhập số serial!");
        type("paySeriField", "SR0001");
        tap("yesPayCardButton");
        // The client's own toast after sending; the server's refusal follows later.
        waitFor("Yêu cầu đã được gửi. Vui lòng chờ hệ thống xử lý!");
        JsonValue card = request("lobby.recharge_card");
        assertEquals("812345678901", card.getString("card_code"));
        assertEquals("SR0001", card.getString("card_serial"));
        assertEquals(1, card.getInt("card_type"));
        waitFor("Thẻ không hợp lệ hoặc đã được sử dụng!");
        tap("okButton");

        // Registers a gift code worth 5000 in the server's map.
        StandInServer.giftCodes.put("VIP2015", 5000L);
        tap("coinButton");
        tap("giftcodeButton");
        tap("yesPayCardButton");
        waitFor("Chưa nhập gift code!");
        type("payCodeField", "VIP2015");
        tap("yesPayCardButton");
        assertEquals("VIP2015", request("lobby.recharge_code").getString("code"));
        // 50,000 + 5,000 = 55,000.
        waitFor("Gift code hợp lệ, bạn đã được cộng 5,000$ vào tài khoản. Số tiền hiện tại của bạn là 55,000$.");
        assertEquals("55,000", text("moneyLabel"));
        tap("okButton");

        tap("coinButton");
        tap("creditCardTab");
        // With UnpaidBilling as the resolver, the purchase never completes: no request is sent and
        // the money is unchanged.
        click(Info.itemsPurchaseIAP.get(0));
        assertTrue(Casino.iapResolver instanceof UnpaidBilling);
        assertTrue(requests.isEmpty());
        assertEquals("55,000", text("moneyLabel"));
    }

    @Test
    public void aVipStaysVipWhenARechargeReplyLeavesOutItsVipFlag() throws Exception {
        player();
        // A card with this face value makes the player VIP; the value is reset to 0 in finally.
        StandInServer.cardFaceValue = 100000;
        try {
            tap("coinButton");
            tap("scratchCardTab");
            tap("viettelButton");
            type("payCodeField", "812345678901");
            type("paySeriField", "SR0002");
            tap("yesPayCardButton");
            waitFor("bạn đã trở thành VIP");
            tap("okButton");
        } finally {
            StandInServer.cardFaceValue = 0;
        }
        assertTrue(Info.VIP);
        SFSObject card = new SFSObject(); // is_vip is optional in both replies
        card.putBool("is_success", true);
        card.putLong("money_recharge", 12000L);
        card.putLong("new_money", 182000L);
        SFSObject sms = new SFSObject();
        sms.putLong("money_recharge", 1000L);
        sms.putLong("new_money", 183000L);
        // Each row holds a command, its reply and the money expected afterwards; card and SMS
        // recharges are each checked to keep VIP.
        for (Object[] recharge : new Object[][]{{"recharge_card", card, "182,000"}, {"recharge_sms", sms, "183,000"}}) {
            reply((String) recharge[0], (SFSObject) recharge[1]);
            // Waits for the new money first, so the reply has been handled before VIP is checked.
            until(() -> recharge[2].equals(((Label) get(casino.current(), "moneyLabel")).getText().toString()));
            assertTrue(Info.VIP);
            assertTrue(gl(() -> ((Actor) get(casino.current(), "vipImage")).isVisible()));
            tap("okButton");
        }
    }

    @Test
    public void aQuickPlayerInTheAppsFirstLobbyGetsTheSmsTopUps() throws Exception {
        gl(() -> { // the lobby screen as Casino registers it at the start, before any lobby was entered
            // addState is not public on Game, so reflection registers a fresh TournamentLobbyState
            // under "LobbyState", as at app start before any lobby was entered.
            Method addState = Game.class.getDeclaredMethod("addState", String.class, ManualState.class);
            addState.setAccessible(true);
            addState.invoke(casino, "LobbyState", new TournamentLobbyState(casino));
            return null;
        });
        tap("quickloginMenuButton");
        waitFor("Chào mừng bạn lần đầu tham gia");
        tap("okButton");
        closeOffer();
        tap("coinButton");
        tap("smsTab");
        // The confirmation text shows the first SMS button was usable.
        click(Client.<List<Button>>control("allSmsButton").get(0));
        waitFor("Bạn có chắc chắn gửi một tin nhắn");
    }

    @Test
    public void withoutCardPaymentsThePaymentBoardOpensOnItsFilledSmsTab() throws Exception {
        // Saves the flag so finally can put it back.
        boolean card = Config.PAYMENT_CARD;
        Config.PAYMENT_CARD = false;
        try {
            player();
            tap("coinButton");
            // Without card payments, the board opens with the SMS tab already checked.
            assertTrue(gl(() -> ((Button) get(casino.current(), "smsTab")).isChecked()));
            click(Client.<List<Button>>control("allSmsButton").get(0)); // no tap on the tab first
            waitFor("Bạn có chắc chắn gửi một tin nhắn");
        } finally {
            Config.PAYMENT_CARD = card;
        }
    }

    @Test
    public void eachConfirmedSmsRechargeIsSentOnceAndTheHistoryListsThem() throws Exception {
        String id = player();
        List<Button> sms = control("allSmsButton");
        tap("coinButton");
        tap("smsTab");
        String[] coins = {"1,000", "6,000"};
        for (int i = 0; i < 2; i++) {
            // the server's answer makes the SMS buttons sendable again
            click(sms.get(i));
            tap("okConfirmButton");
            // The two recharges add 1,000 and 6,000 coins.
            waitFor("bạn đã được cộng " + coins[i] + "$ vào tài khoản");
            tap("okButton");
        }
        // One SMS per confirmed tap, in order: "NAP " plus the player's id, to 8155 and then to
        // 8555.
        assertEquals(Arrays.asList("sms 8155 NAP " + id, "sms 8555 NAP " + id), phone);
        // 50,000 + 1,000 + 6,000 = 57,000.
        assertEquals("57,000", text("moneyLabel"));

        tap("closePaymentButton");
        tap("userInfoButton");
        tap("buttonInfo4");
        // The history lists both recharges.
        waitFor("Nạp SMS 1,000đ qua 8155: +1,000$");
        waitFor("Nạp SMS 5,000đ qua 8555: +6,000$");
    }

    @Test
    public void coinTransferChecksEachFieldThenPaysAnotherPlayerWhoReadsItInHisMail() throws Exception {
        String receiver = player();
        // Calling the setup directly logs out between the two players.
        atTheLoginMenu();
        String sender = player();
        tap("userInfoButton");
        tap("buttonInfo7");
        // Waits for the board and for its prefilled coin field, then empties the log, so only the
        // transfer request remains to check.
        until(() -> ((Actor) get(casino.current(), "coinTransferMainCointainer")).isVisible()
                && !((TextField) get(casino.current(), "coinTransferCoinField")).getText().isEmpty());
        requests.clear();
        // Each row holds receiver, amount, content and the expected refusal; null marks the valid
        // form, which the loop types but does not send.
        String[][] forms = {
                {"", "20000", "hi", "Bạn chưa nhập người được chuyển xu"},
                {receiver, "abc", "hi", "Bạn chưa nhập số tiền vào hoặc số tiền nhập không hợp lệ."},
                {receiver, "60000000", "hi", "Số tiền gửi lớn hơn quy định."},
                {receiver, "5000", "hi", "Số tiền gửi nhỏ hơn quy định."},
                {receiver, "20000", "", "Bạn chưa nhập vào nội dung chuyển!"},
                {receiver, "20000", "hi", null}};
        for (String[] form : forms) {
            type("coinTransferIdField", form[0]);
            type("coinTransferCoinField", form[1]);
            type("coinTransferContentField", form[2]);
            if (form[3] != null) {
                tap("coinTransferButton");
                waitFor(form[3]);
            }
        }
        // the server's answer replaces this toast a frame later
        assertEquals("Đang thực hiện chuyển tiền...", gl(() -> {
            // Pressing inside the same GL call reads the toast before the next frame replaces it.
            Client.press(get(casino.current(), "coinTransferButton"));
            return ((Label) get(casino.current(), "toastLabel")).getText().toString();
        }));
        JsonValue transfer = request("lobby.transfer_coin");
        // Only the valid form was sent; the refused ones sent nothing.
        assertTrue(requests.isEmpty());
        assertEquals(receiver, transfer.getString("user_receive"));
        assertEquals(20000L, transfer.getLong("money_transfer"));
        assertFalse(transfer.getBoolean("is_use_id"));
        // The nick is "Player " followed by the id from its tenth character on.
        waitFor("Bạn đã chuyển 20,000$ cho Player " + receiver.substring(9) + ".");
        // 50,000 − 20,000 = 30,000.
        assertEquals("30,000", text("moneyLabel"));
        tap("userInfoButton");
        tap("buttonInfo7");
        tap("coinTransferHelpTab");
        tap("closeCoinTransferBoard"); // the board is left on its help tab

        atTheLoginMenu();
        // Logs back in as the receiver.
        Client.player(receiver);
        closeOffer();
        // 50,000 + 20,000 = 70,000.
        assertEquals("70,000", text("moneyLabel"));
        assertEquals("2", text("newMailLabel")); // the welcome and the transfer
        tap("userInfoButton");
        tap("buttonInfo7"); // a new lobby opens the board on its transfer tab
        until(() -> ((Actor) get(casino.current(), "coinTransferMain")).isVisible()
                && ((Actor) get(casino.current(), "coinTransferMainCointainer")).isVisible()
                && ((Button) get(casino.current(), "coinTransferMainTab")).isChecked());
        tap("closeCoinTransferBoard");
        requests.clear();
        tap("mailButton");
        waitFor("Chào mừng"); // the system mail's title
        // The first public mail is the welcome mail.
        click(Client.<List<Button>>control("publicMails").get(0));
        waitFor("Chào mừng " + receiver + "! Tài khoản của bạn đã được tạo.");
        tap("privateMailTab");
        waitFor("Nhận xu từ Player " + sender.substring(9));
        click(Client.<List<Button>>control("privateMails").get(0));
        waitFor("Player " + sender.substring(9) + " đã chuyển cho bạn 20,000$. Lời nhắn: hi");
        // Opening the mail board asks for the admin and user messages; reading the private mail
        // sends its id.
        request("lobby.get_admin_message");
        request("lobby.get_user_message");
        assertTrue(request("lobby.read_personal_message").has("id"));
        // The new-mail marker hides once the mail is read.
        until(() -> !((Actor) get(casino.current(), "newMail")).isVisible());
    }

    @Test
    public void friendsInvitedOnFacebookAreListedBothWaysAndReadEachOthersMessages() throws Exception {
        String friend = player();
        atTheLoginMenu();
        // The property makes the invite name this friend; it is cleared in finally.
        System.setProperty("casino.facebook.friends", friend);
        String me;
        try {
            me = player();
            tap("freeCoinButton");
            tap("inviteFbButton");
            waitFor("vì đã mời 1 bạn.");
            tap("popupOkButton");
            tap("closeFreeCoinBoard");
        } finally {
            System.clearProperty("casino.facebook.friends");
        }
        tap("userInfoButton");
        tap("buttonInfo6"); // a Facebook login: beside the coin transfer, not under it
        String friendNick = "Player " + friend.substring(9);
        // The friend detail shows the other player's nick.
        until(() -> ((Actor) get(casino.current(), "friendsDetail")).isVisible()
                && friendNick.equals(((Label) get(casino.current(), "friendName")).getText().toString()));
        tap("sendFriendsMessageButton");
        type("friendMessageArea", "Choi Ta La khong?");
        tap("sendFriendMessageButton");
        waitFor("Đã gửi tin nhắn cho " + friendNick + ".");

        atTheLoginMenu();
        // Logs in as the friend: the friendship is listed from this side too.
        Client.player(friend);
        closeOffer();
        tap("userInfoButton");
        tap("buttonInfo6");
        String myNick = "Player " + me.substring(9);
        until(() -> ((Actor) get(casino.current(), "friendsDetail")).isVisible()
                && myNick.equals(((Label) get(casino.current(), "friendName")).getText().toString()));
        tap("friendsInboxTab");
        // Waits for the inbox to load before clicking its first mail.
        until(() -> !((List<?>) get(casino.current(), "friendMails")).isEmpty());
        click(Client.<List<Button>>control("friendMails").get(0));
        waitFor(myNick + ": Choi Ta La khong?");
        tap("deleteFriendMailButton");
        // Deleting the mail empties the friend's friendMail on the server; removing the friend
        // then empties my friends list.
        until(() -> ((List<?>) get(serverAccount(friend), "friendMail")).isEmpty());
        tap("friendsContactTab");
        tap("removeFriendsButton");
        until(() -> ((List<?>) get(serverAccount(me), "friends")).isEmpty());
    }

    @Test
    public void changePasswordChecksEachFieldShowsTheServersRefusalAndTheNewOneLogsInAfterALogOut() throws Exception {
        String name = account();
        tap("userInfoButton");
        tap("buttonInfo5");
        requests.clear();
        // Rows hold old, new and confirm passwords with the expected toast. The client refuses the
        // first four; only the last is sent, and the server refuses its wrong old password.
        String[][] forms = {
                {"", "secret2", "secret2", "Chưa nhập mật khẩu cũ!"},
                {"secret1", "", "secret2", "Chưa nhập mật khẩu mới!"},
                {"secret1", "secret2", "", "Chưa xác nhận mật khẩu mới!"},
                {"wrong1", "secret2", "other", "Xác nhận mật khẩu mới không chính xác!"},
                {"wrong1", "secret2", "secret2", "Mật khẩu cũ không chính xác!"}};
        for (String[] form : forms) {
            type("oldPassField", form[0]);
            type("newPassField", form[1]);
            type("confirmPassField", form[2]);
            tap("okChangePassButton");
            waitFor(form[3]);
        }
        JsonValue change = request("lobby.change_pass");
        // Only the last form reached the server.
        assertTrue(requests.isEmpty());
        assertEquals("wrong1", change.getString("old_password"));
        assertEquals("secret2", change.getString("new_password"));

        tap("userInfoButton");
        tap("buttonInfo5");
        type("oldPassField", "secret1");
        type("newPassField", "secret2");
        type("confirmPassField", "secret2");
        tap("okChangePassButton");
        waitFor("Đổi mật khẩu thành công!");
        // The exit menu's log-out returns to the login screen, where the new password reaches the
        // lobby.
        tap("exitButton");
        tap("logoutTextButton");
        until(() -> casino.current() instanceof LoginState);
        tap("loginMenuButton");
        login(name, "secret2");
    }

    @Test
    public void freeCoinsForALikeAShareAndAnInviteComeWithTheServersBonus() throws Exception {
        // Two friend ids are given for the invite.
        System.setProperty("casino.facebook.friends", "100000000000201,100000000000202");
        try {
            player();
            tap("freeCoinButton");
            waitFor("Mức thưởng: 1000 Xu");
            tap("likeFbButton");
            // 50,000 + 1,000 = 51,000; the share brings 51,500, and the invite adds 200 for two
            // friends, giving 51,700.
            waitFor("Bạn đã được cộng 1,000$ vào tài khoản. Số tiền hiện tại của bạn là 51,000$.");
            tap("okButton");
            tap("shareFbButton");
            waitFor("Bạn đã được cộng 500$ vào tài khoản. Số tiền hiện tại của bạn là 51,500$.");
            tap("okButton");
            tap("inviteFbButton");
            waitFor("Bạn được cộng 200$ vì đã mời 2 bạn.");
            assertEquals("51,700", text("moneyLabel"));
            // Like and share each send get_bonus, with types 0 and 3, in that order.
            assertEquals(0, request("lobby.get_bonus").getInt("type"));
            assertEquals(3, request("lobby.get_bonus").getInt("type"));
            // The invite lists both friends.
            assertEquals(2, request("lobby.list_facebook_invite").get("friend").size);
        } finally {
            System.clearProperty("casino.facebook.friends");
        }
    }

    @Test
    public void aTapOnTheLogOutEntryBesideTheQuitEntryLogsOut() throws Exception {
        player();
        tap("exitButton");
        // Waits until the options table is fully open before measuring the entries.
        until(() -> scale("backOptionsTable") == 1);
        TextButton logout = control("logoutTextButton");
        // 5 units inside the edge of the log-out entry that meets the quit entry
        Vector2 p = gl(() -> logout.localToStageCoordinates(new Vector2(logout.getWidth() / 2, logout.getHeight() - 5)));
        // The stage's hit test at that point must land inside the log-out entry; the string is the
        // message shown when it does not.
        assertTrue("the quit entry takes this touch", gl(() -> ((Stage) get(casino.current(), "frontStage"))
                .hit(p.x, p.y, true).isDescendantOf(logout)));
        // A real touch at the same point then logs out.
        Client.touch(p.x, p.y);
        until(() -> casino.current() instanceof LoginState);
    }

    @Test
    public void settingsSwitchVibrationSoundAndNotifications() throws Exception {
        player();
        // The starting values are kept, so each tap can be checked as a flip of one flag.
        boolean vibrate = Config.VIBRATE, sound = Config.SOUND, notification = Config.NOTIFICATION;
        tap("settingButton");
        tap("vibrateCheckbox");
        tap("soundCheckbox");
        tap("notifyCheckbox");
        assertEquals(!vibrate, Config.VIBRATE);
        assertEquals(!sound, Config.SOUND);
        assertEquals(!notification, Config.NOTIFICATION);
        tap("closeSettingBt");
        // The board shrinks to scale 0 on close.
        until(() -> scale("settingBoard") == 0);
    }

    @Test
    public void helpShowsEachGamesRulesAndTheTermsAndSendsFeedbackOnlyWithContent() throws Exception {
        player();
        tap("helpButton");
        tap("pokerRuleButton");
        // The poker rule label shows Documents.getRule(4).
        assertEquals(Documents.getRule(4), text("gameRuleContentLabel"));
        assertTrue(text("gameRuleContentLabel").startsWith("POKER")); // from the server's rules
        tap("clausesTab");
        waitFor("ĐIỀU KHOẢN SỬ DỤNG");
        tap("commentsTab");
        // An empty comment is refused, and nothing is sent.
        tap("commentsOkButton");
        waitFor("Bạn chưa nhập nội dung góp ý!");
        assertTrue(requests.isEmpty());
        type("commentSubjectField", "Ban choi");
        type("commentContentArea", "Them ban 2 nguoi");
        tap("commentsOkButton");
        waitFor("Cảm ơn bạn đã góp ý!");
        // feed_back carries the typed title and content.
        JsonValue feedback = request("feed_back");
        assertEquals("Ban choi", feedback.getString("title"));
        assertEquals("Them ban 2 nguoi", feedback.getString("content"));
    }

    @Test
    public void theServersNoticeLinkPopupUpdatePromptAndAdvertLinkAreShown() throws Exception {
        String link = "http://casino.example/news";
        // A notice, its link and a newer version are set before the player enters; all three are
        // reset in finally.
        StandInServer.notice = "Giải đấu mới bắt đầu lúc 20h";
        StandInServer.noticeLink = link;
        StandInServer.latestVersion = "01/01/2015";
        try {
            Client.newPlayer();
            // The notice board opens on entry.
            until(() -> scale("notifyBoard") == 1);
        } finally {
            StandInServer.notice = null;
            StandInServer.noticeLink = "";
            StandInServer.latestVersion = "25/11/2014";
        }
        // Empties the phone log, so only the browse actions below are counted.
        phone.clear();
        assertEquals("Giải đấu mới bắt đầu lúc 20h", text("notifyContent"));
        assertEquals(link, gl(() -> ((TextButton) get(casino.current(), "notifyLink")).getText().toString()));
        tap("closeNotifyGame");
        tap("okButton"); // the first-play bonus
        // After the bonus closes, the link popup repeats the notice.
        until(() -> scale("popupLinkBoard") == 1);
        assertEquals("Giải đấu mới bắt đầu lúc 20h", text("popupLinkLabel").trim());
        tap("yesPopupLinkButton");
        // Yes opens the link through the phone's browse action.
        assertEquals(Arrays.asList("browse " + link), phone);
        // The newer version on the server brings up the update prompt.
        waitFor("Game có phiên bản mới, bạn có muốn cập nhật không?");
        tap("cancelUpdateButton");
        tap("closePopMiniGame");
        tap("adImage");
        // The advert image opens the same link again.
        assertEquals(Arrays.asList("browse " + link, "browse " + link), phone);
    }

    @Test
    public void askedToTopUpThePlayerOpensThePaymentsOrAsksTheServerForAFreshStake() throws Exception {
        player();
        reply("ask_reset", new SFSObject());
        // ask_reset brings up the top-up question; OK opens the payment board.
        waitFor("Bạn không còn đủ tiền để tiếp tục chơi, bạn có muốn nạp thêm tiền?");
        tap("okResetButton");
        until(() -> scale("paymentBoard") == 1);
        tap("closePaymentButton");
        reply("ask_recharge", new SFSObject());
        // After ask_recharge, No sends lobby.ask_reset.
        tap("noResetButton");
        request("lobby.ask_reset");
    }

    @Test
    public void responsesAreHandledOnePerFrameAndPopupsShownOneAtATime() throws Exception {
        player();
        // Runs on the GL thread: the queue is emptied, three pop_ups are dispatched, and two
        // frames are run by hand.
        String[] seen = gl(() -> {
            TournamentLobbyState lobby = (TournamentLobbyState) casino.current();
            SFSResponseController queue = casino.getResponseController();
            while (queue.hasNext()) {
                queue.remove();
            }
            queue.dispatch(new SFSResponse("pop_up", popup(1000L, "first", "")));
            queue.dispatch(new SFSResponse("pop_up", popup(2000L, "second", "http://casino.example/")));
            queue.dispatch(new SFSResponse("pop_up", popup(3000L, "third", "http://casino.example/news")));
            // The first frame handles the first popup: money 1,000 and its text.
            lobby.onUpdate(0.016f);
            String money1 = ((Label) get(lobby, "moneyLabel")).getText().toString();
            String popup1 = ((Label) get(lobby, "popupLabel")).getText().toString().trim();
            // The second frame handles the second popup, so the money is 2,000, but its link board
            // stays at scale 0 while the first board is open.
            lobby.onUpdate(0.016f);
            return new String[]{money1, popup1, ((Label) get(lobby, "moneyLabel")).getText().toString(),
                    String.valueOf(((Actor) get(lobby, "popupBoard")).isVisible()),
                    String.valueOf(((Actor) get(lobby, "popupLinkBoard")).getScaleX())};
        });
        assertEquals("1,000", seen[0]);
        assertEquals("first", seen[1]);
        assertEquals("2,000", seen[2]);
        assertEquals("true", seen[3]);
        assertEquals("0.0", seen[4]); // waits for the first to close

        tap("popupOkButton");
        until(() -> !((Actor) get(casino.current(), "popupBoard")).isVisible() && scale("popupLinkBoard") > 0);
        assertEquals("second", text("popupLinkLabel").trim());
        tap("yesPopupLinkButton"); // the third waits for this one to close, then shows on the same board
        assertEquals(Arrays.asList("browse http://casino.example/"), phone);
        until(() -> scale("popupLinkBoard") > 0 && ((Label) get(casino.current(), "popupLinkLabel")).getText().toString().trim().equals("third"));
        tap("yesPopupLinkButton");
        assertEquals(Arrays.asList("browse http://casino.example/", "browse http://casino.example/news"), phone);
        until(() -> !((Actor) get(casino.current(), "popupLinkBoard")).isVisible()); // closed and hidden
        // Once every board has closed, a fourth popup from the server shows the link board again.
        reply("pop_up", popup(4000L, "fourth", "http://casino.example/vip"));
        tap("yesPopupLinkButton"); // shown again
        assertEquals("fourth", text("popupLinkLabel").trim());
    }

    @Test
    public void aSecondServerNoticeStaysItsFiveSeconds() throws Exception {
        player();
        // Two server notices arrive about three seconds apart, and the frames are run by hand.
        float alpha = gl(() -> {
            TournamentLobbyState lobby = (TournamentLobbyState) casino.current();
            SFSResponseController queue = casino.getResponseController();
            while (queue.hasNext()) {
                queue.remove();
            }
            queue.dispatch(new SFSResponse("notify_all_server", notice("Player 1 vừa thắng 5,000$ ở Xèng!")));
            lobby.onUpdate(0.016f);
            lobby.onUpdate(3f);
            queue.dispatch(new SFSResponse("notify_all_server", notice("Player 2 vừa thắng 8,000$ ở Slot Machine!")));
            lobby.onUpdate(0.016f);
            lobby.onUpdate(2.5f);
            lobby.onUpdate(1f); // the first notice's 5.7 seconds are over, the second's 3.5
            return ((Label) get(lobby, "foreRestartAlertLabel")).getColor().a;
        });
        // Alpha 1 means the second notice is still fully shown; it did not fade out with the
        // first.
        assertEquals(1f, alpha, 0f);
        // The label may wrap, so line breaks are turned into spaces before comparing.
        assertEquals("Player 2 vừa thắng 8,000$ ở Slot Machine!", text("foreRestartAlertLabel").replace('\n', ' '));
    }

    private static SFSObject notice(String content) {
        SFSObject p = new SFSObject();
        p.putUtfString("content", content);
        return p;
    }

    /**
     * With an empty link the popup shows on popupBoard; with a link it shows on popupLinkBoard, as
     * the popup test shows.
     */
    private static SFSObject popup(long money, String content, String link) {
        SFSObject p = new SFSObject();
        p.putLong("new_money", money);
        p.putInt("is_vip", 0);
        p.putUtfString("content", content);
        p.putUtfString("link", link);
        return p;
    }
}
