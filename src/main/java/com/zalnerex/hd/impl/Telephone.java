package com.zalnerex.hd.impl;

/**
 * Phone services of the device. Every caller passes null as the callback, which, when given, is
 * run once the action has been handed on.
 */
public interface Telephone {
    void sendSms(String number, String content, Runnable callback);

    void callNumber(String number, Runnable callback);

    void openBrowser(String url, Runnable callback);
}
