/*
 * Touch kinds ManualState sends to observers; only ACTION_UP never stops dispatch early.
 */
package com.zalnerex.hd.input;

public enum InputAction {
    ACTION_DOWN,
    ACTION_UP,
    ACTION_TAP,
    ACTION_PAN,
    ACTION_PAN_STOP
}
