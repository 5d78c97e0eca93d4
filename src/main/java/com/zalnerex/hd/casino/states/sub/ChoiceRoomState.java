/*
 * Runs the table-picking screen and the pop-up boards reached from it. onResume requests
 * lobby.get_full_list_table and resets per-visit state. onAssignResources clears both stages and
 * re-adds actors, most of them built once and cached in fields, with every board at scale 0.
 * onUpdateResponseQueue turns server replies into rows, lists and alerts. A board counts as open
 * while its scaleX is above 0, and marquee and alertMarquee are full-screen layers under boards
 * and dialogs that swallow touches. Room rows carry 'level<fee>level' and 'type<n>type' in their
 * names, and the filters match these against roomLevel and roomType, where -1 means no filter.
 */
package com.zalnerex.hd.casino.states.sub;

import static com.badlogic.gdx.math.Interpolation.fade;
import static com.badlogic.gdx.math.Interpolation.swingIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.zalnerex.hd.casino.core.ColorIdol.colorCobanIdol;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox.CheckBoxStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.CloudTextureStorage;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Constants;
import com.zalnerex.hd.casino.core.Documents;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.CreditCardItem;
import com.zalnerex.hd.casino.objects.FlipPane;
import com.zalnerex.hd.casino.objects.ImageDownloader;
import com.zalnerex.hd.casino.objects.Mail;
import com.zalnerex.hd.casino.objects.ProgressBar;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.Sms;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.objects.TextArea;
import com.zalnerex.hd.casino.objects.TopItem;
import com.zalnerex.hd.casino.states.ChoiceState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.Uploader;
import com.zalnerex.hd.input.InputType;
import com.zalnerex.hd.input.keyboard.VirtualKeyboard;
import com.zalnerex.hd.utils.Utils;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Room selection screen. It draws the lobby header, a circular player avatar and the advertisement
 * strip, asks the server for the table list each time it resumes, and shares most of its panels
 * through the fields below.
 *
 * Room-choice screen. Each resource assignment clears and refills both stages, and actors are
 * cached in fields so that later calls re-add them instead of rebuilding them.
 *
 * Screen for picking a table. Every room button's name carries "level<N>level" and "type<N>type"
 * markers, and all filtering matches on those substrings.
 *
 * Room-choice screen with three pop-up boards (mail, top rich, top reset). Each board is built on
 * first use and reused on later openings.
 *
 * Room-selection screen with three modal boards: change password, room password and room invite.
 * Each board is built once, on its first init call, and then kept; later init calls only reset it
 * to hidden and add it back to the front stage.
 *
 * A ChoiceState that also owns the payment board. Its tabs cover scratch cards and gift codes,
 * SMS, IAP items and exchange rates.
 *
 * A room-choice screen with a help board that has tabs for game rules, terms of use and feedback.
 */
public class ChoiceRoomState extends ChoiceState {

    /**
     * Avatar position in whole pixels. drawAvatar writes it and drawGame reads it to centre the
     * ring region behind the avatar. drawGame reads these before drawAvatar runs in the same
     * frame, so the ring uses the values stored on the previous frame; the avatar doesn't move
     * after it is placed, so only the first frame differs.
     */
    int xPosMask, yPosMask;
    // boolean checker
    private boolean online;
    // Biểu tượng trạng thái online/offline của bạn bè
    private TextureRegionDrawable onlineImage;
    private TextureRegionDrawable offlineImage;

    /**
     * Set by the first top_reset reply after each resume. Later replies, which arrive each time
     * the board is opened, only swap the loading label for the list already built. onResume clears
     * it, so each visit rebuilds the rows once.
     */
    private boolean loadTopReset = false;
    /**
     * Same caching flag for the top_rich reply and topRichContainer, also cleared in onResume.
     */
    private boolean loadTopRich = false;

    /*ajust info*/
    private int roomLevel;
    /**
     * roomLevel (the line above) and roomType are the stake and type filters. -1 lists everything.
     * Otherwise a room row shows only if its name contains 'level<roomLevel>level' or
     * 'type<roomType>type'. They work together with the online flag, which keeps only rooms with
     * at least one player. onResume sets both to -1.
     */
    private int roomType;
    /**
     * The card drawables are kept in fields so that a card's touchUp can put the same picture into
     * payIcon on the edit form.
     */
    private TextureRegionDrawable mobiImage;
    private TextureRegionDrawable viettelImage;
    private TextureRegionDrawable vinaImage;
    private TextureRegionDrawable giftcodeImage;
    /**
     * Renderer taken from the parent. It draws the filled circle that serves as the avatar's depth
     * mask in drawAlphaMask.
     */
    private ShapeRenderer shapeCircle;

    /**
     * Queues the lobby, ui and user atlases that every assignRegion call in this class reads from.
     * It also takes the shared image downloader from the Casino parent and records the current
     * avatar URL in avatarUrl. onAssignResources compares that URL with Info.URL_AVATAR to notice
     * a change.
     */
    public ChoiceRoomState(Game game) {
        super(game);
        loader = new StateLoader(parent,
                new String[]{"data/casino/lobby.pack", "data/casino/ui.pack", "data/casino/user.pack"});
        avatarDownloader = ((Casino) parent).getImageDownloader();
        avatarUrl = new String(Info.URL_AVATAR);
        shapeCircle = parent.getShapeRenderer();
    }

    /**
     * Runs once per frame. It advances the six header buttons, lets the downloader finish pending
     * images, and moves the two advertisement clocks.
     */
    @Override
    protected void onUpdate(float deltaT) {
        super.onUpdate(deltaT);
        mailButton.update(deltaT);
        helpButton.update(deltaT);
        settingButton.update(deltaT);
        exitButton.update(deltaT);
        quicklyPlayButton.update(deltaT);
        coinButton.update(deltaT);

        /*update images*/
        avatarDownloader.update();

        /*advertisement timers*/
        if (adTime >= 0) {
            // adTime counts only while the text scrolls and adWaitingTime only while it pauses; -1
            // marks a stopped clock. drawAdvertisement ends a scroll by setting adTime to -1 and
            // adWaitingTime to 0, which starts the pause.
            adTime += deltaT;
        }

        if (adWaitingTime >= 0) {
            adWaitingTime += deltaT;
        }

        // When the pause reaches Constants.ADVERTISEMENT_DURATION the clocks swap: the pause clock
        // stops at -1 and the scroll clock restarts at 0. The text therefore alternates between
        // standing still for that duration and making one full loop.
        if (adWaitingTime >= Constants.ADVERTISEMENT_DURATION) {
            adWaitingTime = -1.0f;
            adTime = 0;
        }
    }

    /**
     * Expects the batch to be begun on entry and leaves it begun on return. In between it ends and
     * restarts the batch around the back stage, the avatar pass and the front stage, because those
     * run their own begin/end pairs. The order fixes the layering: background, back stage, header
     * buttons, avatar ring, masked avatar, front stage, advertisement, then the connecting
     * overlay.
     */
    @Override
    protected void drawGame(SpriteBatch batch) {
        /*header, icons and so on*/
        if (connecting) {
            // The grey tint dims the background and header while the table list request is
            // pending. onResume sets connecting, and the get_full_list_table reply clears it.
            batch.setColor(0.4f, 0.4f, 0.4f, 1.0f);
        } else {
            batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        }
        // The blend functions are saved here because drawAvatar switches the batch to
        // destination-alpha blending. They are put back before the front stage draws.
        int dst = batch.getBlendDstFunc();
        int src = batch.getBlendSrcFunc();
        // The background is drawn with a viewport that spans the whole window, so it covers the
        // window beyond the parent's viewport rectangle. Blending is off because the image is
        // opaque. The flush sends that sprite out before the viewport is set back; otherwise the
        // buffered draw would happen later under the smaller viewport.
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        batch.disableBlending();
        batch.draw(background, 0, 0);
        batch.enableBlending();
        batch.flush();
        Gdx.gl.glViewport((int) parent.getViewPort().x, (int) parent.getViewPort().y, (int) parent.getViewPort().width, (int) parent.getViewPort().height);

        // The back stage holds the three board_name plates that onAssignResources adds.
        batch.end();
        backStage.draw();
        batch.begin();

        mailButton.draw(batch);
        helpButton.draw(batch);
        settingButton.draw(batch);
        exitButton.draw(batch);
        quicklyPlayButton.draw(batch);
        coinButton.draw(batch);

        // ve avatar
        batch.draw(avatarBackgroundBound, xPosMask + avatar.getWidth() / 2.0f - avatarBackgroundBound.getRegionWidth() / 2, yPosMask + avatar.getHeight() / 2.0f - avatarBackgroundBound.getRegionHeight() / 2);

        // The ring drawn just above is centred on the avatar: its x is avatar x plus half the
        // avatar width minus half the ring width. With a 70 px avatar and an 80 px ring it starts
        // 5 px left of the avatar. The batch is ended here because drawAvatar begins and ends it
        // itself.
        batch.end();

        drawAvatar(batch);

        // Undoes the destination-alpha blend that drawAvatar leaves on the batch, so the front
        // stage and the advertisement blend normally.
        batch.setBlendFunction(src, dst);

        frontStage.draw();
        batch.begin();

        // The scrolling advertisement is drawn only when APP_STORE is 0 or payments are enabled.
        // The same test gates the pop_up and ask_recharge replies.
        if (Config.APP_STORE == 0 || Config.USE_PAYMENT) {
            drawAdvertisement(batch);
        }

        // Overlay from the parent state, drawn last so it covers everything while the table list
        // loads.
        if (connecting) {
            connecting(batch);
        }
    }

    // Draws the avatar clipped to a circle using the depth buffer as a mask.
    private void drawAvatar(SpriteBatch batch) {
        // Called with the batch ended and returns with it ended. The avatar position is stored
        // here for drawGame's ring. The two passes must run in this order. The mask pass writes a
        // circle into the depth buffer with colour writes off. The foreground pass then draws the
        // avatar with an equality depth test, so only pixels inside the circle survive.
        batch.begin();
        xPosMask = (int) avatar.getX();
        yPosMask = (int) avatar.getY();
        int spriteWidth = (int) avatar.getWidth();
        int spriteHeight = (int) avatar.getHeight();
        batch.enableBlending();
        // This blend function is still active when the avatar sprite draws, so the sprite's colour
        // is weighted by the alpha already in the framebuffer. drawGame restores the saved
        // functions afterward.
        batch.setBlendFunction(GL20.GL_DST_ALPHA, GL20.GL_ONE_MINUS_DST_ALPHA);
        drawAlphaMask(batch, xPosMask, yPosMask, spriteWidth, spriteHeight);
        drawForeground(batch, xPosMask, yPosMask, spriteWidth, spriteHeight);
        batch.end();
    }

