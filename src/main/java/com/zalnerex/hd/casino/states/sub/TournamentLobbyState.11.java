package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import com.zalnerex.hd.impl.Telephone;
import com.zalnerex.hd.utils.Utils;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

/**
 * Screen that builds its modal dialogs lazily: update prompt, external link prompt, phone number
 * registration, alert and toast. Each dialog is built once, cached in its field, and re-armed on
 * every later call.
 */
public class TournamentLobbyState extends ManualState {
    private TextureRegion background;
    private StateLoader loader;
    private BitmapFont font20;
    private SFSConnector connector;
    private Stage frontStage;

    private NinePatch patch;

    private Table updateBoard;
    private Label updateLabel;
    private Telephone telephone;
    private Button okUpdateButton;
    private Button yesUpdateButton;
    private Button cancelUpdateButton;
    /**
     * Starts empty rather than null; the update buttons pass it to openBrowser without a null
     * check.
     */
    private String updateUrl = "";

    private Table popupLinkBoard;
    private Label popupLinkLabel;
    private Button okPopupLinkButton;
    private Button yesPopupLinkButton;
    private Button cancelPopupLinkButton;
    /**
     * Starts empty; the link buttons still skip openBrowser if it becomes null.
     */
    private String popupLinkUrl = "";
    
    private StretchImage alertMarquee;
    private StretchImage marquee;
    /**
     * Set only by initAlertBoard, so both stay zero until that method has run once.
     */
    private float dialogWidth;
    private float dialogHeight;
    
    private Table toast;
    private Label label;
    
    private Button okButton;
    private Table alertBoard;
    private Label alertLabel;
    
    private Button okRegisterPhonenumberButton;
    private Table registerPhonenubmerBoard;
    private TextField phonenumberTextField;

