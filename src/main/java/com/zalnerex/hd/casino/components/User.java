package com.zalnerex.hd.casino.components;

import com.artemis.Component;

/**
 * A seated player: avatar URL (key of CloudTextureStorage), name, money (not shown when negative),
 * host flag, what the player is doing, and the turn countdown (time of duration, s; no countdown
 * while duration is 0).
 */
public class User implements Component {
    public State state;
    public Action action = Action.DEFAULT;
    public String avatar;
    public String name;
    public long money;
    public boolean isHost;
    public float time;
    public float duration;

    public enum State {
        VIEWING
    }

    public enum Action {
        DEFAULT, SORTING, SORT_DONE, SORT_AGAIN
    }
}
