package com.zalnerex.hd.casino.states.sub;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.Documents;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.ProgressBar;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.states.ChoiceState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.input.keyboard.VirtualKeyboard;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class ChoiceRoomState extends ChoiceState {
    private Slider sliderCoinTransfer;
    private TextureRegion background;
    private Button closeCoinTransferBoard, coinTransferButton;
    private Table coinTransferBoard, coinTransferMain, coinTransferHelp, coinTransferMainCointainer;
    private Label coinTransferLoadingLabel, coinTransferHelpLabel, coinTransferLoadingHelpLabel;
    private ProgressBar progressBarCoinTransfer;
    private TextField coinTransferCoinField, coinTransferIdField, coinTransferContentField;
    private BitmapFont font15, font20;
    private TextButton coinTransferMainTab, coinTransferHelpTab;

    // Builds the coin transfer board on first use, then resets its scale and adds it to the front stage.
    private void initCoinTransferBoard() {
        // The widgets are built only on the first call; later calls skip straight to the reset
        // below.
        if (coinTransferBoard == null) {
            coinTransferBoard = new Table();
            // Returning true consumes every touch that lands on the board, so taps on empty parts
            // of the dialog do not reach actors behind it on the stage.
            coinTransferBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });
            // Transform must be on for the scale animations to shrink and grow the board's
            // children along with it.
            coinTransferBoard.setTransform(true);
            Image backgroundBoardTransfer = new Image(loader.assignRegion("board_background"));
            coinTransferBoard.addActor(backgroundBoardTransfer);
            // The board is centred on the virtual screen and raised 5 units above exact centre.
            coinTransferBoard.setPosition((Game.VIRTUAL_WIDTH - backgroundBoardTransfer.getWidth()) / 2,
                    (Game.VIRTUAL_HEIGHT - backgroundBoardTransfer.getHeight()) / 2 + 5);
            // The origin is the board's centre, so scaling to and from 0 collapses and expands
            // around the middle rather than a corner.
            coinTransferBoard.setOrigin(backgroundBoardTransfer.getWidth() / 2, backgroundBoardTransfer.getHeight() / 2);
            closeCoinTransferBoard = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            closeCoinTransferBoard.setPosition(540, 0);
            closeCoinTransferBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only the left button starts a press; returning true is what makes touchUp
                    // fire later, and other buttons are ignored.
                    if (button == Input.Buttons.LEFT) {
                        closeCoinTransferBoard.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeCoinTransferBoard.setColor(1f, 1f, 1f, 1);
                    marquee.setVisible(false);
                    coinTransferBoard.clearActions();
                    // The board is not removed here; it only shrinks to scale 0 over 0.4s and
                    // fades to alpha 0 over 0.6s. Clearing first stops a running open animation
                    // from fighting the close.
                    coinTransferBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
                }
            });
            coinTransferBoard.addActor(closeCoinTransferBoard);
            TextButton.TextButtonStyle txtStyle = new TextButton.TextButtonStyle();
            txtStyle.checked = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
            txtStyle.down = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
            txtStyle.up = new TextureRegionDrawable(loader.assignRegion("small_tab_unselect"));
            txtStyle.font = font20;
            txtStyle.fontColor = Color.WHITE;
            coinTransferMainTab = new TextButton("Chuyển xu", txtStyle);
            // The main tab starts checked to match the main panel, which is the one that is not
            // hidden when the board opens.
            coinTransferMainTab.setChecked(true);
            coinTransferMainTab.setPosition(30, 0);
            coinTransferMainTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    coinTransferMain.setVisible(true);
                    coinTransferHelp.setVisible(false);
                }
            });
            coinTransferBoard.addActor(coinTransferMainTab);
            coinTransferHelpTab = new TextButton("Hướng dẫn", txtStyle);
            coinTransferHelpTab.setPosition(190, 0);
            coinTransferHelpTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    coinTransferMain.setVisible(false);
                    coinTransferHelp.setVisible(true);
                }
            });
            coinTransferBoard.addActor(coinTransferHelpTab);
            // The group keeps only one tab checked at a time; the group object is not kept,
            // because each button holds its own reference to it.
            new ButtonGroup<Button>(coinTransferMainTab, coinTransferHelpTab);
            coinTransferMain = new Table();
            coinTransferMain.setPosition(5, 108);
            coinTransferBoard.addActor(coinTransferMain);
            coinTransferLoadingLabel = new Label("Đang tải dữ liệu...", new Label.LabelStyle(font15, Color.WHITE));
            coinTransferLoadingLabel.setWidth(300);
            coinTransferLoadingLabel.setWrap(true);
            // This centres the 300-wide label horizontally on the board background.
            coinTransferLoadingLabel.setPosition((backgroundBoardTransfer.getWidth() - coinTransferLoadingLabel.getWidth()) / 2, 100);
            coinTransferLoadingLabel.setVisible(false);
            coinTransferMain.addActor(coinTransferLoadingLabel);
            coinTransferMainCointainer = new Table();
            TextureRegion upRegion = loader.assignRegion("edittext");
            TextField.TextFieldStyle txfStyle = new TextField.TextFieldStyle();
            txfStyle.font = font15;
            txfStyle.fontColor = Color.BLACK;
            txfStyle.background = new TextureRegionDrawable(upRegion);
            txfStyle.background.setLeftWidth(10);
            // Only desktop gets a text cursor drawable; on other platforms the fields draw without
            // one.
            if (Casino.platform == Casino.Platform.Desktop)
                txfStyle.cursor = new TextureRegionDrawable(loader.assignRegion("cursor"));
            CheckBox.CheckBoxStyle styleCheckBox = new CheckBox.CheckBoxStyle(new TextureRegionDrawable(loader.assignRegion("remember password_up")),
                    new TextureRegionDrawable(loader.assignRegion("remember password_down")), FontFactory.getFont18(), Color.BLACK);
            CheckBox checkboxFacebookID = new CheckBox(" Sử dụng ID", styleCheckBox);
            checkboxFacebookID.setPosition(100, 10);
            coinTransferMainCointainer.addActor(checkboxFacebookID);
            coinTransferIdField = new TextField("", txfStyle);
            coinTransferIdField.setPosition(backgroundBoardTransfer.getWidth() / 2 - upRegion.getRegionWidth() / 2, 60);
            coinTransferIdField.setWidth(upRegion.getRegionWidth());
            coinTransferIdField.setHeight(upRegion.getRegionHeight());
            coinTransferIdField.setMessageText("Người nhận");
            coinTransferIdField.setOnscreenKeyboard(parent.getVirtualKeyboard());
            coinTransferIdField.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    parent.getVirtualKeyboard().registerTextField(coinTransferIdField, 0, 0);
                    return true;
                }
            });
            coinTransferMainCointainer.addActor(coinTransferIdField);
            TextureRegion progressBGRegion = loader.assignRegion("hprogressbar_background");
            NinePatch patch = loader.assignPatch("hslider_knob");
            ProgressBar.ProgressBarStyle pbStyle = new ProgressBar.ProgressBarStyle(new TextureRegionDrawable(progressBGRegion), new NinePatchDrawable(patch));
            // The bar and the slider both use the range 0 to 1 with a step of 0.01 and start at
            // 0.5. The slider is placed at the bar's position, so the two overlap.
            progressBarCoinTransfer = new ProgressBar(0, 1, 0.01f, false, pbStyle);
            progressBarCoinTransfer.setWidth(300);
            progressBarCoinTransfer.setHeight(160);
            progressBarCoinTransfer.setPosition(backgroundBoardTransfer.getWidth() / 2 - progressBarCoinTransfer.getWidth() / 2, 90);
            progressBarCoinTransfer.setValue(0.5f);
            coinTransferMainCointainer.addActor(progressBarCoinTransfer);
            TextureRegion sliderBGRegion = loader.assignRegion("join_background");
            TextureRegion sliderKnobRegion = loader.assignRegion("join_board_slider_knob");
            Slider.SliderStyle coinTransferSliderStyle = new Slider.SliderStyle();
            coinTransferSliderStyle.background = new TextureRegionDrawable(sliderBGRegion);
            coinTransferSliderStyle.knob = new TextureRegionDrawable(sliderKnobRegion);
            sliderCoinTransfer = new Slider(0, 1, 0.01f, false, coinTransferSliderStyle);
            sliderCoinTransfer.setWidth(300);
            sliderCoinTransfer.setValue(0.5f);
            sliderCoinTransfer.setPosition(progressBarCoinTransfer.getX(), progressBarCoinTransfer.getY());
            coinTransferMainCointainer.addActor(sliderCoinTransfer);
            coinTransferCoinField = new TextField("", txfStyle);
            coinTransferCoinField.setPosition(backgroundBoardTransfer.getWidth() / 2 - upRegion.getRegionWidth() / 2, 110);
            coinTransferCoinField.setWidth(upRegion.getRegionWidth());
            coinTransferCoinField.setHeight(upRegion.getRegionHeight());
            coinTransferCoinField.setMessageText("Số tiền chuyển");
            coinTransferCoinField.setOnscreenKeyboard(parent.getVirtualKeyboard());
            coinTransferCoinField.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // The coin field registers with a different second argument than the recipient
                    // and message fields.
                    parent.getVirtualKeyboard().registerTextField(coinTransferCoinField, 1, 0);
                    // The done listener is replaced on every touch of the coin field, so the
                    // keyboard only ever runs the handler for this field's latest focus.
                    parent.getVirtualKeyboard().setDoneListener(new VirtualKeyboard.OnDoneListener() {
                        @Override
                        public void done() {
                            // Text that does not parse as a long, including an empty field, leaves
                            // 0 here, which the clamp below then raises to the minimum when the
                            // minimum is above zero.
                            long coinGame = 0;
                            try {
                                coinGame = Long.parseLong(coinTransferCoinField.getText());
                            } catch (Exception e) {
                            }
                            // The amount is clamped into [minTransferCoin, maxTransferCoin] and
                            // written back, so the field shows the value actually kept.
                            if (coinGame > Info.maxTransferCoin)
                                coinGame = Info.maxTransferCoin;
                            else if (coinGame < Info.minTransferCoin)
                                coinGame = Info.minTransferCoin;
                            coinTransferCoinField.setText("" + coinGame);
                            sliderCoinTransfer.setValue(coinGame);
                            // Position on the bar runs from min to max, with a floor of 0.05 so
                            // the bar never looks empty. With min 1000, max 100000 and 50500
                            // entered, the value is 49500 / 99000 = 0.5; entering 1000 gives 0,
                            // which is raised to 0.05.
                            progressBarCoinTransfer.setValue(Math.max(0.05f, (1.0f * (coinGame - Info.minTransferCoin)) / (Info.maxTransferCoin - Info.minTransferCoin)));
                        }
                    });
                    return true;
                }
            });
            coinTransferMainCointainer.addActor(coinTransferCoinField);
            coinTransferContentField = new TextField("", txfStyle);
            coinTransferContentField.setPosition(backgroundBoardTransfer.getWidth() / 2 - upRegion.getRegionWidth() / 2, 190);
            coinTransferContentField.setWidth(upRegion.getRegionWidth());
            coinTransferContentField.setHeight(upRegion.getRegionHeight());
            coinTransferContentField.setMessageText("Nội dung chuyển");
            coinTransferContentField.setOnscreenKeyboard(parent.getVirtualKeyboard());
            coinTransferContentField.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    parent.getVirtualKeyboard().registerTextField(coinTransferContentField, 0, 0);
                    return true;
                }
            });
            coinTransferMain.addActor(coinTransferMainCointainer);
            Button.ButtonStyle styleButtonTransferCoin = new Button.ButtonStyle();
            styleButtonTransferCoin.up = new TextureRegionDrawable(loader.assignRegion("button_send_up"));
            coinTransferButton = new Button(styleButtonTransferCoin);
            coinTransferButton.setPosition(backgroundBoardTransfer.getWidth() / 2 - coinTransferButton.getWidth() / 2, 230);
            coinTransferButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        coinTransferButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    coinTransferButton.setColor(1f, 1f, 1f, 1);
                    // The checks run in a fixed order and only the first failure is shown:
                    // recipient, then amount, then the max and min limits, then message.
                    if (coinTransferIdField.getText().equals("")) {
                        toast("Bạn chưa nhập người được chuyển xu");
                    } else {
                        long moneyTransfer = 0;
                        try {
                            moneyTransfer = Long.parseLong(coinTransferCoinField.getText());
                        } catch (Exception e) {
                        }
                        // A failed parse and a literal 0 both land here as 0. Negative amounts
                        // pass this check and are caught by the minimum check below.
                        if (moneyTransfer == 0) {
                            toast("Bạn chưa nhập số tiền vào hoặc số tiền nhập không hợp lệ.");
                        } else if (moneyTransfer > Info.maxTransferCoin) {
                            toast("Số tiền gửi lớn hơn quy định.");
                        } else if (moneyTransfer < Info.minTransferCoin) {
                            toast("Số tiền gửi nhỏ hơn quy định.");
                        } else if (coinTransferContentField.getText().equals("")) {
                            toast("Bạn chưa nhập vào nội dung chuyển!");
                        } else {
                            // The board closes with the same animation as the close button before
                            // the request is sent, so it is hidden whatever the server answers.
                            marquee.setVisible(false);
                            coinTransferBoard.clearActions();
                            coinTransferBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
                            toast("Đang thực hiện chuyển tiền...");
                            SFSObject params = new SFSObject();
                            // The flag tells the server how to read user_receive, depending on the
                            // checkbox state at the moment of sending.
                            if (checkboxFacebookID.isChecked()) {
                                params.putBool("is_use_id", true);
                            } else {
                                params.putBool("is_use_id", false);
                            }
                            params.putUtfString("user_receive", coinTransferIdField.getText());
                            params.putLong("money_transfer", moneyTransfer);
                            params.putUtfString("message", coinTransferContentField.getText());
                            connector.send("lobby.transfer_coin", params, true);
                        }
                    }
                }
            });
            // The content field is added after the button, so it is drawn above it and is
            // hit-tested before it.
            coinTransferMainCointainer.addActor(coinTransferButton);
            coinTransferMainCointainer.addActor(coinTransferContentField);

            coinTransferHelp = new Table();
            coinTransferHelp.setPosition(5, 150);
            coinTransferBoard.addActor(coinTransferHelp);
            Label.LabelStyle labelStyle = new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE);
            coinTransferHelpLabel = new Label(Documents.ruleCoinTranfer, labelStyle);
            // top-left alignment
            coinTransferHelpLabel.setAlignment(10);
            coinTransferHelpLabel.setWidth(500);
            coinTransferHelpLabel.setWrap(true);
            ScrollPane coinTransferHelpLabelScrollPane = new ScrollPane(coinTransferHelpLabel);
            coinTransferHelpLabelScrollPane.setBounds(50, 0, 500, 240);
            // Horizontal scrolling is off because the label wraps at 500, the same width as the
            // pane; only vertical scrolling of long rule text remains.
            coinTransferHelpLabelScrollPane.setScrollingDisabled(true, false);
            coinTransferHelp.addActor(coinTransferHelpLabelScrollPane);
            coinTransferLoadingHelpLabel = new Label("Đang tải dữ liệu...", new Label.LabelStyle(font15, Color.WHITE));
            coinTransferLoadingHelpLabel.setWidth(300);
            coinTransferLoadingHelpLabel.setWrap(true);
            coinTransferLoadingHelpLabel.setPosition((backgroundBoardTransfer.getWidth() - coinTransferLoadingLabel.getWidth()) / 2, 100);
            coinTransferLoadingHelpLabel.setVisible(false);
            coinTransferHelp.addActor(coinTransferLoadingHelpLabel);
        }
        // Each open first drops any close animation still running, then starts from scale 0, so
        // whatever grows the board back in begins from nothing.
        coinTransferBoard.clearActions();
        coinTransferBoard.setScale(0);
        // The help panel is hidden on every open, whichever tab was showing when the board was
        // last closed.
        coinTransferHelp.setVisible(false);
        frontStage.addActor(coinTransferBoard);
    }

}
