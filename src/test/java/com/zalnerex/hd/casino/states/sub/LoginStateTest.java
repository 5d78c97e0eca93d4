/*
 * Drives the game's login screen end to end inside one running app. Client starts the app once for
 * the class, and each test first brings the app back to a running LoginState. The tests then type
 * into and tap widgets, and poll the rendered UI or private fields, which Client.get reads by
 * reflection. The helpers chain: registered() creates a fresh account and leaves the login panel
 * open, activate() sends that account's activation SMS, and login() fills the login form and
 * submits it. Tests share static state in Config, Info and StandInServer, so some of them put back
 * what they change in finally blocks.
 */
package com.zalnerex.hd.casino.states.sub;

import static com.zalnerex.hd.casino.Client.casino;
import static com.zalnerex.hd.casino.Client.get;
import static com.zalnerex.hd.casino.Client.gl;
import static com.zalnerex.hd.casino.Client.phone;
import static com.zalnerex.hd.casino.Client.reply;
import static com.zalnerex.hd.casino.Client.shows;
import static com.zalnerex.hd.casino.Client.tap;
import static com.zalnerex.hd.casino.Client.type;
import static com.zalnerex.hd.casino.Client.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.zalnerex.hd.casino.Client;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.connect.SFSResponse;
import com.zalnerex.hd.connect.SFSResponseController;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.StandInServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/** The login screen's jobs, through LoginState as Casino runs it, against the stand-in server. */
public class LoginStateTest {
    @BeforeClass
    public static void start() throws Exception {
        // One start for the whole class, so every test runs in the same app and sees what earlier
        // tests left behind.
        Client.start();
    }

    @AfterClass
    public static void stop() {
        Client.stop();
    }

    /** Each test starts at the login menu, coming back from wherever the previous one ended. */
    @Before
    public void atTheLoginMenu() throws Exception {
        // Lets a LoginState left by the previous test finish starting before it is replaced; when
        // any other screen is current, the wait passes at once.
        until(() -> !(casino.current() instanceof LoginState) || running());
        // The state change runs on the GL thread through gl, which returns the callable's result;
        // null is returned because only the side effect matters here.
        gl(() -> {
            casino.changeState("LoginState");
            return null;
        });
        // Taps only land on a built screen, so the wait is for the new LoginState to report
        // Running.
        until(() -> casino.current() instanceof LoginState && running());
    }

    private static boolean running() {
        // Reads the private state field by reflection; == works because State is an enum.
        return get(casino.current(), "state") == LoginState.State.Running;
    }

    private static void waitForText(String text) throws Exception {
        until(() -> shows(text));
    }

    private static void waitForLobby() throws Exception {
        until(() -> casino.current() instanceof TournamentLobbyState);
    }

    private static String newName() {
        // nanoTime modulo 10^9 keeps at most nine digits, so a name is "u" plus up to nine digits,
        // and calls made at different moments give different names.
        return "u" + System.nanoTime() % 1000000000L;
    }

    /** Fills the register panel and sends it; the panel must be open. */
    private static void register(String name, String pass, String confirm) throws Exception {
        // The fields are filled in this order before OK is tapped; an empty string leaves a field
        // blank, which is how the register checks are triggered.
        type("usernameEdit", name);
        type("passwordEdit", pass);
        type("pwconfirmEdit", confirm);
        tap("registerOkButton");
    }

    /** Registers a new account from the menu; the login panel is then open. */
    private static String registered() throws Exception {
        String name = newName();
        tap("registerMenuButton");
        register(name, "secret1", "secret1");
        // the toast may still be there from a test before, the login panel is not
        until(() -> shows("Đăng ký thành công!") && ((Actor) get(casino.current(), "loginTable")).isVisible());
        return name;
    }

    /** Activates the account as its owner does, by an SMS to the server's gateway. */
    private static void activate(String name) throws Exception {
        final boolean[] sent = new boolean[1];
        // "KH " plus the name, sent to 8055, is the activation message; the callback writes into
        // the one-element array because a lambda cannot assign a local variable.
        casino.getTelephone().sendSms("8055", "KH " + name, () -> sent[0] = true);
        until(() -> sent[0]);
    }

    private static void login(String name, String pass) throws Exception {
        type("usernameEdit", name);
        type("passwordEdit", pass);
        tap("loginOkButton");
    }

    /** The stand-in server's password of an account: what its owner gets back by SMS. */
    private static String serverPassword(String name) throws Exception {
        // accounts is a private static field of StandInServer, hence setAccessible and get(null);
        // each entry's name and pass are read by reflection too, and null is returned when no
        // account matches.
        Field accounts = StandInServer.class.getDeclaredField("accounts");
        accounts.setAccessible(true);
        for (Object account : (Iterable<?>) accounts.get(null)) {
            if (name.equals(get(account, "name"))) {
                return get(account, "pass");
            }
        }
        return null;
    }

