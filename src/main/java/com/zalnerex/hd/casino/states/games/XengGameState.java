/*
 * Runs a single-player light-chasing slot game: coins from a local balance go onto eight symbol
 * bets and two light bets, and the start button sends a highlight walking around a ring of 24
 * board items while big and small lights alternate. initialize builds textures, sounds, styles and
 * the three boards in a fixed order, because later builders attach actors to groups that earlier
 * ones create. onUpdate is a per-frame state machine driven by numberTurn (steps left), endRun
 * (landing being shown) and isMoreTime (a bonus re-spin), sharing the bet counters with checkInput
 * and endReward. When the highlight stops, endReward totals the win from the landed item and the
 * last big light and reports the bets to the server through sendSpin. onUpdateResponseQueue then
 * resets the balance snapshot, turn count and match id and allows the next spin, while BoardItem
 * and the two enums supply item images, ring order and payouts.
 */
package com.zalnerex.hd.casino.states.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.minigame.MiniGame;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class XengGameState extends GameState {
    // Animation BigS and SmallS item
    final public static boolean BIG = true;
    final public static boolean SMALL = false;

    private TextureRegion background;

    private BitmapFont font18;

    TextButton.TextButtonStyle styleTextButton;

    public final int unitCoin = 1;

    TextureRegion backgroundGame;

    TextureAtlas atlas, atlasUI;

    // type
    final public static int TAO = 0;
    final public static int SAO = 1;
    final public static int CHUONG = 2;
    final public static int CAM = 3;
    final public static int BONG = 4;
    final public static int BAY = 5;
    final public static int DUA = 6;
    final public static int BAR = 7;
    final public static int MORE_TIME = 8;
    final public static int GREEN_ANIM = 9;
    final public static int RED_ANIM = 10;

    //sound
    final public static int S_CLICK = 1;
    final public static int S_LOSE = 2;
    final public static int S_WIN = 3;
    final public static int S_SPIN = 4;
    final public static int S_MONEY = 5;

    /**
     * Seconds since the spin sound last played; onUpdate replays the sound each time this passes
     * 0.1 s while steps remain.
     */
    float timePlaySoundSpin;
    //items on board
    Array<BoardItem> items;

    /**
     * Blinks counted while the highlight rests on a MORE_TIME item; once it passes 5, a fresh spin
     * starts and this returns to 0.
     */
    int moreTimeCount;

    int type_result = 10;

    /**
     * The highlight advances one item each time timeRun reaches timeNextRun, so a 125-step spin
     * takes about 125 * 0.05 = 6.25 s.
     */
    float timeRun;
    float timeNextRun = 0.05f;
    /**
     * True only while a new spin may start; it is set at init when free turns remain and again on
     * a successful server reply, and cleared when a spin begins, so each spin waits for the
     * previous reply.
     */
    boolean endTurn;
    /**
     * Steps the highlight still has to move; the running phase of onUpdate lasts while this is
     * above zero.
     */
    int numberTurn;

    /**
     * Ring index the highlight last moved to, which is the landing item once numberTurn reaches
     * zero; -1 means no landing item is held lit.
     */
    int lastEnd = 0;


    //coin
    int totalCoinReal = 10;
    int bonusCoinReal = 0;
    int totalCoin = 10;
    int bonusCoin = 0;

    /**
     * Coins placed on each bet; they persist across spins and are cleared only by resetCoin.
     */
    int coinTaoButton;
    int coinCamButton;
    int coinBongButton;
    int coinChuongButton;
    int coinDuaButton;
    int coinSaoButton;
    int coinBayButton;
    int coinBarButton;
    int coinLightGreen;
    int coinLightRed;

    Group playGroup;
    Group boardGroup;
    Group infoGroup;

    // label
    Label lableTextBonus;
    Label lableTextTotal;

    Button playButton;
    TextButton barButton;
    TextButton bayButton;
    TextButton saoButton;
    TextButton duaButton;
    TextButton chuongButton;
    TextButton bongButton;
    TextButton camButton;
    TextButton taoButton;
    TextButton lightGreenButton;
    TextButton lightRedButton;

    BoardItem greenLight;
    BoardItem redLight;

    Button buttonHome;
    Button buttonHelp;
    Button buttonBack;

    Sound s_xeng_click;
    Sound s_xeng_lose;
    Sound s_xeng_money;
    Sound s_xeng_spin;
    Sound s_xeng_win;

    //Light
    Array<BoardItem> lights;

    //Time change light
    float timeChangeLight;

    //current Light Focus
    int currentLightFocus;

    //current endding
    int currentItemFocus;

    //current resultType, for sending spin, to server
    int currentResultType;

    // additional objects
    StringBuilder stringBuilder;

    // check
    boolean big_small_Run;
    /**
     * While true, onUpdate counts timeNoMoney up to 5 s and then refills both balances to 10.
     */
    boolean noMoney;

    Label labelFreeMatch;
    Label labelTotalCoinGame;

    //timeNoMoney
    float timeNoMoney;

    //currentBigChoose
    int curentBigChoose;

    //timeNextBig
    float timeNextBig = 0.3f;

    //Time current Big
    float timeCurrenBig;

    /**
     * Which big light to hold lit after landing: 0 red, 1 green, -1 none; onUpdate consumes it
     * each frame after endReward has read it.
     */
    int lastLight = -1;
    /**
     * Set on every highlight step and kept true after the last one, so the frame after numberTurn
     * hits zero enters the landing branch.
     */
    boolean endRun;
    float timeAfterEnd;
    /**
     * While true, the landing item is refocused every frame so it stays highlighted; cleared at
     * spin start and during a MORE_TIME blink.
     */
    boolean isShowLastEndLight;
    /**
     * Guards endReward so it runs once per landing, on the first landing frame, rather than every
     * frame for the 4 s display.
     */
    boolean isCalResult;

    /**
     * isMoreTime marks that the MORE_TIME landing blink has begun; moreTimeDelta times the 0.4 s
     * gap between blinks.
     */
    boolean isMoreTime;
    float moreTimeDelta;
    /**
     * Balance each session starts with; also restored into totalCoinReal on every successful spin
     * reply.
     */
    public final static int coinDefault = 100;
    public final static float percent_moreTime = 0.5f;

    /**
     * These values are overwritten again by _initParams during initialize.
     */
    public XengGameState(Game app) {
        super(app);
        totalCoinReal = 10;
        bonusCoinReal = 0;
        totalCoin = 10;
        bonusCoin = 0;
    }

    @Override
    protected void onBackPressed() {
        // Leaves for the lobby; onUpdate calls this only when the back button is checked and
        // endTurn is true.
        parent.changeState("LobbyState");
    }


    @Override
    protected void initialize() {
        // Order matters: _initTexture must precede everything that reads the atlases,
        // _initItemBoard must precede _initPlayBoard (which adds boardGroup to the stage), and
        // _initPlayBoard must precede _initControlBoard (which adds a label to playGroup).
        initUserInfoBoard();
        _initTexture();
        _initParams();
        _initSound();
        _initStyle();
        _initItemBoard();
        _initPlayBoard();
        _initControlBoard();
        _initInfoGame();

        // The virtual keyboard gets input first, then frontStage with the help dialog, then
        // backStage with the game boards.
        InputMultiplexer inputs = new InputMultiplexer(parent.getVirtualKeyboard(), frontStage, backStage);
        Gdx.input.setInputProcessor(inputs);
    }

    private void _initParams() {
        totalCoinReal = coinDefault;
        bonusCoinReal = 0;
        totalCoin = coinDefault;
        bonusCoin = 0;
        coinTaoButton = 0;
        coinCamButton = 0;
        coinBongButton = 0;
        coinChuongButton = 0;
        coinDuaButton = 0;
        coinSaoButton = 0;
        coinBayButton = 0;
        coinBarButton = 0;
        coinLightGreen = 0;
        coinLightRed = 0;

        isShowLastEndLight = true;

        stringBuilder = new StringBuilder();

        // With no free turns left endTurn stays false, so the start button cannot begin a spin.
        if (MiniGame.MiniGame_turn_Xeng > 0) {
            endTurn = true;
        }
    }

    private void _initStyle() {
        styleTextButton = new TextButton.TextButtonStyle();
        // Bet buttons show textboxItemCredit2 at rest and textboxItemCredit1 while pressed; font18
        // must already be set by load.
        styleTextButton.up = new TextureRegionDrawable(atlas.findRegion("textboxItemCredit2"));
        styleTextButton.down = new TextureRegionDrawable(atlas.findRegion("textboxItemCredit1"));

        styleTextButton.font = font18;
    }


    /**
     * Reuses the shared stringBuilder; the returned String is a separate object, so later reuse
     * does not change it.
     */
    private String getTotalCoin() {
        stringBuilder.setLength(0);
        stringBuilder.append(totalCoin);
        return stringBuilder.toString();
    }


    private int getIdItemByType(int type) {
        // Scans the ring from a random offset and returns the first index whose type matches, so a
        // type that occurs several times can land on any of its items; if nothing matches, the
        // last index checked is returned.
        int last = MathUtils.random(0, 23);
        int result = 0;

        for (int i = 0; i < items.size; i++) {
            result = (i + last) % items.size;
            if (items.get(result).type == type) {
                break;
            }
        }
        return result;
    }


    /**
     * Builds the "Win: " label text from bonusCoin through the shared stringBuilder.
     */
    private String getBonusCoint() {
        stringBuilder.setLength(0);
        stringBuilder.append("Win: ");
        stringBuilder.append(bonusCoin);
        return stringBuilder.toString();
    }

    /**
     * Lays out the header labels, the two rows of symbol bet columns (image, bet button, payout
     * label) and the back, home and help buttons on backStage.
     */
    private void _initControlBoard() {

        Table tableHead = new Table();

        Group groupHead1 = new Group();
        Group groupHead2 = new Group();
        Group groupHead3 = new Group();

        Label.LabelStyle styleTextBox = new Label.LabelStyle();
        TextureRegion regionTextBox = atlas.findRegion("textboxCreditBonus");

        styleTextBox.font = font18;
        styleTextBox.background = new TextureRegionDrawable(regionTextBox);

        lableTextBonus = new Label(getBonusCoint(), styleTextBox);
        lableTextTotal = new Label(getTotalCoin(), styleTextBox);
        // The turn label is set here from the static turn count and refreshed only on a successful
        // server reply.
        labelFreeMatch = new Label("Turn: " + MiniGame.MiniGame_turn_Xeng, styleTextBox);

        labelTotalCoinGame = new Label(Info.MONEY + Config.SUFFIX_MONEY_SHOW, styleTextBox);

        lableTextBonus.setSize(regionTextBox.getRegionWidth(), regionTextBox.getRegionHeight());
        lableTextTotal.setSize(regionTextBox.getRegionWidth(), regionTextBox.getRegionHeight());
        labelFreeMatch.setSize(regionTextBox.getRegionWidth(), regionTextBox.getRegionHeight());
        labelTotalCoinGame.setSize(regionTextBox.getRegionWidth(), regionTextBox.getRegionHeight());

        lableTextBonus.setAlignment(Align.center, Align.left);
        lableTextTotal.setAlignment(Align.center, Align.left);
        labelFreeMatch.setAlignment(Align.center, Align.left);
        labelTotalCoinGame.setAlignment(Align.center, Align.left);

        lableTextTotal.setFillParent(true);
        lableTextBonus.setFillParent(true);
        labelFreeMatch.setFillParent(true);

        groupHead1.setSize(regionTextBox.getRegionWidth() * 1 / 2, regionTextBox.getRegionHeight());
        groupHead2.setSize(regionTextBox.getRegionWidth() * 1 / 2, regionTextBox.getRegionHeight());
        groupHead3.setSize(regionTextBox.getRegionWidth() * 1 / 2, regionTextBox.getRegionHeight());

        groupHead1.addActor(lableTextBonus);
        groupHead2.addActor(lableTextTotal);
        groupHead3.addActor(labelFreeMatch);

        tableHead.add(groupHead1).padLeft(15);
        tableHead.add(groupHead2).padLeft(15);
        tableHead.add(groupHead3).padLeft(15);

        tableHead.pack();

        Table tableCenter = new Table();

        barButton = new TextButton("0", styleTextButton);
        bayButton = new TextButton("0", styleTextButton);
        saoButton = new TextButton("0", styleTextButton);
        duaButton = new TextButton("0", styleTextButton);
        chuongButton = new TextButton("0", styleTextButton);
        bongButton = new TextButton("0", styleTextButton);
        camButton = new TextButton("0", styleTextButton);
        taoButton = new TextButton("0", styleTextButton);
        Image imgBar = new Image(new TextureRegionDrawable(atlas.findRegion("itemSl_bar")));
        Image imgBay = new Image(new TextureRegionDrawable(atlas.findRegion("itemSl_bay")));
        Image imgBong = new Image(new TextureRegionDrawable(atlas.findRegion("itemSl_bong")));
        Image imgCam = new Image(new TextureRegionDrawable(atlas.findRegion("itemSl_cam")));
        Image imgChuong = new Image(new TextureRegionDrawable(atlas.findRegion("itemSl_chuong")));
        Image imgDua = new Image(new TextureRegionDrawable(atlas.findRegion("itemSl_duahau")));
        Image imgSao = new Image(new TextureRegionDrawable(atlas.findRegion("itemSl_sao")));
        Image imgTao = new Image(new TextureRegionDrawable(atlas.findRegion("itemSl_tao")));

        int sizeImg = 55;
        imgBar.setSize(sizeImg, sizeImg);
        imgBay.setSize(sizeImg, sizeImg);
        imgBong.setSize(sizeImg, sizeImg);
        imgCam.setSize(sizeImg, sizeImg);
        imgChuong.setSize(sizeImg, sizeImg);
        imgDua.setSize(sizeImg, sizeImg);
        imgSao.setSize(sizeImg, sizeImg);
        imgTao.setSize(sizeImg, sizeImg);

        Label.LabelStyle styleLB = new Label.LabelStyle();

        styleLB.font = font18;

        // Each label shows the big-item payout factor of that symbol, the value endReward
        // multiplies big-item bets by.
        Label lbBar = new Label("" + ConfigMoneyGet.BAR.factor, styleLB);
        Label lbBay = new Label("" + ConfigMoneyGet.BAY.factor, styleLB);
        Label lbSao = new Label("" + ConfigMoneyGet.SAO.factor, styleLB);
        Label lbDua = new Label("" + ConfigMoneyGet.DUA.factor, styleLB);
        Label lbChuong = new Label("" + ConfigMoneyGet.CHUONG.factor, styleLB);
        Label lbBong = new Label("" + ConfigMoneyGet.BONG.factor, styleLB);
        Label lbCam = new Label("" + ConfigMoneyGet.CAM.factor, styleLB);
        Label lbTao = new Label("" + ConfigMoneyGet.TAO.factor, styleLB);

        barButton.setWidth(imgBar.getWidth());
        bayButton.setWidth(imgBay.getWidth());
        saoButton.setWidth(imgSao.getWidth());
        duaButton.setWidth(imgDua.getWidth());
        chuongButton.setWidth(imgChuong.getWidth());
        bongButton.setWidth(imgBong.getWidth());
        camButton.setWidth(imgCam.getWidth());
        taoButton.setWidth(imgTao.getWidth());

        lbBar.setWidth(imgBar.getWidth());
        lbBay.setWidth(imgBay.getWidth());
        lbSao.setWidth(imgSao.getWidth());
        lbDua.setWidth(imgDua.getWidth());
        lbChuong.setWidth(imgChuong.getWidth());
        lbBong.setWidth(imgBong.getWidth());
        lbCam.setWidth(imgCam.getWidth());
        lbTao.setWidth(imgTao.getWidth());

        // Symbol columns are 80 px apart; each bet button sits 60 px above its image, and the
        // second row starts 160 px higher (60 * 3 - 20).
        int posSpaceX = 80;
        int posSpaceY = 60;

        imgBar.setPosition(0, 0);
        barButton.setPosition(0, posSpaceY);
        lbBar.setPosition(15, 105);

        imgBay.setPosition(posSpaceX, 0);
        bayButton.setPosition(posSpaceX, posSpaceY);
        lbBay.setPosition(95, 105);

        imgSao.setPosition(posSpaceX * 2, 0);
        saoButton.setPosition(posSpaceX * 2, posSpaceY);
        lbSao.setPosition(175, 105);

        imgDua.setPosition(posSpaceX * 3, 0);
        duaButton.setPosition(posSpaceX * 3, posSpaceY);
        lbDua.setPosition(255, 105);

        imgChuong.setPosition(0, posSpaceY * 3 - 20);
        chuongButton.setPosition(0, posSpaceY * 4 - 20);
        lbChuong.setPosition(15, 265);

        imgBong.setPosition(posSpaceX, posSpaceY * 3 - 20);
        bongButton.setPosition(posSpaceX, posSpaceY * 4 - 20);
        lbBong.setPosition(95, 265);

        imgCam.setPosition(posSpaceX * 2, posSpaceY * 3 - 20);
        camButton.setPosition(posSpaceX * 2, posSpaceY * 4 - 20);
        lbCam.setPosition(175, 265);

        imgTao.setPosition(posSpaceX * 3, posSpaceY * 3 - 20);
        taoButton.setPosition(posSpaceX * 3, posSpaceY * 4 - 20);
        lbTao.setPosition(255, 265);

        tableCenter.addActor(lbChuong);
        tableCenter.addActor(lbBong);
        tableCenter.addActor(lbCam);
        tableCenter.addActor(lbTao);
        tableCenter.addActor(imgChuong);
        tableCenter.addActor(imgBong);
        tableCenter.addActor(imgCam);
        tableCenter.addActor(imgTao);
        tableCenter.addActor(chuongButton);
        tableCenter.addActor(bongButton);
        tableCenter.addActor(camButton);
        tableCenter.addActor(taoButton);

        tableCenter.addActor(lbBar);
        tableCenter.addActor(lbBay);
        tableCenter.addActor(lbSao);
        tableCenter.addActor(lbDua);
        tableCenter.addActor(imgBar);
        tableCenter.addActor(imgBay);
        tableCenter.addActor(imgSao);
        tableCenter.addActor(imgDua);
        tableCenter.addActor(barButton);
        tableCenter.addActor(bayButton);
        tableCenter.addActor(saoButton);
        tableCenter.addActor(duaButton);

        tableCenter.pack();


        Table tableEnd = new Table();

        Button.ButtonStyle styleHome = new Button.ButtonStyle();

        styleHome.up = new TextureRegionDrawable(atlas.findRegion("btn_home1"));
        styleHome.down = new TextureRegionDrawable(atlas.findRegion("btn_home2"));

        buttonHome = new Button(styleHome);

        Button.ButtonStyle styleHelp = new Button.ButtonStyle();

        styleHelp.up = new TextureRegionDrawable(atlas.findRegion("info"));
        styleHelp.down = new TextureRegionDrawable(atlas.findRegion("info2"));
        buttonHelp = new Button(styleHelp);

        Button.ButtonStyle styleBack = new Button.ButtonStyle();
        styleBack.up = new TextureRegionDrawable(atlas.findRegion("back"));

        buttonBack = new Button(styleBack);

        tableEnd.add(buttonBack).pad(10);
        tableEnd.add(buttonHome).pad(10);
        tableEnd.add(buttonHelp).pad(10);

        buttonBack.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Back reacts to touch only between spins; returning false while a spin runs means
                // the touch is not taken, so the button does not get pressed.
                if (endTurn) {
                    buttonBack.setColor(0.8f, 0.8f, 0.8f, 1.0f);
                    return true;
                }
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (endTurn) {
                    buttonBack.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                }
            }
        });

        // Fixed positions in the virtual screen space, placing the control boards to the right of
        // the play board.
        tableEnd.setPosition(615, 435);
        tableHead.setPosition(450, 15);
        tableCenter.setPosition(465, 80);

        backStage.addActor(tableEnd);
        backStage.addActor(tableCenter);
        backStage.addActor(tableHead);


        // playGroup must exist already, which _initPlayBoard guarantees by running first.
        labelTotalCoinGame.setPosition(125, 100);
        playGroup.addActor(labelTotalCoinGame);

    }

    private void _initPlayBoard() {
        background = atlas.findRegion("background");
        playGroup = new Group();


        // boardGroup is created by _initItemBoard, so that method must run first or a null actor
        // is added.
        backStage.addActor(playGroup);
        backStage.addActor(boardGroup);

        Button.ButtonStyle styleButton = new Button.ButtonStyle();

        styleButton.up = new TextureRegionDrawable(atlas.findRegion("btn_start1"));
        styleButton.down = new TextureRegionDrawable(atlas.findRegion("btn_start2"));

        playButton = new Button(styleButton);

        playGroup.addActor(playButton);
        playButton.setPosition(100, 410);

        Table tableCenterPlay = new Table();

        lightGreenButton = new TextButton("" + coinLightGreen, styleTextButton);
        lightRedButton = new TextButton("" + coinLightGreen, styleTextButton);

        // The two big lights are the ones alternated during a spin; the last one lit decides which
        // light bet pays.
        greenLight = new BoardItem(GREEN_ANIM, true, atlas);
        redLight = new BoardItem(RED_ANIM, true, atlas);

        Table tableLights = new Table();

        lights = new Array<>();

        // Builds 8 small lights alternating green and red; the spin chase lights them in this list
        // order, so the colours alternate as it moves.
        for (int i = 0; i < 4; i++) {
            BoardItem lightG = new BoardItem(GREEN_ANIM, false, atlas);
            BoardItem lightR = new BoardItem(RED_ANIM, false, atlas);
            lights.add(lightG);
            lights.add(lightR);
            tableLights.add(lightG.getIcon());
            tableLights.add(lightR.getIcon());
        }
        tableLights.background(new TextureRegionDrawable(atlas.findRegion("bgListSmallLed")));

        tableCenterPlay.pack();
        tableCenterPlay.add(tableLights).padBottom(20).colspan(2);
        tableCenterPlay.row();
        tableCenterPlay.add(greenLight.getIcon()).padRight(20);
        tableCenterPlay.add(redLight.getIcon()).padLeft(20);
        tableCenterPlay.row();
        tableCenterPlay.add(lightGreenButton).padRight(20).padTop(10);
        tableCenterPlay.add(lightRedButton).padLeft(20).padTop(10);
        tableCenterPlay.pack();
        tableCenterPlay.setPosition(115, 170);

        playGroup.addActor(tableCenterPlay);
    }

    /**
     * Pops the help dialog in with a scale and fade, and blocks every game button and back until
     * the dialog is closed.
     */
    private void showInfoGroup() {
        infoGroup.setColor(1f, 1f, 1f, 1f);
        infoGroup.clearActions();
        infoGroup.addAction(Actions.parallel(
                Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut),
                Actions.alpha(1f, 0.6f, Interpolation.fade)
        ));

        disableTouch();

        buttonBack.setTouchable(Touchable.disabled);
    }

    private void _initInfoGame() {
        infoGroup = new Group();

        // The help board image sets the dialog size that the title, close button and centring use.
        final Image background = new Image(atlasUI.findRegion("join_board"));
        infoGroup.addActor(background);

        Label.LabelStyle styleLabel = new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE);

        final Label label0 = new Label("Hướng dẫn", styleLabel);
        label0.setPosition(background.getWidth() / 2 - label0.getWidth() / 2, 25);

        infoGroup.addActor(label0);

        final Button.ButtonStyle closeButtonStyle = new Button.ButtonStyle();
        closeButtonStyle.up = new TextureRegionDrawable(atlasUI.findRegion("x_button_up"));
        final Button buttonClose = new Button(closeButtonStyle);

        // The close button sits past the board's top-right corner by 20 px.
        buttonClose.setPosition(background.getWidth() - buttonClose.getWidth() + 20, -20);
        infoGroup.addActor(buttonClose);
        buttonClose.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                buttonClose.setColor(1f, 1f, 1f, 1f);
                infoGroup.clearActions();
                infoGroup.addAction(Actions.parallel(
                        Actions.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn),
                        Actions.alpha(0f, 0.6f, Interpolation.fade)
                ));
                enableTouch();

                buttonBack.setTouchable(Touchable.enabled);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                // Only the left mouse button or a touch presses the close button; other buttons
                // are not taken.
                if (button == Input.Buttons.LEFT) {
                    buttonClose.setColor(0.8f, 0.8f, 0.8f, 1f);
                    return true;
                }
                return false;
            }
        });
        Label label1 = new Label("Bước 1: Nhấn các nút ở hàng dưới cùng để đặt cược tương ứng với các loại có tỷ lệ trúng cược giảm dần: BAR, 77, Ngôi sao, Dưa hấu, Chuông, Chanh, Cam, Táo. Hoặc chọn trực tiếp bằng cách chạm vào các icon trên màn hình.", styleLabel);
        label1.setWidth(480);
        label1.setWrap(true);
        label1.setPosition(25, 135);

        Label label2 = new Label("Bước 2: Nhấn nút màu đỏ và chờ chương trình hiển thị kết quả.", styleLabel);
        label2.setWidth(480);
        label2.setWrap(true);
        label2.setPosition(25, 235);


        infoGroup.addActor(label1);
        infoGroup.addActor(label2);
        // Centres the dialog on the virtual screen using the background's size.
        infoGroup.setPosition(Game.VIRTUAL_WIDTH / 2 - background.getWidth() / 2, Game.VIRTUAL_HEIGHT / 2 - background.getHeight() / 2);
        // Starts at scale zero so the dialog is invisible until showInfoGroup grows it.
        infoGroup.setScale(0f);
        frontStage.addActor(infoGroup);
    }

    /**
     * Clears every bet and the win but leaves totalCoin alone; the caller restores the balance
     * itself.
     */
    private void resetCoin() {
        coinSaoButton = 0;
        coinTaoButton = 0;
        coinDuaButton = 0;
        coinChuongButton = 0;
        coinCamButton = 0;
        coinBongButton = 0;
        coinBayButton = 0;
        coinBarButton = 0;

        coinLightGreen = 0;
        coinLightRed = 0;

        bonusCoin = 0;
    }

    /**
     * Called every frame from checkInput, so button texts always match the bet counters.
     */
    private void setCoinButtion() {
        barButton.setText("" + coinBarButton);
        bayButton.setText("" + coinBayButton);
        bongButton.setText("" + coinBongButton);
        camButton.setText("" + coinCamButton);
        chuongButton.setText("" + coinChuongButton);
        duaButton.setText("" + coinDuaButton);
        taoButton.setText("" + coinTaoButton);
        saoButton.setText("" + coinSaoButton);

        lightGreenButton.setText("" + coinLightGreen);
        lightRedButton.setText("" + coinLightRed);
    }

    private void _initItemBoard() {
        items = new Array<BoardItem>();

        boardGroup = new Group();

        // Enum declaration order becomes ring order, which the spin relies on when it walks
        // indices upward.
        for (ConfigItemBoard config : ConfigItemBoard.values()) {
            BoardItem item = new BoardItem(config.type, config.isBig, atlas);
            items.add(item);
            boardGroup.addActor(item.getIcon());
        }

        int x = 0;
        int y = 0;
        int scroll = 1;
        int tokenRun = 0;
        // Places items on a square ring with 6 per side (24 / 4): right, then down, left and up,
        // each step 56 * 1.05 = 58.8 px; the item where a side ends is the corner where the
        // direction turns, e.g. item 5 sits at x = 294 and item 6 directly below it.
        for (int i = 0; i < items.size; i++) {
            items.get(i).setPosition(x + 64, y + 2);
            tokenRun++;
            if (tokenRun >= items.size / 4) {
                tokenRun = 0;
                scroll++;
            }
            if (scroll == 1) {
                x += items.get(i).getWidth() * 1.05f;
            } else if (scroll == 2) {
                y += items.get(i).getHeight() * 1.05f;
            } else if (scroll == 3) {
                x -= items.get(i).getWidth() * 1.05f;
            } else {
                y -= items.get(i).getWidth() * 1.05f;
            }
        }
    }

    private void _initTexture() {

        // All three atlases must already be loaded in the asset manager, since get does not load
        // them.
        atlas = parent.getAssetManager().get("minigame/gfx/dientuxeng.pack", TextureAtlas.class);
        atlasUI = parent.getAssetManager().get("data/casino/ui.pack");
        backgroundGame = ((TextureAtlas) parent.getAssetManager().get("data/casino/lobby.pack")).findRegion("background");
        for (TextureRegion region : atlas.getRegions()) {
            region.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            // Flips only regions not yet flipped, so running initialize again on the shared atlas
            // does not flip them back.
            if (!region.isFlipY()) {
                region.flip(false, true);
            }
        }

        for (TextureRegion region : atlasUI.getRegions()) {
            region.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            if (!region.isFlipY()) {
                region.flip(false, true);
            }
        }
    }

    private void _initSound() {
        AssetManager assetManager = parent.getAssetManager();

        // Sound files must be loaded in the asset manager beforehand.
        s_xeng_click = assetManager.get("minigame/sfx/xeng_click.mp3", Sound.class);
        s_xeng_lose = assetManager.get("minigame/sfx/xeng_lose.mp3", Sound.class);
        s_xeng_money = assetManager.get("minigame/sfx/xeng_money.mp3", Sound.class);
        s_xeng_spin = assetManager.get("minigame/sfx/xeng_spin.mp3", Sound.class);
        s_xeng_win = assetManager.get("minigame/sfx/xeng_win.mp3", Sound.class);
    }

    @Override
    protected void onResume() {

    }

    /**
     * Back is handled apart from this set, so showInfoGroup and the close listener switch it
     * separately.
     */
    private void disableTouch() {

        playButton.setTouchable(Touchable.disabled);
        barButton.setTouchable(Touchable.disabled);
        bayButton.setTouchable(Touchable.disabled);
        bongButton.setTouchable(Touchable.disabled);
        camButton.setTouchable(Touchable.disabled);
        chuongButton.setTouchable(Touchable.disabled);
        duaButton.setTouchable(Touchable.disabled);
        taoButton.setTouchable(Touchable.disabled);
        saoButton.setTouchable(Touchable.disabled);
        buttonHome.setTouchable(Touchable.disabled);
        buttonHelp.setTouchable(Touchable.disabled);
        lightGreenButton.setTouchable(Touchable.disabled);
        lightRedButton.setTouchable(Touchable.disabled);
    }

    private void enableTouch() {

        playButton.setTouchable(Touchable.enabled);
        barButton.setTouchable(Touchable.enabled);
        bayButton.setTouchable(Touchable.enabled);
        bongButton.setTouchable(Touchable.enabled);
        camButton.setTouchable(Touchable.enabled);
        chuongButton.setTouchable(Touchable.enabled);
        duaButton.setTouchable(Touchable.enabled);
        taoButton.setTouchable(Touchable.enabled);
        saoButton.setTouchable(Touchable.enabled);
        buttonHome.setTouchable(Touchable.enabled);
        buttonHelp.setTouchable(Touchable.enabled);
        lightGreenButton.setTouchable(Touchable.enabled);
        lightRedButton.setTouchable(Touchable.enabled);
    }

    @Override
    protected void onUpdate(float deltaT) {

        // Leaving is allowed only between spins; the toggle unchecks the button so the next press
        // registers.
        if (buttonBack.isChecked() && endTurn) {
            buttonBack.toggle();
            onBackPressed();
        }

        // Once free play is off, nothing animates and no bets are taken; only the back check above
        // still runs.
        if (!MiniGame.canPlayXeng) {
            return;
        }
        int i;

        // Turns reaching zero shows the toast once and stops free play from the next frame on.
        if (MiniGame.MiniGame_turn_Xeng <= 0) {
            toast("Đã hết lượt chơi miễn phí trong ngày!");
            MiniGame.canPlayXeng = false;
        }

        // Advances every item's highlight timer so highlights fade back to normal.
        for (i = 0; i < items.size; i++) {
            items.get(i).update(deltaT);
        }

        for (i = 0; i < lights.size; i++) {
            lights.get(i).update(deltaT);
        }

        redLight.update(deltaT);
        greenLight.update(deltaT);

        timeChangeLight += deltaT;

        // A spin starts only if the previous reply has arrived (endTurn) and at least one bet
        // holds a coin.
        if (playButton.isChecked()) {
            playButton.toggle();
            if (endTurn && checkCoinPut()) {

                // About 1 spin in 200 (probability 0.005) targets a MORE_TIME item instead of a
                // normal symbol.
                if (MathUtils.randomBoolean(0.005f)) {
                    // Steps are chosen so currentItemFocus lands on the target after 4 to 7 full
                    // laps: from focus 5 to target 10 with 5 laps gives 10 + 120 - 5 = 125, and (5
                    // + 125) mod 24 = 10; the literal 24 must match the ring size.
                    numberTurn = getIdItemByType(MORE_TIME) + MathUtils.random(4, 7) * 24 - currentItemFocus;
                } else {
                    numberTurn = getIdItemByType(getRandomTypeNoMoreTime()) + MathUtils.random(4, 7) * 24 - currentItemFocus;
                }

                // Gives the old landing item a short highlight so it fades instead of staying lit;
                // lastEnd is then -1 until the first step.
                items.get(lastEnd).setFocus(timeNextRun);
                lastEnd = -1;
                lastLight = -1;

                disableTouch();

                endRun = false;
                big_small_Run = true;
                // Snapshots the remaining balance so the home button can restore it after this
                // spin.
                totalCoinReal = totalCoin;

                isCalResult = true;
                isMoreTime = false;
                isShowLastEndLight = false;
                endTurn = false;
                playSound(S_CLICK);
            }
        }
        checkInput();

        // Running phase: moves the ring highlight, swaps the big lights and chases the small
        // lights, each on its own timer.
        if (numberTurn > 0) {
            timeRun += deltaT;
            timeCurrenBig += deltaT;
            timePlaySoundSpin += deltaT;
            if (timePlaySoundSpin > 0.1f) {
                playSound(S_SPIN);
                timePlaySoundSpin = 0f;
            }
            if (timeRun >= timeNextRun) {
                timeRun = 0f;
                numberTurn--;
                // The item being left gets a highlight lasting one step, giving a one-item trail,
                // and the index wraps from 23 to 0.
                items.get(currentItemFocus).setFocus(timeNextRun);
                currentItemFocus++;
                if (currentItemFocus >= items.size) {
                    currentItemFocus = 0;
                }
                lastEnd = currentItemFocus;

                isMoreTime = false;

                // Marking endRun on every step means the landing branch runs as soon as the last
                // step is taken.
                endRun = true;
                timeAfterEnd = 0;

            }

            // Every 0.3 s the big lights swap; curentBigChoose keeps the one just lit, 1 for green
            // and 0 for red.
            if (timeCurrenBig >= timeNextBig) {
                timeCurrenBig = 0f;

                if (curentBigChoose == 1) {
                    curentBigChoose = 0;

                    redLight.setFocus(timeNextBig);

                } else {
                    curentBigChoose = 1;

                    greenLight.setFocus(timeNextBig);
                }

            }
            // Every 0.08 s the chase moves to the next small light and wraps after the 8th.
            if (timeChangeLight >= 0.08) {
                timeChangeLight = 0f;

                currentLightFocus++;

                if (currentLightFocus >= lights.size) {
                    currentLightFocus = 0;
                }
                lights.get(currentLightFocus).setFocus(0.08f);
            }
        } else if (endRun) {
            if (items.get(lastEnd).type == MORE_TIME) {
                if (!isMoreTime) {
                    isMoreTime = true;
                    items.get(lastEnd).setFocus(0.2f);
                }

                if (isMoreTime) {
                    moreTimeDelta += deltaT;
                    // Blinks the MORE_TIME item every 0.4 s; after the sixth blink (about 2.4 s) a
                    // new spin starts.
                    if (moreTimeDelta > 0.4) {
                        moreTimeDelta = 0f;
                        items.get(lastEnd).setFocus(0.2f);
                        moreTimeCount++;

                        if (moreTimeCount > 5) {
                            moreTimeCount = 0;
                            // The re-spin charges nothing, does not need a bet check and never
                            // targets MORE_TIME, so it cannot chain; endTurn stays false until the
                            // server replies.
                            numberTurn = getIdItemByType(getRandomTypeNoMoreTime()) + MathUtils.random(4, 7) * 24 - currentItemFocus;
                            items.get(lastEnd).setFocus(timeNextRun);
                            lastEnd = -1;
                            lastLight = -1;

                            disableTouch();

                            endRun = false;
                            big_small_Run = true;
                            totalCoinReal = totalCoin;

                            isCalResult = true;
                            isMoreTime = false;
                        }
                    }
                    isShowLastEndLight = false;
                }
            } else {
                timeAfterEnd += deltaT;
                // After 4 s of showing the result, the win is cleared (with a money sound if there
                // was one) and betting reopens.
                if (timeAfterEnd >= 4f) {
                    timeAfterEnd = 0f;
                    endRun = false;

                    if (bonusCoin > 0) {
                        playSound(S_MONEY);
                    }

                    bonusCoin = 0;
                    enableTouch();
                }
                // Setting lastLight here, before endReward, is what lets endReward read the final
                // big-light choice.
                lastLight = curentBigChoose;

                if (isCalResult) {
                    isCalResult = false;
                    endReward();
                }

                isShowLastEndLight = true;
            }
        }

        // Keeps the landing item highlighted by refocusing it each frame while showing is enabled.
        if (lastEnd != -1 && isShowLastEndLight) {
            items.get(lastEnd).setFocus(1f);
        }

        // Holds the chosen big light lit; the landing branch sets lastLight again every frame, so
        // the light stays on throughout the display.
        if (lastLight == 0) {
            redLight.setFocus(2f);
            lastLight = -1;
        } else if (lastLight == 1) {
            greenLight.setFocus(3f);
            lastLight = -1;
        }

        if (noMoney) {
            timeNoMoney += deltaT;
            if (timeNoMoney >= 5f) {
                timeNoMoney = 0f;
                noMoney = false;
                totalCoin = 10;
                totalCoinReal = 10;
            }
        }

        // Refreshes the balance and win labels every frame from the current counters.
        lableTextTotal.setText(getTotalCoin());
        lableTextBonus.setText(getBonusCoint());
    }

    /**
     * Picks a random ring item and steps past a MORE_TIME item to its neighbour, which is never
     * MORE_TIME in this ring; only the type is kept, so the landing may be a big or small item of
     * that type.
     */
    private int getRandomTypeNoMoreTime() {

        int result = MathUtils.random(0, 23);
        if (items.get(result).type == MORE_TIME) {
            result++;
            result %= 24;
        }
        currentResultType = items.get(result).type;
        return currentResultType;
    }

    /**
     * Encodes every bet as type_coins joined by ":", e.g. 3 on CAM and 2 on green with no other
     * bets gives "0_0:1_0:2_0:3_3:4_0:5_0:6_0:7_0:9_2:10_0".
     */
    private String getStringBetLine() {
        stringBuilder.setLength(0);
        stringBuilder.append(TAO).append("_").append(coinTaoButton)
                .append(":").append(SAO).append("_").append(coinSaoButton).append(":")
                .append(CHUONG).append("_").append(coinChuongButton).append(":")
                .append(CAM).append("_").append(coinCamButton).append(":")
                .append(BONG).append("_").append(coinBongButton).append(":")
                .append(BAY).append("_").append(coinBayButton).append(":")
                .append(DUA).append("_").append(coinDuaButton).append(":")
                .append(BAR).append("_").append(coinBarButton).append(":")
                .append(GREEN_ANIM).append("_").append(coinLightGreen).append(":")
                .append(RED_ANIM).append("_").append(coinLightRed);

        return stringBuilder.toString();
    }

    /**
     * Reports the finished spin; the reply arrives in onUpdateResponseQueue as
     * "dien_tu_xeng_spin".
     */
    private void sendSpin() {

        SFSObject params = new SFSObject();

        params.putLong("win_money", bonusCoin);
        params.putUtfString("bet_line", getStringBetLine());
        params.putInt("resultType", currentResultType);
        // lastLight still holds curentBigChoose here because endReward runs before onUpdate clears
        // it, so this is true when red was lit last.
        params.putBool("resultBigSmall", lastLight != 1);
        params.putUtfString("id_match", MiniGame.matchIDXeng);

        connector.send("extra.dien_tu_xeng_spin", params, true);
    }

    /**
     * Adds the light payout and the symbol payout to bonusCoin, then reports and plays win or
     * lose; it must run while lastEnd holds the landing index.
     */
    private void endReward() {

        BoardItem item = items.get(lastEnd);

        if (lastLight == 1) {// big: lastLight is curentBigChoose, 1 when green was lit last
            // Light bets pay 2 coins per coin staked, only on the light that was lit last.
            bonusCoin += coinLightGreen * 2 * unitCoin;
        } else {
            bonusCoin += coinLightRed * 2 * unitCoin;
        }
        // Only the landed type pays: small items pay 2 per coin and big items pay the
        // ConfigMoneyGet factor, e.g. 3 coins on CAM pay 60 on a big CAM and 6 on a small one.
        switch (item.type) {
            case TAO:
                if (!item.isBig) {
                    bonusCoin += coinTaoButton * 2 * unitCoin;
                } else {
                    bonusCoin += coinTaoButton * ConfigMoneyGet.TAO.factor * unitCoin;
                }
                break;
            case SAO:
                if (!item.isBig) {
                    bonusCoin += coinSaoButton * 2 * unitCoin;
                } else {
                    bonusCoin += coinSaoButton * ConfigMoneyGet.SAO.factor * unitCoin;
                }
                break;
            case CHUONG:
                if (!item.isBig) {
                    bonusCoin += coinChuongButton * 2 * unitCoin;
                } else {
                    bonusCoin += coinChuongButton * ConfigMoneyGet.CHUONG.factor * unitCoin;
                }
                break;

            case CAM:
                if (!item.isBig) {
                    bonusCoin += coinCamButton * 2 * unitCoin;
                } else {
                    bonusCoin += coinCamButton * ConfigMoneyGet.CAM.factor * unitCoin;
                }
                break;
            case BONG:
                if (!item.isBig) {
                    bonusCoin += coinBongButton * 2 * unitCoin;
                } else {
                    bonusCoin += coinBongButton * ConfigMoneyGet.BONG.factor * unitCoin;
                }
                break;

            case BAY:
                if (!item.isBig) {
                    bonusCoin += coinBayButton * 2 * unitCoin;
                } else {
                    bonusCoin += coinBayButton * ConfigMoneyGet.BAY.factor * unitCoin;
                }
                break;

            case DUA:
                if (!item.isBig) {
                    bonusCoin += coinDuaButton * 2 * unitCoin;
                } else {
                    bonusCoin += coinDuaButton * ConfigMoneyGet.DUA.factor * unitCoin;
                }
                break;
            case BAR:

                if (!item.isBig) {
                    // A small BAR pays half the BAR factor; multiplying first avoids integer
                    // truncation, e.g. 3 coins give 3 * 200 / 2 = 300.
                    bonusCoin += coinBarButton * ConfigMoneyGet.BAR.factor / 2 * unitCoin;
                } else {
                    bonusCoin += coinBarButton * ConfigMoneyGet.BAR.factor * unitCoin;
                }
                break;
        }
        sendSpin();

        if (bonusCoin > 0) {
            playSound(S_WIN);
        } else {
            playSound(S_LOSE);
        }
    }

    /**
     * True when any of the ten bets holds at least one coin.
     */
    private boolean checkCoinPut() {
        return coinBarButton > 0 || coinBayButton > 0 || coinBongButton > 0 || coinCamButton > 0 || coinChuongButton > 0 || coinDuaButton > 0 || coinSaoButton > 0 || coinTaoButton > 0 || coinLightGreen > 0 || coinLightRed > 0;
    }

    /**
     * Plays nothing while Config.SOUND is off; an unknown type is ignored.
     */
    private void playSound(int type) {
        if (Config.SOUND) {
            switch (type) {
                case S_CLICK:
                    s_xeng_click.play();
                    break;
                case S_LOSE:
                    s_xeng_lose.play();
                    break;
                case S_WIN:
                    s_xeng_win.play();
                    break;

                case S_SPIN:
                    s_xeng_spin.play();
                    break;

                case S_MONEY:
                    s_xeng_money.play();
                    break;
            }
        }
    }

    /**
     * Turns each press of a bet button into a one-coin move from totalCoin onto that bet, refused
     * when the balance is zero; unchecking the button lets the next press register.
     */
    private void checkInput() {

        if (barButton.isChecked()) {
            if (totalCoin > 0) {
                coinBarButton++;
                totalCoin--;
                playSound(S_CLICK);
            }
            barButton.toggle();
        }

        if (bayButton.isChecked()) {
            if (totalCoin > 0) {
                coinBayButton++;
                totalCoin--;
                playSound(S_CLICK);
            }
            bayButton.toggle();
        }

        if (bongButton.isChecked()) {
            if (totalCoin > 0) {
                coinBongButton++;
                totalCoin--;
                playSound(S_CLICK);
            }
            bongButton.toggle();
        }

        if (camButton.isChecked()) {
            if (totalCoin > 0) {
                coinCamButton++;
                totalCoin--;
                playSound(S_CLICK);
            }
            camButton.toggle();
        }

        if (chuongButton.isChecked()) {
            if (totalCoin > 0) {
                coinChuongButton++;
                totalCoin--;
                playSound(S_CLICK);
            }
            chuongButton.toggle();
        }

        if (duaButton.isChecked()) {
            if (totalCoin > 0) {
                coinDuaButton++;
                totalCoin--;
                playSound(S_CLICK);
            }
            duaButton.toggle();
        }

        if (taoButton.isChecked()) {
            if (totalCoin > 0) {
                coinTaoButton++;
                totalCoin--;
                playSound(S_CLICK);
            }
            taoButton.toggle();
        }

        if (saoButton.isChecked()) {
            if (totalCoin > 0) {
                coinSaoButton++;
                totalCoin--;
                playSound(S_CLICK);
            }
            saoButton.toggle();
        }

        // Home clears all bets and sets the balance to totalCoinReal: coinDefault after init or a
        // successful reply, otherwise the snapshot taken at spin start.
        if (buttonHome.isChecked()) {
            buttonHome.toggle();
            resetCoin();

            playSound(S_CLICK);
            totalCoin = totalCoinReal;
        }

        if (buttonHelp.isChecked()) {
            buttonHelp.toggle();
            playSound(S_CLICK);
            showInfoGroup();
        }

        if (lightGreenButton.isChecked()) {

            // Light buttons are unchecked before the balance check; the effect matches the symbol
            // buttons.
            lightGreenButton.toggle();
            if (totalCoin > 0) {
                totalCoin--;
                coinLightGreen++;
                playSound(S_CLICK);
            }

        }

        if (lightRedButton.isChecked()) {
            lightRedButton.toggle();
            if (totalCoin > 0) {
                totalCoin--;
                coinLightRed++;
                playSound(S_CLICK);
            }

        }
        setCoinButtion();

    }

    /**
     * Only a "dien_tu_xeng_spin" reply with result_code 1 updates anything; any other code leaves
     * endTurn false, so no further spin can start.
     */
    @Override
    protected void onUpdateResponseQueue(String cmd, ISFSObject params) {
        if (cmd.equals("dien_tu_xeng_spin")) {
            int resultCode = params.getInt("result_code");
            if (resultCode == 1) {
                // Stores the new match id that the next sendSpin sends, and the remaining turn
                // count that onUpdate checks.
                MiniGame.matchIDXeng = params.getUtfString("match_id");
                MiniGame.MiniGame_turn_Xeng = params.getInt("turn_remain");
                // Resets the balance snapshot so the home button gives back the full default
                // balance.
                totalCoinReal = coinDefault;
                endTurn = true;

                labelFreeMatch.setText("Turn: " + MiniGame.MiniGame_turn_Xeng);

                labelTotalCoinGame.setText(params.getLong("money") + Config.SUFFIX_MONEY_SHOW);
            }
        }
    }

    @Override
    protected void onChatHandle(String sender, String content) {

    }

    @Override
    protected void onPause() {

    }

    /**
     * Expects the batch to be begun on entry and leaves it begun, ending it around each stage draw
     * because the stages draw with their own batch.
     */
    @Override
    protected void onRender(SpriteBatch batch) {
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(),
                Gdx.graphics.getHeight());

        // background
        batch.disableBlending();
        // The lobby background fills the whole window, drawn with blending off.
        batch.draw(backgroundGame, 0, 0);
        batch.enableBlending();
        // Flushing here renders the lobby background before the viewport changes, so it covers the
        // full window.
        batch.flush();


        // Switches to the parent's viewport so the game background and stages fit the virtual
        // screen.
        Gdx.gl.glViewport((int) parent.getViewPort().x, (int) parent.getViewPort().y,
                (int) parent.getViewPort().width, (int) parent.getViewPort().height);
        batch.setColor(1, 1, 1, 1);


        batch.draw(background, 0, 0);

        batch.end();
        backStage.draw();

        batch.begin();
        batch.setColor(1, 1, 1, 1);
        batch.end();
        frontStage.draw();
        batch.begin();
    }

    @Override
    public void onChangeAvatar(String url) {
    }

    @Override
    public void onChangeMoney(long money) {
    }

    @Override
    public void onBonusMoney(int seat, long money) {
    }

    @Override
    public int getMySeat() {
        return 0;
    }

    /**
     * Loads the font once; it must be set before initialize, because _initStyle and the labels
     * read font18.
     */
    @Override
    public void load() {
        if (font18 == null) {
            font18 = FontFactory.getFont20();
        }
    }

    @Override
    public void unload() {

    }

    /**
     * One board item or light: an Image that shows a highlight drawable for a set time and then
     * reverts to its normal drawable.
     */
    public static class BoardItem {
        float timeOff;
        TextureRegion region_normal;
        TextureRegion region_focus;
        TextureRegionDrawable drawable_normal;
        TextureRegionDrawable drawable_focus;
        boolean isBig;
        int type;
        Image icon;
        boolean focus;
        boolean isLight;

        public BoardItem(int type, boolean isBig, TextureAtlas atlas) {
            this.type = type;
            this.isBig = isBig;
            // Picks the normal and highlight regions by type and size; a type without a case
            // leaves both null.
            switch (this.type) {
                case TAO:
                    if (isBig) {
                        region_normal = atlas.findRegion("item_taoto1");
                        region_focus = atlas.findRegion("item_taoto2");
                    } else {
                        region_normal = atlas.findRegion("item_taonho1");
                        region_focus = atlas.findRegion("item_taonho2");
                    }
                    break;
                case SAO:
                    if (isBig) {
                        region_normal = atlas.findRegion("item_saoto1");
                        region_focus = atlas.findRegion("item_saoto2");
                    } else {
                        region_normal = atlas.findRegion("item_saonho1");
                        region_focus = atlas.findRegion("item_saonho2");
                    }
                    break;
                case CHUONG:
                    if (isBig) {
                        region_normal = atlas.findRegion("item_chuongto1");
                        region_focus = atlas.findRegion("item_chuongto2");
                    } else {
                        region_normal = atlas.findRegion("item_chuongnho1");
                        region_focus = atlas.findRegion("item_chuongnho2");
                    }
                    break;

                case CAM:
                    if (isBig) {
                        region_normal = atlas.findRegion("item_camto1");
                        region_focus = atlas.findRegion("item_camto2");
                    } else {
                        region_normal = atlas.findRegion("item_camnho1");
                        region_focus = atlas.findRegion("item_camnho2");
                    }
                    break;
                case BONG:
                    if (isBig) {
                        region_normal = atlas.findRegion("item_bongto1");
                        region_focus = atlas.findRegion("item_bongto2");
                    } else {
                        region_normal = atlas.findRegion("item_bongnho1");
                        region_focus = atlas.findRegion("item_bongnho2");
                    }
                    break;

                case BAY:
                    if (isBig) {
                        region_normal = atlas.findRegion("item_bayto1");
                        region_focus = atlas.findRegion("item_bayto2");
                    } else {
                        region_normal = atlas.findRegion("item_baynho1");
                        region_focus = atlas.findRegion("item_baynho2");
                    }
                    break;

                case DUA:
                    if (isBig) {
                        region_normal = atlas.findRegion("item_duahauto1");
                        region_focus = atlas.findRegion("item_duahauto2");
                    } else {
                        region_normal = atlas.findRegion("item_duahaunho1");
                        region_focus = atlas.findRegion("item_duahaunho2");
                    }
                    break;
                case BAR:
                    if (isBig) {
                        region_normal = atlas.findRegion("item_barto1");
                        region_focus = atlas.findRegion("item_barto2");
                    } else {
                        region_normal = atlas.findRegion("item_barnho1");
                        region_focus = atlas.findRegion("item_barnho2");
                    }
                    break;
                // MORE_TIME uses the same images whether big or small.
                case MORE_TIME:
                    region_normal = atlas.findRegion("item_moretime1");
                    region_focus = atlas.findRegion("item_moretime2");
                    break;
                case GREEN_ANIM:
                    if (isBig) {
                        region_normal = atlas.findRegion("bigLed_green1");
                        region_focus = atlas.findRegion("bigLed_green2");
                    } else {
                        region_normal = atlas.findRegion("smallgreen1");
                        region_focus = atlas.findRegion("smallgreen2");
                    }
                    break;

                case RED_ANIM:
                    if (isBig) {
                        region_normal = atlas.findRegion("bigLed_red1");
                        region_focus = atlas.findRegion("bigLed_red2");
                    } else {
                        region_normal = atlas.findRegion("smallred1");
                        region_focus = atlas.findRegion("smallred2");
                    }
                    break;
            }
            this.drawable_normal = new TextureRegionDrawable(region_normal);
            this.drawable_focus = new TextureRegionDrawable(region_focus);

            this.icon = new Image(this.drawable_normal);
            // Origin is centred so any scaling of the icon happens about its middle.
            this.icon.setOrigin(this.icon.getWidth() / 2f, this.icon.getHeight() / 2f);
            this.focus = false;
        }

        /**
         * Counts the highlight time down and restores the normal image once it reaches zero.
         */
        public void update(float deltaT) {
            if (focus) {
                timeOff -= deltaT;
                if (timeOff <= 0) {
                    timeOff = 0;
                    focus = false;
                    icon.setDrawable(drawable_normal);
                }
            }
        }

        /**
         * Calling again while lit restarts the timer with the new duration instead of adding to
         * it.
         */
        public void setFocus(float time) {
            icon.setDrawable(drawable_focus);

            timeOff = time;
            focus = true;
        }

        public void setPosition(float x, float y) {
            icon.setPosition(x, y);
        }

        public Image getIcon() {
            return icon;
        }

        /**
         * Fixed layout sizes (64 for lights, 56 for other items) used by the ring layout instead
         * of the texture size.
         */
        public float getWidth() {
            return (type == RED_ANIM || type == GREEN_ANIM) ? 64f : 56f;
        }

        public float getHeight() {
            return (type == RED_ANIM || type == GREEN_ANIM) ? 64f : 56f;
        }

    }

    /**
     * Ring order of the 24 items, starting at the top-left corner; the spin math assumes exactly
     * 24 entries.
     */
    public enum ConfigItemBoard {
        SO2(CHUONG, true),
        SO3(BAR, false),
        SO4(BAR, true),
        SO5(TAO, true),
        SO6(TAO, false),
        SO7(BONG, true),
        SO8(DUA, true),
        SO9(DUA, false),
        SO10(MORE_TIME, true),
        SO11(TAO, true),
        SO12(CAM, false),
        SO13(CAM, true),
        SO14(CHUONG, true),
        SO15(BAY, false),
        SO16(BAY, true),
        SO17(TAO, true),
        SO18(DUA, false),
        SO19(DUA, true),
        SO20(SAO, true),
        SO21(SAO, false),
        SO22(MORE_TIME, true),
        SO23(TAO, true),
        SO24(CHUONG, false),
        SO1(CAM, true);

        public int type;

        public boolean isBig;

        ConfigItemBoard(int type, boolean big) {
            this.type = type;
            this.isBig = big;
        }
    }

    /**
     * Big-item payout per coin staked for each symbol; a small BAR pays half of its factor.
     */
    public enum ConfigMoneyGet {
        TAO(10),
        CAM(20),
        BONG(30),
        CHUONG(40),
        DUA(40),
        SAO(60),
        BAY(80),
        BAR(200);

        public int factor;

        ConfigMoneyGet(int factor) {
            this.factor = factor;
        }
    }
}
