package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.states.ChoiceState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.utils.Utils;
import java.util.List;

public class ChoiceRoomState extends ChoiceState {

    private Table paymentBoard;
    private BitmapFont font20;
    private BitmapFont font15;
    private Table askPaymentBoard;
    private List<Button> allSmsButton;
    private Button okPayButton;
    private Button noPayButton;
    private Table settingBoard;
    private Button closeSettingBt;
    private CheckBox vibrateCheckbox;
    private CheckBox soundCheckbox;
    private CheckBox notifyCheckbox;

    private void initAskPaymentBoard(){
        if(askPaymentBoard == null){
            askPaymentBoard = new Table();
            // Table draws without transform by default, so the scale animations would not reach
            // the children without this flag.
            askPaymentBoard.setTransform(true);
            // Returning true makes the board claim every press on it, so the stage reports the
            // touch as handled and the board receives the rest of that gesture.
            askPaymentBoard.addListener(new InputListener(){

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });
            Image backBoard = new Image(loader.assignRegion("dialog"));
            askPaymentBoard.addActor(backBoard);
            // The board is centred in the virtual screen and raised by 5 px.
            askPaymentBoard.setPosition((Game.VIRTUAL_WIDTH - backBoard.getWidth()) / 2f, (Game.VIRTUAL_HEIGHT - backBoard.getHeight()) / 2f + 5);
            // The origin is set to the centre so the board scales around its middle rather than
            // its lower-left corner.
            askPaymentBoard.setOrigin(backBoard.getWidth() / 2f, backBoard.getHeight() / 2f);

            String fontAlign = Utils.alignString("Bạn không còn đủ tiền để tiếp tục chơi, bạn có muốn nạp thêm tiền?",
                    backBoard.getWidth() - 40, font20);
            Label fontSmsPaidLabel = new Label(fontAlign, new Label.LabelStyle(font20, Color.WHITE));
            fontSmsPaidLabel.setPosition((backBoard.getWidth() - fontSmsPaidLabel.getWidth()) / 2f, 60);
            askPaymentBoard.addActor(fontSmsPaidLabel);

            okPayButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_yes_up")), null);
            // Yes sits 40 px from the right edge and No sits 40 px from the left edge, both at y
            // 180.
            okPayButton.setPosition(backBoard.getWidth() - okPayButton.getWidth() - 40, 180);

            okPayButton.addListener(new ClickListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                    // Only the primary button is accepted. Returning false for other buttons means
                    // touchUp is never delivered for them.
                    if (button == 0) {
                        okPayButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }

                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    okPayButton.setColor(1f, 1f, 1f, 1f);

                    // This cancels a running open animation so the two scale actions do not fight.
                    askPaymentBoard.clearActions();
                    // The board shrinks in 0.4 s and fades in 0.6 s. It stays on the stage while
                    // hidden.
                    askPaymentBoard.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), Actions.alpha(0f, 0.6f, Interpolation.fade)));

                    // The SMS buttons may not have been built yet, so their pressed tint is
                    // cleared only when the list exists.
                    if(allSmsButton != null){
                        for(int i=0;i<allSmsButton.size();i++){
                            allSmsButton.get(i).setColor(1f, 1f, 1f, 1f);
                        }
                    }

