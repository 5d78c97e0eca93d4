/*
 * Keeps mutable, process-wide session state as public static fields: room selection, the logged-in
 * user's profile and balance, loaded rules text, purchase items and UI flags. Any class can read
 * or write them without locking, and nothing here resets them, so values persist until
 * overwritten. REGULATION and RULES start null, and Documents uses its default text until they are
 * set.
 */
package com.zalnerex.hd.casino.core;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.zalnerex.hd.casino.objects.CreditCardItem;

import java.util.ArrayList;
import java.util.List;

public class Info {
    // LISTS and VARS
    public static List<String> friendInvited = new ArrayList<String>();
    public static String myFacebookInvitedId = "";
    public static boolean CHANGE_QUICK_NAME_LOGIN = false;
    /**
     * The transfer limits default to 200000 and 50000000 coins and are non-final, so they can be
     * replaced at run time.
     */
    public static long minTransferCoin = 200000;
    public static long maxTransferCoin = 50000000;

    /**
     * A boxed Boolean, unlike the other flags, so it can hold null as well as true or false.
     */
    public static Boolean canTransferCoin = false;

    // Game - vars
    public static String GroupRoom = "";
    public static String RoomName = "";
    public static int RoomType = 0;
    public static String RoomTitle = "";
    public static boolean RoomVip = false;
    public static String AD_MESSAGE = "";
    public static String AD_LINK;
    public static int GameID = 0;

    // Info - vars
    public static String ID = "";
    public static int USER_ID = 0;
    public static String USER_NAME = "";
    public static String URL_AVATAR = "";
    public static String PHONE = "";
    public static long MONEY = 0;
    public static boolean VIP = false;
    public static String REGULATION = null;
    public static String[] RULES = null;
    public static int LOGIN_TYPE = 0;
    public static List<Integer> ACTIVE_GAMES = new ArrayList<Integer>();
    public static List<CreditCardItem> itemsPurchaseIAP = new ArrayList<CreditCardItem>();

    /**
     * Holds libGDX Table widgets, so those UI objects stay reachable for as long as they remain in
     * this static list.
     */
    public static List<Table> exchangeRowTable = new ArrayList<Table>();

    // Show mini game
    public static boolean showMiniGame = false;
    public static boolean showAskRequest = false;
    public static boolean showNotifyBoard = false;
    public static boolean isLikedFacebook = false;

    public static String[] cardMoney;
    public static String[] cardType;
}
