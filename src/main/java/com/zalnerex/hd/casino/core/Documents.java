/*
 * Supplies display text for game rules and the terms of use, preferring the strings loaded into
 * Info.RULES and Info.REGULATION and falling back to defaultString when they are absent or too
 * short.
 */
package com.zalnerex.hd.casino.core;

public class Documents {

    /**
     * Contains the literal tokens <minXu> and <maxXu>. ruleCoinTranferDefault below is the same
     * text without them, and it is typed as CharSequence rather than String.
     */
    public static String ruleCoinTranfer = "1. Điều kiện chuyển Xu: Số xu chuyển thỏa mãn điều kiện Min >= <minXu>, " +
            "Max <= <maxXu>" +
            "\n\n2.Mỗi lần chuyển cách nhau 5 phút." +
            "\n\n3. Thông tin chuyển xu nằm trong mục tin nhắn.";
    public static CharSequence ruleCoinTranferDefault = "1. Điều kiện chuyển Xu: Số xu chuyển thỏa mãn điều kiện theo quy định " +
            "\n\n2.Mỗi lần chuyển cách nhau 5 phút." +
            "\n\n3. Thông tin chuyển xu nằm trong mục tin nhắn.";
    public static String defaultString = "Xem thêm thông tin tại fanpage: Đánh Bài Vip";

    /**
     * Maps a Config game id to an index in Info.RULES; ids and indexes differ because GAME_TLMB
     * (1) is skipped. idRule starts at 1000, so an id with no case fails the length check and
     * returns defaultString, unless RULES has more than 1000 entries. Example: GAME_POKER (4)
     * gives index 3; if RULES holds only 3 entries, the default is returned instead of an
     * out-of-bounds error. A null RULES also returns the default.
     */
    public static String getRule(int GameID) {
        if (Info.RULES != null) {
            int idRule = 1000;
            switch (GameID) {
                case Config.GAME_TALA:
                    // tala
                    idRule = 0;
                    break;
                case Config.GAME_TLDL:
                    // tldl
                    idRule = 1;
                    break;
                case Config.GAME_BACAY:
                    // bacay
                    idRule = 2;
                    break;
                case Config.GAME_POKER:
                    idRule = 3;
                    break;
                case Config.GAME_XITO:
                    // xito
                    idRule = 4;
                    break;
                case Config.GAME_LIENG:
                    // lieng
                    idRule = 5;
                    break;
                case Config.GAME_SAM:
                    // sam
                    idRule = 6;
                    break;
                case Config.GAME_MAUBINH:
                    // maubinh
                    idRule = 7;
                    break;
            }
            if (idRule < Info.RULES.length) {
                return Info.RULES[idRule];
            } else {
                return defaultString;
            }
        } else {
            return defaultString;
        }
    }

    /**
     * Returns the loaded terms when REGULATION has been set, otherwise defaultString.
     */
    public static String getClauseOfUse() {
        return Info.REGULATION != null ? Info.REGULATION : defaultString;
    }
}
