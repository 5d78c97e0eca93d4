package com.zalnerex.hd.casino.states.sub;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.FlipPane;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.states.ChoiceState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.impl.Game;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;

public class ChoiceRoomState extends ChoiceState {
    private TextureRegion background;
    private Image avatarInfo;
    private Image vipInfoImage;

    private TextureRegionDrawable avatarDefault;

    private Table infoBoard;
    private Button closeInfoButton;
    private Button editAvatarButton;

    private Label loadingInfoLabel;
    private Label idUserLabel;
    private Label nameLabel;
    private Label resetAcLabel;
    private Label moneyInfoLabel;

    private Button buttonInfo1;
    private Button buttonInfo2;
    private Button buttonInfo3;
    private Button buttonInfo4;
    private Button buttonInfo5;
    private Button buttonInfo6;
    private Button buttonInfo7;

    private Label topDaiGiaLabel;
    private Label topPhasanLabel;
    private Label mailLabel;
    private Label historyLabel;
    private Label changePassLabel;
    private Label friendsLabel;
    private Label coinTransferLabel;

    private Table topRichBoard;
    private Table topResetBoard;
    private ScrollPane topRichScroll;
    private ScrollPane topResetScroll;
    private Label topRichLoadingLabel;
    private Label topResetLoadingLabel;

    private Table mailBoard;

    private Table commerceHistoryBoard;

    private Table changePassBoard;

    private Table friendsBoard;
    private Table friendsContact;
    private Table friendsInbox;
    private Table friendsMailContent;
    private ScrollPane friendsMailScroll;
    private TextButton friendsContactTab;
    private Label loadFriendLabel;
    private Label loadFriendMessageLabel;

    private Table coinTransferBoard;
    private Table coinTransferMainCointainer;
    private Label coinTransferLoadingLabel;

    private FlipPane flipPane;

    /**
     * Builds the user info board once, on the first call, and reuses it after that. Every call
     * then lays the menu buttons out again for the current Info.LOGIN_TYPE, collapses the board to
     * scale 0 and puts it on frontStage, so the caller still has to animate it open.
     */
    private void initUserInfoBoard() {
        if (infoBoard == null) {
            infoBoard = new Table();
            // Returning true reports every touch-down on the board as handled by the stage and
            // gives the board touch focus for the matching touch-up.
            infoBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });
            // Scene2d only applies a Group's scale to its children when transform is on, so
            // without this the scaleTo open and close animations would not change how the board is
            // drawn.
            infoBoard.setTransform(true);

