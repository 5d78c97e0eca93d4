package com.zalnerex.hd.casino.states.sub;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.states.ChoiceState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.impl.Game;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.List;

/**
 * A ChoiceState that also owns the payment board. Its tabs cover scratch cards and gift codes,
 * SMS, IAP items and exchange rates.
 */
public class ChoiceRoomState extends ChoiceState {
    
    private BitmapFont font20;
    private Button closePaymentButton;
    private Image payIcon;
    private Button viettelButton, vinaButton, mobiButton, giftcodeButton;
    private Table creditCardTable;
    private TextureRegionDrawable viettelImage, vinaImage, mobiImage, giftcodeImage;
    private Label viettelLabel, vinaLabel, mobiLabel, giftcodeLabel;
    private Button yesPayCardButton, noPayCardButton;
    private Label payLabel;
    private Image payCodeImage, paySeriImage;
    private Table paymentBoard;
    private BitmapFont font18;
    private float boardWidth, boardHeight;
    private TextButton scratchCardTab, smsTab, exchangeRateTab, creditCardTab;
    private Table scratchCardTable, exchangeBoard, smsTable, paymentEditBoard, exchangeRateContainer;
    private int nspType;
    private TextField payCodeField, paySeriField;
    private TextureRegion exRow1, exRow2, background;
    private List<Button> allSmsButton;
    private Table smsContainer;

