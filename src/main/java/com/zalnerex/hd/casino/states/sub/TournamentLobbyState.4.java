package com.zalnerex.hd.casino.states.sub;

import static com.badlogic.gdx.math.Interpolation.fade;
import static com.badlogic.gdx.math.Interpolation.swingIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import com.zalnerex.minigame.MiniGame;

public class TournamentLobbyState extends ManualState {

    private TextureRegion background;
    private StretchImage marquee;
    private StateLoader loader;
    private Stage frontStage;

    Table notifyBoard;
    Button closeNotifyGame;
    ButtonGroup<TextButton> buttonTabNotify;
    Table notifyButtonContainer;
    Label notifyContent;
    TextButton notifyLink;


    Button closePopMiniGame;
    Table popUpMiniGame;
    Button buttonMiniSlotMachine;
    Button buttonMiniXeng;
    Label turnPlaySlotMachine;
    Label turnPlayXeng;

    // init notification board
    private void initNotifyGame() {
        // The widgets are built only on the first call and reused after that. Only the reset at
        // the end runs every time.
        if (notifyBoard == null) {
            final float width = Game.VIRTUAL_WIDTH;
            final float height = Game.VIRTUAL_HEIGHT;

            notifyBoard = new Table();
            // set listener the board to block input
            notifyBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });
            // Transform must be on so that the scale and origin reach the children. Without it,
            // the open and close scale animations would not shrink the board's contents.
            notifyBoard.setTransform(true);

            Image background = new Image(loader.assignRegion("bigbg"));
            // The same image serves as the table's background drawable and as a child actor. Its
            // size drives all the layout below.
            notifyBoard.background(background.getDrawable());
            notifyBoard.addActor(background);
            // The board is centred in virtual screen space and raised 5 px.
            notifyBoard.setPosition((width - background.getWidth()) / 2, (height - background.getHeight()) / 2 + 5);
            // The origin is the centre of the background, so scaling to 0 collapses the board
            // toward its middle rather than its corner.
            notifyBoard.setOrigin(background.getWidth() / 2, background.getHeight() / 2);

