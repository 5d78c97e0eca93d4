/*
 * Holds app-wide static settings: server and service endpoints, feature switches, asset path lists
 * and integer ids for top-up choices, games and bonus types. The final fields are compile-time
 * constants. The non-final ones, such as HOST, SOCKET_PORT_TCP, the payment flags and new_mails,
 * can be reassigned at run time by any class, so a reader sees whatever was last written.
 * Documents.getRule switches on the GAME_ ids declared here.
 */
package com.zalnerex.hd.casino.core;

import com.badlogic.gdx.utils.StringBuilder;

public class Config {
    public static String HOTLINE = "";
    public static final boolean SHOW_MESSAGE_NOTIFICATION = true;
    /**
     * Non-final, unlike HOST_SUB and UPLOAD_HOST, so it can change at run time; read it at connect
     * time rather than copying it early.
     */
    public static String HOST = "203.0.113.10";
    public static final String HOST_SUB = "203.0.113.11";
    public static final String UPLOAD_HOST = "203.0.113.12";
    public static final String UPLOAD_PATH = "FileUpload/ProfilePicture";
    /**
     * Also non-final, so it can be changed together with HOST.
     */
    public static int SOCKET_PORT_TCP = 6900; // 6900
    public static final int SOCKET_PORT_UPD = 59935;
    public static final String RULES_URL = "http://casino.example:6980/rules.json";
    public static final String REGULATION_URL = "http://casino.example:6980/regulation.json";
    public static boolean GET_CONFIG_HTTP = true;
    public static boolean USE_SMS = true;
    public static boolean USE_PAYMENT = false;
    public static boolean USE_FREE_COIN = false;
    public static boolean SOUND = true;
    public static boolean VIBRATE = true;
    public static boolean NOTIFICATION = true;
    public static String ZONE_GAME = "EllaGameZone";
    public static final int WEB_PORT = 8888;

    public static final String CONFIG_URL = "http://config.example/gameconfig/baivip/config_android.html";

    public static int APP_STORE = 0;
    public static int PARTNER_ID = 1;
    public static String REFCODE = "";
    public static boolean USE_REFCODE = false;
    public static String SUFFIX_MONEY = "";
    public static String SUFFIX_MONEY_SHOW = "";
    public static int positionLabelName = 60;

    /**
     * This is the libGDX StringBuilder from the import, not java.lang's, and being static it is
     * one buffer shared by every caller.
     */
    public static StringBuilder stringBuidlerDebug = new StringBuilder();

    public static final String[] resources = {"data/casino/lobby.pack", "data/casino/cards.pack",
            "data/casino/user.pack", "data/casino/scene.pack", "data/casino/animation.pack",
            "data/casino/numbers.pack", "data/casino/ui.pack", "data/casino/coin.pack",
            "minigame/gfx/slotmachine.pack", "minigame/gfx/dientuxeng.pack"
    };

