package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.coverflow.CoverFlow;
import com.zalnerex.hd.coverflow.CoverFlowItem;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import com.zalnerex.hd.input.InputType;
import com.zalnerex.minigame.MiniGame;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

/**
 * Lobby state whose widgets are built once, on the first init call, and kept in fields; later
 * calls reuse them and only reset their state and re-register them.
 */
public class TournamentLobbyState extends ManualState
{
    private StateLoader loader;

    private com.zalnerex.hd.ui.Button helpButton, mailButton, freeCoinButton, settingButton, exitButton, coinButton;
    private TextureRegion coinButtonRegion1, coinButtonRegion2;

    private Label moneyLabel, usernameLabel;
    private Image adImage;

    private StretchImage marquee, alertMarquee;

    private Stage frontStage;

    private Table toast, mailBoard, helpBoard, settingBoard, freeCoinBoard;

    private Label mailLoadingLabel;
    private Table newMail;
    private ScrollPane publicMailScroll, privateMailScroll;
    private Table privateMailContainer, publicMailContainer;

    private SFSConnector connector;

    /* Game selection cover flow */
    private CoverFlow coverFlow;
    private CoverFlowItem tala, poker, tldl, bacay, xito, lieng, sam, maubinh, xenghoaqua, slotmachine;
    /**
     * Taken from the "icon-tala" region alone, so every game icon is treated as having that size.
     */
    private float iconGameWidth, iconGameHeight;