            // Close button
            closeNotifyGame = new Button(new TextureRegionDrawable(loader.assignRegion("x_button_up")), null);
            // The close button overhangs the right edge by 15 px and sits 10 px below the bottom.
            closeNotifyGame.setPosition(background.getWidth() - closeNotifyGame.getWidth() + 15, -10);
            closeNotifyGame.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only a left-button press is accepted. Returning false for other buttons
                    // means touchUp never fires, so the board does not close.
                    if (button == Input.Buttons.LEFT) {
                        closeNotifyGame.setColor(.8f, .8f, .8f, 1.f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeNotifyGame.setColor(1, 1, 1, 1);
                    marquee.setVisible(false);
                    notifyBoard.clearActions();
                    // The close action scales to 0 over 0.4 s and fades alpha over 0.6 s, so the
                    // fade ends after the shrink. Actions are cleared first so a running open
                    // animation does not fight this one.
                    notifyBoard.addAction(parallel(Actions.scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));

                }
            });
            notifyBoard.addActor(closeNotifyGame);
            // Notify content background
            Image backgroundContent = new Image(loader.assignRegion("bgInnerNotify"));
            backgroundContent.setPosition(background.getWidth() - backgroundContent.getWidth() - 30,
                    background.getHeight() - backgroundContent.getHeight() - 30);
            notifyBoard.addActor(backgroundContent);

            notifyButtonContainer = new Table();
            notifyButtonContainer.align(Align.bottom);

            ScrollPane notifyButtonScrollPane = new ScrollPane(notifyButtonContainer);
            // The tab list fills a 244 px wide strip directly left of the content box and matches
            // its height.
            notifyButtonScrollPane.setBounds(backgroundContent.getX() - 244, backgroundContent.getY(),
                    244, backgroundContent.getHeight());
            // Horizontal scrolling is off, so the list scrolls only vertically.
            notifyButtonScrollPane.setScrollingDisabled(true, false);
            notifyBoard.addActor(notifyButtonScrollPane);

            Label titleLabel = new Label("THÔNG BÁO", new Label.LabelStyle(FontFactory.getFont22(), Color.WHITE));
            titleLabel.setPosition((background.getWidth() / 2) - (titleLabel.getWidth() / 2), 35);
            notifyBoard.addActor(titleLabel);

            Label.LabelStyle styleContent = new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE);
            notifyContent = new Label("", styleContent);
            // A fixed width gives wrapping a line length. Without it, the text would not break.
            notifyContent.setWidth(backgroundContent.getWidth() - 20);
            notifyContent.setAlignment(Align.topLeft);
            notifyContent.setWrap(true);

            ScrollPane notifyContentScrollPane = new ScrollPane(notifyContent);
            notifyContentScrollPane.setBounds(backgroundContent.getX() + 10, backgroundContent.getY() + 20,
                    backgroundContent.getWidth() - 20, backgroundContent.getHeight() - 20);

            notifyLink = new TextButton("", new TextButton.TextButtonStyle(null, null, null, FontFactory.getFont20()));
            notifyLink.getLabel().getStyle().fontColor = Color.ORANGE;

            notifyLink.setWidth(backgroundContent.getWidth() - 50);
            notifyLink.getLabel().setAlignment(Align.center);
            notifyLink.getLabel().setWrap(true);
            // The link is centred horizontally over the content box, 30 px above the box's height.
            notifyLink.setPosition(backgroundContent.getX() + (backgroundContent.getWidth()) / 2 - notifyLink.getWidth() / 2,
                    backgroundContent.getHeight() + 30);
            notifyLink.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The link's text is itself the URI it opens. Empty text means there is no
                    // link, and the click is ignored.
                    if (notifyLink != null && !notifyLink.getText().toString().equals("")) {
                        Gdx.net.openURI(notifyLink.getText().toString());
                    }
                }
            });
            notifyBoard.addActor(notifyContentScrollPane);
            notifyBoard.addActor(notifyLink);

            buttonTabNotify = new ButtonGroup<>();
        }
        // Every call resets the board, whether it was just built or reused. Tab buttons are
        // cleared, pending actions stop, and it collapses to scale 0 and is hidden. Adding it to
        // frontStage again moves it out of its old parent and puts it last, so it draws above
        // everything else.
        notifyButtonContainer.clear();
        notifyBoard.clearActions();

        notifyBoard.setScale(0);
        notifyBoard.setVisible(false);
        frontStage.addActor(notifyBoard);
    }

    //init popup mini game
    private void initPopUpMiniGame() {

        if (popUpMiniGame == null) {
            popUpMiniGame = new Table();
            // set listener the board to block input
            popUpMiniGame.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });
            popUpMiniGame.setTransform(true);

            Image background = new Image(loader.assignRegion("popMiniGame"));
            popUpMiniGame.background(background.getDrawable());
            popUpMiniGame.addActor(background);
            popUpMiniGame.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2 + 5);
            popUpMiniGame.setOrigin(background.getWidth() / 2, background.getHeight() / 2);

            //Button circle
            buttonMiniSlotMachine = new Button(new TextureRegionDrawable(loader.assignRegion("icon-slotmachine")), null);
            buttonMiniXeng = new Button(new TextureRegionDrawable(loader.assignRegion("icon-xeng")), null);

            // This scales the button to a height of 150 while keeping its aspect ratio. For
            // example, a 200x100 region becomes 300x150.
            buttonMiniSlotMachine.setSize((buttonMiniSlotMachine.getWidth() * 150) / buttonMiniSlotMachine.getHeight(), 150);
            buttonMiniXeng.setSize((buttonMiniXeng.getWidth() * 150) / buttonMiniXeng.getHeight(), 150);

            // The buttons are centred at one quarter and three quarters of the popup's width, each
            // nudged 20 px toward the middle. Both sit 125 px below the vertical centre.
            buttonMiniSlotMachine.setPosition((background.getWidth() / 2 - background.getWidth() / 4 - buttonMiniSlotMachine.getWidth() / 2) + 20,
                    background.getHeight() / 2 -75 - 50);
            buttonMiniXeng.setPosition((background.getWidth() / 2 + background.getWidth() / 4 - buttonMiniXeng.getWidth() / 2) - 20,
                    background.getHeight() / 2 -75 - 50);

            popUpMiniGame.addActor(buttonMiniSlotMachine);
            popUpMiniGame.addActor(buttonMiniXeng);
            // title
            final Label.LabelStyle labelStyleTitle = new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE);
            final Label labelTitle = new Label("Chọn 1 trong 2 game để nhận được 5 lượt quay và XU miễn phí", labelStyleTitle);
            // A fixed 450 px width lets the long title wrap into centred lines.
            labelTitle.setWidth(450);
            labelTitle.setAlignment(Align.center);
            labelTitle.setWrap(true);
            labelTitle.setPosition(background.getWidth() / 2 - labelTitle.getWidth() / 2, background.getHeight() - labelTitle.getHeight() - 45);
            popUpMiniGame.addActor(labelTitle);

            //Turn play
            final Label.LabelStyle labelTurnStyle = new Label.LabelStyle(FontFactory.getNumberFont(), ColorIdol.colorCobanIdol);
            // The text is "000" followed by the count as concatenated. It is read only when the
            // popup is first built, so later calls do not refresh it.
            turnPlaySlotMachine = new Label("000"+MiniGame.MiniGame_turn_SlotMachine, labelTurnStyle);
            turnPlayXeng = new Label("000"+MiniGame.MiniGame_turn_Xeng, labelTurnStyle);
            // Each count is centred over its own button, 115 px below the popup's top.
            turnPlayXeng.setPosition(buttonMiniXeng.getX() + buttonMiniXeng.getWidth()/2 - turnPlayXeng.getWidth()/2 , background.getHeight() - 115);
            turnPlaySlotMachine.setPosition(buttonMiniSlotMachine.getX() + buttonMiniSlotMachine.getWidth()/2 - turnPlaySlotMachine.getWidth()/2 , background.getHeight() - 115);

            popUpMiniGame.addActor(turnPlaySlotMachine);
            popUpMiniGame.addActor(turnPlayXeng);

            buttonMiniSlotMachine.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        buttonMiniSlotMachine.setColor(.8f, .8f, .8f, 1.f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    buttonMiniSlotMachine.setColor(1, 1, 1, 1);
                    marquee.setVisible(false);
                    popUpMiniGame.clearActions();
                    popUpMiniGame.addAction(parallel(Actions.scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
                    // The popup closes whether or not the game may be played. The state changes
                    // only when the MiniGame flag allows it.
                    if (MiniGame.canPlaySlotMachine) {
                        // GameID is assigned before changeState, so it already holds the new value
                        // when the state switch runs.
                        Info.GameID = 11;
                        parent.changeState("SlotMachineGameState");
                    }
                }
            });
            buttonMiniXeng.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        buttonMiniXeng.setColor(.8f, .8f, .8f, 1.f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    buttonMiniXeng.setColor(1, 1, 1, 1);
                    marquee.setVisible(false);
                    popUpMiniGame.clearActions();
                    popUpMiniGame.addAction(parallel(Actions.scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
                    if (MiniGame.canPlayXeng) {
                        Info.GameID = 12;
                        parent.changeState("XengGameState");
                    }
                }
            });

            // Close button
            closePopMiniGame = new Button(new TextureRegionDrawable(loader.assignRegion("x_button_up")), null);

            closePopMiniGame.setPosition(background.getWidth() - closePopMiniGame.getWidth() + 15, -10);
            closePopMiniGame.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        closePopMiniGame.setColor(.8f, .8f, .8f, 1.f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closePopMiniGame.setColor(1, 1, 1, 1);
                    marquee.setVisible(false);
                    popUpMiniGame.clearActions();
                    popUpMiniGame.addAction(parallel(Actions.scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
                }
            });

            popUpMiniGame.addActor(closePopMiniGame);
        }
        // This is the same reset as the notification board: it stops actions, collapses, hides and
        // brings the popup to the front of frontStage.
        popUpMiniGame.clearActions();
        popUpMiniGame.setScale(0);
        popUpMiniGame.setVisible(false);
        frontStage.addActor(popUpMiniGame);
    }
}