                    // paymentBoard must already exist when Yes is released, because it is not
                    // null-checked here.
                    paymentBoard.clearActions();
                    paymentBoard.addAction(Actions.parallel(Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut), Actions.alpha(1f, 0.6f, Interpolation.fade)));
                }
            });
            askPaymentBoard.addActor(okPayButton);

            noPayButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_no_up")), null);
            noPayButton.setPosition(40, 180);

            noPayButton.addListener(new ClickListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == 0) {
                        noPayButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }

                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    noPayButton.setColor(1f, 1f, 1f, 1f);
                    marquee.setVisible(false);

                    askPaymentBoard.clearActions();
                    askPaymentBoard.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), Actions.alpha(0f, 0.6f, Interpolation.fade)));
                }
            });
            askPaymentBoard.addActor(noPayButton);
        }

        // Only the actions and the scale are reset on each call. Any alpha left at 0 by a closing
        // animation is kept, so the caller must animate scale and alpha back in.
        askPaymentBoard.clearActions();
        askPaymentBoard.setScale(0);
        // addActor moves an existing board to the end of frontStage, so it is drawn on top again.
        frontStage.addActor(askPaymentBoard);
    }

    private void initSettingBoard(){
        if(settingBoard == null){
            settingBoard = new Table();
            // Returning true makes the board claim every press on it, so the stage reports the
            // touch as handled and the board receives the rest of that gesture.
            settingBoard.addListener(new InputListener(){

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });
            settingBoard.setTransform(true);
            Image settingBackground = new Image(loader.assignRegion("setting_background"));
            settingBoard.addActor(settingBackground);
            settingBoard.setPosition(Game.VIRTUAL_WIDTH / 2 - settingBackground.getWidth() / 2f,
                    Game.VIRTUAL_HEIGHT / 2 - settingBackground.getHeight() / 2f + 5);
            // The origin is set to the centre so the board scales around its middle rather than
            // its lower-left corner.
            settingBoard.setOrigin(settingBackground.getWidth() / 2f, settingBackground.getHeight() / 2f);

            //Close settings button
            closeSettingBt = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            // The close button extends 10 px past the right edge and sits 5 px below the bottom.
            closeSettingBt.setPosition(settingBackground.getWidth() - closeSettingBt.getWidth() + 10, -5);

            closeSettingBt.addListener(new ClickListener(){

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == 0) {
                        closeSettingBt.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }

                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeSettingBt.setColor(1f, 1f, 1f, 1f);
                    marquee.setVisible(false);

                    settingBoard.clearActions();
                    settingBoard.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), Actions.alpha(0f, 0.6f, Interpolation.fade)));
                }
            });

            settingBoard.addActor(closeSettingBt);

            Label.LabelStyle settingLabelStyle = new Label.LabelStyle(FontFactory.getIciel24p0(), ColorIdol.colorCobanIdol);
            Label settingLabel = new Label("CÀI ĐẶT", settingLabelStyle);
            settingLabel.setPosition((settingBackground.getWidth() - settingLabel.getWidth()) / 2f, 30);
            settingBoard.addActor(settingLabel);

            Label.LabelStyle labelStyle = new Label.LabelStyle(FontFactory.getFont22(), Color.WHITE);

            Label vibrateLabel = new Label("Rung", labelStyle);
            vibrateLabel.setPosition(settingBackground.getWidth() / 2 - 140, 115);
            settingBoard.addActor(vibrateLabel);

            // One style is shared by all three checkboxes: button_off is the unchecked image and
            // button_on is the checked one.
            CheckBox.CheckBoxStyle checkBoxStytle = new CheckBox.CheckBoxStyle(new TextureRegionDrawable(loader.assignRegion("button_off")), new
                    TextureRegionDrawable(loader.assignRegion("button_on")), font15, Color.WHITE);

            vibrateCheckbox = new CheckBox("", checkBoxStytle);
            vibrateCheckbox.setPosition(settingBackground.getWidth() / 2 - 10, 100);
            // Checkbox states are read from Config only when the board is first built. Reopening
            // the cached board does not re-read them.
            vibrateCheckbox.setChecked(Config.VIBRATE);

            vibrateCheckbox.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Each toggle writes to the global setting immediately. There is no separate
                    // save step.
                    Config.VIBRATE = vibrateCheckbox.isChecked();
                }
            });

            settingBoard.addActor(vibrateCheckbox);

            Label soundLabel = new Label("Âm thanh", labelStyle);
            soundLabel.setPosition(settingBackground.getWidth() / 2 - 140, 195);
            settingBoard.addActor(soundLabel);

            soundCheckbox = new CheckBox("", checkBoxStytle);
            soundCheckbox.setPosition(settingBackground.getWidth() / 2 - 10, 180);
            soundCheckbox.setChecked(Config.SOUND);
            soundCheckbox.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    Config.SOUND = soundCheckbox.isChecked();
                }
            });
            settingBoard.addActor(soundCheckbox);

            Label notifyLabel = new Label("Thông báo", labelStyle);
            notifyLabel.setPosition(settingBackground.getWidth() / 2 - 140, 275);
            settingBoard.addActor(notifyLabel);

            notifyCheckbox = new CheckBox("", checkBoxStytle);
            notifyCheckbox.setPosition(settingBackground.getWidth() / 2 - 10, 260);
            notifyCheckbox.setChecked(Config.NOTIFICATION);
            notifyCheckbox.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    Config.NOTIFICATION = notifyCheckbox.isChecked();
                }
            });
            settingBoard.addActor(notifyCheckbox);
        }

        settingBoard.clearActions();
        // The board is kept between calls and restarts at scale 0, so the caller must animate it
        // in.
        settingBoard.setScale(0);
        frontStage.addActor(settingBoard);
    }

}
