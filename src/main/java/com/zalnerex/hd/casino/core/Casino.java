/*
 * Builds the application and its shared services. create() first makes the response controller and
 * the socket connector, routes the connector's responses into the controller, registers every
 * screen under a string name and then switches to the login screen. Screens reach the services
 * through the getters, so the connector and controller they return are null until create() has
 * run. The connection callback hands a message to whatever state is current. Within this class,
 * iapResolver is assigned only in initIAPPurchase, which copies the platform billing into it.
 */
package com.zalnerex.hd.casino.core;

import com.zalnerex.hd.casino.objects.ImageDownloader;
import com.zalnerex.hd.casino.objects.Sms;
import com.zalnerex.hd.casino.states.games.SlotMachineGameState;
import com.zalnerex.hd.casino.states.games.XengGameState;
import com.zalnerex.hd.casino.states.sub.ChoiceRoomState;
import com.zalnerex.hd.casino.states.sub.LoginState;
import com.zalnerex.hd.casino.states.sub.TournamentLobbyState;
import com.zalnerex.hd.connect.FacebookConnector;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.connect.SFSResponseController;
import com.zalnerex.hd.connect.SocketConnector;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.IAPResolver;
import com.zalnerex.hd.impl.PlatformResolver;
import com.zalnerex.hd.impl.Telephone;
import com.zalnerex.hd.impl.Uploader;
import com.zalnerex.thangnt.casino.maubinh.MaubinhState;
import com.zalnerex.thangnt.casino.poker.PokerState;
import com.zalnerex.thangnt.casino.xito.XitoState;
import tables.StandInTableState;

import java.util.List;

/**
 * The casino application: holds the connection and the platform services and creates every
 * state, starting at "LoginState".
 */
public class Casino extends Game {
    public enum Platform {
        Desktop, Android, iOS
    }

    /**
     * DesktopLauncher sets this to Desktop before it builds the Casino.
     */
    public static Platform platform;
    /** In-app billing; null where the platform has none. */
    public static IAPResolver iapResolver;

    private final Telephone telephone;
    private final FacebookConnector facebookConnector;
    private final Uploader uploader;
    /** The platform's billing, armed as iapResolver once the server offers products. */
    private final IAPResolver billing;
    /**
     * Made with the object, unlike connector and responseController, so it already exists before
     * create().
     */
    private final ImageDownloader imageDownloader = new ImageDownloader();
    private Sms[] smsInfo;
    private SFSConnector connector;
    /**
     * Null until create() runs, as is connector.
     */
    private SFSResponseController responseController;

    public Casino(PlatformResolver platformResolver, Telephone telephone, FacebookConnector facebookConnector,
                  Uploader uploader, IAPResolver billing) {
        super(platformResolver);
        this.telephone = telephone;
        this.facebookConnector = facebookConnector;
        this.uploader = uploader;
        this.billing = billing;
    }

    @Override
    public void create() {
        // Game's own setup runs before any state is built.
        super.create();
        responseController = new SFSResponseController();
        connector = new SocketConnector(new Runnable() {
            @Override
            public void run() {
                // state is the Game's current state. In ChoiceState, onErrorDispatched shows the
                // alert whose OK button exits the application.
                state.onErrorDispatched("Mất kết nối với máy chủ, vui lòng thoát ứng dụng và thử lại!");
            }
        });
        // Registered before any state is made. Responses that arrive from now on land in the
        // controller that ChoiceState.onUpdate drains one per frame.
        connector.registerResponseDispatchListener(responseController);

        // Every state, under the name that changeState uses.
        addState("LoginState", new LoginState(this));
        addState("LobbyState", new TournamentLobbyState(this));
        addState("ChoiceRoomState", new ChoiceRoomState(this));
        addState("SlotMachineGameState", new SlotMachineGameState(this));
        addState("XengGameState", new XengGameState(this));
        addState("PokerState", new PokerState(this));
        addState("XitoState", new XitoState(this));
        addState("MaubinhState", new MaubinhState(this));
        // The same object serves all seven names below, so changing between any two of them
        // switches to the same instance.
        StandInTableState table = new StandInTableState(this);
        for (String name : new String[]{"TalaState", "TLDLState", "TLMBState", "BacayState", "LiengState", "SamState", "ChanState"}) {
            addState(name, table);
        }

        // Must follow the addState calls, because the name has to be one of those registered
        // above.
        changeState("LoginState");
    }

    @Override
    public void dispose() {
        // Disconnects before Game disposes the rest. connector is set only in create(), so
        // create() must have run.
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

    public Uploader getUploader() {
        return uploader;
    }

    public ImageDownloader getImageDownloader() {
        return imageDownloader;
    }

    /** The SMS recharge offers of the last "sms_info", or null before any. */
    public Sms[] getSmsInfo() {
        return smsInfo;
    }

    /** Nothing reads the high-value telco ids, so they are not kept. */
    public void setSmsInfo(Sms[] smsInfo, List<Integer> highValueTelcoIds) {
        this.smsInfo = smsInfo;
    }

    /** Makes the server's in-app products buyable: iapResolver is the platform's billing from now on. */
    public void initIAPPurchase(String googleKey, String[] productIds) {
        iapResolver = billing;
    }
}