    /**
     * Each widget is built only while its field is null; the reset, register and addActor steps
     * run on every call, so re-entering the lobby starts with unpressed buttons.
     */
    private void initFunctionButtons()
    {
        if (helpButton == null)
        {
            final TextureRegion help = loader.assignRegion("help_button_up");
            // Right-aligned with a 10-unit margin: x = VIRTUAL_WIDTH - icon width - 10.
            helpButton = new com.zalnerex.hd.ui.Button(Game.VIRTUAL_WIDTH - Math.abs(help.getRegionWidth()) - 10, 15);
            helpButton.setBackground(help);
            helpButton.setPressedListener(new com.zalnerex.hd.ui.Button.OnPressedListener()
            {
                @Override
                public void onPressed()
                {
                    // The normal marquee is turned on only while the alert marquee is hidden, so
                    // the two never show at once from here.
                    if (!alertMarquee.isVisible())
                        marquee.setVisible(true);

                    // Any running board animation is dropped first so it cannot fight the open
                    // animation. The board then scales to 1 over 0.4s and fades in over 0.6s.
                    helpBoard.clearActions();
                    helpBoard
                            .addAction(Actions.parallel(
                                    Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                                    Actions.alpha(1, 0.6f, Interpolation.fade)));
                }
            });
        }
        helpButton.setPressed(false);
        register(helpButton, InputType.MOTION);

        if (mailButton == null)
        {
            final TextureRegion mail = loader.assignRegion("mail_button_up");
            mailButton = new com.zalnerex.hd.ui.Button(Game.VIRTUAL_WIDTH / 2 + 20, 420);
            mailButton.setBackground(mail);
            mailButton.setPressedListener(new com.zalnerex.hd.ui.Button.OnPressedListener()
            {
                @Override
                public void onPressed()
                {
                    if (!alertMarquee.isVisible())
                        marquee.setVisible(true);

                    mailBoard.clearActions();
                    mailBoard
                            .addAction(Actions.parallel(
                                    Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                                    Actions.alpha(1, 0.6f, Interpolation.fade)));

                    // The old lists are emptied and hidden, with the loading label shown, before
                    // the two requests go out. Stale messages therefore never show while the
                    // replies are pending.
                    newMail.setVisible(false);
                    privateMailContainer.clear();
                    publicMailContainer.clear();
                    privateMailScroll.setVisible(false);
                    publicMailScroll.setVisible(false);
                    mailLoadingLabel.setVisible(true);

                    // Admin messages need no parameters. User messages are keyed by the current
                    // Info.USER_NAME.
                    connector.send("lobby.get_admin_message", new SFSObject(), true);
                    ISFSObject params = new SFSObject();
                    params.putUtfString("user_name", Info.USER_NAME);
                    connector.send("lobby.get_user_message", params, true);
                }
            });
        }
        // The constructor position applies only on first build, so x is set again on every init to
        // keep it 20 units right of centre.
        mailButton.setX(Game.VIRTUAL_WIDTH / 2 + 20);
        mailButton.setPressed(false);
        register(mailButton, InputType.MOTION);

        if (settingButton == null)
        {
            final TextureRegion setting = loader.assignRegion("setting_button_up");
            settingButton = new com.zalnerex.hd.ui.Button(Game.VIRTUAL_WIDTH / 2 - Math.abs(setting.getRegionWidth()) - 20,
                    420);
            settingButton.setBackground(setting);
            settingButton.setPressedListener(new com.zalnerex.hd.ui.Button.OnPressedListener()
            {
                @Override
                public void onPressed()
                {
                    if (!alertMarquee.isVisible())
                        marquee.setVisible(true);

                    settingBoard.clearActions();
                    settingBoard
                            .addAction(Actions.parallel(
                                    Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                                    Actions.alpha(1, 0.6f, Interpolation.fade)));
                }
            });
        }
        // Mirrors the mail button: its right edge sits 20 units left of centre. Setting, free-coin
        // and mail share y = 420.
        settingButton.setX(Game.VIRTUAL_WIDTH / 2 - settingButton.getWidth() - 20);
        settingButton.setPressed(false);
        register(settingButton, InputType.MOTION);

        if (freeCoinButton == null)
        {
            final TextureRegion gift = loader.assignRegion("freecoin_button_up");
            // Centred on the screen. With a 100-wide region, x = VIRTUAL_WIDTH / 2 - 50; both
            // halves use integer division if the operands are ints.
            freeCoinButton = new com.zalnerex.hd.ui.Button(Game.VIRTUAL_WIDTH / 2 - gift.getRegionWidth() / 2, 420);
            freeCoinButton.setBackground(gift);
            freeCoinButton.setPressedListener(new com.zalnerex.hd.ui.Button.OnPressedListener()
            {
                @Override
                public void onPressed()
                {
                    if (!alertMarquee.isVisible())
                        marquee.setVisible(true);

                    freeCoinBoard.clearActions();
                    freeCoinBoard
                            .addAction(Actions.parallel(
                                    Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                                    Actions.alpha(1, 0.6f, Interpolation.fade)));
                }
            });
        }
        freeCoinButton.setPressed(false);
        // Hidden on every init but still registered for motion input.
        freeCoinButton.setVisible(false);
        register(freeCoinButton, InputType.MOTION);

        if (exitButton == null)
        {
            final TextureRegion exit = loader.assignRegion("exit_button_up");
            exitButton = new com.zalnerex.hd.ui.Button(15, 15);
            exitButton.setBackground(exit);
            exitButton.setPressedListener(new com.zalnerex.hd.ui.Button.OnPressedListener()
            {
                @Override
                public void onPressed()
                {
                    onBackPressed();
                }
            });
        }
        exitButton.setPressed(false);
        register(exitButton, InputType.MOTION);

        // Two regions are loaded; only the first is set as the background here. The button gets no
        // pressed listener here and is made STATIC on every init.
        if (coinButton == null)
        {
            coinButtonRegion1 = loader.assignRegion("add_coins");
            coinButtonRegion2 = loader.assignRegion("add_coins_static");
            coinButton = new com.zalnerex.hd.ui.Button(710, 415);
            coinButton.setBackground(coinButtonRegion1);
        }
        coinButton.setPressed(false);
        coinButton.setType(com.zalnerex.hd.ui.Button.Type.STATIC);
        register(coinButton, InputType.MOTION);

        if (usernameLabel == null)
        {
            Label.LabelStyle style = new Label.LabelStyle(FontFactory.getFont20(), ColorIdol.colorCobanIdol);
            usernameLabel = new Label("", style);
            usernameLabel.setBounds(82, 427, 120, 35);
            // centred
            usernameLabel.setAlignment(1);
        }
        // 120 matches the label's bounds width, so the name is fitted to the box it is centred in.
        usernameLabel.setText(checkLengthOfString(Info.USER_NAME, FontFactory.getFont20(), 120));
        frontStage.addActor(usernameLabel);

        if (moneyLabel == null)
        {
            Label.LabelStyle styleLabel = new Label.LabelStyle(FontFactory.getNumberFontp1(), Color.YELLOW);
            moneyLabel = new Label("", styleLabel);
        }
        // Created without text or position here; its content is set elsewhere.
        frontStage.addActor(moneyLabel);

        if (adImage == null)
        {
            adImage = new Image(loader.assignRegion("advertisment"));
            // The image is narrowed by 40, then centred and shifted 20 left. Example: 700 wide on
            // an 800 screen gives width 660 and x = (800 - 660) / 2 - 20 = 50.
            adImage.setWidth(adImage.getWidth() - 40);
            adImage.setPosition((Game.VIRTUAL_WIDTH - adImage.getWidth()) / 2 - 20, 20);
        }
        frontStage.addActor(adImage);
    }

