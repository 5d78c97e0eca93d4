package com.zalnerex.thangnt.casino.xito.components;

import com.artemis.Component;

/**
 * A seated player: avatar URL (key of CloudTextureStorage), name, money (not shown when negative),
 * VIP flag, the last action with how long its label stays (s), and the turn countdown (time of
 * duration, s; no countdown while duration is 0).
 */
public class XitoUserInfo implements Component {
    public State state;
    public Action action = Action.DEFAULT;
    public String avatar;
    public String name;
    public long money;
    public boolean isVIP;
    public float timeRendererAfterAction;
    public float time;
    public float duration;

    public enum State {
        VIEW
    }

    public enum Action {
        DEFAULT, FOLD, CHECK, CALL, RAISE, ALL_IN
    }
}
