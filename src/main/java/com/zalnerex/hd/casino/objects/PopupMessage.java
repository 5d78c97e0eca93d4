package com.zalnerex.hd.casino.objects;

/**
 * A queued popup text; a null or empty link means a plain popup.
 */
public class PopupMessage {
    public String message;
    public String link;

    public PopupMessage(String message, String link) {
        this.message = message;
        this.link = link;
    }
}
