/*
 * A plain stand-in for the game's SmartFoxServer and its game extension (the real server is not
 * rebuilt). It speaks the one-JSON-object-a-line protocol of the client's connector on 127.0.0.1
 * (TCP, default port 6900) and serves the game's web addresses and plays the SMS gateway over HTTP
 * (StandInWeb, default port 8880). Accounts, money, mail, friends, tables and mini-game turns live in
 * memory; nothing is pre-seeded: accounts come from registration or from the first quick/Facebook
 * login, friends from Facebook invites.
 *
 * Start: mvn -q -B compile exec:java -Dexec.mainClass=standin.StandInServer -Dexec.args="..."
 * Args (all optional): [tcpPort [httpPort]] --maintenance[=yyyy/MM/dd HH:mm:ss] --table-pass=P
 * (locks table 3 of each game, lowest stake, with P) --notice=TEXT (lobby ticker and notification)
 * --notice-link=URL (the ticker's and notification's link; with a notice, also pushed as a link popup)
 * --latest-version=dd/MM/yyyy (offered to clients that report another version).
 */
package standin;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter.OutputType;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {
    static final String ZONE = "EllaGameZone", LOBBY = "The Lobby";
    /** SMS gateway: activation and password recovery go to SERVICE_NUMBER, top-ups to TOPUP_NUMBERS. */
    static final String SERVICE_NUMBER = "8055", ACTIVE_SYNTAX = "KH", PASS_SYNTAX = "MK", TOPUP_SYNTAX = "NAP";
    static final int SERVICE_FEE = 500;
    static final String[] TOPUP_NUMBERS = {"8155", "8555", "8755"};
    static final int[] TOPUP_FEE = {1000, 5000, 15000}, TOPUP_COINS = {1000, 6000, 20000};
    static final int[] CARD_FACES = {10000, 20000, 50000, 100000, 200000, 500000};
    /** Games shown in the lobby; tables exist for every id 0..9. */
    static final List<Integer> GAMES = Arrays.asList(0, 2, 3, 4, 5, 6, 7, 8);
    static final String[] GAME_KEYS = {"tala", "tlmb", "tldl", "bacay", "poker", "xito", "lieng", "sam", "maubinh", "chan"};
    static final int[] MAX_PLAYERS = {4, 4, 4, 6, 9, 5, 6, 5, 4, 5};
    static final List<Integer> FEES = Arrays.asList(100, 500, 1000, 5000, 10000);
    static final int TABLES_PER_FEE = 3, SLOT_TURNS = 10, XENG_TURNS = 10, INVITE_BONUS = 100;
    /** get_bonus rewards by type: 0 like, 1 rate, 2 download, 3 share. */
    static final int[] BONUS = {1000, 1000, 1000, 500};
    static final long FIRST_PLAY = 50000, ACTIVE_GIFT = 10000, RESET_LIMIT = 1000, RESET_MONEY = 20000,
            VIP_RECHARGE = 100000, MIN_TRANSFER = 10000, MAX_TRANSFER = 50000000, BIG_WIN = 1000;

    /** Face value (VND) of every phone card the stand-in accepts; 0 (default) refuses all cards. */
    public static long cardFaceValue = 0;
    /** Gift codes a test may add (code to value); empty, so every code is refused. */
    public static final Map<String, Long> giftCodes = new HashMap<String, Long>();

    static int tcpPort = 6900, httpPort = 8880, ids, seq;
    /** Whether the game config announces maintenance, until timeOpen (yyyy/MM/dd HH:mm:ss, Vietnam time); --maintenance or a test sets them. */
    public static boolean maintenance;
    public static String timeOpen = "";
    static String tablePass;
    /** --notice, --notice-link and --latest-version; a test may set them before a login. */
    public static String notice, noticeLink = "", latestVersion = "25/11/2014";
    static final Object LOCK = new Object();
    static final List<Account> accounts = new ArrayList<Account>();
    static final List<Table> tables = new ArrayList<Table>();
    static final List<Conn> conns = new ArrayList<Conn>();

    static class Account {
        final int id = ++ids;
        final String name;
        final int type;
        String pass = "", imei, nick, phone = "", avatar;
        boolean active = true, firstPlay = true, noticeShown;
        long money, recharged;
        int reset, slotTurns, freeSpins, xengTurns;
        String slotMatch, slotPrev, xengMatch;
        boolean slotPending;
        LocalDate day;
        Conn activationConn;
        final List<SFSObject> adminMail = new ArrayList<SFSObject>(), userMail = new ArrayList<SFSObject>(),
                log = new ArrayList<SFSObject>(), friendMail = new ArrayList<SFSObject>();
        /** The Facebook ids this player invited; a friendship holds both ways. */
        final List<String> friends = new ArrayList<String>();
        final Map<Integer, LocalDate> bonusDay = new HashMap<Integer, LocalDate>();

        Account(String name, int type) {
            this.name = name;
            this.type = type;
            mail(adminMail, "Chào mừng", "Chào mừng " + name + "! Tài khoản của bạn đã được tạo.");
        }

        String nick() {
            return nick != null ? nick : name;
        }

        int vip() {
            return recharged >= VIP_RECHARGE ? 1 : 0;
        }

        int unread() {
            int n = 0;
            for (SFSObject m : userMail) n += 1 - m.getInt("is_read");
            for (SFSObject m : adminMail) n += 1 - m.getInt("is_read");
            return n;
        }
    }

    static class Table {
        int game, title, fee, type;
        boolean vip;
        String name, pass;

        int players() {
            int n = 0;
            for (Conn c : conns) if (name.equals(c.room)) n++;
            return n;
        }

        SFSObject info() {
            return o("title", title, "table_fee", fee, "min_join_money", fee * 10, "room_name", name,
                    "number_players", players(), "type", type, "is_vip", vip, "is_lock", pass != null);
        }
    }

    static class Conn implements Runnable {
        final Socket socket;
        final PrintWriter out;
        Account acc;
        String room;
        int browsing = -1;

        Conn(Socket socket) throws Exception {
            this.socket = socket;
            out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
        }

        void send(String line) {
            out.print(line + "\n");
            out.flush();
        }

        public void run() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    synchronized (LOCK) {
                        try {
                            handle(this, line);
                        } catch (RuntimeException e) {
                            System.out.println("bad request " + line + ": " + e);
                        }
                    }
                }
            } catch (Exception e) {
                // the client went away
            } finally {
                synchronized (LOCK) {
                    conns.remove(this);
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        List<String> ports = new ArrayList<String>();
        for (String a : args) {
            if (a.startsWith("--maintenance")) {
                maintenance = true;
                timeOpen = a.contains("=") ? a.substring(a.indexOf('=') + 1) : StandInWeb.inTwoHours();
            } else if (a.startsWith("--table-pass=")) tablePass = a.substring(13);
            else if (a.startsWith("--notice=")) notice = a.substring(9);
            else if (a.startsWith("--notice-link=")) noticeLink = a.substring(14);
            else if (a.startsWith("--latest-version=")) latestVersion = a.substring(17);
            else ports.add(a);
        }
        tcpPort = ports.size() > 0 ? Integer.parseInt(ports.get(0)) : tcpPort;
        httpPort = ports.size() > 1 ? Integer.parseInt(ports.get(1)) : httpPort;
        for (int g = 0; g < GAME_KEYS.length; g++) {
            for (int i = 0; i < FEES.size() * TABLES_PER_FEE; i++) {
                Table t = new Table();
                t.game = g;
                t.title = i + 1;
                t.fee = FEES.get(i / TABLES_PER_FEE);
                t.type = g == 9 ? i % 5 : 0;
                t.vip = t.fee == FEES.get(FEES.size() - 1);
                t.name = GAME_KEYS[g] + "_" + t.title;
                t.pass = tablePass != null && i == TABLES_PER_FEE - 1 ? tablePass : null;
                tables.add(t);
            }
        }
        StandInWeb.start(httpPort);
        ServerSocket server = new ServerSocket(tcpPort, 50, InetAddress.getByName("127.0.0.1"));
        System.out.println("stand-in game server on 127.0.0.1:" + tcpPort + " (zone " + ZONE + "), HTTP on 127.0.0.1:" + httpPort);
        while (true) {
            Conn c = new Conn(server.accept());
            synchronized (LOCK) {
                conns.add(c);
            }
            new Thread(c).start();
        }
    }

    /** One request line from a client, as the client's SocketConnector writes it. */
    static void handle(Conn c, String line) {
        JsonValue m = new JsonReader().parse(line);
        SFSObject p = m.get("p") == null || m.get("p").isNull() ? new SFSObject()
                : SFSObject.newFromJsonData(m.get("p").prettyPrint(OutputType.json, 0));
        String t = m.getString("t", "");
        if (t.equals("login")) {
            login(c, m.getString("name", ""), m.getString("pass", ""), m.getString("zone", ""), p);
        } else if (t.equals("logout")) {
            c.acc = null;
            c.room = null;
            c.browsing = -1;
            c.send("{\"t\":\"logout\",\"ok\":true}");
        } else if (t.equals("join")) {
            c.send("{\"t\":\"join\",\"ok\":" + join(c, m.getString("room", ""), m.getString("pass", "")) + "}");
        } else if (t.equals("leave")) {
            c.room = null;
            c.send("{\"t\":\"leave\",\"ok\":true}");
        } else if (t.equals("chat") && c.acc != null && c.room != null) {
            for (Conn o : conns)
                if (c.room.equals(o.room))
                    o.send("{\"t\":\"chat\",\"sender\":" + q(c.acc.nick()) + ",\"msg\":" + q(m.getString("msg", "")) + "}");
        } else if (t.equals("ext")) {
            String cmd = m.getString("cmd", "");
            ext(c, cmd.substring(cmd.indexOf('.') + 1), p);
        }
    }

    /**
     * Type 0 with a name signs in a registered account (ec 2 unknown name, 3 wrong password, 43 not
     * activated); type 0 with an empty name is a guest session (register, activation and password
     * info only); type 1 is a Facebook id and type 2 a device (imei), both created on first login.
     */
    static void login(Conn c, String name, String pass, String zone, ISFSObject p) {
        c.acc = null;
        c.room = null;
        c.browsing = -1;
        int type = p.getInt("type") == null ? 0 : p.getInt("type");
        String imei = str(p, "imei"), err = null;
        Account a = null;
        if (!ZONE.equals(zone)) {
            err = "Zone " + zone + " does not exist";
        } else if (type == 1 || type == 2) {
            for (Account x : accounts)
                if (x.type == type && (type == 1 ? x.name.equals(name) : x.imei.equals(imei))) a = x;
            if (type == 1 && name.isEmpty()) {
                err = "Facebook id missing";
            } else if (a == null) {
                a = new Account(type == 1 || (!name.isEmpty() && byName(name) == null) ? name : "guest" + (ids + 1), type);
                a.imei = imei;
                accounts.add(a);
            }
        } else if (!name.isEmpty()) {
            a = byName(name);
            if (a == null || a.type != 0) err = loginError(2, "Tên đăng nhập " + name + " không tồn tại!");
            else if (!a.pass.equals(pass)) err = loginError(3, "Mật khẩu không chính xác!");
            else if (!a.active) err = loginError(43, "Tài khoản " + name + " chưa được kích hoạt!");
        }
        if (err != null) {
            c.send("{\"t\":\"login\",\"ok\":false,\"data\":" + q(err) + "}");
        } else {
            c.acc = a;
            c.send("{\"t\":\"login\",\"ok\":true}");
        }
    }

    static String loginError(int ec, String em) {
        return "Login failed: <<{\"ec\":" + ec + ",\"em\":" + q(em) + "}>>";
    }

    /** Joins "The Lobby" or a table; a table checks password, seats, VIP and the minimum money. */
    static boolean join(Conn c, String room, String pass) {
        if (c.acc == null) return false;
        if (room.equals(LOBBY)) {
            c.room = LOBBY;
            c.browsing = -1;
            return true;
        }
        Table t = table(room);
        if (t == null || (t.pass != null && !t.pass.equals(pass)) || t.players() >= MAX_PLAYERS[t.game]
                || (t.vip && c.acc.vip() == 0)) return false;
        if (c.acc.money < t.fee * 10) {
            send(c, "ask_recharge", o());
            return false;
        }
        c.room = t.name;
        c.browsing = -1;
        if (t.players() < MAX_PLAYERS[t.game])
            for (Conn o : conns)
                if (o.browsing == t.game && o.acc != null)
                    send(o, "game_invite", o("game_id", t.game, "user_invite", c.acc.nick(), "table_fee", t.fee,
                            "title", t.title, "type", t.type, "is_lock", t.pass != null, "room_name", t.name));
        return true;
    }

    /** Extension requests; cmd is the bare name (without "lobby."/"extra."). */
    static void ext(Conn c, String cmd, SFSObject p) {
        Account a = c.acc;
        if (cmd.equals("register")) {
            String n = str(p, "user_name").trim(), pw = str(p, "password");
            String reason = !n.matches("[A-Za-z0-9_.]{4,20}") ? "Tên đăng nhập phải dài 4-20 ký tự, gồm chữ, số, dấu . hoặc _!"
                    : byName(n) != null ? "Tên đăng nhập " + n + " đã có người sử dụng!"
                    : pw.length() < 6 ? "Mật khẩu phải chứa ít nhất 6 ký tự!" : null;
            if (reason == null) {
                Account na = new Account(n, 0);
                na.pass = pw;
                na.imei = str(p, "imei");
                na.active = false;
                accounts.add(na);
                send(c, "register", o("is_success", true));
            } else {
                send(c, "register", o("is_success", false, "reason", reason));
            }
            return;
        } else if (cmd.equals("get_active_info")) {
            Account t = byName(str(p, "user_name"));
            if (t != null && !t.active) t.activationConn = c;
            send(c, "get_active_info", o("syntax", ACTIVE_SYNTAX, "active_number", SERVICE_NUMBER, "fee", SERVICE_FEE));
            return;
        } else if (cmd.equals("get_change_pass_info")) {
            send(c, "get_change_pass_info", o("active_number", SERVICE_NUMBER, "syntax", PASS_SYNTAX + " <name>", "fee", SERVICE_FEE));
            return;
        }
        if (a == null) return;
        LocalDate today = LocalDate.now();
        if (!today.equals(a.day)) {
            a.day = today;
            a.slotTurns = SLOT_TURNS;
            a.xengTurns = XENG_TURNS;
            a.slotMatch = a.slotMatch != null ? a.slotMatch : a.id + "-" + ++seq;
            a.xengMatch = a.xengMatch != null ? a.xengMatch : a.id + "-" + ++seq;
        }
        if (cmd.equals("user_info")) {
            if (a.type == 1) {
                a.nick = str(p, "nick_name").isEmpty() ? null : str(p, "nick_name");
                if (a.avatar == null) a.avatar = p.getUtfString("avatar");
            }
            boolean first = a.firstPlay;
            if (first) a.money += FIRST_PLAY;
            a.firstPlay = false;
            StringBuilder faces = new StringBuilder(), coins = new StringBuilder();
            for (int f : CARD_FACES) {
                faces.append(faces.length() > 0 ? "," : "").append(f);
                coins.append(coins.length() > 0 ? "," : "").append(f + f / 5);
            }
            send(c, "user_info", o("nick_name", a.nick(), "avatar", a.avatar != null ? a.avatar : "0", "money", a.money,
                    "is_vip", a.vip(), "phone", a.phone, "open_money", 1, "is_refcode", false,
                    "card_types", faces.toString(), "card_value", coins.toString()));
            send(c, "game_view", o("game", GAMES));
            int online = 0;
            for (Conn o : conns) online += o.acc != null ? 1 : 0;
            send(c, "message_title", o("admin_mesage", notice != null ? notice : "Chào mừng " + a.nick() + "! Đang có "
                    + online + " người chơi trực tuyến.", "link_ad", noticeLink, "number_message_not_read", (long) a.unread()));
            send(c, "free_chip_info", o("bonus_like", claimed(a, 0) ? "0" : "http://fanpage.example/casino#casino#" + BONUS[0],
                    "bonus_rate", claimed(a, 1) ? "0" : "http://store.example/casino#" + BONUS[1],
                    "bonus_down", claimed(a, 2) ? "0" : "http://store.example/casino#" + BONUS[2],
                    "bonus_share", claimed(a, 3) ? "0" : "http://casino.example/#Casino#" + BONUS[3],
                    "bonus_invite", claimed(a, 4) ? "0" : "invite#1#" + INVITE_BONUS));
            SFSArray sms = new SFSArray();
            for (int i = 0; i < TOPUP_NUMBERS.length; i++)
                sms.addSFSObject(o("type", i == 0 ? 0 : 1, "sms_number", TOPUP_NUMBERS[i], "money_exchange", TOPUP_COINS[i],
                        "fee", TOPUP_FEE[i], "syntax", TOPUP_SYNTAX + " " + a.name));
            send(c, "sms_info", o("sms_info", sms, "high_value_telco", Arrays.asList(1, 2, 3)));
            send(c, "purchase", o("fee", "22000,45000,110000", "exchange", "20000,40000,100000",
                    "id", "coin_20000,coin_40000,coin_100000", "google_key", ""));
            if (!latestVersion.equals(str(p, "version")))
                send(c, "version_info", o("must_update", 0, "current_version", latestVersion, "link_update", "http://casino.example/download"));
            if (first)
                send(c, "bonus_first_play", o("content", "Chào mừng bạn lần đầu tham gia, bạn được tặng " + fmt(FIRST_PLAY) + "$.", "new_money", a.money));
            if (a.money < RESET_LIMIT) send(c, "ask_reset", o());
            if (notice != null && !a.noticeShown) {
                send(c, "dialog", o("title", "Thông báo", "content", notice, "link", noticeLink));
                if (!noticeLink.isEmpty())
                    send(c, "pop_up", o("new_money", a.money, "is_vip", a.vip(), "content", notice, "link", noticeLink));
            }
            a.noticeShown = notice != null;
        } else if (cmd.equals("play_mini_game")) {
            int g = p.getInt("game_id");
            send(c, "play_mini_game", g == 11 ? o("game_id", g, "turn_remain", a.slotTurns, "number_free_spin", a.freeSpins,
                    "spin_fee", 0, "match_id", a.slotMatch) : o("game_id", g, "turn_remain", a.xengTurns, "match_id", a.xengMatch));
        } else if (cmd.equals("get_user_statistic")) {
            Account t = byName(str(p, "user_name"));
            t = t != null ? t : a;
            SFSArray st = new SFSArray();
            for (int g : GAMES)
                st.addSFSObject(o("game_id", g, "number_matchs", 0, "win", 0, "lose", 0, "draw", 0, "level", 1,
                        "best_hand", 0, "level_percent", 0, "money_change", 0L));
            send(c, "get_user_statistic", o("money", t.money, "user_id", t.id, "reset", t.reset, "statistic", st));
        } else if (cmd.equals("get_admin_message")) {
            send(c, "get_admin_message", o("admin_message", arr(a.adminMail)));
            for (SFSObject m : a.adminMail) m.putInt("is_read", 1);
        } else if (cmd.equals("get_user_message")) {
            send(c, "get_user_message", o("user_message", arr(a.userMail)));
        } else if (cmd.equals("read_personal_message")) {
            for (SFSObject m : a.userMail) if (m.getInt("id").equals(p.getInt("id"))) m.putInt("is_read", 1);
            send(c, "new_message", o("number_not_read", a.unread()));
        } else if (cmd.equals("top_rich") || cmd.equals("top_reset")) {
            boolean rich = cmd.equals("top_rich");
            List<Account> top = new ArrayList<Account>();
            for (Account x : accounts) if (x.active && (rich || x.reset > 0)) top.add(x);
            top.sort((x, y) -> rich ? Long.compare(y.money, x.money) : y.reset - x.reset);
            SFSArray list = new SFSArray();
            for (Account x : top.subList(0, Math.min(10, top.size())))
                list.addSFSObject(rich ? o("fb_name", x.nick(), "money", x.money, "avatar", x.avatar != null ? x.avatar : "0")
                        : o("fb_name", x.nick(), "reset", x.reset, "avatar", x.avatar != null ? x.avatar : "0"));
            send(c, cmd, o("top", list));
        } else if (cmd.equals("get_transaction_log")) {
            send(c, "get_transaction_log", o("recharge_money", arr(a.log)));
        } else if (cmd.equals("change_pass")) {
            String old = str(p, "old_password"), pw = str(p, "new_password");
            String reason = a.type != 0 ? "Tài khoản này không có mật khẩu!" : !a.pass.equals(old) ? "Mật khẩu cũ không chính xác!"
                    : pw.length() < 6 ? "Mật khẩu mới phải chứa ít nhất 6 ký tự!" : null;
            if (reason == null) a.pass = pw;
            send(c, "change_pass", reason == null ? o("is_success", true) : o("is_success", false, "reason", reason));
        } else if (cmd.equals("get_transfer_coin_info")) {
            send(c, "get_transfer_coin_info", o("can_transfer", a.money >= MIN_TRANSFER, "min_money", MIN_TRANSFER, "max_money", MAX_TRANSFER));
        } else if (cmd.equals("transfer_coin")) {
            String to = str(p, "user_receive");
            long amount = p.getLong("money_transfer");
            Account r = null;
            for (Account x : accounts)
                if (Boolean.TRUE.equals(p.getBool("is_use_id")) ? String.valueOf(x.id).equals(to) : x.name.equalsIgnoreCase(to)) r = x;
            String msg = r == null ? "Không tìm thấy người nhận " + to + "!" : r == a ? "Bạn không thể chuyển xu cho chính mình!"
                    : amount < MIN_TRANSFER || amount > MAX_TRANSFER ? "Số xu chuyển phải từ " + fmt(MIN_TRANSFER) + " đến " + fmt(MAX_TRANSFER) + "!"
                    : amount > a.money ? "Bạn không đủ xu để chuyển!" : null;
            boolean ok = msg == null;
            if (ok) {
                a.money -= amount;
                r.money += amount;
                mail(r.userMail, "Nhận xu từ " + a.nick(), a.nick() + " đã chuyển cho bạn " + fmt(amount) + "$. Lời nhắn: " + str(p, "message"));
                toAccount(r, "new_message", o("number_not_read", r.unread()));
                toAccount(r, "pop_up", o("new_money", r.money, "is_vip", r.vip(), "content", a.nick() + " đã chuyển cho bạn " + fmt(amount) + "$.", "link", ""));
                msg = "Bạn đã chuyển " + fmt(amount) + "$ cho " + r.nick() + ".";
            }
            send(c, "transfer_coin", o("new_money", a.money, "is_success", ok, "message", msg));
        } else if (cmd.equals("register_phone")) {
            if (str(p, "phone").matches("\\+?[0-9]{9,12}")) a.phone = str(p, "phone");
        } else if (cmd.equals("change_avatar")) {
            a.avatar = str(p, "avatar");
        } else if (cmd.equals("recharge_card")) {
            int type = p.getInt("card_type");
            if (cardFaceValue > 0 && type >= 1 && type <= 3 && !str(p, "card_code").isEmpty() && !str(p, "card_serial").isEmpty()) {
                long coins = cardFaceValue + cardFaceValue / 5;
                credit(a, coins, type, "Nạp thẻ " + fmt(cardFaceValue) + "đ, serial " + str(p, "card_serial"));
                send(c, "recharge_card", o("is_success", true, "money_recharge", coins, "new_money", a.money, "is_vip", a.vip()));
            } else {
                send(c, "recharge_card", o("is_success", false, "reason", "Thẻ không hợp lệ hoặc đã được sử dụng!"));
            }
        } else if (cmd.equals("recharge_code")) {
            Long value = giftCodes.remove(str(p, "code"));
            if (value != null) {
                a.money += value;
                a.log.add(o("type", 6, "des", "Gift code " + str(p, "code") + ": +" + fmt(value) + "$", "gen_date", System.currentTimeMillis()));
            }
            send(c, "recharge_code", value != null ? o("is_success", true, "value", value, "new_money", a.money) : o("is_success", false));
        } else if (cmd.equals("feed_back")) {
            System.out.println("feedback from " + a.name + ": " + str(p, "title") + " / " + str(p, "content"));
        } else if (cmd.equals("get_bonus")) {
            int type = p.getInt("type");
            int bonus = type >= 0 && type < BONUS.length && !claimed(a, type) ? BONUS[type] : 0;
            if (bonus > 0) {
                a.money += bonus;
                a.bonusDay.put(type, today);
            }
            send(c, "get_bonus", o("bonus_money", bonus, "new_money", a.money, "bonus_type", type, "can_bonus_next", false));
        } else if (cmd.equals("list_facebook_invite")) {
            int n = p.getSFSArray("friend") == null ? 0 : p.getSFSArray("friend").size();
            JsonValue invited = n == 0 ? null : new JsonReader().parse(p.toJson()).get("friend");
            for (int i = 0; i < n; i++)
                if (!a.friends.contains(invited.getString(i))) a.friends.add(invited.getString(i));
            boolean ok = n > 0 && !claimed(a, 4);
            if (ok) {
                a.money += (long) n * INVITE_BONUS;
                a.bonusDay.put(4, today);
                send(c, "pop_up", o("new_money", a.money, "is_vip", a.vip(), "content", "Bạn được cộng " + fmt((long) n * INVITE_BONUS)
                        + "$ vì đã mời " + n + " bạn.", "link", ""));
            }
            send(c, "list_facebook_invite", o("is_success", ok, "can_bonus_next", !claimed(a, 4)));
        } else if (cmd.equals("get_list_friend")) {
            SFSArray list = new SFSArray();
            for (Account x : accounts) {
                if (!friends(a, x)) continue;
                boolean online = false;
                for (Conn o : conns) online |= o.acc == x;
                list.addSFSObject(o("user_id", x.name, "nick_name", x.nick(), "avatar", x.avatar != null ? x.avatar : "0",
                        "is_online", online ? 1 : 0));
            }
            send(c, "get_list_friend", o("friend", list));
        } else if (cmd.equals("get_friend_message")) {
            send(c, "get_friend_message", o("friend_message", arr(a.friendMail)));
        } else if (cmd.equals("send_message")) {
            Account r = byName(str(p, "recipient"));
            String content = str(p, "content"), reason;
            if (r == null || !friends(a, r)) {
                reason = "Không tìm thấy bạn " + str(p, "recipient") + "!";
            } else if (content.isEmpty() || content.length() > 200) {
                reason = "Nội dung tin nhắn phải dài 1-200 ký tự!";
            } else {
                r.friendMail.add(o("sender", a.nick(), "content", content, "gen_date", System.currentTimeMillis(), "id", ++seq));
                reason = "Đã gửi tin nhắn cho " + r.nick() + ".";
            }
            send(c, "send_message", o("reason", reason));
        } else if (cmd.equals("delete_friend")) {
            Account r = byName(str(p, "friend"));
            a.friends.remove(str(p, "friend"));
            if (r != null) r.friends.remove(a.name);
        } else if (cmd.equals("delete_friend_message")) {
            a.friendMail.removeIf(m -> m.getInt("id").equals(p.getInt("id")));
        } else if (cmd.equals("ask_reset")) {
            if (a.money < RESET_LIMIT) {
                a.money = RESET_MONEY;
                a.reset++;
                send(c, "pop_up", o("new_money", a.money, "is_vip", a.vip(), "content", "Bạn đã được cấp lại " + fmt(RESET_MONEY)
                        + "$ (lần thứ " + a.reset + ").", "link", ""));
            }
        } else if (cmd.equals("get_full_list_table") || cmd.equals("get_list_table_by_money")) {
            int g = p.getInt("game_id");
            c.browsing = g;
            SFSArray list = new SFSArray();
            for (Table t : tables)
                if (t.game == g && (p.getInt("money") == null || p.getInt("money") == t.fee)) list.addSFSObject(t.info());
            send(c, cmd, o("money", a.money, "is_vip", a.vip(), "list_rooms", list, "list_table_fee", FEES, "max_player", MAX_PLAYERS[g]));
        } else if (cmd.equals("quick_play")) {
            int g = p.getInt("game_id");
            c.browsing = g;
            Table best = null;
            for (Table t : tables)
                if (t.game == g && t.pass == null && t.players() < MAX_PLAYERS[g] && a.money >= t.fee * 10
                        && (!t.vip || a.vip() == 1) && (best == null || t.players() > best.players())) best = t;
            send(c, "quick_play", best == null ? o("is_found", false) : o("is_found", true, "room_name", best.name, "title", best.title, "type", best.type));
        } else if (cmd.equals("slot_machine_spin")) {
            long win = Math.max(0, p.getLong("win_money")) + Math.max(0, p.getLong("win_bonus"));
            boolean ok = a.slotTurns + a.freeSpins > 0 && a.slotMatch.equals(str(p, "match_id"));
            if (ok) {
                a.money += win;
                a.freeSpins += Math.max(0, p.getInt("win_free_spin"));
                a.slotPrev = a.slotMatch;
                a.slotMatch = a.id + "-" + ++seq;
                a.slotPending = true;
                bigWin(a, win, "Slot Machine");
            }
            send(c, "slot_machine_spin", o("result_code", ok ? 1 : 0, "money", a.money, "match_id", a.slotMatch));
        } else if (cmd.equals("slot_machine_spin_free_finish") || cmd.equals("mini_game_finish")) {
            boolean free = cmd.equals("slot_machine_spin_free_finish");
            boolean ok = a.slotPending && (str(p, "match_id").equals(a.slotPrev) || str(p, "match_id").equals(a.slotMatch));
            if (ok) {
                a.slotPending = false;
                if (free) a.freeSpins = Math.max(0, a.freeSpins - 1);
                else a.slotTurns = Math.max(0, a.slotTurns - 1);
            }
            send(c, cmd, free ? o("result_code", ok ? 1 : 0, "number_free_spin", a.freeSpins) : o("result_code", ok ? 1 : 0, "turn_remain", a.slotTurns));
        } else if (cmd.equals("dien_tu_xeng_spin")) {
            boolean ok = a.xengTurns > 0 && a.xengMatch.equals(str(p, "id_match"));
            if (ok) {
                long win = Math.max(0, p.getLong("win_money"));
                a.money += win;
                a.xengTurns--;
                a.xengMatch = a.id + "-" + ++seq;
                bigWin(a, win, "Xèng");
            }
            send(c, "dien_tu_xeng_spin", o("result_code", ok ? 1 : 0, "match_id", a.xengMatch, "turn_remain", a.xengTurns, "money", a.money));
        }
    }

    /**
     * The SMS gateway: "KH name" to SERVICE_NUMBER activates, "MK name" there sets a new password
     * (returned as the reply SMS), "NAP name" to a top-up number credits that number's coins.
     * Returns the reply SMS text.
     */
    static String sms(String number, String content) {
        synchronized (LOCK) {
            String[] w = content.trim().split("\\s+", 2);
            Account a = w.length < 2 ? null : byName(w[1].trim());
            String key = w[0].toUpperCase();
            int topup = Arrays.asList(TOPUP_NUMBERS).indexOf(number);
            if (a == null) return "Tài khoản không tồn tại.";
            if (number.equals(SERVICE_NUMBER) && key.equals(ACTIVE_SYNTAX)) {
                if (a.active) return "Tài khoản " + a.name + " đã được kích hoạt trước đó.";
                a.active = true;
                a.money += ACTIVE_GIFT;
                long same = 0;
                for (Account x : accounts) same += x.active && x.type == 0 && a.imei.equals(x.imei) ? 1 : 0;
                if (a.activationConn != null && conns.contains(a.activationConn))
                    send(a.activationConn, "recharge_sms", o("action", "REG", "money_recharge", ACTIVE_GIFT, "number_register", same));
                return "Tài khoản " + a.name + " đã được kích hoạt.";
            }
            if (number.equals(SERVICE_NUMBER) && key.equals(PASS_SYNTAX) && a.type == 0) {
                a.pass = String.valueOf(100000 + new java.util.Random().nextInt(900000));
                System.out.println("new password of " + a.name + ": " + a.pass);
                return "Mật khẩu mới của " + a.name + " là " + a.pass;
            }
            if (topup >= 0 && key.equals(TOPUP_SYNTAX)) {
                credit(a, TOPUP_COINS[topup], 0, "Nạp SMS " + fmt(TOPUP_FEE[topup]) + "đ qua " + number);
                toAccount(a, "recharge_sms", o("action", "NAP", "money_recharge", (long) TOPUP_COINS[topup], "new_money", a.money, "is_vip", a.vip()));
                return "Bạn đã nạp " + fmt(TOPUP_COINS[topup]) + "$ vào tài khoản " + a.name + ".";
            }
            return "Sai cú pháp.";
        }
    }

    static void credit(Account a, long coins, int type, String des) {
        a.money += coins;
        a.recharged += coins;
        a.log.add(o("type", type, "des", des + ": +" + fmt(coins) + "$", "gen_date", System.currentTimeMillis()));
    }

    static void bigWin(Account a, long win, String game) {
        if (win >= BIG_WIN)
            for (Conn o : conns)
                if (o.acc != null) send(o, "notify_all_server", o("content", a.nick() + " vừa thắng " + fmt(win) + "$ ở " + game + "!"));
    }

    /** Whether one of the two invited the other (a Facebook id is the account's name). */
    static boolean friends(Account a, Account x) {
        return x != a && (a.friends.contains(x.name) || x.friends.contains(a.name));
    }

    static boolean claimed(Account a, int type) {
        return LocalDate.now().equals(a.bonusDay.get(type));
    }

    static void mail(List<SFSObject> box, String title, String content) {
        box.add(o("id", ++seq, "title", title, "content", content, "gen_date", System.currentTimeMillis(), "is_read", 0));
    }

    static Account byName(String name) {
        for (Account a : accounts) if (a.name.equalsIgnoreCase(name)) return a;
        return null;
    }

    static Table table(String name) {
        for (Table t : tables) if (t.name.equals(name)) return t;
        return null;
    }

    static void toAccount(Account a, String cmd, ISFSObject p) {
        for (Conn c : conns) if (c.acc == a) send(c, cmd, p);
    }

    static void send(Conn c, String cmd, ISFSObject p) {
        c.send("{\"t\":\"ext\",\"cmd\":" + q(cmd) + ",\"p\":" + p.toJson() + "}");
    }

    /** An SFSObject of key/value pairs, each put with the type of its value. */
    @SuppressWarnings("unchecked")
    static SFSObject o(Object... kv) {
        SFSObject o = new SFSObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof Integer) o.putInt(k, (Integer) v);
            else if (v instanceof Long) o.putLong(k, (Long) v);
            else if (v instanceof Boolean) o.putBool(k, (Boolean) v);
            else if (v instanceof SFSArray) o.putSFSArray(k, (SFSArray) v);
            else if (v instanceof Collection) o.putIntArray(k, (Collection<Integer>) v);
            else o.putUtfString(k, (String) v);
        }
        return o;
    }

    static SFSArray arr(List<SFSObject> items) {
        SFSArray a = new SFSArray();
        for (SFSObject o : items) a.addSFSObject(o);
        return a;
    }

    static String str(ISFSObject p, String key) {
        return p.getUtfString(key) == null ? "" : p.getUtfString(key);
    }

    static String q(String s) {
        return OutputType.json.quoteValue(s);
    }

    static String fmt(long n) {
        return String.format("%,d", n);
    }
}