    /**
     * Ends the batch, and drawForeground begins it again, because the ShapeRenderer runs its own
     * begin/end. The batch's projection and transform are copied so that the circle lands in
     * exactly the same coordinates as the avatar sprite.
     */
    private void drawAlphaMask(SpriteBatch batch, float x, float y, float width, float height) {
        batch.end();
        shapeCircle.setProjectionMatrix(batch.getProjectionMatrix());
        shapeCircle.setTransformMatrix(batch.getTransformMatrix());
        // Clear the Depth Buffer every time we draw.
        Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT);
        // Depth testing will ultimately write a fragment of an object based on it's depth. See man glDepthFunc for more info.
        // GL_LESS passes if the fragment's depth is less than the stored depth. GL_LESS is the default, but we will set it explicitly.
        Gdx.gl.glClearDepthf(1.0f);
        // Outside the circle the depth keeps the cleared value, so later equality tests fail
        // there. Inside, the circle's fragments store the depth of the z=0 plane, which the avatar
        // sprite, drawn in that same plane with the same matrices, will match.
        Gdx.gl.glDepthFunc(GL20.GL_LESS);
        // Enable depth testing and the writing to the Depth Buffer
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        Gdx.gl.glDepthMask(true);
        // Disable drawing to the Color Buffer so the mask itself stays invisible.
        Gdx.gl.glColorMask(false, false, false, false);
        // Draw a circle to serve as the mask.
        shapeCircle.begin(ShapeRenderer.ShapeType.Filled);
        // The circle is centred on the avatar and its radius is half the width, so the mask is
        // round only for a square avatar; height affects only the centre. The 40 segments smooth
        // the edge.
        shapeCircle.circle(width / 2 + x, height / 2 + y, width / 2, 40);
        shapeCircle.end();
    }

    /**
     * Begins the batch that drawAlphaMask ended; drawAvatar ends it after this returns.
     */
    private void drawForeground(SpriteBatch batch, int x, int y, int width, int height) {
        batch.begin();
        // Enable drawing to the color buffer.
        Gdx.gl.glColorMask(true, true, true, true);
        // Only draw where the mask was written.
        Gdx.gl.glDepthFunc(GL20.GL_EQUAL);
        // flush pushes the avatar to the GPU while depth testing is still on. Without it the
        // sprite would stay buffered until batch.end in drawAvatar, after the depth test has been
        // disabled, and would appear unclipped as a square.
        avatar.draw(batch, 1.0f);
        batch.flush();
        Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Runs on each return to this screen. It requests a fresh table list, resets the per-visit
     * flags and filters, empties the room lists so the reply can rebuild them, restarts the
     * advertisement in its pause phase, and trims the texture caches down to the own avatar.
     */
    @Override
    protected void onResume() {
        super.onResume();
        /*Get all tables*/
        ISFSObject params = new SFSObject();
        params.putInt("game_id", Info.GameID);
        connector.send("lobby.get_full_list_table", params, true);
        // Set after sending, so drawGame dims the screen and the room state and refresh buttons
        // ignore clicks until get_full_list_table arrives.
        connecting = true;

        /*reset all variable*/
        updateRoom = false;
        // Each visit starts with the playing-only filter off, the locked-room flag that
        // SFSJoinRoomListener reads cleared, and both top-list caches marked unloaded, so the top
        // lists are rebuilt from the next replies.
        online = false;
        joinLockedRoom = false;
        loadTopReset = false;
        loadTopRich = false;

        // The downloader is read from the parent again on every resume, as the constructor also
        // does.
        avatarDownloader = ((Casino) parent).getImageDownloader();
        // The advertisement starts paused: the pause clock runs from 0 and the scroll clock is
        // stopped, so the text stands still for ADVERTISEMENT_DURATION before its first scroll.
        // The text is re-read from Info.AD_MESSAGE here.
        adWaitingTime = 0.0f;
        adTime = -1.0f;
        adString = Info.AD_MESSAGE;

        // filter
        roomLevel = -1;
        // -1 in both filters means no stake and no type restriction. initRoomBoard resets the
        // matching captions to 'TẤT CẢ'.
        roomType = -1;

        /*reset all gui*/
        if (roomContainer != null) {
            // These collections exist only after initRoomBoard has built the room board, hence the
            // null checks. Clearing them removes the previous visit's rows and stake buttons
            // before the new reply rebuilds them.
            roomContainer.clear();
        }

        if (allRooms != null) {
            allRooms.clear();
        }

        if (roomStateLabels != null) {
            roomStateLabels.clear();
        }

        if (roomStateImages != null) {
            roomStateImages.clear();
        }

        if (roomLockedImages != null) {
            roomLockedImages.clear();
        }

        if(roomLevelContainer != null){
            roomLevelContainer.clear();
        }

        // The own avatar's cached pixmap and texture are read before both caches are cleared and
        // then put back. Every other downloaded image, such as friend and top-list avatars, is
        // dropped, while the header avatar stays available without a new download.
        Pixmap p = CloudTextureStorage.cache.get(Info.URL_AVATAR);
        Texture t = CloudTextureStorage.storage.get(Info.URL_AVATAR);
        /*reset textureData cache and storage, keeping only the own avatar*/
        CloudTextureStorage.cache.clear();
        CloudTextureStorage.storage.clear();
        CloudTextureStorage.cache.put(Info.URL_AVATAR, p);
        CloudTextureStorage.storage.put(Info.URL_AVATAR, t);
    }

    /**
     * Leaves for LobbyState. The exit button calls this, and so does the Back key when none of the
     * boards in its chain is open.
     */
    @Override
    public void onBackPressed() {
        parent.changeState("LobbyState");
    }

    /**
     * Font for the numbers and text on room rows and the stake list.
     */
    private BitmapFont numberFont;
    /**
     * Digit regions room_0_number to room_9_number, reloaded from the atlas on every
     * onAssignResources.
     */
    private TextureRegion[] numbers;

    /**
     * Shared downloader that fills an Image from a URL. onUpdate calls update() on it every frame.
     */
    private ImageDownloader avatarDownloader;
    // ui attributes
    private TextureRegion background;
    /**
     * Ring drawn behind the circular avatar in drawGame. It is reassigned from the atlas on every
     * onAssignResources.
     */
    TextureRegion avatarBackgroundBound;
    /**
     * Animated and static faces of the coin button. The payment flags at the time the button is
     * first built decide which face it shows.
     */
    private TextureRegion coinButtonRegion1;
    private TextureRegion coinButtonRegion2;

    // fonts
    // Biến lưu trữ các loại phông
    private BitmapFont font15;
    /**
     * The number in each font field name doesn't match the size fetched. onAssignResources fills
     * font15 from getFont18, font18 from getFont20, font20 from getFont22 and font30 from
     * getFont30. When changing a text size, read the getter, not the field name.
     */
    private BitmapFont font18;
    private BitmapFont font20;
    private BitmapFont font30;

    //front
    private Image payIcon;
    private Image paySeriImage;
    private Image payCodeImage;
    private Label payLabel;
    private Label moneyLabel;
    //label trên bảng info!
    private Label nameLabel;
    private Label usernameLabel;
    private Label idUserLabel;
    private Label vinaLabel;
    private Label viettelLabel;
    private Label mobiLabel;
    private Label giftcodeLabel;
    /**
     * User info board. The avatar and the info button open it, and it sits in the Back key chain
     * just after the confirm dialog.
     */
    private Table infoBoard;
    private Button infoCoinTransferButton;
    private Label moneyInfoLabel;
    private Label loadingInfoLabel;
    private Label historyLabel;
    private Image avatar;
    private TextureRegionDrawable avatarDefault;
    private Image backAvatar;
    //icon trên bảng info!
    private Image avatarInfo;
    private Image vipImage;
    private Image vipInfoImage;
    private Button giftcodeButton;
    private Button buttonInfo1;
    private Button buttonInfo2;
    private Button buttonInfo3;
    private Button buttonInfo4;
    private Button buttonInfo5;
    private Button buttonInfo6;
    private Button buttonInfo7;
    /**
     * Counter behind the mail row names 'button<N>'. Both mail lists draw from it and this class
     * never resets it, so names stay unique for the lifetime of the state, even across reloads.
     */
    private int buttonID;

    private TextField payCodeField;
    private TextField paySeriField;

    private Button mobiButton;
    private Button vinaButton;
    private Button viettelButton;

    private Table popupBoard;
    private Button popupOkButton;
    private Button closeInfoButton;
    private Label popupLabel;

    private Table paymentBoard;
    private Table paymentEditBoard;
    private Table askPaymentBoard;
    private Button closePaymentButton;

    private Table exchangeBoard;

    private Button closeTopResetBoard;
    private Table topResetBoard;
    private Label topResetLoadingLabel;
    private Table topResetContainer;
    private ScrollPane topResetScroll;

    private Button closeTopRichBoard;
    private Table topRichBoard;
    private Label topRichLoadingLabel;
    private Table topRichContainer;
    private ScrollPane topRichScroll;

    private Table changePassBoard;
    private Button okChangePassButton;
    private TextField oldPassField;
    private Label changePassLabel;
    private Button closeChangePassBoard;
    private TextField newPassField;
    private TextField confirmPassField;

    private Table coinTransferBoard;
    private Button coinTransferButton;
    private Button closeCoinTransferBoard;
    private ProgressBar progressBarCoinTransfer;
    private Slider sliderCoinTransfer;
    private Label coinTransferLabel;
    private TextField coinTransferIdField;
    private TextField coinTransferCoinField;
    private TextField coinTransferContentField;
    private TextButton coinTransferHelpTab;
    private TextButton coinTransferMainTab;
    private Table coinTransferHelp;
    private Table coinTransferMain;
    private Table coinTransferMainCointainer;
    private Label coinTransferHelpLabel;
    private Label coinTransferLoadingLabel;
    private Label coinTransferLoadingHelpLabel;

    private Table commerceHistoryBoard;
    private Button closeCommerceHisBoardButton;

    private Table mailBoard;
    private TextButton publicMailTab;
    private TextButton privateMailTab;
    private TextButton smsTab;
    private Table smsContainer;
    private Table smsTable;
    private Table publicMailContainer;
    private Table privateMailContainer;
    private ScrollPane publicMailScroll;
    private ScrollPane privateMailScroll;
    private Button closeMailButton;
    private Button closeMailBt;
    /*Add mail widget*/
    private Table newMail;
    private Image newMailImage;
    private Label newMailLabel;
    private Table mailContent;
    private Label mailLabel;
    private Label contentMailLabel;
    private ScrollPane contentMailScroll;

    /**
     * Every room row from the last table list, in display order. roomStateLabels, roomStateImages
     * and roomLockedImages are filled in the same loop, so index i refers to the same room in all
     * four lists. The playing-only filter relies on this when it reads roomStateImages.get(i) for
     * allRooms.get(i).
     */
    private List<Button> allRooms;

    private Table roomBoard;
    private Table roomContainer;
    private Table roomLevelContainer;
    private Table roomTitleTable;
    private ScrollPane roomScrollPane;
    private Label roomLevelLabel;
    private Label roomStateLabel;
    private Label roomMoneyFeeLabel;
    private Image refreshImage;

    private Button yesPayCardButton;
    private Button noPayCardButton;

    private Button bacayRuleButton;
    private Button pokerRuleButton;
    private Button xitoRuleButton;
    private Button maubinhRuleButton;
    private Button liengRuleButton;
    private Button samRuleButton;
    private Button talaRuleButton;
    private Button tldlRuleButton;

    private Table roomPassBoard;
    private TextField roomPassField;
    private Button closeRoomPassButton;
    private Button okRoomPassButton;

    private Table exchangeRateContainer;
    private TextButton exchangeRateTab;

    /*UI*/
    private com.zalnerex.hd.ui.Button quicklyPlayButton;
    private com.zalnerex.hd.ui.Button mailButton;
    private com.zalnerex.hd.ui.Button helpButton;
    private com.zalnerex.hd.ui.Button settingButton;
    private com.zalnerex.hd.ui.Button exitButton;

    private Table roomStateButton;
    private Table roomTypeButton;
    private Table roomLevelButton;
    private Table roomRefreshButton;

    /*levels*/
    private ScrollPane roomLevelScroll;

    /*types*/
    private Table roomTypePopUpTable;

    /*popups*/
    private Table roomPopUpTable;
    private Label resetAcLabel;
    private Button userInfoButton;
    private Button editAvatarButton;
    private Table helpBoard;
    private Table settingBoard;
    private CheckBox vibrateCheckbox;
    private CheckBox soundCheckbox;
    private CheckBox notifyCheckbox;
    private Image checkedButtonRule;
    private Button closeHelpButton;
    private Button closeSettingBt;
    private Button closeFriendsMailButton;
    private Button okPayButton;
    private Button noPayButton;

    /*invite and locked room*/
    private Table inviteBoard;
    private Label inviteLabel;
    private Button cancelInviteButton;
    private Button okInviteButton;
    private CheckBox dontShowInviteButton;
    /**
     * Details of the last invitation shown. The game_invite reply stores them, and the invite's
     * yes button copies them into Info.
     */
    private String roomNameInvite = "";
    private String roomTitleInvite = "";
    private int roomTypeInvite;
    private boolean lockedRoomInvite;

    // Lưu text "Đang tải dữ liệu..." friendList
    private Label loadFriendLabel;
    private Label loadFriendMessageLabel;

    //advertisement
    private Image adImage;
    /**
     * adPosX and adPosY are recomputed each frame by drawAdvertisement. adTime and adWaitingTime
     * are the scroll and pause clocks that onUpdate advances.
     */
    private float adPosX, adPosY, adTime, adWaitingTime;
    private String adString = "";
    // Mail board contents
    private Label mailLoadingLabel;
    /**
     * True while a refresh started from the refresh button is pending. It blocks repeated
     * refreshes and tells the table-list reply to stop the spinning icon and reset its rotation.
     */
    private boolean updateRoom;

    private TextButton clauseButton;
    private Label clauseContentLabel;
    private Label clauseTitleLabel;
    private TextButton clausesTab;
    private TextButton creditCardTab;
    private TextButton scratchCardTab;
    private TextButton scratchCardHisTab;
    private Table clausesTable;
    private Table creditCardTable;
    private Table scratchCardTable;
    private Table scratchCardHistory;
    private Table scratchCardHisContainer;

    private Table mailContentContainer;
    private FlipPane flipPane;
    private Table guideTable;           //guide table.

    private TextureRegion exRow1;
    private TextureRegion exRow2;

    private Image board1;
    private Image board2;
    private Image board3;

    /**
     * Wrapped body text for each system mail, kept at the same index as its button in publicMails.
     * privateContentMails pairs with privateMails in the same way. The set...MailData methods
     * clear and refill each pair together.
     */
    private List<String> publicContentMails;
    private List<String> privateContentMails;
    private List<Button> publicMails;
    private List<Button> privateMails;
    private Label emptyMailLabel;

    /**
     * Seats per table from the last table list. It is the denominator of every room's occupancy
     * bar and of the 'n / max' label.
     */
    private int maxPlayer;

    private float boardWidth;
    private float boardHeight;
    /**
     * Card type chosen in the scratch-card picker: the three card buttons set 1, 2 and 3 and the
     * gift code button sets 6. Submit sends it as card_type, and a value of 6 switches the request
     * to the gift code command and skips the serial check.
     */
    private int nspType;

    /**
     * Set just before joining with a typed table password, so a join error is reported as a wrong
     * password. SFSJoinRoomListener.error and onResume clear it.
     */
    private boolean joinLockedRoom;
    /**
     * Key last pressed on the front stage, or -1 after a handled Back release. Back acts only on a
     * release that matches the recorded press.
     */
    private int keycode;
    private List<Label> roomStateLabels;
    private List<Image> roomStateImages;
    private List<Image> roomLockedImages;
    private com.zalnerex.hd.ui.Button coinButton;

    // ID bạn bè
    private String friendID = "";
    /*Mail control*/
    private Table friendsBoard;
    /**
     * friendID just above holds the user id of the friend selected in the contact list. Removing a
     * friend and sending a message are both addressed to it.
     */
    private Table friendsInbox;
    // Khu vực hiển thị bạn bè
    private Table friendsContact;
    private Table friendsContainer;

    private TextButton gameRulesTab;
    private Table gameRulesTable;
    private Label gameRuleContentLabel;
    private Label gameRuleTitleLabel;

    // Tab bạn bè và tin nhắn bạn bè
    private TextButton friendsInboxTab;
    private TextButton friendsContactTab;

    // Đối tượng chứa toàn bộ bạn bè của người dùng
    private List<Button> allFriends;
    private List<Button> cheapSmsButton;
    /**
     * Starts as an empty list so that initSms can test isEmpty() before any build. initSms swaps
     * in a new list on each rebuild instead of appending.
     */
    private List<Button> allSmsButton = new ArrayList<Button>();
    // Danh sách ảnh đại diện của bạn bè
    private List<Image> friendAvatars;
    // Danh sách nút thư của bạn bè
    private List<Button> friendMails;
    private Button closeFriendsButton;
    private TextField friendSearchField;
    private Button removeFriendsButton;
    private Table friendsDetail;
    // Lưu dữ liệu cho label tên bạn bè
    private Label friendName;
    // Nút gửi tin nhắn trong trường viết tin nhắn
    private Button sendFriendMessageButton;

    private Table friendsMailContainer;
    // Table chứa nội dung chi tiết thư
    private Table friendsMailContentContainer;
    // Table chứa nội dung thư gửi
    private Table friendsMailContent;
    // Thanh cuộn tab tin nhắn bạn bè
    private ScrollPane friendsMailScroll;
    // Các nút trả lời, xóa thư và đóng trường viết tin nhắn
    private Button deleteFriendMailButton;
    private Button replyFriendMailButton;

    private Button sendFriendsMessageButton;
    private Table friendMailEditor;
    // Đối tượng lưu các loại text area xử lý
    private TextArea friendMessageArea;
    private Button closeFriendMessageEditorButton;

    /*friends mail*/
    private Label friendsLabel;
    // Label hiển thị nội dung thư gửi
    private Label friendsMailLabel;
    private Label roomTypeLabel;
    private Label topDaiGiaLabel;
    private Label topPhasanLabel;
    /**
     * Identity the SMS buttons were last built for. initSms rebuilds them when the current login
     * name or ID differs.
     */
    private String username = "";

    // Đối tượng chứa nội dung thư của bạn bè
    private List<String> friendContentMails;
    // ID thư nhắn
    private int friendMailID;

    private TextArea commentContentArea;
    private TextField commentSubjectField;
    private Button commentsOkButton;
    private TextButton commentsTab;
    private Table commentsTable;

    /*gameName*/
    private Label gameNameLabel;

    private Table listRuleButtonsContainer;
    private Label foreRestartAlertLabel;

    /**
     * Handles the upload server's JSON reply. A reply changes state only when result is the string
     * '1' and a url is present. The new URL then becomes Info.URL_AVATAR and avatarUrl, so
     * onAssignResources won't reload it; both avatar images download it; and lobby.change_avatar
     * tells the server. A null response does nothing, and any other reply shows an upload-error
     * toast.
     */
    Uploader.ResponseListener avatarUploadListener = new Uploader.ResponseListener() {
        @Override
        public void response(String response) {
            if (response != null) {
                Json json = new Json();
                ObjectMap<String, Object> map = json.fromJson(ObjectMap.class, response);
                String result = (String) map.get("result");
                String s = (String) map.get("message");
                if (result.equals("1")) {
                    String url = (String) map.get("url");
                    if (url != null) {
                        Info.URL_AVATAR = url;
                        avatarUrl = new String(Info.URL_AVATAR);
                        /*download avatar again*/
                        avatarDownloader.download(url, avatar);
                        avatarDownloader.download(url, avatarInfo);
                        /*notify to other player*/
                        ISFSObject params = new SFSObject();
                        params.putUtfString("avatar", url);
                        connector.send("lobby.change_avatar", params, true);
                    } else {
                        toast("Lỗi tải ảnh lên!");
                    }
                } else {
                    toast("Lỗi tải ảnh lên!");
                }
            }
        }
    };
    /**
     * URL the header and info avatars were last loaded from. onAssignResources compares it with
     * Info.URL_AVATAR to decide whether to reset and reload both images.
     */
    private String avatarUrl;

	/**
	 * Rebuilds the actor tree. Both stages are cleared, then each init method creates its actors
	 * on the first call and re-adds them on later calls, reset to hidden. The order of addActor
	 * calls sets drawing and touch order, bottom to top: header items, room board, marquee, the
	 * main boards, toast and broadcast label, alertMarquee, then the confirm, ask-payment, popup
	 * and alert dialogs.
	 */
	@Override
	protected void onAssignResources() {
		frontStage.clear();
		backStage.clear();

		// keyDown records every key but reports only Back as handled. keyUp acts only when the
		// released key is Back and matches the recorded press, so a release without its press on
		// this stage is ignored.
		frontStage.addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				ChoiceRoomState.this.keycode = keycode; 
				return keycode == Keys.BACK;
			}

			@Override
			public boolean keyUp(InputEvent event, int keycode) {
				if (keycode == Keys.BACK && keycode == ChoiceRoomState.this.keycode) {
					ChoiceRoomState.this.keycode = -1; 
					// Boards are tested in a fixed priority order. A board counts as open while
					// its scaleX is above 0, including mid-animation. An open alert board swallows
					// Back without closing. Each other match closes just that board, so repeated
					// presses close open boards one by one; only when none of the listed boards is
					// open does Back leave for the lobby.
					if (alertBoard.getScaleX() > 0) { // alert stays open
						
					} else if (popupBoard.getScaleX() > 0) { // close popup
						// Popup and confirm sit on the alert layer, so closing them hides
						// alertMarquee. The boards below close with marquee.
						alertMarquee.setVisible(false);
						popupBoard.clearActions();
						popupBoard.addAction(parallel(scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
					} else if (confirmTable.getScaleX() > 0) { // close confirm
						alertMarquee.setVisible(false);
						confirmTable.clearActions();
						confirmTable.addAction(parallel(scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
					} else if (infoBoard.getScaleX() > 0) { // close info
						marquee.setVisible(false);
						infoBoard.clearActions();
						infoBoard.addAction(parallel(scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
					} else if (topRichBoard.getScaleX() > 0) { // close top rich
						marquee.setVisible(false);
						topRichBoard.clearActions();
						topRichBoard.addAction(parallel(scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
					} else if (topResetBoard.getScaleX() > 0) { // close top reset
						marquee.setVisible(false);
						topResetBoard.clearActions();
						topResetBoard.addAction(parallel(scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
					} else if (changePassBoard.getScaleX() > 0) { // close change password
						marquee.setVisible(false);
						changePassBoard.clearActions();
						changePassBoard.addAction(parallel(scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
					} else if (paymentBoard.getScaleX() > 0) { // close payment
						marquee.setVisible(false);
						paymentBoard.clearActions();
						paymentBoard.addAction(parallel(scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
					} else if (mailBoard.getScaleX() > 0) { // close mail
						marquee.setVisible(false);
						mailBoard.clearActions();
						mailBoard.addAction(parallel(scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
					} else if (settingBoard.getScaleX() > 0) { // close setting
						marquee.setVisible(false);
						settingBoard.clearActions();
						settingBoard.addAction(parallel(scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
					} else if (helpBoard.getScaleX() > 0) { // close help
						marquee.setVisible(false);
						helpBoard.clearActions();
						helpBoard.addAction(parallel(scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
					} else if (inviteBoard.getScaleX() > 0) { // close
																// inviteBoard
						marquee.setVisible(false);
						inviteBoard.clearActions();
						inviteBoard.addAction(parallel(scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
					} else {
						// roomPassBoard, friendsBoard, coinTransferBoard, commerceHistoryBoard and
						// askPaymentBoard are not tested above, so with only one of them open Back
						// reaches this branch and leaves the screen.
						onBackPressed();
					}
					return true;
				} else {
					return false;
				}
				
			}
		});

		font15 = FontFactory.getFont18();
		font18 = FontFactory.getFont20();
		font20 = FontFactory.getFont22();
		font30 = FontFactory.getFont30();
		numberFont = FontFactory.getNumberFont();

		// The background region and the three back-stage plates are created once. The plates are
		// re-added on every call because backStage.clear above removed them.
		if (background == null)
			background = loader.assignRegion("background");

		if (board1 == null) {
			board1 = new Image(loader.assignRegion("board_name"));
			board1.setPosition(18, 15);
		}
		backStage.addActor(board1);

		if (board2 == null) {
			board2 = new Image(loader.assignRegion("board_name"));
			board2.setPosition(40, 420);
		}
		backStage.addActor(board2);

		if (board3 == null) {
			board3 = new Image(loader.assignRegion("board_name"));
			board3.setPosition(580, 420);
		}
		backStage.addActor(board3);

		if (gameNameLabel == null)
			gameNameLabel = new Label("", new LabelStyle(FontFactory.getIciel22p0(), Color.ORANGE));
		// Picks the title text from the current game id. An id with no branch here keeps the
		// label's earlier text, which is empty on the first call.
		if(Info.GameID == Config.GAME_BACAY){
			gameNameLabel.setText("Ba Cây");
		}else if(Info.GameID == Config.GAME_CHAN){
			gameNameLabel.setText("Chắn");
		}else if(Info.GameID == Config.GAME_LIENG){
			gameNameLabel.setText("Liêng");
		}else if(Info.GameID == Config.GAME_MAUBINH){
			gameNameLabel.setText("Mậu Binh");
		}else if(Info.GameID == Config.GAME_POKER){
			gameNameLabel.setText("Poker");
		}else if(Info.GameID == Config.GAME_SAM){
			gameNameLabel.setText("Sâm");
		}else if(Info.GameID == Config.GAME_TALA){
			gameNameLabel.setText("Tá Lả");
		}else if(Info.GameID == Config.GAME_TLDL){
			gameNameLabel.setText("TLĐL");
		}else if(Info.GameID == Config.GAME_XITO){
			gameNameLabel.setText("Xì Tố");
		}
		gameNameLabel.pack();
		gameNameLabel.setPosition(75, 32);
		frontStage.addActor(gameNameLabel);

		// load number
		numbers = new TextureRegion[10];
		for (int i = 0; i < 10; i++)
			numbers[i] = loader.assignRegion("room_" + i + "_number");

		// Builds or re-registers the header buttons, labels and avatar. It must run before the
		// newMail badge below, which is positioned from mailButton.
		initFunctionButtons();

		// Mail new
		if (newMail == null) {
			newMail = new Table();
			newMail.setTransform(true);
			// The badge sits at the mail button's horizontal centre plus 5 px. Its origin is the
			// centre of the badge image, so the pulse in the new_message reply scales it in place.
			newMail.setPosition(mailButton.getX() + mailButton.getWidth() / 2 + 5, 415);
			newMailImage = new Image(loader.assignRegion("numbermail"));
			newMail.addActor(newMailImage);

			newMail.setOrigin(newMailImage.getWidth() / 2, newMailImage.getHeight() / 2);

			newMailLabel = new Label("", new LabelStyle(FontFactory.getFont14(), Color.RED));
			newMail.addActor(newMailLabel);
		}
		newMail.setVisible(false);
		// Unread count kept in Config by the new_message reply. The count label is centred on the
		// badge image, and the badge stays hidden at 0.
		if (Config.new_mails > 0) {
			newMailLabel.setText(Config.new_mails + "");
			newMailLabel.pack();
			newMailLabel.setPosition((newMailImage.getWidth() - newMailLabel.getWidth()) / 2,
					(newMailImage.getHeight() - newMailLabel.getHeight()) / 2 );
			newMail.setVisible(true);
		}
		frontStage.addActor(newMail);

		// The room board is added before marquee, so the dimming layer and every board cover it.
		initRoomBoard();

		// Full-screen layer that swallows every touch landing on it (its touchDown returns true),
		// so nothing beneath an open board can be tapped. The header openers show it unless
		// alertMarquee is already visible, and the board close buttons hide it.
		if (marquee == null) {
			marquee = new StretchImage(loader.assignPatch("marquee"));
			marquee.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
			});
			marquee.setWidth(Game.VIRTUAL_WIDTH);
			marquee.setHeight(Game.VIRTUAL_HEIGHT);
		}
		marquee.setVisible(false);
		frontStage.addActor(marquee);

		// Each init below reuses its board if it exists and sets it back to scale 0, so every
		// board starts closed on each entry.
		initInviteBoard();
		initRoomPassBoard();
		initSettingBoard();
		initMailBoard();
		initPaymentBoard();
		initSms();
		initHelpBoard();
		initCommerceHistoryBoard();
		initUserInfoBoard();
		initTopResetBoard();
		initTopRichBoard();
		initChangePassBoard();
		initCoinTransferBoard();
		initFriendsBoard();

		initToast();

		// Broadcast label for notify_all_server replies, in font30 and 70% opaque yellow, hidden
		// until such a message arrives.
		if (foreRestartAlertLabel == null) {
			foreRestartAlertLabel = new Label("",
					new LabelStyle(font30, new Color(1, 1, 0, 0.7f)));
		}
		foreRestartAlertLabel.setVisible(false);
		frontStage.addActor(foreRestartAlertLabel);

		// alertBoard
		if (alertMarquee == null) {
			// Second blocking layer, added after all the main boards, so the confirm, ask-payment,
			// popup and alert dialogs dim and block the boards as well. Code that shows it hides
			// marquee first, which keeps a single dimmer on screen.
			alertMarquee = new StretchImage(loader.assignPatch("marquee"));
			alertMarquee.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
			});
			alertMarquee.setWidth(Game.VIRTUAL_WIDTH);
			alertMarquee.setHeight(Game.VIRTUAL_HEIGHT);
		}
		alertMarquee.setVisible(false);
		frontStage.addActor(alertMarquee);

		// The dialogs added last draw above everything else. The alert board goes in last of all,
		// so it covers even the popup.
		initConfirmBoard();
		initAskPaymentBoard();
		initPopupBoard();
		initAlertBoard();

		// Reloads both avatars only when Info.URL_AVATAR differs from the URL they were last
		// loaded from. They show the default picture until the download finishes.
		if (!(avatarUrl.equals(Info.URL_AVATAR))) {
			avatarUrl = new String(Info.URL_AVATAR);
			avatar.setDrawable(avatarDefault);
			avatarInfo.setDrawable(avatarDefault);
			avatarDownloader.download(Info.URL_AVATAR, avatar);
			avatarDownloader.download(Info.URL_AVATAR, avatarInfo);
		}
	}

    /**
     * Builds the room list panel once: a header with stake, playing-state, type and refresh
     * controls, two drop-down pop-ups and a scroll pane for room rows. Later calls only redo the
     * per-game layout and fold the drop-downs and reset the captions.
     */
    private void initRoomBoard() {
        if (roomBoard == null) {
            roomBoard = new Table();
            roomTitleTable = new Table();
            roomBoard.addActor(roomTitleTable);
            roomBoard.setBounds(40, 70, 720, 350);
            TextureRegion upRegion = loader.assignRegion("top_room_bar");
            Image background = new Image(upRegion);
            roomTitleTable.addActor(background);
            Label tableCaption = new Label("BÀN", new Label.LabelStyle(FontFactory.getIciel20p0(), ColorIdol.colorVioletIdol));
            tableCaption.setPosition(30, 15);
            roomTitleTable.addActor(tableCaption);

            // room level
            roomLevelButton = new Table();
            roomLevelButton.align(Align.center | Align.bottom);
            // Toggles the stake pop-up by scaling its height. The tests are exact equality with 0
            // and 1, so a click during the 0.2 s animation does nothing.
            roomLevelButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (roomPopUpTable.getScaleY() == 0) {
                        roomPopUpTable.addAction(Actions.scaleTo(1, 1, 0.2F, Interpolation.swingOut));
                    } else if (roomPopUpTable.getScaleY() == 1) {
                        roomPopUpTable.addAction(Actions.scaleTo(1, 0, 0.2F, Interpolation.swingIn));
                    }
                }
            });
            roomTitleTable.addActor(roomLevelButton);
            Label levelCaption = new Label("Tiền cược", new Label.LabelStyle(font15, Color.ORANGE));
            roomLevelButton.add(levelCaption);
            roomLevelButton.row();
            roomLevelLabel = new Label("TẤT CẢ", new Label.LabelStyle(FontFactory.getIciel18p0(), ColorIdol.colorVioletIdol));
            roomLevelButton.add(roomLevelLabel).padTop(5).padBottom(5);
            Image roomLevelArrow = new Image(loader.assignRegion("arrow"));
            roomLevelButton.add(roomLevelArrow).size(22, 22).padLeft(5);
            // The stake drop-down starts folded at scaleY 0. Its level buttons are rebuilt by each
            // table-list reply into roomLevelContainer.
            roomPopUpTable = new Table();
            roomPopUpTable.setTransform(true);
            roomPopUpTable.addActor(new Image(loader.assignRegion("room_top_up")));
            roomPopUpTable.setScaleX(1);
            roomPopUpTable.setScaleY(0);
            roomLevelContainer = new Table();
            roomLevelContainer.align(Align.bottom);
            roomLevelScroll = new ScrollPane(roomLevelContainer);
            roomLevelScroll.setBounds(0, 10, 135, 160);
            roomPopUpTable.addActor(roomLevelScroll);

            // room scroll pane
            allRooms = new ArrayList<>();
            roomStateLabels = new ArrayList<>();
            roomStateImages = new ArrayList<>();
            roomLockedImages = new ArrayList<>();

            // room state
            roomStateButton = new Table();
            roomStateButton.align(Align.center | Align.bottom);

            roomStateButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Switching to all rooms rebuilds the list from allRooms with the stake and
                    // type filters still applied. Clicks are ignored while connecting, when the
                    // list is about to be replaced.
                    if (roomStateLabel.getText().toString().equals("ĐANG CHƠI") && !connecting) {
                        online = false;
                        roomStateLabel.setText("TẤT CẢ");
                        roomContainer.clear();

                        for (int i = 0; i < allRooms.size(); i++) {
                            // Both markers are closed by their word on each side. With roomLevel
                            // 10 the test looks for 'level10level', which a 100-stake row named
                            // 'level100level/type0type' doesn't contain.
                            if ((roomLevel < 0 || allRooms.get(i).getName().contains("level" + roomLevel + "level")) && (roomType < 0 || allRooms.get(i).getName().contains("type" + roomType + "type"))) {
                                roomContainer.add(allRooms.get(i));
                                roomContainer.row();
                            }
                        }
                    } else if (roomStateLabel.getText().toString().equals("TẤT CẢ") && !connecting) {
                        online = true;
                        roomStateLabel.setText("ĐANG CHƠI");
                        roomContainer.clear();
                        for (int i = 0; i < roomStateImages.size(); i++) {
                            // Playing-only reads occupancy from the foreground bar's scaleX, which
                            // the reply sets to players / maxPlayer, so any room with a player
                            // passes. Index i is valid in roomStateImages because that list is
                            // filled alongside allRooms.
                            if (roomStateImages.get(i).getScaleX() > 0 && (roomLevel < 0 || allRooms.get(i).getName().contains("level" + roomLevel + "level")) && (roomType < 0 || allRooms.get(i).getName().contains("type" + roomType + "type"))) {
                                roomContainer.add(allRooms.get(i));
                                roomContainer.row();
                            }
                        }
                    }
                }
            });
            roomTitleTable.addActor(roomStateButton);
            roomMoneyFeeLabel = new Label("", new Label.LabelStyle(font15, Color.ORANGE));
            roomStateButton.add(roomMoneyFeeLabel);
            roomStateButton.row();
            roomStateLabel = new Label("TẤT CẢ", new Label.LabelStyle(FontFactory.getIciel18p0(), ColorIdol.colorVioletIdol));
            roomStateButton.add(roomStateLabel).padTop(5).padBottom(5);
            Image roomStateArrow = new Image(loader.assignRegion("arrow"));
            roomStateButton.add(roomStateArrow).size(22, 22).padLeft(5);

            // room type button
            roomTypeButton = new Table();
            // Only GAME_CHAN shows the type control; the layout switch at the end of this method
            // sets its visibility.
            roomTypeButton.setPosition(350, 5);
            roomTypeButton.align(Align.bottomLeft);
            roomTypeButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Unlike the stake pop-up, this toggle clears running actions and decides by
                    // scaleY > 0, so a click mid-animation reverses the fold.
                    if (roomTypePopUpTable.getScaleY() > 0) {
                        roomTypePopUpTable.clearActions();
                        roomTypePopUpTable.addAction(Actions.scaleTo(1, 0, 0.2F, Interpolation.swingIn));
                    } else {
                        roomTypePopUpTable.clearActions();
                        roomTypePopUpTable.addAction(Actions.scaleTo(1, 1, 0.2F, Interpolation.swingOut));
                    }
                }
            });
            roomTitleTable.addActor(roomTypeButton);
            Label typeCaption = new Label("Loại phòng", new Label.LabelStyle(font15, Color.BLACK));
            roomTypeButton.add(typeCaption);
            roomTypeButton.row();
            roomTypeLabel = new Label("TẤT CẢ", new Label.LabelStyle(font20, Color.WHITE));
            roomTypeButton.add(roomTypeLabel).padTop(5);
            Image roomTypeArrow = new Image(loader.assignRegion("arrow"));
            roomTypeButton.add(roomTypeArrow).size(22, 22).padLeft(5);
            // room type pop-up
            roomTypePopUpTable = new Table();
            roomTypePopUpTable.setTransform(true);
            roomTypePopUpTable.setPosition(335, 50);
            roomTypePopUpTable.addActor(new Image(loader.assignRegion("room_type_top_up")));

            TextButton.TextButtonStyle txtSytle = new TextButton.TextButtonStyle();
            txtSytle.font = font20;
            txtSytle.fontColor = Color.WHITE;
            // Type buttons have only a pressed image. They are stacked at y 0, 45, 90 and 135
            // inside the pop-up.
            txtSytle.down = new TextureRegionDrawable(loader.assignRegion("room_type_choice"));

            TextButton textButton1 = new TextButton("TẤT CẢ", txtSytle);
            textButton1.setPosition(0, 0);
            textButton1.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // 'TẤT CẢ' drops the type filter but keeps the stake and playing-only filters,
                    // then folds the pop-up.
                    roomType = -1;
                    roomContainer.clear();
                    for (int i = 0; i < allRooms.size(); i++) {
                        if ((!online || roomStateImages.get(i).getScaleX() > 0) && (roomLevel < 0 || allRooms.get(i).getName().contains("level" + roomLevel + "level"))) {
                            roomContainer.add(allRooms.get(i));
                            roomContainer.row();
                        }
                    }
                    roomTypeLabel.setText("TẤT CẢ");
                    roomTypePopUpTable.clearActions();
                    roomTypePopUpTable.addAction(Actions.scaleTo(1, 0, 0.2F, Interpolation.swingIn));
                }
            });
            roomTypePopUpTable.addActor(textButton1);

            TextButton textButton2 = new TextButton("TẬP SỰ", txtSytle);
            textButton2.setPosition(0, 45);
            textButton2.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Type 0 matches rows named with 'type0type'. For GAME_CHAN the table-list
                    // reply folds the server types into 0, 1 and 2, so these three buttons cover
                    // every type.
                    roomType = 0;
                    roomContainer.clear();
                    for (int i = 0; i < allRooms.size(); i++) {
                        if (allRooms.get(i).getName().contains("type0type") && (!online || roomStateImages.get(i).getScaleX() > 0) && (roomLevel < 0 || allRooms.get(i).getName().contains("level" + roomLevel + "level"))) {
                            roomContainer.add(allRooms.get(i));
                            roomContainer.row();
                        }
                    }
                    roomTypeLabel.setText("TẬP SỰ");
                    roomTypePopUpTable.clearActions();
                    roomTypePopUpTable.addAction(Actions.scaleTo(1, 0, 0.2F, Interpolation.swingIn));
                }
            });
            roomTypePopUpTable.addActor(textButton2);

            TextButton textButton3 = new TextButton("TỰ DO", txtSytle);
            textButton3.setPosition(0, 90);
            textButton3.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    roomType = 1;
                    roomContainer.clear();
                    for (int i = 0; i < allRooms.size(); i++) {
                        if (allRooms.get(i).getName().contains("type1type") && (!online || roomStateImages.get(i).getScaleX() > 0) && (roomLevel < 0 || allRooms.get(i).getName().contains("level" + roomLevel + "level"))) {
                            roomContainer.add(allRooms.get(i));
                            roomContainer.row();
                        }
                    }
                    roomTypeLabel.setText("TỰ DO");
                    roomTypePopUpTable.clearActions();
                    roomTypePopUpTable.addAction(Actions.scaleTo(1, 0, 0.2F, Interpolation.swingIn));
                }
            });
            roomTypePopUpTable.addActor(textButton3);

            TextButton textButton4 = new TextButton("4 ĐIỂM", txtSytle);
            textButton4.setPosition(0, 135);
            textButton4.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    roomType = 2;
                    roomContainer.clear();
                    for (int i = 0; i < allRooms.size(); i++) {
                        if (allRooms.get(i).getName().contains("type2type") && (!online || roomStateImages.get(i).getScaleX() > 0) && (roomLevel < 0 || allRooms.get(i).getName().contains("level" + roomLevel + "level"))) {
                            roomContainer.add(allRooms.get(i));
                            roomContainer.row();
                        }
                    }
                    roomTypeLabel.setText("4 ĐIỂM");
                    roomTypePopUpTable.clearActions();
                    roomTypePopUpTable.addAction(Actions.scaleTo(1, 0, 0.2F, Interpolation.swingIn));
                }
            });
            roomTypePopUpTable.addActor(textButton4);

            roomTypePopUpTable.setScaleX(1);
            roomTypePopUpTable.setScaleY(0);

            // room refresh
            roomRefreshButton = new Table();
            roomRefreshButton.align(Align.bottomLeft);
            roomRefreshButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Ignored while the first list is loading or a refresh is already pending.
                    // rotateBy(5) has no duration, so wrapped in forever it turns the icon 5
                    // degrees each frame until the reply clears the actions and resets the
                    // rotation.
                    if (!connecting && !updateRoom) {
                        updateRoom = true;
                        refreshImage.clearActions();
                        refreshImage.addAction(Actions.forever(Actions.rotateBy(5)));
                        ISFSObject params = new SFSObject();
                        params.putInt("game_id", Info.GameID);
                        connector.send("lobby.get_full_list_table", params, true);
                    }
                }
            });
            roomTitleTable.addActor(roomRefreshButton);
            refreshImage = new Image(loader.assignRegion("refresh"));
            refreshImage.setOrigin(refreshImage.getWidth() / 2, refreshImage.getHeight() / 2);
            Table refreshCaption = new Table();
            refreshCaption.add(new Label("Số người chơi", new Label.LabelStyle(font15, Color.ORANGE)));
            refreshCaption.row();
            refreshCaption.add(new Label("CẬP NHẬT", new Label.LabelStyle(FontFactory.getIciel18p0(), ColorIdol.colorVioletIdol))).padTop(5).padBottom(5);

            roomRefreshButton.add(refreshCaption).padLeft(5);
            roomRefreshButton.add(refreshImage).size(39, 39).padLeft(10);

            // The table-list reply and the filter handlers add rows to roomContainer. The scroll
            // pane shows a 720 × 260 window that starts 52 px below the header.
            roomContainer = new Table();
            roomContainer.align(Align.bottom);
            roomScrollPane = new ScrollPane(roomContainer);
            roomScrollPane.setBounds(0, 52, 720, 260);
            roomBoard.addActor(roomScrollPane);
            // The two pop-ups are added after the scroll pane, so they draw over the room rows.
            roomBoard.addActor(roomPopUpTable);
            roomBoard.addActor(roomTypePopUpTable);
        }
        // 'Min/Max' heads the column for the four games whose rows show a 'min / max' join amount,
        // matching the maxJoin multipliers in the table-list reply.
        if (Info.GameID == Config.GAME_POKER || Info.GameID == Config.GAME_BACAY || Info.GameID == Config.GAME_LIENG || Info.GameID == Config.GAME_XITO) {
            roomMoneyFeeLabel.setText("Min/Max");
        } else {
            roomMoneyFeeLabel.setText("Min");
        }
        // GAME_CHAN needs room for the type control, so the stake, state and refresh controls
        // shift and the type button appears. Other games hide it.
        if (Info.GameID == Config.GAME_CHAN) {
            roomLevelButton.setPosition(150, 5);
            roomPopUpTable.setPosition(80, 50);
            roomStateButton.setPosition(275, 5);
            roomTypeButton.setVisible(true);
            roomRefreshButton.setPosition(480, 5);
        } else {
            roomLevelButton.setPosition(180, 5);
            roomPopUpTable.setPosition(110, 50);
            roomTypeButton.setVisible(false);
            roomStateButton.setPosition(340, 5);
            roomRefreshButton.setPosition(465, 5);
        }
        // Drop-downs fold and captions go back to 'TẤT CẢ', matching the -1 filters and the
        // cleared online flag that onResume sets.
        roomTypePopUpTable.setScaleY(0);
        roomPopUpTable.setScaleY(0);
        roomLevelLabel.setText("TẤT CẢ");
        roomStateLabel.setText("TẤT CẢ");
        roomTypeLabel.setText("TẤT CẢ");
        frontStage.addActor(roomBoard);
    }

	/**
	 * Creates the header's custom buttons once and registers them for motion input on every call.
	 * Labels and images are re-added because the front stage was cleared.
	 */
	private void initFunctionButtons() {
		if (helpButton == null) {
			TextureRegion help = loader.assignRegion("help_button_up");
			helpButton = new com.zalnerex.hd.ui.Button (
					Game.VIRTUAL_WIDTH - Math.abs(help.getRegionWidth()) - 15, 15);
			helpButton.setBackground(help);
			helpButton.setPressedListener(new com.zalnerex.hd.ui.Button.OnPressedListener () {
				@Override
				public void onPressed() {
					// Shows the dimming layer only if the alert layer isn't already visible, so
					// two dimmers never stack. The other header openers use the same test.
					if (!alertMarquee.isVisible()) {
						marquee.setVisible(true);
					}
					helpBoard.clearActions();
					helpBoard.addAction(Actions.parallel(Actions.scaleTo(1.f, 1.f, 0.4f, Interpolation.swingOut),
							Actions.alpha(1.f, 0.6f, Interpolation.fade)));
				}
			});
		}
		helpButton.setPressed(false);
		register(helpButton, InputType.MOTION);

		if (exitButton == null) {
			TextureRegion exit = loader.assignRegion("exit_button_up");
			exitButton = new com.zalnerex.hd.ui.Button(15, 15);
			exitButton.setBackground(exit);
			exitButton.setPressedListener(new com.zalnerex.hd.ui.Button.OnPressedListener () {
				@Override
				public void onPressed() {
					onBackPressed();
				}
			});
		}
		exitButton.setPressed(false);
		register(exitButton, InputType.MOTION);

		if (quicklyPlayButton == null) {
			TextureRegion region = loader.assignRegion("quik_play_game");
			quicklyPlayButton = new com.zalnerex.hd.ui.Button (Game.VIRTUAL_WIDTH / 2 - region.getRegionWidth() / 2,
					420);
			quicklyPlayButton.setBackground(region);
			quicklyPlayButton.setPressedListener(new com.zalnerex.hd.ui.Button.OnPressedListener () {

				@Override
				public void onPressed() {
					ISFSObject params = new SFSObject();
					params.putInt("game_id", Info.GameID);
					// The server answers with quick_play, and the reply joins a found table.
					connector.send("lobby.quick_play", params, true);
				}
			});
		}
		quicklyPlayButton.setPressed(false);
		register(quicklyPlayButton, InputType.MOTION);

		if (settingButton == null) {
			TextureRegion setting = loader.assignRegion("setting_button_up");
			settingButton = new com.zalnerex.hd.ui.Button (
					Game.VIRTUAL_WIDTH / 2 - quicklyPlayButton.getWidth() / 2 - setting.getRegionWidth() - 10, 420);
			settingButton.setBackground(setting);
			settingButton.setPressedListener(new com.zalnerex.hd.ui.Button.OnPressedListener() {
				@Override
				public void onPressed() {
					if (!alertMarquee.isVisible()) {
						marquee.setVisible(true);
					}
					settingBoard.clearActions();
					settingBoard.addAction(Actions.parallel(Actions.scaleTo(1.f, 1.f, 0.4f, Interpolation.swingOut),
							Actions.alpha(1.f, 0.6f, Interpolation.fade)));
				}
			});
		}
		settingButton.setPressed(false);
		register(settingButton, InputType.MOTION);

		if (mailButton == null) {
			TextureRegion mail = loader.assignRegion("mail_button_up");
			mailButton = new com.zalnerex.hd.ui.Button (
					Game.VIRTUAL_WIDTH / 2 + quicklyPlayButton.getWidth() / 2 + 10, 420);
			mailButton.setBackground(mail);
			mailButton.setPressedListener(new com.zalnerex.hd.ui.Button.OnPressedListener() {
				@Override
				public void onPressed() {
					if (!alertMarquee.isVisible()) {
						marquee.setVisible(true);
					}
					mailBoard.clearActions();
					mailBoard.addAction(Actions.parallel(Actions.scaleTo(1.f, 1.f, 0.4f, Interpolation.swingOut),
							Actions.alpha(1.f, 0.6f, Interpolation.fade)));

					// Opening mail hides the unread badge, empties both lists and shows the
					// loading text. The get_admin_message and get_user_message replies refill the
					// lists and hide that text.
					newMail.setVisible(false);
					privateMailContainer.clear();
					publicMailContainer.clear();
					privateMailScroll.setVisible(false);
					publicMailScroll.setVisible(false);

					mailLoadingLabel.setVisible(true);
					connector.send("lobby.get_admin_message", new SFSObject(), true);

					ISFSObject params = new SFSObject();
					params.putUtfString("user_name", Info.USER_NAME);

					connector.send("lobby.get_user_message", params, true);
				}
			});
		}
		mailButton.setPressed(false);
		register(mailButton, InputType.MOTION);

		if (coinButton == null) {
			coinButtonRegion1 = loader.assignRegion("add_coins");
			coinButtonRegion2 = loader.assignRegion("add_coins_static");
			coinButton = new com.zalnerex.hd.ui.Button (710, 415);
			coinButton.setBackground(coinButtonRegion1);
			// The payment flags are read only when the button is first built, so the choice
			// between the opening action and the static face is made once per state instance.
			if (Config.USE_PAYMENT && Config.PAYMENT_PERMISSION) {
				coinButton.setPressedListener(new com.zalnerex.hd.ui.Button.OnPressedListener() {
					@Override
					public void onPressed() {
						if (!alertMarquee.isVisible()) {
							marquee.setVisible(true);
						}
						// Opening payment restores SMS buttons that an earlier send dimmed, so
						// they can send again.
						if (allSmsButton != null)
							for (int i = 0; i < allSmsButton.size(); i++) {
								allSmsButton.get(i).setColor(1.f, 1.f, 1.f, 1.f);
							}
						paymentBoard.clearActions();
						paymentBoard.addAction(Actions.parallel(Actions.scaleTo(1.f, 1.f, 0.4f, Interpolation.swingOut),
								Actions.alpha(1.f, 0.6f, Interpolation.fade)));
					}
				});
				coinButton.setType(com.zalnerex.hd.ui.Button.Type.DYNAMIC);
				coinButton.setBackground(coinButtonRegion1);
				coinButton.setBackgroundClicked(null);
			} else {
				coinButton.setPressedListener(null);
				coinButton.setType(com.zalnerex.hd.ui.Button.Type.STATIC);
				coinButton.setBackground(coinButtonRegion2);
				coinButton.setBackgroundClicked(coinButtonRegion2);
			}
		}
		coinButton.setPressed(false);
		coinButton.setType(com.zalnerex.hd.ui.Button.Type.STATIC);
		register(coinButton, InputType.MOTION);

		if (usernameLabel == null) {
			Label.LabelStyle style = new Label.LabelStyle(FontFactory.getFont22(), ColorIdol.colorCobanIdol);
			usernameLabel = new Label("", style);
			usernameLabel.setBounds(82, 427, 120, 35);
			usernameLabel.setAlignment(Align.center);
		}
		// The name is shortened to fit 120 px with a trailing ellipsis; see checkLengthOfString.
		usernameLabel.setText(checkLengthOfString(Info.USER_NAME, FontFactory.getFont22(), 120));
		frontStage.addActor(usernameLabel);

		if (moneyLabel == null) {
			Label.LabelStyle style = new Label.LabelStyle(FontFactory.getNumberFontp1(), Color.YELLOW);
			moneyLabel = new Label("", style);
			moneyLabel.setBounds(610, 427, 120, 35);
			moneyLabel.setAlignment(Align.center);
		}
		// Money is grouped with the default locale's NumberFormat.
		moneyLabel.setText(new StringBuilder("").append(NumberFormat.getInstance().format(Info.MONEY)).toString());
		frontStage.addActor(moneyLabel);

		if (avatarDefault == null) {
			avatarDefault = new TextureRegionDrawable(loader.assignRegion("avatar_default"));
		}

		// The header avatar is built and downloaded once. Later URL changes are handled at the end
		// of onAssignResources and in avatarUploadListener.
		if (avatar == null) {
			avatar = new Image(loader.assignRegion("avatar_default"));
			avatar.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if (!alertMarquee.isVisible()) {
						marquee.setVisible(true);
					}
					showUserInfoBoard();
					String s;
					// Statistics are requested by Info.ID when LOGIN_TYPE is 1 and by user name
					// otherwise. Nothing is sent if that value is null. The info board shows its
					// loading text until the get_user_statistic reply calls setUserInfo.
					if (Info.LOGIN_TYPE == 1) {
						s = Info.ID;
					} else {
						s = Info.USER_NAME;
					}
					if (s != null) {
						ISFSObject params = new SFSObject();
						params.putUtfString("user_name", s);
						connector.send("lobby.get_user_statistic", params, true);
					}
				}
			});
			avatar.setPosition(12, 400);
			avatarDownloader.download(Info.URL_AVATAR, avatar);
		}

		backAvatar = new Image(loader.assignRegion("avatar_background"));
		backAvatar.setPosition(12, 400);

		avatarBackgroundBound = loader.assignRegion("avatar_background_bound");

		if (vipImage == null) {
			vipImage = new Image(loader.assignRegion("vip"));
			vipImage.setPosition(avatar.getX() + avatar.getWidth() - vipImage.getWidth() + 5,
					avatar.getY() - 10);
		}
		vipImage.setVisible(Info.VIP);
		frontStage.addActor(vipImage);

		if (userInfoButton == null) {
			userInfoButton = new Button(new TextureRegionDrawable(loader.assignRegion("info_ava")), null);
			userInfoButton.setPosition(0, 387);
			userInfoButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// touchDown claims only the left button and tints the button grey. Because
					// touchUp is overridden rather than clicked, the action runs on any release of
					// that press, even after the pointer slides off the button. Most tinted
					// buttons in this screen follow this pattern.
					if (button == Input.Buttons.LEFT) {
						userInfoButton.setColor(0.8f, 0.8f, 0.8f, 1.f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					userInfoButton.setColor(1.f, 1.f, 1.f, 1.f);
					if (!alertMarquee.isVisible()) {
						marquee.setVisible(true);
					}
					showUserInfoBoard();
					String s;
					if (Info.LOGIN_TYPE == 1) {
						s = Info.ID;
					} else {
						s = Info.USER_NAME;
					}
					if (s != null) {
						ISFSObject params = new SFSObject();
						params.putUtfString("user_name", s);
						connector.send("lobby.get_user_statistic", params, true);
					}
				}
			});
		}
		frontStage.addActor(userInfoButton);

		if (adImage == null) {
			adImage = new Image(loader.assignRegion("advertisment"));
			adImage.setWidth(adImage.getWidth() - 40f);
			adImage.setPosition((Game.VIRTUAL_WIDTH - adImage.getWidth()) / 2 + 65, 20);
			// The click listener is attached only if an advertisement link exists when the image
			// is first built.
			if (Info.AD_LINK != null && Info.AD_LINK.length() > 0) {
				adImage.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						telephone.openBrowser(Info.AD_LINK, null);
					}
				});
			}
		}
		frontStage.addActor(adImage);
	}

	private void initPopupBoard() {
		// One-button message dialog used by the verify_purchase and pop_up replies. It is created
		// once, then set back to scale 0 and re-added on each entry.
		if (popupBoard == null) {
			popupBoard = new Table();
			popupBoard.setTransform(true);
			// Swallows touches on the dialog, so taps on its blank area don't reach anything
			// beneath it. Every board in this class does the same.
			popupBoard.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
			});
			Image backImage = new Image(loader.assignRegion("dialog"));
			popupBoard.addActor(backImage);
			popupBoard.setPosition((Game.VIRTUAL_WIDTH - backImage.getWidth()) / 2,
					(Game.VIRTUAL_HEIGHT - backImage.getHeight()) / 2);
			// The origin is at the dialog's centre, so the scale-in and scale-out animations grow
			// and shrink around its middle. The other boards set their origin the same way.
			popupBoard.setOrigin(backImage.getWidth() / 2, backImage.getHeight() / 2);

			popupLabel = new Label("", new Label.LabelStyle(font20, Color.WHITE));
			popupBoard.addActor(popupLabel);

			popupOkButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_ok_up")), null);
			// Centred horizontally and placed 10 px from the dialog's far edge.
			popupOkButton.setPosition((backImage.getWidth() - popupOkButton.getWidth()) / 2,
					backImage.getHeight() - popupOkButton.getHeight() - 10);
			popupOkButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {
						popupOkButton.setColor(0.8f, 0.8f, 0.8f, 1.f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					popupOkButton.setColor(1.f, 1.f, 1.f, 1.f);
					// The popup sits on the alert layer, so closing it hides alertMarquee, not
					// marquee.
					alertMarquee.setVisible(false);
					popupBoard.clearActions();
					popupBoard.addAction(Actions.parallel(Actions.scaleTo(0.f, 0.f, 0.4f, Interpolation.swingIn),
							Actions.alpha(0.f, 0.6f, Interpolation.fade)));
				}
			});
			popupBoard.addActor(popupOkButton);
		}
		popupBoard.clearActions();
		popupBoard.setScale(0.0f);
		frontStage.addActor(popupBoard);
	}

    /**
     * Yes/no dialog that the ask_reset and ask_recharge replies open, offering to go to the
     * payment board.
     */
    private void initAskPaymentBoard(){
        if(askPaymentBoard == null){
            askPaymentBoard = new Table();
            askPaymentBoard.setTransform(true);
            askPaymentBoard.addListener(new InputListener(){

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });
            Image backBoard = new Image(loader.assignRegion("dialog"));
            askPaymentBoard.addActor(backBoard);
            askPaymentBoard.setPosition((Game.VIRTUAL_WIDTH - backBoard.getWidth()) / 2f, (Game.VIRTUAL_HEIGHT - backBoard.getHeight()) / 2f + 5);
            askPaymentBoard.setOrigin(backBoard.getWidth() / 2f, backBoard.getHeight() / 2f);

            // The text is pre-wrapped with Utils.alignString to the dialog width minus 40 px.
            String message = Utils.alignString("Bạn không còn đủ tiền để tiếp tục chơi, bạn có muốn nạp thêm tiền?",
                    backBoard.getWidth() - 40, font20);
            Label messageLabel = new Label(message, new Label.LabelStyle(font20, Color.WHITE));
            messageLabel.setPosition((backBoard.getWidth() - messageLabel.getWidth()) / 2f, 60);
            askPaymentBoard.addActor(messageLabel);

            okPayButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_yes_up")), null);
            okPayButton.setPosition(backBoard.getWidth() - okPayButton.getWidth() - 40, 180);

            okPayButton.addListener(new ClickListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                    if (button == Buttons.LEFT) {
                        okPayButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }

                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Yes swaps this dialog for the payment board and leaves marquee visible,
                    // since the payment board needs it.
                    okPayButton.setColor(1f, 1f, 1f, 1f);

                    askPaymentBoard.clearActions();
                    askPaymentBoard.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), Actions.alpha(0f, 0.6f, Interpolation.fade)));

                    // The SMS buttons, if any were built, lose their pressed tint.
                    if(allSmsButton != null){
                        for(int i=0;i<allSmsButton.size();i++){
                            allSmsButton.get(i).setColor(1f, 1f, 1f, 1f);
                        }
                    }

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
                    if (button == Buttons.LEFT) {
                        noPayButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }

                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    noPayButton.setColor(1f, 1f, 1f, 1f);
                    // No closes the dialog and hides marquee.
                    marquee.setVisible(false);

                    askPaymentBoard.clearActions();
                    askPaymentBoard.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), Actions.alpha(0f, 0.6f, Interpolation.fade)));
                }
            });
            askPaymentBoard.addActor(noPayButton);
        }

        askPaymentBoard.clearActions();
        askPaymentBoard.setScale(0);
        frontStage.addActor(askPaymentBoard);
    }

    /**
     * Settings dialog with three switches bound straight to Config flags. Each change writes its
     * flag at once; there is no save step here.
     */
    private void initSettingBoard(){
        if(settingBoard == null){
            settingBoard = new Table();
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
            settingBoard.setOrigin(settingBackground.getWidth() / 2f, settingBackground.getHeight() / 2f);

            //Close settings button
            closeSettingBt = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            closeSettingBt.setPosition(settingBackground.getWidth() - closeSettingBt.getWidth() + 10, -5);

            closeSettingBt.addListener(new ClickListener(){

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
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

            CheckBox.CheckBoxStyle checkBoxStytle = new CheckBox.CheckBoxStyle(new TextureRegionDrawable(loader.assignRegion("button_off")), new
                    TextureRegionDrawable(loader.assignRegion("button_on")), font15, Color.WHITE);

            vibrateCheckbox = new CheckBox("", checkBoxStytle);
            vibrateCheckbox.setPosition(settingBackground.getWidth() / 2 - 10, 100);
            // The switches take their starting state from Config only when they are first built.
            // Later entries show whatever state they last held.
            vibrateCheckbox.setChecked(Config.VIBRATE);

            vibrateCheckbox.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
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
        settingBoard.setScale(0);
        frontStage.addActor(settingBoard);
    }

    /**
     * Mail board with a system tab and a private tab, each a scroll list, plus a detail pane that
     * opens over the lists. setPublicMailData and setPrivateMailData fill the lists.
     */
    private void initMailBoard() {
		if (mailBoard == null) {
			mailBoard = new Table();
			mailBoard.setTransform(true);
			mailBoard.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
			});
			Image bg_board = new Image(loader.assignRegion("board_background"));
			mailBoard.addActor(bg_board);
			mailBoard.setPosition((Game.VIRTUAL_WIDTH - bg_board.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - bg_board.getHeight()) / 2 + 5);
			mailBoard.setOrigin(bg_board.getWidth() / 2, bg_board.getHeight() / 2);

			closeMailBt = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
			closeMailBt.setPosition(530, -5);
			closeMailBt.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if(button == Buttons.LEFT){
						closeMailBt.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					closeMailBt.setColor(1f, 1f, 1f, 1);
					marquee.setVisible(false);
					mailBoard.clearActions();
					mailBoard.addAction(parallel(
							scaleTo(0, 0, 0.4f, swingIn),
							alpha(0, 0.6f, fade)));
				}
			});
			mailBoard.addActor(closeMailBt);

            // The empty and loading notices share a half-transparent style and sit in the middle
            // of the list area.
            Label.LabelStyle labelStyle = new Label.LabelStyle(font20, new Color(1, 1, 1, 0.5f));
            emptyMailLabel = new Label("Không có thư", labelStyle);
            emptyMailLabel.setPosition(240, 165);
            emptyMailLabel.setVisible(false);
            mailBoard.addActor(emptyMailLabel);

            mailLoadingLabel = new Label("Đang tải dữ liệu...", labelStyle);
            mailLoadingLabel.setPosition(230, 165);
            mailLoadingLabel.setVisible(false);
            mailBoard.addActor(mailLoadingLabel);

            TextButton.TextButtonStyle tabStyle = new TextButton.TextButtonStyle();
			tabStyle.font = FontFactory.getIciel20p0();
			tabStyle.fontColor = new Color(1, 1, 1, 0.3f);
			tabStyle.checked = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
			tabStyle.down = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
            tabStyle.up = new TextureRegionDrawable(loader.assignRegion("small_tab_unselect"));
			tabStyle.checkedFontColor = colorCobanIdol;

			privateMailTab = new TextButton("TIN NHẮN", tabStyle);
            privateMailTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
					// Switching tabs shows that tab's scroll and hides the other, sets the empty
					// notice from that tab's mail count, and closes the detail pane if it is open.
					privateMailScroll.setVisible(true);
					publicMailScroll.setVisible(false);

                    if(privateContentMails.size() > 0 ){
                        emptyMailLabel.setVisible(false);
                    }else{
                        emptyMailLabel.setVisible(true);
                    }

                    if(mailContent.getScaleX() > 0){
                        mailContent.clearActions();
                        mailContent.addAction(parallel(
                                scaleTo(0, 0, 0.4f, swingIn),
                                alpha(0, 0.6f, fade)));
                    }
                }
            });
			privateMailTab.setPosition(190, 0);
			mailBoard.addActor(privateMailTab);

            TextButton.TextButtonStyle tabStyle1 = new TextButton.TextButtonStyle();
			tabStyle1.font = FontFactory.getIciel20p0();
			tabStyle1.fontColor = new Color(1, 1, 1, 0.3f);
			tabStyle1.checked = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
			tabStyle1.down = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
            tabStyle1.up = new TextureRegionDrawable(loader.assignRegion("small_tab_unselect"));
			tabStyle1.checkedFontColor = colorCobanIdol;

			publicMailTab = new TextButton("TIN HỆ THỐNG", tabStyle1);
            publicMailTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    privateMailScroll.setVisible(false);
                    publicMailScroll.setVisible(true);

                    if(publicContentMails.size() > 0 ){
                        emptyMailLabel.setVisible(false);
                    }else{
                        emptyMailLabel.setVisible(true);
                    }

                    if(mailContent.getScaleX() > 0){
                        mailContent.clearActions();
                        mailContent.addAction(parallel(
                                scaleTo(0, 0, 0.4f, swingIn),
                                alpha(0, 0.6f, fade)));
                    }
                }
            });
			publicMailTab.setPosition(30, 0);
            // System mail is the checked tab at first. The ButtonGroup created below keeps a
            // single tab checked.
            publicMailTab.setChecked(true);
			mailBoard.addActor(publicMailTab);

			// the group keeps only one of the two tabs checked
			new ButtonGroup<TextButton>(privateMailTab, publicMailTab);

			// The detail pane starts at scale 0 and opens when a list row is clicked.
			mailContent = new Table();
			mailContent.setTransform(true);
			Image content_mail = new Image(loader.assignRegion("content_mail"));
			content_mail.setPosition(0, 2);
			mailContent.addActor(content_mail);
			mailContent.setPosition((bg_board.getWidth() - content_mail.getWidth()) / 2, 70);
			mailContent.setScale(0);
			mailContent.setOrigin(content_mail.getWidth() / 2, content_mail.getHeight() / 2);

			closeMailButton = new Button(new TextureRegionDrawable(loader.assignRegion("close_messenger")), null);
			closeMailButton.setPosition(content_mail.getWidth() - closeMailButton.getWidth() + 10, -10);
			closeMailButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if(button == Buttons.LEFT){
						closeMailButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					closeMailButton.setColor(1f, 1f, 1f, 1);
                    mailContent.clearActions();
                    mailContent.addAction(parallel(
                            scaleTo(0, 0, 0.4f, swingIn),
                            alpha(0, 0.6f, fade)));

                    // Closing the detail shows the list of whichever tab is checked again, since
                    // opening a mail hid both lists.
                    if(privateMailTab.isChecked()){
                        privateMailScroll.setVisible(true);
                    }else if(publicMailTab.isChecked()){
                        publicMailScroll.setVisible(true);
                    }
                }
			});
			mailContent.addActor(closeMailButton);



			Label.LabelStyle contentMailLabelStyle = new Label.LabelStyle(font15, Color.WHITE);
			contentMailLabel = new Label("", contentMailLabelStyle);
			mailContentContainer = new Table();
			mailContentContainer.align(Align.bottomLeft);
			mailContentContainer.add(contentMailLabel);
			contentMailScroll = new ScrollPane(mailContentContainer);
			contentMailScroll.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            contentMailScroll.getStyle().hScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            contentMailScroll.setBounds(20, 40, 500, 235);
			mailContent.addActor(contentMailScroll);

			publicMailContainer = new Table();
			publicMailContainer.align(Align.bottom);
			publicMailScroll = new ScrollPane(publicMailContainer);
			publicMailScroll.setScrollingDisabled(true, false);
			publicMailScroll.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            publicMailScroll.setBounds(10, 75, 560, 270);
			publicMails = new ArrayList<Button>();
            publicContentMails = new ArrayList<String>();
			mailBoard.addActor(publicMailScroll);

			privateMailContainer = new Table();
			privateMailContainer.align(Align.bottom);
			privateMailScroll = new ScrollPane(privateMailContainer);
			privateMailScroll.setScrollingDisabled(true, false);
			privateMailScroll.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            privateMailScroll.setBounds(10, 75, 560, 270);
			privateMails = new ArrayList<Button>();
            privateContentMails = new ArrayList<String>();

            // The private list starts hidden to match the system tab being checked.
            privateMailScroll.setVisible(false);
            mailBoard.addActor(privateMailScroll);

			mailBoard.addActor(mailContent);
		}
		mailBoard.clearActions();
		mailBoard.setScale(0);
		frontStage.addActor(mailBoard);
	}

    /**
     * Board for the richest-players list. buttonInfo1 opens it and sends lobby.top_rich, and the
     * top_rich reply fills topRichContainer.
     */
    private void initTopRichBoard() {
        if (topRichBoard == null) {
            topRichBoard = new Table();
            topRichBoard.setTransform(true);
            topRichBoard.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });
            Image bg_board = new Image(loader.assignRegion("board_background"));
            topRichBoard.addActor(bg_board);
            topRichBoard.setPosition((Game.VIRTUAL_WIDTH - bg_board.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - bg_board.getHeight()) / 2 + 5);
            topRichBoard.setOrigin(bg_board.getWidth() / 2, bg_board.getHeight() / 2);

            closeTopRichBoard = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            closeTopRichBoard.setPosition(540, 0);
            closeTopRichBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if(button == Buttons.LEFT){
                        closeTopRichBoard.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeTopRichBoard.setColor(1f, 1f, 1f, 1);
                    marquee.setVisible(false);
                    topRichBoard.clearActions();
                    topRichBoard.addAction(parallel(
                            scaleTo(0, 0, 0.4f, swingIn),
                            alpha(0, 0.6f, fade)));
                }
            });
            topRichBoard.addActor(closeTopRichBoard);

            Label labelTopRich = new Label("TOP ĐẠI GIA", new Label.LabelStyle(FontFactory.getIciel24p0(), colorCobanIdol));
            labelTopRich.setPosition((bg_board.getWidth() - labelTopRich.getWidth()) / 2, 30);
            topRichBoard.addActor(labelTopRich);

            topRichContainer = new Table();
            topRichContainer.align(Align.bottom);
            topRichScroll = new ScrollPane(topRichContainer);
            topRichScroll.setScrollingDisabled(true, false);
            topRichScroll.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            topRichScroll.setBounds(10, 75, 550, 270);
            topRichBoard.addActor(topRichScroll);

            // Shown while a request is pending. The top_rich reply hides it and reveals the
            // scroll.
            topRichLoadingLabel = new Label("Đang tải dữ liệu...", new Label.LabelStyle(font15, Color.WHITE));
            topRichLoadingLabel.setPosition((bg_board.getWidth() - topRichLoadingLabel.getWidth()) / 2, 180);
            topRichBoard.addActor(topRichLoadingLabel);
        }
        topRichBoard.clearActions();
        topRichBoard.setScale(0);
        frontStage.addActor(topRichBoard);
    }

    /**
     * Board for the top_reset list, built like the top rich board; buttonInfo2 opens it and sends
     * lobby.top_reset.
     */
    private void initTopResetBoard() {
        if (topResetBoard == null) {
            topResetBoard = new Table();
            topResetBoard.setTransform(true);
            topResetBoard.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });
            Image bg_board = new Image(loader.assignRegion("board_background"));
            topResetBoard.addActor(bg_board);
            topResetBoard.setPosition((Game.VIRTUAL_WIDTH - bg_board.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - bg_board.getHeight()) / 2 + 5);
            topResetBoard.setOrigin(bg_board.getWidth() / 2, bg_board.getHeight() / 2);

            closeTopResetBoard = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            closeTopResetBoard.setPosition(540, 0);
            closeTopResetBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if(button == Buttons.LEFT){
                        closeTopResetBoard.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeTopResetBoard.setColor(1f, 1f, 1f, 1);
                    marquee.setVisible(false);
                    topResetBoard.clearActions();
                    topResetBoard.addAction(parallel(
                            scaleTo(0, 0, 0.4f, swingIn),
                            alpha(0, 0.6f, fade)));
                }
            });
            topResetBoard.addActor(closeTopResetBoard);

            Label labelTopReset = new Label("TOP PHÁ SẢN", new Label.LabelStyle(font30, new Color(1, 1, 1, 0.5f)));
            labelTopReset.setPosition((bg_board.getWidth() - labelTopReset.getWidth()) / 2, 25);
            topResetBoard.addActor(labelTopReset);

            topResetContainer = new Table();
            topResetContainer.align(Align.bottom);
            topResetScroll = new ScrollPane(topResetContainer);
            topResetScroll.setScrollingDisabled(true, false);
            topResetScroll.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            topResetScroll.setBounds(10, 75, 550, 270);
            topResetBoard.addActor(topResetScroll);

            // Loading text shown while a top_reset request is pending; its reply hides it.
            topResetLoadingLabel = new Label("Đang tải dữ liệu...", new Label.LabelStyle(font15, Color.WHITE));
            topResetLoadingLabel.setPosition((bg_board.getWidth() - topResetLoadingLabel.getWidth()) / 2, 180);
            topResetBoard.addActor(topResetLoadingLabel);
        }
        topResetBoard.clearActions();
        topResetBoard.setScale(0);
        frontStage.addActor(topResetBoard);
    }

	/**
	 * Change-password form with old, new and confirm fields. The change password icon on the info
	 * board opens it.
	 */
	private void initChangePassBoard() {
		if (changePassBoard == null) {
			changePassBoard = new Table();
			changePassBoard.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
			});
			changePassBoard.setTransform(true);
			Image mb = new Image(loader.assignRegion("board_background"));
			changePassBoard.addActor(mb);
			changePassBoard.setPosition((Game.VIRTUAL_WIDTH - mb.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - mb.getHeight()) / 2 + 5);
			changePassBoard.setOrigin(mb.getWidth() / 2, mb.getHeight() / 2);

			closeChangePassBoard = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
			closeChangePassBoard.setPosition(540, 0);
			closeChangePassBoard.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						closeChangePassBoard.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					closeChangePassBoard.setColor(1, 1, 1, 1);
					marquee.setVisible(false);
					changePassBoard.clearActions();
					changePassBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
				}
			});
			changePassBoard.addActor(closeChangePassBoard);

			LabelStyle labelStyle = new LabelStyle(FontFactory.getIciel24p0(), ColorIdol.colorCobanIdol);
			Label changePassLabel = new Label("ĐỔI MẬT KHẨU", labelStyle);
			changePassLabel.setPosition((mb.getWidth() - changePassLabel.getWidth()) / 2, 25);
			changePassBoard.addActor(changePassLabel);

			TextureRegion tr = loader.assignRegion("edittext");

			TextFieldStyle txfStyle = new TextFieldStyle();
			txfStyle.font = font15;
			txfStyle.fontColor = Color.WHITE;
			txfStyle.background = new TextureRegionDrawable(tr);
			txfStyle.background.setLeftWidth(10);
			// A cursor drawable is set only on desktop. On other platforms the fields use the
			// virtual keyboard that each one registers with on touch.
			if (Casino.platform == Casino.Platform.Desktop) {
				txfStyle.cursor = new TextureRegionDrawable(loader.assignRegion("cursor"));
			}

			oldPassField = new TextField("", txfStyle);
			oldPassField.setPosition(mb.getWidth() / 2 - tr.getRegionWidth() / 2, 90);
			oldPassField.setWidth(tr.getRegionWidth());
			oldPassField.setHeight(tr.getRegionHeight());
			oldPassField.setMessageText("Mật khẩu cũ");
			oldPassField.setPasswordMode(true);
			oldPassField.setPasswordCharacter('*');
			oldPassField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			oldPassField.addListener(new ClickListener() {

				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(oldPassField, 2, 0);
					return true;
				}
			});
			changePassBoard.addActor(oldPassField);

			newPassField = new TextField("", txfStyle);
			// The fields stack one region height plus 20 px apart, and the OK button follows with
			// the same step.
			newPassField.setPosition(mb.getWidth() / 2 - tr.getRegionWidth() / 2, oldPassField.getY() + tr.getRegionHeight() + 20);
			newPassField.setWidth(tr.getRegionWidth());
			newPassField.setHeight(tr.getRegionHeight());
			newPassField.setMessageText("Mật khẩu mới");
			newPassField.setPasswordMode(true);
			newPassField.setPasswordCharacter('*');
			newPassField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			newPassField.addListener(new ClickListener() {

				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(newPassField, 2, 0);
					return true;
				}
			});
			changePassBoard.addActor(newPassField);

			confirmPassField = new TextField("", txfStyle);
			confirmPassField.setPosition(mb.getWidth() / 2 - tr.getRegionWidth() / 2, newPassField.getY() + tr.getRegionHeight() + 20);
			confirmPassField.setWidth(tr.getRegionWidth());
			confirmPassField.setHeight(tr.getRegionHeight());
			confirmPassField.setMessageText("Nhập lại mật khẩu");
			confirmPassField.setPasswordMode(true);
			confirmPassField.setPasswordCharacter('*');
			confirmPassField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			confirmPassField.addListener(new ClickListener() {

				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(confirmPassField, 2, 0);
					return true;
				}
			});
			changePassBoard.addActor(confirmPassField);

			okChangePassButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_ok_up")), null);
			okChangePassButton.setPosition((mb.getWidth() - okChangePassButton.getWidth()) / 2, confirmPassField.getY() + tr.getRegionHeight() + 20);
			okChangePassButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						okChangePassButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					okChangePassButton.setColor(1, 1, 1, 1);

					final String oldPass = oldPassField.getText();
					final String newPass = newPassField.getText();
					final String confPass = confirmPassField.getText();

					// Checks run in order: old filled, new filled, confirm filled, confirm equal
					// to new. The first failure shows its toast and nothing is sent. Only a
					// passing form closes the board and sends lobby.change_pass; the change_pass
					// reply toasts the outcome.
					if (oldPass != null && oldPass.length() > 0) {
						if (newPass != null && newPass.length() > 0) {
							if (confPass != null && confPass.length() > 0) {
								if (!confPass.equals(newPass)) {
									toast("Xác nhận mật khẩu mới không chính xác!");
								} else {
									marquee.setVisible(false);
									changePassBoard.clearActions();
									changePassBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));

									ISFSObject params = new SFSObject();
									params.putUtfString("old_password", oldPass);
									params.putUtfString("new_password", newPass);
									connector.send("lobby.change_pass", params, true);
								}
							} else {
								toast("Chưa xác nhận mật khẩu mới!");
							}
						} else {
							toast("Chưa nhập mật khẩu mới!");
						}
					} else {
						toast("Chưa nhập mật khẩu cũ!");
					}
				}
			});
			changePassBoard.addActor(okChangePassButton);
		}
		changePassBoard.clearActions();
		changePassBoard.setScale(0);
		frontStage.addActor(changePassBoard);
	}

	/**
	 * Password prompt for locked tables, opened by a locked room row or an accepted invite to a
	 * locked table. It joins the room already stored in Info.RoomName.
	 */
	private void initRoomPassBoard() {
		if (roomPassBoard == null) {
			roomPassBoard = new Table();
			roomPassBoard.setTransform(true);
			roomPassBoard.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
			});
			Image mb = new Image(loader.assignRegion("dialog"));
			roomPassBoard.addActor(mb);
			roomPassBoard.setPosition((Game.VIRTUAL_WIDTH - mb.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - mb.getHeight()) / 2);
			roomPassBoard.setOrigin(mb.getWidth() / 2, mb.getHeight() / 2);

			Label label = new Label("Mật khẩu bàn chơi:", new LabelStyle(font20, Color.WHITE));
			label.setPosition((mb.getWidth() - label.getWidth()) / 2, 60);
			roomPassBoard.addActor(label);

			// The phone_number region is reused as the field's background.
			Image edit = new Image(loader.assignRegion("phone_number"));
			edit.setPosition(38, 113);
			roomPassBoard.addActor(edit);

			TextFieldStyle txtFieldStyle = new TextFieldStyle();
			txtFieldStyle.font = font20;
			txtFieldStyle.fontColor = Color.WHITE;
			txtFieldStyle.messageFontColor = new Color(1, 1, 1, 0.3f);
			roomPassField = new TextField("", txtFieldStyle);
			roomPassField.setBounds(45, 120, 283, 30);
			roomPassField.setMessageText("Mậu khẩu bàn chơi");
			roomPassField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			roomPassField.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(roomPassField, 0, 0);
					return true;
				}
			});
			roomPassBoard.addActor(roomPassField);

			okRoomPassButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_ok_up")), null);
			okRoomPassButton.setPosition((mb.getWidth() - okRoomPassButton.getWidth()) / 2, 180);
			okRoomPassButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						okRoomPassButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					okRoomPassButton.setColor(1, 1, 1, 1);
					String pass = roomPassField.getText();
					if (pass != null && pass.length() > 0) {
						// Marks the attempt so SFSJoinRoomListener.error reports a wrong password
						// rather than a general join error. The board stays open; a successful
						// join leaves for the game state.
						joinLockedRoom = true;
						connector.joinRoom(Info.RoomName, pass, null, false, new SFSJoinRoomListener());
					} else {
						toast("Chưa nhập mật khẩu!");
					}
				}
			});
			roomPassBoard.addActor(okRoomPassButton);

			closeRoomPassButton = new Button(new TextureRegionDrawable(loader.assignRegion("close_messenger")), null);
			closeRoomPassButton.setPosition(mb.getWidth() - closeRoomPassButton.getWidth() + 10, -5);
			closeRoomPassButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						closeRoomPassButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					closeRoomPassButton.setColor(1, 1, 1, 1);
					marquee.setVisible(false);
					roomPassBoard.clearActions();
					roomPassBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
				}
			});
			roomPassBoard.addActor(closeRoomPassButton);
		}
		roomPassBoard.clearActions();
		roomPassBoard.setScale(0);
		frontStage.addActor(roomPassBoard);
	}

	/**
	 * Invitation dialog with yes, no and a 'don't show again' checkbox. The game_invite reply
	 * fills its text and stored room fields.
	 */
	private void initInviteBoard() {
		if (inviteBoard == null) {
			inviteBoard = new Table();
			inviteBoard.setTransform(true);
			inviteBoard.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
			});
			Image mb = new Image(loader.assignRegion("dialog"));
			inviteBoard.addActor(mb);
			inviteBoard.setPosition((Game.VIRTUAL_WIDTH - mb.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - mb.getHeight()) / 2);
			inviteBoard.setOrigin(mb.getWidth() / 2, mb.getHeight() / 2);

			inviteLabel = new Label("", new LabelStyle(font20, Color.WHITE));
			inviteLabel.setPosition((mb.getWidth() - inviteLabel.getWidth()) / 2, 50);
			inviteBoard.addActor(inviteLabel);

			CheckBoxStyle cbxsty = new CheckBoxStyle();
			cbxsty.checkboxOn = new TextureRegionDrawable(loader.assignRegion("checkbox_down"));
			cbxsty.checkboxOff = new TextureRegionDrawable(loader.assignRegion("checkbox_up"));
			cbxsty.font = font15;
			dontShowInviteButton = new CheckBox("", cbxsty);
			dontShowInviteButton.setPosition(65, 145);
			inviteBoard.addActor(dontShowInviteButton);

			Label label = new Label("Không hiện thông báo này nữa", new LabelStyle(font15, Color.WHITE));
			label.setPosition(90, 145);
			inviteBoard.addActor(label);

			okInviteButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_yes_up")), null);
			okInviteButton.setPosition(212, 180);
			okInviteButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						okInviteButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					okInviteButton.setColor(1, 1, 1, 1);
					// Copies the stored invitation into Info for the join and for any password
					// prompt. The invite board isn't closed here, and the password board, added
					// after it in onAssignResources, draws on top.
					Info.RoomName = roomNameInvite;
					Info.RoomTitle = roomTitleInvite;
					Info.RoomType = roomTypeInvite;

					if (lockedRoomInvite) {
						if (!alertMarquee.isVisible()) {
							marquee.setVisible(true);
						}
						roomPassBoard.clearActions();
						roomPassBoard.addAction(Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
					} else {
						connector.joinRoom(Info.RoomName, "", null, false, new SFSJoinRoomListener());
					}
				}
			});
			inviteBoard.addActor(okInviteButton);

			cancelInviteButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_no_up")), null);
			cancelInviteButton.setPosition(40, 180);
			cancelInviteButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						cancelInviteButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					cancelInviteButton.setColor(1, 1, 1, 1);
					// Declining checks 'don't show again', and game_invite ignores invitations
					// while it is checked. Nothing in this class clears it, so that lasts unless
					// the user unchecks it.
					dontShowInviteButton.setChecked(true);
					marquee.setVisible(false);
					inviteBoard.clearActions();
					inviteBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
				}
			});
			inviteBoard.addActor(cancelInviteButton);
		}
		inviteBoard.clearActions();
		inviteBoard.setScale(0);
		frontStage.addActor(inviteBoard);
	}

	/**
	 * Friends board with a contacts tab, an inbox tab and a message editor sharing one area; the
	 * handlers show one of friendsContact, friendsInbox and friendMailEditor at a time. The
	 * get_list_friend and get_friend_message replies fill the lists.
	 */
	private void initFriendsBoard(){
		// Khởi tạo các đọng tác trên board
		if (friendsBoard == null) {
			friendsBoard = new Table();
			friendsBoard.setTransform(true);
			friendsBoard.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
			});
			// Sử dụng ảnh để tạo nền friends board
			Image backBoard = new Image(loader.assignRegion("board_background"));
			friendsBoard.addActor(backBoard);
			friendsBoard.setPosition(
					(Game.VIRTUAL_WIDTH - backBoard.getWidth()) / 2,
					(Game.VIRTUAL_HEIGHT - backBoard.getHeight()) / 2 + 5);
			friendsBoard.setOrigin(backBoard.getWidth() / 2, backBoard.getHeight() / 2);

			// Tạo label Friends
			Label label = new Label("BẠN BÈ",new Label.LabelStyle(font30,new Color(1f,1f,1f,0.5f)));
			label.setPosition((backBoard.getWidth() - label.getWidth()) / 2, 15);
			friendsBoard.addActor(label);

			// Xử lí nút đóng friends board
			closeFriendsButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("close_board")),null);
			closeFriendsButton.setPosition(
					540,0);
			closeFriendsButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {// Nếu là click trái
						// Đổi màu của nút để hiển thị sự thay đổi
						closeFriendsButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;// Trả về true khi lắng nghe
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					// Đổi lại màu sắc
					closeFriendsButton.setColor(1, 1, 1, 1);
					marquee.setVisible(false);
					// Thoát
					friendsBoard.clearActions();
					friendsBoard
							.addAction(Actions.parallel(Actions.scaleTo(0,0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
				}
			});
			// Thêm nút đóng vào friends board
			friendsBoard.addActor(closeFriendsButton);
			// Tạo style cho các tab
			TextButton.TextButtonStyle txtStyle = new TextButton.TextButtonStyle();
			txtStyle.up = new TextureRegionDrawable(
					loader.assignRegion("small_tab_select"));
			txtStyle.checked = new TextureRegionDrawable(
					loader.assignRegion("small_tab_unselect"));
			txtStyle.font = font20;
			txtStyle.fontColor = Color.WHITE;

			// Tạo tab hiển thị bạn bè
			friendsContactTab = new TextButton("Bạn bè",txtStyle);
			// Contacts is the checked tab at first. The ButtonGroup below keeps a single one of
			// the two tabs checked.
			friendsContactTab.setChecked(true);
			friendsContactTab.setPosition(10,65);
			friendsContactTab.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					friendsContact.setVisible(true);
					friendsInbox.setVisible(false);
					friendMailEditor.setVisible(false);
				}
			});
			friendsBoard.addActor(friendsContactTab);
			// Tạo tab hiển thị tin nhắn bạn bè
			friendsInboxTab = new TextButton("Tin nhắn",txtStyle);
			friendsInboxTab.setPosition(160,65);
			friendsInboxTab.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					friendsContact.setVisible(false);
					friendsInbox.setVisible(true);
					friendMailEditor.setVisible(false);
				}
			});
			friendsBoard.addActor(friendsInboxTab);
			// Nhóm hai tab để mỗi lúc chỉ chọn một tab
			new ButtonGroup<Button>(friendsContactTab, friendsInboxTab);
			// Hiển thị ô tìm kiếm bạn bè
			Image friendSearchEdit = new Image(loader.assignRegion("friend_search_edit"));
			friendSearchEdit.setPosition(345,65);
			friendsBoard.addActor(friendSearchEdit);
			// Hiển thị biểu tượng tìm kiếm bạn bè
			Image friendSearchIcon = new Image(loader.assignRegion("friend_search_icon"));
			friendSearchIcon.setPosition(350,70);
			friendsBoard.addActor(friendSearchIcon);
			// Hiển thị Text field
			TextField.TextFieldStyle txtFieldStyle = new TextField.TextFieldStyle();
			txtFieldStyle.font = font20;
			txtFieldStyle.fontColor = new Color(1,1,1,1);
			txtFieldStyle.messageFontColor = new Color(1,1,1,0.3f);
			friendSearchField = new TextField("",txtFieldStyle);
			friendSearchField.setMessageText("Tìm kiếm bạn bè");
			friendSearchField.setBounds(385,65,friendSearchEdit.getWidth()-40,friendSearchEdit.getHeight());
			friendSearchField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			friendSearchField.addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if(button == Input.Buttons.LEFT){
						parent.getVirtualKeyboard().registerTextField(friendSearchField, 0, 0);
						// The search runs when the virtual keyboard reports done, not on every
						// key.
						parent.getVirtualKeyboard().setDoneListener(new VirtualKeyboard.OnDoneListener() {
							@Override
							public void done() {
								// Matching is a case-insensitive prefix test on each row's name,
								// which the get_list_friend reply sets to the friend's nick name.
								// With 'ab' typed, 'Abc' and 'abz' match and 'xab' doesn't. No
								// match hides the detail panel.
								String parttern = friendSearchField.getText().toLowerCase();
								if(parttern !=null && parttern.length() !=0){
									List<Button> temps = new ArrayList<Button>();
									for(Button item : allFriends){
										String name = item.getName().toLowerCase();
										if(name.startsWith(parttern))
											temps.add(item);
									}
									friendsContainer.clear();
									if(temps.size() ==0)
										friendsDetail.setVisible(false);

									for(int i=0;i<temps.size();i++){
										friendsContainer.add(temps.get(i)).padTop(2);
										friendsContainer.row();
										// The last match is checked and selected by calling its
										// last listener's clicked directly. That listener is the
										// one the get_list_friend reply added after the Button's
										// own, and it doesn't use the null event.
										if(i ==temps.size()-1){
											temps.get(i).setChecked(true);
											int size = temps.get(i).getListeners().size;
											((ClickListener)temps.get(i).getListeners().get(size-1)).clicked(null, 0,0);
										}
									}
								}
								else{
									// An empty search restores the full list and selects its last
									// friend the same way.
									friendsContainer.clear();
									for(int i=0;i<allFriends.size();i++){
										friendsContainer.add(allFriends.get(i)).padTop(2);
										friendsContainer.row();
										if(i ==allFriends.size()-1 ){
											allFriends.get(i).setChecked(true);
											int size = allFriends.get(i).getListeners().size;
											((ClickListener)allFriends.get(i).getListeners().get(size-1)).clicked(null, 0,0);
										}
									}
								}
							}
						});
						return true;
					}
					return false;
				}
			});
			friendsBoard.addActor(friendSearchField);
			/** Phần thông tin hiển thị các bạn bè */
			// Khu vực hiển thị bạn bè
			friendsContact = new Table();
			friendsContact.setPosition(5,108);
			friendsBoard.addActor(friendsContact);
			// Label hiển thị văn bản đang tải dữ liệu
			loadFriendLabel = new Label("Đang tải dữ liệu...",
					new Label.LabelStyle(font15, Color.WHITE));
			loadFriendLabel.setPosition(
					(backBoard.getWidth() - loadFriendLabel.getWidth()) / 2, 130);
			loadFriendLabel.setVisible(false);
			friendsContact.addActor(loadFriendLabel);
			// Tạo phần chứa danh sách bạn bè
			friendsContainer = new Table();
			friendsContainer.align( Align.bottom);
			// Xử lý scroll cho bảng danh sách bạn bè
			ScrollPane friendsPane = new ScrollPane(friendsContainer);
			friendsPane.setBounds(2, 2, 270, 280);
			friendsContact.addActor(friendsPane);
			// Khu vực hiển thị thông tin bạn bè
			friendsDetail = new Table();
			friendsDetail.setPosition(270, 1);
			friendsDetail.setVisible(false);
			friendsContact.addActor(friendsDetail);
			// Hiển thị background của nội dung friends board
			Image detailBack = new Image(loader.assignRegion("friend_content"));
			friendsDetail.addActor(detailBack);
			// Hiển thị nền bạn bè online
			onlineImage = new TextureRegionDrawable(loader.assignRegion("online"));
			// Hiển thị nền bạn bè offline
			offlineImage = new TextureRegionDrawable(loader.assignRegion("offline"));
			// Tạo đối tượng lưu các ảnh đại diện của bạn bè
			friendAvatars = new ArrayList<Image>();
			allFriends = new ArrayList<Button>();
			// Xuất ra tên bạn bè
			friendName = new Label("Name", new Label.LabelStyle(font18, Color.BLACK));
			friendName.setAlignment(Align.left);
			friendName.setPosition( 130, 50);
			friendsDetail.addActor(friendName);
			// Tạo button gửi tin nhắn
			sendFriendsMessageButton = new Button(new TextureRegionDrawable(
							loader.assignRegion("send_massage")),null);
			sendFriendsMessageButton.setPosition(30,160);
			sendFriendsMessageButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {// Nếu là click trái
						// Đổi màu của nút để hiển thị sự thay đổi
						sendFriendsMessageButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;// Trả về true khi lắng nghe
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					// Đổi lại màu sắc
					sendFriendsMessageButton.setColor(1, 1, 1, 1);
					// Opens the editor in place of the contact list; messages sent from it go to
					// friendID.
					friendsContact.setVisible(false);
					friendsInbox.setVisible(false);
					friendMailEditor.setVisible(true);
				}
			});
			friendsDetail.addActor(sendFriendsMessageButton);
			// Tạo button xóa bạn bè
			removeFriendsButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("remove_friend")),null);
			removeFriendsButton.setPosition(170,160);
			removeFriendsButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {// Nếu là click trái
						// Đổi màu của nút để hiển thị sự thay đổi
						removeFriendsButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;// Trả về true khi lắng nghe
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					// Đổi lại màu sắc
					removeFriendsButton.setColor(1, 1, 1, 1);
					// Sends the removal for the selected friend. This handler doesn't change the
					// list itself.
					ISFSObject params = SFSObject.newInstance();
					params.putUtfString("friend", friendID);
					connector.send("lobby.delete_friend", params, true);
				}
			});
			friendsDetail.addActor(removeFriendsButton);
			/** Phần thông tin hiển thị tin nhắn */
			// Khu vực hiển thị khu vực tin nhắn
			friendsInbox = new Table();
			friendsInbox.setPosition(5,100);
			friendsInbox.setVisible(false);
			friendsBoard.addActor(friendsInbox);
			friendMails = new ArrayList<Button>();
			friendContentMails = new ArrayList<String>();
			// Label hiển thị văn bản đang tải dữ liệu
			loadFriendMessageLabel = new Label("Đang tải dữ liệu...",
					new Label.LabelStyle(font15, Color.WHITE));
			loadFriendMessageLabel.setPosition(
					(backBoard.getWidth() - loadFriendMessageLabel.getWidth()) / 2, 138);
			loadFriendMessageLabel.setVisible(false);
			friendsInbox.addActor(loadFriendMessageLabel);

			friendsMailContainer = new Table();
			friendsMailContainer.align( Align.bottom);
			// Thêm scroll plane cho friendsMailContainer
			friendsMailScroll = new ScrollPane(friendsMailContainer);
			friendsMailScroll.setBounds(55,10,470,250);
			friendsMailScroll.setScrollingDisabled(true, false);
			friendsInbox.addActor(friendsMailScroll);

			// Tạo phần hiển thị nội dung thư chi tiết nhắn tin
			friendsMailContent = new Table();
			friendsMailContent.setPosition(10,0);
			friendsMailContent.setVisible(false);
			// Tạo nền phần nội dung thư chi tiết
			Image mailContentBack = new Image(loader.assignRegion("content_mail"));
			mailContentBack.setPosition(0,8);
			friendsMailContent.addActor(mailContentBack);
			friendsInbox.addActor(friendsMailContent);

			// Đóng bảng thông tin thư nhắn
			closeFriendsMailButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("close_messenger")),null);
			closeFriendsMailButton.setPosition(
					425,0);
			closeFriendsMailButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {// Nếu là click trái
						// Đổi màu của nút để hiển thị sự thay đổi
						closeFriendsMailButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;// Trả về true khi lắng nghe
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					// Đổi lại màu sắc
					closeFriendsMailButton.setColor(1, 1, 1, 1);
					friendsMailContent.clearActions();
					// Fades the detail out, then hides it with a run action so it stops catching
					// touches. The list comes back at once.
					friendsMailContent.addAction(Actions.sequence(Actions.alpha(0, 0.6f, Interpolation.fade), Actions.run(new Runnable() {
						@Override
						public void run() {
							friendsMailContent.setVisible(false);
						}
					})));
					friendsMailScroll.setVisible(true);
				}
			});
			friendsMailContent.addActor(closeFriendsMailButton);
			// Nút xóa tin nhắn
			deleteFriendMailButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("button_delete_up")),null);
			deleteFriendMailButton.setPosition(mailContentBack.getWidth()+5, 200);
			deleteFriendMailButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {// Nếu là click trái
						// Đổi màu của nút để hiển thị sự thay đổi
						deleteFriendMailButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;// Trả về true khi lắng nghe
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					// Đổi lại màu sắc
					deleteFriendMailButton.setColor(1, 1, 1, 1);
					// Asks the server to delete the open message by friendMailID, then closes the
					// detail the same way as the close button. The list shown isn't changed here.
					ISFSObject params = SFSObject.newInstance();
					params.putInt("id", friendMailID);
					connector.send("lobby.delete_friend_message", params, true);
					friendsMailContent.clearActions();
					friendsMailContent.addAction(Actions.sequence(Actions.alpha(0, 0.6f, Interpolation.fade), Actions.run(new Runnable() {
						@Override
						public void run() {
							friendsMailContent.setVisible(false);
						}
					})));
					friendsMailScroll.setVisible(true);
				}
			});
			friendsMailContent.addActor(deleteFriendMailButton);
			// Nút trả lời tin nhắn
			replyFriendMailButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("button_reply_up")),null);
			replyFriendMailButton.setPosition(mailContentBack.getWidth()+5,250);
			replyFriendMailButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {// Nếu là click trái
						// Đổi màu của nút để hiển thị sự thay đổi
						replyFriendMailButton.setColor(0.8f, 0.8f, 0.8f,0.8f);
						return true;// Trả về true khi lắng nghe
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					// Đổi lại màu sắc
					replyFriendMailButton.setColor(1, 1, 1, 1);
					friendsContact.setVisible(false);
					friendsInbox.setVisible(false);
					friendMailEditor.setVisible(true);
					friendsContactTab.setChecked(true);
					friendMessageArea.setText("");
				}
			});
			friendsMailContent.addActor(replyFriendMailButton);
			// Tạo phần chứa nội dung tin nhắn
			friendsMailContentContainer = new Table();
			friendsMailContentContainer.align( Align.bottomLeft);
			// Xử lý scroll cho bảng thông tin nội dung tin nhắn
			ScrollPane mailContentScroll = new ScrollPane(friendsMailContentContainer);
			mailContentScroll.setBounds(20,40,420,250);
			mailContentScroll.setScrollingDisabled(true, false);
			friendsMailContent.addActor(mailContentScroll);
			// Nội dung hiển thị thư nhắn
			friendsMailLabel = new Label("",
					new Label.LabelStyle(font18, Color.WHITE));
			friendsMailContentContainer.add(friendsMailLabel);

			/** Tạo trường viết thư và nhận phản hồi **/
			friendMailEditor = new Table();
			friendMailEditor.setPosition(5,100);
			friendMailEditor.setVisible(false);
			friendsBoard.addActor(friendMailEditor);
			// Tạo từng phần tử cho phần trường nhập tin nhắn
			Image commentBackground = new Image(loader.assignRegion("background_friend_mail"));
			commentBackground.setPosition(45,10);
			friendMailEditor.addActor(commentBackground);
			// Tạo trường nhập tin nhắn
			TextField.TextFieldStyle txtFieldStyle1 = new TextField.TextFieldStyle();
			txtFieldStyle1.font = FontFactory.getFont22();
			txtFieldStyle1.fontColor = Color.WHITE;
			txtFieldStyle1.messageFont = FontFactory.getFont22();
			txtFieldStyle1.messageFontColor = new Color(1,1,1,0.3f);
			// Tạo textfield nhấp văn bản
			friendMessageArea = new TextArea("", txtFieldStyle1);
			friendMessageArea.setBounds(50,10,485,220);
			friendMessageArea.addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(friendMessageArea, 0, 1);
					return true;
				}
			});
			friendMailEditor.addActor(friendMessageArea);
			// Đóng trường viết tin nhắn
			closeFriendMessageEditorButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("button_no_up")),null);
			closeFriendMessageEditorButton.setPosition(
					100,commentBackground.getY()+commentBackground.getHeight()+5);
			closeFriendMessageEditorButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {// Nếu là click trái
						// Đổi màu của nút để hiển thị sự thay đổi
						closeFriendMessageEditorButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;// Trả về true khi lắng nghe
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					// Đổi lại màu sắc
					closeFriendMessageEditorButton.setColor(1, 1, 1, 1);
					friendsContact.setVisible(true);
					friendMailEditor.setVisible(false);
					friendsInbox.setVisible(false);
				}
			});
			friendMailEditor.addActor(closeFriendMessageEditorButton);
			// Gửi tin nhắn
			sendFriendMessageButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("button_ok_up")),null);
			sendFriendMessageButton.setPosition(
					340,commentBackground.getY()+commentBackground.getHeight()+5);
			sendFriendMessageButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {// Nếu là click trái
						// Đổi màu của nút để hiển thị sự thay đổi
						sendFriendMessageButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;// Trả về true khi lắng nghe
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					// Đổi lại màu sắc
					sendFriendMessageButton.setColor(1, 1, 1, 1);
					String message = friendMessageArea.getText();
					// A message must be 1 to 200 characters. A valid one is sent with
					// lobby.send_message, and the send_message reply toasts the result, clears the
					// editor and returns to contacts.
					if (message != null&& message.length() > 0) {
						if(message.length()>200){
							toast("Nội dung không được quá 200 ký tự!");
						}
						else {
							ISFSObject params = SFSObject.newInstance();
							params.putUtfString("recipient", friendID);// Gán thông tin người nhận tin nhắn
							params.putUtfString("content", message);// GÁn nội dung tin nhắn
							connector.send("lobby.send_message", params, true);
						}
					}
					else{
						toast("Bạn chưa nhập nội dung!");
					}
				}
			});
			friendMailEditor.addActor(sendFriendMessageButton);
		}
		// Đưa friendsBoard vào frontStage với tỉ lệ ban đầu bằng 0
		friendsBoard.clearActions();
		friendsBoard.setScale(0);
		frontStage.addActor(friendsBoard);
	}

    /**
     * Payment board with up to four tabs over four stacked tables of the same bounds; a tab click
     * shows one table and hides the rest. After the first build, each call resets the card picker,
     * applies the Config payment flags to tab visibility and layout, and refills the IAP and
     * exchange-rate tables from Info.
     */
    private void initPaymentBoard() {
        if(paymentBoard == null) {
            paymentBoard = new Table();
            paymentBoard.addListener(new InputListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {
                    return true;
                }
            });
            paymentBoard.setTransform(true);

            Image bg = new Image(loader.assignRegion("bigbg"));

            paymentBoard.addActor(bg);
            paymentBoard.setPosition((Game.VIRTUAL_WIDTH - bg.getWidth()) / 2,
                    (Game.VIRTUAL_HEIGHT - bg.getHeight()) / 2 + 25);

            paymentBoard.setOrigin(bg.getWidth() / 2, bg.getHeight() / 2);
            exRow1 = loader.assignRegion("exchange_row1");
            exRow2 = loader.assignRegion("exchange_row2");
            boardWidth = bg.getWidth();
            boardHeight = bg.getHeight();

            closePaymentButton = new Button(new TextureRegionDrawable(
                    loader.assignRegion("close_board")), null);
            closePaymentButton.setPosition(
                    bg.getWidth() - closePaymentButton.getWidth() + 10, 0);
            closePaymentButton.addListener(new ClickListener(){

                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {
                    boolean touchResult = false;
                    if(button == Buttons.LEFT) {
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

                    paymentBoard.clearActions();
                    paymentBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0,
                            0.4f, Interpolation.swingIn), Actions.alpha(
                            0f, 0.6f, Interpolation.fade)));
                }
            });

            paymentBoard.addActor(closePaymentButton);

            TextButton.TextButtonStyle txtBtStyle = new TextButton.TextButtonStyle();
            txtBtStyle.font = FontFactory.getIciel20p0();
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
                    // The SMS list is rebuilt from allSmsButton on every tab click, last-built
                    // button first, so it shows the latest initSms build.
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


            // Shared size of the four tab tables, each placed 13 px in.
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
            exchangeTittle.setPosition(
                    offsetExTitleX + (width - exchangeTittle.getWidth()) / 2,
                    offsetExTitleY);
            exchangeBoard.addActor(exchangeTittle);

            Label exchangeLabel1 = new Label("Mệnh giá", new Label.LabelStyle(font18,
                    Color.WHITE));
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
            // Exchange rows go in a scroll pane right below the title image, with the title's
            // width and 250 px of height. toBack keeps the pane beneath the title and captions.
            ScrollPane scrollPane = new ScrollPane(exchangeRateContainer);
            scrollPane.setBounds(exchangeTittle.getX(),
                    exchangeTittle.getY() + exchangeTittle.getHeight(),
                    exchangeTittle.getWidth(), offsetExY);
            scrollPane.setScrollingDisabled(true, false);
            exchangeBoard.addActor(scrollPane);
            scrollPane.toBack();

            // GRAPHICS FOR scratchCardTable 
            int offsetCardY = 0;
            int spaceCard = 50;

            viettelImage = new TextureRegionDrawable(
                    loader.assignRegion("card_viettel"));
            viettelButton = new Button(viettelImage, null);
            // The three card buttons sit in one row, centred as a group with 50 px gaps. With a
            // 600 px board and 100 px buttons the left one starts at 300 − 150 − 50 = 100, the
            // middle at 250 and the right at 400.
            viettelButton.setPosition(
                    bg.getWidth() / 2 - viettelButton.getWidth() * 3 / 2
                            - spaceCard,
                    70 + offsetCardY);

            viettelButton.addListener(new ClickListener() {

                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {
                    boolean touchResult = false;
                    if(button == Buttons.LEFT) {
                        viettelButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        touchResult = true;
                    }
                    return touchResult;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y,
                                    int pointer, int button) {
                    // Picking a card records its type, puts its picture and name on the form,
                    // swaps the picker for the edit form, and asks for both code and serial.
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
                    if(button == Buttons.LEFT) {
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
                    if(button == Buttons.LEFT) {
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
            // The gift code button is centred under the card row, at y 50 plus its own height plus
            // 50.
            giftcodeButton.setPosition(
                    bg.getWidth() / 2 - giftcodeButton.getWidth() / 2, 50 + giftcodeButton.getHeight() + spaceCard + offsetCardY);
            giftcodeButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {
                    boolean touchResult = false;
                    if(button == Buttons.LEFT) {
                        giftcodeButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        touchResult = true;
                    }
                    return touchResult;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y,
                                    int pointer, int button) {
                    // Gift code uses type 6, hides the serial row and changes the code hint.
                    // Submit checks for 6 to choose the gift code request.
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
            scratchCardTable.addActor(paymentEditBoard);

            payIcon = new Image(viettelImage);
            // payIcon is drawn at half scale. Image scale doesn't change getWidth or getHeight, so
            // payLabel's bounds multiply by 0.5 to sit under the visible icon.
            payIcon.setScale(0.5f);
            payIcon.setPosition(33, 67);
            paymentEditBoard.addActor(payIcon);

            payLabel = new Label("Viettel", labelStyle);
            payLabel.setAlignment(Align.center);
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
            // Typed text uses the same 30% white as the hint.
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
                    if(button == Buttons.LEFT) {
                        yesPayCardButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        touchResult = true;
                    }
                    return touchResult;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y,
                                    int pointer, int button) {
                    yesPayCardButton.setColor(1, 1, 1, 1);

                    // Needs a code, and a serial except for gift codes. Gift codes go out as
                    // lobby.recharge_code with only the code; cards go out as lobby.recharge_card
                    // with code, serial, Config.REFCODE and card_type. Either way the form returns
                    // to the picker, the fields empty, the board closes and a 'request sent' toast
                    // shows. The result arrives as recharge_code or recharge_card.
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
                    if(button == Buttons.LEFT) {
                        noPayCardButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        touchResult = true;
                    }
                    return touchResult;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y,
                                    int pointer, int button) {
                    noPayCardButton.setColor(1, 1, 1, 1);

                    // Goes back to the picker without clearing what was typed.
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
            smsContainer.align(Align.bottom);

            ScrollPane smsScrollPane = new ScrollPane(smsContainer);
            // The pane is centred on a 540 px span and then shifted 100 px. With the 590 px table,
            // x = (590 − 540) / 2 + 100 = 125.
            smsScrollPane.setBounds(
                    (smsTable.getWidth() - 540) / 2 + 100,
                    70, 520, 260);
            smsScrollPane.setScrollingDisabled(true, false);
            smsTable.addActor(smsScrollPane);
        }
        // Every entry starts on the card picker with the edit form hidden.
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
        paymentBoard.setScale(0);

        // Tab visibility comes from Config on each entry; the exchange-rate tab follows the card
        // flag.
        smsTab.setVisible(Config.USE_SMS);
        smsTab.setVisible(Config.USE_SMS && Config.PAYMENT_SMS);
        scratchCardTab.setVisible(Config.PAYMENT_CARD);
        creditCardTab.setVisible(Config.PAYMENT_IAP);
        exchangeRateTab.setVisible(Config.PAYMENT_CARD);

        // lay out the visible tabs left to right and show the first one's table
        int xPosTab = 30;
        // Visible tabs are packed 160 px apart from x 30, and the first visible tab's table is
        // shown. With cards off and SMS and IAP on, SMS goes to 30 and IAP to 190, the exchange
        // tab is hidden, and the SMS table shows.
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
        // IAP items are kept in Info.itemsPurchaseIAP and re-attached on each entry.
        creditCardTable.clear();
        for (int i = 0; i < Info.itemsPurchaseIAP.size(); i++){
            creditCardTable.addActor(Info.itemsPurchaseIAP.get(i));
        }
        // ADD EXCHANGERATES INTO TABLE 
        exchangeRateContainer.clear();
        for (int i = 0; i < Info.exchangeRowTable.size(); i++) {
            // Exchange rows live in the shared Info.exchangeRowTable list. Each is detached from
            // its earlier parent and added to the container with its own size.
            Info.exchangeRowTable.get(i).remove();
            exchangeRateContainer.add(Info.exchangeRowTable.get(i)).size(Info.exchangeRowTable.get(i).getWidth(), Info.exchangeRowTable.get(i).getHeight());
            exchangeRateContainer.row();
        }

        frontStage.addActor(paymentBoard);
    }

    /**
     * User info board: avatar, name, id, money, a flip pane of per-game statistics, and icon
     * buttons that open the other boards. Each icon closes this board and opens its target without
     * touching marquee, so the dimming layer carries over.
     */
    private void initUserInfoBoard() {
        if (infoBoard == null) {
            infoBoard = new Table();
            infoBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });
            infoBoard.setTransform(true);

            TextureRegion region = loader.assignRegion("user_info_back");
            Image background = new Image(region);
            infoBoard.addActor(background);
            infoBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth())/2 ,
                    (Game.VIRTUAL_HEIGHT - background.getHeight())/2 + 15);
            infoBoard.setOrigin(background.getWidth()/2, background.getHeight()/2);

            region = loader.assignRegion("close_board");
            closeInfoButton = new Button(new TextureRegionDrawable(region), null);
            closeInfoButton.setPosition(715f, -5f);
            closeInfoButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        closeInfoButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    marquee.setVisible(false);
                    closeInfoButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                    infoBoard.clearActions();
                    infoBoard.addAction(parallel(scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), alpha(0f, 0.6f, Interpolation.fade)));
                }
            });
            infoBoard.addActor(closeInfoButton);

            // setUserInfo fills the statistic pages when get_user_statistic arrives.
            flipPane = new FlipPane();
            flipPane.setBounds(330, 80, 380, 350);
            infoBoard.addActor(flipPane);

            //loading user info
            loadingInfoLabel = new Label("Đang tải dữ liệu...", new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
            loadingInfoLabel.setPosition(420f - loadingInfoLabel.getWidth()/2, 210f);
            infoBoard.addActor(loadingInfoLabel);
            //information of user
            idUserLabel = new Label("", new Label.LabelStyle(FontFactory.getFont14(), ColorIdol.colorCobanIdol));
            idUserLabel.setPosition(130f, 130f);
            infoBoard.addActor(idUserLabel);
            nameLabel = new Label("", new Label.LabelStyle(FontFactory.getFont18(), ColorIdol.colorCobanIdol));
            nameLabel.setPosition(130f, 110f);
            infoBoard.addActor(nameLabel);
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
                    if (button == Buttons.LEFT) {
                        buttonInfo1.setColor(0.8f, 0.8f, 0.8f, 1.0f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    buttonInfo1.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                    infoBoard.clearActions();
                    infoBoard.addAction(parallel(scaleTo(0f, 0f, 0.4f, Interpolation.swingIn), alpha(0f, 0.6f, Interpolation.fade)));

                    topRichBoard.clearActions();
                    topRichBoard.addAction(parallel(scaleTo(1f, 1f, 0.4f, Interpolation.swingOut), alpha(1f, 0.6f, Interpolation.fade)));

                    // Sent on every open, but the top_rich reply rebuilds rows only on the first
                    // reply of a visit, as loadTopRich records. Later replies just swap the
                    // loading text for the list already built.
                    connector.send("lobby.top_rich", SFSObject.newInstance(), true);

                    topRichLoadingLabel.setVisible(true);
                    topRichScroll.setVisible(false);
                }
            });
            infoBoard.addActor(buttonInfo1);
            topDaiGiaLabel = new Label("Top đại gia", new Label.LabelStyle(FontFactory.getFont12(), ColorIdol.colorYellowIdol));
            topDaiGiaLabel.setPosition(buttonInfo1.getX() + buttonInfo1.getWidth()/2 - topDaiGiaLabel.getWidth()/2,
                                        buttonInfo1.getY() + buttonInfo1.getHeight() + 2);
            infoBoard.addActor(topDaiGiaLabel);

            region = loader.assignRegion("top_phasan");
            buttonInfo2 = new Button(new TextureRegionDrawable(region), null);
            buttonInfo2.setPosition(95f, 210f);
            buttonInfo2.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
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
                    if (button == Buttons.LEFT) {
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
                    if (button == Buttons.LEFT) {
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

                    // The get_transaction_log reply fills the history rows.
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
                    if (button == Buttons.LEFT) {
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
                    if (button == Buttons.LEFT) {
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
                    // Resets the friends board to its contacts tab with both loading texts shown,
                    // then asks for the friend list and the messages. Each reply hides its own
                    // loading text.
                    connector.send("lobby.get_list_friend", SFSObject.newInstance(), true);

                    friendsContactTab.setChecked(true);
                    friendsContact.setVisible(true);
                    friendsInbox.setVisible(false);
                    friendsMailContent.setVisible(false);
                    friendsMailScroll.setVisible(true);
                    loadFriendLabel.setText("Đang tải dữ liệu...");
                    loadFriendLabel.setVisible(true);
                    loadFriendMessageLabel.setText("Đang tải dữ liệu...");
                    loadFriendMessageLabel.setVisible(true);
                    connector.send("lobby.get_friend_message", SFSObject.newInstance(), true);
                }
            });
            friendsLabel = new Label("Bạn bè", new Label.LabelStyle(FontFactory.getFont12(), ColorIdol.colorYellowIdol));
            infoBoard.addActor(buttonInfo6);
            infoBoard.addActor(friendsLabel);

            region = loader.assignRegion("icon_transfer_coin");
            buttonInfo7 = new Button(new TextureRegionDrawable(region), null);
            buttonInfo7.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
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
                    coinTransferLoadingLabel .setVisible(true);
                    coinTransferLoadingLabel.setText("Đang tải dữ liệu...");
                    coinTransferMainCointainer.setVisible(false);
                    // Transfers are blocked before the info request goes out, until its reply
                    // allows them.
                    Info.canTransferCoin = false;
                    connector.send("lobby.get_transfer_coin_info", SFSObject.newInstance(), true);
                }
            });
            coinTransferLabel = new Label("Chuyển xu", new Label.LabelStyle(FontFactory.getFont12(), ColorIdol.colorYellowIdol));
            infoBoard.addActor(buttonInfo7);
            infoBoard.addActor(coinTransferLabel);

            avatarInfo = new Image(avatarDefault);
            avatarInfo.setPosition(40, 97);
            avatarInfo.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Changing the avatar needs a user name. The uploader's result goes to
                    // avatarUploadListener.
                    if (Info.USER_NAME != null)
                        uploader.choiceImageAndUploadToServer(avatarUploadListener);
                }
            });
            infoBoard.addActor(avatarInfo);
            vipInfoImage = new Image(loader.assignRegion("vip"));
            vipInfoImage.setPosition(avatarInfo.getX() + avatarInfo.getWidth() - vipInfoImage.getWidth() + 5, avatarInfo.getY() - 10);
            infoBoard.addActor(vipInfoImage);
            editAvatarButton = new Button(new TextureRegionDrawable(loader.assignRegion("setting_ava")), null);
            editAvatarButton.setPosition(80, 85);
            editAvatarButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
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

        // LOGIN_TYPE 0 shows six icons in two rows of three at x 45, 140 and 230, with top reset
        // hidden. Any other type also hides change password and puts mail beside top rich.
        if (Info.LOGIN_TYPE == 0) {
            buttonInfo1.setPosition(45f, 210f);
            buttonInfo1.setVisible(true);
            topDaiGiaLabel.setPosition(buttonInfo1.getX() + buttonInfo1.getWidth()/2 - topDaiGiaLabel.getWidth()/2,
                    buttonInfo1.getY() + buttonInfo1.getHeight() + 5);
            topDaiGiaLabel.setVisible(true);

            buttonInfo2.setPosition(145f, 210f);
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
            // the other buttons move to x 45, 145 or 230.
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

            buttonInfo5.setVisible(false);
            changePassLabel.setVisible(false);

            buttonInfo7.setPosition(145, 310f);
            buttonInfo7.setVisible(true);
            coinTransferLabel.setPosition(buttonInfo7.getX() + buttonInfo7.getWidth()/2 - coinTransferLabel.getWidth()/2,
                    buttonInfo7.getY() + buttonInfo7.getHeight() + 5);
            coinTransferLabel.setVisible(true);

            buttonInfo6.setPosition(230f, 310f);
            buttonInfo6.setVisible(true);
            friendsLabel.setPosition(buttonInfo6.getX() + buttonInfo6.getWidth()/2 - friendsLabel.getWidth()/2,
                    buttonInfo6.getY() + buttonInfo6.getHeight() + 5);
            friendsLabel.setVisible(true);
        }

        // Avatar editing is hidden for LOGIN_TYPE 1.
        editAvatarButton.setVisible((Info.LOGIN_TYPE != 1));
        vipInfoImage.setVisible(Info.VIP);
        infoBoard.clearActions();
        infoBoard.setScale(0f);
        frontStage.addActor(infoBoard);
    }

    /**
     * Builds the commerce history board on first use (close button, history tab
     * and scrollable history table), then adds it to the front stage at scale 0.
     */
    private void initCommerceHistoryBoard() {
        if (commerceHistoryBoard == null) {
            commerceHistoryBoard = new Table();
            commerceHistoryBoard.setTransform(true);
            commerceHistoryBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });
            Image background = new Image(loader.assignRegion("board_background"));
            commerceHistoryBoard.addActor(background);
            commerceHistoryBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2.0F, (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2.0F + 5.0F);
            commerceHistoryBoard.setOrigin(background.getWidth() / 2.0F, background.getHeight() / 2.0F);
            closeCommerceHisBoardButton = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            closeCommerceHisBoardButton.setPosition(540.0F, 0.0F);
            closeCommerceHisBoardButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					boolean consumed = false;
					if (button == Input.Buttons.LEFT) {
						closeCommerceHisBoardButton.setColor(0.8F, 0.8F, 0.8F, 1.0F);
						consumed = true;
					}
					return consumed;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeCommerceHisBoardButton.setColor(1.0F, 1.0F, 1.0F, 1.0F);
                    marquee.setVisible(false);
                    commerceHistoryBoard.clearActions();
                    commerceHistoryBoard.addAction(Actions.parallel(Actions.scaleTo(0.0F, 0.0F, 0.4F, Interpolation.swingIn), Actions.alpha(0.0F, 0.6F, Interpolation.fade)));
                }
            });
            commerceHistoryBoard.addActor(closeCommerceHisBoardButton);
            TextButton.TextButtonStyle txtBtStyle = new TextButton.TextButtonStyle();
            txtBtStyle.font = FontFactory.getIciel24p0();
            txtBtStyle.fontColor = ColorIdol.colorCobanIdol;
            txtBtStyle.up = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
            scratchCardHisTab = new TextButton("NẠP TIỀN", txtBtStyle);
            scratchCardHisTab.setPosition(30.0F, 0.0F);
            scratchCardHisTab.setChecked(true);
            commerceHistoryBoard.addActor(scratchCardHisTab);
            scratchCardHistory = new Table();
            scratchCardHistory.setPosition(0.0F, 55.0F);
            commerceHistoryBoard.addActor(scratchCardHistory);
            Label time1 = new Label("Thời gian", new Label.LabelStyle(font20, Color.WHITE));
            time1.setPosition(30.0F, 15.0F);
            scratchCardHistory.addActor(time1);
            Label type1 = new Label("Loại", new Label.LabelStyle(font20, Color.WHITE));
            type1.setPosition(200.0F, 15.0F);
            scratchCardHistory.addActor(type1);
            Label deal1 = new Label("Chi tiết", new Label.LabelStyle(font20, Color.WHITE));
            deal1.setPosition(320.0F, 15.0F);
            scratchCardHistory.addActor(deal1);
            scratchCardHisContainer = new Table();
            // The screen is y-down, so the history rows fill from the upper left.
            scratchCardHisContainer.align(Align.bottomLeft);
			ScrollPane scrollPane1 = new ScrollPane(scratchCardHisContainer);
            // History rows scroll in a 520 × 270 window below the column captions.
            scrollPane1.setBounds(35.0F, 75.0F, 520.0F, 270.0F);
            scrollPane1.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            scratchCardHistory.addActor(scrollPane1);
        }
        commerceHistoryBoard.clearActions();
        commerceHistoryBoard.setScale(0.0F);
        frontStage.addActor(commerceHistoryBoard);
    }

    // Builds the coin transfer board on first use, then resets its scale and adds it to the front stage.
    private void initCoinTransferBoard() {
        // Coin transfer board with a transfer tab and a help tab. Its form stays hidden behind a
        // loading label until the get_transfer_coin_info reply allows transfers.
        if (coinTransferBoard == null) {
            coinTransferBoard = new Table();
            coinTransferBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });
            coinTransferBoard.setTransform(true);
            Image backgroundBoardTransfer = new Image(loader.assignRegion("board_background"));
            coinTransferBoard.addActor(backgroundBoardTransfer);
            coinTransferBoard.setPosition((Game.VIRTUAL_WIDTH - backgroundBoardTransfer.getWidth()) / 2,
                    (Game.VIRTUAL_HEIGHT - backgroundBoardTransfer.getHeight()) / 2 + 5);
            coinTransferBoard.setOrigin(backgroundBoardTransfer.getWidth() / 2, backgroundBoardTransfer.getHeight() / 2);
            closeCoinTransferBoard = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            closeCoinTransferBoard.setPosition(540, 0);
            closeCoinTransferBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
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
            new ButtonGroup<Button>(coinTransferMainTab, coinTransferHelpTab);
            coinTransferMain = new Table();
            coinTransferMain.setPosition(5, 108);
            coinTransferBoard.addActor(coinTransferMain);
            coinTransferLoadingLabel = new Label("Đang tải dữ liệu...", new Label.LabelStyle(font15, Color.WHITE));
            coinTransferLoadingLabel.setWidth(300);
            coinTransferLoadingLabel.setWrap(true);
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
            if (Casino.platform == Casino.Platform.Desktop)
                txfStyle.cursor = new TextureRegionDrawable(loader.assignRegion("cursor"));
            CheckBox.CheckBoxStyle styleCheckBox = new CheckBox.CheckBoxStyle(new TextureRegionDrawable(loader.assignRegion("remember password_up")),
                    new TextureRegionDrawable(loader.assignRegion("remember password_down")), FontFactory.getFont18(), Color.BLACK);
            // The checkbox's state is sent as is_use_id with the transfer.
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
            // The progress bar and the slider share a position and a 0 to 1 range. Both start at
            // the middle, 0.5, and move together when an amount is entered.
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
                    parent.getVirtualKeyboard().registerTextField(coinTransferCoinField, 1, 0);
                    parent.getVirtualKeyboard().setDoneListener(new VirtualKeyboard.OnDoneListener() {
                        @Override
                        public void done() {
                            // A blank or non-numeric entry parses as 0 and is then raised to the
                            // minimum. The value is clamped to [minTransferCoin, maxTransferCoin]
                            // and written back into the field.
                            long coinGame = 0;
                            try {
                                coinGame = Long.parseLong(coinTransferCoinField.getText());
                            } catch (Exception e) {
                            }
                            if (coinGame > Info.maxTransferCoin)
                                coinGame = Info.maxTransferCoin;
                            else if (coinGame < Info.minTransferCoin)
                                coinGame = Info.minTransferCoin;
                            coinTransferCoinField.setText("" + coinGame);
                            // Position on the bar runs from min to max. With min 1000, max 100000
                            // and 50500 entered, the value is 49500 / 99000 = 0.5; entering 1000
                            // gives 0. The slider's range is 0 to 1, so it takes the position as
                            // it is; the bar has a floor of 0.05 so it never looks empty.
                            float position = (1.0f * (coinGame - Info.minTransferCoin)) / (Info.maxTransferCoin - Info.minTransferCoin);
                            sliderCoinTransfer.setValue(position);
                            progressBarCoinTransfer.setValue(Math.max(0.05f, position));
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
                    // Checks run in order: recipient, then amount (unparsable or 0, above max,
                    // below min), then message. The first failure toasts and keeps the board open.
                    // A valid transfer closes the board, toasts progress and sends
                    // lobby.transfer_coin, whose reply updates the money.
                    if (coinTransferIdField.getText().equals("")) {
                        toast("Bạn chưa nhập người được chuyển xu");
                    } else {
                        long moneyTransfer = 0;
                        try {
                            moneyTransfer = Long.parseLong(coinTransferCoinField.getText());
                        } catch (Exception e) {
                        }
                        if (moneyTransfer == 0) {
                            toast("Bạn chưa nhập số tiền vào hoặc số tiền nhập không hợp lệ.");
                        } else if (moneyTransfer > Info.maxTransferCoin) {
                            toast("Số tiền gửi lớn hơn quy định.");
                        } else if (moneyTransfer < Info.minTransferCoin) {
                            toast("Số tiền gửi nhỏ hơn quy định.");
                        } else if (coinTransferContentField.getText().equals("")) {
                            toast("Bạn chưa nhập vào nội dung chuyển!");
                        } else {
                            marquee.setVisible(false);
                            coinTransferBoard.clearActions();
                            coinTransferBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
                            toast("Đang thực hiện chuyển tiền...");
                            SFSObject params = new SFSObject();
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
            coinTransferMainCointainer.addActor(coinTransferButton);
            coinTransferMainCointainer.addActor(coinTransferContentField);

            coinTransferHelp = new Table();
            coinTransferHelp.setPosition(5, 150);
            coinTransferBoard.addActor(coinTransferHelp);
            Label.LabelStyle labelStyle = new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE);
            // The help text starts as the template from Documents. The get_transfer_coin_info
            // reply substitutes the server's limits into it.
            coinTransferHelpLabel = new Label(Documents.ruleCoinTranfer, labelStyle);
            // top-left alignment
            coinTransferHelpLabel.setAlignment(Align.topLeft);
            coinTransferHelpLabel.setWidth(500);
            coinTransferHelpLabel.setWrap(true);
            ScrollPane coinTransferHelpLabelScrollPane = new ScrollPane(coinTransferHelpLabel);
            coinTransferHelpLabelScrollPane.setBounds(50, 0, 500, 240);
            coinTransferHelpLabelScrollPane.setScrollingDisabled(true, false);
            coinTransferHelp.addActor(coinTransferHelpLabelScrollPane);
            coinTransferLoadingHelpLabel = new Label("Đang tải dữ liệu...", new Label.LabelStyle(font15, Color.WHITE));
            coinTransferLoadingHelpLabel.setWidth(300);
            coinTransferLoadingHelpLabel.setWrap(true);
            coinTransferLoadingHelpLabel.setPosition((backgroundBoardTransfer.getWidth() - coinTransferLoadingLabel.getWidth()) / 2, 100);
            coinTransferLoadingHelpLabel.setVisible(false);
            coinTransferHelp.addActor(coinTransferLoadingHelpLabel);
        }
        coinTransferBoard.clearActions();
        coinTransferBoard.setScale(0);
        // The board comes back on its main tab each time the screen is entered, whichever tab was
        // showing when it was last closed.
        coinTransferHelp.setVisible(false);
        coinTransferMain.setVisible(true);
        coinTransferMainTab.setChecked(true);
        frontStage.addActor(coinTransferBoard);
    }

	/**
	 * Help board with three tabs: game rules (a scrolling row of game icons above a rules text),
	 * terms of use, and a feedback form. It is built once, and initGameRule refreshes the icon row
	 * on every call.
	 */
	private void initHelpBoard(){
		if (helpBoard == null){
			helpBoard = new Table();
			helpBoard.addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
			});
			helpBoard.setTransform(true);
			Image background = new Image(loader.assignRegion("bigbg"));
			helpBoard.addActor(background);

			helpBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth())/2, (Game.VIRTUAL_HEIGHT - background.getHeight())/2 + 20);
			helpBoard.setOrigin(background.getWidth()/2, background.getHeight()/2);

			closeHelpButton = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")),null);
			closeHelpButton.setPosition(background.getWidth() - closeHelpButton.getWidth() + 10, -5);
			closeHelpButton.addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					boolean result = false;
					if (button == Buttons.LEFT){
						closeHelpButton.setColor(0.8f, 0.8f, 0.8f, 1);
						result = true;
					}				
					return result;
				}
				@Override
				public void touchUp (InputEvent event, float x, float y, int pointer, int button){
					closeHelpButton.setColor(1, 1, 1, 1);
					marquee.setVisible(false);
					helpBoard.clearActions();
					helpBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),Actions.alpha(0, 0.6f, Interpolation.fade)));
				}
			});
			helpBoard.addActor(closeHelpButton);

			TextButton.TextButtonStyle txtBtStyle = new TextButton.TextButtonStyle();
			txtBtStyle.font = FontFactory.getFont22();
			txtBtStyle.fontColor = new Color(1, 1, 1, 0.3f);
			txtBtStyle.checkedFontColor = ColorIdol.colorCobanIdol;
			txtBtStyle.up = new TextureRegionDrawable(loader.assignRegion("large_tab_unselect"));
			txtBtStyle.down = new TextureRegionDrawable(loader.assignRegion("large_tab_select"));
			txtBtStyle.checked = new TextureRegionDrawable(loader.assignRegion("large_tab_select"));
			int startPosX = 30, startPosY = 8;
			gameRulesTab = new TextButton("LUẬT CHƠI", txtBtStyle);
			gameRulesTab.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					guideTable.setVisible(false);
					gameRulesTable.setVisible(true);
					clausesTable.setVisible(false);
					commentsTable.setVisible(false);
				}
			});
			gameRulesTab.setPosition(startPosX, startPosY);
			gameRulesTab.setChecked(true);
			helpBoard.addActor(gameRulesTab);

			clausesTab = new TextButton("ĐIỀU KHOẢN SD", txtBtStyle);
			clausesTab.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					guideTable.setVisible(false);
					gameRulesTable.setVisible(false);
					clausesTable.setVisible(true);
					commentsTable.setVisible(false);
				}
			});
			clausesTab.setPosition(startPosX + 200, startPosY);
			helpBoard.addActor(clausesTab);

			commentsTab = new TextButton("GÓP Ý", txtBtStyle);
			commentsTab.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					guideTable.setVisible(false);
					gameRulesTable.setVisible(false);
					clausesTable.setVisible(false);
					commentsTable.setVisible(true);
				}
			});
			commentsTab.setPosition(startPosX + 400, startPosY);
			helpBoard.addActor(commentsTab);


			new ButtonGroup<TextButton>(gameRulesTab, clausesTab, commentsTab);

			//============== GUIDE ROOM
			guideTable = new Table();
			Label.LabelStyle labelStyle = new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE);

			//============== GAME RULES
			gameRulesTable = new Table();
			Image gameRuleBackground = new Image(loader.assignRegion("bigInnerbg2"));
			gameRulesTable.addActor(gameRuleBackground);
			gameRulesTable.setPosition((background.getWidth() - gameRuleBackground.getWidth())/2, background.getHeight() - gameRuleBackground.getHeight() - 35);

			checkedButtonRule = new Image(loader.assignRegion("arrowRule"));
			
			final Image nextTabImg = new Image(loader.assignRegion("next_btn"));
			final Image prevTabImg = new Image(loader.assignRegion("next_btn"));
			// The previous arrow reuses the next-arrow image, mirrored by a -1 x scale.
			prevTabImg.setScaleX(-1f);
			
			gameRulesTable.addActor(nextTabImg);
			gameRulesTable.addActor(prevTabImg);
			prevTabImg.setPosition(20, -70);
			nextTabImg.setPosition(680, -70);
			
			helpBoard.addActor(gameRulesTable);
			
			listRuleButtonsContainer = new Table();
			listRuleButtonsContainer.align(Align.bottom);			
			final ScrollPane listRuleButtonsScroll = new ScrollPane(listRuleButtonsContainer);
			listRuleButtonsScroll.setBounds(30, -100, 640, 200);
			listRuleButtonsScroll.setScrollingDisabled(false, true);
			
			// hide the arrow on the side the list can no longer scroll to
			listRuleButtonsScroll.addListener(new EventListener(){
				@Override
				public boolean handle(Event event) {
					// Every event from the scroll pane re-evaluates the arrows: at the left end
					// the previous arrow hides, at the right end the next arrow hides, and
					// elsewhere both show.
					if (listRuleButtonsScroll.getScrollPercentX() <= 0){
						prevTabImg.setVisible(false);
					}else if (listRuleButtonsScroll.getScrollPercentX() >= 1){
						nextTabImg.setVisible(false);
					}else{
						prevTabImg.setVisible(true);
						nextTabImg.setVisible(true);
					}
					return true;
				}				
			});
			gameRulesTable.addActor(listRuleButtonsScroll);
			
			maubinhRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-maubinh")));
			maubinhRuleButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Each icon shows its game's rule text and moves the single arrow marker onto
					// itself at 42, 75, detaching it from the icon that held it before.
					gameRuleTitleLabel.setText("LUẬT CHƠI MẬU BINH");
					gameRuleContentLabel.setText(Documents.getRule(Config.GAME_MAUBINH));
					checkedButtonRule.remove();
					maubinhRuleButton.addActor(checkedButtonRule);
					checkedButtonRule.setPosition(42, 75);
				}
			});
			samRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-sam")));
			samRuleButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					gameRuleTitleLabel.setText("LUẬT CHƠI SÂM");
					gameRuleContentLabel.setText(Documents.getRule(Config.GAME_SAM));
					checkedButtonRule.remove();
					samRuleButton.addActor(checkedButtonRule);
					checkedButtonRule.setPosition(42, 75);
				}
			});
			liengRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-lieng")));
			liengRuleButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					gameRuleTitleLabel.setText("LUẬT CHƠI LIÊNG");
					gameRuleContentLabel.setText(Documents.getRule(Config.GAME_LIENG));
					checkedButtonRule.remove();
					liengRuleButton.addActor(checkedButtonRule);
					checkedButtonRule.setPosition(42, 75);

				}
			});
			xitoRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-xito")));
			xitoRuleButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					gameRuleTitleLabel.setText("LUẬT CHƠI XÌ TỐ");
					gameRuleContentLabel.setText(Documents.getRule(Config.GAME_XITO));
					checkedButtonRule.remove();
					xitoRuleButton.addActor(checkedButtonRule);
					checkedButtonRule.setPosition(42, 75);
				}
			});
			bacayRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-bacay")));
			bacayRuleButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					gameRuleTitleLabel.setText("LUẬT CHƠI BA CÂY");
					gameRuleContentLabel.setText(Documents.getRule(Config.GAME_BACAY));
					checkedButtonRule.remove();
					bacayRuleButton.addActor(checkedButtonRule);
					checkedButtonRule.setPosition(42, 75);

				}
			});
			tldlRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-tlmn")));
			tldlRuleButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					gameRuleTitleLabel.setText("LUẬT CHƠI TIẾN LÊN ĐẾM LÁ");
					gameRuleContentLabel.setText(Documents.getRule(Config.GAME_TLDL));
					checkedButtonRule.remove();
					tldlRuleButton.addActor(checkedButtonRule);
					checkedButtonRule.setPosition(42, 75);
				}
			});
			pokerRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-poker")));
			pokerRuleButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					gameRuleTitleLabel.setText("LUẬT CHƠI POKER");
					gameRuleContentLabel.setText(Documents.getRule(Config.GAME_POKER));
					checkedButtonRule.remove();
					pokerRuleButton.addActor(checkedButtonRule);
					checkedButtonRule.setPosition(42, 75);
				}
			});
			talaRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-tala")));
			talaRuleButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					gameRuleTitleLabel.setText("LUẬT CHƠI TÁ LẢ");
					gameRuleContentLabel.setText(Documents.getRule(Config.GAME_TALA));
					checkedButtonRule.remove();
					talaRuleButton.addActor(checkedButtonRule);
					checkedButtonRule.setPosition(42, 75);
				}
			});

			new ButtonGroup<Button>(talaRuleButton, pokerRuleButton, tldlRuleButton, 
					bacayRuleButton, xitoRuleButton, liengRuleButton, samRuleButton, maubinhRuleButton);

			// Tá Lả is the starting text, until initGameRule shows the rules of the first active
			// game.
			gameRuleTitleLabel = new Label("LUẬT CHƠI TÁ LẢ", labelStyle);
			gameRuleContentLabel = new Label(Documents.getRule(Config.GAME_TALA), labelStyle);
			gameRuleContentLabel.setAlignment(Align.topLeft);
			gameRuleContentLabel.setWidth(660);
			gameRuleContentLabel.setWrap(true);

			ScrollPane gameRuleContentScroll = new ScrollPane(gameRuleContentLabel);
			gameRuleContentScroll.setBounds(20, 5, 660, 230);
			gameRuleContentScroll.setScrollingDisabled(true, false);
			gameRulesTable.addActor(gameRuleContentScroll);

			//============== CLAUSES
			clausesTable = new Table();
			Image clauseBackground = new Image(loader.assignRegion("bigInnerbg"));
			clausesTable.addActor(clauseBackground);
			clausesTable.setPosition((background.getWidth() - clauseBackground.getWidth())/2, background.getHeight() - clauseBackground.getHeight() - 35);

			clauseContentLabel = new Label(Documents.getClauseOfUse(), labelStyle);
			clauseContentLabel.setAlignment(Align.topLeft);
			clauseContentLabel.setWidth(660);
			clauseContentLabel.setWrap(true);

			ScrollPane clauseContentScroll = new ScrollPane(clauseContentLabel);
			clauseContentScroll.setBounds(20, 5, 660, 320);
			clauseContentScroll.setScrollingDisabled(true, false);
			clausesTable.addActor(clauseContentScroll);

			clausesTable.setVisible(false);
			helpBoard.addActor(clausesTable);

			//============== COMMENTS
			commentsTable = new Table();
			Image commentBackground = new Image(loader.assignRegion("background_comments"));
			commentsTable.addActor(commentBackground);
			commentsTable.setPosition((background.getWidth() - commentBackground.getWidth())/2, background.getHeight() - commentBackground.getHeight() - 35);

			TextField.TextFieldStyle txtFieldStyle = new TextField.TextFieldStyle();
			txtFieldStyle.font = FontFactory.getFont22();
			txtFieldStyle.fontColor = Color.WHITE;
			txtFieldStyle.messageFont = FontFactory.getFont22();
			txtFieldStyle.messageFontColor = new Color(1,1,1,0.3f);
			commentSubjectField = new TextField("", txtFieldStyle);
			commentSubjectField.setMessageText("Chủ đề");
			commentSubjectField.setBounds(23, 0, 640, 48);
			commentSubjectField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			commentSubjectField.addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(commentSubjectField, 0, 0);
					return true;
				}
			});
			commentsTable.addActor(commentSubjectField);

			commentContentArea = new TextArea("", txtFieldStyle);
			commentContentArea.setMessageText("Nội dung");
			commentContentArea.setBounds(23, 65, 640, 200);
			commentContentArea.setOnscreenKeyboard(parent.getVirtualKeyboard());
			commentContentArea.addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(commentContentArea, 0, 1);
					return true;
				}
			});

			commentsTable.addActor(commentContentArea);

			commentsOkButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_ok_up")),null);
			commentsOkButton.setPosition(background.getWidth()/2 - commentsOkButton.getWidth()/2, 270 );
			commentsOkButton.addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					boolean result = false;
					if (button == Buttons.LEFT){
						commentsOkButton.setColor(0.8f, 0.8f, 0.8f, 1);
						result = true;
					}				
					return result;
				}
				@Override
				public void touchUp (InputEvent event, float x, float y, int pointer, int button){
					commentsOkButton.setColor(1, 1, 1, 1);

					String title = commentSubjectField.getText();
					String content = commentContentArea.getText();
					// Feedback needs content; an empty subject is sent as "". The request is
					// 'feed_back' with title and content, and then the form clears, the board
					// closes and a thank-you toast shows.
					if (content != null && content.length() > 0){
						if (title == null) title = "";
						ISFSObject params = SFSObject.newInstance();
						params.putUtfString("title", title);
						params.putUtfString("content", content);
						connector.send("feed_back", params, true);

						commentSubjectField.setText("");
						commentContentArea.setText("");
						marquee.setVisible(false);
						helpBoard.clearActions();
						helpBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),Actions.alpha(0, 0.6f, Interpolation.fade)));
						toast("Cảm ơn bạn đã góp ý!");
					}else{
						toast("Bạn chưa nhập nội dung góp ý!");
					}
				}
			});
			commentsTable.addActor(commentsOkButton);
			commentsTable.setVisible(false);
			helpBoard.addActor(commentsTable);
		}


		initGameRule();

		helpBoard.clearActions();
		helpBoard.setScale(0);
		frontStage.addActor(helpBoard);

	}

	/**
	 * Rebuilds the icon row from Info.ACTIVE_GAMES, walking the list from its end, so icons appear
	 * in reverse order and the game at index 0 comes last. That game's rules are shown and its
	 * icon checked. Ids without a case here get no icon. For [TALA, POKER] the row reads Poker
	 * then Tá Lả, and the Tá Lả rules show.
	 */
	private void initGameRule() {
		listRuleButtonsContainer.clear();
		int size = Info.ACTIVE_GAMES.size();
		for (int i = size - 1; i >= 0; i--) {
			int gameId = Info.ACTIVE_GAMES.get(i);	
			switch (gameId) {
				case Config.GAME_TALA:
					if (i == 0) {
						gameRuleTitleLabel.setText("LUẬT CHƠI TÁ LẢ");
						gameRuleContentLabel.setText(Documents.getRule(Config.GAME_TALA));
						talaRuleButton.setChecked(true);
					}
					talaRuleButton.setChecked(true);
					listRuleButtonsContainer.add(talaRuleButton).height(80).width(102).padLeft(2);
					break;
				case Config.GAME_TLDL:
					if (i == 0) {
						gameRuleTitleLabel.setText("LUẬT CHƠI TLĐL");
						gameRuleContentLabel.setText(Documents.getRule(Config.GAME_TLDL));
						tldlRuleButton.setChecked(true);
					}
					listRuleButtonsContainer.add(tldlRuleButton).height(80).width(102).padLeft(2);
					break;
				case Config.GAME_BACAY:
					if (i == 0) {
						gameRuleTitleLabel.setText("LUẬT CHƠI BA CÂY");
						gameRuleContentLabel.setText(Documents.getRule(Config.GAME_BACAY));
						bacayRuleButton.setChecked(true);
					}
					listRuleButtonsContainer.add(bacayRuleButton).height(80).width(102).padLeft(2);
					break;
				case Config.GAME_POKER:
					if (i == 0) {
						gameRuleTitleLabel.setText("LUẬT CHƠI POKER");
						gameRuleContentLabel.setText(Documents.getRule(Config.GAME_POKER));
						pokerRuleButton.setChecked(true);
					}
					listRuleButtonsContainer.add(pokerRuleButton).height(80).width(102).padLeft(2);
					break;
				case Config.GAME_XITO:
					if (i == 0) {
						gameRuleTitleLabel.setText("LUẬT CHƠI XÌ TỐ");
						gameRuleContentLabel.setText(Documents.getRule(Config.GAME_XITO));
						xitoRuleButton.setChecked(true);
					}
					listRuleButtonsContainer.add(xitoRuleButton).height(80).width(102).padLeft(2);
					break;
				case Config.GAME_LIENG:
					if (i == 0) {
						gameRuleTitleLabel.setText("LUẬT CHƠI LIÊNG");
						gameRuleContentLabel.setText(Documents.getRule(Config.GAME_LIENG));
						liengRuleButton.setChecked(true);
					}
					listRuleButtonsContainer.add(liengRuleButton).height(80).width(102).padLeft(2);
					break;
				case Config.GAME_SAM:
					if (i == 0) {
						gameRuleTitleLabel.setText("LUẬT CHƠI SÂM");
						gameRuleContentLabel.setText(Documents.getRule(Config.GAME_SAM));
						samRuleButton.setChecked(true);
					}
					listRuleButtonsContainer.add(samRuleButton).height(80).width(102).padLeft(2);
					break;
				case Config.GAME_MAUBINH:
					if (i == 0) {
						gameRuleTitleLabel.setText("LUẬT CHƠI MẬU BINH");
						gameRuleContentLabel.setText(Documents.getRule(Config.GAME_MAUBINH));
						maubinhRuleButton.setChecked(true);
					}
					listRuleButtonsContainer.add(maubinhRuleButton).height(80).width(102).padLeft(2);
					break;
			}
		}
	}

	/**
	 * Builds one button per SMS option from the parent's SMS info. Each button opens the shared
	 * confirm dialog, and its OK sends the SMS through telephone. With no SMS info, the buttons
	 * from an earlier build remain.
	 */
	private void initSms() {
		Sms[] sms = ((Casino) parent).getSmsInfo();
		// With no SMS info the lists keep whatever the previous call left: no SMS button before
		// any successful build.
		if(sms == null) { return; }
		String name;
		if(Info.LOGIN_TYPE == 1) {
			name = Info.ID;
		} else {
			name = Info.USER_NAME;
		}
		// Buttons are built once per logged-in identity (also while none is built, as for a quick
		// player whose name is still empty) and reused until the name changes. Both lists are
		// replaced, not appended to.
		if(allSmsButton.isEmpty() || !username.equals(name)) {//Kiem tra neu chua tao button sms moi tao
			cheapSmsButton = new ArrayList<Button>();
			allSmsButton = new ArrayList<Button>();
			username = Info.LOGIN_TYPE == 1 ? Info.ID : Info.USER_NAME;
			for(int i = 0; i < sms.length; i++) {
				TextureRegion up = loader.assignRegion("tab_sms_on");
				TextureRegion down = loader.assignRegion("tab_sms_down");
				// Number, syntax and cost are captured in finals for this button's listeners.
				final String number = sms[i].number;
				final String syntax = sms[i].syntax;
				final long cost = sms[i].cost;
				final Button smsButton = new Button(new TextureRegionDrawable(up), new TextureRegionDrawable(down));
				smsButton.addListener(new ClickListener() {
					public void clicked (InputEvent event, float x, float y) {
						//Hien thi tin nhan xac nhan
						String longMessage = Utils.alignString("Bạn có chắc chắn gửi một tin nhắn "+NumberFormat.getInstance().format(cost)+"Đ không?",
								dialogWidth - 30, FontFactory.getFont22());
						confirmLabel.setText(longMessage);
						confirmLabel.pack();
						confirmLabel.setPosition((dialogWidth - confirmLabel.getWidth()) / 2, 60);
						// The confirm dialog is shared, so its OK listeners are cleared and
						// replaced with one bound to this button's number and syntax.
						okConfirmButton.clearListeners();
						okConfirmButton.addListener(new ClickListener() {
				            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				            	if (button == Buttons.LEFT) {
				            		okConfirmButton.setColor(0.8f, 0.8f, 0.8f, 1);
				            		return true;
				            	}
				            	return false;
				            }
				            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				            	okConfirmButton.setColor(1, 1, 1, 1);
								confirmTable.clearActions();
								confirmTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
										Actions.alpha(0, 0.6f, Interpolation.fade)));
								alertMarquee.setVisible(false);
								// A button's alpha marks a pending send. OK sends only at alpha 1
								// and then dims the button to 0.3, so repeated OKs don't resend.
								// Opening the payment board, the ask-payment yes and the
								// recharge_sms reply restore alpha 1.
								if(telephone != null && smsButton.getColor().a == 1) {
									smsButton.setColor(1, 1, 1, 0.3f);
									telephone.sendSms(number, syntax, null);									
								}
				            }
				        });
						confirmTable.clearActions();
						confirmTable.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), 
								Actions.alpha(1, 0.6f, Interpolation.fade)));

						// The confirm dialog lives on the alert layer, so marquee gives way to
						// alertMarquee.
						if(marquee.isVisible()) {
							marquee.setVisible(false);
						}
						alertMarquee.setVisible(true);
					}
				});
				// The first row shows the cost and the money it buys; the second shows the syntax
				// and the number to text.
				Table costRow = new Table();
				costRow.align(Align.left);
				Label.LabelStyle labelStyle = new Label.LabelStyle(FontFactory.getFont22(), Color.WHITE);
				costRow.add(new Label("SMS", labelStyle));
				Label.LabelStyle labelStyle1 = new Label.LabelStyle(FontFactory.getFont22(), Color.RED);
				costRow.add(new Label(sms[i].cost+"Đ:", labelStyle1)).padLeft(10);
				Label.LabelStyle labelStyle2 = new Label.LabelStyle(FontFactory.getFont22(), Color.ORANGE);
				costRow.add(new Label(Config.SUFFIX_MONEY+sms[i].money, labelStyle2)).padLeft(10);
				costRow.setPosition(20, 20);
				smsButton.addActor(costRow);
				
				Table syntaxRow = new Table();
				syntaxRow.align(Align.left);				
				Label.LabelStyle labelStyle3 = new Label.LabelStyle(font15, new Color(1,1,1,0.5f));
				syntaxRow.add(new Label("Soạn tin: ", labelStyle3));
				Label.LabelStyle labelStyle4 = new Label.LabelStyle(font15, Color.WHITE);
				syntaxRow.add(new Label(syntax, labelStyle4)).padLeft(10);
				Label.LabelStyle labelStyle5 = new Label.LabelStyle(font15, new Color(1,1,1,0.5f));
				syntaxRow.add(new Label("gửi", labelStyle5)).padLeft(5);
				Label.LabelStyle labelStyle6 = new Label.LabelStyle(font15, Color.WHITE);
				syntaxRow.add(new Label(sms[i].number, labelStyle6)).padLeft(5);			
				syntaxRow.setPosition(20, 50);
				smsButton.addActor(syntaxRow);
				// Type 0 options also go into cheapSmsButton.
				if(sms[i].type == 0) {
					cheapSmsButton.add(smsButton);
				}
				allSmsButton.add(smsButton);
			}
		}
	}

	/**
	 * Dispatches server replies by command name. Each branch reads its fields, updates Info and
	 * labels, and fills or opens the matching board. Alerts replace okButton's listeners, so one
	 * shared alert board serves every message.
	 */
	@Override
	protected void onUpdateResponseQueue(String cmd, ISFSObject params) {
		// Table-list reply: ends the connecting state and refreshes money and VIP, then rebuilds
		// every room row and the stake drop-down.
		if (cmd.equals("get_full_list_table")) {
			connecting = false;
			Info.MONEY = params.getLong("money");
			Info.VIP = params.getInt("is_vip") == 1;
			moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY) + "");

			ISFSArray rooms = params.getSFSArray("list_rooms");
			final List<Integer> fees = (List<Integer>) params.getIntArray("list_table_fee");
			maxPlayer = params.getInt("max_player");
			vipImage.setVisible(Info.VIP);
			vipInfoImage.setVisible(Info.VIP);

			// Stops the refresh spinner and sets it back to 0 degrees.
			if (updateRoom) {
				updateRoom = false;
				refreshImage.clearActions();
				refreshImage.setRotation(0);
			}

			roomContainer.clear();
			allRooms.clear();
			roomStateLabels.clear();
			roomStateImages.clear();
			roomLockedImages.clear();

			// Rooms are read from last to first, so the list shows the server's order reversed.
			for (int i = rooms.size() - 1; i >= 0; i--) {
				final ISFSObject p = rooms.getSFSObject(i);
				final int title = p.getInt("title");

				final int fee = p.getInt("table_fee");
				final int min = p.getInt("min_join_money");

				final String name = p.getUtfString("room_name");
				final int playing = p.getInt("number_players");
				final int type = p.getInt("type");
				final boolean isVipRoom = p.getBool("is_vip");
				final boolean locked = p.getBool("is_lock");

				Button room = new Button(new TextureRegionDrawable(loader.assignRegion("content_room_bar_down")), new TextureRegionDrawable(loader.assignRegion("content_room_bar_up")));
				// Chan types fold into the three filter types: 0 stays 0, 1 and 2 become 1, 3 and
				// 4 become 2. The row name carries the folded type, while a click still stores the
				// server type in Info.
				if (Info.GameID == Config.GAME_CHAN) {
					// Chan room types 1/2 and 3/4 are grouped for filtering
					int tempType = type;
					if (type == 1 || type == 2) {
						tempType = 1;
					} else if (type == 3 || type == 4) {
						tempType = 2;
					}
					room.setName("level" + fee + "level/type" + tempType + "type");
				} else {
					room.setName("level" + fee + "level/type" + type + "type");
				}

				if (isVipRoom) {
					Image imgVip = new Image(new TextureRegionDrawable(loader.assignRegion("vip")));
					// The VIP icon is scaled to two thirds and centred vertically at the row's
					// left edge.
					imgVip.setSize(imgVip.getWidth() * (2 / 3.f), imgVip.getHeight() * (2 / 3.f));
					imgVip.setPosition(5, room.getHeight() / 2 - imgVip.getHeight() / 2);
					room.addActor(imgVip);
				}

				allRooms.add(room);

				room.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// A click stores the room in Info. A locked room opens the password board,
						// which joins with the typed password; any other room is joined at once
						// with an empty password.
						Info.RoomName = name;
						Info.RoomType = type;
						Info.RoomTitle = title + "";
						Info.RoomVip = isVipRoom;

						if (locked) {
							if (!alertMarquee.isVisible()) {
								marquee.setVisible(true);
							}

							roomPassBoard.clearActions();
							roomPassBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
						} else {
							connector.joinRoom(Info.RoomName, "", null, false, new SFSJoinRoomListener());
						}
					}
				});

				Label titleLabel = new Label(title + "", new LabelStyle(numberFont, Color.WHITE));
				titleLabel.setPosition(50 - titleLabel.getWidth() / 2, 18);
				room.addActor(titleLabel);

				// Every row gets a lock icon named after the room, visible only for locked rooms.
				Image lock = new Image(loader.assignRegion("lockroom"));
				lock.setPosition(70, 15);
				lock.setName(name);
				if (locked) {
					lock.setVisible(true);
				} else {
					lock.setVisible(false);
				}
				room.addActor(lock);
				roomLockedImages.add(lock);

				// Multipliers for the second number on a row: GAME_POKER shows fee / 2×fee and min
				// / 10×min, GAME_XITO and GAME_LIENG min / 10×min, GAME_BACAY min / 5×min, and
				// others single values. A poker room with fee 1000 and min 20000 reads '1K / 2K'
				// and '20K / 200K'.
				int maxFee = 0;
				int maxJoin = 0;
				if (Info.GameID == Config.GAME_POKER) {
					maxFee = 2;
					maxJoin = 10;
				} else if (Info.GameID == Config.GAME_XITO || Info.GameID == Config.GAME_LIENG) {
					maxJoin = 10;
				} else if (Info.GameID == Config.GAME_BACAY) {
					maxJoin = 5;
				}

				Label feeLabel = null;
				if (maxFee > 0) {
					feeLabel = new Label((checkDisplayMoney(fee) + " / " + checkDisplayMoney(fee * maxFee)), new LabelStyle(numberFont, ColorIdol.colorYellowIdol));
				} else {
					feeLabel = new Label(checkDisplayMoney(fee), new LabelStyle(numberFont, ColorIdol.colorYellowIdol));
				}
				// Columns sit further left for Chan, to make room for its type column.
				if (Info.GameID == Config.GAME_CHAN) {
					feeLabel.setPosition(142 - feeLabel.getWidth() / 2, 18);
				} else {
					feeLabel.setPosition(172 - feeLabel.getWidth() / 2, 18);
				}
				room.addActor(feeLabel);

				Label minLabel = null;
				if (maxJoin > 0) {
					minLabel = new Label(checkDisplayMoney(min) + " / " + checkDisplayMoney(min * maxJoin), new LabelStyle(numberFont, Color.WHITE));
				} else {
					minLabel = new Label(checkDisplayMoney(min), new LabelStyle(numberFont, Color.WHITE));
				}
				if (Info.GameID == Config.GAME_CHAN) {
					minLabel.setPosition(265 - minLabel.getWidth() / 2, 18);
				} else {
					minLabel.setPosition(330 - minLabel.getWidth() / 2, 18);
				}
				room.addActor(minLabel);

				if (Info.GameID == Config.GAME_CHAN) {
					Label roomTypeLabel;
					if (type == 0) {
						roomTypeLabel = new Label("Tập sự", new LabelStyle(numberFont, Color.WHITE));
						roomTypeLabel.setPosition(385 - roomTypeLabel.getWidth() / 2, 18);
						room.addActor(roomTypeLabel);
					} else if (type == 1 || type == 2) {
						roomTypeLabel = new Label("Tự do", new LabelStyle(numberFont, Color.WHITE));
						roomTypeLabel.setPosition(385 - roomTypeLabel.getWidth() / 2, 18);
						room.addActor(roomTypeLabel);
					} else if (type == 3 || type == 4) {
						roomTypeLabel = new Label("4 điểm", new LabelStyle(numberFont, Color.WHITE));
						roomTypeLabel.setPosition(385 - roomTypeLabel.getWidth() / 2, 18);
						room.addActor(roomTypeLabel);
					}
					
					// Types 2 and 4 also get the chicken icon.
					if (type == 2 || type == 4) {
						Image chickenIcon = new Image(loader.assignRegion("chicken_icon"));
						chickenIcon.setPosition(415, 10);
						room.addActor(chickenIcon);
					}
				}

				Label playingLabel = new Label((playing + " / " + maxPlayer), new LabelStyle(numberFont, ColorIdol.colorYellowIdol));
				playingLabel.setAlignment(Align.left);
				playingLabel.setName(name);

				Image stateBackground = new Image(loader.assignRegion("background_room_state"));
				room.addActor(stateBackground);
				Image stateForeground = new Image(loader.assignRegion("foreground_room_state"));
				stateForeground.setName(name);
				// Bar width is the share of seats taken: 3 players of 4 gives scaleX 0.75. An
				// empty room gives 0, which the playing-only filters test.
				stateForeground.setScaleX(playing * 1.0f / maxPlayer);
				if (Info.GameID == Config.GAME_CHAN) {
					playingLabel.setPosition(465, 18);
					stateBackground.setPosition(510, 22);
					stateForeground.setPosition(510, 22);
				} else {
					playingLabel.setPosition(455, 18);
					stateBackground.setPosition(500, 22);
					stateForeground.setPosition(500, 22);
				}
				room.addActor(stateForeground);
				room.addActor(playingLabel);
				roomStateLabels.add(playingLabel);
				roomStateImages.add(stateForeground);
				// A negative pad overlaps neighbouring bars by one pixel, so their borders merge.
				// A refresh keeps the chosen stake, type and playing-only filters.
				if ((roomLevel < 0 || fee == roomLevel) && (roomType < 0 || room.getName().contains("type" + roomType + "type")) && (!online || playing > 0)) {
					roomContainer.add(room).pad(-1);
					roomContainer.row();
				}
			}

			// The stake drop-down is rebuilt from list_table_fee, highest index first, followed by
			// an 'all' button.
			roomLevelContainer.clear();

			final TextButton.TextButtonStyle txtBtSytle = new TextButton.TextButtonStyle();
			txtBtSytle.font = font20;
			txtBtSytle.fontColor = Color.WHITE;
			txtBtSytle.down = new TextureRegionDrawable(loader.assignRegion("room_choice"));

			for (int i = fees.size() - 1; i >= 0; i--) {
				final int level = fees.get(i);
				TextButton levelButton = new TextButton(checkDisplayMoney(level), txtBtSytle);
				levelButton.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// Applies this stake together with the current type and playing filters,
						// folds the drop-down, and asks the server for tables at that stake.
						roomContainer.clear();
						for (int i = 0; i < allRooms.size(); i++) {
							if (allRooms.get(i).getName().contains("level" + level + "level")) {
								if (roomType < 0 || allRooms.get(i).getName().contains("type" + roomType + "type")) {
									if (!online || (roomStateImages.get(i).getScaleX() > 0)) {
										roomContainer.add(allRooms.get(i));
										roomContainer.row();
									}
								}
							}
						}
						roomLevel = level;
						roomLevelLabel.setText(checkDisplayMoney(level));
						roomPopUpTable.addAction(Actions.scaleTo(1, 0, 0.2f, Interpolation.swingIn));

						ISFSObject params = new SFSObject();
						params.putInt("game_id", Info.GameID);
						params.putInt("money", level);

						connector.send("lobby.get_list_table_by_money", params, true);
					}
				});
				roomLevelContainer.add(levelButton).padTop(5);
				roomLevelContainer.row();
			}

			TextButton allButton = new TextButton("TẤT CẢ", txtBtSytle);
			allButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// 'All' keeps the type and playing filters and resets the stake to -1.
					roomContainer.clear();
					for (int i = 0; i < allRooms.size(); i++) {
						if (!online || (roomStateImages.get(i).getScaleX() > 0)) {
							if (roomType < 0 || allRooms.get(i).getName().contains("type" + roomType + "type")) {
								roomContainer.add(allRooms.get(i));
								roomContainer.row();
							}
						}
					}
					
					roomLevel = -1;
					roomLevelLabel.setText("TẤT CẢ");
					roomPopUpTable.addAction(Actions.scaleTo(1, 0, 0.2f, Interpolation.swingIn));
				}
			});

			roomLevelContainer.add(allButton).padTop(5);
			roomLevelButton.row();
		} else if (cmd.equals("get_user_statistic")) {
			// Fills the info board's statistics; see setUserInfo.
			setUserInfo(params);
		} else if (cmd.equals("get_user_message")) {
			// Private-mail reply. Server order is reversed into the array, so server item i lands
			// at size − 1 − i; of 3 mails, item 0 goes to slot 2. The list therefore shows the
			// server's last mail first.
			mailLoadingLabel.setVisible(false);
			ISFSArray array = params.getSFSArray("user_message");
			
			Mail[] mails = new Mail[array.size()];
			for (int i = array.size() - 1; i >= 0; i--) {
				ISFSObject mail = array.getSFSObject(i);

				int id = mail.getInt("id");
				String title = mail.getUtfString("title");
				String content = mail.getUtfString("content");
				long genDate = mail.getLong("gen_date");
				int isRead = mail.getInt("is_read");

				mails[array.size()- 1 - i] = new Mail(id, title, content, genDate, isRead == 1);
			}
			setPrivateMailData(mails);
		} else if (cmd.equals("purchase")) {
			// IAP catalogue: fee, exchange and id arrive as parallel comma-separated strings, and
			// item i takes the i-th entry of each.
			final String GOOGLE_KEY = params.getUtfString("google_key");
			final String strFee = params.getUtfString("fee");
			final String strExchange = params.getUtfString("exchange");
			final String strId = params.getUtfString("id");

			String[] feeIAP = strFee.split(",");
			String[] exchangeIAP = strExchange.split(",");
			String[] idIAP = strId.split(",");

			creditCardTable.clear();
			for (int i = 0; i < idIAP.length; i++) {
				final Image imgCreditCardBackground = new Image(loader.assignRegion("card_iap"));
				imgCreditCardBackground.setSize(imgCreditCardBackground.getWidth() * 4 / 5.f, imgCreditCardBackground.getHeight() * 4 / 5.f);
				final CreditCardItem creditCardItem = new CreditCardItem(idIAP[i], imgCreditCardBackground, Long.parseLong(feeIAP[i]), Long.parseLong(exchangeIAP[i]));
				// Items form a grid of 3 per row, 170 px apart from x 60, with rows 130 px apart.
				// Item 4 goes to x 1×170+60 = 230 and y 2×130−50 = 210.
				creditCardItem.setPosition(i % 3 * 170 + 60, (i / 3 + 1) * 130 - 50);
				creditCardItem.addListener(new ClickListener() {
					@Override
					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
						if (button == Buttons.LEFT) {
							creditCardItem.setColor(0.8f, 0.8f, 0.8f, 0.5f);
							return true;
						}
						return false;
					}

					@Override
					public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
						creditCardItem.setColor(1f, 1f, 1f, 1f);
						// Purchase goes through Casino.iapResolver, only if one is set.
						if (Casino.iapResolver != null) {
							Casino.iapResolver.requestPurchase(creditCardItem.id);
						}
					}
				});
				creditCardTable.addActor(creditCardItem);
				// The table is hidden as it fills, so it shows only when the IAP tab is picked.
				creditCardTable.setVisible(false);
			}

			((Casino) parent).initIAPPurchase(GOOGLE_KEY, idIAP);
		} else if (cmd.equals("verify_purchase")) {
			// Both outcomes show the popup on the alert layer; success also stores the new money
			// in Info.
			if (params.getBool("is_success")) {
				int money_exchange = params.getInt("money_exchange");
				long new_money = params.getLong("new_money");
				popupLabel.setText("Bạn đã nạp tiền thành công: " + money_exchange + ".\n Tổng tiền hiện tại của bạn là: " + NumberFormat.getInstance().format(new_money));
				popupLabel.pack();
				popupLabel.setPosition((dialogWidth - popupLabel.getWidth()) / 2, 50);

				popupBoard.clearActions();
				popupBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
				alertMarquee.setVisible(true);

				Info.MONEY = new_money;
			} else {
				String message = params.getUtfString("message");
				popupLabel.setText(message);
				popupLabel.pack();
				popupLabel.setPosition((dialogWidth - popupLabel.getWidth()) / 2, 50);

				popupBoard.clearActions();
				popupBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
				alertMarquee.setVisible(true);
			}
		} else if (cmd.equals("get_admin_message")) {
			// System-mail reply, reversed into the array the same way as private mail before
			// setPublicMailData.
			mailLoadingLabel.setVisible(false);
			ISFSArray array = params.getSFSArray("admin_message");

			Mail[] mails = new Mail[array.size()];
			for (int i = array.size() - 1; i >= 0; i--) {
				ISFSObject mail = array.getSFSObject(i);

				int id = mail.getInt("id");
				String title = mail.getUtfString("title");
				String content = mail.getUtfString("content");
				long genDate = mail.getLong("gen_date");
				int isRead = mail.getInt("is_read");


				mails[array.size() - 1 - i] = new Mail(id, title, content, genDate, isRead == 1);
			}
			setPublicMailData(mails);
		} else if(cmd.equals("quick_play")) {
            // Quick play: a found table is stored in Info and joined; otherwise a 'no table found'
            // toast shows.
            if (params.getBool("is_found")) {
                final String roomName = params.getUtfString("room_name");
                final int title = params.getInt("title");
                final int type = params.getInt("type");

                Info.RoomName = roomName;
                Info.RoomType = type;
                Info.RoomTitle = title + "";

                connector.joinRoom(Info.RoomName, "", null, false, new SFSJoinRoomListener());
            } else {
                toast("Không tìm thấy bàn phù hợp!");
            }
        } else if (cmd.equals("recharge_sms")) {
			// SMS recharge. Any exception while reading is_vip leaves vip at 0. Money, VIP badges
			// and the header label update, and every SMS button returns to full alpha so it can
			// send again.
			final long deltaMoney = params.getLong("money_recharge");
			long totalMoney = params.getLong("new_money");
			int vip = 0;
			try {
				vip = params.getInt("is_vip");
			} catch (Exception ex) {}

			String message = "Nạp tiền thành công," + (vip == 1 ? " bạn đã trở thành VIP và được cộng " : " bạn đã được cộng ") + NumberFormat.getInstance().format(deltaMoney) + "$ vào tài khoản. Số tiền hiện tại của bạn là " + NumberFormat.getInstance().format(totalMoney) + "$.";
			message = Utils.alignString(message, dialogWidth - 20, FontFactory.getFont22());
			Info.MONEY = totalMoney;
			Info.VIP = vip == 1;
			vipImage.setVisible(Info.VIP);
			vipInfoImage.setVisible(Info.VIP);

			for (int i = 0; i < allSmsButton.size(); i++) {
				allSmsButton.get(i).setColor(1, 1, 1, 1);
			}

			moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY) + "");

			alertLabel.setText(message);
			alertLabel.pack();
			alertLabel.setPosition((dialogWidth - alertLabel.getWidth()) / 2, (dialogHeight - okButton.getHeight() - 10 - alertLabel.getHeight()) / 2);

			// The shared alert's OK is rebound. It hides alertMarquee, brings marquee back only if
			// one of the listed boards is still open, then closes the alert.
			okButton.clearListeners();
			okButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					alertMarquee.setVisible(false);
					if (infoBoard.getScaleX() > 0 || paymentBoard.getScaleX() > 0 || mailBoard.getScaleX() > 0 || helpBoard.getScaleX() > 0 || settingBoard.getScaleX() > 0 || topResetBoard.getScaleX() > 0 || topRichBoard.getScaleX() > 0 || changePassBoard.getScaleX() > 0) {
						marquee.setVisible(true);
					}
					alertBoard.clearActions();
					alertBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
				}
			});

			// The alert opens and marquee is hidden while alertMarquee shows, so a single dimmer
			// is visible.
			alertBoard.clearActions();
			alertBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));

			if (marquee.isVisible()) {
				marquee.setVisible(false);
			}

			alertMarquee.setVisible(true);
		} else if (cmd.equals("recharge_card")) {
			String message = "";
			// Card recharge: success builds a credited-amount message and updates money and VIP;
			// failure shows the server's reason. Both go through the shared alert.
			if (params.getBool("is_success")) {
				final long deltaMoney = params.getLong("money_recharge");
				long totalMoney = params.getLong("new_money");
				int vip = 0;
				try {
					vip = params.getInt("is_vip");
				} catch (Exception ex) {}

				message = "Nạp tiền thành công," + (vip == 1 ? " bạn đã trở thành VIP và được cộng " : " bạn đã được cộng ") + NumberFormat.getInstance().format(deltaMoney) + "$ vào tài khoản. Số tiền hiện tại của bạn là " + NumberFormat.getInstance().format(totalMoney) + "$.";

				message = Utils.alignString(message, dialogWidth - 20, FontFactory.getFont22());
				
				Info.MONEY = totalMoney;
				Info.VIP = vip == 1;
				vipImage.setVisible(Info.VIP);
				vipInfoImage.setVisible(Info.VIP);
				
				moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY) + "");
			} else {
				message = params.getUtfString("reason");

				message = Utils.alignString(message, dialogWidth - 30, FontFactory.getFont22());
			}

			alertLabel.setText(message);
			alertLabel.pack();
			alertLabel.setPosition((dialogWidth - alertLabel.getWidth()) / 2, (dialogHeight - okButton.getHeight() - 10 - alertLabel.getHeight()) / 2);

			okButton.clearListeners();
			okButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					alertMarquee.setVisible(false);
					if (infoBoard.getScaleX() > 0 || paymentBoard.getScaleX() > 0 || mailBoard.getScaleX() > 0 || helpBoard.getScaleX() > 0 || settingBoard.getScaleX() > 0 || topResetBoard.getScaleX() > 0 || topRichBoard.getScaleX() > 0 || changePassBoard.getScaleX() > 0) {
						marquee.setVisible(true);
					}
					alertBoard.clearActions();
					alertBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
				}
			});

			alertBoard.clearActions();
			alertBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));

			if (marquee.isVisible()) {
				marquee.setVisible(false);
			}

			alertMarquee.setVisible(true);

		} else if (cmd.equals("game_invite")) {
			// Invitations are ignored while 'don't show again' is checked, while another invite is
			// open, or when they are for a different game.
			if (!dontShowInviteButton.isChecked() && inviteBoard.getScaleX() <= 0) {
				final int gameId = params.getInt("game_id");
				if (gameId == Info.GameID) {
					String game = "";
					String gametype = "";
					if (gameId == Config.GAME_BACAY) {
						game = "BA CÂY";
					} else if (gameId == Config.GAME_CHAN) {
						game = "CHĂN";
					} else if (gameId == Config.GAME_LIENG) {
						game = "LIÊNG";
					} else if (gameId == Config.GAME_MAUBINH) {
						game = "MẬU BINH";
					} else if (gameId == Config.GAME_POKER) {
						game = "POKER";
					} else if (gameId == Config.GAME_SAM) {
						game = "SÂM";
					} else if (gameId == Config.GAME_TALA) {
						game = "TÁ LẢ";
					} else if (gameId == Config.GAME_TLDL) {
						game = "TLDL";
					} else if (gameId == Config.GAME_TLMB) {
						game = "TLMB";
					} else if (gameId == Config.GAME_XITO) {
						game = "XÌ TỐ";
					}
					String invite = params.getUtfString("user_invite");
					final int fee = params.getInt("table_fee");
					final int title = params.getInt("title");
					final int type = params.getInt("type");
					if (gameId == Config.GAME_CHAN) {
						if (type == 0) {
							gametype = "tập sự ";
						} else if (type == 1 || type == 2) {
							gametype = "tự do ";
						} else if (type == 3 || type == 4) {
							gametype = "4 điểm ";
						}
					}

					boolean locked = params.getBool("is_lock");

					// The message names the inviter, the game, the Chan type if any, the table
					// number and the stake.
					String message = "Nguời chơi " + invite + " mời bạn chơi " + game + " (Bàn " + gametype + title + ": " + checkDisplayMoney(fee) + "$)";
					message = Utils.alignString(message, dialogWidth - 40, font20);
					inviteLabel.setText(message);
					inviteLabel.pack();
					inviteLabel.setPosition((dialogWidth - inviteLabel.getWidth()) / 2, 50);

					if (!alertMarquee.isVisible()) {
						marquee.setVisible(true);
					}
					inviteBoard.clearActions();
					inviteBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));

					// Stored for the invite's yes button.
					roomNameInvite = params.getUtfString("room_name");
					roomTitleInvite = title + "";
					roomTypeInvite = type;
					lockedRoomInvite = locked;
				}
			}
		} else if (cmd.equals("change_pass")) {
			if (params.getBool("is_success")) {
				toast("Đổi mật khẩu thành công!");
			} else {
				String message = params.getUtfString("reason");
				toast(message);
			}
		} else if (cmd.equals("new_message")) {
			// Unread count. Above 0, the badge text updates and pulses to 1.5× and back over 0.2
			// s; at 0 the badge hides.
			Config.new_mails = params.getInt("number_not_read");

			if (Config.new_mails > 0) {
				newMailLabel.setText("" + Config.new_mails);
				newMailLabel.pack();
				newMailLabel.setPosition((newMailImage.getWidth() - newMailLabel.getWidth()) / 2, (newMailImage.getHeight() - newMailLabel.getHeight()) / 2);

				newMail.clearActions();
				newMail.addAction(Actions.sequence(Actions.scaleTo(1.5f, 1.5f, 0.1f, Interpolation.fade), Actions.scaleTo(1, 1, 0.1f, Interpolation.fade)));
				newMail.setVisible(true);
			} else {
				newMail.setVisible(false);
			}

			
			
		} else if (cmd.equals("exchange_gift")) {
			// Gift exchange: success stores the new money and shows a request-received text;
			// failure shows the minimum balance the server needs.
			boolean success = params.getBool("is_success");
			long moneyNeed = params.getLong("money_need");
			
			String message = "";
			if (success) {
				Info.MONEY = params.getLong("new_money");
				moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY) + Config.SUFFIX_MONEY);
				message = Utils.alignString("Chúng tôi đã nhận được yêu cầu đổi thưởng của bạn. Yêu cầu sẽ được duyệt và trả lời trong thời gian sớm nhất!", dialogWidth - 30, FontFactory.getFont22());
			} else {
				message = Utils.alignString("Số dư trong tài khoản cần tối thiểu " + NumberFormat.getInstance().format(moneyNeed) + Config.SUFFIX_MONEY, dialogWidth - 30, FontFactory.getFont22());
			}

			alertLabel.setText(message);
			alertLabel.pack();
			alertLabel.setPosition((dialogWidth - alertLabel.getWidth()) / 2, (dialogHeight - okButton.getHeight() - 10 - alertLabel.getHeight()) / 2);

			okButton.clearListeners();
			okButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					alertMarquee.setVisible(false);
					alertBoard.clearActions();
					alertBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
				}
			});

			alertBoard.clearActions();
			alertBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));

			if (marquee.isVisible()) {
				marquee.setVisible(false);
			}

			alertMarquee.setVisible(true);
		} else if (cmd.equals("get_transaction_log")) {
			ISFSArray array = params.getSFSArray("recharge_money");
			// Transaction rows, read from the last array entry to the first. Type 0 gets one
			// caption and every other type another, and each row is 30 px tall.
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy HH:mm");

			scratchCardHisContainer.clear();
			for (int i = array.size() - 1; i >= 0; i--) {
				ISFSObject object = array.getSFSObject(i);
				int type = object.getInt("type");
				String des = object.getUtfString("des");
				long gen = object.getLong("gen_date");

				Table scratch = new Table();
				Label genLabel = new Label(dateFormat.format(gen), new LabelStyle(font15, Color.WHITE));
				genLabel.setPosition(0, 5);
				scratch.addActor(genLabel);

				Label typeLabel = new Label(type == 0 ? "Tin nhắn" : "Thẻ cào", new LabelStyle(font15, Color.WHITE));
				typeLabel.setPosition(170, 5);
				scratch.addActor(typeLabel);

				Label desLabel = new Label(des, new LabelStyle(font15, Color.WHITE));
				desLabel.setPosition(290, 5);
				scratch.addActor(desLabel);

				scratchCardHisContainer.add(scratch).height(30);
				scratchCardHisContainer.row();
			}
		} else if (cmd.equals("notify_all_server")) {
			String message = params.getUtfString("content");

			// Broadcast text is wrapped to the screen width minus 300 and centred. It is made
			// fully opaque again, since an earlier message may have faded it, and fades out after
			// 5 s.
			message = Utils.alignString(message, Game.VIRTUAL_WIDTH - 300, font30);
			foreRestartAlertLabel.setText(message);
			foreRestartAlertLabel.pack();
			foreRestartAlertLabel.setPosition((Game.VIRTUAL_WIDTH - foreRestartAlertLabel.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - foreRestartAlertLabel.getHeight()) / 2);
			foreRestartAlertLabel.getColor().a = 1.0f;
			foreRestartAlertLabel.setVisible(true);
			foreRestartAlertLabel.addAction(Actions.sequence(Actions.delay(5), Actions.alpha(0, 0.7f, Interpolation.fade)));

		} else if (cmd.equals("pop_up")) {
			// Server pop-up: money and VIP update every time, but the popup shows only under the
			// same payment condition drawGame uses for the advertisement.
			Info.MONEY = params.getLong("new_money");
			Info.VIP = params.getInt("is_vip") == 1;
			
			moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY) + Config.SUFFIX_MONEY);

			vipImage.setVisible(Info.VIP);
			vipInfoImage.setVisible(Info.VIP);
			
			if (Config.APP_STORE == 0 || Config.USE_PAYMENT) {
				popupLabel.setText(Utils.alignString(params.getUtfString("content"), dialogWidth - 60, font20));
				popupLabel.pack();
				popupLabel.setPosition((dialogWidth - popupLabel.getWidth()) / 2, 50);

				popupBoard.clearActions();
				popupBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
				alertMarquee.setVisible(true);
			}
		} else if (cmd.equals("top_rich")) {
			// Rows are built only for the first reply since the last resume. Later replies, sent
			// each time the board opens, just reveal the existing list.
			if (!loadTopRich) {
				ISFSArray array = params.getSFSArray("top");
				LabelStyle style1 = new LabelStyle(font15, Color.WHITE);
				LabelStyle style2 = new LabelStyle(FontFactory.getNumberFont(), Color.YELLOW);

				topRichContainer.clear();
				for (int i = array.size() - 1; i >= 0; i--) {
					ISFSObject a = array.getSFSObject(i);
					Image background = new Image(loader.assignRegion("mail_bar"));
					
					Image avatar = new Image(avatarDefault);
					Label name = new Label(a.getUtfString("fb_name"), style1);
					Label content = new Label(NumberFormat.getInstance().format(a.getLong("money")) + Config.SUFFIX_MONEY, style2);
					
					avatar.setSize(50, 50);
					// Each row starts with the default avatar, and the downloader loads the
					// player's picture into it.
					avatarDownloader.download(a.getUtfString("avatar"), avatar);
					
					topRichContainer.add(new TopItem(background, avatar, name, content)).size(background.getWidth(), background.getHeight()).padTop(2);
					topRichContainer.row();
				}

			}

			loadTopRich = true;
			topRichLoadingLabel.setVisible(false);
			topRichScroll.setVisible(true);
		} else if (cmd.equals("top_reset")) {
			// Same caching as top_rich, with loadTopReset; rows show the reset count instead of
			// money.
			if (!loadTopReset) {
				ISFSArray array = params.getSFSArray("top");
				LabelStyle style1 = new LabelStyle(font15, Color.WHITE);
				LabelStyle style2 = new LabelStyle(font15, Color.DARK_GRAY);

				topResetContainer.clear();
				for (int i = array.size() - 1; i >= 0; i--) {
					ISFSObject a = array.getSFSObject(i);
					Image background = new Image(loader.assignRegion("mail_bar"));

					Image avatar = new Image(avatarDefault);
					Label name = new Label(a.getUtfString("fb_name"), style1);
					Label content = new Label("Phá sản " + NumberFormat.getInstance().format(a.getInt("reset")) + " lần", style2);

					avatar.setSize(50, 50);
					avatarDownloader.download(a.getUtfString("avatar"), avatar);
					
					topResetContainer.add(new TopItem(background, avatar, name, content)).size(background.getWidth(), background.getHeight()).padTop(2);
					topResetContainer.row();
				}
			}

			loadTopReset = true;
			topResetLoadingLabel.setVisible(false);
			topResetScroll.setVisible(true);

		} else if (cmd.equals("recharge_code")) {
			String message = "";
			// Gift code result: success credits the value and updates the header money; failure
			// shows a fixed 'code not usable' text.
			if (params.getBool("is_success")) {
				final long deltaMoney = params.getLong("value");
				long totalMoney = params.getLong("new_money");

				message = "Gift code hợp lệ, bạn đã được cộng " + NumberFormat.getInstance().format(deltaMoney) + "$ vào tài khoản. Số tiền hiện tại của bạn là " + NumberFormat.getInstance().format(totalMoney) + "$.";

				message = Utils.alignString(message, dialogWidth - 20, FontFactory.getFont22());

				Info.MONEY = totalMoney;
				moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY) + Config.SUFFIX_MONEY);
			} else {
				message = "Code không sử dụng được";

				message = Utils.alignString(message, dialogWidth - 30, FontFactory.getFont22());
			}

			alertLabel.setText(message);
			alertLabel.pack();
			alertLabel.setPosition((dialogWidth - alertLabel.getWidth()) / 2, (dialogHeight - okButton.getHeight() - 10 - alertLabel.getHeight()) / 2);

			okButton.clearListeners();
			okButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					alertMarquee.setVisible(false);
					if (infoBoard.getScaleX() > 0 || paymentBoard.getScaleX() > 0 || mailBoard.getScaleX() > 0 || helpBoard.getScaleX() > 0 || settingBoard.getScaleX() > 0) {
						marquee.setVisible(true);
					}
					alertBoard.clearActions();
					alertBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
				}
			});

			alertBoard.clearActions();
			alertBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));

			if (marquee.isVisible()) {
				marquee.setVisible(false);
			}

			alertMarquee.setVisible(true);

		} else if (cmd.equals("ask_reset")) {
			// Shows the ask-payment dialog with marquee unless the alert layer is up.
			askPaymentBoard.clearActions();
			askPaymentBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
			if (!alertMarquee.isVisible()) {
				marquee.setVisible(true);
			}
		} else if (cmd.equals("ask_recharge")) {
			// Same as ask_reset, but only under the payment condition.
			if (Config.APP_STORE == 0 || Config.USE_PAYMENT) {
				askPaymentBoard.clearActions();
				askPaymentBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
				if (!alertMarquee.isVisible()) {
					marquee.setVisible(true);
				}
			}
		} else if (cmd.equals("bonus_first_play")) {
			// First-play bonus: the server text plus the new balance go to the shared alert, and
			// the header money updates.
			String content = params.getUtfString("content");
			long totalMoney = params.getLong("new_money");

			String message = content + " " + "Số tiền hiện tại của bạn là " + NumberFormat.getInstance().format(totalMoney) + "$.";

			message = Utils.alignString(message, dialogWidth - 20, FontFactory.getFont22());

			Info.MONEY = totalMoney;
			moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY) + Config.SUFFIX_MONEY_SHOW);

			alertLabel.setText(message);
			alertLabel.pack();
			alertLabel.setPosition((dialogWidth - alertLabel.getWidth()) / 2, (dialogHeight - okButton.getHeight() - 10 - alertLabel.getHeight()) / 2);

			okButton.clearListeners();
			okButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					alertMarquee.setVisible(false);
					if (infoBoard.getScaleX() > 0 || mailBoard.getScaleX() > 0 || helpBoard.getScaleX() > 0 || settingBoard.getScaleX() > 0) {
						marquee.setVisible(true);
					}
					alertBoard.clearActions();
					alertBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
				}
			});

			alertBoard.clearActions();
			alertBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));

			if (marquee.isVisible()) {
				marquee.setVisible(false);
			}

			alertMarquee.setVisible(true);
		} else if(cmd.equals("get_list_friend")) {
            Button.ButtonStyle style = new Button.ButtonStyle();
            style.up = new TextureRegionDrawable(loader.assignRegion("friend_item_up"));
            style.checked = new TextureRegionDrawable(loader.assignRegion("friend_item_checked"));

            // A new ButtonGroup per reply keeps a single friend row checked.
            final ButtonGroup buttonGroup = new ButtonGroup();

            loadFriendLabel.setVisible(false);
            ISFSArray array = params.getSFSArray("friend");

            friendsContainer.clear();
            // Avatar images from the previous list are removed from friendsDetail before the new
            // ones are added.
            for (Image i: friendAvatars)
                i.remove();

            friendAvatars.clear();
            allFriends.clear();
            for (int i = 0; i < array.size(); i++) {
                final ISFSObject ob = array.getSFSObject(i);
                final String userID = ob.getUtfString("user_id");
                final String nickName = ob.getUtfString("nick_name");
                final String linkAvatar = ob.getUtfString("avatar");
                final int online = ob.getInt("is_online");
                // index ties the row to its avatar in friendAvatars, which is filled in the same
                // order.
                final int index = i;
                final Button item = new Button(style);
                item.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        for (Image image: friendAvatars)
                            image.setVisible(false);
                        friendAvatars.get(index).setVisible(true);
                        friendsDetail.setVisible(true);
                        friendName.setText(nickName);
                        friendID = userID;
                    }
                });
                item.setName(nickName);

                final Image friendOnlImg = new Image(online == 1 ? onlineImage : offlineImage);
                friendOnlImg.setPosition(10, (item.getHeight() - friendOnlImg.getHeight()) / 2);
                item.addActor(friendOnlImg);

                final Label friendNameLabel = new Label(checkLengthOfString(nickName, font15, 200), new LabelStyle(font15, Color.BLACK));
                friendNameLabel.setPosition(30, (item.getHeight() - friendNameLabel.getHeight()) / 2);
                item.addActor(friendNameLabel);

                friendsContainer.add(item).padTop(2);
                friendsContainer.row();

                final Image avatarImg = new Image(avatarDefault);
                avatarDownloader.download(linkAvatar, avatarImg);
                avatarImg.setPosition(50, 40);
                avatarImg.setVisible(false);

                friendAvatars.add(avatarImg);

                friendsDetail.addActor(avatarImg);

                // The last friend is preselected: its row is checked, its avatar shown, and its
                // name and id set.
                if (i == array.size() - 1) {
                    item.setChecked(true);
                    avatarImg.setVisible(true);
                    friendName.setText(nickName);
                    friendID = userID;
                }

                buttonGroup.add(item);
                allFriends.add(item);
            }

            // An empty list shows 'Không có dữ liệu' and hides the detail panel.
            if (array.size() > 0) {
                friendsDetail.setVisible(true);
            } else {
                loadFriendLabel.setText("Không có dữ liệu");
                loadFriendLabel.setVisible(true);
                friendsDetail.setVisible(false);
            }
        } else if(cmd.equals("get_friend_message")) {
            ISFSArray array = params.getSFSArray("friend_message");

            friendMails.clear();
            friendContentMails.clear();
            friendsMailContainer.clear();
            loadFriendMessageLabel.setVisible(false);
            for (int i = 0; i < array.size(); i++) {
                ISFSObject ob = array.getSFSObject(i);
                String sender = ob.getUtfString("sender");
                String content = ob.getUtfString("content");
                long genDate = ob.getLong("gen_date");
                int mailID = ob.getInt("id");
                // Each row is named 'mail' plus its id, so a click can find its index and recover
                // the id: 'mail57' gives 57 via substring(4).
                final String mailBtName = "mail" + mailID;
                Date date = new Date(genDate);
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy HH:mm");
                String sendDate = dateFormat.format(date);

                final Button item = new Button(new TextureRegionDrawable(loader.assignRegion("mail_bar")), null);
                item.setName(mailBtName);
                friendMails.add(item);
                item.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        for (int i = 0; i < friendMails.size(); i++) {
                            if (friendMails.get(i).getName().equals(mailBtName)) {
                                friendsMailContent.clearActions();
                                // The detail fades in from alpha 0 over 0.6 s while the list
                                // hides.
                                friendsMailContent.getColor().a = 0;
                                friendsMailContent.setVisible(true);
                                friendsMailContent.addAction(Actions.alpha(1, 0.6f, Interpolation.fade));

                                friendsMailScroll.setVisible(false);
                                friendsMailLabel.setText(friendContentMails.get(i));
                                friendsMailLabel.pack();
                                friendMailID = Integer.valueOf(mailBtName.substring(4));
                                break;
                            }
                        }
                    }
                });

                item.align(Align.left);

                Label mailSender = new Label(checkLengthOfString(sender, font15, 90), new LabelStyle(font15, Color.WHITE));
                mailSender.setAlignment(Align.left);
                mailSender.setPosition(5, (item.getHeight() - mailSender.getHeight()) / 2);
                item.addActor(mailSender);

                // The stored text is 'sender:' plus the content, wrapped to 400 px. The row shows
                // the sender cut to 90 px and the content cut to 200 px.
                friendContentMails.add(Utils.alignString(sender + ":\n" + content, 400, font18));
                Label mailContent = new Label(checkLengthOfString(content, font15, 200), new LabelStyle(font15, Color.WHITE));
                mailContent.setPosition(100, (item.getHeight() - mailContent.getHeight()) / 2);
                mailContent.setAlignment(Align.left);
                item.addActor(mailContent);

                Label genMail = new Label(sendDate, new LabelStyle(FontFactory.getFont15(), new Color(1, 1, 1, 0.5f)));
                genMail.setPosition(360, (item.getHeight() - genMail.getHeight()) / 2);
                item.addActor(genMail);
                friendsMailContainer.add(item).padTop(2);
                friendsMailContainer.row();
            }
            if (array.size() <= 0) {
                loadFriendMessageLabel.setText("Không có dữ liệu");
                loadFriendMessageLabel.setVisible(true);
            }
        } else if (cmd.equals("send_message")) {
            // Send result: the reason is toasted, the editor cleared, and the board returned to
            // contacts if the editor is still showing.
            String message = params.getUtfString("reason");
            message = Utils.alignString(message, Game.VIRTUAL_WIDTH / 2, font20);
            toast(message);
            friendMessageArea.setText("");

            if (friendsBoard.getScaleX() > 0 && friendMailEditor.isVisible()) {
                friendsContact.setVisible(true);
                friendsInbox.setVisible(false);
                friendMailEditor.setVisible(false);
                friendsContactTab.setChecked(true);
            }
        } else if (cmd.equals("get_transfer_coin_info")) {
            // The coin transfer board waits on its loading text until this reply: it shows the
            // transfer form with the server's limits, or says that no transfer is allowed.
            Info.canTransferCoin = params.getBool("can_transfer");
            // When transfers are allowed, the limits go into Info, the help template's <minXu> and
            // <maxXu> placeholders are filled, and the form appears. Otherwise the loading label
            // stays up with a 'can't transfer' text and the form stays hidden.
            if (Info.canTransferCoin) {
                Info.minTransferCoin = params.getLong("min_money");
                Info.maxTransferCoin = params.getLong("max_money");
                coinTransferHelpLabel.setText(Documents.ruleCoinTranfer.replace("<minXu>", checkDisplayMoney(Info.minTransferCoin)).replace("<maxXu>", checkDisplayMoney(Info.maxTransferCoin)));
                coinTransferLoadingLabel.setVisible(false);
                coinTransferMainCointainer.setVisible(true);
            } else {
                coinTransferLoadingLabel.setText("Bạn không thể chuyển tiền cho người khác");
                coinTransferHelpLabel.setText(Documents.ruleCoinTranferDefault);
            }
        } else if (cmd.equals("transfer_coin")) {
            // Transfer result: the server message is toasted and the new money shown.
            toast(params.getUtfString("message"));
            Info.MONEY = params.getLong("new_money");
            moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY) + Config.SUFFIX_MONEY);
        }
	}

	//list mail cho mail hệ thống
	private void setPublicMailData(Mail[] mails){
		// Rebuilds the system-mail rows, clearing the three parallel lists first so index i refers
		// to the same mail in publicMails and publicContentMails. The empty notice changes only
		// while the system tab is checked.
		publicContentMails.clear();
		publicMailContainer.clear();
		publicMails.clear();
		
		if(mails.length <= 0){
			if(publicMailTab.isChecked())
			emptyMailLabel.setVisible(true);
		}else{
			if(publicMailTab.isChecked())
			emptyMailLabel.setVisible(false);
		for(int i = 0; i < mails.length; i++){
			publicMails.add(new Button(new TextureRegionDrawable(loader.assignRegion("mail_bar")), null));
			
			// Each row gets a unique name from the shared counter, and the click loop matches that
			// name to find the row's current index.
			final String mailBtName = "button" + buttonID++;
			publicMails.get(i).setName(mailBtName);
			
			
			// Read mails show at half alpha. Opening a system mail dims it too, but only locally.
			if(mails[i].isRead){
				publicMails.get(i).getColor().a = 0.5f;
			}
			
			publicMails.get(i).addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Opening hides both lists and shows the detail pane with this mail's wrapped
					// body.
					for(int i = 0; i < publicMails.size(); i++){
						if(publicMails.get(i).getName().equals(mailBtName)){
							mailContent.clearActions();
							mailContent.addAction(parallel(scaleTo(1f, 1f, 0.4f, Interpolation.swingOut), alpha(1f, 0.6f, Interpolation.fade)));
							privateMailScroll.setVisible(false);
							publicMailScroll.setVisible(false);
							
							
						    publicMails.get(i).getColor().a = 0.5f;
						    contentMailLabel.setText(publicContentMails.get(i));
						    contentMailLabel.pack();
						    
							break;
						}
					}
				}
			});
			// căn trái
			publicMails.get(i).align(Align.left);
			
			// The title is cut to 350 px, and the body is wrapped at 400 px for the detail pane.
			Label mailTitleLabel = new Label(checkLengthOfString(mails[i].title, font15, 350), new LabelStyle(font15, Color.WHITE));
			publicContentMails.add(Utils.alignString(mails[i].content, 400, font15));
			mailTitleLabel.setAlignment(Align.left);
			mailTitleLabel.setPosition(10, 20);
			publicMails.get(i).addActor(mailTitleLabel);
			
			Label genDateLabel = new Label(mails[i].genDate, new LabelStyle(FontFactory.getFont15(), new Color(1, 1, 1, 0.5f)));
			genDateLabel.setPosition(360, 22);
			publicMails.get(i).addActor(genDateLabel);
			
			
			publicMailContainer.add(publicMails.get(i)).padTop(3);
			publicMailContainer.row();
		}
		}
		
		
		// Shows the list of the checked tab and hides the other.
		if(privateMailTab.isChecked()){
			privateMailScroll.setVisible(true);
			publicMailScroll.setVisible(false);
		}else if(publicMailTab.isChecked()){
			privateMailScroll.setVisible(false);
			publicMailScroll.setVisible(true);
		}
	}

	//list mail cho từng user
	private void setPrivateMailData(final Mail[] mails){
		
		// Same rebuild for private mail, except that opening a mail also reports it as read.
		privateContentMails.clear();
		privateMailContainer.clear();
		privateMails.clear();
		
		if(mails.length <= 0){
			if(privateMailTab.isChecked())
			emptyMailLabel.setVisible(true);
		}else{
			if(privateMailTab.isChecked())
			emptyMailLabel.setVisible(false);
		for(int i = 0; i < mails.length; i++){
			privateMails.add(new Button(new TextureRegionDrawable(loader.assignRegion("mail_bar")), null));
			
			final String mailBtName = "button" + buttonID++;
			final int id = mails[i].id;
			
			privateMails.get(i).setName(mailBtName);
			
			
			if(mails[i].isRead){
				privateMails.get(i).getColor().a = 0.5f;
			}
			
			privateMails.get(i).addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					for(int i = 0; i < privateMails.size(); i++){
						if(privateMails.get(i).getName().equals(mailBtName)){
							mailContent.clearActions();
							mailContent.addAction(parallel(scaleTo(1f, 1f, 0.4f, Interpolation.swingOut), alpha(1f, 0.6f, Interpolation.fade)));
							privateMailScroll.setVisible(false);
							publicMailScroll.setVisible(false);
							
							privateMails.get(i).getColor().a = 0.5f;
						    contentMailLabel.setText(privateContentMails.get(i));
						    contentMailLabel.pack();
						    
						    //gửi tin nhắn lên server để check mail này 
							ISFSObject object = new SFSObject();
							// The private mail's id is sent with lobby.read_personal_message when
							// the mail is opened.
							object.putInt("id", id);
							
							connector.send("lobby.read_personal_message", object, true);
							break;
						}
					}
				}
			});
			// căn trái
			privateMails.get(i).align(Align.left);
			
			Label mailTitleLabel = new Label(checkLengthOfString(mails[i].title, font15, 350), new LabelStyle(font15, Color.WHITE));
			privateContentMails.add(Utils.alignString(mails[i].content, 400, font15));
			mailTitleLabel.setAlignment(Align.left);
			mailTitleLabel.setPosition(10, 20);
			privateMails.get(i).addActor(mailTitleLabel);
			
			Label genDateLabel = new Label(mails[i].genDate, new LabelStyle(FontFactory.getFont15(), new Color(1, 1, 1, 0.5f)));
			genDateLabel.setPosition(360, 25);
			privateMails.get(i).addActor(genDateLabel);
			
			
			privateMailContainer.add(privateMails.get(i)).padTop(3);
			privateMailContainer.row();
		}
		}
		//set lại trạng thái hiển thị của scroll!
		if(privateMailTab.isChecked()){
			privateMailScroll.setVisible(true);
			publicMailScroll.setVisible(false);
		}else if(publicMailTab.isChecked()){
			privateMailScroll.setVisible(false);
			publicMailScroll.setVisible(true);
		}
	}

	//hiển thị số tiền theo dạng k, m
	private String checkDisplayMoney(long money){
		// Shortens amounts of 1000 or more: divide by 1000 per step, taking K, then M, then B,
		// format to two decimals and drop trailing zeros. 1000 → '1.00' → '1K'; 1500 → '1.50' →
		// '1.5K'; 2,345,678 → '2.35M'; 999 stays '999'.
		if(money >= 1000){
			String result = null;
			double temp = money;
			String unit = null;
			do{
				temp /= 1000d;
				if(unit == null)
					unit = "K";
				else if(unit.equals("K"))
					unit = "M";
				else if(unit.equals("M"))
					unit = "B";
			}while(temp >= 1000);
				
			result = String.format("%.2f", temp);
			if(result.endsWith("00"))
				result = result.substring(0, result.length() - 3);
			else if(result.endsWith("0"))
				result = result.substring(0, result.length() - 1);
			
			result += unit;
			
			return result;
			
		}else
			return Long.toString(money);
		
	}

	/**
	 * Picks the first group room in list_room_infos with fewer than 20 users, stores its name in
	 * Info.GroupRoom (null if none qualifies), and moves to ChoiceTableState.
	 */
	private void autoJoin(ISFSObject info){
		String groupName = null;
		ISFSArray listRooms = info.getSFSArray("list_room_infos");
		
		for (int i = 0; i < listRooms.size(); i++) {
			ISFSObject resObj = listRooms.getSFSObject(i);
			if(resObj.getInt("number_user_in_room") < 20){
				groupName = resObj.getUtfString("room_name");
				break;
			}
		}
		
		Info.GroupRoom = groupName;
		parent.changeState("ChoiceTableState");
	}

	/**
	 * Fills the info board from get_user_statistic: money, user id, reset count, and one flip-pane
	 * page per game entry.
	 */
	private void setUserInfo(ISFSObject info){
		long money = info.getLong("money");
		moneyInfoLabel.setText(NumberFormat.getInstance().format(money) + Config.SUFFIX_MONEY_SHOW);
		moneyInfoLabel.pack();
		// Money and id are centred on x 170.
		moneyInfoLabel.setPosition(170 - moneyInfoLabel.getWidth()/2, 145);
		
		// The user id is also stored in Info.
		Info.USER_ID = info.getInt("user_id");

		idUserLabel.setText("(ID: " + Info.USER_ID + ")");
		idUserLabel.pack();
		idUserLabel.setPosition(170 - idUserLabel.getWidth()/2, 125);
		
		int reset = info.getInt("reset");
		if(reset > 0)
			resetAcLabel.setText("(reset " + reset + " lần)");
		else
			resetAcLabel.setText("(chưa reset)");
		
		ISFSArray array = info.getSFSArray("statistic");
		Group[] panes = new Group[array.size()];
		for (int i = 0; i < array.size(); i++) {
			ISFSObject inf = array.getSFSObject(i);
			int gameId = inf.getInt("game_id");
			int numberMatchs = inf.getInt("number_matchs");
			int win = inf.getInt("win"); 
			int lose = inf.getInt("lose");
			int draw = inf.getInt("draw"); 
			int level = inf.getInt("level");
			int bestHand = inf.getInt("best_hand");
			int levelPercent = inf.getInt("level_percent");
			long moneyChange = inf.getLong("money_change");
			
			// Unknown game ids keep the Ba Cây icon and an empty title.
			Image imgTitle = new Image(new TextureRegionDrawable(loader.assignRegion("icon-bacay")));
			String gameTitle = "";

			switch (gameId) {
				case Config.GAME_TALA:
					gameTitle = "TÁ LẢ";
					imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-tala")));
					break;
				case Config.GAME_TLMB:
					gameTitle = "TIẾN LÊN MIỀN BẮC";
					imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-tlmn")));
					break;
				case Config.GAME_TLDL:
					gameTitle = "TIẾN LÊN ĐẾM LÁ";
					imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-tlmn")));
					break;
				case Config.GAME_BACAY:
					gameTitle = "BA CÂY";
					imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-bacay")));
					break;
				case Config.GAME_POKER:
					gameTitle = "POKER";
					imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-poker")));
					break;
				case Config.GAME_XITO:
					gameTitle = "XÌ TỐ";
					imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-xito")));
					break;
				case Config.GAME_LIENG:
					gameTitle = "LIÊNG";
					imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-lieng")));
					break;
				case Config.GAME_SAM:
					gameTitle = "SÂM";
					imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-sam")));
					break;
				case Config.GAME_MAUBINH:
					gameTitle = "MẬU BINH";
					imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-maubinh")));
					break;
				case Config.GAME_CHAN:
					gameTitle = "CHẮN";
					imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-chan")));
					break;
				default:
					break;
			}
			

			Group pane = new Group();
			pane.setWidth(380);
			pane.setHeight(280);
			
			Label gameLabel = new Label(gameTitle,new LabelStyle(FontFactory.getIciel20p0(), ColorIdol.colorCobanIdol));
			
			imgTitle.setSize(110, 86);
			imgTitle.setPosition(0, -40);
			pane.addActor(imgTitle);
			
			gameLabel.setPosition(imgTitle.getX() + imgTitle.getWidth() + 20, imgTitle.getY() + imgTitle.getHeight()/2);
			pane.addActor(gameLabel);
			
			TextureAtlas atlas = parent.getAssetManager().get("data/casino/ui.pack", TextureAtlas.class);
			TextureRegion foreRegion = atlas.findRegion("level_foreground");
			TextureRegion backRegion = atlas.findRegion("level_background");
			// The atlas' own regions are shared by every pane and every reply, so they are
			// flipped for the y-down screen only once.
			if (!foreRegion.isFlipY())
				foreRegion.flip(false, true);
			if (!backRegion.isFlipY())
				backRegion.flip(false, true);
			
			Image levelImage1 = new Image(backRegion);
			levelImage1.setPosition(20, 90);
			Image levelImage2 = new Image(foreRegion);
			levelImage2.setPosition(20, 90);
			// The level bar's width is level_percent of the background: 40 gives scaleX 0.4.
			levelImage2.setScaleX((levelPercent * 1.0f)/100f);
			
			
			
			pane.addActor(levelImage1);
			pane.addActor(levelImage2);

			Label levelLabel = new Label("Level " + level,new LabelStyle(FontFactory.getFont18(), Color.WHITE));
			levelLabel.setPosition(20, 60);
			pane.addActor(levelLabel);
			
			// set thắng
			Label winLabel1 = new Label("Thắng", new LabelStyle(FontFactory.getFont18(), Color.WHITE));
			winLabel1.setPosition(20, 115);
			pane.addActor(winLabel1);
			
			// The win rate uses integer division: 7 wins of 20 matches reads '7/20(35%)', and no
			// matches reads '0'.
			Label winLabel2 = new Label(numberMatchs > 0 ? win + "/" + numberMatchs + "(" + win*100/numberMatchs + "%)" : "0", new LabelStyle(FontFactory.getFont18(), Color.WHITE));
			
			winLabel2.setPosition(350 - winLabel2.getWidth(), 115);
			pane.addActor(winLabel2);
			
			
			Label drawLabel1 = new Label("Hòa",new LabelStyle(FontFactory.getFont18(), Color.WHITE));
			drawLabel1.setPosition(20, 145);
			pane.addActor(drawLabel1);
			
			Label drawLabel2 = new Label(draw + "", new LabelStyle(FontFactory.getFont18(), Color.WHITE));
			drawLabel2.setPosition(350 - drawLabel2.getWidth(), 145);
			pane.addActor(drawLabel2);
			
			Label loseLabel1 = new Label("Thua", new LabelStyle(FontFactory.getFont18(), Color.WHITE));
			loseLabel1.setPosition(20, 175);
			pane.addActor(loseLabel1);
			
			Label loseLabel2 = new Label(lose + "", new LabelStyle(FontFactory.getFont18(), Color.WHITE));
			loseLabel2.setPosition(350 - loseLabel2.getWidth(), 175);
			pane.addActor(loseLabel2);
			
			Label bestHandLabel1 = new Label("Thắng nhiều nhất", new LabelStyle(FontFactory.getFont18(), Color.WHITE));
			bestHandLabel1.setPosition(20, 205);
			pane.addActor(bestHandLabel1);
			
			Label bestHandLabel2 = new Label(NumberFormat.getInstance().format(bestHand) + Config.SUFFIX_MONEY,new LabelStyle(FontFactory.getFont18(), Color.WHITE));
			bestHandLabel2.setPosition(350 - bestHandLabel2.getWidth(), 205);
			pane.addActor(bestHandLabel2);
			
			
			Label moneyChangeLabel1 = new Label("Lời lỗ",new LabelStyle(FontFactory.getFont18(), Color.WHITE));
			moneyChangeLabel1.setPosition(20, 235);
			pane.addActor(moneyChangeLabel1);
			
			Label moneyChangeLabel2 = new Label(NumberFormat.getInstance().format(moneyChange) + Config.SUFFIX_MONEY, new LabelStyle(FontFactory.getFont18(), Color.WHITE));
			moneyChangeLabel2.setPosition(350 - moneyChangeLabel2.getWidth(), 235);
			pane.addActor(moneyChangeLabel2);
			
			panes[i] = pane;
		}
		// The pages replace the pane's contents; the pane reappears and the loading text hides.
		flipPane.setPanes(panes);	
		flipPane.setVisible(true);
		
		
		loadingInfoLabel.setVisible(false);
	}

	//hiển thị bảng info user
	private void showUserInfoBoard(){
		//tải hình avatar
		avatarDownloader.download(Info.URL_AVATAR, avatarInfo);
		// Opens the info board in its loading state and reloads the avatar. The caller sends the
		// statistics request, and its reply calls setUserInfo.
		nameLabel.setText(Info.USER_NAME);
		
		// The history icon's visibility follows the payment flags here, overriding the layout set
		// in initUserInfoBoard.
		if(Config.USE_PAYMENT && Config.PAYMENT_PERMISSION){
			buttonInfo4.setVisible(true);
			historyLabel.setVisible(true);
		}else{
			buttonInfo4.setVisible(false);
			historyLabel.setVisible(false);
		}
		
		infoBoard.clearActions();
		infoBoard.addAction(parallel(scaleTo(1f, 1f, 0.4f, Interpolation.swingOut), alpha(1f, 0.6f, Interpolation.fade)));
		
		loadingInfoLabel.setVisible(true);
		flipPane.setVisible(false);
		
	}

    /**
     * Draws the scrolling ad text clipped to the ad image. The string is drawn twice, the second
     * copy width + 80 px behind the first. When the first copy has travelled width + 80, the
     * second stands exactly at the start, so the reset is seamless: a 300 px text at speed 50
     * resets after 380 / 50 = 7.6 s.
     */
    private void drawAdvertisement(final SpriteBatch batch) {
        BitmapFont.TextBounds bound = font18.getBounds(adString);
        adPosX = adImage.getX() + 5;
        adPosY = adImage.getY() + ((adImage.getHeight() - bound.height) / 2) - 2f;
        if (adTime >= 0) {
            // Once a full loop has passed, the scroll clock stops and the pause clock starts;
            // onUpdate restarts scrolling after the pause.
            if (adTime * Constants.ADVERTISEMENT_SPEED > bound.width + 80) {
                adPosX = adPosX - (bound.width + 80);
                adTime = -1;
                adWaitingTime = 0f;
            } else adPosX = adPosX - Constants.ADVERTISEMENT_SPEED * adTime;
        }
        // Flushes so earlier sprites aren't clipped. Scissors are computed from the camera, the
        // parent's viewport and the batch transform, and the clip is the ad image inset 5 px on
        // each side.
        batch.flush();
        Rectangle scissor = new Rectangle();
        Rectangle clipBounds = new Rectangle(adImage.getX() + 5,
                adImage.getY(), adImage.getWidth() - 10,
                adImage.getHeight());
        ScissorStack.calculateScissors(parent.getCamera(), parent.getViewPort().x, parent.getViewPort().y,
                parent.getViewPort().width, parent.getViewPort().height,
                batch.getTransformMatrix(), clipBounds, scissor);
        ScissorStack.pushScissors(scissor);
        font18.setColor(Color.WHITE);
        font18.draw(batch, adString, adPosX, adPosY);
        font18.draw(batch, adString, adPosX + bound.width + 80, adPosY);
        // Flushes again before popping, so the text is drawn while the scissor is still active.
        batch.flush();
        ScissorStack.popScissors();
    }

    /**
     * Keeps the longest prefix whose width fits within width minus the width of '...', and appends
     * '...' only if something was cut. With width 120 and a 15 px '...', characters are added
     * while the prefix measures at most 105 px.
     */
    private String checkLengthOfString(String userName, BitmapFont font, float width) {
        char[] ch = userName.toCharArray();
        String result = "";
        String temp = "";
        float off = font.getBounds("...").width;

        for (int i = 0; i < ch.length; i++) {
            temp += ch[i];
            BitmapFont.TextBounds bound = font.getBounds(temp);
            if (bound.width > width - off) {
                break;
            }
            result += ch[i];
        }
        if (result.length() != userName.length()) {
            result += "...";
        }
        return result;
    }

    /**
     * Join callback for every join from this screen. Success switches to the game state for
     * Info.GameID. Error toasts a wrong-password message if the join came from the password board,
     * and a general join error otherwise.
     */
    private class SFSJoinRoomListener implements SFSConnector.OnResponseListener {

        @Override
        public void success() {
                    // An id with no branch here leaves the screen unchanged.
                    if (Info.GameID == Config.GAME_TALA)
                        parent.changeState("TalaState");
                    else if (Info.GameID == Config.GAME_TLDL) {
                        parent.changeState("TLDLState");
                    }else if(Info.GameID == Config.GAME_TLMB){
                        parent.changeState("TLMBState");
                    } else if (Info.GameID == Config.GAME_POKER) {
                        parent.changeState("PokerState");
                    } else if (Info.GameID == Config.GAME_BACAY) {
                        parent.changeState("BacayState");
                    } else if(Info.GameID==Config.GAME_XITO){
                        parent.changeState("XitoState");
                    }else if(Info.GameID==Config.GAME_LIENG){
                        parent.changeState("LiengState");
                    }else if(Info.GameID==Config.GAME_SAM){
                        parent.changeState("SamState");
                    }else if(Info.GameID==Config.GAME_MAUBINH){
                        parent.changeState("MaubinhState");
                    }else if(Info.GameID==Config.GAME_CHAN){
                        parent.changeState("ChanState");
                    }

        }

        @Override
        public void error() {
            // The flag is cleared so the next error is reported as a general join error.
            if (joinLockedRoom) {
                joinLockedRoom = false;
                toast("Sai mật khẩu bàn!");
            } else {
                toast("Lỗi vào bàn!");
            }
        }
    }
}