    @Test
    public void startReadsTheGameConfigRulesAndRegulationFromTheServer() throws Exception {
        // RULES and REGULATION arrive from the server some time after start, so the test polls
        // before asserting on them.
        until(() -> Info.RULES != null && Info.REGULATION != null);
        // The TCP port in Config is the one read from the server's game config, which equals the
        // port Client listens on.
        assertEquals(Client.tcpPort, Config.SOCKET_PORT_TCP);
        assertEquals("EllaGameZone", Config.ZONE_GAME);
        assertTrue(Info.RULES[0].startsWith("TÁ LẢ"));
        assertTrue(Info.REGULATION.startsWith("ĐIỀU KHOẢN SỬ DỤNG"));
    }

    @Test
    public void theServerThatTheGameConfigNamesIsTheOneConnectedTo() throws Exception {
        // the host setting names another machine (one that takes connections and never answers)
        try (ServerSocket other = new ServerSocket(Client.tcpPort, 1, InetAddress.getByName("127.0.0.2"))) {
            Config.HOST = "127.0.0.2";
            // Zeroing the port lets the wait below see the moment the game config has been read
            // again.
            Config.SOCKET_PORT_TCP = 0;
            Client.open("host", () -> new LoginState(casino));
            until(() -> Config.SOCKET_PORT_TCP == Client.tcpPort); // the game config naming 127.0.0.1 is read
            tap("quickloginMenuButton");
            // Reaching the lobby shows the login went to the host named in the game config,
            // because Config.HOST points at the silent socket.
            waitForLobby();
        } finally {
            // Only HOST needs restoring here; the port was already put back when the game config
            // was read.
            Config.HOST = "127.0.0.1";
        }
    }

    @Test
    public void accountLoginChecksItsFieldsShowsTheServersRefusalAndEntersTheLobby() throws Exception {
        String name = registered();
        activate(name);
        // The client checks an empty name first, then an empty password; only the wrong password
        // reaches the server. Each try waits for its own toast before the next one, so the
        // messages cannot mix.
        login("", "secret1");
        waitForText("Chưa nhập tên đăng nhập!");
        login(name, "");
        waitForText("Chưa nhập mật khẩu!");
        login(name, "wrong1");
        waitForText("Mật khẩu không chính xác!");
        login(name, "secret1");
        waitForLobby();
        // LOGIN_TYPE is 0 after an account login, 1 after a Facebook login and 2 for a guest, as
        // the tests below assert.
        assertEquals(name, Info.USER_NAME);
        assertEquals(0, Info.LOGIN_TYPE);
    }

    @Test
    public void registerChecksItsFieldsThenTheServerRefusesATakenName() throws Exception {
        String name = registered();
        // Closes the login panel that registered() left open, then reopens the register panel.
        tap("loginCancelButton");
        tap("registerMenuButton");
        // Client-side checks come in this order: empty name, empty password, empty confirmation,
        // fewer than six characters ("abc" has three), and a confirmation mismatch. Only the last
        // call reaches the server, which refuses the name because it is already taken.
        register("", "secret1", "secret1");
        waitForText("Chưa nhập tên đăng nhập!");
        register(name, "", "secret1");
        waitForText("Chưa nhập mật khẩu!");
        register(name, "secret1", "");
        waitForText("Chưa xác nhận mật khẩu!");
        register(name, "abc", "abc");
        waitForText("Mật khẩu phải chứa ít nhất 6 ký tự!");
        register(name, "secret1", "secret2");
        waitForText("Xác nhận mật khẩu không chính xác!");
        register(name, "secret1", "secret1");
        waitForText("Tên đăng nhập " + name + " đã có người sử dụng!");
    }

    @Test
    public void quickPlayEntersTheLobbyAsAGuest() throws Exception {
        tap("quickloginMenuButton");
        waitForLobby();
        assertEquals(2, Info.LOGIN_TYPE);
    }

    @Test
    public void facebookSignInEntersTheLobbyWithTheFacebookId() throws Exception {
        // The Facebook id the client signs in with is read from this system property.
        System.setProperty("casino.facebook.id", "100000000000077");
        tap("facebookMenuButton");
        waitForLobby();
        assertEquals("100000000000077", Info.ID);
        assertEquals(1, Info.LOGIN_TYPE);
    }

    @Test
    public void forgottenPasswordIsRenewedBySmsAndTheNewOneLogsIn() throws Exception {
        String name = registered();
        activate(name);
        tap("forgetPassButton");
        // OK with an empty field gives the empty-name toast, and nothing is sent.
        tap("okForgetPassButton");
        waitForText("Chưa nhập tên đăng nhập!");
        type("forgetPassEdit", name + "$"); // mistyped: the text is sent as typed
        tap("okForgetPassButton");
        // The phone log shows the renewal request goes out as an SMS to 8055: "MK " followed by
        // the text exactly as typed.
        until(() -> phone.contains("sms 8055 MK " + name + "$"));
        tap("forgetPassButton");
        type("forgetPassEdit", name);
        tap("okForgetPassButton");
        // The server renews the password, so the test polls its record until the password differs
        // from the registered one, then logs in with the new value read from that record.
        until(() -> !"secret1".equals(serverPassword(name)));
        login(name, serverPassword(name));
        waitForLobby();
    }