    /**
     * Builds the update dialog on the first call only. Every call clears pending animations,
     * collapses it to scale 0 and puts it on the front stage, so the caller must animate it open.
     */
    private void initUpdateBoard() {
        if (updateBoard == null) {
            updateBoard = new Table();
            // Without transform a Table ignores its scale, and the open and close scale animations
            // would have no visible effect.
            updateBoard.setTransform(true);
            // Claims any touch that lands on the dialog so it is marked handled there.
            updateBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });
            Image background = new Image(loader.assignRegion("dialog"));
            updateBoard.addActor(background);
            // Centres the dialog in virtual coordinates, e.g. a 400 wide dialog on an 800 wide
            // screen gets x = 200.
            updateBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2);
            // Scaling pivots on this origin, so the dialog grows and shrinks from its centre, not
            // its corner.
            updateBoard.setOrigin(background.getWidth() / 2, background.getHeight() / 2);

            updateLabel = new Label("", new LabelStyle(font20, Color.WHITE));
            updateBoard.addActor(updateLabel);

            okUpdateButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_ok_up")), null);
            okUpdateButton.setPosition((background.getWidth() - okUpdateButton.getWidth()) / 2, 195);
            okUpdateButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {
                    // Only a left-button press returns true; any other button never gets the
                    // matching touchUp.
                    if (button == Buttons.LEFT) {
                        okUpdateButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                // touchUp runs wherever the pointer is released, even outside the button, so the
                // action cannot be cancelled by dragging off.
                public void touchUp(InputEvent event, float x, float y,
                                    int pointer, int button) {
                    okUpdateButton.setColor(1.0f, 1.0f, 1.0f, 1f);
                    if (telephone != null) {
                        telephone.openBrowser(updateUrl, null);
                    }
                    // The app exits whether or not a telephone is set, so this button always ends
                    // the session.
                    Gdx.app.exit();
                }
            });
            updateBoard.addActor(okUpdateButton);

            yesUpdateButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_yes_up")), null);
            yesUpdateButton.setPosition(background.getWidth() - yesUpdateButton.getWidth() - 40, 195);
            yesUpdateButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        yesUpdateButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                public void touchUp(InputEvent event, float x, float y,
                                    int pointer, int button) {
                    yesUpdateButton.setColor(1.0f, 1.0f, 1.0f, 1f);
                    if (telephone != null) {
                        telephone.openBrowser(updateUrl, null);
                    }
                    Gdx.app.exit();
                }
            });
            // Yes and No start hidden; with the defaults only OK is shown.
            yesUpdateButton.setVisible(false);
            updateBoard.addActor(yesUpdateButton);

            cancelUpdateButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_no_up")), null);
            cancelUpdateButton.setPosition(40, 195);
            cancelUpdateButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        cancelUpdateButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                public void touchUp(InputEvent event, float x, float y,
                                    int pointer, int button) {
                    cancelUpdateButton.setColor(1.0f, 1.0f, 1.0f, 1f);
                    alertMarquee.setVisible(false);
                    // Drops any running open animation so it cannot fight the close. Scale runs
                    // 0.4s and fade 0.6s, so the fade finishes last.
                    updateBoard.clearActions();
                    updateBoard.addAction(Actions.parallel(
                            Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            Actions.alpha(0, 0.6f, Interpolation.fade)));
                }
            });
            cancelUpdateButton.setVisible(false);
            updateBoard.addActor(cancelUpdateButton);
        }
        // This runs on every call, so a reused dialog restarts collapsed even if it was closed
        // half way.
        updateBoard.clearActions();
        updateBoard.setScale(0f);
        frontStage.addActor(updateBoard);
    }

    /**
     * Same build-once pattern as the update dialog, but the buttons never exit the app.
     */
    private void initPopupLinkBoard() {
        if (popupLinkBoard == null) {
            popupLinkBoard = new Table();
            popupLinkBoard.setTransform(true);
            popupLinkBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });
            Image background = new Image(loader.assignRegion("dialog"));
            popupLinkBoard.addActor(background);
            popupLinkBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2);
            popupLinkBoard.setOrigin(background.getWidth() / 2, background.getHeight() / 2);

            popupLinkLabel = new Label("", new LabelStyle(font20, Color.WHITE));
            popupLinkBoard.addActor(popupLinkLabel);

            okPopupLinkButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_ok_up")), null);
            okPopupLinkButton.setPosition((background.getWidth() - okPopupLinkButton.getWidth()) / 2, 195);
            okPopupLinkButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        okPopupLinkButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                public void touchUp(InputEvent event, float x, float y,
                                    int pointer, int button) {
                    okPopupLinkButton.setColor(1.0f, 1.0f, 1.0f, 1f);
                    // The URL is null-checked here, unlike in the update dialog.
                    if (telephone != null && popupLinkUrl != null) {
                        telephone.openBrowser(popupLinkUrl, null);
                    }

                    alertMarquee.setVisible(false);
                    popupLinkBoard.clearActions();
                    // The hide step runs only after both the scale and fade actions are done, so
                    // the dialog stays visible while it animates out.
                    popupLinkBoard.addAction(Actions.sequence(Actions.parallel(
                            Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            Actions.alpha(0, 0.6f, Interpolation.fade)), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            popupLinkBoard.setVisible(false);
                        }
                    })));
                }
            });
            // OK starts hidden and Yes and No start shown, the reverse of the update dialog.
            okPopupLinkButton.setVisible(false);
            popupLinkBoard.addActor(okPopupLinkButton);


            yesPopupLinkButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_yes_up")), null);
            yesPopupLinkButton.setPosition(background.getWidth() - yesPopupLinkButton.getWidth() - 40, 195);
            yesPopupLinkButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        yesPopupLinkButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                public void touchUp(InputEvent event, float x, float y,
                                    int pointer, int button) {
                    yesPopupLinkButton.setColor(1.0f, 1.0f, 1.0f, 1f);
                    if (telephone != null && popupLinkUrl != null) {
                        telephone.openBrowser(popupLinkUrl, null);
                    }
                    alertMarquee.setVisible(false);
                    popupLinkBoard.clearActions();
                    popupLinkBoard.addAction(Actions.sequence(Actions.parallel(
                            Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            Actions.alpha(0, 0.6f, Interpolation.fade)), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            popupLinkBoard.setVisible(false);
                        }
                    })));
                }
            });
            yesPopupLinkButton.setVisible(true);
            popupLinkBoard.addActor(yesPopupLinkButton);

            cancelPopupLinkButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_no_up")), null);
            cancelPopupLinkButton.setPosition(40, 195);
            cancelPopupLinkButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        cancelPopupLinkButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                public void touchUp(InputEvent event, float x, float y,
                                    int pointer, int button) {
                    cancelPopupLinkButton.setColor(1.0f, 1.0f, 1.0f, 1f);
                    alertMarquee.setVisible(false);
                    popupLinkBoard.clearActions();
                    // Unlike OK and Yes, this close has no final hide step, so the dialog is left
                    // on stage at scale 0 and alpha 0.
                    popupLinkBoard.addAction(Actions.parallel(
                            Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            Actions.alpha(0, 0.6f, Interpolation.fade)));
                }
            });
            cancelPopupLinkButton.setVisible(true);
            popupLinkBoard.addActor(cancelPopupLinkButton);
        }
        // Only scale is reset here; alpha is left as the last close set it.
        popupLinkBoard.clearActions();
        popupLinkBoard.setScale(0f);
        frontStage.addActor(popupLinkBoard);
    }

    /**
     * Builds the phone number dialog once. Later calls only collapse it to scale 0 and put it on
     * the front stage.
     */
    private void initRegisterPhoneNumberBoard() {
        if (registerPhonenubmerBoard == null) {
            registerPhonenubmerBoard = new Table();
            registerPhonenubmerBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });
            registerPhonenubmerBoard.setTransform(true);
            Image background = new Image(loader.assignRegion("dialog"));
            registerPhonenubmerBoard.addActor(background);
            registerPhonenubmerBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2);
            registerPhonenubmerBoard.setOrigin(background.getWidth() / 2, background.getHeight() / 2);

            String message = "Bạn vui lòng nhập số điện thoại di động đang sử dụng. Số điện thoại dùng trong trường hợp quên mật khẩu.";
            // The message is passed the dialog width less 30 as its limit before the label is
            // sized, so the label width reflects the aligned text.
            message = Utils.alignString(message, background.getWidth() - 30, font20);
            Label label = new Label(message, new LabelStyle(font20, Color.WHITE));
            label.setPosition((background.getWidth() - label.getWidth()) / 2, 20);
            registerPhonenubmerBoard.addActor(label);

            Image phonenumber = new Image(loader.assignRegion("phone_number"));
            phonenumber.setPosition(38, 143);
            registerPhonenubmerBoard.addActor(phonenumber);

            final TextFieldStyle txtFieldStyle = new TextFieldStyle();
            txtFieldStyle.font = FontFactory.getFont22();
            txtFieldStyle.fontColor = Color.WHITE;
            txtFieldStyle.messageFont = FontFactory.getFont22();
            // Placeholder text uses the same font at 30% opacity so it reads as a hint.
            txtFieldStyle.messageFontColor = new Color(1, 1, 1, 0.3f);
            phonenumberTextField = new TextField("", txtFieldStyle);
            phonenumberTextField.setMessageText("Số điện thoại");
            phonenumberTextField.setBounds(45, 150, 283, 30);
            phonenumberTextField.setOnscreenKeyboard(parent.getVirtualKeyboard());
            phonenumberTextField.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Registers the field with the virtual keyboard on every touch, not only once
                    // at build time.
                    parent.getVirtualKeyboard().registerTextField(phonenumberTextField, 1, 0);
                    return true;
                }
            });
            registerPhonenubmerBoard.addActor(phonenumberTextField);

            okRegisterPhonenumberButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_ok_up")), null);
            okRegisterPhonenumberButton.setPosition(background.getWidth() / 2 - okRegisterPhonenumberButton.getWidth() / 2, 188);
            okRegisterPhonenumberButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        okRegisterPhonenumberButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                public void touchUp(InputEvent event, float x, float y,
                                    int pointer, int button) {
                    okRegisterPhonenumberButton.setColor(1.0f, 1.0f, 1.0f, 1f);
                    String phone = phonenumberTextField.getText();
                    // Empty input leaves the dialog open and only shows a toast; nothing is sent.
                    if (phone != null && phone.length() > 0) {
                        // This hides marquee, not alertMarquee as the other dialogs do.
                        marquee.setVisible(false);
                        registerPhonenubmerBoard.clearActions();
                        registerPhonenubmerBoard.addAction(Actions.parallel(
                                Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)));

                        ISFSObject params = new SFSObject();
                        // Sends the text exactly as typed; it is not trimmed or checked for
                        // digits.
                        params.putUtfString("phone", phonenumberTextField.getText());
                        connector.send("lobby.register_phone", params, true);
                    } else {
                        toast("Chưa nhập số điện thoại");
                    }
                }
            });
            registerPhonenubmerBoard.addActor(okRegisterPhonenumberButton);
        }
        registerPhonenubmerBoard.clearActions();
        registerPhonenubmerBoard.setScale(0f);
        frontStage.addActor(registerPhonenubmerBoard);
    }

    /**
     * Not guarded by a null check. Every call builds a new label and table and adds them to the
     * stage, replacing the fields.
     */
    private void initToast() {
        LabelStyle labelStyle = new LabelStyle();
        labelStyle.background = new NinePatchDrawable(patch);
        labelStyle.font = FontFactory.getFont18();
        labelStyle.fontColor = Color.WHITE;

        label = new Label("", labelStyle);
        // Alignment 0 sets none of the left, right, top or bottom flags, so the text is centred
        // both ways.
        label.setAlignment(0);

        toast = new Table();
        toast.setTransform(true);
        toast.addActor(label);
        // Starts collapsed; it appears only when something scales it up.
        toast.setScale(0f);
        frontStage.addActor(toast);
    }
    /**
     * Same build-once pattern as the other dialogs. It also records the dialog size in dialogWidth
     * and dialogHeight for later layout.
     */
    private void initAlertBoard() {
        if (alertBoard == null) {
            alertBoard = new Table();
            alertBoard.setTransform(true);
            // swallow every event while the alert is shown
            alertBoard.addCaptureListener(new EventListener() {
                @Override
                public boolean handle(Event event) {
                    return true;
                }
            });

            Image backImage = new Image(loader.assignRegion("dialog"));
            dialogWidth = backImage.getWidth();
            dialogHeight = backImage.getHeight();
            alertBoard.addActor(backImage);
            alertBoard.setPosition((Game.VIRTUAL_WIDTH - dialogWidth) / 2, (Game.VIRTUAL_HEIGHT - dialogHeight) / 2);
            alertBoard.setOrigin(dialogWidth / 2, dialogHeight / 2);

            TextureRegion up = loader.assignRegion("button_ok_up");
            okButton = new Button(new TextureRegionDrawable(up), null);
            // Puts the button 20 below the top edge, since y grows upward. For example, a 300 high
            // dialog and a 60 high button give y = 220.
            okButton.setPosition((dialogWidth - okButton.getWidth()) / 2, dialogHeight - okButton.getHeight() - 20);
            alertBoard.addActor(okButton);

            LabelStyle labelStyle = new LabelStyle();
            labelStyle.font = FontFactory.getFont22();
            labelStyle.fontColor = Color.WHITE;
            alertLabel = new Label("", labelStyle);
            // 0 sets no alignment flags, which centres the alert text.
            alertLabel.setAlignment(0);
            alertBoard.addActor(alertLabel);
        }
        // Re-armed on every call, so repeated alerts reuse one board and restart it collapsed.
        alertBoard.clearActions();
        alertBoard.setScale(0f);
        frontStage.addActor(alertBoard);
    }

}
