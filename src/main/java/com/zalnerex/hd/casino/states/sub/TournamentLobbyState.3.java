package com.zalnerex.hd.casino.states.sub;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.ImageDownloader;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import com.zalnerex.hd.impl.Telephone;
import com.zalnerex.minigame.MiniGame;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class TournamentLobbyState extends ManualState {
    private SFSConnector connector;
    private Stage frontStage;
    private Stage backStage;
    private StateLoader loader;
    private Label loadingLabel, foreRestartAlertLabel;

    private Image board2, logoGame, board3;
    private Button hotlineButton;
    private int keycode;
    private TextureRegion background;
    private TextureRegionDrawable avatarDefault;
    private StretchImage marquee;
    private StretchImage alertMarquee;
    private Image avatar, backAvatar, vipImage;
    TextureRegion avatarBackgroundBound;
    private Table confirmTable;
    Table popUpMiniGame;
    Table notifyBoard;
    Label turnPlaySlotMachine;
    Label turnPlayXeng;
    private Table quitBoard, registerPhonenubmerBoard;

    //popup board
    private Table popupBoard;
    private Table alertBoard;

    private Table infoBoard;
    private Table settingBoard;
    private Table mailBoard;
    private com.zalnerex.hd.ui.Button mailButton;
    private Table newMail;
    private Image newMailImage;
    private Label newMailLabel;
    private Table topRichBoard;
    private Table topResetBoard;
    private Table changePassBoard;
    private Table helpBoard;

    private Button userInfoButton;

    private Telephone telephone;


    private String avatarUrl = "";
    private ImageDownloader avatarDownloader;

    //font
    private BitmapFont font15, font18, font20, font30;
    private Image avatarInfo;


    @Override
    protected void onAssignResources() {
        // Each call rebuilds both stages from scratch. Actors are created only once, guarded by
        // null checks, and re-added here, so positions and listeners set at creation persist
        // across calls.
        frontStage.clear();
        backStage.clear();
        // Back handling is split across keyDown and keyUp. keyUp only acts when the last key
        // pressed on this stage was BACK, so pressing any other key while BACK is held cancels
        // that press.
        frontStage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                TournamentLobbyState.this.keycode = keycode;
                // Returning true for BACK lets the stage consume the press; other keys pass
                // through.
                return (keycode == Input.Keys.BACK);
            }

            @Override
            public boolean keyUp(InputEvent event, int keycode) {
                if ((keycode == Input.Keys.BACK) && (TournamentLobbyState.this.keycode == keycode)) {
                    // Reset so one press closes at most one board.
                    TournamentLobbyState.this.keycode = -1;
                    // While the alert board or the phone-number board is open (scale above 0),
                    // BACK is swallowed and does nothing.
                    if (!(alertBoard.getScaleX() > 0) && !(registerPhonenubmerBoard.getScaleX() > 0)) {

                        // A board counts as open while its scale is above 0. Only the first open
                        // board in this order closes per press. Because the close animation keeps
                        // scale above 0 for 0.4s, another press during it restarts the close,
                        // since clearActions drops the running action.
                        if (quitBoard.getScaleX() > 0) {
                            // Quit, popup and confirm boards sit above alertMarquee, so that
                            // dimmer is hidden; the remaining boards use marquee.
                            alertMarquee.setVisible(false);
                            quitBoard.clearActions();
                            quitBoard.addAction(parallel(scaleTo(0, 0, .4f, Interpolation.swingIn),
                                    alpha(0, .6f, Interpolation.fade)));
                        } else if (popupBoard.getScaleX() > 0) {
                            alertMarquee.setVisible(false);
                            popupBoard.clearActions();
                            popupBoard.addAction(parallel(scaleTo(0, 0, .4f, Interpolation.swingIn),
                                    alpha(0, .6f, Interpolation.fade)));
                        } else if (confirmTable.getScaleX() > 0) {
                            alertMarquee.setVisible(false);
                            confirmTable.clearActions();
                            confirmTable.addAction(parallel(scaleTo(0, 0, .4f, Interpolation.swingIn),
                                    alpha(0, .6f, Interpolation.fade)));
                        } else if (infoBoard.getScaleX() > 0) {
                            marquee.setVisible(false);
                            infoBoard.clearActions();
                            infoBoard.addAction(parallel(scaleTo(0, 0, .4f, Interpolation.swingIn),
                                    alpha(0, .6f, Interpolation.fade)));
                        } else if (topRichBoard.getScaleX() > 0) {
                            marquee.setVisible(false);
                            topRichBoard.clearActions();
                            topRichBoard.addAction(parallel(scaleTo(0, 0, .4f, Interpolation.swingIn),
                                    alpha(0, .6f, Interpolation.fade)));
                        } else if (changePassBoard.getScaleX() > 0) {
                            marquee.setVisible(false);
                            changePassBoard.clearActions();
                            changePassBoard.addAction(parallel(scaleTo(0, 0, .4f, Interpolation.swingIn),
                                    alpha(0, .6f, Interpolation.fade)));
                        } else if (topResetBoard.getScaleX() > 0) {
                            marquee.setVisible(false);
                            topResetBoard.clearActions();
                            topResetBoard.addAction(parallel(scaleTo(0, 0, .4f, Interpolation.swingIn),
                                    alpha(0, .6f, Interpolation.fade)));
                        } else if (mailBoard.getScaleX() > 0) {
                            marquee.setVisible(false);
                            mailBoard.clearActions();
                            mailBoard.addAction(parallel(scaleTo(0, 0, .4f, Interpolation.swingIn),
                                    alpha(0, .6f, Interpolation.fade)));
                        } else if (settingBoard.getScaleX() > 0) {
                            marquee.setVisible(false);
                            settingBoard.clearActions();
                            settingBoard.addAction(parallel(scaleTo(0, 0, .4f, Interpolation.swingIn),
                                    alpha(0, .6f, Interpolation.fade)));
                        } else if (helpBoard.getScaleX() > 0) {
                            marquee.setVisible(false);
                            helpBoard.clearActions();
                            helpBoard.addAction(parallel(scaleTo(0, 0, .4f, Interpolation.swingIn),
                                    alpha(0, .6f, Interpolation.fade)));
                        } else {
                            // Reached only when no board in the chain is open.
                            onBackPressed();
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        // These fields hold the next larger sizes: font15 is the 18 font, font18 the 20, font20
        // the 22.
        font15 = FontFactory.getFont18();
        font18 = FontFactory.getFont20();
        font20 = FontFactory.getFont22();
        font30 = FontFactory.getFont30();

        if (background == null) {
            background = loader.assignRegion("background");
        }


        if (board2 == null) {
            board2 = new Image(loader.assignRegion("board_name"));
            board2.setPosition(40, 420);
        }
        backStage.addActor(board2);
        if (logoGame == null) {
            logoGame = new Image(loader.assignRegion("logo"));
            // Drawn at half the region size and centred horizontally. A 400-wide region becomes
            // 200 wide at x = (VIRTUAL_WIDTH - 200) / 2.
            logoGame.setSize(logoGame.getWidth() / 2, logoGame.getHeight() / 2);
            logoGame.setPosition((Game.VIRTUAL_WIDTH - logoGame.getWidth()) / 2, 70);
        }
        backStage.addActor(logoGame);

        if (board3 == null) {
            board3 = new Image(loader.assignRegion("board_name"));
            board3.setPosition(580, 420);
        }
        backStage.addActor(board3);
        if (hotlineButton == null) {
            hotlineButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_hotline")), null);
            hotlineButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only the left button returns true, so only it receives touchUp. touchUp
                    // fires even when the release is off the button, so the call is made either
                    // way.
                    if (button == com.badlogic.gdx.Input.Buttons.LEFT) {
                        hotlineButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    hotlineButton.setColor(1, 1, 1, 1f);
                    // No call is made without a telephone handler or with an empty hotline.
                    if (telephone != null && !Config.HOTLINE.equalsIgnoreCase("")) {
                        telephone.callNumber(Config.HOTLINE, null);
                    }
                }
            });
            hotlineButton.setPosition(680, 15);
        }
        frontStage.addActor(hotlineButton);

        if (loadingLabel == null) {
            LabelStyle loadingStyle = new LabelStyle(font20, new Color(1, 1, 1, 0.5f));
            loadingLabel = new Label("Đang tải dữ liệu...", loadingStyle);
            loadingLabel.setPosition((Game.VIRTUAL_WIDTH - loadingLabel.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - loadingLabel.getHeight()) / 2);
        }
        // Shown again on every call.
        loadingLabel.setVisible(true);
        frontStage.addActor(loadingLabel);


        if (avatarDefault == null) {
            avatarDefault = new TextureRegionDrawable(loader.assignRegion("avatar_default"));
        }

        if (avatar == null) {
            avatar = new Image(avatarDefault);
            avatar.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // marquee dims the screen only if alertMarquee is not already covering it.
                    if (!alertMarquee.isVisible()) {
                        marquee.setVisible(true);
                    }
                    showUserInfoBoard();
                    // Login type 1 identifies the user by Info.ID; any other type uses
                    // Info.USER_NAME. No statistics request is sent when the chosen value is null.
                    String username = Info.LOGIN_TYPE == 1 ? Info.ID : Info.USER_NAME;
                    if (username != null) {
                        ISFSObject params = new SFSObject();
                        params.putUtfString("user_name", username);
                        connector.send("lobby.get_user_statistic", params, true);
                    }
                }
            });
            avatar.setPosition(12, 400);
        }
        backAvatar = new Image(loader.assignRegion("avatar_background"));
        backAvatar.setPosition(12, 400);
        avatarBackgroundBound = loader.assignRegion("avatar_background_bound");

        if (vipImage == null) {
            vipImage = new Image(loader.assignRegion("vip"));
            // Placed relative to avatar, so avatar must already exist. The badge's right edge sits
            // 5 past the avatar's right edge, 10 below its bottom.
            vipImage.setPosition(avatar.getX() + avatar.getWidth() - vipImage.getWidth() + 5, avatar.getY() - 10);
        }
        vipImage.setVisible(Info.VIP);

        frontStage.addActor(vipImage);

        if (userInfoButton == null) {
            userInfoButton = new Button(new TextureRegionDrawable(loader.assignRegion("info_ava")), null);
            userInfoButton.setPosition(0, 387);
            // Same behaviour as tapping the avatar itself.
            userInfoButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == com.badlogic.gdx.Input.Buttons.LEFT) {
                        userInfoButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    userInfoButton.setColor(1, 1, 1, 1f);
                    if (!alertMarquee.isVisible()) {
                        marquee.setVisible(true);
                    }
                    showUserInfoBoard();
                    String username = Info.LOGIN_TYPE == 1 ? Info.ID : Info.USER_NAME;
                    if (username != null) {
                        ISFSObject params = new SFSObject();
                        params.putUtfString("user_name", username);
                        connector.send("lobby.get_user_statistic", params, true);
                    }
                }
            });
        }
        frontStage.addActor(userInfoButton);

        // Must run before the new-mail badge, whose position reads mailButton.
        initFunctionButtons();

        //New mail
        if (newMail == null) {
            newMail = new Table();
            // Transform is needed for the table to scale or rotate around the origin set below,
            // which is the badge image's centre.
            newMail.setTransform(true);
            newMail.setPosition(mailButton.getX() + mailButton.getWidth() / 2 + 5, 415);
            newMailImage = new Image(loader.assignRegion("numbermail"));
            newMail.addActor(newMailImage);
            newMail.setOrigin(newMailImage.getWidth() / 2, newMailImage.getHeight() / 2);

            newMailLabel = new Label("", new LabelStyle(FontFactory.getFont14(), Color.RED));
            newMailLabel.setPosition(newMailImage.getWidth() / 2 - newMailLabel.getWidth() / 2, newMailImage.getHeight() / 2 - newMailLabel.getHeight() / 2);
            newMail.addActor(newMailLabel);
        }
        // Hidden on every call until a mail count makes it visible.
        newMail.setVisible(false);
        frontStage.addActor(newMail);

        initCoverFlow();

        //marquee
        if (marquee == null) {
            marquee = new StretchImage(loader.assignPatch("marquee"));
            // Returning true on touchDown swallows touches, so actors beneath the full-screen
            // marquee cannot be pressed while it is shown.
            marquee.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });
            marquee.setWidth(Game.VIRTUAL_WIDTH);
            marquee.setHeight(Game.VIRTUAL_HEIGHT);
        }
        // Added after the lobby buttons and before the boards, so it draws above the former and
        // beneath the latter.
        marquee.setVisible(false);
        frontStage.addActor(marquee);


        initBackOptions();
        initSettingBoard();

        initMailBoard();
        initFreeCoinBoard();
        initPaymentBoard();
        initHelpBoard();
        initCommerceHistoryBoard();
        initUserInfoBoard();

        //top board
        initTopRichBoard();
        initTopResetBoard();

        initChangePassBoard();
        initCoinTransferBoard();
        initFriendsBoard();
        initPopUpMiniGame();
        initRegisterPhoneNumberBoard();
        initToast();

        if (foreRestartAlertLabel == null) {
            foreRestartAlertLabel = new Label("", new LabelStyle(font30, new Color(1, 1, 0, 0.7f)));
        }
        foreRestartAlertLabel.setVisible(false);
        frontStage.addActor(foreRestartAlertLabel);

        // Added after the regular boards and before the confirm, reset, quit, update, link, alert
        // and popup boards, so it dims the regular boards too.
        if (alertMarquee == null) {
            alertMarquee = new StretchImage(loader.assignPatch("marquee"));
            alertMarquee.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });
            alertMarquee.setWidth(Game.VIRTUAL_WIDTH);
            alertMarquee.setHeight(Game.VIRTUAL_HEIGHT);
        }
        alertMarquee.setVisible(false);


        frontStage.addActor(alertMarquee);
        initConfirmBoard();

        initAskReset();
        initQuitBoard();

        initUpdateBoard();
        initPopupLinkBoard();
        initAlertBoard();
        initPopupBoard();
        initNotifyGame();

        // The avatar is downloaded only when the URL has changed since the last call. Both images
        // show the default until the download replaces them. avatarInfo must already exist, which
        // the board init calls above ensure.
        if (!avatarUrl.equals(Info.URL_AVATAR)) {
            avatarUrl = new String(Info.URL_AVATAR);
            avatar.setDrawable(avatarDefault);
            avatarInfo.setDrawable(avatarDefault);
            avatarDownloader.download(Info.URL_AVATAR, avatar);
            avatarDownloader.download(Info.URL_AVATAR, avatarInfo);
        }
        // These flags are cleared on every call.
        Info.showMiniGame = false;
        Info.showAskRequest = false;
        Info.showNotifyBoard = false;
    }

    /**
     * Uses the same marquee rule as the other show methods. The turn counters are reread from
     * MiniGame on every show.
     */
    private void showPopUpMiniGame() {
        if (!alertMarquee.isVisible()) {
            marquee.setVisible(true);
        }
        popUpMiniGame.setVisible(true);
        popUpMiniGame.clearActions();
        // Scales up to 1 from whatever scale the board has. clearActions first cancels any close
        // animation still running.
        popUpMiniGame.addAction(Actions.parallel(Actions.scaleTo(1, 1, .4f, Interpolation.swingOut), Actions.alpha(1f, .6f, Interpolation.fade)));
        turnPlayXeng.setText("X" + MiniGame.MiniGame_turn_Xeng);
        turnPlaySlotMachine.setText("X" + MiniGame.MiniGame_turn_SlotMachine);
    }

    private void showNotifyGame() {
        if (!alertMarquee.isVisible()) {
            marquee.setVisible(true);
        }
        // Visibility is set before the scale-in so the animation is seen.
        notifyBoard.setVisible(true);
        notifyBoard.clearActions();
        notifyBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, .4f, Interpolation.swingOut), Actions.alpha(1f, .6f, Interpolation.fade)));
    }
}
