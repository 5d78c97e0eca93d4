package com.zalnerex.hd.casino.core;

import com.zalnerex.hd.casino.states.games.SlotMachineGameState;
import com.zalnerex.hd.casino.states.games.XengGameState;
import com.zalnerex.hd.casino.states.sub.LoginState;
import com.zalnerex.hd.connect.FacebookConnector;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.connect.SFSResponseController;
import com.zalnerex.hd.connect.SocketConnector;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.IAPResolver;
import com.zalnerex.hd.impl.PlatformResolver;
import com.zalnerex.hd.impl.Telephone;

/**
 * The casino application: holds the connection and the platform services and creates every
 * state, starting at "LoginState".
 */
public class Casino extends Game {
    public enum Platform {
        Desktop, Android, iOS
    }

    public static Platform platform;
    /** In-app billing; null where the platform has none. */
    public static IAPResolver iapResolver;

    private final Telephone telephone;
    private final FacebookConnector facebookConnector;
    private SFSConnector connector;
    private SFSResponseController responseController;

    public Casino(PlatformResolver platformResolver, Telephone telephone, FacebookConnector facebookConnector) {
        super(platformResolver);
        this.telephone = telephone;
        this.facebookConnector = facebookConnector;
    }

    @Override
    public void create() {
        super.create();
        responseController = new SFSResponseController();
        connector = new SocketConnector(new Runnable() {
            @Override
            public void run() {
                state.onErrorDispatched("Mất kết nối với máy chủ, vui lòng thoát ứng dụng và thử lại!");
            }
        });
        connector.registerResponseDispatchListener(responseController);

        // Every state, under the name that changeState uses; later states are added here.
        addState("LoginState", new LoginState(this));
        addState("SlotMachineGameState", new SlotMachineGameState(this));
        addState("XengGameState", new XengGameState(this));

        changeState("LoginState");
    }

    @Override
    public void dispose() {
        connector.disconnect();
        super.dispose();
    }

    public SFSConnector getConnector() {
        return connector;
    }

    public FacebookConnector getFacebookConnector() {
        return facebookConnector;
    }

    public SFSResponseController getResponseController() {
        return responseController;
    }

    public Telephone getTelephone() {
        return telephone;
    }
}