    @Test
    public void notActivatedAccountIsActivatedBySmsFromTheDialog() throws Exception {
        String name = registered();
        // A login with an account that is not yet activated brings up a dialog that names the SMS
        // to send.
        login(name, "secret1");
        waitForText("KH " + name + " gửi 8055");
        tap("okActiveButton");
        waitForText("Bạn đã kích hoạt tài khoản thành công");
        tap("okAlertButton");
        // After the success alert closes, no activation text remains on screen.
        until(() -> !shows("kích hoạt"));
    }

    @Test
    public void rememberedPasswordIsReadAtTheNextStart() throws Exception {
        tap("loginMenuButton");
        // Remember is ticked before the values are typed; Cancel then closes the panel, and the
        // typed values stay in the fields.
        tap("rememberPassButton");
        type("usernameEdit", "someone");
        type("passwordEdit", "secret9");
        tap("loginCancelButton");
        tap("quickloginMenuButton"); // leaving the screen saves the preferences
        waitForLobby();
        // A fresh LoginState is built on the GL thread and reads the saved preferences; its
        // private fields show what was read.
        LoginState restarted = gl(() -> new LoginState(casino));
        assertTrue(get(restarted, "savePass"));
        assertEquals("someone", get(restarted, "username"));
        assertEquals("secret9", get(restarted, "password"));
    }

    @Test
    public void maintenanceInTheConfigShowsANoticeThatOkCloses() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // The server's times are formatted to the second in the Ho Chi Minh time zone.
        format.setTimeZone(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
        StandInServer.maintenance = true;
        try {
            // a reopening time already past: the server is open again, so no notice
            StandInServer.timeOpen = format.format(new Date(System.currentTimeMillis() - 90 * 60000));
            Config.SOCKET_PORT_TCP = 0;
            Client.open("maintenance", () -> new LoginState(casino));
            until(() -> Config.SOCKET_PORT_TCP == Client.tcpPort); // the game config is read
            // There is no event to wait for here, so a one-second sleep gives any notice time to
            // appear before its absence is asserted.
            Thread.sleep(1000);
            assertFalse(gl(() -> shows("bảo trì")));
            // more than a day ahead: the whole wait in hours
            StandInServer.timeOpen = format.format(new Date(System.currentTimeMillis() + (24 * 60 + 90) * 60000));
            Client.open("maintenance", () -> new LoginState(casino));
            // (24*60+90) minutes is 1530 minutes, or 25 h 30 min. The format drops the
            // milliseconds, and time passes before the client computes the wait, so the wait is
            // just under that and is shown as 25 hours 29 minutes.
            waitForText("Máy chủ đang được bảo trì, vui lòng quay trở lại sau 25 giờ 29 phút nữa.");
        } finally {
            // The flag is reset in finally; the notice already on screen stays until OK is tapped.
            StandInServer.maintenance = false;
        }
        tap("okMaintainanceButton");
        until(() -> !shows("bảo trì"));
        tap("loginMenuButton");
        // After the notice closes, the login menu works again.
        until(() -> ((Actor) get(casino.current(), "loginTable")).isVisible());
    }

    @Test
    public void responsesAreHandledOnePerFrameOldestFirst() throws Exception {
        // The whole sequence runs in one GL call, so the render loop cannot take responses between
        // the steps.
        String[] next = gl(() -> {
            LoginState login = (LoginState) casino.current();
            SFSResponseController queue = casino.getResponseController();
            // Empties the queue of anything pending, so only the three responses below are
            // counted.
            while (queue.hasNext()) {
                queue.remove();
            }
            for (String cmd : new String[] {"first", "second", "third"}) {
                queue.dispatch(new SFSResponse(cmd, new SFSObject()));
            }
            // Each onUpdate handles exactly one response, oldest first. obtain reads the head
            // without taking it, so after three updates nothing is left.
            login.onUpdate(0);
            String afterOne = queue.obtain().cmd;
            login.onUpdate(0);
            String afterTwo = queue.obtain().cmd;
            login.onUpdate(0);
            return new String[] {afterOne, afterTwo, String.valueOf(queue.hasNext())};
        });
        assertEquals("second", next[0]);
        assertEquals("third", next[1]);
        assertEquals("false", next[2]);
    }

    @Test
    public void loginErrorShowsTheMessageInsideItsMarksOrElseTheGenericOne() throws Exception {
        SFSObject error = new SFSObject();
        // The data text carries JSON between << and >>; the em field inside is the message shown.
        error.putUtfString("data", "Login failed: <<{\"ec\":2,\"em\":\"Tên đăng nhập x không tồn tại!\"}>>");
        reply("login_error", error);
        waitForText("Tên đăng nhập x không tồn tại!");
        error = new SFSObject();
        // Data without the marks falls back to the generic login-failure message.
        error.putUtfString("data", "Zone X does not exist");
        reply("login_error", error);
        waitForText("Đăng nhập không thành công, vui lòng thoát chương trình và thử lại!");
    }
}