    /**
     * Builds the game carousel once. Hiding it and registering it for gesture input happen on
     * every call.
     */
    private void initCoverFlow()
    {
        if (coverFlow == null)
        {
            /* Add game list */
            final TextureRegion iconTALA = loader.assignRegion("icon-tala");
            final TextureRegion iconPOKER = loader.assignRegion("icon-poker");
            final TextureRegion iconTLMN = loader.assignRegion("icon-tlmn");
            final TextureRegion iconBACAY = loader.assignRegion("icon-bacay");
            final TextureRegion iconXITO = loader.assignRegion("icon-xito");
            final TextureRegion iconLIENG = loader.assignRegion("icon-lieng");
            final TextureRegion iconSAM = loader.assignRegion("icon-sam");
            final TextureRegion iconMAUBINH = loader.assignRegion("icon-maubinh");
            final TextureRegion iconSLOTMACHINE = loader.assignRegion("icon-slotmachine");
            final TextureRegion iconXENG = loader.assignRegion("icon-xeng");
            iconGameWidth = Math.abs(iconTALA.getRegionWidth());
            iconGameHeight = Math.abs(iconTALA.getRegionHeight());

            coverFlow = new CoverFlow();
            coverFlow.setInitScale(0.8f);
            // Touches count only in the horizontal band from y = 90, 290 units high, across the
            // full virtual width.
            coverFlow.setTouchedArea(0, 90, Game.VIRTUAL_WIDTH, 290);

            // The viewport spans the full screen width, with its height scaled to keep the virtual
            // aspect ratio, and is centred vertically. Example: an 800x480 virtual size on a
            // 1280x800 screen gives height 768 and y = 16.
            int width = Gdx.graphics.getWidth();
            int height = Math.round(Game.VIRTUAL_HEIGHT * width * 1.0f / Game.VIRTUAL_WIDTH);
            int x = 0;
            int y = (Gdx.graphics.getHeight() - height) / 2;
            coverFlow.setViewport(x, y, width, height);

            /* add game icon */
            tala = new CoverFlowItem(iconTALA, (Game.VIRTUAL_WIDTH - Math.abs(iconTALA.getRegionWidth())) / 2,
                    (Game.VIRTUAL_HEIGHT - Math.abs(iconTALA.getRegionHeight())) / 2);
            // Every icon is centred on screen, then shifted right by half a virtual width per
            // slot. The order is tala, poker, tldl, bacay, xito, lieng, sam, maubinh, xenghoaqua,
            // slotmachine, so the last item sits 4.5 widths out.
            poker = new CoverFlowItem(iconPOKER, (Game.VIRTUAL_WIDTH - Math.abs(iconPOKER.getRegionWidth())) / 2
                    + 0.5f * Game.VIRTUAL_WIDTH, (Game.VIRTUAL_HEIGHT - Math.abs(iconPOKER.getRegionHeight())) / 2);
            tldl = new CoverFlowItem(iconTLMN, (Game.VIRTUAL_WIDTH - Math.abs(iconTLMN.getRegionWidth())) / 2 + 1.0f
                    * Game.VIRTUAL_WIDTH, (Game.VIRTUAL_HEIGHT - Math.abs(iconTLMN.getRegionHeight())) / 2);
            bacay = new CoverFlowItem(iconBACAY, (Game.VIRTUAL_WIDTH - Math.abs(iconBACAY.getRegionWidth())) / 2 + 1.5f
                    * Game.VIRTUAL_WIDTH, (Game.VIRTUAL_HEIGHT - Math.abs(iconBACAY.getRegionHeight())) / 2);
            xito = new CoverFlowItem(iconXITO, (Game.VIRTUAL_WIDTH - Math.abs(iconXITO.getRegionWidth())) / 2 + 2.0f
                    * Game.VIRTUAL_WIDTH, (Game.VIRTUAL_HEIGHT - Math.abs(iconXITO.getRegionHeight())) / 2);
            lieng = new CoverFlowItem(iconLIENG, (Game.VIRTUAL_WIDTH - Math.abs(iconLIENG.getRegionWidth())) / 2 + 2.5f
                    * Game.VIRTUAL_WIDTH, (Game.VIRTUAL_HEIGHT - Math.abs(iconLIENG.getRegionHeight())) / 2);
            sam = new CoverFlowItem(iconSAM, (Game.VIRTUAL_WIDTH - Math.abs(iconSAM.getRegionWidth())) / 2 + 3.0f
                    * Game.VIRTUAL_WIDTH, (Game.VIRTUAL_HEIGHT - Math.abs(iconSAM.getRegionHeight())) / 2);
            maubinh = new CoverFlowItem(iconMAUBINH, (Game.VIRTUAL_WIDTH - Math.abs(iconMAUBINH.getRegionWidth())) / 2
                    + 3.5f * Game.VIRTUAL_WIDTH, (Game.VIRTUAL_HEIGHT - Math.abs(iconMAUBINH.getRegionHeight())) / 2);
            xenghoaqua = new CoverFlowItem(iconXENG, (Game.VIRTUAL_WIDTH - Math.abs(iconXENG.getRegionWidth())) / 2
                    + 4.0f * Game.VIRTUAL_WIDTH, (Game.VIRTUAL_HEIGHT - Math.abs(iconXENG.getRegionHeight())) / 2);
            slotmachine = new CoverFlowItem(iconSLOTMACHINE,
                    (Game.VIRTUAL_WIDTH - Math.abs(iconSLOTMACHINE.getRegionWidth())) / 2 + 4.5f * Game.VIRTUAL_WIDTH,
                    (Game.VIRTUAL_HEIGHT - Math.abs(iconSLOTMACHINE.getRegionHeight())) / 2);

            tala.setListener(new CoverFlowItem.OnItemClicked()
            {
                @Override
                public void onClick(String caption)
                {
                    // The GameID values do not follow the carousel order: poker, in slot 1, is 4
                    // and tldl is 2. Each ID must stay tied to its own item, not its position.
                    Info.GameID = 0;
                    parent.changeState("ChoiceRoomState");
                }
            });

            tldl.setListener(new CoverFlowItem.OnItemClicked()
            {
                @Override
                public void onClick(String caption)
                {
                    Info.GameID = 2;
                    parent.changeState("ChoiceRoomState");
                }
            });

            bacay.setListener(new CoverFlowItem.OnItemClicked()
            {
                @Override
                public void onClick(String caption)
                {
                    Info.GameID = 3;
                    parent.changeState("ChoiceRoomState");
                }
            });

            poker.setListener(new CoverFlowItem.OnItemClicked()
            {
                @Override
                public void onClick(String caption)
                {
                    Info.GameID = 4;
                    parent.changeState("ChoiceRoomState");
                }
            });

            xito.setListener(new CoverFlowItem.OnItemClicked()
            {
                @Override
                public void onClick(String caption)
                {
                    Info.GameID = 5;
                    parent.changeState("ChoiceRoomState");
                }
            });

            lieng.setListener(new CoverFlowItem.OnItemClicked()
            {
                @Override
                public void onClick(String caption)
                {
                    Info.GameID = 6;
                    parent.changeState("ChoiceRoomState");
                }
            });

            sam.setListener(new CoverFlowItem.OnItemClicked()
            {
                @Override
                public void onClick(String caption)
                {
                    Info.GameID = 7;
                    parent.changeState("ChoiceRoomState");
                }
            });

            maubinh.setListener(new CoverFlowItem.OnItemClicked()
            {
                @Override
                public void onClick(String caption)
                {
                    Info.GameID = 8;
                    parent.changeState("ChoiceRoomState");
                }
            });

            xenghoaqua.setListener(new CoverFlowItem.OnItemClicked()
            {
                @Override
                public void onClick(String caption)
                {
                    // The two mini games skip ChoiceRoomState. They open only while their MiniGame
                    // flag is true and otherwise show a toast.
                    if (MiniGame.canPlayXeng)
                    {
                        parent.changeState("XengGameState");
                    }
                    else
                    {
                        toast("Đã hết lượt chơi miễn phí trong ngày");
                    }
                }
            });

            slotmachine.setListener(new CoverFlowItem.OnItemClicked()
            {
                @Override
                public void onClick(String caption)
                {
                    if (MiniGame.canPlaySlotMachine)
                    {
                        parent.changeState("SlotMachineGameState");
                    }
                    else
                    {
                        toast("Đã hết lượt chơi miễn phí trong ngày");
                    }
                }
            });
            
        }
        // The carousel always starts hidden after init; it is shown elsewhere.
        coverFlow.setVisible(false);
        register(coverFlow, InputType.GESTURE);
    }

}