    /**
     * Builds the payment board on the first call only. Every call then resets it to the
     * card-selection view, lays out the tabs Config allows, reloads the IAP items and exchange
     * rows, and re-adds the board to frontStage. It may be called repeatedly because the actors
     * are created once and reused.
     */
    private void initPaymentBoard() {
        if(paymentBoard == null) {
            paymentBoard = new Table();
            // Returning true from touchDown claims every press on the board, so touches on empty
            // parts of it do not fall through to actors behind it.
            paymentBoard.addListener(new InputListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {
                    return true;
                }
            });
            // Transform must be on for the scale animations on this Table to affect its children.
            // The origin set below makes the scaling centre on the background.
            paymentBoard.setTransform(true);

            Image bg = new Image(loader.assignRegion("bigbg"));

            paymentBoard.addActor(bg);
            // Centres the board on the virtual screen, raised 25 units.
            paymentBoard.setPosition((Game.VIRTUAL_WIDTH - bg.getWidth()) / 2,
                    (Game.VIRTUAL_HEIGHT - bg.getHeight()) / 2 + 25);

            paymentBoard.setOrigin(bg.getWidth() / 2, bg.getHeight() / 2);
            exRow1 = loader.assignRegion("exchange_row1");
            exRow2 = loader.assignRegion("exchange_row2");
            boardWidth = bg.getWidth();
            boardHeight = bg.getHeight();

            closePaymentButton = new Button(new TextureRegionDrawable(
                    loader.assignRegion("close_board")), null);
            // Places the close button so its right edge extends 10 units past the background's
            // right edge.
            closePaymentButton.setPosition(
                    bg.getWidth() - closePaymentButton.getWidth() + 10, 0);
            closePaymentButton.addListener(new ClickListener(){

                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {
                    boolean touchResult = false;
                    // Only the primary button (0) is accepted, and returning true is what makes
                    // touchUp arrive for this press.
                    if(button == 0) {
                        closePaymentButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        touchResult = true;
                    }
                    return touchResult;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y,
                                    int pointer, int button) {
                    closePaymentButton.setColor(1, 1, 1, 1);
                    marquee.setVisible(false);

                    // Any running action is dropped first so an earlier animation cannot fight
                    // this one. The board scales to 0 over 0.4 s while fading over 0.6 s in
                    // parallel. It stays on the stage, only collapsed and transparent.
                    paymentBoard.clearActions();
                    paymentBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0,
                            0.4f, Interpolation.swingIn), Actions.alpha(
                            0f, 0.6f, Interpolation.fade)));
                }
            });

            paymentBoard.addActor(closePaymentButton);

            TextButton.TextButtonStyle txtBtStyle = new TextButton.TextButtonStyle();
            txtBtStyle.font = FontFactory.getIciel20p0();
            // Unselected tabs draw their text at 30% alpha, and checkedFontColor marks the
            // selected tab.
            txtBtStyle.fontColor = new Color(1, 1, 1, 0.3f);
            txtBtStyle.checked = new TextureRegionDrawable(
                    loader.assignRegion("small_tab_select"));
            txtBtStyle.down = new TextureRegionDrawable(
                    loader.assignRegion("small_tab_select"));
            txtBtStyle.up = new TextureRegionDrawable(
                    loader.assignRegion("small_tab_unselect"));
            txtBtStyle.checkedFontColor = ColorIdol.colorCobanIdol;

            scratchCardTab = new TextButton("THẺ CÀO", txtBtStyle);

            scratchCardTab.addListener(new ClickListener(){

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    scratchCardTable.setVisible(true);
                    smsTable.setVisible(false);
                    exchangeBoard.setVisible(false);
                    creditCardTable.setVisible(false);
                }

            });

            scratchCardTab.setPosition(30, 8);
            scratchCardTab.setChecked(true);
            paymentBoard.addActor(scratchCardTab);

            smsTab = new TextButton("SMS", txtBtStyle);

            smsTab.addListener(new ClickListener(){

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The SMS list is rebuilt on every click of the tab, and clear() first
                    // prevents duplicates. allSmsButton is added in reverse, so its last element
                    // ends up on top.
                    smsContainer.clear();

                    for(int i = allSmsButton.size() - 1; i >= 0; i--){
                        smsContainer.add(allSmsButton.get(i)).padTop(2);
                        smsContainer.row();
                    }
                    scratchCardTable.setVisible(false);
                    smsTable.setVisible(true);
                    exchangeBoard.setVisible(false);
                    creditCardTable.setVisible(false);
                }

            });

            smsTab.setPosition(190, 8);

            paymentBoard.addActor(smsTab);

            creditCardTab = new TextButton("IAP", txtBtStyle);
            creditCardTab.setPosition(350, 8);

            creditCardTab.addListener(new ClickListener(){

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    scratchCardTable.setVisible(false);
                    smsTable.setVisible(false);
                    exchangeBoard.setVisible(false);
                    creditCardTable.setVisible(true);
                }

            });
            paymentBoard.addActor(creditCardTab);

            exchangeRateTab = new TextButton("TỶ GIÁ", txtBtStyle);
            exchangeRateTab.setPosition(510, 8);
            exchangeRateTab.addListener(new ClickListener(){

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    scratchCardTable.setVisible(false);
                    smsTable.setVisible(false);
                    exchangeBoard.setVisible(true);
                    creditCardTable.setVisible(false);
                }

            });
            paymentBoard.addActor(exchangeRateTab);

            // makes the tabs mutually exclusive
            new ButtonGroup<TextButton>(
                    scratchCardTab, smsTab, creditCardTab, exchangeRateTab);


            // All four tab contents share these bounds, raised 13 inside the board. They stack
            // exactly, and only visibility decides which one shows.
            int width = 590;
            int height = 344;

            scratchCardTable = new Table();
            scratchCardTable.setBounds(0, 13, width, height);
            paymentBoard.addActor(scratchCardTable);

            smsTable = new Table();
            smsTable.setBounds(0, 13, width, height);
            smsTable.setVisible(false);
            paymentBoard.addActor(smsTable);

            creditCardTable = new Table();
            creditCardTable.setBounds(0, 13, width, height);
            creditCardTable.setVisible(false);
            paymentBoard.addActor(creditCardTable);

            exchangeBoard = new Table();
            exchangeBoard.setBounds(0, 13, width, height);
            exchangeBoard.setVisible(false);
            paymentBoard.addActor(exchangeBoard);

            // GRAPHICS FOR exchangeBoard
            int offsetExTitleY = 80;
            int offsetExTitleX = 100;
            int offsetExY = 250;

            Image exchangeTittle = new Image(loader.assignRegion("exchange_title"));
            // The title is centred in the 590-wide area and then shifted 100 to the right. A title
            // 390 wide lands at x = 100 + 100 = 200.
            exchangeTittle.setPosition(
                    offsetExTitleX + (width - exchangeTittle.getWidth()) / 2,
                    offsetExTitleY);
            exchangeBoard.addActor(exchangeTittle);

            Label exchangeLabel1 = new Label("Mệnh giá", new Label.LabelStyle(font18,
                    Color.WHITE));
            // Both headers are centred vertically on the title bar: y = title y + (title height -
            // label height) / 2.
            exchangeLabel1.setPosition(exchangeTittle.getX() + 20,
                    exchangeTittle.getY() + (exchangeTittle.getHeight() - exchangeLabel1.getHeight()) / 2);
            exchangeBoard.addActor(exchangeLabel1);

            Label exchangeLabel2 = new Label("Tiền quy đổi", new Label.LabelStyle(font18,
                    Color.WHITE));
            exchangeLabel2.setPosition(
                    offsetExTitleX + exchangeTittle.getX() + 100,
                    exchangeTittle.getY() + (exchangeTittle.getHeight() - exchangeLabel2.getHeight()) / 2);
            exchangeBoard.addActor(exchangeLabel2);

            //adding exchange rates into exchange table.
            exchangeRateContainer = new Table();
            ScrollPane scrollPane = new ScrollPane(exchangeRateContainer);
            scrollPane.setBounds(exchangeTittle.getX(),
                    exchangeTittle.getY() + exchangeTittle.getHeight(),
                    exchangeTittle.getWidth(), offsetExY);
            // Horizontal scrolling is off, so rate rows scroll vertically only.
            scrollPane.setScrollingDisabled(true, false);
            exchangeBoard.addActor(scrollPane);
            // Moving the scroll pane to the first child draws it beneath the title image and
            // header labels.
            scrollPane.toBack();

            // GRAPHICS FOR scratchCardTable 
            int offsetCardY = 0;
            int spaceCard = 50;

            viettelImage = new TextureRegionDrawable(
                    loader.assignRegion("card_viettel"));
            viettelButton = new Button(viettelImage, null);
            // The three operator cards sit in a row centred on the background with 50-unit gaps.
            // For a background 800 wide and cards 150 wide: Viettel at 400 - 225 - 50 = 125,
            // Vinaphone at 325, and Mobifone at 400 + 75 + 50 = 525. That leaves 50 between each
            // pair.
            viettelButton.setPosition(
                    bg.getWidth() / 2 - viettelButton.getWidth() * 3 / 2
                            - spaceCard,
                    70 + offsetCardY);

            viettelButton.addListener(new ClickListener() {

                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {
                    boolean touchResult = false;
                    if(button == 0) {
                        viettelButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        touchResult = true;
                    }
                    return touchResult;
                }

                // Selection happens in touchUp, so it fires on release of any accepted press, even
                // if the pointer has moved off the card.
                @Override
                public void touchUp(InputEvent event, float x, float y,
                                    int pointer, int button) {
                    // nspType is sent to the server as card_type: 1 for Viettel, 2 for Vinaphone,
                    // 3 for Mobifone. The value 6 selects the gift-code path instead.
                    nspType = 1;
                    viettelButton.setColor(1, 1, 1, 1);

                    payIcon.setDrawable(viettelImage);
                    payLabel.setText("Viettel");

                    paymentEditBoard.setVisible(true);

                    viettelButton.setVisible(false);
                    vinaButton.setVisible(false);
                    mobiButton.setVisible(false);
                    giftcodeButton.setVisible(false);

                    viettelLabel.setVisible(false);
                    vinaLabel.setVisible(false);
                    mobiLabel.setVisible(false);
                    giftcodeLabel.setVisible(false);
                    smsTable.setVisible(false);
                    scratchCardTable.setVisible(true);

                    payCodeField.setMessageText("Mã số thẻ");

                    paySeriField.setVisible(true);
                    paySeriImage.setVisible(true);
                }
            });

            scratchCardTable.addActor(viettelButton);

            Label.LabelStyle labelStyle = new Label.LabelStyle(
                    FontFactory.getFont20(), Color.WHITE);

            viettelLabel = new Label("Viettel", labelStyle);
            viettelLabel.setAlignment(Align.center);
            // The label spans the card's width and sits directly on its top edge, centred.
            viettelLabel.setBounds(viettelButton.getX(), viettelButton.getY()
                    + viettelButton.getHeight(), viettelButton.getWidth(), 20);

            scratchCardTable.addActor(viettelLabel);

            vinaImage = new TextureRegionDrawable(
                    loader.assignRegion("card_vinaphone"));
            vinaButton = new Button(vinaImage, null);
            vinaButton.setPosition(
                    bg.getWidth() / 2 - vinaButton.getWidth() / 2, 70
                            + offsetCardY);

            vinaButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {
                    boolean touchResult = false;
                    if(button == 0) {
                        vinaButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        touchResult = true;
                    }
                    return touchResult;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y,
                                    int pointer, int button) {
                    nspType = 2;
                    vinaButton.setColor(1, 1, 1, 1);

                    payIcon.setDrawable(vinaImage);
                    payLabel.setText("Vinaphone");

                    paymentEditBoard.setVisible(true);

                    viettelButton.setVisible(false);
                    vinaButton.setVisible(false);
                    mobiButton.setVisible(false);
                    giftcodeButton.setVisible(false);

                    viettelLabel.setVisible(false);
                    vinaLabel.setVisible(false);
                    mobiLabel.setVisible(false);
                    giftcodeLabel.setVisible(false);
                    smsTable.setVisible(false);
                    scratchCardTable.setVisible(true);

                    payCodeField.setMessageText("Mã số thẻ");

                    paySeriField.setVisible(true);
                    paySeriImage.setVisible(true);
                }
            });



            scratchCardTable.addActor(vinaButton);

            vinaLabel = new Label("Vinaphone", labelStyle);
            vinaLabel.setAlignment(Align.center);
            vinaLabel.setBounds(vinaButton.getX(), vinaButton.getY()
                    + vinaButton.getHeight(), vinaButton.getWidth(), 20);

            scratchCardTable.addActor(vinaLabel);

            mobiImage = new TextureRegionDrawable(
                    loader.assignRegion("card_mobifone"));
            mobiButton = new Button(mobiImage, null);
            mobiButton.setPosition(bg.getWidth() / 2 + mobiButton.getWidth()
                    / 2 + spaceCard, 70 + offsetCardY);
            mobiButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {
                    boolean touchResult = false;
                    if(button == 0) {
                        mobiButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        touchResult = true;
                    }
                    return touchResult;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y,
                                    int pointer, int button) {
                    nspType = 3;
                    mobiButton.setColor(1, 1, 1, 1);

                    payIcon.setDrawable(mobiImage);
                    payLabel.setText("Mobifone");

                    paymentEditBoard.setVisible(true);

                    viettelButton.setVisible(false);
                    vinaButton.setVisible(false);
                    mobiButton.setVisible(false);
                    giftcodeButton.setVisible(false);

                    viettelLabel.setVisible(false);
                    vinaLabel.setVisible(false);
                    mobiLabel.setVisible(false);
                    giftcodeLabel.setVisible(false);
                    smsTable.setVisible(false);
                    scratchCardTable.setVisible(true);

                    payCodeField.setMessageText("Mã số thẻ");

                    paySeriField.setVisible(true);
                    paySeriImage.setVisible(true);
                }
            });

            scratchCardTable.addActor(mobiButton);

            mobiLabel = new Label("Mobifone", labelStyle);
            mobiLabel.setAlignment(Align.center);
            mobiLabel.setBounds(mobiButton.getX(), mobiButton.getY()
                    + mobiButton.getHeight(), mobiButton.getWidth(), 20);

            scratchCardTable.addActor(mobiLabel);

            giftcodeImage = new TextureRegionDrawable(
                    loader.assignRegion("card_giftcode"));
            giftcodeButton = new Button(giftcodeImage, null);
            // The gift-code card sits above the row at y = 50 + its height + 50. A card 100 high
            // lands at 200, against 70 for the row.
            giftcodeButton.setPosition(
                    bg.getWidth() / 2 - giftcodeButton.getWidth() / 2, 50 + giftcodeButton.getHeight() + spaceCard + offsetCardY);
            giftcodeButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {
                    boolean touchResult = false;
                    if(button == 0) {
                        giftcodeButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        touchResult = true;
                    }
                    return touchResult;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y,
                                    int pointer, int button) {
                    nspType = 6;
                    giftcodeButton.setColor(1, 1, 1, 1);

                    payIcon.setDrawable(giftcodeImage);
                    payLabel.setText("Gift Code");

                    paymentEditBoard.setVisible(true);

                    viettelButton.setVisible(false);
                    vinaButton.setVisible(false);
                    mobiButton.setVisible(false);
                    giftcodeButton.setVisible(false);

                    viettelLabel.setVisible(false);
                    vinaLabel.setVisible(false);
                    mobiLabel.setVisible(false);
                    giftcodeLabel.setVisible(false);
                    smsTable.setVisible(false);
                    scratchCardTable.setVisible(true);

                    // Gift codes have no serial, so the serial field and its frame are hidden. The
                    // OK handler also skips the serial check for type 6.
                    payCodeField.setMessageText("Gift code");

                    paySeriField.setVisible(false);
                    paySeriImage.setVisible(false);
                }
            });
            scratchCardTable.addActor(giftcodeButton);

            giftcodeLabel = new Label("Gift code", labelStyle);
            giftcodeLabel.setAlignment(Align.center);
            giftcodeLabel.setBounds(giftcodeButton.getX(), giftcodeButton.getY()
                    + giftcodeButton.getHeight(), giftcodeButton.getWidth(), 20);
            scratchCardTable.addActor(giftcodeLabel);
            Label noteLabel = new Label("Nạp tiền bằng thẻ cào để nhận nhiều xu hơn",
                    new Label.LabelStyle(FontFactory.getFont20(), Color.ORANGE));
            noteLabel.setAlignment(Align.center);
            noteLabel.setPosition((bg.getWidth() - noteLabel.getWidth()) / 2,
                    giftcodeLabel.getY() + 30);
            scratchCardTable.addActor(noteLabel);

            paymentEditBoard = new Table();
            paymentEditBoard.setBounds(100, 30, 588, 348);

            paymentEditBoard.setOrigin(paymentEditBoard.getWidth() / 2,
                    paymentEditBoard.getHeight() / 2);

            paymentEditBoard.setVisible(false);
            // The entry form is a child of scratchCardTable, so it shows only while that tab's
            // table is visible.
            scratchCardTable.addActor(paymentEditBoard);

            payIcon = new Image(viettelImage);
            payIcon.setScale(0.5f);
            payIcon.setPosition(33, 67);
            paymentEditBoard.addActor(payIcon);

            payLabel = new Label("Viettel", labelStyle);
            payLabel.setAlignment(Align.center);
            // payIcon is drawn at half scale, but getWidth and getHeight report the unscaled size.
            // The 0.5 factors line the label up with the visible icon.
            payLabel.setBounds(payIcon.getX(), payIcon.getY()
                    + 0.5f * payIcon.getHeight() + 5,
                    0.5f * payIcon.getWidth(), 20);
            paymentEditBoard.addActor(payLabel);

            // GRAPHICS FOR paymentEditBoard
            payCodeImage = new Image(loader.assignRegion("number_seri"));
            payCodeImage.setPosition(144, 67);
            paymentEditBoard.addActor(payCodeImage);

            paySeriImage = new Image(loader.assignRegion("number_seri"));
            paySeriImage.setPosition(144, 149);
            paymentEditBoard.addActor(paySeriImage);

            TextField.TextFieldStyle txtFieldStyle = new TextField.TextFieldStyle();
            txtFieldStyle.font = font20;
            txtFieldStyle.fontColor = new Color(1, 1, 1, 0.3f);
            txtFieldStyle.messageFontColor = new Color(1, 1, 1, 0.3f);

            payCodeField = new TextField("", txtFieldStyle);
            payCodeField.setMessageText("Mã số thẻ");
            payCodeField.setBounds(160, 68, 320, 50);
            payCodeField.setOnscreenKeyboard(parent.getVirtualKeyboard());
            payCodeField.addListener(new ClickListener(){

                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {
                    // Registering on each press points the shared virtual keyboard at this field,
                    // with offsets 0, 0.
                    parent.getVirtualKeyboard().registerTextField(
                            payCodeField, 0, 0);
                    return true;
                }

            });

            paymentEditBoard.addActor(payCodeField);

            paySeriField = new TextField("", txtFieldStyle);
            paySeriField.setMessageText("Số seri");
            paySeriField.setBounds(160, 150, 320, 50);
            paySeriField.setOnscreenKeyboard(parent.getVirtualKeyboard());
            paySeriField.addListener(new ClickListener(){

                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {
                    parent.getVirtualKeyboard().registerTextField(
                            paySeriField, 0, 0);
                    return true;
                }

            });
            paymentEditBoard.addActor(paySeriField);

            yesPayCardButton = new Button(new TextureRegionDrawable(
                    loader.assignRegion("button_ok_up")), null);
            yesPayCardButton.setPosition(365, 250);
            yesPayCardButton.addListener(new ClickListener(){

                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {
                    boolean touchResult = false;
                    if(button == 0) {
                        yesPayCardButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        touchResult = true;
                    }
                    return touchResult;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y,
                                    int pointer, int button) {
                    yesPayCardButton.setColor(1, 1, 1, 1);

                    // A code is always required, and a serial is required for every type except 6.
                    // Gift codes go to lobby.recharge_code with the code alone. Cards go to
                    // lobby.recharge_card with code, serial, Config.REFCODE and the type.
                    if (payCodeField.getText() != null
                            && payCodeField.getText().length() > 0) {
                        if (nspType != 6 && (paySeriField.getText() == null
                                || paySeriField.getText().length() <= 0)) {
                            toast("Chưa nhập số serial!");
                        } else {

                            if (nspType == 6) {
                                ISFSObject objIAP = SFSObject.newInstance();
                                String code = payCodeField.getText();
                                objIAP.putUtfString("code", code);
                                connector.send("lobby.recharge_code", objIAP, true);
                            } else {
                                ISFSObject objIAP = new SFSObject();
                                String cardCode = payCodeField.getText();
                                String cardSeri = paySeriField.getText();
                                objIAP.putUtfString("card_code", cardCode);
                                objIAP.putUtfString("card_serial", cardSeri);
                                objIAP.putUtfString("ref_code", Config.REFCODE);
                                objIAP.putInt("card_type", nspType);
                                connector.send("lobby.recharge_card", objIAP, true);
                            }

                            // After a send the fields are emptied and the board closes with the
                            // same animation as the close button, so the next open starts blank.
                            noPayCardButton.setColor(1, 1, 1, 1);

                            paymentEditBoard.setVisible(false);

                            viettelButton.setVisible(true);
                            vinaButton.setVisible(true);
                            mobiButton.setVisible(true);
                            giftcodeButton.setVisible(true);

                            viettelLabel.setVisible(true);
                            vinaLabel.setVisible(true);
                            mobiLabel.setVisible(true);
                            giftcodeLabel.setVisible(true);
                            exchangeRateTab.setVisible(true);

                            paySeriField.setMessageText("Số seri");
                            payCodeField.setMessageText("Mã số thẻ");

                            paySeriField.setText("");
                            payCodeField.setText("");

                            marquee.setVisible(false);

                            paymentBoard.clearActions();
                            paymentBoard.addAction(Actions.parallel(Actions.scaleTo(0,
                                    0, 0.4f, Interpolation.swingIn), Actions.alpha(
                                    0f, 0.6f, Interpolation.fade)));

                            toast("Yêu cầu đã được gửi. Vui lòng chờ hệ thống xử lý!");
                        }
                    } else {
                        if (nspType == 6)
                            toast("Chưa nhập gift code!");
                        else
                            toast("Chưa nhập mã số thẻ!");
                    }
                }

            });
            paymentEditBoard.addActor(yesPayCardButton);

            noPayCardButton = new Button(new TextureRegionDrawable(
                    loader.assignRegion("button_no_up")), null);

            noPayCardButton.setPosition(140, 250);

            noPayCardButton.addListener(new ClickListener(){

                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {
                    boolean touchResult = false;
                    if(button == 0) {
                        noPayCardButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        touchResult = true;
                    }
                    return touchResult;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y,
                                    int pointer, int button) {
                    // Cancel only returns to the operator choice. Typed text and nspType are kept
                    // until the next selection or send.
                    noPayCardButton.setColor(1, 1, 1, 1);

                    paymentEditBoard.setVisible(false);

                    viettelButton.setVisible(true);
                    vinaButton.setVisible(true);
                    mobiButton.setVisible(true);
                    giftcodeButton.setVisible(true);

                    viettelLabel.setVisible(true);
                    vinaLabel.setVisible(true);
                    mobiLabel.setVisible(true);
                    giftcodeLabel.setVisible(true);
                    exchangeRateTab.setVisible(true);
                }
            });

            paymentEditBoard.addActor(noPayCardButton);

            smsContainer = new Table();
            // Bottom alignment keeps a short SMS list against the bottom of the scroll area.
            smsContainer.align(Align.bottom);

            ScrollPane smsScrollPane = new ScrollPane(smsContainer);
            // smsTable already has width 590 here, so x = (590 - 540) / 2 + 100 = 125.
            smsScrollPane.setBounds(
                    (smsTable.getWidth() - 540) / 2 + 100,
                    70, 520, 260);
            smsScrollPane.setScrollingDisabled(true, false);
            smsTable.addActor(smsScrollPane);
        }
        // Each open returns to the operator choice with the entry form hidden, whatever state the
        // previous visit left.
        paymentEditBoard.setVisible(false);
        smsTable.setVisible(false);
        exchangeBoard.setVisible(false);
        scratchCardTable.setVisible(true);
        scratchCardTab.setChecked(true);

        viettelButton.setVisible(true);
        vinaButton.setVisible(true);
        mobiButton.setVisible(true);
        giftcodeButton.setVisible(true);

        viettelLabel.setVisible(true);
        vinaLabel.setVisible(true);
        mobiLabel.setVisible(true);
        giftcodeLabel.setVisible(true);
        exchangeRateTab.setVisible(true);

        paymentBoard.clearActions();
        // Clearing actions stops a close animation that may still be running. The board is then
        // left at scale 0, so it draws nothing until something scales it back up.
        paymentBoard.setScale(0);

        smsTab.setVisible(Config.USE_SMS);
        smsTab.setVisible(Config.USE_SMS && Config.PAYMENT_SMS);
        scratchCardTab.setVisible(Config.PAYMENT_CARD);
        creditCardTab.setVisible(Config.PAYMENT_IAP);
        exchangeRateTab.setVisible(Config.PAYMENT_CARD);

        // lay out the visible tabs left to right and show the first one's table
        int xPosTab = 30;
        boolean tableVisible = false;

        if(scratchCardTab.isVisible()) {
            scratchCardTab.setPosition(xPosTab, 8);
            xPosTab += 160;
            if(!tableVisible) {
                scratchCardTable.setVisible(true);
                smsTable.setVisible(false);
                exchangeBoard.setVisible(false);
                creditCardTable.setVisible(false);
                tableVisible = true;
            }
        }
        if(smsTab.isVisible()) {
            smsTab.setPosition(xPosTab, 8);
            xPosTab += 160;
            if(!tableVisible) {
                scratchCardTable.setVisible(false);
                smsTable.setVisible(true);
                exchangeBoard.setVisible(false);
                creditCardTable.setVisible(false);
                tableVisible = true;
            }
        }
        if(creditCardTab.isVisible()) {
            creditCardTab.setPosition(xPosTab, 8);
            xPosTab += 160;
            if(!tableVisible) {
                scratchCardTable.setVisible(false);
                smsTable.setVisible(false);
                exchangeBoard.setVisible(false);
                creditCardTable.setVisible(true);
                tableVisible = true;
            }
        }
        if(exchangeRateTab.isVisible()) {
            exchangeRateTab.setPosition(xPosTab, 8);
            if(!tableVisible) {
                scratchCardTable.setVisible(false);
                smsTable.setVisible(false);
                exchangeBoard.setVisible(true);
                creditCardTable.setVisible(false);
            }
        }
        // Items are added with addActor rather than as cells, so each keeps the position it
        // already carries. clear() drops the ones added on the previous open.
        creditCardTable.clear();
        for (int i = 0; i < Info.itemsPurchaseIAP.size(); i++){
            creditCardTable.addActor(Info.itemsPurchaseIAP.get(i));
        }
        // ADD EXCHANGERATES INTO TABLE 
        exchangeRateContainer.clear();
        for (int i = 0; i < Info.exchangeRowTable.size(); i++) {
            // An actor can have only one parent. Removing the shared row first lets the same Info
            // rows go into this container again on every open instead of staying attached
            // elsewhere.
            Info.exchangeRowTable.get(i).remove();
            // Each cell is pinned to the row's own width and height so the table layout neither
            // stretches nor shrinks it.
            exchangeRateContainer.add(Info.exchangeRowTable.get(i)).size(Info.exchangeRowTable.get(i).getWidth(), Info.exchangeRowTable.get(i).getHeight());
            exchangeRateContainer.row();
        }

        creditCardTable.setVisible(false);
        // Group.addActor first detaches the actor from any current parent. Calling it on each open
        // therefore moves the board to the end of frontStage's children, so it draws above
        // everything added earlier.
        frontStage.addActor(paymentBoard);
    }

}
