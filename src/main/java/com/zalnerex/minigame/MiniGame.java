package com.zalnerex.minigame;

/**
 * Mini-game info shared between the lobby and the two mini-games (11 = slot machine, 12 = xeng),
 * filled from the server's play_mini_game replies.
 */
public class MiniGame {
    /** Set when the lobby is entered from the login screen; resetMiniGameInfo keeps it. */
    public static boolean isFromLoginState;
    public static boolean canPlaySlotMachine;
    public static boolean canPlayXeng;
    public static boolean getInfoFromSlotMachine;
    public static boolean getInfoFromXeng;
    public static int MiniGame_turn_SlotMachine;
    public static int MiniGame_turn_Xeng;
    public static int numberFreeSpin;
    public static int spinFee;
    public static String matchIDSlotMachine;
    public static String matchIDXeng;

    /** Clears the info of both games before it is asked from the server again. */
    public static void resetMiniGameInfo() {
        canPlaySlotMachine = false;
        canPlayXeng = false;
        getInfoFromSlotMachine = false;
        getInfoFromXeng = false;
        MiniGame_turn_SlotMachine = 0;
        MiniGame_turn_Xeng = 0;
        numberFreeSpin = 0;
        spinFee = 0;
    }
}