    /**
     * Paths are grouped by folder: entries 0 to 13 from the first game folder, 14 to 18 the next,
     * 19 to 24 the sfx set, 25 to 30 the next game folder and 31 to 43 the minigames, 44 paths in
     * all.
     */
    public static final String[] sounds = {"data/sound/tala/BatDauGame.mp3", "data/sound/tala/U.mp3", "data/sound/tala/Nhat.mp3", "data/sound/tala/Ba.mp3", "data/sound/tala/Bet.mp3", "data/sound/tala/XepBai.mp3",
            "data/sound/tala/AnBaiRac.mp3", "data/sound/tala/DemGio.mp3", "data/sound/tala/HaPhom.mp3", "data/sound/tala/DanhBai.mp3", "data/sound/tala/GuiBai.mp3", "data/sound/tala/Mom.mp3", "data/sound/tala/BocBai.mp3", "data/sound/tala/ChiaBai.mp3",
            "data/sound/tienlen/deal_card.mp3", "data/sound/tienlen/desk_player_turn.mp3", "data/sound/tienlen/start_game.mp3", "data/sound/tienlen/lost_game.mp3", "data/sound/tienlen/win_game.mp3",
            "data/sfx/poker_move_chips.mp3", "data/sfx/poker_new_card.mp3", "data/sfx/poker_player_fold.mp3", "data/sfx/poker_player_turn.mp3", "data/sfx/poker_post_bet.mp3", "data/sfx/poker_game_wheel_tick.mp3",
            "data/sound/maubinh/BinhLung.mp3", "data/sound/maubinh/DemGio.mp3", "data/sound/maubinh/MauBinh.mp3", "data/sound/maubinh/SoBai.mp3", "data/sound/maubinh/Start.mp3", "data/sound/maubinh/XepBai.mp3",

            "minigame/sfx/slot_bonus.mp3", "minigame/sfx/slot_click.mp3", "minigame/sfx/slot_click2.mp3", "minigame/sfx/slot_scatter.mp3", "minigame/sfx/slot_lose.mp3", "minigame/sfx/slot_money.mp3", "minigame/sfx/slot_win.mp3", "minigame/sfx/slot_spin.mp3", "minigame/sfx/xeng_click.mp3",
            "minigame/sfx/xeng_lose.mp3", "minigame/sfx/xeng_money.mp3", "minigame/sfx/xeng_spin.mp3", "minigame/sfx/xeng_win.mp3"

    };
    /**
     * Empty, so any loop over it does nothing.
     */
    public static final String[] musics = {};

    public static final String TITLE = "Bài Vip";
    public static final String TITLE_NORMAL = "bài Vip";
    public static final String TITLE_BIG = "BÀI VIP";
    public static final String VERSION_CODE = "25/11/2014";
    public static final String VERSION_NAME = "1.0.0";
    /**
     * A final false constant, so every branch guarded by it is fixed when the code is compiled.
     */
    public static final boolean DEBUG = false;
    public static final boolean USE_FACEBOOK_LOGIN = true;
    public static final boolean USE_UDP = false;
    public static final boolean SHOW_SOCIAL_QUICKPLAY = true;
    public static final boolean FRIEND_FUNCTION = false;
    public static final boolean FORGET_PASS_FUNCTION = true;
    /**
     * The top-up choices use ids 1 to 6; none of them uses 0.
     */
    public static final int VIETTEL = 1;
    public static final int VINA = 2;
    public static final int MOBI = 3;
    public static final int VCOIN = 4;
    public static final int FPT = 5;
    public static final int GIFT_CODE = 6;


    /**
     * Game ids run 0 to 9 and then 11 and 12, so 10 is unused. Documents.getRule gives rule
     * indexes to only some of them, and GAME_TLMB, GAME_CHAN and the two slot ids get none.
     */
    public static final int GAME_TALA = 0;
    public static final int GAME_TLMB = 1;
    public static final int GAME_TLDL = 2;
    public static final int GAME_BACAY = 3;
    public static final int GAME_POKER = 4;
    public static final int GAME_XITO = 5;
    public static final int GAME_LIENG = 6;
    public static final int GAME_SAM = 7;
    public static final int GAME_MAUBINH = 8;
    public static final int GAME_CHAN = 9;
    public static final int GAME_SLOT_MACHINE = 11;
    public static final int GAME_XENGHOAQUA = 12;


    /**
     * Bonus types are numbered 0 to 4 with no gaps.
     */
    public static final int TYPE_BONUS_LIKE_FB = 0;
    public static final int TYPE_BONUS_RATE_APP = 1;
    public static final int TYPE_BONUS_DOWNLOAD = 2;
    public static final int TYPE_BONUS_SHARE_FB = 3;
    public static final int TYPE_BONUS_INVITE_FB = 4;


    /**
     * A long counter shared by all readers because it is static.
     */
    public static long new_mails = 0;
    public static boolean USE_IAP = true;
    public static boolean PAYMENT_PERMISSION = false;
    public static boolean PAYMENT_CARD = false;
    public static boolean PAYMENT_SMS = false;
    public static boolean PAYMENT_IAP = false;
}