            TextureRegion region = loader.assignRegion("user_info_back");
            Image background = new Image(region);
            infoBoard.addActor(background);
            // The board is centred on the virtual screen and then raised 15 units.
            infoBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth())/2 ,
                    (Game.VIRTUAL_HEIGHT - background.getHeight())/2 + 15);
            // The origin is the centre of the background, so the board grows and shrinks around
            // its middle rather than its bottom-left corner.
            infoBoard.setOrigin(background.getWidth()/2, background.getHeight()/2);

            region = loader.assignRegion("close_board");
            closeInfoButton = new Button(new TextureRegionDrawable(region), null);
            closeInfoButton.setPosition(715f, -5f);
            closeInfoButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only button 0 gets the pressed tint and returns true. Scene2d sends touchUp
                    // only to listeners that claimed the touchDown, so other buttons never run the
                    // close or open code below.
                    if (button == 0) {
                        closeInfoButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Only the close button hides the marquee; the menu buttons below leave it as
                    // it is.
                    marquee.setVisible(false);
                    closeInfoButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                    // Any running action is dropped first so an unfinished open animation does not
                    // fight the close. The scale reaches 0 after 0.4s and the fade ends at 0.6s,
                    // so the board stays at scale 0 for the last 0.2s of the fade.
                    infoBoard.clearActions();
                    infoBoard.addAction(parallel(scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), alpha(0f, 0.6f, Interpolation.fade)));
                }
            });
            infoBoard.addActor(closeInfoButton);

            flipPane = new FlipPane();
            // The flip pane fills the right part of the board, 380 by 350 starting at 330, 80 in
            // board coordinates.
            flipPane.setBounds(330, 80, 380, 350);
            infoBoard.addActor(flipPane);

            //loading user info
            loadingInfoLabel = new Label("Đang tải dữ liệu...", new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
            // The loading text is centred horizontally on x 420 using the width it has when it is
            // built.
            loadingInfoLabel.setPosition(420f - loadingInfoLabel.getWidth()/2, 210f);
            infoBoard.addActor(loadingInfoLabel);
            //information of user
            idUserLabel = new Label("", new Label.LabelStyle(FontFactory.getFont14(), ColorIdol.colorCobanIdol));
            idUserLabel.setPosition(130f, 130f);
            infoBoard.addActor(idUserLabel);
            nameLabel = new Label("", new Label.LabelStyle(FontFactory.getFont18(), ColorIdol.colorCobanIdol));
            nameLabel.setPosition(130f, 110f);
            infoBoard.addActor(nameLabel);
            // This label starts hidden and is drawn in half-transparent white.
            resetAcLabel = new Label("()", new Label.LabelStyle(FontFactory.getFont14(), new Color(1.0f, 1.0f, 1.0f, 0.5f)));
            resetAcLabel.setPosition(130f, 120f);
            resetAcLabel.setVisible(false);
            infoBoard.addActor(resetAcLabel);
            moneyInfoLabel = new Label("", new Label.LabelStyle(FontFactory.getNumberFont(), ColorIdol.colorYellowIdol));
            moneyInfoLabel.setPosition(160f, 140f);
            infoBoard.addActor(moneyInfoLabel);

            //set button
            region = loader.assignRegion("top_daigia");
            buttonInfo1 = new Button(new TextureRegionDrawable(region), null);
            buttonInfo1.setPosition(20f, 210f);
            buttonInfo1.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == 0) {
                        buttonInfo1.setColor(0.8f, 0.8f, 0.8f, 1.0f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    buttonInfo1.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                    // Every menu button swaps boards in the same way: this board shrinks and fades
                    // out while the target board grows to scale 1 and fades in with the same
                    // timings, and then the target's data is requested.
                    infoBoard.clearActions();
                    infoBoard.addAction(parallel(scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), alpha(0f, 0.6f, Interpolation.fade)));

                    topRichBoard.clearActions();
                    topRichBoard.addAction(parallel(scaleTo(1f, 1f, 0.4f, Interpolation.swingOut), alpha(1f, 0.6f, Interpolation.fade)));

                    connector.send("lobby.top_rich", SFSObject.newInstance(), true);

                    // The loading label is shown and the list hidden at the same time as the
                    // request goes out, so a list from an earlier request is not on screen while
                    // the new one is pending.
                    topRichLoadingLabel.setVisible(true);
                    topRichScroll.setVisible(false);
                }
            });
            infoBoard.addActor(buttonInfo1);
            topDaiGiaLabel = new Label("Top đại gia", new Label.LabelStyle(FontFactory.getFont12(), ColorIdol.colorYellowIdol));
            // Each caption is centred above its button with a 2-unit gap. For example, a 60-wide
            // button at x 20 with a 40-wide caption gives a caption x of 20 + 30 - 20 = 30.
            topDaiGiaLabel.setPosition(buttonInfo1.getX() + buttonInfo1.getWidth()/2 - topDaiGiaLabel.getWidth()/2,
                                        buttonInfo1.getY() + buttonInfo1.getHeight() + 2);
            infoBoard.addActor(topDaiGiaLabel);

            region = loader.assignRegion("top_phasan");
            buttonInfo2 = new Button(new TextureRegionDrawable(region), null);
            buttonInfo2.setPosition(95f, 210f);
            buttonInfo2.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == 0) {
                        buttonInfo2.setColor(0.8f, 0.8f, 0.8f, 1.0f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    buttonInfo2.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                    infoBoard.clearActions();
                    infoBoard.addAction(parallel(scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), alpha(0f, 0.6f, Interpolation.fade)));

                    topResetBoard.clearActions();
                    topResetBoard.addAction(parallel(scaleTo(1f, 1f, 0.4f, Interpolation.swingOut), alpha(1f, 0.6f, Interpolation.fade)));

                    connector.send("lobby.top_reset", SFSObject.newInstance(), true);

                    topResetLoadingLabel.setVisible(true);
                    topResetScroll.setVisible(false);
                }
            });
            infoBoard.addActor(buttonInfo2);
            topPhasanLabel = new Label("Top phá sản", new Label.LabelStyle(FontFactory.getFont12(), ColorIdol.colorYellowIdol));
            topPhasanLabel.setPosition(buttonInfo2.getX() + buttonInfo2.getWidth()/2 - topPhasanLabel.getWidth()/2,
                    buttonInfo2.getY() + buttonInfo2.getHeight() + 2);
            infoBoard.addActor(topPhasanLabel);

            region = loader.assignRegion("mail");
            buttonInfo3 = new Button(new TextureRegionDrawable(region), null);
            buttonInfo3.setPosition(170f, 210f);
            buttonInfo3.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == 0) {
                        buttonInfo3.setColor(0.8f, 0.8f, 0.8f, 1.0f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    buttonInfo3.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                    infoBoard.clearActions();
                    infoBoard.addAction(parallel(scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), alpha(0f, 0.6f, Interpolation.fade)));

                    mailBoard.clearActions();
                    mailBoard.addAction(parallel(scaleTo(1f, 1f, 0.4f, Interpolation.swingOut), alpha(1f, 0.6f, Interpolation.fade)));

                    // The mail board uses two requests: one for admin messages with an empty
                    // object, and one for this user's own messages keyed by Info.USER_NAME.
                    connector.send("lobby.get_admin_message", new SFSObject(), true);
                    ISFSObject object = new SFSObject();
                    object.putUtfString("user_name", Info.USER_NAME);
                    connector.send("lobby.get_user_message", object, true);
                }
            });
            infoBoard.addActor(buttonInfo3);
            mailLabel = new Label("Hộp thư", new Label.LabelStyle(FontFactory.getFont12(), ColorIdol.colorYellowIdol));
            mailLabel.setPosition(buttonInfo3.getX() + buttonInfo3.getWidth()/2 - mailLabel.getWidth()/2,
                    buttonInfo3.getY() + buttonInfo3.getHeight() + 2);
            infoBoard.addActor(mailLabel);

            region = loader.assignRegion("icon_history_deal");
            buttonInfo4 = new Button(new TextureRegionDrawable(region), null);
            buttonInfo4.setPosition(20f, 295f);
            buttonInfo4.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == 0) {
                        buttonInfo4.setColor(0.8f, 0.8f, 0.8f, 1.0f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    buttonInfo4.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                    infoBoard.clearActions();
                    infoBoard.addAction(parallel(scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), alpha(0f, 0.6f, Interpolation.fade)));

                    commerceHistoryBoard.clearActions();
                    commerceHistoryBoard.addAction(parallel(scaleTo(1f, 1f, 0.4f, Interpolation.swingOut), alpha(1f, 0.6f, Interpolation.fade)));

                    connector.send("lobby.get_transaction_log", new SFSObject(), true);
                }
            });
            infoBoard.addActor(buttonInfo4);
            historyLabel = new Label("Lịch sử GD", new Label.LabelStyle(FontFactory.getFont12(), ColorIdol.colorYellowIdol));
            historyLabel.setPosition(buttonInfo4.getX() + buttonInfo4.getWidth()/2 - historyLabel.getWidth()/2,
                    buttonInfo4.getY() + buttonInfo4.getHeight() + 2);
            infoBoard.addActor(historyLabel);

            region = loader.assignRegion("icon_change_password");
            buttonInfo5 = new Button(new TextureRegionDrawable(region), null);
            buttonInfo5.setPosition(95f, 295f);
            buttonInfo5.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == 0) {
                        buttonInfo5.setColor(0.8f, 0.8f, 0.8f, 1.0f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    buttonInfo5.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                    infoBoard.clearActions();
                    infoBoard.addAction(parallel(scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), alpha(0f, 0.6f, Interpolation.fade)));

                    changePassBoard.clearActions();
                    changePassBoard.addAction(parallel(scaleTo(1f, 1f, 0.4f, Interpolation.swingOut), alpha(1f, 0.6f, Interpolation.fade)));
                }
            });
            infoBoard.addActor(buttonInfo5);
            changePassLabel = new Label("Đổi MK", new Label.LabelStyle(FontFactory.getFont12(), ColorIdol.colorYellowIdol));
            changePassLabel.setPosition(buttonInfo5.getX() + buttonInfo5.getWidth()/2 - changePassLabel.getWidth()/2,
                    buttonInfo5.getY() + buttonInfo5.getHeight() + 2);
            infoBoard.addActor(changePassLabel);

            region = loader.assignRegion("icon_friend");
            buttonInfo6 = new Button(new TextureRegionDrawable(region), null);
            buttonInfo6.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == 0) {
                        buttonInfo6.setColor(0.8f, 0.8f, 0.8f, 1.0f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    buttonInfo6.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                    infoBoard.clearActions();
                    infoBoard.addAction(parallel(scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), alpha(0f, 0.6f, Interpolation.fade)));

                    friendsBoard.clearActions();
                    friendsBoard.addAction(parallel(scaleTo(1f, 1f, 0.4f, Interpolation.swingOut), alpha(1f, 0.6f, Interpolation.fade)));
                    connector.send("lobby.get_list_friend", SFSObject.newInstance(), true);

                    // Each time the friends board opens it goes back to the contact tab, with
                    // inbox and mail content hidden, whatever tab was open before.
                    friendsContactTab.setChecked(true);
                    friendsContact.setVisible(true);
                    friendsInbox.setVisible(false);
                    friendsMailContent.setVisible(false);
                    friendsMailScroll.setVisible(true);
                    // Both loading labels get their text reset before the friend list and friend
                    // message requests go out, so a message left on them earlier is replaced.
                    loadFriendLabel.setText("Đang tải dữ liệu...");
                    loadFriendLabel.setVisible(true);
                    loadFriendMessageLabel.setText("Đang tải dữ liệu...");
                    loadFriendMessageLabel.setVisible(true);
                    connector.send("lobby.get_friend_message", SFSObject.newInstance(), true);
                }
            });
            friendsLabel = new Label("Bạn bè", new Label.LabelStyle(FontFactory.getFont12(), ColorIdol.colorYellowIdol));

            region = loader.assignRegion("icon_transfer_coin");
            buttonInfo7 = new Button(new TextureRegionDrawable(region), null);
            buttonInfo7.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == 0) {
                        buttonInfo7.setColor(0.8f, 0.8f, 0.8f, 1.0f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    buttonInfo7.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                    infoBoard.clearActions();
                    infoBoard.addAction(parallel(scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), alpha(0f, 0.6f, Interpolation.fade)));

                    coinTransferBoard.clearActions();
                    coinTransferBoard.addAction(parallel(scaleTo(1f, 1f, 0.4f, Interpolation.swingOut), alpha(1f, 0.6f, Interpolation.fade)));
                    // The loading text is reset and the main container hidden on every open, so
                    // the board looks the same each time the info request is sent.
                    coinTransferLoadingLabel .setVisible(true);
                    coinTransferLoadingLabel.setText("Đang tải dữ liệu...");
                    coinTransferMainCointainer.setVisible(false);
                    // Transfers are blocked before the info request goes out; nothing in this
                    // method sets the flag back to true.
                    Info.canTransferCoin = false;
                    connector.send("lobby.get_transfer_coin_info", SFSObject.newInstance(), true);
                }
            });
            coinTransferLabel = new Label("Chuyển xu", new Label.LabelStyle(FontFactory.getFont12(), ColorIdol.colorYellowIdol));

            // avatarDefault must already be set when this first runs, because the avatar image
            // starts from it.
            avatarInfo = new Image(avatarDefault);
            avatarInfo.setPosition(40, 97);
            avatarInfo.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The avatar image and the edit button start the same upload, and both only do
                    // so once Info.USER_NAME is known.
                    if (Info.USER_NAME != null)
                        uploader.choiceImageAndUploadToServer(avatarUploadListener);
                }
            });
            infoBoard.addActor(avatarInfo);
            vipInfoImage = new Image(loader.assignRegion("vip"));
            // The VIP badge sits on the avatar's bottom-right corner and sticks out 5 units to the
            // right and 10 units below it.
            vipInfoImage.setPosition(avatarInfo.getX() + avatarInfo.getWidth() - vipInfoImage.getWidth() + 5, avatarInfo.getY() - 10);
            infoBoard.addActor(vipInfoImage);
            editAvatarButton = new Button(new TextureRegionDrawable(loader.assignRegion("setting_ava")), null);
            editAvatarButton.setPosition(80, 85);
            editAvatarButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == 0) {
                        editAvatarButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    editAvatarButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                    if (Info.USER_NAME != null)
                        uploader.choiceImageAndUploadToServer(avatarUploadListener);
                }
            });
            infoBoard.addActor(editAvatarButton);
        }

        // This layout runs on every call, not only when the board is built, so a change of login
        // type takes effect the next time the board opens. In both branches the captions are
        // re-centred with a 5-unit gap, which replaces the 2-unit gap set at build time.
        if (Info.LOGIN_TYPE == 0) {
            // Login type 0 uses two rows of three: top rich, mail and history at y 210, then
            // change password, coin transfer and friends at y 310.
            buttonInfo1.setPosition(45f, 210f);
            buttonInfo1.setVisible(true);
            topDaiGiaLabel.setPosition(buttonInfo1.getX() + buttonInfo1.getWidth()/2 - topDaiGiaLabel.getWidth()/2,
                    buttonInfo1.getY() + buttonInfo1.getHeight() + 5);
            topDaiGiaLabel.setVisible(true);

            buttonInfo2.setPosition(145f, 210f);
            // Top phasan is hidden for every login type, but it is still positioned so its caption
            // stays lined up with the button.
            buttonInfo2.setVisible(false);
            topPhasanLabel.setPosition(buttonInfo2.getX() + buttonInfo2.getWidth()/2 - topPhasanLabel.getWidth()/2,
                    buttonInfo2.getY() + buttonInfo2.getHeight() + 5);
            topPhasanLabel.setVisible(false);

            buttonInfo3.setPosition(140f, 210f);
            buttonInfo3.setVisible(true);
            mailLabel.setPosition(buttonInfo3.getX() + buttonInfo3.getWidth()/2 - mailLabel.getWidth()/2,
                    buttonInfo3.getY() + buttonInfo3.getHeight() + 5);
            mailLabel.setVisible(true);

            buttonInfo4.setPosition(230f, 210f);
            buttonInfo4.setVisible(true);
            historyLabel.setPosition(buttonInfo4.getX() + buttonInfo4.getWidth()/2 - historyLabel.getWidth()/2,
                    buttonInfo4.getY() + buttonInfo4.getHeight() + 5);
            historyLabel.setVisible(true);

            buttonInfo5.setPosition(45, 310f);
            buttonInfo5.setVisible(true);
            changePassLabel.setPosition(buttonInfo5.getX() + buttonInfo5.getWidth()/2 - changePassLabel.getWidth()/2,
                    buttonInfo5.getY() + buttonInfo5.getHeight() + 5);
            changePassLabel.setVisible(true);

            buttonInfo7.setPosition(140, 310f);
            buttonInfo7.setVisible(true);
            coinTransferLabel.setPosition(buttonInfo7.getX() + buttonInfo7.getWidth()/2 - coinTransferLabel.getWidth()/2,
                    buttonInfo7.getY() + buttonInfo7.getHeight() + 5);
            coinTransferLabel.setVisible(true);

            buttonInfo6.setPosition(230f, 310f);
            buttonInfo6.setVisible(true);
            friendsLabel.setPosition(buttonInfo6.getX() + buttonInfo6.getWidth()/2 - friendsLabel.getWidth()/2,
                    buttonInfo6.getY() + buttonInfo6.getHeight() + 5);
            friendsLabel.setVisible(true);
        } else {
            // For any other login type the change password button and its caption are hidden, and
            // the other buttons move to x 45 or 145.
            buttonInfo1.setPosition(45f, 210f);
            buttonInfo1.setVisible(true);
            topDaiGiaLabel.setPosition(buttonInfo1.getX() + buttonInfo1.getWidth()/2 - topDaiGiaLabel.getWidth()/2,
                    buttonInfo1.getY() + buttonInfo1.getHeight() + 5);
            topDaiGiaLabel.setVisible(true);

            buttonInfo2.setPosition(145f, 210f);
            buttonInfo2.setVisible(false);
            topPhasanLabel.setPosition(buttonInfo2.getX() + buttonInfo2.getWidth()/2 - topPhasanLabel.getWidth()/2,
                    buttonInfo2.getY() + buttonInfo2.getHeight() + 2);
            topPhasanLabel.setVisible(false);

            buttonInfo3.setPosition(145f, 210f);
            buttonInfo3.setVisible(true);
            mailLabel.setPosition(buttonInfo3.getX() + buttonInfo3.getWidth()/2 - mailLabel.getWidth()/2,
                    buttonInfo3.getY() + buttonInfo3.getHeight() + 5);
            mailLabel.setVisible(true);

            buttonInfo4.setPosition(45f, 310f);
            buttonInfo4.setVisible(true);
            historyLabel.setPosition(buttonInfo4.getX() + buttonInfo4.getWidth()/2 - historyLabel.getWidth()/2,
                    buttonInfo4.getY() + buttonInfo4.getHeight() + 5);
            historyLabel.setVisible(true);

            // Only visibility is changed here, so these two keep whatever position they were given
            // before.
            buttonInfo5.setVisible(false);
            changePassLabel.setVisible(false);

            buttonInfo7.setPosition(145, 310f);
            buttonInfo7.setVisible(true);
            coinTransferLabel.setPosition(buttonInfo7.getX() + buttonInfo7.getWidth()/2 - coinTransferLabel.getWidth()/2,
                    buttonInfo7.getY() + buttonInfo7.getHeight() + 5);
            coinTransferLabel.setVisible(true);

            buttonInfo6.setPosition(145f, 310f);
            buttonInfo6.setVisible(true);
            friendsLabel.setPosition(buttonInfo6.getX() + buttonInfo6.getWidth()/2 - friendsLabel.getWidth()/2,
                    buttonInfo6.getY() + buttonInfo6.getHeight() + 5);
            friendsLabel.setVisible(true);
        }

        // The edit avatar button is hidden only for login type 1. The avatar image keeps its click
        // listener for every login type.
        editAvatarButton.setVisible((Info.LOGIN_TYPE != 1));
        // The VIP badge is shown only when Info.VIP is set, and this is checked again on every
        // call.
        vipInfoImage.setVisible(Info.VIP);
        // Leftover actions, such as a close animation still running, are dropped before the scale
        // is set. Otherwise such an action could change the scale again after it is set to 0.
        infoBoard.clearActions();
        infoBoard.setScale(0f);
        // Group.addActor removes the actor from any parent it already has, so calling this again
        // moves the board to the top of frontStage instead of adding it twice.
        frontStage.addActor(infoBoard);
    }

}
