package com.zalnerex.hd.casino.states.sub;

import static com.badlogic.gdx.math.Interpolation.fade;
import static com.badlogic.gdx.math.Interpolation.swingIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.TextBounds;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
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
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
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
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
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
import com.zalnerex.hd.casino.objects.PopupMessage;
import com.zalnerex.hd.casino.objects.ProgressBar;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.Sms;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.objects.TextArea;
import com.zalnerex.hd.casino.objects.TopItem;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.connect.FacebookConnector;
import com.zalnerex.hd.connect.FacebookConnector.OnActionListener;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.connect.SFSResponse;
import com.zalnerex.hd.connect.SFSResponseController;
import com.zalnerex.hd.coverflow.CoverFlow;
import com.zalnerex.hd.coverflow.CoverFlowItem;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import com.zalnerex.hd.impl.Telephone;
import com.zalnerex.hd.impl.Uploader;
import com.zalnerex.hd.input.InputType;
import com.zalnerex.hd.input.keyboard.VirtualKeyboard;
import com.zalnerex.hd.utils.Utils;
import com.zalnerex.minigame.MiniGame;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * This lobby shows a loading spinner until its atlases are loaded, then runs two stages. The front
 * stage receives input before the back stage. The lobby also drains the server response queue and
 * shows queued popups one board at a time.
 * <p>
 * Lobby state whose widgets are built once, on the first init call, and kept in fields; later
 * calls reuse them and only reset their state and re-register them.
 * <p>
 * Lobby screen of the tournament. Builds and shows the settings board and the mail
 * board, including their tabs, checkboxes, close buttons and scrolling mail lists.
 * <p>
 * Lobby state whose shown part builds the user info board. The board is an overlay of account
 * actions, and each action swaps the board for another panel and sends the matching "lobby.*"
 * request over connector.
 * <p>
 * Lobby state that hosts a help board with three tabs: game rules, terms of use and a feedback
 * form that sends to the server through the connector.
 * <p>
 * Screen that builds its modal dialogs lazily: update prompt, external link prompt, phone number
 * registration, alert and toast. Each dialog is built once, cached in its field, and re-armed on
 * every later call.
 * <p>
 * Tournament lobby screen. Builds the popup, reset, quit and back-options
 * dialogs.
 * <p>
 * Lobby state holding the free-coin board and the confirm dialog, both built lazily and shown on
 * frontStage.
 */
public class TournamentLobbyState extends ManualState {

    /**
     * The state starts as Loading and becomes Running once all assets are loaded. No shown code
     * switches it back.
     */
    public enum State {
        Loading,
        Running
    }

    private State state;
    private StateLoader loader;

    private ShapeRenderer shapeCircle;
    AssetManager assetManager;
    // MiniGame manage
    Button buttonMiniSlotMachine, buttonMiniXeng;
    Label turnPlaySlotMachine, turnPlayXeng;
    Button closePopMiniGame;
    Table popUpMiniGame;

    // end
    private TextureRegion loading;
    private Vector2 loadingPos;
    private Sprite loadingSp;
    private NinePatch patch;
    private com.zalnerex.hd.ui.Button helpButton, settingButton, exitButton, mailButton, freeCoinButton;
    private com.zalnerex.hd.ui.Button coinButton;

    //Toast
    private Table toast;
    //Popup message
    private Vector<PopupMessage> popupQueues;
    private Label popupLabel;
    private Button popupOkButton;
    //popup board
    private Table popupBoard;
    //Table help
    private Table helpBoard;
    //Table information
    private Table infoBoard;
    private Label nameLabel;
    private Label idUserLabel;
    private Button closeInfoButton, userInfoButton, giftcodeButton;
    private Button mobiButton, viettelButton, vinaButton;
    private TextureRegionDrawable viettelImage, vinaImage, mobiImage, onlineImage, offlineImage, giftcodeImage;
    private Image payIcon, payCodeImage, paySeriImage;
    private Label payLabel, viettelLabel, vinaLabel, mobiLabel, giftcodeLabel;
    private Label topRichLoadingLabel, topResetLoadingLabel;
    private TextField payCodeField, paySeriField;
    //Button rule game
    private Button samRuleButton, pokerRuleButton, xitoRuleButton, liengRuleButton, maubinhRuleButton, tldlRuleButton, talaRuleButton, bacayRuleButton;
    //Coin transfer
    private Button coinTransferButton;
    private Image logoGame;
    /**
     * One marker image shared by all rule buttons; a click moves it onto the chosen button, so at
     * most one button shows it.
     */
    private Image checkedButtonRule;
    // Table Setting
    private Button closeSettingBt;
    private Table settingBoard;
    private Table backOptionsTable;
    private CheckBox soundCheckbox, vibrateCheckbox, notifyCheckbox;
    private TextButton logoutTextButton, exitTextButton;
    //Table Mail
    private Button closeMailBt, closeMailButton;
    private Table newMail;
    private TextButton publicMailTab, privateMailTab;
    private Image newMailImage;
    private Label newMailLabel, historyLabel;
    private Table mailBoard;
    private Label mailLabel;
    //Table Friend
    private FlipPane flipPane;
    private Label loadFriendLabel, loadFriendMessageLabel;
    private Table friendsBoard;
    private Button closeFriendsButton, shareFbButton, inviteFbButton, likeFbButton, rateButton, closeFriendsMailButton;
    private Label topDaiGiaLabel, topPhasanLabel, labelLikeDescription, labelShareDescription, labelInviteDescription;
    private TextButton smsTab, creditCardTab, exchangeRateTab, scratchCardTab, scratchCardHisTab;
    private Table exchangeBoard, creditCardTable, smsContainer, exchangeRateContainer, scratchCardTable, smsTable, scratchCardHisContainer, scratchCardHistory, gameRulesTable, clausesTable;
    private Table updateBoard;
    private Label updateLabel, gameRuleTitleLabel, gameRuleContentLabel, clauseTitleLabel, clauseContentLabel;
    private Button yesUpdateButton, cancelUpdateButton;
    private Button downloadButton;
    //Contact
    private TextButton friendsContactTab, friendsInboxTab, commentsTab;
    private TextButton gameRulesTab, clauseButton, clausesTab;
    private Table quitBoard, friendsDetail;
    private Label friendsLabel;
    private Label friendName;
    private Table friendsContainer, friendsContact, friendsInbox, commentsTable, guideTable, registerPhonenubmerBoard;
    // Edit contact table
    private Table friendMailEditor;
    private int friendMailID;
    private Button closeFriendMessageEditorButton;
    private Button sendFriendMessageButton;
    private Button replyFriendMailButton;
    private TextField commentSubjectField;
    private Button commentsOkButton;
    private TextArea friendMessageArea;
    private Button sendFriendsMessageButton;
    private TextField phonenumberTextField;
    private Button okRegisterPhonenumberButton;
    //buttons
    private Button closeCoinTransferBoard, infoCoinTransferButton;
    // coin transfer
    private Table coinTransferBoard;
    private Table paymentEditBoard;
    private Table coinTransferMainCointainer;
    private TextButton coinTransferMainTab, coinTransferHelpTab;
    private Table coinTransferMain, coinTransferHelp, paymentBoard;
    private Label coinTransferLabel, coinTransferHelpLabel;
    private TextField coinTransferIdField, coinTransferCoinField, coinTransferContentField;
    private Slider sliderCoinTransfer;
    private Button okChangePassButton, closeChangePassBoard;
    private Label changePassLabel;
    private TextField oldPassField, newPassField, confirmPassField;
    private Table changePassBoard;
    // free coin
    private Table freeCoinBoard;
    private Button closeFreeCoinBoard;
    private Label freecoinLabel;
    private Label coinTransferLoadingLabel, coinTransferLoadingHelpLabel, alertLabel, foreRestartAlertLabel;
    private TextArea commentContentArea;
    private Table alertBoard;
    private StretchImage alertMarquee;
    private SFSConnector connector;
    private Telephone telephone;
    private int keycode;
    private Stage frontStage;
    private Stage backStage;
    // top rich board
    private Table topRichBoard;
    private Button closeTopRichBoard;
    private ScrollPane topRichScroll;
    private Table topRichContainer;
    //top reset
    private Table topResetBoard;
    private Button closeTopResetBoard;
    private ScrollPane topResetScroll;
    private Table topResetContainer;
    private Table resetBoard;
    private Button okResetButton, noResetButton;
    private Label resetAcLabel;
    // mobi card
    private Button yesPayCardButton, noPayCardButton;
    /* Game selection cover flow */
    private CoverFlow coverFlow;
    private CoverFlowItem slotmachine, tldl, xenghoaqua, lieng, xito, sam, maubinh, tala, bacay, poker;
    private Image board2, board3, backAvatar, avatar, avatarInfo, vipImage, vipInfoImage;
    private TextureRegion background;
    //Alter Dialog
    private Table confirmTable;
    private Label confirmLabel;
    private Button cancelConfirmButton, okConfirmButton;
    //OK button
    private Button okButton, closeHelpButton, closePaymentButton;
    private TextureRegionDrawable avatarDefault;
    private ProgressBar progressBarCoinTransfer;
    private TextureRegion coinButtonRegion1, coinButtonRegion2, exRow1, exRow2;
    //Uploader
    private Uploader uploader;
    //Resource
    //font
    private BitmapFont font15, font18, font20, font30;
    private ImageDownloader avatarDownloader;
    private SFSResponseController responseController;
    private Button deleteFriendMailButton, removeFriendsButton;
    private Table friendsMailContent, commerceHistoryBoard;
    private Label friendsMailLabel;
    private ScrollPane friendsMailScroll;
    private List<Button> allFriends;
    private List<Button> friendMails;
    private List<Button> allSmsButton = new ArrayList<>();
    private List<Button> cheapSmsButton;
    private List<String> friendContentMails;
    private List<Image> friendAvatars;
    private Table privateMailContainer;
    private ScrollPane privateMailScroll;
    private List<Button> privateMails;
    private List<String> privateContentMails;
    private Table publicMailContainer;
    private ScrollPane publicMailScroll;
    private List<Button> publicMails;
    private List<String> publicContentMails;
    /**
     * Set only by initAlertBoard, so both stay zero until that method has run once.
     */
    private float dialogWidth, dialogHeight;
    private Label emptyMailLabel;
    private Label mailLoadingLabel;
    private Table mailContent, mailContentContainer;
    private ScrollPane contentMailScroll;
    private Label contentMailLabel;
    private Table friendsMailContainer, friendsMailContentContainer;
    //Button close commerce History
    private Button closeCommerceHisBoardButton;
    private Button hotlineButton;
    private TextField friendSearchField;

    /**
     * Taken from the "icon-tala" region alone, so every game icon is treated as having that size.
     */
    private float iconGameWidth, iconGameHeight;
    /**
     * The size, in virtual units, used for the mini-game buttons.
     */
    public static final int SIZE_MINIGAME_BUTTON = 150;
    public static final float fDistanceCoverFlowItem = 0.25F;
    private float boardWidth, boardHeight;

    private Button editAvatarButton;
    Button closeNotifyGame;
    private Label moneyInfoLabel, moneyLabel, usernameLabel;
    int xPosMask, yPosMask;
    private Label toastLabel, loadingLabel;
    Table notifyBoard, notifyButtonContainer;
    TextButton notifyLink;
    Label notifyContent;
    private Button okUpdateButton, cancelQuitButton, okQuitButton;
    private Table popupLinkBoard;
    private Label popupLinkLabel;
    private Button yesPopupLinkButton, cancelPopupLinkButton, okPopupLinkButton;
    private boolean isShowCoinTransfer = false;
    ButtonGroup<TextButton> buttonTabNotify;
    private Table listRuleButtonsContainer;
    private int nspType = 0; //1-viettel, 2-vinaphone, 3-mobifone, 6-gift code
    private String adString = "";
    private Image adImage;
    private float adPosX, adPosY;
    private float adTime, adWaitingTime;
    private String avatarUrl = "";
    /**
     * Starts empty rather than null; the update buttons pass it to openBrowser without a null
     * check.
     */
    private String updateUrl = "";
    private String bonusRate = "";
    private String bonusLike = "";
    private String bonusDown = "";
    private String bonusShare = "";
    private String bonusInvite = "";
    private String[] bonusRateSplit;
    private String[] bonusLikeSplit;
    private String[] bonusDownSplit;
    private String[] bonusShareSplit;
    private String[] bonusInviteSplit;
    /**
     * Starts empty; the link buttons still skip openBrowser if it becomes null.
     */
    private String popupLinkUrl = "";
    private String username = "";
    private String friendID = "";
    private FacebookConnector fbConnector;
    private boolean loadTopRich = false;
    private boolean loadTopReset = false;
    private int buttonID;
    TextureRegion avatarBackgroundBound;

    /**
     * An upload reply that is null is ignored. A reply with "result" equal to "1" and a "url"
     * updates the global avatar URL and both avatar images, then reports the change to the server.
     * Any other result shows the server's message as a toast. The reply must contain a "result"
     * entry.
     */
    Uploader.ResponseListener avatarUploadListener = new Uploader.ResponseListener() {
        @Override
        public void response(String lines) {
            if (lines != null) {
                Json json = new Json();
                ObjectMap<String, Object> res = json.fromJson(ObjectMap.class, lines);
                String result = (String) res.get("result");
                String message = (String) res.get("message");
                if (result.equals("1")) {
                    String avatarResult = (String) res.get("url");
                    if (avatarResult != null) {
                        Info.URL_AVATAR = avatarResult;
                        avatarUrl = new String(Info.URL_AVATAR);
                        avatarDownloader.download(avatarResult, avatar);
                        avatarDownloader.download(avatarResult, avatarInfo);
                        ISFSObject obj = new SFSObject();
                        obj.putUtfString("avatar", avatarResult);
                        connector.send("lobby.change_avatar", obj, true);
                    } else {
                        // Success without a URL is treated as a failed upload.
                        toast("L\u1ed7i t\u1ea3i \u1ea3nh l\u00ean!");
                    }
                } else {
                    toast(message);
                }
            }
        }
    };
    private Button buttonInfo1, buttonInfo2, buttonInfo3, buttonInfo4, buttonInfo5, buttonInfo6, buttonInfo7;
    private Label loadingInfoLabel;
    private StretchImage marquee;

    public TournamentLobbyState(Game game) {
        super(game);
        MiniGame.isFromLoginState = true;
        state = State.Loading;
        String[] res = new String[]{
                "data/casino/lobby.pack",
                "data/casino/ui.pack",
                "data/casino/user.pack"
        };
        loader = new StateLoader(parent, res);
        assetManager = game.getAssetManager();

        // The viewport uses the parent's camera. Updating it at once with the current window size
        // makes stage coordinates valid before any resize event arrives.
        viewport = new FitViewport(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT, parent.getCamera());
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        // Both stages share the one viewport and sprite batch, so they scale identically.
        frontStage = new Stage(viewport, parent.getSpriteBatch());
        backStage = new Stage(viewport, parent.getSpriteBatch());

        // Inserting at index 1 puts frontStage ahead of backStage, which is appended last, so
        // touches reach the front stage first. The processor list must already hold at least one
        // entry, because inserting past the end of a libGDX Array throws.
        input.getProcessors().insert(1, frontStage);
        input.getProcessors().add(backStage);

        // The stored avatar URL is a separate copy; Info.URL_AVATAR must not be null here.
        avatarUrl = new String(Info.URL_AVATAR);
        uploader = ((Casino) parent).getUploader();

        initLoading();
        shapeCircle = parent.getShapeRenderer();
    }

    private Viewport viewport;

    private void initLoading() {
        AssetManager asset = parent.getAssetManager();

        // The guard avoids an extra load call, which on an asset that is already loaded would add
        // another reference to it.
        if (!asset.isLoaded("data/casino/loading.pack", TextureAtlas.class)) {
            asset.load("data/casino/loading.pack", TextureAtlas.class);
            // This blocks until the atlas is ready, so the spinner can be drawn on the very first
            // frame.
            asset.finishLoading();
        }

        TextureAtlas atlas = asset.get("data/casino/loading.pack", TextureAtlas.class);
        loading = atlas.findRegion("loading");
        TextureRegion rotating = atlas.findRegion("rotating");

        loading.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        rotating.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // Atlas regions are shared, so flipping only when not yet flipped keeps a second
        // construction of this state from undoing the flip.
        if (!loading.isFlipY())
            loading.flip(false, true);

        if (!rotating.isFlipY())
            rotating.flip(false, true);

        loadingPos = new Vector2();

        // The image is centred. For example, an 800-wide screen and a 200-wide region give x =
        // 300.
        loadingPos.x = (Game.VIRTUAL_WIDTH - Math.abs(loading.getRegionWidth())) / 2;
        loadingPos.y = (Game.VIRTUAL_HEIGHT - Math.abs(loading.getRegionHeight())) / 2;

        loadingSp = new Sprite(rotating);
        // The sprite copies the region's already flipped coordinates; this flips only the sprite's
        // own copy and leaves the atlas region unchanged.
        loadingSp.flip(false, true);
        // With the origin at the centre, rotate() spins the sprite in place.
        loadingSp.setOrigin(loadingSp.getWidth() / 2, loadingSp.getHeight() / 2);
        // The sprite is centred on the virtual screen, then moved 28 units left.
        loadingSp.setPosition((Game.VIRTUAL_WIDTH - loadingSp.getWidth()) / 2 - 28, (Game.VIRTUAL_HEIGHT - loadingSp.getHeight()) / 2);

        patch = atlas.createPatch("toast");
    }

    @Override
    protected void onUpdate(float deltaT) {
        if (state == State.Loading) {
            // The angle is in degrees per second. At 60 frames per second, deltaT is about 0.0167,
            // which turns the spinner about 8.3 degrees per frame.
            loadingSp.rotate(500 * deltaT);

            // update() loads incrementally and returns true only when every queued asset is done.
            // assignResources therefore runs once, and the state switch keeps it from running
            // again.
            if (parent.getAssetManager().update()) {

                assignResources();
                state = State.Running;
            }
        } else {
            // Everything used in the running branch is built by assignResources, so none of it may
            // be touched while still Loading.
            freeCoinButton.update(deltaT);
            mailButton.update(deltaT);
            helpButton.update(deltaT);
            settingButton.update(deltaT);
            exitButton.update(deltaT);
            coinButton.update(deltaT);
            coverFlow.update(deltaT);
            updateSliderTransferCoin();
            avatarDownloader.update();
            //time advertise
            if (adTime >= 0) {
                adTime += deltaT;
            }
            // A timer value of -1 means stopped. Once adWaitingTime reaches
            // ADVERTISEMENT_DURATION, the wait stops and adTime restarts from 0 and keeps
            // counting.
            if (adWaitingTime >= 0) {
                adWaitingTime += deltaT;
            }
            if (adWaitingTime >= Constants.ADVERTISEMENT_DURATION) {
                adWaitingTime = -1;
                adTime = 0;
            }
            // At most one queued server response is handled per frame, so a burst is spread over
            // several frames. The response is removed before it is handled, so it runs once even
            // if handling throws.
            if (responseController.hasNext()) {
                SFSResponse response = responseController.obtain();
                String cmd = response.cmd;
                ISFSObject params = response.params;
                responseController.remove();
                onUpdateResponseQueue(cmd, params);
            }
            // These branches are a priority order and at most one fires per frame: the notify
            // board first, then a hold while the phone board is open, then queued popups, then the
            // reset question, then the mini game. Each flag is cleared only after its board is
            // shown, so it fires once.
            if (Info.showNotifyBoard) {
                showNotifyGame();
                Info.showNotifyBoard = false;
            } else if (registerPhonenubmerBoard.getScaleX() > 0 && notifyBoard.getScaleX() <= 0) {
                // no popups while the phone registration board is open and the notify board is hidden
            } else if (popupQueues.size() > 0) {

                // A queued message is taken only while popupBoard is hidden and popupLinkBoard is
                // closed; messages with a link go to popupLinkBoard instead.
                if (!popupBoard.isVisible() && popupLinkBoard.getScaleX() <= 0) {
                    PopupMessage popMessage = popupQueues.remove(0);
                    String content = popMessage.message;
                    popupLinkUrl = popMessage.link;
                    // The text is wrapped to the dialog width less 60 so it fits inside the
                    // board's margins. For example, a 500-wide dialog wraps at 440 units of font20
                    // text.
                    content = Utils.alignString(content, dialogWidth - 60, font20);
                    // A null or empty link falls through to the plain popup board.
                    if (popupLinkUrl != null && !popupLinkUrl.equals("")) {
                        popupLinkLabel.setText(content);
                        popupLinkLabel.pack();
                        popupLinkLabel.setPosition((dialogWidth - popupLinkLabel.getWidth()) / 2, 50);
                        // Pending actions are cleared first so an unfinished hide animation cannot
                        // fight the scale-in.
                        popupLinkBoard.clearActions();
                        popupLinkBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
                        // Its OK and Yes buttons hide it when it closes.
                        popupLinkBoard.setVisible(true);
                        alertMarquee.setVisible(true);
                    } else {
                        popupLabel.setText(content);
                        popupLabel.pack();
                        popupLabel.setPosition((dialogWidth - popupLabel.getWidth()) / 2, 50);
                        popupBoard.clearActions();
                        popupBoard.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade))));
                        popupBoard.setVisible(true);
                        alertMarquee.setVisible(true);
                    }
                }
            } else if (Info.showAskRequest && !popupBoard.isVisible() && registerPhonenubmerBoard.getScaleX() <= 0) {
                showAskResetBoard();
                Info.showAskRequest = false;
            } else if (Info.showMiniGame && !popupBoard.isVisible() && resetBoard.getScaleX() <= 0 && registerPhonenubmerBoard.getScaleX() <= 0) {
                showPopUpMiniGame();
                Info.showMiniGame = false;
            }
            // Stages act after the logic above, so actions added this frame start animating
            // immediately.
            frontStage.act(deltaT);
            backStage.act(deltaT);
        }
    }

    @Override
    protected void onRender() {
        SpriteBatch batch = parent.getSpriteBatch();

        // The batch colour is reset to opaque white so a tint left by earlier drawing does not
        // carry into this frame.
        batch.setColor(1, 1, 1, 1);

        if (state == State.Loading) {
            batch.draw(loading, loadingPos.x, loadingPos.y);
            loadingSp.draw(batch);
        } else {
            drawGame(batch);
        }

    }

    @Override
    protected void onPause() {

    }


    private void drawGame(SpriteBatch batch) {
        // Both blend factors are saved so they can be restored after drawAvatar switches to
        // destination-alpha blending; note setBlendFunction takes source first, hence (blendSrc,
        // blendDst) below.
        int blendDst = batch.getBlendDstFunc();
        int blendSrc = batch.getBlendSrcFunc();
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // The background is drawn opaque, over the full screen viewport rather than the parent's
        // letterboxed one.
        batch.disableBlending();
        batch.draw(background, 0, 0);
        batch.enableBlending();
        batch.flush();

        Gdx.gl.glViewport((int)parent.getViewPort().x, (int)parent.getViewPort().y, (int)parent.getViewPort().width, (int)parent.getViewPort().height);
        // The batch is ended before each Stage draws so its queued sprites are flushed first.
        batch.end();
        backStage.draw();
        batch.begin();
        mailButton.draw(batch);
        helpButton.draw(batch);
        exitButton.draw(batch);
        settingButton.draw(batch);
        freeCoinButton.draw(batch);
        coinButton.draw(batch);

        batch.flush();
        int w = Gdx.graphics.getWidth();
        // The cover flow gets a full-width viewport with the virtual aspect ratio; if the virtual
        // size were 1280x720, a 1920-wide screen would give h = 1080.
        int h = Math.round(Game.VIRTUAL_HEIGHT * w * 1.0f / Game.VIRTUAL_WIDTH);
        int x = 0;
        // This centres that viewport vertically; y goes negative when the screen is shorter than
        // h.
        int y = (Gdx.graphics.getHeight() - h) / 2;
        Gdx.gl.glViewport(x, y, w, h);
        coverFlow.draw(batch);
        batch.flush();

        Gdx.gl.glViewport((int)parent.getViewPort().x, (int)parent.getViewPort().y, (int)parent.getViewPort().width, (int)parent.getViewPort().height);
        // The ring is centred on the avatar using the mask position that the previous drawAvatar
        // call stored; before the first call both are 0.
        batch.draw(avatarBackgroundBound, xPosMask + avatar.getWidth()/2 - avatarBackgroundBound.getRegionWidth()/2, yPosMask + avatar.getHeight()/2 - avatarBackgroundBound.getRegionHeight()/2);
        batch.end();
        drawAvatar(batch);
        batch.setBlendFunction(blendSrc, blendDst);
        frontStage.draw();
        batch.begin();

        if(Config.APP_STORE == 0 || Config.USE_PAYMENT)
            drawAdvertisement(batch);
    }


    private void drawAvatar(SpriteBatch batch) {

        batch.begin();
        xPosMask = (int)avatar.getX();
        yPosMask = (int)avatar.getY();
        int width = (int)avatar.getWidth();
        int height = (int)avatar.getHeight();

        batch.enableBlending();
        // With destination-alpha blending, the avatar's coverage comes from the alpha already in
        // the framebuffer.
        batch.setBlendFunction(GL20.GL_DST_ALPHA, GL20.GL_ONE_MINUS_DST_ALPHA);
        drawAlphaMask(batch, xPosMask, yPosMask, width, height);
        drawForeground(batch, xPosMask, yPosMask, width, height);
        batch.end();
    }


    // Writes a circular mask into the depth buffer so the avatar is clipped to a circle
    private void drawAlphaMask(SpriteBatch batch, float x, float y, float width, float height) {
        batch.end();
        shapeCircle.setProjectionMatrix(batch.getProjectionMatrix());
        shapeCircle.setTransformMatrix(batch.getTransformMatrix());
        Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT);
        Gdx.gl.glClearDepthf(1.0f);
        Gdx.gl.glDepthFunc(GL20.GL_LESS);
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        Gdx.gl.glDepthMask(true);
        // Colour writes are off, so the circle only fills the depth buffer.
        Gdx.gl.glColorMask(false, false, false, false);
        shapeCircle.begin(ShapeRenderer.ShapeType.Filled);
        // The radius is width/2, so the clip is a true circle only when the avatar is square.
        shapeCircle.circle(width/2 + x, height/2 + y, width/2, 40);
        shapeCircle.end();
    }


    private void drawForeground(SpriteBatch batch, int x, int y, int width, int height) {
        batch.begin();
        Gdx.gl.glColorMask(true, true, true, true);
        // Only fragments at the circle's depth pass, so the avatar shows just inside the circle.
        Gdx.gl.glDepthFunc(GL20.GL_EQUAL);

        avatar.draw(batch, 1f);
        batch.flush();

        // Depth testing is turned off again so later drawing is not clipped.
        Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
    }

    @Override
    protected void onResume() {
        this.state = State.Loading;
        this.connector = ((Casino)this.parent).getConnector();
        this.fbConnector = ((Casino)this.parent).getFacebookConnector();
        this.telephone = ((Casino)this.parent).getTelephone();
        this.responseController = ((Casino)this.parent).getResponseController();
        this.avatarDownloader = ((Casino)this.parent).getImageDownloader();
        this.adWaitingTime = 0.0f;
        this.adTime = -1.0f;
        this.adString = Info.AD_MESSAGE;
        this.loadTopReset = false;
        this.loadTopRich = false;
        // Every cached texture except the player's avatar is dropped on resume.
        Pixmap pixmap = CloudTextureStorage.cache.get(Info.URL_AVATAR);
        Texture texture = CloudTextureStorage.storage.get(Info.URL_AVATAR);
        CloudTextureStorage.cache.clear();
        CloudTextureStorage.storage.clear();
        CloudTextureStorage.cache.put(Info.URL_AVATAR, pixmap);
        CloudTextureStorage.storage.put(Info.URL_AVATAR, texture);

        // If already in the lobby, user info is sent at once; otherwise the lobby is joined first.
        if(Info.RoomName.equals("The Lobby")) {
            SFSObject sfsObject = new SFSObject();
            sfsObject.putUtfString("nick_name", Info.USER_NAME);
            sfsObject.putUtfString("avatar", Info.URL_AVATAR);
            // A protocol of 0 is reported as tcp, and any other value as udp.
            sfsObject.putUtfString("protocol", connector.getNetworkProtocol() == 0 ? "tcp":"udp");
            sfsObject.putUtfString("platform", Casino.platform + " - " + ((Casino)this.parent).getPlatformResolver().getDeviceName());
            sfsObject.putUtfString("version", "25/11/2014");
            sfsObject.putInt("partner_id", Config.PARTNER_ID);
            // Any platform other than iOS reports type 2.
            int type = 2;
            if(Casino.platform == Casino.Platform.Android) {
                type = 2;
            } else if(Casino.platform == Casino.Platform.iOS) {
                type = 3;
            }
            sfsObject.putInt("type", type);
            this.connector.send("lobby.user_info", sfsObject, true);
        } else
            this.connector.joinRoom("The Lobby", "", null, false,
                    new SFSJoinRoomListener());
    }

    private void sendGetInfoMiniGame() {
        // Old mini-game info is cleared before asking the server again for games 11 and 12.
        MiniGame.resetMiniGameInfo();
        SFSObject sfsObject = new SFSObject();
        sfsObject.putInt("game_id", Config.GAME_SLOT_MACHINE);
        connector.send("extra.play_mini_game", sfsObject, true);

        SFSObject sfsObject1 = new SFSObject();
        sfsObject1.putInt("game_id", Config.GAME_XENGHOAQUA);
        connector.send("extra.play_mini_game", sfsObject1, true);
    }


    @Override
    public void onBackPressed() {

        // A scale of 0 means hidden; a partly scaled table counts as shown, so a press then hides
        // it.
        if(backOptionsTable.getScaleX() == 0) {
            // Running tweens are cleared so the new one does not fight them.
            backOptionsTable.clearActions();
            backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.swingOut), Actions.alpha(1.0f, 0.6f, Interpolation.fade)));
        } else {
            backOptionsTable.clearActions();
            backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(0.0f, 0.0f, 0.4f, Interpolation.swingIn), Actions.alpha(0.0f, 0.6f, Interpolation.fade)));
        }
    }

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
                    if (button == Buttons.LEFT) {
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
                    if (button == Buttons.LEFT) {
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
            buttonMiniSlotMachine.setSize((buttonMiniSlotMachine.getWidth() * SIZE_MINIGAME_BUTTON) / buttonMiniSlotMachine.getHeight(), SIZE_MINIGAME_BUTTON);
            buttonMiniXeng.setSize((buttonMiniXeng.getWidth() * SIZE_MINIGAME_BUTTON) / buttonMiniXeng.getHeight(), SIZE_MINIGAME_BUTTON);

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
                        Info.GameID = Config.GAME_SLOT_MACHINE;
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
                        Info.GameID = Config.GAME_XENGHOAQUA;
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
            usernameLabel.setAlignment(Align.center);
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
                    Info.GameID = Config.GAME_TALA;
                    parent.changeState("ChoiceRoomState");
                }
            });

            tldl.setListener(new CoverFlowItem.OnItemClicked()
            {
                @Override
                public void onClick(String caption)
                {
                    Info.GameID = Config.GAME_TLDL;
                    parent.changeState("ChoiceRoomState");
                }
            });

            bacay.setListener(new CoverFlowItem.OnItemClicked()
            {
                @Override
                public void onClick(String caption)
                {
                    Info.GameID = Config.GAME_BACAY;
                    parent.changeState("ChoiceRoomState");
                }
            });

            poker.setListener(new CoverFlowItem.OnItemClicked()
            {
                @Override
                public void onClick(String caption)
                {
                    Info.GameID = Config.GAME_POKER;
                    parent.changeState("ChoiceRoomState");
                }
            });

            xito.setListener(new CoverFlowItem.OnItemClicked()
            {
                @Override
                public void onClick(String caption)
                {
                    Info.GameID = Config.GAME_XITO;
                    parent.changeState("ChoiceRoomState");
                }
            });

            lieng.setListener(new CoverFlowItem.OnItemClicked()
            {
                @Override
                public void onClick(String caption)
                {
                    Info.GameID = Config.GAME_LIENG;
                    parent.changeState("ChoiceRoomState");
                }
            });

            sam.setListener(new CoverFlowItem.OnItemClicked()
            {
                @Override
                public void onClick(String caption)
                {
                    Info.GameID = Config.GAME_SAM;
                    parent.changeState("ChoiceRoomState");
                }
            });

            maubinh.setListener(new CoverFlowItem.OnItemClicked()
            {
                @Override
                public void onClick(String caption)
                {
                    Info.GameID = Config.GAME_MAUBINH;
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

	/**
	 * Builds the settings board on the first call only. On every call it resets the board to scale
	 * 0 and adds it to frontStage, so it stays invisible until something scales it up. loader,
	 * frontStage and font15 must already be set, and marquee must be non-null before the close
	 * button is released.
	 */
	private void initSettingBoard() {
		if (settingBoard == null) {
			settingBoard = new Table();
			settingBoard.addListener(new InputListener() {
				/**
				 * Intercepts the touch event.
				 */
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}

			});

			// A Table ignores scale unless transform is on, so without this the scale actions and
			// setScale(0) would have no visible effect.
			settingBoard.setTransform(true);

			Image settingBackground = new Image(loader.assignRegion("setting_background"));
			settingBoard.addActor(settingBackground);

			// Centres the board on the virtual screen from the background's size, moved 5 units
			// up.
			settingBoard.setPosition(Game.VIRTUAL_WIDTH / 2 - settingBackground.getWidth() / 2,
					Game.VIRTUAL_HEIGHT / 2 - settingBackground.getHeight() / 2 + 5);
			// Scaling pivots on this origin, so the board grows and shrinks from its centre rather
			// than its bottom-left corner.
			settingBoard.setOrigin(settingBackground.getWidth() / 2, settingBackground.getHeight() / 2);

			closeSettingBt = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
			// Places the button 10 units past the right edge and 5 below the bottom, overlapping
			// the board's corner.
			closeSettingBt.setPosition(settingBackground.getWidth() - closeSettingBt.getWidth() + 10, -5);
			closeSettingBt.addListener(new ClickListener() {

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// Only the left button is accepted. Returning false for the others means
					// touchUp never arrives for them, so they neither tint nor close the board.
					if (button == Input.Buttons.LEFT) {
						closeSettingBt.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					} else {
						return false;
					}
				}

				// This also fires when the release happens off the button, so any left press that
				// starts on it closes the board. The board is only scaled and faded out, never
				// removed from the stage.
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					closeSettingBt.setColor(1, 1, 1, 1);
					marquee.setVisible(false);
					// Stops an opening or earlier closing animation so it cannot run alongside
					// this one.
					settingBoard.clearActions();
					// Scale reaches 0 after 0.4s, while alpha keeps fading until 0.6s.
					settingBoard.addAction(parallel(scaleTo(0, 0, 0.4f, Interpolation.swingIn),
							alpha(0, 0.6f, Interpolation.fade)));
				}
			});
			settingBoard.addActor(closeSettingBt);

			LabelStyle labelStyle = new LabelStyle(FontFactory.getIciel24p0(), ColorIdol.colorCobanIdol);
			Label settingLabel = new Label("CÀI ĐẶT", labelStyle);
			settingLabel.setPosition((settingBackground.getWidth() - settingLabel.getWidth()) / 2, 30);
			settingBoard.addActor(settingLabel);

			LabelStyle labelStyle1 = new LabelStyle(FontFactory.getFont22(), Color.WHITE);
			Label vibrateLabel = new Label("Rung", labelStyle1);
			vibrateLabel.setPosition(settingBackground.getWidth() / 2 - 140, 115);
			settingBoard.addActor(vibrateLabel);

			// One style is shared by all three checkboxes, showing button_off when unchecked and
			// button_on when checked.
			CheckBoxStyle checkBoxStytle = new CheckBoxStyle(
					new TextureRegionDrawable(loader.assignRegion("button_off")),
					new TextureRegionDrawable(loader.assignRegion("button_on")), font15, Color.WHITE);

			vibrateCheckbox = new CheckBox("", checkBoxStytle);
			// Each checkbox sits 15 units below its label's y so the two line up. The rows are 80
			// units apart (100, 180, 260).
			vibrateCheckbox.setPosition(settingBackground.getWidth() / 2 - 10, 100);
			// Set before the listener is attached, so restoring the stored value does not fire
			// changed and write Config back.
			vibrateCheckbox.setChecked(Config.VIBRATE);
			vibrateCheckbox.addListener(new ChangeListener() {

				@Override
				public void changed(ChangeEvent event, Actor actor) {
					Config.VIBRATE = vibrateCheckbox.isChecked();
				}
			});
			settingBoard.addActor(vibrateCheckbox);

			Label soundLabel = new Label("Âm thanh", labelStyle1);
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

			Label notifyLabel = new Label("Thông báo", labelStyle1);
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
		// Runs on every call, including reuse, so an unfinished close animation cannot keep
		// playing over the new opening.
		settingBoard.clearActions();
		settingBoard.setScale(0);
		frontStage.addActor(settingBoard);
	}


	/**
	 * Follows the settings board pattern: built once, then reset to scale 0 and re-added on every
	 * call. font20, font15 and loader must be set first, and marquee must be non-null before the
	 * close button is released.
	 */
	private void initMailBoard() {
		if (mailBoard == null) {
			mailBoard = new Table();
			mailBoard.setTransform(true);
			mailBoard.addListener(new InputListener() {
				/**
				 * Intercepts the touch event.
				 */
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
			});

			Image mailBackground = new Image(loader.assignRegion("board_background"));
			mailBoard.addActor(mailBackground);

			mailBoard.setPosition((Game.VIRTUAL_WIDTH - mailBackground.getWidth()) / 2,
					(Game.VIRTUAL_HEIGHT - mailBackground.getHeight()) / 2 + 5);
			mailBoard.setOrigin(mailBackground.getWidth() / 2, mailBackground.getHeight() / 2);

			closeMailBt = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
			// A fixed x, unlike the settings board, where it is derived from the background width.
			closeMailBt.setPosition(530, -5);
			closeMailBt.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {
						closeMailBt.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					} else {
						return false;
					}

				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					closeMailBt.setColor(1, 1, 1, 1);
					marquee.setVisible(false);
					mailBoard.clearActions();
					mailBoard.addAction(parallel(scaleTo(0, 0, 0.4f, Interpolation.swingIn),
							alpha(0, 0.6f, Interpolation.fade)));
				}
			});
			mailBoard.addActor(closeMailBt);

			LabelStyle labelStyle = new LabelStyle(font20, new Color(1, 1, 1, 0.5f));
			emptyMailLabel = new Label("Không có thư", labelStyle);
			// Shares y 165 with the loading label. Both start hidden.
			emptyMailLabel.setPosition(240, 165);
			emptyMailLabel.setVisible(false);
			mailBoard.addActor(emptyMailLabel);

			mailLoadingLabel = new Label("Đang tải dữ liệu...", labelStyle);
			mailLoadingLabel.setPosition(230, 165);
			mailLoadingLabel.setVisible(false);
			mailBoard.addActor(mailLoadingLabel);

			TextButtonStyle txtBtStyle = new TextButtonStyle();
			txtBtStyle.font = FontFactory.getIciel20p0();
			txtBtStyle.fontColor = new Color(1, 1, 1, 0.3f);
			txtBtStyle.checked = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
			txtBtStyle.down = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
			txtBtStyle.up = new TextureRegionDrawable(loader.assignRegion("small_tab_unselect"));
			txtBtStyle.checkedFontColor = ColorIdol.colorCobanIdol;

			privateMailTab = new TextButton("TIN NHẮN", txtBtStyle);
			privateMailTab.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					privateMailScroll.setVisible(true);
					publicMailScroll.setVisible(false);
					// An empty content list for the chosen tab shows the no-mail label. A
					// non-empty one hides it.
					if (privateContentMails.size() > 0)
						emptyMailLabel.setVisible(false);
					else
						emptyMailLabel.setVisible(true);
					// A scaleX above 0 means the content panel is open or still animating, and
					// only then is it collapsed.
					if (mailContent.getScaleX() > 0) {
						mailContent.clearActions();
						mailContent.addAction(parallel(scaleTo(0, 0, 0.4f, Interpolation.swingIn),
								alpha(0, 0.6f, Interpolation.fade)));
					}
				}
			});
			privateMailTab.setPosition(190, 0);
			mailBoard.addActor(privateMailTab);

			TextButtonStyle txtBtStyle1 = new TextButtonStyle();
			txtBtStyle1.font = FontFactory.getIciel20p0();
			txtBtStyle1.fontColor = new Color(1, 1, 1, 0.3f);
			txtBtStyle1.checked = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
			txtBtStyle1.down = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
			txtBtStyle1.up = new TextureRegionDrawable(loader.assignRegion("small_tab_unselect"));
			txtBtStyle1.checkedFontColor = ColorIdol.colorCobanIdol;

			publicMailTab = new TextButton("TIN HỆ THỐNG", txtBtStyle1);
			publicMailTab.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					privateMailScroll.setVisible(false);
					publicMailScroll.setVisible(true);
					if (publicContentMails.size() > 0)
						emptyMailLabel.setVisible(false);
					else
						emptyMailLabel.setVisible(true);
					if (mailContent.getScaleX() > 0) {
						mailContent.clearActions();
						mailContent.addAction(parallel(scaleTo(0, 0, 0.4f, Interpolation.swingIn),
								alpha(0, 0.6f, Interpolation.fade)));
					}
				}
			});

			publicMailTab.setPosition(30, 0);
			// Checked before the group is built, so the public tab starts selected, matching the
			// private list being hidden below. The group created next is referenced by the buttons
			// it contains, so not keeping it in a field does not undo the exclusivity.
			publicMailTab.setChecked(true);
			mailBoard.addActor(publicMailTab);

			// Makes the two tabs mutually exclusive
			new ButtonGroup<TextButton>(privateMailTab, publicMailTab);

			mailContent = new Table();
			mailContent.setTransform(true);
			Image mailContentBackground = new Image(loader.assignRegion("content_mail"));
			mailContentBackground.setPosition(0, 2);
			mailContent.addActor(mailContentBackground);

			mailContent.setPosition((mailBackground.getWidth() - mailContentBackground.getWidth()) / 2, 70);
			// The content panel starts collapsed at scale 0. Its origin is centred so it opens and
			// closes from the middle.
			mailContent.setScale(0);
			mailContent.setOrigin(mailContentBackground.getWidth() / 2, mailContentBackground.getHeight() / 2);

			closeMailButton = new Button(new TextureRegionDrawable(loader.assignRegion("close_messenger")), null);
			closeMailButton.setPosition(mailContentBackground.getWidth() - closeMailButton.getWidth() + 10, -10);
			closeMailButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {
						closeMailButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					} else {
						return false;
					}
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					closeMailButton.setColor(1, 1, 1, 1);
					mailContent.clearActions();
					mailContent.addAction(parallel(scaleTo(0, 0, 0.4f, Interpolation.swingIn),
							alpha(0, 0.6f, Interpolation.fade)));

					// Re-shows only the checked tab's list, and the other list stays as it was.
					if (privateMailTab.isChecked())
						privateMailScroll.setVisible(true);

					else if (publicMailTab.isChecked())
						publicMailScroll.setVisible(true);
				}
			});
			mailContent.addActor(closeMailButton);

			LabelStyle labelStyle1 = new LabelStyle(font15, Color.WHITE);
			contentMailLabel = new Label("", labelStyle1);
			mailContentContainer = new Table();
			mailContentContainer.align(Align.bottomLeft);
			mailContentContainer.add(contentMailLabel);
			contentMailScroll = new ScrollPane(mailContentContainer);
			// This pane scrolls both ways and so gets both knobs. The two mail lists below scroll
			// only vertically.
			contentMailScroll.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
			contentMailScroll.getStyle().hScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
			contentMailScroll.setBounds(20, 40, 500, 235);
			mailContent.addActor(contentMailScroll);

			publicMailContainer = new Table();
			// Keeps a short list packed at the bottom of the scroll area instead of centred.
			publicMailContainer.align(Align.bottom);
			publicMailScroll = new ScrollPane(publicMailContainer);
			publicMailScroll.setScrollingDisabled(true, false);
			publicMailScroll.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
			publicMailScroll.setBounds(10, 75, 550, 270);
			publicMails = new ArrayList<Button>();
			publicContentMails = new ArrayList<String>();
			mailBoard.addActor(publicMailScroll);

			privateMailContainer = new Table();
			privateMailContainer.align(Align.bottom);
			privateMailScroll = new ScrollPane(privateMailContainer);
			privateMailScroll.setScrollingDisabled(true, false);
			privateMailScroll.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
			privateMailScroll.setBounds(10, 75, 550, 270);
			privateMails = new ArrayList<Button>();
			privateContentMails = new ArrayList<String>();
			// Hidden at start to match the public tab being the checked one.
			privateMailScroll.setVisible(false);
			mailBoard.addActor(privateMailScroll);

			// Added last so it draws above both mail lists and receives touches over them first.
			mailBoard.addActor(mailContent);

		}
		mailBoard.clearActions();
		mailBoard.setScale(0);
		frontStage.addActor(mailBoard);
	}

	/**
	 * Builds the payment board on the first call only. Every call then resets it to the card grid
	 * and re-lays out the tabs from Config. On the first call, loader, font18, font20, marquee,
	 * frontStage and parent must already be set, because they are read here or from the listeners
	 * created here.
	 */
	private void initPaymentBoard() {
		if (paymentBoard == null) {
			paymentBoard = new Table();
			// Returning true consumes every touch that lands on the board, so it never reaches
			// actors behind it.
			paymentBoard.addListener(new InputListener() {
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
			});
			// Transform must stay on, or the scaleTo actions would not scale the children and the
			// open/close animation would have no effect on the contents.
			paymentBoard.setTransform(true);
			Image background = new Image(loader.assignRegion("bigbg"));
			paymentBoard.addActor(background);
			// Centered on the virtual screen, then raised by 25.
			paymentBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2.0f, (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2.0f + 25);
			// The origin is the center, so the scale animations grow and shrink the board around
			// its middle.
			paymentBoard.setOrigin(background.getWidth() / 2.0f, background.getHeight() / 2.0f);
			
			exRow1 = loader.assignRegion("exchange_row1");
			exRow2 = loader.assignRegion("exchange_row2");
			
			boardWidth = background.getWidth();
			boardHeight = background.getHeight();
			
			closePaymentButton = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
			// The close button's right edge overhangs the board's right edge by 10.
			closePaymentButton.setPosition(background.getWidth() - closePaymentButton.getWidth() + 10, 0);
			closePaymentButton.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						closePaymentButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;
					}
					return false;
				}
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					closePaymentButton.setColor(1, 1, 1, 1);
					marquee.setVisible(false);
					// Actions are cleared first so the close animation does not run alongside an
					// opening animation still in progress. The board stays on the stage at scale 0
					// and alpha 0.
					paymentBoard.clearActions();
					paymentBoard.addAction(parallel(scaleTo(0, 0, 0.4f, Interpolation.swingIn), alpha(0, 0.6f, Interpolation.fade)));
				}
			});
			paymentBoard.addActor(closePaymentButton);
			
			TextButtonStyle txtBtStyle = new TextButtonStyle();
			txtBtStyle.font = FontFactory.getIciel20p0();
			// Unchecked tab text is drawn at 0.3 alpha; the checked tab uses checkedFontColor.
			txtBtStyle.fontColor = new Color(1, 1, 1, 0.3f);
			txtBtStyle.checked = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
			txtBtStyle.down = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
			txtBtStyle.up = new TextureRegionDrawable(loader.assignRegion("small_tab_unselect"));
			txtBtStyle.checkedFontColor = ColorIdol.colorCobanIdol;
			
			scratchCardTab = new TextButton("THẺ CÀO", txtBtStyle);
			scratchCardTab.addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					scratchCardTable.setVisible(true);
					smsTable.setVisible(false);
					exchangeBoard.setVisible(false);
					creditCardTable.setVisible(false);
				}
			});
			scratchCardTab.setPosition(30, 8);
			// The ButtonGroup created below keeps exactly one tab checked. Changing the check
			// state does not fire the clicked listeners, so panel visibility is set separately.
			scratchCardTab.setChecked(true);
			paymentBoard.addActor(scratchCardTab);
			
			smsTab = new TextButton("SMS", txtBtStyle);
			smsTab.addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					// The container is rebuilt on every SMS tab click, in reverse list order.
					// Clearing first stops cells from piling up across clicks. Before any SMS info
					// the list is empty, which leaves the pane empty.
					smsContainer.clear();
					for (int i = allSmsButton.size() - 1; i >= 0; i--) {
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
			creditCardTab.addListener(new ClickListener() {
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
			exchangeRateTab.addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					scratchCardTable.setVisible(false);
					smsTable.setVisible(false);
					exchangeBoard.setVisible(true);
					creditCardTable.setVisible(false);
				}
			});
			paymentBoard.addActor(exchangeRateTab);
			
			// Tabs are mutually exclusive
			new ButtonGroup<TextButton>(scratchCardTab, smsTab, creditCardTab, exchangeRateTab);
			
			scratchCardTable = new Table();
			// All four panels share the same bounds and overlap. The tab listeners keep only one
			// of them visible.
			scratchCardTable.setBounds(0, 13, 590, 344);
			paymentBoard.addActor(scratchCardTable);
			
			smsTable = new Table();
			smsTable.setBounds(0, 13, 590, 344);
			smsTable.setVisible(false);
			paymentBoard.addActor(smsTable);
			
			creditCardTable = new Table();
			creditCardTable.setBounds(0, 13, 590, 344);
			creditCardTable.setVisible(false);
			paymentBoard.addActor(creditCardTable);
			
			exchangeBoard = new Table();
			exchangeBoard.setBounds(0, 13, 590, 344);
			exchangeBoard.setVisible(false);
			paymentBoard.addActor(exchangeBoard);
			
			// Init exchange 
			Image exTitleImage = new Image(loader.assignRegion("exchange_title"));
			// Centered within the 590-wide panel, then shifted right by 100.
			exTitleImage.setPosition((590 - exTitleImage.getWidth()) / 2.0f + 100, 80);
			exchangeBoard.addActor(exTitleImage);
			
			Label exLabel1 = new Label("Mệnh giá", new LabelStyle(font18, Color.WHITE));
			exLabel1.setPosition(exTitleImage.getX() + 20, exTitleImage.getY() + (exTitleImage.getHeight() - exLabel1.getHeight()) / 2.0f);
			exchangeBoard.addActor(exLabel1);
			
			Label exLabel2 = new Label("Tiền quy đổi", new LabelStyle(font18, Color.WHITE));
			exLabel2.setPosition(exTitleImage.getX() + 100 + 100, exTitleImage.getY() + (exTitleImage.getHeight() - exLabel2.getHeight()) / 2.0f);
			exchangeBoard.addActor(exLabel2);
			
			exchangeRateContainer = new Table();
			ScrollPane exScroll = new ScrollPane(exchangeRateContainer);
			exScroll.setBounds(exTitleImage.getX(), exTitleImage.getY() + exTitleImage.getHeight(), exTitleImage.getWidth(), 250);
			exScroll.setScrollingDisabled(true, false);
			exchangeBoard.addActor(exScroll);
			// Sent to the back so the title image and header labels draw over the scroll pane
			// wherever they overlap.
			exScroll.toBack();
			
			// Init scratch table
			int spaceCard = 50;
			int offsetCardY = 0;
			viettelImage = new TextureRegionDrawable(loader.assignRegion("card_viettel"));
			viettelButton = new Button(viettelImage, null);
			// The three cards form one row centered on the board, with spaceCard between
			// neighbours. For example, with 150-wide cards on an 800-wide board, x = 125, 325 and
			// 525, so each gap is 50.
			viettelButton.setPosition(background.getWidth() / 2.0f - viettelButton.getWidth() * 3 / 2.0f - spaceCard, 70);
			viettelButton.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						viettelButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;
					} 
					return false;
				}
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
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
					// The edit form is a child of scratchCardTable, so that table must be visible
					// for the form to show.
					scratchCardTable.setVisible(true);
					payCodeField.setMessageText("Mã số thẻ");
					paySeriField.setVisible(true);
					paySeriImage.setVisible(true);
				}
			});
			scratchCardTable.addActor(viettelButton);
			
			LabelStyle labelStyle = new LabelStyle(FontFactory.getFont20(), Color.WHITE);
			
			viettelLabel = new Label("Viettel", labelStyle);
			viettelLabel.setAlignment(Align.center);
			viettelLabel.setBounds(viettelButton.getX(), viettelButton.getY() + viettelButton.getHeight(), viettelButton.getWidth(), 20);
			scratchCardTable.addActor(viettelLabel);
			
			vinaImage = new TextureRegionDrawable(loader.assignRegion("card_vinaphone"));
			vinaButton = new Button(vinaImage, null);
			vinaButton.setPosition(background.getWidth() / 2.0f - vinaButton.getWidth() / 2.0f, 70);
			vinaButton.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						vinaButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;
					} 
					return false;
				}
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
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
			vinaLabel.setBounds(vinaButton.getX(), vinaButton.getY() + vinaButton.getHeight(), vinaButton.getWidth(), 20);
			scratchCardTable.addActor(vinaLabel);
			
			mobiImage = new TextureRegionDrawable(loader.assignRegion("card_mobifone"));
			mobiButton = new Button(mobiImage, null);
			mobiButton.setPosition(background.getWidth() / 2.0f + mobiButton.getWidth() / 2.0f + spaceCard, 70);
			mobiButton.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						mobiButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;
					} 
					return false;
				}
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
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
			mobiLabel.setBounds(mobiButton.getX(), mobiButton.getY() + mobiButton.getHeight(), mobiButton.getWidth(), 20);
			scratchCardTable.addActor(mobiLabel);
			
			giftcodeImage = new TextureRegionDrawable(loader.assignRegion("card_giftcode"));
			giftcodeButton = new Button(giftcodeImage, null);
			// Y is measured upward, so this puts the gift-code card above the row at y = 70. Its
			// bottom is at 100 + h, which is 30 above the row's top edge, leaving 10 above the
			// 20-tall labels.
			giftcodeButton.setPosition(background.getWidth() / 2.0f - giftcodeButton.getWidth() / 2.0f, 50 + giftcodeButton.getHeight() + spaceCard + offsetCardY);
			giftcodeButton.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						giftcodeButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;
					} 
					return false;
				}
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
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
			giftcodeLabel.setBounds(giftcodeButton.getX(), giftcodeButton.getY() + giftcodeButton.getHeight(), giftcodeButton.getWidth(), 20);
			scratchCardTable.addActor(giftcodeLabel);
			
			Label noteLabel = new Label("Nạp tiền bằng thẻ cào để nhận nhiều xu hơn", 
					new LabelStyle(FontFactory.getFont20(), Color.ORANGE));
			noteLabel.setAlignment(Align.center);
			noteLabel.setPosition((background.getWidth() - noteLabel.getWidth()) / 2.0f, giftcodeLabel.getY() + 30);
			scratchCardTable.addActor(noteLabel);
			
			paymentEditBoard = new Table();
			paymentEditBoard.setBounds(100, 30, 588, 348);
			// The origin is the center of the 588x348 form.
			paymentEditBoard.setOrigin(294, 174);
			paymentEditBoard.setVisible(false);
			scratchCardTable.addActor(paymentEditBoard);
			
			payIcon = new Image(viettelImage);
			payIcon.setScale(0.5f);
			payIcon.setPosition(33, 67);
			paymentEditBoard.addActor(payIcon);
			
			payLabel = new Label("Viettel", labelStyle);
			payLabel.setAlignment(Align.center);
			// getWidth and getHeight ignore the 0.5 scale, so the icon's drawn size is computed
			// here by hand.
			payLabel.setBounds(payIcon.getX(), payIcon.getY() + 0.5f * payIcon.getHeight() + 5, 0.5f * payIcon.getWidth(), 20);
			paymentEditBoard.addActor(payLabel);
			
			payCodeImage = new Image(loader.assignRegion("number_seri"));
			payCodeImage.setPosition(144, 67);
			paymentEditBoard.addActor(payCodeImage);
			
			paySeriImage = new Image(loader.assignRegion("number_seri"));
			paySeriImage.setPosition(144, 149);
			paymentEditBoard.addActor(paySeriImage);
			
			TextFieldStyle txtFieldStyle = new TextFieldStyle();
			txtFieldStyle.font = font20;
			txtFieldStyle.fontColor = new Color(1, 1, 1, 0.3f);
			txtFieldStyle.messageFontColor = new Color(1, 1, 1, 0.3f);
			payCodeField = new TextField("", txtFieldStyle);
			payCodeField.setMessageText("Mã số thẻ");
			payCodeField.setBounds(160, 68, 320, 50);
			payCodeField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			payCodeField.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// The text field is registered with the virtual keyboard on every touch.
					// Returning true keeps the touch on this field.
					parent.getVirtualKeyboard().registerTextField(payCodeField, 0, 0);
					return true;
				}
			});
			paymentEditBoard.addActor(payCodeField);
			
			paySeriField = new TextField("", txtFieldStyle);
			paySeriField.setMessageText("Số seri");
			paySeriField.setBounds(160, 150, 320, 50);
			paySeriField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			paySeriField.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(paySeriField, 0, 0);
					return true;
				}
			});
			paymentEditBoard.addActor(paySeriField);
			
			yesPayCardButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_ok_up")), null);
			yesPayCardButton.setPosition(365, 250);
			yesPayCardButton.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						yesPayCardButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;
					}
					return false;
				}
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					yesPayCardButton.setColor(1, 1, 1, 1);
					if (payCodeField.getText() != null && payCodeField.getText().length() > 0) {
						// The serial is required only for phone cards; a gift code (type 6) needs
						// just the code.
						if (nspType == 6 || (paySeriField.getText() != null && paySeriField.getText().length() > 0)) {
							if (nspType == 6) {//Gift code
								// Gift codes go to lobby.recharge_code with only "code". Phone
								// cards go to lobby.recharge_card with code, serial, ref code and
								// card_type, which is the nspType value 1, 2 or 3.
								ISFSObject params = SFSObject.newInstance();
								String code = payCodeField.getText();
								params.putUtfString("code", code);
								connector.send("lobby.recharge_code", params, true);
								
							} else {
								ISFSObject params = new SFSObject();
								String cardCode = payCodeField.getText();
								String cardSeri = paySeriField.getText();
								params.putUtfString("card_code", cardCode);
								params.putUtfString("card_serial", cardSeri);
								params.putUtfString("ref_code", Config.REFCODE);
								params.putInt("card_type", nspType);
								connector.send("lobby.recharge_card", params, true);
							}
							// After sending, the form is cleared and the board closes. The toast
							// appears straight away, without waiting for any server reply.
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
							paymentBoard.addAction(parallel(scaleTo(0, 0, 0.4f, Interpolation.swingIn), alpha(0, 0.6f, Interpolation.fade)));
							toast("Yêu cầu đã được gửi. Vui lòng chờ hệ thống xử lý!");
						} else {
							toast("Chưa nhập số serial!");
						}
					} else {
						// With the code empty, the message depends on whether a gift code or a
						// phone card is selected.
						if (nspType == 6) {
							toast("Chưa nhập gift code!");
						} else {
							toast("Chưa nhập mã số thẻ!");
						}
					}
				}
			});
			paymentEditBoard.addActor(yesPayCardButton);
			
			noPayCardButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_no_up")), null);
			noPayCardButton.setPosition(140, 250);
			noPayCardButton.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						noPayCardButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;
					}
					return false;
				}
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					noPayCardButton.setColor(1, 1, 1, 1);
					// Cancelling returns to the card grid but keeps whatever was typed in the
					// fields.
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
			
			//Init sms table
			smsContainer = new Table();
			// Bottom alignment keeps a short SMS list at the bottom of the scroll area instead of
			// centered.
			smsContainer.align(Align.bottom);
			ScrollPane smsScrollPane = new ScrollPane(smsContainer);
			// x = (590 - 540) / 2 + 100 = 125, taking the 590 width set on smsTable above.
			smsScrollPane.setBounds((smsTable.getWidth() - 540) / 2.0f + 100, 70, 520, 260);
			smsScrollPane.setScrollingDisabled(true, false);
			smsTable.addActor(smsScrollPane);
			
		}
		// Runs on every call, not just the first, so the board always reopens on the card grid
		// with the edit form hidden.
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
		// The board is left at scale 0, so it stays invisible until the caller adds an action that
		// scales it back up, e.g. to 1.
		paymentBoard.setScale(0);
		
		// SMS needs both flags. The exchange-rate tab follows the card-payment flag.
		smsTab.setVisible(Config.USE_SMS && Config.PAYMENT_SMS);
		scratchCardTab.setVisible(Config.PAYMENT_CARD);
		creditCardTab.setVisible(Config.PAYMENT_IAP);
		exchangeRateTab.setVisible(Config.PAYMENT_CARD);
		// Lay out the visible tabs left to right and show and check the first visible one
		int xPosTab = 30;
		boolean tableVisible = false;
		if (scratchCardTab.isVisible()) {
			scratchCardTab.setPosition(xPosTab, 8);
			xPosTab += 160;
			if (!tableVisible) {
				scratchCardTable.setVisible(true);
				smsTable.setVisible(false);
				exchangeBoard.setVisible(false);
				creditCardTable.setVisible(false);
				tableVisible = true;
			}
		}

		if (smsTab.isVisible()) {
			smsTab.setPosition(xPosTab, 8);
			xPosTab += 160;
			if (!tableVisible) {
				smsTab.setChecked(true);
				scratchCardTable.setVisible(false);
				smsTable.setVisible(true);
				exchangeBoard.setVisible(false);
				creditCardTable.setVisible(false);
				tableVisible = true;
			}
		}

		if (creditCardTab.isVisible()) {
			creditCardTab.setPosition( xPosTab, 8);
			xPosTab += 160;
			if (!tableVisible) {
				creditCardTab.setChecked(true);
				scratchCardTable.setVisible(false);
				smsTable.setVisible(false);
				exchangeBoard.setVisible(false);
				creditCardTable.setVisible(true);
				tableVisible=true;
			}
		}
		if(exchangeRateTab.isVisible()){
			exchangeRateTab.setPosition(xPosTab, 8);
			if (!tableVisible) {
				scratchCardTable.setVisible(false);
				smsTable.setVisible(false);
				exchangeBoard.setVisible(true);
				creditCardTable.setVisible(false);
			}
		}
		// Calling this again does not add the board twice: scene2d detaches an actor from its old
		// parent before adding it. Re-adding also moves the board to the top of frontStage's draw
		// order.
		frontStage.addActor(paymentBoard);
	}

	//INIT USER INFO BOARD
	@SuppressWarnings("unused")
	private void initUserInfoBoard() {
		
		TextureRegion textureReg;
		// The board and all its widgets are built only on the first call. Every later call skips
		// straight to the login-type layout below, so widget state such as text, colour and
		// listeners carries over between openings.
		if (infoBoard == null) {
			infoBoard = new Table() ;
			// Returns true for every touch-down that reaches the board, including presses on its
			// background image, so each of those presses is marked as handled by the board.
			infoBoard.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					return true;
				}
			});
	
			// Without transform the group ignores its own scale when drawing, so the scaleTo open
			// and close animations would have no visible effect on the board and its children.
			infoBoard.setTransform(true);
			// back ground
			
			textureReg = loader.assignRegion("user_info_back");
			Image background = new Image(textureReg);
			infoBoard.addActor(background);
			infoBoard.setPosition(
					(Game.VIRTUAL_WIDTH - background.getWidth()) / 2,
					(Game.VIRTUAL_HEIGHT - background.getHeight()) / 2 + 15);
			// Centre origin, so the scale animations grow and shrink the board around its middle
			// rather than from its bottom-left corner.
			infoBoard.setOrigin(background.getWidth() / 2,
					background.getHeight() / 2);
			// close button
			textureReg = loader.assignRegion("close_board");
			closeInfoButton = new Button(new TextureRegionDrawable(textureReg),
					null);
			closeInfoButton.setPosition(715, -5);
			closeInfoButton.addListener(new ClickListener() {
				// Only the left button is accepted. Returning false for other buttons means
				// touchUp is never delivered for them, so the board stays open. The 0.8 tint is
				// the pressed look, and touchUp restores it to white.
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					if (button == Buttons.LEFT) {
						closeInfoButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}

				// This overrides touchUp without calling super, so clicked() never fires. The
				// close runs on any release after an accepted left-button press, even when the
				// pointer was dragged off the button.
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					marquee.setVisible(false);
					closeInfoButton.setColor(1f, 1f, 1f, 1f);
					// Clear first so a still-running open animation cannot fight the close. The
					// board shrinks to scale 0 over 0.4s while fading to alpha 0 over 0.6s. It
					// stays attached to the stage, only collapsed.
					infoBoard.clearActions();
					infoBoard.addAction(Actions.parallel(Actions
							.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn),
							Actions.alpha(0f, 0.6f, Interpolation.fade)));
				}
			});

			infoBoard.addActor(closeInfoButton);

			flipPane = new FlipPane();
			flipPane.setBounds(330, 80, 380, 350);
			infoBoard.addActor(flipPane);
			loadingInfoLabel = new Label("Đang tải dữ liệu...", new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			// Centred on x = 420 using the label's width at creation time. Changing the text later
			// will not re-centre it.
			loadingInfoLabel.setPosition(420 - loadingInfoLabel.getWidth() / 2 , 210);
			infoBoard.addActor(loadingInfoLabel);
			

		

			// id
			idUserLabel = new Label("", new Label.LabelStyle(
					FontFactory.getFont14(), ColorIdol.colorCobanIdol));
			idUserLabel.setPosition(130, 130);
			infoBoard.addActor(idUserLabel);

			// name
			nameLabel = new Label("", new Label.LabelStyle(
					FontFactory.getFont18(), ColorIdol.colorCobanIdol));
			nameLabel.setPosition(130, 110);
			infoBoard.addActor(nameLabel);

			// reset account label
			resetAcLabel = new Label("()", new Label.LabelStyle(
					FontFactory.getFont14(),
					new Color(1f, 1f, 1f, 0.5f)));
			resetAcLabel.setPosition(130,120);
			resetAcLabel.setVisible(false);
			infoBoard.addActor(resetAcLabel);

			// money
			moneyInfoLabel = new Label("", new Label.LabelStyle(
					FontFactory.getNumberFont(),
					ColorIdol.colorYellowIdol));
			moneyInfoLabel.setPosition(160, 140);
			infoBoard.addActor(moneyInfoLabel);

			// top tai phu
			textureReg = loader.assignRegion("top_daigia");
			buttonInfo1 = new Button(new TextureRegionDrawable(textureReg), null);
			buttonInfo1.setPosition(20, 210);
			buttonInfo1.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					if (button == Buttons.LEFT) {
						buttonInfo1.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}

				// Swaps boards by collapsing the info board and expanding topRichBoard with the
				// reverse animation. topRichBoard, topRichLoadingLabel and topRichScroll must
				// already exist when this runs.
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					buttonInfo1.setColor(1f, 1f, 1f, 1f);
					infoBoard.clearActions();
					infoBoard.addAction(Actions.parallel(Actions
							.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn),
							Actions.alpha(0f, 0.6f, Interpolation.fade)));
					
					topRichBoard.clearActions();
					topRichBoard.addAction(Actions.parallel(Actions
							.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut),
							Actions.alpha(1f, 0.6f, Interpolation.fade)));
					// The loading label stays shown and the list stays hidden until the server
					// reply is handled elsewhere.
					connector.send("lobby.top_rich" , SFSObject.newInstance() ,  true);
					topRichLoadingLabel.setVisible(true);
					topRichScroll.setVisible(false);
				}

			});
			infoBoard.addActor(buttonInfo1);

			topDaiGiaLabel = new Label("Top đại gia", new Label.LabelStyle(
					FontFactory.getFont12(),
					ColorIdol.colorYellowIdol));
			// Centres the caption horizontally under the icon's midpoint, 2 units above its top
			// edge. The layout block below re-places it with a 5-unit gap.
			topDaiGiaLabel.setPosition(buttonInfo1.getX()
					+ buttonInfo1.getWidth() / 2 - topDaiGiaLabel.getWidth()
					/ 2, buttonInfo1.getY() + buttonInfo1.getHeight() + 2);
			infoBoard.addActor(topDaiGiaLabel);
			// top pha san
			textureReg = loader.assignRegion("top_phasan");
			buttonInfo2 = new Button(new TextureRegionDrawable(textureReg), null);
			buttonInfo2.setPosition(95, 210);
			buttonInfo2.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					if (button == Buttons.LEFT) {
						buttonInfo2.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}

				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					buttonInfo2.setColor(1f, 1f, 1f, 1f);
					infoBoard.clearActions();
					infoBoard.addAction(Actions.parallel(Actions
							.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn),
							Actions.alpha(0f, 0.6f, Interpolation.fade)));
					
					topResetBoard.clearActions();
					topResetBoard.addAction(Actions.parallel(Actions
							.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut),
							Actions.alpha(1f, 0.6f, Interpolation.fade)));
					connector.send("lobby.top_reset" , SFSObject.newInstance() ,  true);
					topResetLoadingLabel.setVisible(true);
					topResetScroll.setVisible(false);
				}

			});
			infoBoard.addActor(buttonInfo2);

			topPhasanLabel = new Label("Top phá sản", new Label.LabelStyle(
					FontFactory.getFont12(),
					ColorIdol.colorYellowIdol));
			topPhasanLabel.setPosition(buttonInfo2.getX()
					+ buttonInfo2.getWidth() / 2 - topPhasanLabel.getWidth()
					/ 2, buttonInfo2.getY() + buttonInfo2.getHeight() + 2);
			infoBoard.addActor(topPhasanLabel);

			// inbox
			textureReg = loader.assignRegion("mail");
			buttonInfo3 = new Button(new TextureRegionDrawable(textureReg), null);
			buttonInfo3.setPosition(170, 210);
			buttonInfo3.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					if (button == Buttons.LEFT) {
						buttonInfo3.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}

				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					buttonInfo3.setColor(1f, 1f, 1f, 1f);
					infoBoard.clearActions();
					infoBoard.addAction(Actions.parallel(Actions
							.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn),
							Actions.alpha(0f, 0.6f, Interpolation.fade)));
					
					mailBoard.clearActions();
					mailBoard.addAction(Actions.parallel(Actions
							.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut),
							Actions.alpha(1f, 0.6f, Interpolation.fade)));
					// Admin messages are requested with an empty object, while user messages carry
					// the current Info.USER_NAME as "user_name".
					connector.send("lobby.get_admin_message" , new SFSObject() , true);
					
					ISFSObject sfsObject = new SFSObject();
					sfsObject.putUtfString("user_name" , Info.USER_NAME);
					connector.send("lobby.get_user_message" , sfsObject , true);
				}

			});
			infoBoard.addActor(buttonInfo3);

			mailLabel = new Label("Hộp thư", new Label.LabelStyle(
					FontFactory.getFont12(),
					ColorIdol.colorYellowIdol));
			mailLabel.setPosition(buttonInfo3.getX() + buttonInfo3.getWidth()
					/ 2 - mailLabel.getWidth() / 2, buttonInfo3.getY()
					+ buttonInfo3.getHeight() + 2);
			infoBoard.addActor(mailLabel);

			// history deal
			textureReg = loader.assignRegion("icon_history_deal");
			buttonInfo4 = new Button(new TextureRegionDrawable(textureReg), null);
			buttonInfo4.setPosition(20, 295);
			buttonInfo4.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					if (button == Buttons.LEFT) {
						buttonInfo4.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}

				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					buttonInfo4.setColor(1f, 1f, 1f, 1f);
					infoBoard.clearActions();
					infoBoard.addAction(Actions.parallel(Actions
							.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn),
							Actions.alpha(0f, 0.6f, Interpolation.fade)));
					
					commerceHistoryBoard.clearActions();
					commerceHistoryBoard.addAction(Actions.parallel(Actions
							.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut),
							Actions.alpha(1f, 0.6f, Interpolation.fade)));
					
					
					connector.send("lobby.get_transaction_log" , new SFSObject() , true);
					

				}

			});
			infoBoard.addActor(buttonInfo4);

			historyLabel = new Label("Lịch sử GD", new Label.LabelStyle(
					FontFactory.getFont12(),
					ColorIdol.colorYellowIdol));
			historyLabel.setPosition(
					buttonInfo4.getX() + buttonInfo4.getWidth() / 2
							- historyLabel.getWidth() / 2,
					buttonInfo4.getY() + buttonInfo4.getHeight() + 2);
			infoBoard.addActor(historyLabel);

			// user password
			textureReg = loader.assignRegion("icon_change_password");
			buttonInfo5 = new Button(new TextureRegionDrawable(textureReg), null);
			buttonInfo5.setPosition(95, 295);
			buttonInfo5.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					if (button == Buttons.LEFT) {
						buttonInfo5.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}

				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					buttonInfo5.setColor(1f, 1f, 1f, 1f);
					infoBoard.clearActions();
					infoBoard.addAction(Actions.parallel(Actions
							.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn),
							Actions.alpha(0f, 0.6f, Interpolation.fade)));
					
					changePassBoard.clearActions();
					changePassBoard.addAction(Actions.parallel(Actions
							.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut),
							Actions.alpha(1f, 0.6f, Interpolation.fade)));
					
				}

			});
			infoBoard.addActor(buttonInfo5);

			changePassLabel = new Label("Đổi MK", new Label.LabelStyle(
					FontFactory.getFont12(),
					ColorIdol.colorYellowIdol));
			changePassLabel.setPosition(buttonInfo5.getX() + buttonInfo5.getWidth()
					/ 2 - changePassLabel.getWidth() / 2, buttonInfo5.getY()
					+ buttonInfo5.getHeight() + 2);
			infoBoard.addActor(changePassLabel);

			// bạn bè
			textureReg = loader.assignRegion("icon_friend");
			// This button and buttonInfo7 get no position here. They are placed only by the
			// login-type layout below.
			buttonInfo6 = new Button(new TextureRegionDrawable(textureReg), null);
			buttonInfo6.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					if (button == Buttons.LEFT) {
						buttonInfo6.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}

				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					buttonInfo6.setColor(1f, 1f, 1f, 1f);
					infoBoard.clearActions();
					infoBoard.addAction(Actions.parallel(Actions
							.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn),
							Actions.alpha(0f, 0.6f, Interpolation.fade)));
					
					friendsBoard.clearActions();
					friendsBoard.addAction(Actions.parallel(Actions
							.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut),
							Actions.alpha(1f, 0.6f, Interpolation.fade)));
					
					// Each opening resets the friends board to the contact tab with both loading
					// texts shown, then requests the friend list and the friend messages.
					connector.send("lobby.get_list_friend" , SFSObject.newInstance() , true);
					friendsContactTab.setChecked(true);
					friendsContact.setVisible(true);
					friendsInbox.setVisible(false);
					friendsMailContent.setVisible(false);
					friendsMailScroll.setVisible(true);
					loadFriendLabel.setText("Đang tải dữ liệu...");
					loadFriendLabel.setVisible(true);
					loadFriendMessageLabel.setText("Đang tải dữ liệu...");
					loadFriendMessageLabel.setVisible(true);
					connector.send("lobby.get_friend_message" , SFSObject.newInstance() , true);
				}

			});
			friendsLabel = new Label("Bạn bè", new Label.LabelStyle(
					FontFactory.getFont12(),
					ColorIdol.colorYellowIdol));
			infoBoard.addActor(buttonInfo6);
			infoBoard.addActor(friendsLabel);
			
			// chuyen xu cho user khac 
			textureReg = loader.assignRegion("icon_transfer_coin");
			buttonInfo7 = new Button(new TextureRegionDrawable(textureReg), null);
			buttonInfo7.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					if (button == Buttons.LEFT) {
						buttonInfo7.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}
				
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					buttonInfo7.setColor(1f, 1f, 1f, 1f);
					infoBoard.clearActions();
					infoBoard.addAction(Actions.parallel(Actions
							.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn),
							Actions.alpha(0f, 0.6f, Interpolation.fade)));
					
					coinTransferBoard.clearActions();
					coinTransferBoard.addAction(Actions.parallel(Actions
							.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut),
							Actions.alpha(1f, 0.6f, Interpolation.fade)));
					
					coinTransferLoadingLabel.setVisible(true);
					coinTransferLoadingLabel.setText("Đang tải dữ liệu...");
					coinTransferMainCointainer.setVisible(false);
					// Cleared before the info request, so it stays false at least until that reply
					// sets it again.
					Info.canTransferCoin = false;
					connector.send("lobby.get_transfer_coin_info" , SFSObject.newInstance() , true);
				}
				
			});
			coinTransferLabel = new Label("Chuyển xu", new Label.LabelStyle(
					FontFactory.getFont12(),
					ColorIdol.colorYellowIdol));
			
			infoBoard.addActor(buttonInfo7);
			infoBoard.addActor(coinTransferLabel);
			
			// INIT AVATAR
			
			avatarInfo = new Image(avatarDefault);
			avatarInfo.setPosition(40, 97);
			avatarInfo.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// The upload picker opens only when a user name is set. The same guard applies
					// to editAvatarButton.
					if(Info.USER_NAME != null) uploader.choiceImageAndUploadToServer(avatarUploadListener);
					
				}
			});
			infoBoard.addActor(avatarInfo);
			
			vipInfoImage = new Image(loader.assignRegion("vip"));
			// Aligns the VIP badge's right edge 5 units past the avatar's right edge and 10 units
			// below the avatar's bottom.
			vipInfoImage.setPosition(avatarInfo.getX() + avatarInfo.getWidth() - vipInfoImage.getWidth() + 5, avatarInfo.getY() - 10);
			infoBoard.addActor(vipInfoImage);
			
			editAvatarButton = new Button(new TextureRegionDrawable(loader.assignRegion("setting_ava")) , null);
			editAvatarButton.setPosition(80, 85);
			editAvatarButton.addListener(new ClickListener(){
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					if (button == Buttons.LEFT) {
						editAvatarButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}
				
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					editAvatarButton.setColor(1f, 1f, 1f, 1f);
					if(Info.USER_NAME != null) uploader.choiceImageAndUploadToServer(avatarUploadListener);
				}
			});
			infoBoard.addActor(editAvatarButton);

			
		}
		
		// Layout is redone on every call because Info.LOGIN_TYPE may differ between openings. Type
		// 0 gives two rows of three icons at x 45, 140 and 230. Any other type has no password
		// icon: two icons in the first row at x 45 and 145, three in the second at x 45, 145 and
		// 230. buttonInfo2 and its label stay hidden in both branches.
		int loginType = Info.LOGIN_TYPE;
		
		if(loginType == 0){
			buttonInfo1.setPosition(45, 210);
			buttonInfo1.setVisible(true);
			topDaiGiaLabel.setPosition(buttonInfo1.getX()
					+ buttonInfo1.getWidth() / 2 - topDaiGiaLabel.getWidth()
					/ 2, buttonInfo1.getY() + buttonInfo1.getHeight() + 5);
			topDaiGiaLabel.setVisible(true);
			
			buttonInfo2.setPosition(145, 210);
			buttonInfo2.setVisible(false);
			topPhasanLabel.setPosition(buttonInfo2.getX()
					+ buttonInfo2.getWidth() / 2 - topPhasanLabel.getWidth()
					/ 2, buttonInfo2.getY() + buttonInfo2.getHeight() + 5);
			topPhasanLabel.setVisible(false);
			
			
			buttonInfo3.setPosition(140, 210);
			buttonInfo3.setVisible(true);
			mailLabel.setPosition(buttonInfo3.getX() + buttonInfo3.getWidth()
					/ 2 - mailLabel.getWidth() / 2, buttonInfo3.getY()
					+ buttonInfo3.getHeight() + 5);
			mailLabel.setVisible(true);
			
			buttonInfo4.setPosition(230, 210);
			buttonInfo4.setVisible(true);
			historyLabel.setPosition(
					buttonInfo4.getX() + buttonInfo4.getWidth() / 2
							- historyLabel.getWidth() / 2,
					buttonInfo4.getY() + buttonInfo4.getHeight() + 5);
			historyLabel.setVisible(true);
			
			
			buttonInfo5.setPosition(45, 310);
			buttonInfo5.setVisible(true);
			changePassLabel.setPosition(buttonInfo5.getX() + buttonInfo5.getWidth()
					/ 2 - changePassLabel.getWidth() / 2, buttonInfo5.getY()
					+ buttonInfo5.getHeight() + 5);
			changePassLabel.setVisible(true);
			
			buttonInfo7.setPosition(140, 310);
			buttonInfo7.setVisible(true);
			coinTransferLabel.setPosition(buttonInfo7.getX() + buttonInfo7.getWidth()
					/ 2 - coinTransferLabel.getWidth() / 2, buttonInfo7.getY()
					+ buttonInfo7.getHeight() + 5);
			coinTransferLabel.setVisible(true);
			
			
			buttonInfo6.setPosition(230, 310);
			buttonInfo6.setVisible(true);
			friendsLabel.setPosition(buttonInfo6.getX()
					+ buttonInfo6.getWidth() / 2 - friendsLabel.getWidth()
					/ 2, buttonInfo6.getY() + buttonInfo6.getHeight() + 5);
			friendsLabel.setVisible(true);
			
			
			
			
			
		}else{
			buttonInfo1.setPosition(45, 210);
			buttonInfo1.setVisible(true);
			topDaiGiaLabel.setPosition(buttonInfo1.getX()
					+ buttonInfo1.getWidth() / 2 - topDaiGiaLabel.getWidth()
					/ 2, buttonInfo1.getY() + buttonInfo1.getHeight() + 5);
			topDaiGiaLabel.setVisible(true);
			
			buttonInfo2.setPosition(145, 210);
			buttonInfo2.setVisible(false);
			topPhasanLabel.setPosition(buttonInfo2.getX()
					+ buttonInfo2.getWidth() / 2 - topPhasanLabel.getWidth()
					/ 2, buttonInfo2.getY() + buttonInfo2.getHeight() + 2);
			topPhasanLabel.setVisible(false);
			
			
			buttonInfo3.setPosition(145, 210);
			buttonInfo3.setVisible(true);
			mailLabel.setPosition(buttonInfo3.getX() + buttonInfo3.getWidth()
					/ 2 - mailLabel.getWidth() / 2, buttonInfo3.getY()
					+ buttonInfo3.getHeight() + 5);
			mailLabel.setVisible(true);
			
			
			
			buttonInfo4.setPosition(45, 310);
			buttonInfo4.setVisible(true);
			historyLabel.setPosition(
					buttonInfo4.getX() + buttonInfo4.getWidth() / 2
							- historyLabel.getWidth() / 2,
					buttonInfo4.getY() + buttonInfo4.getHeight() + 5);
			historyLabel.setVisible(true);
			
			
			buttonInfo5.setVisible(false);
			changePassLabel.setVisible(false);
			
			buttonInfo7.setPosition(145, 310);
			buttonInfo7.setVisible(true);
			coinTransferLabel.setPosition(buttonInfo7.getX() + buttonInfo7.getWidth()
					/ 2 - coinTransferLabel.getWidth() / 2, buttonInfo7.getY()
					+ buttonInfo7.getHeight() + 5);
			coinTransferLabel.setVisible(true);
			
			buttonInfo6.setPosition(230, 310);
			buttonInfo6.setVisible(true);
			friendsLabel.setPosition(buttonInfo6.getX()
					+ buttonInfo6.getWidth() / 2 - friendsLabel.getWidth()
					/ 2, buttonInfo6.getY() + buttonInfo6.getHeight() + 5);
			friendsLabel.setVisible(true);
			

		}
		
		// Only the edit button is hidden for login type 1. The avatar image keeps its own click
		// listener, which opens the same upload picker.
		if(loginType == 1)
		{
			editAvatarButton.setVisible(false);
		}else{
			editAvatarButton.setVisible(true);
		}
		
		vipInfoImage.setVisible(Info.VIP);
		// Clears any running open or close animation and collapses the board to scale 0 before
		// adding it to the front stage, so it starts invisible until something scales it back up.
		// Alpha is not reset here, so after a close the board is still at alpha 0.
		infoBoard.clearActions();
		infoBoard.setScale(0);
		frontStage.addActor(infoBoard);
		
	}

    private void initCommerceHistoryBoard() {

        // The board is built only once; later calls reuse the same actors and only reset and
        // re-add them below.
        if (commerceHistoryBoard == null) {
            commerceHistoryBoard = new Table();
            // Transform must stay on so the scale actions and the centred origin apply to the
            // children. Without it the close animation would not shrink the contents.
            commerceHistoryBoard.setTransform(true);
            // Swallow touches so they don't reach actors behind the board
            commerceHistoryBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });
            Image background = new Image(loader.assignRegion("board_background"));
            commerceHistoryBoard.addActor(background);
            // Centres the background on the virtual screen and raises it 5 units. For example, a
            // width of 600 on a width of 800 gives x = 100.
            commerceHistoryBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2 + 5);
            // Scaling pivots on the background's centre, so the board shrinks toward the middle of
            // the screen.
            commerceHistoryBoard.setOrigin(background.getWidth() / 2, background.getHeight() / 2);

            closeCommerceHisBoardButton = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            closeCommerceHisBoardButton.setPosition(540, 0);
            closeCommerceHisBoardButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Returning false for other buttons means touchUp never fires for them, so
                    // only a left press can close the board.
                    if (button == Input.Buttons.LEFT) {
                        closeCommerceHisBoardButton.setColor(0.8F, 0.8F, 0.8F, 1);
                        return true;
                    } else
                        return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeCommerceHisBoardButton.setColor(1, 1, 1, 1);
                    // This runs on any release after a left press, even if the pointer has left
                    // the button.
                    marquee.setVisible(false);

                    commerceHistoryBoard.clearActions();
                    // Scale reaches 0 after 0.4s and alpha after 0.6s. The board stays on the
                    // stage, only hidden.
                    commerceHistoryBoard.addAction(Actions.parallel(
                            Actions.scaleTo(0, 0, 0.4F, Interpolation.swingIn),
                            Actions.alpha(0, 0.6F, Interpolation.fade)));
                }
            });
            commerceHistoryBoard.addActor(closeCommerceHisBoardButton);

            TextButton.TextButtonStyle txtBtStyle = new TextButton.TextButtonStyle();
            txtBtStyle.font = FontFactory.getIciel24p0();
            txtBtStyle.fontColor = ColorIdol.colorCobanIdol;
            txtBtStyle.up = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));

            scratchCardHisTab = new TextButton("NẠP TIỀN", txtBtStyle);
            scratchCardHisTab.setPosition(30, 0);
            scratchCardHisTab.setChecked(true);
            commerceHistoryBoard.addActor(scratchCardHisTab);


                scratchCardHistory = new Table();
                scratchCardHistory.setPosition(0, 55);
                commerceHistoryBoard.addActor(scratchCardHistory);

                Label time1 = new Label("Thời gian", new Label.LabelStyle(font20, Color.WHITE));
                time1.setPosition(30, 15);
                scratchCardHistory.addActor(time1);

                Label type1 = new Label("Loại", new Label.LabelStyle(font20, Color.WHITE));
                type1.setPosition(200, 15);
                scratchCardHistory.addActor(type1);

                Label deal1 = new Label("Chi tiết", new Label.LabelStyle(font20, Color.WHITE));
                deal1.setPosition(320, 15);
                scratchCardHistory.addActor(deal1);


                scratchCardHisContainer = new Table();
                // Keeps rows pinned to the bottom-left when they are shorter than the scroll area.
                scratchCardHisContainer.align(Align.bottom | Align.left);

                ScrollPane scrollPane1 = new ScrollPane(scratchCardHisContainer);
                scrollPane1.setBounds(35, 75, 520, 270);
                scrollPane1.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
                scratchCardHistory.addActor(scrollPane1);
        }

        // Each call cancels any running open or close animation and collapses the board to scale
        // 0. Nothing here scales it back up, so the caller must animate it open.
        commerceHistoryBoard.clearActions();
        commerceHistoryBoard.setScale(0);
        frontStage.addActor(commerceHistoryBoard);
    }

    /**
     * init help board
     */
    private void initHelpBoard() {
        // The board is built once and reused; later calls skip this block and only reset scale and
        // re-add the board.
        if (helpBoard == null) {
            helpBoard = new Table();
            helpBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Returning true marks presses on the board as handled, so taps on its empty
                    // areas are absorbed by the board.
                    return true;
                }
            });

            // Transform must be on for the scaleTo open and close animations to affect how the
            // children are drawn; without it the group's scale is ignored.
            helpBoard.setTransform(true);

            //create background to have frame help board
            Image background = new Image(loader.assignRegion("bigbg"));
            helpBoard.addActor(background);

            //set position of helpBoard to center of the screen
            helpBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2,
                    (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2 + 20);

            //set origin of helpBoard to calculate scale
            helpBoard.setOrigin(background.getWidth() / 2, background.getHeight() / 2);

            //close help button
            closeHelpButton = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            // Places the close button 10 px past the frame's right edge and 5 px below its origin.
            closeHelpButton.setPosition(background.getWidth() - closeHelpButton.getWidth() + 10, -5);
            closeHelpButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only a left press is claimed; returning false means touchUp never arrives
                    // for other buttons, so they neither tint nor close.
                    if (button == Input.Buttons.LEFT) {
                        closeHelpButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // touchUp runs even if the pointer is released outside the button, so any left
                    // press that started here closes the board.
                    closeHelpButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                    marquee.setVisible(false);
                    // Clears a running open animation so it cannot fight the close animation.
                    helpBoard.clearActions();
                    // The board shrinks over 0.4 s and fades over 0.6 s; it stays on the stage,
                    // only scaled to 0 and transparent.
                    helpBoard.addAction(parallel(scaleTo(0, 0, 0.4f, Interpolation.swingIn), alpha(0, 0.6f, Interpolation.fade)));
                }
            });
            helpBoard.addActor(closeHelpButton);
			/*
			 *  create tab buttons
			 */
            TextButtonStyle txtBtStyle = new TextButtonStyle();
            txtBtStyle.font = FontFactory.getFont22();
            // Unchecked tab text is white at 30% alpha; the checked tab uses the checked font
            // color.
            txtBtStyle.fontColor = new Color(1, 1, 1, 0.3f);
            txtBtStyle.checkedFontColor = ColorIdol.colorCobanIdol;
            txtBtStyle.up = new TextureRegionDrawable(loader.assignRegion("large_tab_unselect"));
            txtBtStyle.down = new TextureRegionDrawable(loader.assignRegion("large_tab_select"));
            txtBtStyle.checked = new TextureRegionDrawable(loader.assignRegion("large_tab_select"));

            int startPosX = 30;
            int startPosY = 8;
            gameRulesTab = new TextButton("LUẬT CHƠI", txtBtStyle);
            gameRulesTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Each tab shows exactly one panel and hides the other three.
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
            clausesTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    guideTable.setVisible(false);
                    gameRulesTable.setVisible(false);
                    clausesTable.setVisible(true);
                    commentsTable.setVisible(false);
                }
            });
            // Tabs sit 200 px apart: x 30, 230 and 430.
            clausesTab.setPosition(230, startPosY);
            helpBoard.addActor(clausesTab);
            commentsTab = new TextButton("GÓP Ý", txtBtStyle);
            commentsTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    guideTable.setVisible(false);
                    gameRulesTable.setVisible(false);
                    clausesTable.setVisible(false);
                    commentsTable.setVisible(true);
                }
            });
            commentsTab.setPosition(430, startPosY);
            helpBoard.addActor(commentsTab);
            // The group is kept alive by the buttons it is set on, so no field is needed. It makes
            // the tabs exclusive, and gameRulesTab stays checked because it was checked before
            // being added.
            new ButtonGroup<>(gameRulesTab, clausesTab, commentsTab);
            //game rule table
            guideTable = new Table();
            LabelStyle labelStyle = new LabelStyle(FontFactory.getFont18(), Color.WHITE);

            gameRulesTable = new Table();
            Image gameRuleBackground = new Image(loader.assignRegion("bigInnerbg2"));
            gameRulesTable.addActor(gameRuleBackground);
            // Each panel is centered horizontally in the frame with its top 35 px below the
            // frame's top.
            gameRulesTable.setPosition((background.getWidth() - gameRuleBackground.getWidth()) / 2,
                    background.getHeight() - gameRuleBackground.getHeight() - 35);

            checkedButtonRule = new Image(loader.assignRegion("arrowRule"));

            final Image nextTabImg = new Image(loader.assignRegion("next_btn"));
            final Image prevTabImg = new Image(loader.assignRegion("next_btn"));
            // The same arrow image mirrored with scaleX -1; with the origin at 0 it flips around
            // its left edge and extends leftward from x 20.
            prevTabImg.setScaleX(-1);
            gameRulesTable.addActor(nextTabImg);
            gameRulesTable.addActor(prevTabImg);
            prevTabImg.setPosition(20, -70);
            nextTabImg.setPosition(680, -70);
            helpBoard.addActor(gameRulesTable);

            /**
             * layout list button rule
             */
            listRuleButtonsContainer = new Table();
            listRuleButtonsContainer.align(Align.bottom);
            final ScrollPane listRuleButtonsScroll = new ScrollPane(listRuleButtonsContainer);
            listRuleButtonsScroll.setBounds(30, -100, 640, 200);
            listRuleButtonsScroll.setScrollingDisabled(false, true);
            listRuleButtonsScroll.addListener(new EventListener() {
                @Override
                public boolean handle(Event event) {
                    // At the left end only prev is hidden and at the right end only next; both
                    // show again only once the scroll is between the ends. Before any event
                    // reaches the pane, both arrows are visible.
                    if (listRuleButtonsScroll.getScrollPercentX() <= 0) {
                        prevTabImg.setVisible(false);
                    } else if (listRuleButtonsScroll.getScrollPercentX() >= 1) {
                        nextTabImg.setVisible(false);
                    } else {
                        prevTabImg.setVisible(true);
                        nextTabImg.setVisible(true);
                    }
                    return true;
                }
            });
            gameRulesTable.addActor(listRuleButtonsScroll);
            //maubinh
            maubinhRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-maubinh")));
            maubinhRuleButton.addListener(new ClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gameRuleTitleLabel.setText("LUẬT CHƠI MẬU BINH");
                    // Rule indexes used here: tala 0, tldl 2, bacay 3, poker 4, xito 5, lieng 6,
                    // sam 7, maubinh 8.
                    gameRuleContentLabel.setText(Documents.getRule(Config.GAME_MAUBINH));
                    // Moves the shared marker to this button; 42, 75 is in the button's own
                    // coordinates.
                    checkedButtonRule.remove();
                    maubinhRuleButton.addActor(checkedButtonRule);
                    checkedButtonRule.setPosition(42, 75);
                }
            });
            //sam
            samRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-sam")));
            samRuleButton.addListener(new ClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gameRuleTitleLabel.setText("LUẬT CHƠI SÂM");
                    gameRuleContentLabel.setText(Documents.getRule(Config.GAME_SAM));
                    checkedButtonRule.remove();
                    samRuleButton.addActor(checkedButtonRule);
                    checkedButtonRule.setPosition(42, 75);
                }
            });
            //lieng
            liengRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-lieng")));
            liengRuleButton.addListener(new ClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gameRuleTitleLabel.setText("LUẬT CHƠI LIÊNG");
                    gameRuleContentLabel.setText(Documents.getRule(Config.GAME_LIENG));
                    checkedButtonRule.remove();
                    liengRuleButton.addActor(checkedButtonRule);
                    checkedButtonRule.setPosition(42, 75);
                }
            });
            //xito
            xitoRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-xito")));
            xitoRuleButton.addListener(new ClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gameRuleTitleLabel.setText("LUẬT CHƠI XÌ TỐ");
                    gameRuleContentLabel.setText(Documents.getRule(Config.GAME_XITO));
                    checkedButtonRule.remove();
                    xitoRuleButton.addActor(checkedButtonRule);
                    checkedButtonRule.setPosition(42, 75);
                }
            });
            //bacay
            bacayRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-bacay")));
            bacayRuleButton.addListener(new ClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gameRuleTitleLabel.setText("LUẬT CHƠI BA CÂY");
                    gameRuleContentLabel.setText(Documents.getRule(Config.GAME_BACAY));
                    checkedButtonRule.remove();
                    bacayRuleButton.addActor(checkedButtonRule);
                    checkedButtonRule.setPosition(42, 75);
                }
            });
            //tlmn
            tldlRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-tlmn")));
            tldlRuleButton.addListener(new ClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gameRuleTitleLabel.setText("LUẬT CHƠI TIẾN LÊN ĐẾM LÁ");
                    gameRuleContentLabel.setText(Documents.getRule(Config.GAME_TLDL));
                    checkedButtonRule.remove();
                    tldlRuleButton.addActor(checkedButtonRule);
                    checkedButtonRule.setPosition(42, 75);
                }
            });
            //poker

            pokerRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-poker")));
            pokerRuleButton.addListener(new ClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gameRuleTitleLabel.setText("LUẬT CHƠI POKER");
                    gameRuleContentLabel.setText(Documents.getRule(Config.GAME_POKER));
                    checkedButtonRule.remove();
                    pokerRuleButton.addActor(checkedButtonRule);
                    checkedButtonRule.setPosition(42, 75);
                }
            });

            //tala
            talaRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-tala")));
            talaRuleButton.addListener(new ClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gameRuleTitleLabel.setText("LUẬT CHƠI TÁ LẢ");
                    gameRuleContentLabel.setText(Documents.getRule(Config.GAME_TALA));
                    checkedButtonRule.remove();
                    talaRuleButton.addActor(checkedButtonRule);
                    checkedButtonRule.setPosition(42, 75);
                }
            });

            //group button rule
            new ButtonGroup<>(talaRuleButton, pokerRuleButton, tldlRuleButton, bacayRuleButton, xitoRuleButton,
                    liengRuleButton, samRuleButton, maubinhRuleButton);
            // The rule button listeners read these labels only when clicked, so creating the
            // labels after the listeners is fine. Creating them after the first click is possible
            // would not be.
            gameRuleTitleLabel = new Label("LUẬT CHƠI TÁ LẢ", labelStyle);
            gameRuleContentLabel = new Label(Documents.getRule(Config.GAME_TALA), labelStyle);
            gameRuleContentLabel.setAlignment(Align.topLeft);
            // The width is fixed before wrapping so the text wraps at 660 px inside a scroll area
            // of the same width.
            gameRuleContentLabel.setWidth(660);
            gameRuleContentLabel.setWrap(true);
            ScrollPane gameRuleContentScroll = new ScrollPane(gameRuleContentLabel);
            gameRuleContentScroll.setBounds(20, 5, 660, 230);
            gameRuleContentScroll.setScrollingDisabled(true, false);
            gameRulesTable.addActor(gameRuleContentScroll);

            //clause table
            clausesTable = new Table();
            Image clauseBackground = new Image(loader.assignRegion("bigInnerbg"));
            clausesTable.addActor(clauseBackground);
            clausesTable.setPosition((background.getWidth() - clauseBackground.getWidth()) / 2,
                    background.getHeight() - clauseBackground.getHeight() - 35);
            clauseContentLabel = new Label(Documents.getClauseOfUse(), labelStyle);
            clauseContentLabel.setAlignment(Align.topLeft);
            clauseContentLabel.setWidth(660);
            clauseContentLabel.setWrap(true);
            ScrollPane clauseContentScroll = new ScrollPane(clauseContentLabel);
            // The terms panel has no icon row, so its text area is 320 px tall against 230 px for
            // the rules text.
            clauseContentScroll.setBounds(20, 5, 660, 320);
            clauseContentScroll.setScrollingDisabled(true, false);
            clausesTable.addActor(clauseContentScroll);
            clausesTable.setVisible(false);
            helpBoard.addActor(clausesTable);

            //comment table
            commentsTable = new Table();
            Image commentBackground = new Image(loader.assignRegion("background_comments"));
            commentsTable.addActor(commentBackground);
            commentsTable.setPosition((background.getWidth() - commentBackground.getWidth()) / 2,
                    background.getHeight() - commentBackground.getHeight() - 35);
            TextField.TextFieldStyle txtFieldStyle = new TextField.TextFieldStyle();
            txtFieldStyle.font = FontFactory.getFont22();
            txtFieldStyle.fontColor = Color.WHITE;
            txtFieldStyle.messageFont = FontFactory.getFont22();
            // Placeholder text is white at 30% alpha, like the unchecked tabs.
            txtFieldStyle.messageFontColor = new Color(1, 1, 1, 0.3f);
            commentSubjectField = new TextField("", txtFieldStyle);
            commentSubjectField.setMessageText("Chủ đề");
            commentSubjectField.setBounds(23, 0, 640, 48);
            commentSubjectField.setOnscreenKeyboard(parent.getVirtualKeyboard());
            commentSubjectField.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // The field registers with the virtual keyboard on every press, not once.
                    parent.getVirtualKeyboard().registerTextField(commentSubjectField, 0, 0);
                    return true;
                }
            });
            commentsTable.addActor(commentSubjectField);
            commentContentArea = new TextArea("", txtFieldStyle);
            commentContentArea.setMessageText("Nội dung");
            commentContentArea.setBounds(23, 65, 640, 200);
            commentContentArea.setOnscreenKeyboard(parent.getVirtualKeyboard());
            commentContentArea.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    parent.getVirtualKeyboard().registerTextField(commentContentArea, 0, 1);
                    return true;
                }
            });
            commentsTable.addActor(commentContentArea);
            commentsOkButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_ok_up")), null);
            // Centered on the outer frame's width, not on the comments panel's width.
            commentsOkButton.setPosition(background.getWidth() / 2 - commentsOkButton.getWidth() / 2,
                    270);
            commentsOkButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        commentsOkButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    commentsOkButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);

                    String title = commentSubjectField.getText();
                    String content = commentContentArea.getText();
                    // Content is required; an empty or null subject is sent as "".
                    if (content != null && content.length() > 0) {
                        if (title == null) title = "";
                        final ISFSObject params = SFSObject.newInstance();
                        params.putUtfString("title", title);
                        params.putUtfString("content", content);
                        // The form is cleared and closed only after the send call. Empty content
                        // keeps the board open with the typed subject intact.
                        connector.send("feed_back", params, true);

                        commentSubjectField.setText("");
                        commentContentArea.setText("");
                        marquee.setVisible(false);
                        helpBoard.clearActions();
                        // Same close animation as the close button.
                        helpBoard.addAction(parallel(scaleTo(0, 0, 0.4f, Interpolation.swingIn), alpha(0, 0.6f, Interpolation.fade)));

                        toast("Cảm ơn bạn đã góp ý!");
                    } else {
                        toast("Bạn chưa nhập nội dung góp ý!");
                    }
                }
            });
            commentsTable.addActor(commentsOkButton);
            commentsTable.setVisible(false);
            helpBoard.addActor(commentsTable);
        }

        // Drops any leftover close animation, then starts collapsed at scale 0 each time the board
        // is shown.
        helpBoard.clearActions();
        helpBoard.setScale(0);
        //show the help board
        frontStage.addActor(helpBoard);
    }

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

        toastLabel = new Label("", labelStyle);
        // Alignment 0 sets none of the left, right, top or bottom flags, so the text is centred
        // both ways.
        toastLabel.setAlignment(0);

        toast = new Table();
        toast.setTransform(true);
        toast.addActor(toastLabel);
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

	/**
	 * Built only once; later calls just reset it. The popup queue is created here too, so it
	 * exists only after the first call and is emptied on every call.
	 */
	private void initPopupBoard() {
		if (popupBoard == null) {
			popupQueues = new Vector<>();

			popupBoard = new Table();
			// Table does not apply transforms by default, so without this the scaleTo actions on
			// the board would have no visible effect.
			popupBoard.setTransform(true);

			// Returning true claims any touch that lands on the dialog, so the press stays with
			// the board.
			popupBoard.addListener(new ClickListener() {
				@Override
				public boolean touchDown(final InputEvent event, final float x,
                                         final float y, final int pointer, final int button) {
					return true;
				}
			});
			Image backImage = new Image(loader.assignRegion("dialog"));
			popupBoard.addActor(backImage);
			// Centres the dialog on the virtual screen: a 600-wide image on an 800-wide screen
			// sits at x = 100.
			popupBoard.setPosition(
					(Game.VIRTUAL_WIDTH - backImage.getWidth()) / 2f,
					(Game.VIRTUAL_HEIGHT - backImage.getHeight()) / 2f);

			// Scale animations pivot on this origin, so the dialog grows and shrinks from its
			// centre.
			popupBoard.setOrigin(backImage.getWidth() / 2, backImage.getHeight() / 2);

			popupLabel = new Label("", new LabelStyle(font20, Color.WHITE));
			popupBoard.addActor(popupLabel);

			// button ok
			popupOkButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("button_ok_up")), null);

			// Y grows upward, so this puts the button near the top edge: a 300-high dialog and a
			// 60-high button give y = 230.
			popupOkButton
					.setPosition((backImage.getWidth() - popupOkButton.getWidth()) / 2f, backImage.getHeight() - popupOkButton.getHeight() - 10f);
			popupOkButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(final InputEvent event, final float x,
                                         final float y, final int pointer, final int button) {
					// Only a left press returns true, so touchUp fires only for touches that began
					// with the left button.
					if (button == Buttons.LEFT) {
						popupOkButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;
					}
					return false;
				};

				@Override
				public void touchUp(final InputEvent event, final float x,
                                    final float y, final int pointer, final int button) {
					// touchUp is overridden without the ClickListener checks, so the dialog closes
					// on any release, even one dragged off the button.
					popupOkButton.setColor(1f, 1f, 1f, 1f);
					alertMarquee.setVisible(false);
					popupBoard.clearActions();
					// The sequence waits for the longer 0.6 s fade before hiding the board, so it
					// stays visible until the animation ends.
					popupBoard.addAction(sequence(
							parallel(scaleTo(0f, 0f, 0.4f, Interpolation.swingIn),
									alpha(0, 0.6f, Interpolation.fade)), run(new Runnable() {
								@Override
								public void run() {
									popupBoard.setVisible(false);
								}
							})));
				}
			});

			popupBoard.addActor(popupOkButton);
		}

		// Every call starts the popup empty, scaled to zero and hidden, with no leftover
		// animation.
		popupQueues.clear();
		popupBoard.clearActions();
		popupBoard.setScale(0f);
		popupBoard.setVisible(false);
		// addActor removes the board from its current parent first, so calling this again moves
		// the dialog to the top of the stage's draw order.
		frontStage.addActor(popupBoard);
	}


	private void initAskReset() {
		if (resetBoard == null) {
			resetBoard = new Table();
			resetBoard.setTransform(true);

			Image backBoard = new Image(loader.assignRegion("dialog"));
			resetBoard.addActor(backBoard);

			resetBoard
					.setOrigin(backBoard.getWidth() / 2, backBoard.getHeight() / 2);
			resetBoard.setPosition(
					(Game.VIRTUAL_WIDTH - backBoard.getWidth()) / 2f,
					(Game.VIRTUAL_HEIGHT - backBoard.getHeight()) / 2f);
			String message = Utils.alignString(
					"Bạn không còn đủ tiền để tiếp tục chơi, bạn có muốn nạp thêm tiền?",
					backBoard.getWidth() - 40f, font20);
			Label label = new Label(message, new LabelStyle(font20, Color.WHITE));
			label.setPosition((backBoard.getWidth() - label.getWidth()) / 2f, 40f);
			resetBoard.addActor(label);

			okResetButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("button_yes_up")), null);
			okResetButton.setPosition(
					backBoard.getWidth() - okResetButton.getWidth() - 40f, 180f);
			okResetButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(final InputEvent event, final float x,
                                         final float y, final int pointer, final int button) {
					if (button == Buttons.LEFT) {
						okResetButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				};

				@Override
				public void touchUp(InputEvent event, float x, float y,
                                    int pointer, int button) {
					okResetButton.setColor(Color.WHITE);
					resetBoard.clearActions();
					// The reset dialog is only scaled away and faded here, not set invisible.
					resetBoard.addAction(parallel(scaleTo(0f, 0f, 0.4f,
							Interpolation.swingIn), alpha(0, 0.6f, Interpolation.fade)));

					// hiện button trên sms
					if (allSmsButton != null) {
						for (int i = 0; i < allSmsButton.size(); i++) {
							allSmsButton.get(i).setColor(Color.WHITE);
						}
					}

					// show the payment board
					paymentBoard.clearActions();
					paymentBoard.addAction(parallel(scaleTo(1, 1, 0.4f, Interpolation.swingOut), alpha(1, 0.6f, Interpolation.fade)));
				};

			});
			resetBoard.addActor(okResetButton);

			noResetButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("button_no_up")), null);
			noResetButton.setPosition(40f, 180f);
			noResetButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(final InputEvent event, final float x,
                                         final float y, final int pointer, final int button) {
					if (button == Buttons.LEFT) {
						noResetButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				};

				@Override
				public void touchUp(InputEvent event, float x, float y,
                                    int pointer, int button) {
					noResetButton.setColor(Color.WHITE);
					resetBoard.clearActions();
					resetBoard.addAction(parallel(scaleTo(0f, 0f, 0.4f,
							Interpolation.swingIn), alpha(0, 0.6f, Interpolation.fade)));
					marquee.setVisible(false);

					// Declining the top-up sends an empty request to the server under the
					// "lobby.ask_reset" command.
					connector.send("lobby.ask_reset", SFSObject
							.newInstance(), true);
				};
			});
			resetBoard.addActor(noResetButton);
		}
		resetBoard.clearActions();
		// Starts at zero scale so the next show animation grows the dialog from nothing.
		resetBoard.setScale(0f);
		frontStage.addActor(resetBoard);

	}


	private void initQuitBoard() {
		if (quitBoard == null) {
			quitBoard = new Table();
			quitBoard.setTransform(true);

			quitBoard.addListener(new ClickListener() {
				@Override
				public boolean touchDown(final InputEvent event, final float x,
                                         final float y, final int pointer, final int button) {
					return true;
				}
			});

			Image backImage = new Image(loader.assignRegion("dialog"));
			quitBoard.addActor(backImage);
			quitBoard.setPosition(
					(Game.VIRTUAL_WIDTH - backImage.getWidth()) / 2f,
					(Game.VIRTUAL_HEIGHT - backImage.getHeight()) / 2f);
			quitBoard.setOrigin(backImage.getWidth() / 2f, backImage.getHeight() / 2f);

			// quit message
			final Label quitLabel = new Label("Bạn muốn thoát game?",
					new LabelStyle(font20, Color.WHITE));
			quitLabel.setPosition((backImage.getWidth() - quitLabel.getWidth()) / 2f, 70);
			quitBoard.addActor(quitLabel);

			// ok quit button
			okQuitButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("button_yes_up")), null);
			okQuitButton.setPosition(212f, 186f);
			okQuitButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(final InputEvent event, final float x,
                                         final float y, final int pointer, final int button) {
					if (button == Buttons.LEFT) {
						okQuitButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				};

				@Override
				public void touchUp(final InputEvent event, final float x,
                                    final float y, final int pointer, final int button) {
					// Exits at once, without the close animation that the cancel button plays.
					Gdx.app.exit();
				}


			});

			quitBoard.addActor(okQuitButton);

			// cancel quit button
			cancelQuitButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("button_no_up")), null);
			cancelQuitButton.setPosition(40f, 186f);
			cancelQuitButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(final InputEvent event, final float x,
                                         final float y, final int pointer, final int button) {
					if (button == Buttons.LEFT) {
						cancelQuitButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;
					}
					return false;
				};

				@Override
				public void touchUp(final InputEvent event, final float x,
                                    final float y, final int pointer, final int button) {
					cancelQuitButton.setColor(1f, 1f, 1f, 1f);
					quitBoard.clearActions();
					quitBoard.addAction(parallel(scaleTo(0f, 0f, 0.4f,
							Interpolation.swingIn), alpha(0, 0.6f, Interpolation.fade)));
					alertMarquee.setVisible(false);
				}
			});

			quitBoard.addActor(cancelQuitButton);
		}

		quitBoard.clearActions();
		quitBoard.setScale(0f);

		frontStage.addActor(quitBoard);
	}


	/**
	 * Builds the small options menu shown from the back action: logout, exit and close.
	 */
	private void initBackOptions() {
		if (backOptionsTable == null) {
			backOptionsTable = new Table();
			backOptionsTable.setTransform(true);
			backOptionsTable.setPosition(15f, 60f);


			Image background = new Image(loader.assignRegion("back_options"));
			backOptionsTable.addActor(background);

			TextButton.TextButtonStyle textBtStytle = new TextButton.TextButtonStyle();
			textBtStytle.font = FontFactory.getFont22();
			textBtStytle.fontColor = Color.WHITE;

			logoutTextButton = new TextButton("Đăng xuất", textBtStytle);
			// The buttons stack without overlapping: logout at 0, exit at 65 and close at 130, each
			// 65 high.
			logoutTextButton.setBounds(0f,0f,200f,65f);

			logoutTextButton.addListener( new ClickListener(){

				@Override
				public void clicked(InputEvent event, float x, float y) {
					connector.logout();
					// The flag is set before changeState, so it is already true when the state
					// switch begins.
					MiniGame.isFromLoginState = true;
					parent.changeState("LoginState");

					backOptionsTable.clearActions();
					backOptionsTable.addAction(parallel(
							scaleTo(0, 0, 0.4f, Interpolation.swingIn),
							alpha(0, 0.6f, Interpolation.fade)));
				}
			});
			backOptionsTable.addActor(logoutTextButton);

			exitTextButton = new TextButton("Thoát game", textBtStytle);
			exitTextButton.setBounds(0f,65f,200f,65f);

			exitTextButton.addListener( new ClickListener(){

				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Gdx.app.exit only schedules the shutdown, so the lines below still run in
					// this frame.
					Gdx.app.exit();

					backOptionsTable.clearActions();
					backOptionsTable.addAction(parallel(
							scaleTo(0, 0, 0.4f, Interpolation.swingIn),
							alpha(0, 0.6f, Interpolation.fade)));
				}
			});
			backOptionsTable.addActor(exitTextButton);

			TextButton closeOptions = new TextButton("Đóng", textBtStytle);
			closeOptions.setBounds(0f,130f,200f,65f);

			closeOptions.addListener( new ClickListener(){

				@Override
				public void clicked(InputEvent event, float x, float y) {
					backOptionsTable.clearActions();
					backOptionsTable.addAction(parallel(
							scaleTo(0, 0, 0.4f, Interpolation.swingIn),
							alpha(0, 0.6f, Interpolation.fade)));
				}
			});
			backOptionsTable.addActor(closeOptions);
		}

		backOptionsTable.clearActions();
		// Starts the menu collapsed. It appears only when something scales it back up.
		backOptionsTable.setScale(0f);

		frontStage.addActor(backOptionsTable);

	}

	/**
	 * Builds the free-coin board on first use, then reattaches it to frontStage on every call.
	 */
	private void initFreeCoinBoard() {
		if (freeCoinBoard == null) {
			freeCoinBoard = new Table();
			// Without transform a Table ignores scale and origin, and the open and close
			// animations would have no visible effect.
			freeCoinBoard.setTransform(true);
			// Claims every touch that starts on the board, so the stage reports it as handled.
			freeCoinBoard.addCaptureListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;

				}
			});
			Image bg = new Image(loader.assignRegion("board_background"));
			freeCoinBoard.addActor(bg);

			// Centres the board on the virtual screen; a 600-wide background on a 1280-wide screen
			// gives x = 340.
			freeCoinBoard.setPosition((Game.VIRTUAL_WIDTH - bg.getWidth()) / 2f,
					(Game.VIRTUAL_HEIGHT - bg.getHeight()) / 2f);

			// Scaling pivots on the centre; with a 600x400 background the origin is (300, 200).
			freeCoinBoard.setOrigin(bg.getWidth() / 2f, bg.getHeight() / 2f);

			boardWidth = bg.getWidth();
			boardHeight = bg.getHeight();
			closeFreeCoinBoard = new Button(new TextureRegionDrawable(loader.assignRegion("close_messenger")), null);
			// Places the close button 10 units past the right edge and 5 below the bottom edge.
			closeFreeCoinBoard.setPosition(bg.getWidth() - closeFreeCoinBoard.getWidth() + 10, -5);
			closeFreeCoinBoard.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						// The dim tint gives press feedback, and returning true is what makes this
						// listener receive the matching touchUp.
						closeFreeCoinBoard.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					closeFreeCoinBoard.setColor(1f, 1f, 1f, 1f);
					// Clearing first keeps a running open animation from fighting the close. Scale
					// reaches 0 in 0.4s while alpha fades over 0.6s.
					freeCoinBoard.clearActions();
					freeCoinBoard.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, .4f, Interpolation.swingIn), Actions.alpha(0f, .6f, Interpolation.fade)));

					marquee.setVisible(false);
				}
			});
			freeCoinBoard.addActor(closeFreeCoinBoard);

			LabelStyle labelStyle = new LabelStyle(font20, Color.WHITE);
			freecoinLabel = new Label("", labelStyle);

			freeCoinBoard.addActor(freecoinLabel);

			shareFbButton = new Button(new TextureRegionDrawable(loader.assignRegion("share_button")), null);
			shareFbButton.setPosition((bg.getWidth() - shareFbButton.getWidth()) / 2f, 150f);
			shareFbButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// Only a fully opaque button accepts a press. Alpha 0.5 marks a request
					// already sent, so this check stops a second bonus claim while the board stays
					// open.
					if (button == Buttons.LEFT && shareFbButton.getColor().a == 1f) {
						shareFbButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					// The button is dimmed before the Facebook call so a repeat tap is refused.
					// onError restores alpha 1 to allow a retry; onComplete leaves it dimmed.
					shareFbButton.setColor(1f, 1f, 1f, 0.5f);
					// bonusShareSplit needs at least two entries here, and bonusLikeSplit
					// likewise. The rate and download buttons read only index 0.
					fbConnector.share(bonusShareSplit[0], bonusShareSplit[1], new OnActionListener() {
						@Override
						public void onError() {
							shareFbButton.setColor(1f, 1f, 1f, 1f);
						}

						@Override
						public void onComplete() {
							ISFSObject objOut = SFSObject.newInstance();
							// The type code tells the server which bonus is claimed: 0 like, 1
							// rate, 2 download, 3 share.
							objOut.putInt("type", Config.TYPE_BONUS_SHARE_FB);
							connector.send("lobby.get_bonus", objOut, true);
						}
					});
				}
			});

			likeFbButton = new Button(new TextureRegionDrawable(loader.assignRegion("like_button")), null);
			likeFbButton.setPosition(shareFbButton.getX() - 10 - likeFbButton.getWidth(), shareFbButton.getY());
			likeFbButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT && likeFbButton.getColor().a == 1f) {
						likeFbButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					likeFbButton.setColor(1f, 1f, 1f, 0.5f);
					fbConnector.like(bonusLikeSplit[0], bonusLikeSplit[1], new OnActionListener() {
						@Override
						public void onError() {
							likeFbButton.setColor(1f, 1f, 1f, 1f);
						}

						@Override
						public void onComplete() {
							ISFSObject objOut = SFSObject.newInstance();
							objOut.putInt("type", Config.TYPE_BONUS_LIKE_FB);
							connector.send("lobby.get_bonus", objOut, true);
						}
					});

				}
			});

			inviteFbButton = new Button(new TextureRegionDrawable(loader.assignRegion("invite_fb_button")), null);
			inviteFbButton.setPosition(shareFbButton.getX() - 10 - inviteFbButton.getWidth(), shareFbButton.getY());
			inviteFbButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT && inviteFbButton.getColor().a == 1f) {
						inviteFbButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					inviteFbButton.setColor(1f, 1f, 1f, 0.5f);
					fbConnector.inviteFriends(new OnActionListener() {
						@Override
						public void onError() {
							inviteFbButton.setColor(1f, 1f, 1f, 1f);
						}

						@Override
						public void onComplete() {
							ISFSObject objOut = SFSObject.newInstance();
							// Sends the invited friend list from Info together with the inviting
							// account id, as its own command rather than lobby.get_bonus.
							objOut.putUtfStringArray("friend", Info.friendInvited);
							objOut.putUtfString("my_facebook_id", Info.myFacebookInvitedId);
							connector.send("lobby.list_facebook_invite", objOut, true);
						}
					});

				}
			});

			rateButton = new Button(new TextureRegionDrawable(loader.assignRegion("rate_button")), null);
			rateButton.setPosition(shareFbButton.getX() + shareFbButton.getWidth() + 10, shareFbButton.getY());

			rateButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT && rateButton.getColor().a == 1f) {
						rateButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					rateButton.setColor(1f, 1f, 1f, 0.5f);

					// Unlike share and like, the bonus request goes out before the rate page opens
					// and does not wait on any result. The button stays dimmed afterwards.
					ISFSObject objOut = SFSObject.newInstance();
					objOut.putInt("type", Config.TYPE_BONUS_RATE_APP);
					connector.send("lobby.get_bonus", objOut, true);

					fbConnector.rate(bonusRateSplit[0], null);
				}
			});

			downloadButton = new Button(new TextureRegionDrawable(loader.assignRegion("down_button")), null);
			downloadButton.setPosition(shareFbButton.getX(), shareFbButton.getY() + shareFbButton.getHeight() + 5);
			downloadButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT && downloadButton.getColor().a == 1f) {
						downloadButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					downloadButton.setColor(1f, 1f, 1f, 0.5f);
					ISFSObject objOut = SFSObject.newInstance();
					objOut.putInt("type", Config.TYPE_BONUS_DOWNLOAD);
					connector.send("lobby.get_bonus", objOut, true);

					fbConnector.download(bonusDownSplit[0], null);
				}
			});

			Table table = new Table();
			// Bottom and left; the stage is y-down, so the rows pack from the
			// top-left of the screen.
			table.align(Align.bottomLeft);
			ScrollPane scrollPane = new ScrollPane(table);
			scrollPane.setBounds(30, 75, 520, 280);
			scrollPane.setScrollingDisabled(true, false);
			freeCoinBoard.addActor(scrollPane);

			LabelStyle styleTitle = new LabelStyle(FontFactory.getFont22(), Color.WHITE);
			LabelStyle styleDesc = new LabelStyle(FontFactory.getFont15(), Color.YELLOW);

			Group bg1 = new Group();
			Image bgFriendRegion1 = new Image(new TextureRegionDrawable(loader.assignRegion("tab_sms_on")));
			bg1.addActor(bgFriendRegion1);
			bg1.addActor(likeFbButton);
			// Once reparented into the row, coordinates are relative to the row, so this replaces
			// the earlier placement beside the share button.
			likeFbButton.setPosition(bgFriendRegion1.getWidth() - likeFbButton.getWidth() - 20,
					bgFriendRegion1.getHeight() / 2 - likeFbButton.getHeight() / 2);

			Label labelLikeTitle = new Label("1. Like Fanpage", styleTitle);
			labelLikeTitle.setPosition(10, 10);
			bg1.addActor(labelLikeTitle);
			labelLikeDescription = new Label("Mức thưởng: <coi> Xu", styleDesc);
			// y grows upward, so the description sits above the title.
			labelLikeDescription.setPosition(10, 40);
			bg1.addActor(labelLikeDescription);

			Group bg2 = new Group();
			Image bgFriendRegion2 = new Image(new TextureRegionDrawable(loader.assignRegion("tab_sms_on")));
			bg2.addActor(bgFriendRegion2);
			bg2.addActor(shareFbButton);
			shareFbButton.setPosition(bgFriendRegion2.getWidth() - shareFbButton.getWidth() - 20,
					bgFriendRegion2.getHeight() / 2 - shareFbButton.getHeight() / 2);

			Label labelShareTitle = new Label("2. Chia sẻ bài VIP trên Facebook", styleTitle);
			labelShareTitle.setPosition(10, 10);
			bg2.addActor(labelShareTitle);
			labelShareDescription = new Label("Mức thưởng: <coin> Xu", styleDesc);
			labelShareDescription.setPosition(10, 40);
			bg2.addActor(labelShareDescription);

			Group bg3 = new Group();
			Image bgFriendRegion3 = new Image(new TextureRegionDrawable(loader.assignRegion("tab_sms_on")));
			bg3.addActor(bgFriendRegion3);
			bg3.addActor(inviteFbButton);
			inviteFbButton.setPosition(bgFriendRegion3.getWidth() - inviteFbButton.getWidth() - 20,
					bgFriendRegion3.getHeight() / 2 - inviteFbButton.getHeight() / 2);

			Label labelInviteTitle = new Label("3. Mời bạn bè tham gia", styleTitle);
			labelInviteTitle.setPosition(10, 10);
			bg3.addActor(labelInviteTitle);
			labelInviteDescription = new Label("Mức thưởng: <coin> Xu", styleDesc);
			labelInviteDescription.setPosition(10, 40);
			bg3.addActor(labelInviteDescription);

			// A Group takes no size from its children, and the table needs these sizes to lay out
			// each cell.
			bg1.setSize(bgFriendRegion1.getWidth(), bgFriendRegion1.getHeight());
			bg2.setSize(bgFriendRegion2.getWidth(), bgFriendRegion2.getHeight());
			bg3.setSize(bgFriendRegion3.getWidth(), bgFriendRegion3.getHeight());

			// Rows run top to bottom as invite, share, like, the reverse of their numbering.
			table.add(bg3).padTop(5);
			table.row();
			table.add(bg2).padTop(5);
			table.row();
			table.add(bg1).padTop(5);
		}

		shareFbButton.setVisible(true);
		likeFbButton.setVisible(true);
		rateButton.setVisible(true);
		inviteFbButton.setVisible(true);
		downloadButton.setVisible(true);

		// Each call reuses the board built once above. It restarts at scale 0 so it stays
		// invisible until scaled up.
		freeCoinBoard.clearActions();
		freeCoinBoard.setScale(0f);

		// addActor detaches the board from any earlier parent and appends it last, so a reopened
		// board draws on top.
		frontStage.addActor(freeCoinBoard);
	}


	/**
	 * Follows the same pattern as initFreeCoinBoard: build once, then reset scale and reattach on
	 * every call.
	 */
	private void initConfirmBoard() {
		if (confirmTable == null) {
			confirmTable = new Table();
			confirmTable.setTransform(true);
			confirmTable.addCaptureListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
			});
			Image bg = new Image(loader.assignRegion("dialog"));
			confirmTable.addActor(bg);

			confirmTable.setPosition((Game.VIRTUAL_WIDTH - bg.getWidth()) / 2f,
					(Game.VIRTUAL_HEIGHT - bg.getHeight()) / 2f);

			confirmTable.setOrigin(bg.getWidth() / 2f, bg.getHeight() / 2f);

			LabelStyle labelStyle = new LabelStyle(font20, Color.WHITE);
			confirmLabel = new Label("", labelStyle);

			confirmTable.addActor(confirmLabel);

			okConfirmButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_yes_up")), null);
			okConfirmButton.setPosition(212, 186);
			confirmTable.addActor(okConfirmButton);

			cancelConfirmButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_no_up")), null);
			cancelConfirmButton.setPosition(40, 186);
			cancelConfirmButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						cancelConfirmButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					// Mirrors the free-coin close: restore the tint, cancel pending actions,
					// shrink and fade, hide alertMarquee.
					cancelConfirmButton.setColor(1f, 1f, 1f, 1f);
					confirmTable.clearActions();
					confirmTable.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, .4f, Interpolation.swingIn), Actions.alpha(0f, .6f, Interpolation.fade)));

					alertMarquee.setVisible(false);
				}
			});
			confirmTable.addActor(cancelConfirmButton);
		}

		confirmTable.clearActions();
		confirmTable.setScale(0f);

		frontStage.addActor(confirmTable);
	}

    /**
     * Builds the friends board only on the first call and keeps it for later calls. Every call,
     * including the first, clears running actions, sets the scale to 0 and adds the board to
     * frontStage again, so the board starts invisible and the caller must animate it open.
     */
    private void initFriendsBoard() {
        if (friendsBoard == null) {
            friendsBoard = new Table();
            // Transform must stay on, because the open and close animations scale the board and
            // the scale must apply to its children.
            friendsBoard.setTransform(true);

            // Claiming every touch-down means presses that land on the board's background are
            // handled here and stop at the board.
            friendsBoard.addListener(new InputListener() {

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });

            Image backBoard = new Image(loader.assignRegion("board_background"));
            friendsBoard.addActor(backBoard);

            // Centers the board in the virtual screen using the background image size, then raises
            // it 5 units.
            friendsBoard.setPosition((Game.VIRTUAL_WIDTH - backBoard.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - backBoard.getHeight()) / 2 + 5);
            // The origin is the background's center, so scaleTo grows and shrinks the board around
            // its middle, not its corner.
            friendsBoard.setOrigin(backBoard.getWidth() / 2, backBoard.getHeight() / 2);

            Label label = new Label("B\u1ea0N B\u00c8", new Label.LabelStyle(font30, new Color(1f, 1f, 1f, 0.5f)));
            label.setPosition((backBoard.getWidth() - label.getWidth()) / 2, 15);
            friendsBoard.addActor(label);

            closeFriendsButton = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            closeFriendsButton.setPosition(540, 0);
            closeFriendsButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only the primary button starts a press. The button is tinted as
                    // feedback, and returning true is what makes touchUp fire later.
                    if (button == Buttons.LEFT) {
                        closeFriendsButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // touchUp fires wherever the pointer is released after an accepted touchDown,
                    // so the board closes even if the finger slides off the button.
                    closeFriendsButton.setColor(1f, 1f, 1f, 1f);

                    marquee.setVisible(false);
                    // Clears actions first so a running open animation cannot fight the close. The
                    // board is scaled to 0 and faded but is not removed from the stage.
                    friendsBoard.clearActions();
                    friendsBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            Actions.alpha(0, 0.6f, Interpolation.fade)));
                }
            });
            friendsBoard.addActor(closeFriendsButton);

            TextButton.TextButtonStyle txtStyle = new TextButton.TextButtonStyle();
            txtStyle.up = new TextureRegionDrawable(loader.assignRegion("small_tab_unselect"));
            txtStyle.checked = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
            txtStyle.font = font20;
            txtStyle.fontColor = Color.WHITE;


            friendsContactTab = new TextButton("B\u1ea1n b\u00e8", txtStyle);
            // The contacts tab starts checked and the contacts panel starts visible, so both tabs
            // begin in the same state.
            friendsContactTab.setChecked(true);
            friendsContactTab.setPosition(10, 65);
            friendsContactTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    friendsContact.setVisible(true);
                    friendsInbox.setVisible(false);
                    friendMailEditor.setVisible(false);
                }
            });
            friendsBoard.addActor(friendsContactTab);

            friendsInboxTab = new TextButton("Tin nh\u1eafn", txtStyle);
            friendsInboxTab.setPosition(160, 65);
            friendsInboxTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    friendsContact.setVisible(false);
                    friendsInbox.setVisible(true);
                    friendMailEditor.setVisible(false);
                }
            });
            friendsBoard.addActor(friendsInboxTab);

            // The group needs no field because each button keeps a reference to it. It makes the
            // two tabs exclusive, so checking one unchecks the other.
            new ButtonGroup<>(friendsContactTab, friendsInboxTab);

            Image friendSearchEdit = new Image(loader.assignRegion("friend_search_edit"));
            friendSearchEdit.setPosition(345, 65);
            friendsBoard.addActor(friendSearchEdit);

            Image friendSearchIcon = new Image(loader.assignRegion("friend_search_icon"));
            friendSearchIcon.setPosition(350, 70);
            friendsBoard.addActor(friendSearchIcon);

            TextField.TextFieldStyle txtFieldStyle = new TextField.TextFieldStyle();
            txtFieldStyle.font = font20;
            txtFieldStyle.fontColor = new Color(1, 1, 1, 1);
            txtFieldStyle.messageFontColor = new Color(1, 1, 1, 0.3f);

            friendSearchField = new TextField("", txtFieldStyle);
            friendSearchField.setMessageText("T\u00ecm ki\u1ebfm b\u1ea1n b\u00e8");

            friendSearchField.setBounds(385, 65, friendSearchEdit.getWidth() - 40, friendSearchEdit.getHeight());

            friendSearchField.setOnscreenKeyboard(parent.getVirtualKeyboard());

            friendSearchField.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, final float x, final float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {

                        // The done listener is replaced on every press of the search field, so
                        // only the latest listener runs.
                        parent.getVirtualKeyboard().registerTextField(friendSearchField, 0, 0);
                        parent.getVirtualKeyboard().setDoneListener(new VirtualKeyboard.OnDoneListener() {
                            @Override
                            public void done() {
                                String parttern = friendSearchField.getText().toLowerCase();
                                // An empty pattern restores the full list in its original order
                                // instead of filtering.
                                if (parttern == null || parttern.length() == 0) {

                                    friendsContainer.clear();

                                    for (int i = 0; i < allFriends.size(); i++) {
                                        friendsContainer.add(allFriends.get(i)).padTop(2);
                                        friendsContainer.row();

                                        // After the list is rebuilt, the last row is checked and
                                        // its most recently added listener is called directly.
                                        // Each friend button's last listener must therefore be a
                                        // ClickListener whose clicked accepts a null event, or the
                                        // cast or the call fails.
                                        if (i == allFriends.size() - 1) {
                                            allFriends.get(i).setChecked(true);
                                            int size = allFriends.get(i).getListeners().size;

                                            ((ClickListener) allFriends.get(i).getListeners().get(size - 1)).clicked(null, 0, 0);
                                        }
                                    }
                                    return;
                                }

                                List<Button> temps = new ArrayList<Button>();

                                for (Button item : allFriends) {
                                    String name = item.getName().toLowerCase();
                                    // Case-insensitive prefix match, because both sides are
                                    // lowercased. Every button in allFriends must have a name, or
                                    // getName().toLowerCase() throws.
                                    if (name.startsWith(parttern)) {
                                        temps.add(item);
                                    }
                                }

                                // clear only detaches the rows. The buttons stay in allFriends, so
                                // a later search can add them back.
                                friendsContainer.clear();

                                // With no matches, nothing gets selected, so the detail panel is
                                // hidden to avoid showing a friend that is no longer listed.
                                if (temps.size() == 0) {
                                    friendsDetail.setVisible(false);
                                }
                                for (int i = 0; i < temps.size(); i++) {
                                    friendsContainer.add(temps.get(i)).padTop(2);
                                    friendsContainer.row();

                                    if (i == temps.size() - 1) {
                                        temps.get(i).setChecked(true);
                                        int size = temps.get(i).getListeners().size;

                                        ((ClickListener) temps.get(i).getListeners().get(size - 1)).clicked(null, 0, 0);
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

            //friends table
            friendsContact = new Table();
            friendsContact.setPosition(5, 108);
            friendsBoard.addActor(friendsContact);

            loadFriendLabel = new Label("\u0110ang t\u1ea3i d\u1eef li\u1ec7u...", new Label.LabelStyle(font15, Color.WHITE));
            loadFriendLabel.setPosition((backBoard.getWidth() - loadFriendLabel.getWidth()) / 2, 130);
            loadFriendLabel.setVisible(false);
            friendsContact.addActor(loadFriendLabel);

            friendsContainer = new Table();
            // Rows sit at the bottom of the container.
            friendsContainer.align(Align.bottom);

            ScrollPane friendsPane = new ScrollPane(friendsContainer);
            // The list pane is 270 wide, and friendsDetail is placed at x 270 so the two sit side
            // by side.
            friendsPane.setBounds(2, 2, 270, 280);

            friendsContact.addActor(friendsPane);

            friendsDetail = new Table();
            friendsDetail.setPosition(270, 1);
            friendsDetail.setVisible(false);
            friendsContact.addActor(friendsDetail);

            Image detailBack = new Image(loader.assignRegion("friend_content"));
            friendsDetail.addActor(detailBack);

            onlineImage = new TextureRegionDrawable(loader.assignRegion("online"));
            offlineImage = new TextureRegionDrawable(loader.assignRegion("offline"));

            // These lists are created empty here. Both search branches read allFriends, so it must
            // exist before the search field's done listener can run.
            friendAvatars = new ArrayList<Image>();
            allFriends = new ArrayList<Button>();


            friendName = new Label("Name", new Label.LabelStyle(font18, Color.BLACK));
            friendName.setAlignment(Align.left);
            friendName.setPosition(130, 50);
            friendsDetail.addActor(friendName);

            sendFriendsMessageButton = new Button(new TextureRegionDrawable(loader.assignRegion("send_massage")), null);
            sendFriendsMessageButton.setPosition(30, 160);
            sendFriendsMessageButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        sendFriendsMessageButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    sendFriendsMessageButton.setColor(1f, 1f, 1f, 1f);

                    // Opens the editor in place of both panels. The message goes to whatever
                    // friendID holds when send is pressed.
                    friendsContact.setVisible(false);
                    friendsInbox.setVisible(false);
                    friendMailEditor.setVisible(true);
                }
            });
            friendsDetail.addActor(sendFriendsMessageButton);

            removeFriendsButton = new Button(new TextureRegionDrawable(loader.assignRegion("remove_friend")), null);
            removeFriendsButton.setPosition(170, 160);
            removeFriendsButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        removeFriendsButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    removeFriendsButton.setColor(1f, 1f, 1f, 1f);

                    // Sends only the request, using the current friendID. Nothing on the board is
                    // changed here.
                    ISFSObject params = SFSObject.newInstance();
                    params.putUtfString("friend", friendID);

                    connector.send("lobby.delete_friend", params, true);
                }
            });
            friendsDetail.addActor(removeFriendsButton);

            //friends inbox
            friendsInbox = new Table();
            friendsInbox.setPosition(5, 100);
            friendsInbox.setVisible(false);
            friendsBoard.addActor(friendsInbox);


            friendMails = new ArrayList<Button>();
            friendContentMails = new ArrayList<String>();

            loadFriendMessageLabel = new Label("\u0110ang t\u1ea3i d\u1eef li\u1ec7u...", new Label.LabelStyle(font15, Color.WHITE));
            loadFriendMessageLabel.setPosition((backBoard.getWidth() - loadFriendMessageLabel.getWidth()) / 2, 138);
            loadFriendMessageLabel.setVisible(false);
            friendsInbox.addActor(loadFriendMessageLabel);

            friendsMailContainer = new Table();
            friendsMailContainer.align(Align.bottom);

            friendsMailScroll = new ScrollPane(friendsMailContainer);
            friendsMailScroll.setBounds(55, 10, 470, 250);
            // Horizontal scrolling is disabled and vertical scrolling is allowed.
            friendsMailScroll.setScrollingDisabled(true, false);

            friendsInbox.addActor(friendsMailScroll);

            //friends message content
            friendsMailContent = new Table();
            friendsMailContent.setPosition(10, 0);
            friendsMailContent.setVisible(false);

            Image mailContentBack = new Image(loader.assignRegion("content_mail"));
            mailContentBack.setPosition(0, 8);
            friendsMailContent.addActor(mailContentBack);

            friendsInbox.addActor(friendsMailContent);

            closeFriendsMailButton = new Button(new TextureRegionDrawable(loader.assignRegion("close_messenger")), null);
            closeFriendsMailButton.setPosition(425, 0);
            closeFriendsMailButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        closeFriendsMailButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeFriendsMailButton.setColor(1f, 1f, 1f, 1f);

                    // Fades the opened mail out and hides it only when the fade ends. clearActions
                    // lets a repeated tap restart the fade cleanly.
                    friendsMailContent.clearActions();
                    friendsMailContent.addAction(Actions.sequence(Actions.alpha(0f, 0.6f, Interpolation.fade), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            friendsMailContent.setVisible(false);
                        }
                    })));

                    // The list is shown at once, so it appears under the mail while the mail is
                    // still fading.
                    friendsMailScroll.setVisible(true);
                }
            });
            friendsMailContent.addActor(closeFriendsMailButton);

            deleteFriendMailButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_delete_up")), null);
            deleteFriendMailButton.setPosition(mailContentBack.getWidth() + 5, 200);
            deleteFriendMailButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        deleteFriendMailButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    deleteFriendMailButton.setColor(1f, 1f, 1f, 1f);


                    ISFSObject params = SFSObject.newInstance();
                    // Deletes the mail identified by friendMailID, meaning the last one opened.
                    // The request is sent and the view closes without waiting for a reply, and the
                    // mail buttons are not changed here.
                    params.putInt("id", friendMailID);
                    connector.send("lobby.delete_friend_message", params, true);


                    friendsMailContent.clearActions();
                    friendsMailContent.addAction(Actions.sequence(Actions.alpha(0f, 0.6f, Interpolation.fade), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            friendsMailContent.setVisible(false);
                        }
                    })));

                    friendsMailScroll.setVisible(true);
                }
            });
            friendsMailContent.addActor(deleteFriendMailButton);

            replyFriendMailButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_reply_up")), null);
            replyFriendMailButton.setPosition(mailContentBack.getWidth() + 5, 250);
            replyFriendMailButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        replyFriendMailButton.setColor(0.8f, 0.8f, 0.8f, 0.8f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    replyFriendMailButton.setColor(1f, 1f, 1f, 1f);

                    // Reply opens the same editor as "send message" and clears the text first. The
                    // contacts tab is checked so it is selected when the editor closes. The
                    // recipient stays whatever friendID already holds.
                    friendsContact.setVisible(false);
                    friendsInbox.setVisible(false);

                    friendMailEditor.setVisible(true);
                    friendsContactTab.setChecked(true);

                    friendMessageArea.setText("");
                }
            });
            friendsMailContent.addActor(replyFriendMailButton);

            friendsMailContentContainer = new Table();
            // The mail text anchors to the lower-left of its
            // container.
            friendsMailContentContainer.align(Align.bottomLeft);

            ScrollPane mailContentScroll = new ScrollPane(friendsMailContentContainer);
            mailContentScroll.setBounds(20, 40, 420, 250);
            mailContentScroll.setScrollingDisabled(true, false);

            friendsMailContent.addActor(mailContentScroll);

            friendsMailLabel = new Label("", new Label.LabelStyle(font18, Color.WHITE));
            friendsMailContentContainer.add(friendsMailLabel);

            friendMailEditor = new Table();
            friendMailEditor.setPosition(5, 100);
            friendMailEditor.setVisible(false);
            friendsBoard.addActor(friendMailEditor);

            Image commentBackground = new Image(loader.assignRegion("background_friend_mail"));
            commentBackground.setPosition(45, 10);
            friendMailEditor.addActor(commentBackground);

            TextField.TextFieldStyle txtFieldStyle1 = new TextField.TextFieldStyle();
            txtFieldStyle1.font = FontFactory.getFont22();
            txtFieldStyle1.fontColor = Color.WHITE;
            txtFieldStyle1.messageFont = FontFactory.getFont22();
            txtFieldStyle1.messageFontColor = new Color(1, 1, 1, 0.3f);

            friendMessageArea = new TextArea("", txtFieldStyle1);
            friendMessageArea.setBounds(50, 10, 485, 220);
            friendMessageArea.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Registers the area with the virtual keyboard for any pointer button and
                    // always claims the touch.
                    parent.getVirtualKeyboard().registerTextField(friendMessageArea, 0, 1);
                    return true;
                }
            });
            friendMailEditor.addActor(friendMessageArea);

            closeFriendMessageEditorButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_no_up")), null);
            // Both editor buttons sit 5 units above the top edge of the editor background.
            closeFriendMessageEditorButton.setPosition(100, commentBackground.getY() + commentBackground.getHeight() + 5);
            closeFriendMessageEditorButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        closeFriendMessageEditorButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeFriendMessageEditorButton.setColor(1f, 1f, 1f, 1f);

                    // Closing the editor always returns to the contacts panel, even when it was
                    // opened by replying from the inbox.
                    friendsContact.setVisible(true);
                    friendMailEditor.setVisible(false);
                    friendsInbox.setVisible(false);
                }
            });
            friendMailEditor.addActor(closeFriendMessageEditorButton);

            sendFriendMessageButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_ok_up")), null);
            sendFriendMessageButton.setPosition(340, commentBackground.getY() + commentBackground.getHeight() + 5);
            sendFriendMessageButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Buttons.LEFT) {
                        sendFriendMessageButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    sendFriendMessageButton.setColor(1f, 1f, 1f, 1f);

                    String message = friendMessageArea.getText();

                    // Rejects an empty message with a toast and leaves the editor open.
                    if (message == null || message.length() <= 0) {
                        toast("B\u1ea1n ch\u01b0a nh\u1eadp n\u1ed9i dung!");
                        return;
                    }

                    // Up to 200 characters are accepted, so exactly 200 passes and 201 is
                    // rejected.
                    if (message.length() > 200) {
                        toast("N\u1ed9i dung kh\u00f4ng \u0111\u01b0\u1ee3c qu\u00e1 200 k\u00fd t\u1ef1!");
                        return;
                    }

                    ISFSObject params = SFSObject.newInstance();
                    params.putUtfString("recipient", friendID);
                    params.putUtfString("content", message);

                    // After sending, the editor stays open and the text is kept. Nothing here
                    // reacts to the server's reply.
                    connector.send("lobby.send_message", params, true);
                }
            });
            friendMailEditor.addActor(sendFriendMessageButton);
        }

        // Resetting actions and scale on every call means reopening always starts from a hidden,
        // unscaled board, even if the previous close animation had not finished.
        friendsBoard.clearActions();
        friendsBoard.setScale(0, 0);
        // Adding the board again moves it to the top of frontStage, because an actor that already
        // has a parent is taken from it first.
        frontStage.addActor(friendsBoard);
    }

	private void initCoinTransferBoard(){
		if (coinTransferBoard == null){
			coinTransferBoard = new Table();
			coinTransferBoard.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					// swallow touches so they don't reach actors behind the board
					return true;
				}
			});
			// Transform must be on for the scale actions to scale the board's children as well.
			coinTransferBoard.setTransform(true);
			Image backgroundBoardTransfer = new Image(loader.assignRegion("board_background"));
			coinTransferBoard.addActor(backgroundBoardTransfer);
			coinTransferBoard.setPosition((Game.VIRTUAL_WIDTH-backgroundBoardTransfer.getWidth())/2,(Game.VIRTUAL_HEIGHT-backgroundBoardTransfer.getHeight())/2+5);
			// Origin at the centre of the background so the open and close scaling grows and
			// shrinks around the middle.
			coinTransferBoard.setOrigin(backgroundBoardTransfer.getWidth()/2, backgroundBoardTransfer.getHeight()/2);
			closeCoinTransferBoard = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
			closeCoinTransferBoard.setPosition(540, 0);
			closeCoinTransferBoard.addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					boolean res = false;
					// Only the primary button claims the touch; returning false means touchUp is
					// never delivered, so other buttons do not close the board.
					if (button == Buttons.LEFT) {
						res = true;
						closeCoinTransferBoard.setColor(0.8f, 0.8f, 0.8f, 1);
					}
					return res;
				};
				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					closeCoinTransferBoard.setColor(1, 1, 1, 1);
					marquee.setVisible(false);
					// Drops any running animation so it cannot fight the closing one.
					coinTransferBoard.clearActions();
					coinTransferBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f,Interpolation.swingIn),Actions.alpha(0, 0.6f, Interpolation.fade)));
				}
			});
			coinTransferBoard.addActor(closeCoinTransferBoard);
			
			TextButton.TextButtonStyle txtStyle = new TextButton.TextButtonStyle();
			txtStyle.checked = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
			txtStyle.down =new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
			txtStyle.up =new TextureRegionDrawable(loader.assignRegion("small_tab_unselect"));
			txtStyle.font = font20;
			txtStyle.fontColor = Color.WHITE;
			coinTransferMainTab = new TextButton("Chuyển xu",txtStyle);
			coinTransferMainTab.setChecked(true);
			coinTransferMainTab.setPosition(30,0);
			coinTransferMainTab.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					coinTransferMain.setVisible(true);
					coinTransferHelp.setVisible(false);
				}
			});
			coinTransferBoard.addActor(coinTransferMainTab);
			
			coinTransferHelpTab = new TextButton("Hướng dẫn",txtStyle);
			coinTransferHelpTab.setPosition(190,0);
			coinTransferHelpTab.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					coinTransferMain.setVisible(false);
					coinTransferHelp.setVisible(true);
				}
			});
			coinTransferBoard.addActor(coinTransferHelpTab);
			// only one tab can be checked at a time
			new ButtonGroup<TextButton>(coinTransferMainTab,coinTransferHelpTab);
			
			coinTransferMain = new Table();
			coinTransferMain.setPosition(5,60);
			coinTransferBoard.addActor(coinTransferMain);
			coinTransferLoadingLabel = new Label("Đang tải dữ liệu...",new Label.LabelStyle(font15, Color.WHITE));
			coinTransferLoadingLabel.setWidth(300);
			coinTransferLoadingLabel.setWrap(true);
			coinTransferLoadingLabel.setPosition((backgroundBoardTransfer.getWidth()-coinTransferLoadingLabel.getWidth())/2,100);
			coinTransferLoadingLabel.setVisible(false);
			coinTransferMain.addActor(coinTransferLoadingLabel);
			coinTransferMainCointainer = new Table();
			TextureRegion upRegion = loader.assignRegion("edittext");
			TextField.TextFieldStyle txfStyle = new TextField.TextFieldStyle();
			txfStyle.font = font15;
			txfStyle.fontColor =Color.WHITE; 
			txfStyle.background = new TextureRegionDrawable(upRegion);
			txfStyle.background.setLeftWidth(10);
			// A cursor drawable is set only on desktop.
			if (Casino.platform==Casino.Platform.Desktop)
			txfStyle.cursor = new TextureRegionDrawable(loader.assignRegion("cursor"));
			CheckBox checkboxFacebookID = new CheckBox(" Sử dụng ID",new CheckBox.CheckBoxStyle(new TextureRegionDrawable(loader.assignRegion("remember password_up")), new TextureRegionDrawable(loader.assignRegion("remember password_down")),FontFactory.getFont18(), Color.WHITE));
			checkboxFacebookID.setPosition(100,10);
			coinTransferMainCointainer.addActor(checkboxFacebookID);
			coinTransferIdField = new TextField("", txfStyle);
			coinTransferIdField.setPosition(backgroundBoardTransfer.getWidth()/2-upRegion.getRegionWidth()/2, 60);
			coinTransferIdField.setWidth(upRegion.getRegionWidth());
			coinTransferIdField.setHeight(upRegion.getRegionHeight());
			coinTransferIdField.setMessageText("Người nhận");
			coinTransferIdField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			coinTransferIdField.addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(coinTransferIdField, 0, 0);
					return true;
				} 
			});
			coinTransferMainCointainer.addActor(coinTransferIdField);
			
			TextureRegion progressBGRegion = loader.assignRegion("hprogressbar_background");
			NinePatch patch = loader.assignPatch("hslider_knob");
			ProgressBar.ProgressBarStyle pbStyle = new ProgressBar.ProgressBarStyle(new TextureRegionDrawable(progressBGRegion), new NinePatchDrawable(patch));
			// The bar keeps a fixed 0..1 range and shows the amount as a fraction of the limits.
			progressBarCoinTransfer = new ProgressBar(0f, 1f, 0.01f, false, pbStyle);
			progressBarCoinTransfer.setWidth(300);
			progressBarCoinTransfer.setHeight(160);
			progressBarCoinTransfer.setPosition(backgroundBoardTransfer.getWidth()/2-progressBarCoinTransfer.getWidth()/2, 90);
			progressBarCoinTransfer.setValue(0.5f);
			coinTransferMainCointainer.addActor(progressBarCoinTransfer);
			
			TextureRegion sliderBGRegion = loader.assignRegion("join_background");
			TextureRegion sliderKnobRegion = loader.assignRegion("join_board_slider_knob"); 
			Slider.SliderStyle coinTransferSliderStyle = new Slider.SliderStyle();
			coinTransferSliderStyle.background = new TextureRegionDrawable(sliderBGRegion);
			coinTransferSliderStyle.knob = new TextureRegionDrawable(sliderKnobRegion);
			// This 0..1 range is replaced with minTransferCoin..maxTransferCoin the first frame
			// the board is shown.
			sliderCoinTransfer = new Slider(0f, 1f, 0.01f, false, coinTransferSliderStyle);
			sliderCoinTransfer.setWidth(300);
			sliderCoinTransfer.setValue(0.5f);
			// Placed on top of the progress bar so the knob slides over the fill.
			sliderCoinTransfer.setPosition(progressBarCoinTransfer.getX(), progressBarCoinTransfer.getY());
			
			coinTransferCoinField = new TextField("", txfStyle);
			coinTransferCoinField.setPosition(backgroundBoardTransfer.getWidth()/2-upRegion.getRegionWidth()/2, 110);
			coinTransferCoinField.setWidth(upRegion.getRegionWidth());
			coinTransferCoinField.setHeight(upRegion.getRegionHeight());
			coinTransferCoinField.setMessageText("Số tiền chuyển");
			coinTransferCoinField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			coinTransferCoinField.addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(coinTransferCoinField, 1, 0);
					// The done listener is replaced each time this field is touched, so it always
					// writes back to this field, slider and bar.
					parent.getVirtualKeyboard().setDoneListener(new VirtualKeyboard.OnDoneListener() {
						@Override
						public void done() {
							// An empty or non-numeric entry leaves 0, which the clamp below lifts
							// to minTransferCoin when that is above zero.
							long coinGame = 0;
							try{
								coinGame = Long.parseLong(coinTransferCoinField.getText());
							}
							catch (Exception e){
							}
							// clamp the typed amount into the allowed range
							if (coinGame>Info.maxTransferCoin) coinGame = Info.maxTransferCoin;
							else
								if (coinGame<Info.minTransferCoin) coinGame = Info.minTransferCoin;
							coinTransferCoinField.setText(""+coinGame);
							// Slider is in coin units here, not 0..1, because
							// updateSliderTransferCoin sets its range to the transfer limits when
							// the board opens.
							sliderCoinTransfer.setValue(coinGame);
							// Converts the clamped amount to a 0..1 fill, floored at 0.05 so the
							// bar never looks empty. With min 1000 and max 11000, an amount of
							// 6000 gives 0.5 and 1000 gives 0.05.
							progressBarCoinTransfer.setValue(Math.max(0.05f, (coinGame-Info.minTransferCoin)*1f/(Info.maxTransferCoin-Info.minTransferCoin)));
						}
					});
					return true;
				}
			});
			coinTransferMainCointainer.addActor(coinTransferCoinField);
			
			coinTransferContentField = new TextField("", txfStyle);
			coinTransferContentField.setPosition(backgroundBoardTransfer.getWidth()/2-upRegion.getRegionWidth()/2, 190);
			coinTransferContentField.setWidth(upRegion.getRegionWidth());
			coinTransferContentField.setHeight(upRegion.getRegionHeight());
			coinTransferContentField.setMessageText("Nội dung chuyển");
			coinTransferContentField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			coinTransferContentField.addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(coinTransferContentField, 0, 0);
					return true;
				} 
			});
			coinTransferMain.addActor(coinTransferMainCointainer);
			Button.ButtonStyle styleButtonTransferCoin = new Button.ButtonStyle(); 
			styleButtonTransferCoin.up = new TextureRegionDrawable(loader.assignRegion("button_send_up"));
			coinTransferButton = new Button(styleButtonTransferCoin);
			coinTransferButton.setPosition(backgroundBoardTransfer.getWidth()/2-coinTransferButton.getWidth()/2, 230);
			coinTransferButton.addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					boolean res = false;
					// Same primary-button rule as the close button: other buttons neither tint it
					// nor trigger a send.
					if (button == Buttons.LEFT) {
						res = true;
						coinTransferButton.setColor(0.8f, 0.8f, 0.8f, 1);
					}
					return res;
				};
				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					coinTransferButton.setColor(1, 1, 1, 1);
					
					// validate the input before sending the request
					if (coinTransferIdField.getText().equals("")){
						toast("Bạn chưa nhập người được chuyển xu");
						return;
					}
					else {
						long moneyTransfer = 0;
						try{
							moneyTransfer = Long.parseLong(coinTransferCoinField.getText());
						}
						catch (Exception e){
						}
						// Zero covers both a typed 0 and text that failed to parse.
						if (moneyTransfer==0){
							toast("Bạn chưa nhập số tiền vào hoặc số tiền nhập không hợp lệ.");
							return;
						} else {
							if (moneyTransfer>Info.maxTransferCoin){
								toast("Số tiền gửi lớn hơn quy định.");
								return;
							}
							else if (moneyTransfer<Info.minTransferCoin){
								toast("Số tiền gửi nhỏ hơn quy định.");
								return;
							}
						}
						if (coinTransferContentField.getText().equals("")){
							toast("Bạn chưa nhập vào nội dung chuyển!");
							return;
						}
					}
					// Closes the board with the same animation as the close button before the
					// request goes out.
					marquee.setVisible(false);
					coinTransferBoard.clearActions();
					coinTransferBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f,Interpolation.swingIn),Actions.alpha(0, 0.6f, Interpolation.fade)));
					toast("Đang thực hiện chuyển tiền...");
					SFSObject params = new SFSObject();
					// Sent as an explicit true or false so the flag is always present in the
					// request.
					if (checkboxFacebookID.isChecked()) params.putBool("is_use_id", true);
					else 
						params.putBool("is_use_id", false);
					params.putUtfString("user_receive", coinTransferIdField.getText());
					// Parsed again because the earlier value is scoped to the validation block; it
					// passed those checks, so it is within the limits.
					long moneyTransfer = 0;
					try{
						moneyTransfer = Long.parseLong(coinTransferCoinField.getText());
					}
					catch (Exception e){
					}
					params.putLong("money_transfer", moneyTransfer);
					params.putUtfString("message", coinTransferContentField.getText());
					connector.send("lobby.transfer_coin", params, true);
				}
			});
			coinTransferMainCointainer.addActor(coinTransferButton);
			coinTransferMainCointainer.addActor(coinTransferContentField);
			coinTransferMainCointainer.addActor(sliderCoinTransfer);
			
			coinTransferHelp = new Table();
			coinTransferHelp.setPosition(5,150);
			coinTransferBoard.addActor(coinTransferHelp);
			Label.LabelStyle labelStyle = new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE);
			
			coinTransferHelpLabel = new Label(Documents.ruleCoinTranfer, labelStyle);
			coinTransferHelpLabel.setAlignment(Align.topLeft);
			coinTransferHelpLabel.setWidth(500);
			coinTransferHelpLabel.setWrap(true);
			ScrollPane coinTransferHelpLabelScrollPane = new ScrollPane(coinTransferHelpLabel);
			coinTransferHelpLabelScrollPane.setBounds(50, 0, 500, 240);
			coinTransferHelpLabelScrollPane.setScrollingDisabled(true, false);
			coinTransferHelp.addActor(coinTransferHelpLabelScrollPane);
			coinTransferLoadingHelpLabel = new Label("Đang tải dữ liệu...",new Label.LabelStyle(font15, Color.WHITE));
			coinTransferLoadingHelpLabel.setWidth(300);
			coinTransferLoadingHelpLabel.setWrap(true);
			coinTransferLoadingHelpLabel.setPosition((backgroundBoardTransfer.getWidth()-coinTransferLoadingLabel.getWidth())/2,100);
			coinTransferLoadingHelpLabel.setVisible(false);
			coinTransferHelp.addActor(coinTransferLoadingHelpLabel);			
		}
		// Runs on every call, including reuse of the already built board: any running animation is
		// dropped and scale is reset to 0, so the caller has to animate it open.
		coinTransferBoard.clearActions();
		coinTransferBoard.setScale(0);
		
		// Each lobby entry puts the board back on its transfer tab, with the help pane hidden.
		coinTransferHelp.setVisible(false);
		coinTransferMain.setVisible(true);
		coinTransferMainTab.setChecked(true);
		
		// A scene2d actor that already has a parent is removed from it first, so repeated calls do
		// not stack copies.
		frontStage.addActor(coinTransferBoard);
	}

	
	private void updateSliderTransferCoin(){
		// The slider being touchable is taken as the board being open; losing that clears the flag
		// so the next opening re-reads the current limits.
		if (sliderCoinTransfer.getTouchable()==Touchable.enabled){
			if (!isShowCoinTransfer){
				// first frame the board is shown: set the slider up for the current limits
				isShowCoinTransfer = true;
				sliderCoinTransfer.setRange(Info.minTransferCoin, Info.maxTransferCoin);
				// Splits the range into 100 steps; with min 1000 and max 11000 each step is 100
				// coins.
				sliderCoinTransfer.setStepSize((Info.maxTransferCoin-Info.minTransferCoin)/100f);
				sliderCoinTransfer.setValue((Info.minTransferCoin+Info.maxTransferCoin)/2);
				// Cast drops the fraction, so the field and the bar use the same whole amount.
				long currentTransferCoin = (long)(sliderCoinTransfer.getValue());
				coinTransferCoinField.setText(currentTransferCoin+"");
				progressBarCoinTransfer.setValue(Math.max(0.05f, (currentTransferCoin-Info.minTransferCoin)*1f/(Info.maxTransferCoin-Info.minTransferCoin)));
			} else {
				// Only a drag updates the field, so an amount typed on the keyboard is not
				// overwritten every frame.
				if (sliderCoinTransfer.isDragging()){
					long currentTransferCoin = (long)(sliderCoinTransfer.getValue());
					coinTransferCoinField.setText(currentTransferCoin+"");
					progressBarCoinTransfer.setValue(Math.max(0.05f, (currentTransferCoin-Info.minTransferCoin)*1f/(Info.maxTransferCoin-Info.minTransferCoin)));
				}
			}
		} else{
			isShowCoinTransfer = false;
		}
	}

	/**
	 * Builds the board only on the first call. Every call then resets it to scale 0 and adds it to
	 * frontStage again, so it stays invisible until a caller scales it up. font15 must already be
	 * set, because the text field style reads it here.
	 */
	private void initChangePassBoard() {
		if (changePassBoard == null) {
			changePassBoard = new Table();
			changePassBoard.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					// Claiming every touch keeps clicks on the board from reaching the actors
					// behind it.
					return true;
				}
			});
			// Transform must be on, with the origin at the centre, for the scale actions to shrink
			// and grow the board around its middle.
			changePassBoard.setTransform(true);
			Image background = new Image(loader.assignRegion("board_background"));
			changePassBoard.addActor(background);
			changePassBoard.setPosition(
					(Game.VIRTUAL_WIDTH - background.getWidth()) / 2,
					(Game.VIRTUAL_HEIGHT - background.getHeight()) / 2 + 5);
			changePassBoard.setOrigin(background.getWidth() / 2,
					background.getHeight() / 2);

			// Close button
			closeChangePassBoard = new Button(new TextureRegionDrawable(
					loader.assignRegion("close_board")), null);
			closeChangePassBoard.setPosition(540, 0);
			closeChangePassBoard.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					// Only the left button is claimed. Returning false for the others means
					// touchUp, and so the close action, never fires for them.
					if (button == Buttons.LEFT) {
						closeChangePassBoard.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					} else {
						return false;
					}
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					closeChangePassBoard.setColor(1f, 1f, 1f, 1f);
					marquee.setVisible(false);
					changePassBoard.clearActions();
					// Closing scales the board to 0 over 0.4 s and fades it over 0.6 s. It is not
					// removed from the stage, which is why later opens reset the scale.
					changePassBoard.addAction(Actions.parallel(
							Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
							Actions.alpha(0, 0.6f, Interpolation.fade)));
				}
			});
			changePassBoard.addActor(closeChangePassBoard);

			// Title label
			LabelStyle labelStyle = new LabelStyle(FontFactory.getIciel24p0(), ColorIdol.colorCobanIdol);
			Label changePassLabel = new Label("ĐỔI MẬT KHẨU", labelStyle);
			changePassLabel.setPosition(
					(background.getWidth() - changePassLabel.getWidth()) / 2,
					25);
			changePassBoard.addActor(changePassLabel);
			//Password edit text
			TextureRegion upRegion = loader.assignRegion("edittext");
			TextFieldStyle txfStyle = new TextFieldStyle();
			txfStyle.font = font15;
			txfStyle.fontColor = Color.WHITE;
			txfStyle.background = new TextureRegionDrawable(upRegion);
			txfStyle.background.setLeftWidth(10);
			// A cursor drawable is set only on desktop.
			if (Casino.platform == Casino.Platform.Desktop) {
				txfStyle.cursor = new TextureRegionDrawable(loader.assignRegion("cursor"));
			}
			oldPassField = new TextField("", txfStyle);
			// Fields are stacked from y 90, each one region height plus 20 px above the last. For
			// a 50 px region that puts the fields at 90, 160 and 230 and the OK button at 300.
			oldPassField.setPosition(background.getWidth() / 2 - upRegion.getRegionWidth() / 2, 90);
			oldPassField.setWidth(upRegion.getRegionWidth());
			oldPassField.setHeight(upRegion.getRegionHeight());
			oldPassField.setMessageText("Mật khẩu cũ");
			oldPassField.setPasswordMode(true);
			oldPassField.setPasswordCharacter('*');
			oldPassField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			oldPassField.addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(oldPassField, 2, 0);
					return true;
				}
			});
			changePassBoard.addActor(oldPassField);

			newPassField = new TextField("", txfStyle);
			newPassField.setPosition(background.getWidth() / 2 - upRegion.getRegionWidth() / 2
					, oldPassField.getY() + upRegion.getRegionHeight() + 20);
			newPassField.setWidth(upRegion.getRegionWidth());
			newPassField.setHeight(upRegion.getRegionHeight());
			newPassField.setMessageText("Mật khẩu mới");
			newPassField.setPasswordMode(true);
			newPassField.setPasswordCharacter('*');
			newPassField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			newPassField.addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(newPassField, 2, 0);
					return true;
				}
			});
			changePassBoard.addActor(newPassField);

			confirmPassField = new TextField("", txfStyle);
			confirmPassField.setPosition(background.getWidth() / 2 - upRegion.getRegionWidth() / 2
					, newPassField.getY() + upRegion.getRegionHeight() + 20);
			confirmPassField.setWidth(upRegion.getRegionWidth());
			confirmPassField.setHeight(upRegion.getRegionHeight());
			confirmPassField.setMessageText("Nhập lại mật khẩu");
			confirmPassField.setPasswordMode(true);
			confirmPassField.setPasswordCharacter('*');
			confirmPassField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			confirmPassField.addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(confirmPassField, 2, 0);
					return true;
				}
			});
			changePassBoard.addActor(confirmPassField);

			okChangePassButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_ok_up")), null);
			okChangePassButton.setPosition(background.getWidth()/2-okChangePassButton.getWidth() /2
					, confirmPassField.getY() + upRegion.getRegionHeight() + 20);
			okChangePassButton.addListener(new ClickListener(){

				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					if (button == Buttons.LEFT) {
						okChangePassButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					} else
						return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					okChangePassButton.setColor(1f, 1f, 1f, 1f);
					String oldPass = oldPassField.getText();
					String newPass = newPassField.getText();
					String confPass = confirmPassField.getText();
					// Checks run in order: old, new and confirm are non-empty, then confirm
					// matches new. The first failure shows a toast and keeps the board open with
					// its text.
					if (oldPass == null || oldPass.length() <= 0) {
						toast("Chưa nhập mật khẩu cũ!");
						return;
					}
					if (newPass == null || newPass.length() <= 0) {
						toast("Chưa nhập mật khẩu mới!");
						return;
					}
					if (confPass == null || confPass.length() <= 0) {
						toast("Chưa xác nhận mật khẩu mới!");
						return;
					}
					if (!confPass.equals(newPass)) {
						toast("Xác nhận mật khẩu mới không chính xác!");
						return;
					}
					// The board closes and the request is sent only after every check has passed.
					// The confirm value itself is never sent.
					marquee.setVisible(false);
					changePassBoard.clearActions();
					changePassBoard.addAction(Actions.parallel(
							Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
							Actions.alpha(0, 0.6f, Interpolation.fade)));

					ISFSObject params = new SFSObject();
					params.putUtfString("old_password", oldPass);
					params.putUtfString("new_password", newPass);
					connector.send("lobby.change_pass", params, true);
				}

			});
			changePassBoard.addActor(okChangePassButton);
		}

		changePassBoard.clearActions();
		changePassBoard.setScale(0);
		frontStage.addActor(changePassBoard);
	}



	/**
	 * Built once and re-shown the same way as the change-password board. The loading label sits
	 * over the scroll area at y 180.
	 */
	private void initTopRichBoard() {
		if (topRichBoard == null) {
			topRichBoard = new Table();
			topRichBoard.setTransform(true);
			topRichBoard.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					return true;
				}
			});
			Image background = new Image(loader.assignRegion("board_background"));
			topRichBoard.addActor(background);
			topRichBoard.setPosition(
					(Game.VIRTUAL_WIDTH - background.getWidth()) / 2,
					(Game.VIRTUAL_HEIGHT - background.getHeight()) / 2 + 5);
			topRichBoard.setOrigin(background.getWidth() / 2,
					background.getHeight() / 2);

			// Close button
			closeTopRichBoard = new Button(new TextureRegionDrawable(
					loader.assignRegion("close_board")), null);
			closeTopRichBoard.setPosition(540, 0);
			closeTopRichBoard.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					if (button == Buttons.LEFT) {
						closeTopRichBoard.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					} else {
						return false;
					}
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					closeTopRichBoard.setColor(1f, 1f, 1f, 1f);
					marquee.setVisible(false);
					topRichBoard.clearActions();
					topRichBoard.addAction(Actions.parallel(
							Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
							Actions.alpha(0, 0.6f, Interpolation.fade)));
				}
			});
			topRichBoard.addActor(closeTopRichBoard);

			// Title label
			LabelStyle labelStyle = new LabelStyle(FontFactory.getIciel24p0(), ColorIdol.colorCobanIdol);
			Label topRichLabel = new Label("TOP ĐẠI GIA", labelStyle);
			topRichLabel.setPosition(
					(background.getWidth() - topRichLabel.getWidth()) / 2,
					30);
			topRichBoard.addActor(topRichLabel);


			topRichContainer = new Table();
			topRichContainer.align(Align.bottom);
			topRichScroll = new ScrollPane(topRichContainer);
			// Only vertical scrolling is allowed.
			topRichScroll.setScrollingDisabled(true, false);
			topRichScroll.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
			topRichScroll.setBounds(10, 75, 550, 270);
			topRichBoard.addActor(topRichScroll);
			
			topRichLoadingLabel = new Label("Đang tải dữ liệu...", new LabelStyle(font15, Color.WHITE));
			topRichLoadingLabel.setPosition((background.getWidth() - topRichLoadingLabel.getWidth())/2, 180);
			topRichBoard.addActor(topRichLoadingLabel);
		}
		topRichBoard.clearActions();
		topRichBoard.setScale(0);
		frontStage.addActor(topRichBoard);
	}


	/**
	 * Same lifecycle as the top-rich board, but the title uses font30 at half alpha.
	 */
	private void initTopResetBoard() {
		if (topResetBoard == null) {
			topResetBoard = new Table();
			topResetBoard.setTransform(true);
			topResetBoard.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					return true;
				}
			});
			Image background = new Image(loader.assignRegion("board_background"));
			topResetBoard.addActor(background);
			topResetBoard.setPosition(
					(Game.VIRTUAL_WIDTH - background.getWidth()) / 2,
					(Game.VIRTUAL_HEIGHT - background.getHeight()) / 2 + 5);
			topResetBoard.setOrigin(background.getWidth() / 2,
					background.getHeight() / 2);

			// Close button
			closeTopResetBoard = new Button(new TextureRegionDrawable(
					loader.assignRegion("close_board")), null);
			closeTopResetBoard.setPosition(540, 0);
			closeTopResetBoard.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					if (button == Buttons.LEFT) {
						closeTopResetBoard.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					} else {
						return false;
					}
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					closeTopResetBoard.setColor(1f, 1f, 1f, 1f);
					marquee.setVisible(false);
					topResetBoard.clearActions();
					topResetBoard.addAction(Actions.parallel(
							Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
							Actions.alpha(0, 0.6f, Interpolation.fade)));
				}
			});
			topResetBoard.addActor(closeTopResetBoard);

			// Title label
			LabelStyle labelStyle = new LabelStyle(font30, new Color(1, 1, 1, 0.5f));
			Label topResetLabel = new Label("TOP PHÁ SẢN", labelStyle);
			topResetLabel.setPosition(
					(background.getWidth() - topResetLabel.getWidth()) / 2,
					25);
			topResetBoard.addActor(topResetLabel);

			topResetContainer = new Table();
			topResetContainer.align(Align.bottom);
			topResetScroll = new ScrollPane(topResetContainer);
			topResetScroll.setScrollingDisabled(true, false);
			topResetScroll.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
			topResetScroll.setBounds(10, 75, 550, 270);
			topResetBoard.addActor(topResetScroll);
			topResetLoadingLabel = new Label("Đang tải dữ liệu...", new LabelStyle(font15, Color.WHITE));
			topResetLoadingLabel.setPosition((background.getWidth() - topResetLoadingLabel.getWidth())/2, 180);
			topResetBoard.addActor(topResetLoadingLabel);
		}
		topResetBoard.clearActions();
		topResetBoard.setScale(0);
		frontStage.addActor(topResetBoard);
	}


	@Override
	public void onErrorDispatched(String mess) {
		// The message is wrapped to the dialog width minus 40. It is then centred vertically in
		// the space above the OK button, leaving a 10 px gap.
		String message = Utils.alignString(mess, dialogWidth - 40, FontFactory.getFont22());
		alertLabel.setText(message);
		alertLabel.pack();
		alertLabel.setPosition(
				(dialogWidth - alertLabel.getWidth()) / 2,
				(dialogHeight - okButton.getHeight() - 10 - alertLabel.getHeight()) / 2);
		// Earlier listeners are dropped so that OK here always exits the application and runs no
		// older handler.
		okButton.clearListeners();
		okButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Gdx.app.exit();
			}
		});
		alertBoard.clearActions();
		// Grows the alert back to full size, so it assumes the alert was scaled down before.
		alertBoard.addAction(Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.swingOut), Actions.alpha(1.0f, 0.6f, Interpolation.fade)));
		if (marquee.isVisible()) {
			marquee.setVisible(false);
		}

		// The normal marquee is hidden and the alert marquee is shown in its place.
		alertMarquee.setVisible(true);
	}


	@Override
	public void load() {
		loader.load();
	}


	@Override
	public void unload () {
		loader.unload();
	}

	/**
	 * Scrolls adString leftward inside adImage while adTime is non-negative. Once one full cycle
	 * is done, it sets adTime to -1 and resets adWaitingTime.
	 */
	private void drawAdvertisement(SpriteBatch batch) {
		TextBounds textBound = font18.getBounds(adString);
		adPosX = adImage.getX() + 5;
		adPosY = adImage.getY()
				+ (adImage.getHeight() - textBound.height) / 2 - 2;

		if (adTime >= 0) {
			// A cycle is the text width plus an 80 px gap. For a 300 px wide string the cycle ends
			// once ADVERTISEMENT_SPEED * adTime passes 380. The text then snaps back exactly 380
			// px.
			if (Constants.ADVERTISEMENT_SPEED * adTime > textBound.width + 80) {
				adPosX = adPosX - (textBound.width + 80);
				adTime = -1;
				adWaitingTime = 0;
			} else {
				adPosX = adPosX - Constants.ADVERTISEMENT_SPEED * adTime;
			}
		}

		// Flushing first keeps sprites already queued from being clipped. Flushing again before
		// popping makes sure the text is drawn while the scissor is still active.
		batch.flush();
		Rectangle scissor = new Rectangle();
		// Text is clipped 5 px inside adImage on both the left and the right.
		Rectangle bound = new Rectangle(adImage.getX() + 5, adImage.getY(),
				adImage.getWidth() - 10, adImage.getHeight());
		ScissorStack.calculateScissors(parent.getCamera(),
				parent.getViewPort().x, parent.getViewPort().y,
				parent.getViewPort().width, parent.getViewPort().height,
				batch.getTransformMatrix(), bound, scissor);
		ScissorStack.pushScissors(scissor);
		font18.setColor(Color.WHITE);
		font18.draw(batch, adString, adPosX, adPosY);
		// A second copy trails 80 px behind and fills in as the first scrolls out. At the end of a
		// cycle it sits where the first copy started, so the snap back is seamless.
		font18.draw(batch, adString, adPosX + textBound.width + 80, adPosY);

		batch.flush();
		ScissorStack.popScissors();
	}


	/**
	 * Cuts userName so that it plus a trailing "..." fits within width. The width of "..." is
	 * reserved up front, so a name that fits is returned unchanged. A cut name is the longest
	 * prefix that fits in width minus that reserve, with "..." added. An empty name returns "". If
	 * width is smaller than the "..." itself, any non-empty name comes back as just "...".
	 */
	private String checkLengthOfString(String userName, BitmapFont font, float width){
		char ch[] = userName.toCharArray();
		String result = "";
		String temp = "";
		TextBounds bound;

		float off = font.getBounds("...").width;
		for (int i = 0; i < ch.length; ++i) {
			temp += ch[i];
			bound = font.getBounds(temp);
			// Stops at the first character that overflows. Later, narrower characters are never
			// tried, so the result is always a true prefix.
			if (bound.width > width - off)
				break;
			result += ch[i];
		}

		if (result.length() != userName.length())
			result += "...";

		return result;
	}

	/**
	 * Rebuilds the rule tab row from Info.ACTIVE_GAMES, one fixed-size tab per known game id. With
	 * an empty list the row stays empty and the title and content labels keep their old text.
	 */
	private void initGameRule() {
		listRuleButtonsContainer.clear();

		int size = Info.ACTIVE_GAMES.size();

		// Walks the list backwards, so tabs are added in reverse list order. Only the entry at
		// index 0 fills the title and rule text.
		for (int i = size - 1; i >= 0; i--) {
			int gameId = Info.ACTIVE_GAMES.get(i);
			switch (gameId) {
				case Config.GAME_TALA:
					// The first active game is the one whose rules show on open, and its tab
					// starts checked.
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

				// Ids not listed here, such as 1, get no tab and are skipped.
				default:
					break;
			}
		}

	}


	/**
	 * Builds the SMS top-up buttons from the parent Casino's SMS info. If there is none, it
	 * returns and any existing buttons are left as they are.
	 */
	private void initSms() {
		Sms[] sms = ((Casino) parent).getSmsInfo();

		if (sms == null) {
			return;
		}

		String name;
		if (Info.LOGIN_TYPE == 1) {
			name = Info.ID;
		} else {
			name = Info.USER_NAME;
		}

		// Build the SMS buttons the first time, then rebuild them only when the logged-in account
		// changed (a quick login's name is "", the same as the initial one)
		if (allSmsButton.isEmpty() || !username.equals(name)) {
			// Fresh lists replace the old ones, so buttons built for the previous account are no
			// longer referenced here.
			cheapSmsButton = new ArrayList<>();
			allSmsButton = new ArrayList<>();
			username = Info.LOGIN_TYPE == 1 ? Info.ID : Info.USER_NAME;
			TextureRegion up, down;

			for (int i = 0; i < sms.length; i++) {
				up = loader.assignRegion("tab_sms_on");
				down = loader.assignRegion("tab_sms_down");

				// Copied into finals so the click listeners below can capture them.
				final String number = sms[i].number;
				final String syntax = sms[i].syntax;
				final long cost = sms[i].cost;

				final Button smsButton = new Button(new TextureRegionDrawable(up), new TextureRegionDrawable(down));
				smsButton.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						String message = Utils.alignString("Bạn có chắc chắn gửi một tin nhắn "
								+ NumberFormat.getInstance().format(cost)
								+ "Đ không?", dialogWidth - 30, FontFactory.getFont22());
						confirmLabel.setText(message);
						confirmLabel.pack();
						// Centres the label across the dialog at y = 60. For example, dialogWidth
						// 600 and label width 400 give x = 100.
						confirmLabel.setPosition((dialogWidth - confirmLabel.getWidth()) / 2, 60);

						okConfirmButton.clearListeners();
						okConfirmButton.addListener(new ClickListener() {

							@Override
							public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
								// Only a left press returns true, so touchUp below runs only after
								// a left press.
								if (button == Buttons.LEFT) {
									okConfirmButton.setColor(0.8f, 0.8f, 0.8f, 1f);
									return true;
								}
								return false;
							}

							@Override
							public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
								okConfirmButton.setColor(1f, 1f, 1f, 1f);
								confirmTable.clearActions();
								// Closes the dialog by shrinking it to zero over 0.4 s while
								// fading it out over 0.6 s.
								confirmTable.addAction(parallel(scaleTo(0, 0, 0.4f, Interpolation.swingIn),
										alpha(0, 0.6f, Interpolation.fade)));
								alertMarquee.setVisible(false);

								// A dimmed button marks an SMS that has already been sent
								if (telephone != null && smsButton.getColor().a == 1f) {
									smsButton.setColor(1f, 1f, 1f, 0.3f);
									telephone.sendSms(number, syntax, null);
								}
							}

						});

						// Opens the dialog by growing it to full size over 0.4 s while fading it
						// in over 0.6 s.
						confirmTable.clearActions();
						confirmTable.addAction(parallel(scaleTo(1, 1, 0.4f, Interpolation.swingOut),
								alpha(1, 0.6f, Interpolation.fade)));

						// While the confirm dialog is up, only the alert marquee is visible.
						if (marquee.isVisible()) {
							marquee.setVisible(false);
						}
						alertMarquee.setVisible(true);
					}
				});

				// Upper row of the button at y = 20 shows the price and the money the message
				// gives.
				Table costRow = new Table();
				costRow.align(Align.left);
				costRow.add(new Label("SMS", new LabelStyle(FontFactory.getFont22(), Color.WHITE)));
				costRow.add(new Label(sms[i].cost + "Đ:", new LabelStyle(FontFactory.getFont22(), Color.RED)))
						.padLeft(10);
				costRow.add(new Label(String.valueOf(Config.SUFFIX_MONEY) + sms[i].money, new LabelStyle(FontFactory.getFont22(),
						Color.ORANGE))).padLeft(10);
				costRow.setPosition(20, 20);
				smsButton.addActor(costRow);

				// Lower row at y = 50 shows the text to type and the number to send it to.
				Table syntaxRow = new Table();
				syntaxRow.align(Align.left);
				syntaxRow.add(new Label("Soạn tin: ", new LabelStyle(font15, new Color(1, 1, 1, 0.5f))));
				syntaxRow.add(new Label(syntax, new LabelStyle(font15, Color.WHITE))).padLeft(10);
				syntaxRow.add(new Label("gửi", new LabelStyle(font15, new Color(1, 1, 1, 0.5f)))).padLeft(5);
				syntaxRow.add(new Label(sms[i].number, new LabelStyle(font15, Color.WHITE))).padLeft(5);
				syntaxRow.setPosition(20, 50);
				smsButton.addActor(syntaxRow);

				allSmsButton.add(smsButton);
				// Every button goes into allSmsButton, and type 0 buttons also go into
				// cheapSmsButton.
				if (sms[i].type == 0) {
					cheapSmsButton.add(smsButton);
				}
			}

		}
	}

    // Lobby screen state. onUpdateResponseQueue reacts to incoming server responses by command name
    // and refreshes the lobby UI from them.
    /**
     * Applies one server response to the lobby. It is chosen by exact match on cmd, and an
     * unmatched cmd does nothing. Most branches write shared static state in Info, Config or
     * MiniGame and then update scene2d actors, which libGDX expects to be changed only on the
     * rendering thread. The SmartFox getters return boxed values, so a required key that is absent
     * makes the unboxing throw NullPointerException and ends the branch part-way.
     */
    private void onUpdateResponseQueue(String cmd, ISFSObject data){
        if (cmd.equals("user_info")) {
            loadingLabel.setVisible(false);
            data.getUtfString("nick_name");
            Info.URL_AVATAR = data.getUtfString("avatar");
            Info.MONEY = data.getLong("money");
            Info.VIP = data.getInt("is_vip") == 1;
            Info.PHONE = data.getUtfString("phone");
            Config.USE_PAYMENT = data.getInt("open_money")==1;
            Config.USE_REFCODE = data.getBool("is_refcode");
            // This must stay after the open_money read. When app_store_open is present it
            // overrides the payment flag, and when it is absent open_money decides.
            if (data.containsKey("app_store_open"))
                Config.USE_PAYMENT = data.getInt("app_store_open")==1;
            // VIP badges
            vipImage.setVisible(Info.VIP);
            vipInfoImage.setVisible(Info.VIP);
            String card_types = data.getUtfString("card_types");
            String card_value = data.getUtfString("card_value");
            // The two comma lists are parallel: cardType[i] pairs with cardMoney[i]. An empty
            // string still splits into one empty entry.
            Info.cardType = card_types.split(",");
            Info.cardMoney = card_value.split(",");

            if (Config.USE_PAYMENT && Config.PAYMENT_PERMISSION){
                // The coin button listener is replaced on every user_info. When pressed, it
                // restores the SMS buttons to full white and animates the payment board open by
                // scale and alpha.
                coinButton.setPressedListener(new com.zalnerex.hd.ui.Button.OnPressedListener() {
                    @Override
                    public void onPressed() {
                        // The normal marquee is shown only while the alert marquee is hidden, so
                        // an open alert keeps its own overlay. The same rule is repeated wherever
                        // a board opens.
                        if (alertMarquee.isVisible()==false) marquee.setVisible(true);
                        if (allSmsButton!=null){
                            for (int i=0;i<allSmsButton.size();i++){
                                (allSmsButton.get(i)).setColor(1,1,1,1);
                            }
                        }
                        paymentBoard.clearActions();
                        paymentBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
                    }
                });
                coinButton.setType(com.zalnerex.hd.ui.Button.Type.DYNAMIC);
                coinButton.setBackground(coinButtonRegion1);
                coinButton.setBackgroundClicked(null);

                // Both the container and the shared row list are emptied first, so a repeated
                // user_info rebuilds the table instead of appending duplicate rows.
                exchangeRateContainer.clear();
                Info.exchangeRowTable.clear();
                // Only complete pairs become rows. With 4 types and 3 values, 3 rows are built and
                // the fourth type is dropped.
                int l=Math.min(Info.cardType.length, Info.cardMoney.length);
                Label.LabelStyle style = new Label.LabelStyle(font18, Color.WHITE);
                // Rows are added from the last pair to the first, so the server's last pair ends
                // up at the top. The background alternates by original index, so with 3 pairs the
                // rows read exRow1, exRow2, exRow1 from top to bottom.
                for (int i=l-1; i>=0; i--){
                    Image backRow;
                    Table row = new Table();
                    if (i%2==0) backRow = new Image(exRow1);
                    else backRow = new Image(exRow2);
                    row.setSize(backRow.getWidth(), backRow.getHeight());
                    row.addActor(backRow);
                    // Every entry must be a plain integer. A non-numeric or empty entry makes
                    // Integer.valueOf throw NumberFormatException, which stops the remaining rows
                    // and the rest of this branch.
                    Label left = new Label(NumberFormat.getInstance().format(Integer.valueOf(Info.cardType[i]))+"VNĐ", style);
                    left.setPosition(20, (backRow.getHeight()-left.getHeight())/2);
                    row.addActor(left);
                    Label right = new Label(NumberFormat.getInstance().format(Integer.valueOf(Info.cardMoney[i]))+Config.SUFFIX_MONEY, style);
                    right.setPosition(200, (backRow.getHeight() - right.getHeight())/2);
                    row.addActor(right);
                    Info.exchangeRowTable.add(row);
                    exchangeRateContainer.add(row).size(backRow.getWidth(), backRow.getHeight());
                    exchangeRateContainer.row();
                }
            }
            else{
                // With payment off, the listener is removed and both the normal and clicked
                // backgrounds use the same region, so pressing the button gives no visual change.
                coinButton.setPressedListener(null);
                coinButton.setType(com.zalnerex.hd.ui.Button.Type.STATIC);
                coinButton.setBackground(coinButtonRegion2);
                coinButton.setBackgroundClicked(coinButtonRegion2);
            }
            // A phone value of three characters or fewer, with LOGIN_TYPE 0, opens the phone
            // registration board. PHONE must not be null here, or length() throws.
            if (Info.PHONE.length() <=3 && Info.LOGIN_TYPE == 0){
                if (alertMarquee.isVisible()==false) marquee.setVisible(true);
                registerPhonenubmerBoard.clearActions();
                registerPhonenubmerBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
            }
            avatarUrl = new String(Info.URL_AVATAR);
            avatarDownloader.download(Info.URL_AVATAR, avatar);
            moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY)+"");
            // Fixed bounds of 610,427 and 120x35 keep the money text centred in its slot whatever
            // its length.
            moneyLabel.setBounds(610, 427, 120,35);
            moneyLabel.setAlignment(Align.center);
            // get info mini game
            sendGetInfoMiniGame();
        }
        else if (cmd.equals("game_view")){
            List<Integer> games = (List<Integer>) data.getIntArray("game");
            Info.ACTIVE_GAMES.clear();
            Info.ACTIVE_GAMES.addAll(games);
            // The cover flow gets two more slots than the server list, for xenghoaqua and
            // slotmachine, which are always appended after the listed games.
            coverFlow.init(games.size()+2);
            int startIndex=0;
            int y = 30;
            // Game ids without a case, such as 1 or anything above 8, add no item and are taken out
            // of this list, so i stays the index of the next item in the flow: no gap in the x
            // positions, and the two fixed games follow the last listed one.
            for (int i=0; i<games.size(); i++)
            {
                switch (games.get(i))
                {
                    case Config.GAME_TALA:
                        // Each slot sits a quarter of the virtual width to the right of the
                        // previous one. For example, with a width of 800 and an icon width of 200,
                        // i=0 is placed at x=300 and i=2 at x=700.
                        tala.setPosition((Game.VIRTUAL_WIDTH - iconGameWidth)/2 + i*fDistanceCoverFlowItem*Game.VIRTUAL_WIDTH, (Game.VIRTUAL_HEIGHT - iconGameHeight)/2 + y);
                        coverFlow.addItem(tala);
                        break;
                    case Config.GAME_TLDL:
                        // startIndex is the cover-flow index of game 2, and stays 0 if game 2 is
                        // absent.
                        startIndex=i;
                        tldl.setPosition((Game.VIRTUAL_WIDTH - iconGameWidth)/2 + i*fDistanceCoverFlowItem*Game.VIRTUAL_WIDTH, (Game.VIRTUAL_HEIGHT - iconGameHeight)/2 + y);
                        coverFlow.addItem(tldl);
                        break;
                    case Config.GAME_BACAY:
                        bacay.setPosition((Game.VIRTUAL_WIDTH - iconGameWidth)/2 + i*fDistanceCoverFlowItem*Game.VIRTUAL_WIDTH, (Game.VIRTUAL_HEIGHT - iconGameHeight)/2 + y);
                        coverFlow.addItem(bacay);
                        break;
                    case Config.GAME_POKER:
                        poker.setPosition((Game.VIRTUAL_WIDTH - iconGameWidth)/2 + i*fDistanceCoverFlowItem*Game.VIRTUAL_WIDTH, (Game.VIRTUAL_HEIGHT - iconGameHeight)/2 + y);
                        coverFlow.addItem(poker);
                        break;
                    case Config.GAME_XITO:
                        xito.setPosition((Game.VIRTUAL_WIDTH - iconGameWidth)/2 + i*fDistanceCoverFlowItem*Game.VIRTUAL_WIDTH, (Game.VIRTUAL_HEIGHT - iconGameHeight)/2 + y);
                        coverFlow.addItem(xito);
                        break;
                    case Config.GAME_LIENG:
                        lieng.setPosition((Game.VIRTUAL_WIDTH - iconGameWidth)/2 + i*fDistanceCoverFlowItem*Game.VIRTUAL_WIDTH, (Game.VIRTUAL_HEIGHT - iconGameHeight)/2 + y);
                        coverFlow.addItem(lieng);
                        break;
                    case Config.GAME_SAM:
                        sam.setPosition((Game.VIRTUAL_WIDTH - iconGameWidth)/2 + i*fDistanceCoverFlowItem*Game.VIRTUAL_WIDTH, (Game.VIRTUAL_HEIGHT - iconGameHeight)/2 + y);
                        coverFlow.addItem(sam);
                        break;
                    case Config.GAME_MAUBINH:
                        maubinh.setPosition((Game.VIRTUAL_WIDTH - iconGameWidth)/2 + i*fDistanceCoverFlowItem*Game.VIRTUAL_WIDTH, (Game.VIRTUAL_HEIGHT - iconGameHeight)/2 + y);
                        coverFlow.addItem(maubinh);
                        break;
                    default:
                        games.remove(i--);
                        break;
                }
            }
            // The two fixed games take list positions games.size() and games.size()+1. With 5
            // listed games, they sit in slots 5 and 6.
            xenghoaqua.setPosition((Game.VIRTUAL_WIDTH - iconGameWidth)/2 + games.size()*fDistanceCoverFlowItem*Game.VIRTUAL_WIDTH, (Game.VIRTUAL_HEIGHT - iconGameHeight)/2 + y);
            slotmachine.setPosition((Game.VIRTUAL_WIDTH - iconGameWidth)/2 + (games.size()+1)*fDistanceCoverFlowItem*Game.VIRTUAL_WIDTH, (Game.VIRTUAL_HEIGHT - iconGameHeight)/2 + y);
            coverFlow.addItem(xenghoaqua);
            coverFlow.addItem(slotmachine);
            coverFlow.setCenterIndex(startIndex);
            coverFlow.setVisible(true);
            // initGameRule runs after the cover flow holds its final item list.
            initGameRule();
        }
        else if (cmd.equals("get_user_statistic")){
            setUserInfo(data);
        }
        else if (cmd.equals("recharge_card")){
            String msg;
            if (data.getBool("is_success")){	//thanh cong
                long money_recharge = data.getLong("money_recharge");
                long money = data.getLong("new_money");
                // When is_vip is missing, the value stays the user's current VIP state.
                int is_vip = Info.VIP ? 1 : 0;
                try{
                    is_vip = data.getInt("is_vip");
                }
                catch (Exception e){}	// is_vip may be missing
                msg = "Nạp tiền thành công," +(is_vip==1? " bạn đã trở thành VIP và được cộng ":" bạn đã được cộng ")+ NumberFormat.getInstance().format(money_recharge) + "$ vào tài khoản. Số tiền hiện tại của bạn là "
                        + NumberFormat.getInstance().format(money)+"$.";
                // Success text wraps 20 px inside the dialog, and failure text below wraps 30 px
                // inside it.
                msg = Utils.alignString(msg, dialogWidth - 20, FontFactory.getFont22());
                Info.MONEY = money;
                Info.VIP = is_vip==1;
                vipImage.setVisible(Info.VIP);
                vipInfoImage.setVisible(Info.VIP);
                moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY)+Config.SUFFIX_MONEY);
            }
            else{
                msg = data.getUtfString("reason");
                msg = Utils.alignString(msg, dialogWidth - 30, FontFactory.getFont22());
            }
            alertLabel.setText( msg);
            alertLabel.pack();
            // The label is centred horizontally and vertically within the space above the OK
            // button plus a 10 px gap. For example, with a dialog height of 300, a button of 50
            // and a label of 100, y=(300-50-10-100)/2=70.
            alertLabel.setPosition((dialogWidth - alertLabel.getWidth())/2, (dialogHeight - okButton.getHeight() - 10.0f - alertLabel.getHeight())/2);

            // Listeners are cleared first so that only this response's close handler runs.
            // Otherwise every alert would stack another handler on the shared OK button.
            okButton.clearListeners();
            okButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    alertMarquee.setVisible(false);
                    // Boards are closed by scaling to 0, so a scale above 0 means that board is
                    // still open behind the alert and needs the marquee back.
                    if (infoBoard.getScaleX() > 0 || mailBoard.getScaleX() > 0 || helpBoard.getScaleX() > 0 || settingBoard.getScaleX() > 0 || topResetBoard.getScaleX() > 0 ||
                            topRichBoard.getScaleX() > 0 || changePassBoard.getScaleX() > 0)
                        marquee.setVisible(true);
                    alertBoard.clearActions();
                    alertBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
                }
            });

            // The alert opens by scale and alpha, and the normal marquee then gives way to the
            // alert marquee, which the OK handler hides again.
            alertBoard.clearActions();
            alertBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
            if (marquee.isVisible()) marquee.setVisible(false);
            alertMarquee.setVisible(true);
        }
        else if (cmd.equals("recharge_sms")) {
            long money_recharge = data.getLong("money_recharge");
            long money = data.getLong("new_money");
            int is_vip = Info.VIP ? 1 : 0;
            try{
                is_vip = data.getInt("is_vip");
            }
            catch (Exception e){}	// is_vip may be missing
            String msg = "Nạp tiền thành công," +(is_vip==1? " bạn đã trở thành VIP và được cộng ":" bạn đã được cộng ")+ NumberFormat.getInstance().format(money_recharge) + "$ vào tài khoản. Số tiền hiện tại của bạn là "
                            + NumberFormat.getInstance().format(money)+"$.";
            msg = Utils.alignString(msg, dialogWidth - 20.0f, FontFactory.getFont22());
            Info.MONEY = money;
            Info.VIP = is_vip==1;
            vipImage.setVisible(Info.VIP);
            vipInfoImage.setVisible(Info.VIP);
            // Every SMS button is reset to full white after a successful SMS recharge.
            for (int i = 0; i<allSmsButton.size(); i++){
                Button bt = allSmsButton.get(i);
                bt.setColor(1,1,1,1);
            }
            moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY) + Config.SUFFIX_MONEY);
            alertLabel.setText(msg);
            alertLabel.pack();
            alertLabel.setPosition((dialogWidth - alertLabel.getWidth())/2, (dialogHeight - okButton.getHeight() - 10.0f - alertLabel.getHeight())/2);

            okButton.clearListeners();
            okButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    alertMarquee.setVisible(false);
                    if (infoBoard.getScaleX() > 0 || mailBoard.getScaleX() > 0 || helpBoard.getScaleX() > 0 || settingBoard.getScaleX() > 0 || topResetBoard.getScaleX() > 0 ||
                            topRichBoard.getScaleX() > 0 || changePassBoard.getScaleX() > 0)
                        marquee.setVisible(true);
                    alertBoard.clearActions();
                    alertBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
                }
            });

            alertBoard.clearActions();
            alertBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
            if (marquee.isVisible()) marquee.setVisible(false);
            alertMarquee.setVisible(true);

        }
        else if (cmd.equals("message_title")) {
            Info.AD_MESSAGE = data.getUtfString("admin_mesage");
            adString = Info.AD_MESSAGE;
            Info.AD_LINK = data.getUtfString("link_ad");
            // Old listeners are removed before the new link is read, so a link from an earlier
            // message never stays attached. A null or empty link leaves the image unclickable.
            adImage.clearListeners();
            if (Info.AD_LINK!=null && Info.AD_LINK.length() > 0){
                adImage.addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        telephone.openBrowser(Info.AD_LINK, null);
                    }
                });
            }
            // The unread count is read as a long here. The badge shows only for a count above 0,
            // and zero or a negative count hides it.
            Config.new_mails = data.getLong("number_message_not_read");
            if (Config.new_mails>0){
                newMailLabel.setText(Config.new_mails+"");
                newMailLabel.pack();
                // This centres the count text on the badge image.
                newMailLabel.setPosition((newMailImage.getWidth()-newMailLabel.getWidth())/2, (newMailImage.getHeight()-newMailLabel.getHeight())/2);
                newMail.setVisible(true);
            }
            else{
                newMail.setVisible(false);
            }
        } else if (cmd.equals("sms_info")) {
            ISFSArray mTmpData = data.getSFSArray("sms_info");
            List<Integer> hightLevelId = (List<Integer>) data.getIntArray("high_value_telco");
            // An empty sms_info leaves the SMS data previously held by the parent unchanged, but
            // initSms still runs.
            if (mTmpData.size() > 0) {
                Sms[] smsInfo=new Sms[mTmpData.size()];
                for (int count = 0; count < mTmpData.size(); count++) {
                    ISFSObject indObj = mTmpData.getSFSObject(count);
                    int smsType = indObj.getInt("type");
                    String smsNumber = indObj.getUtfString("sms_number");
                    int smsValue = indObj.getInt("money_exchange");
                    int smsCost = indObj.getInt("fee");
                    String syntax = indObj.getUtfString("syntax");
                    // The constructor takes cost before value, which is the reverse of the order
                    // in which they are read above.
                    smsInfo[count] = new Sms(smsType, smsNumber, smsCost, smsValue, syntax);
                }
                ((Casino) parent).setSmsInfo(smsInfo, hightLevelId);
            }
            initSms();
            // When the SMS tab is the one shown, its list is filled as a tap on the tab fills it.
            if (smsTab.isChecked())
                ((ClickListener) smsTab.getListeners().peek()).clicked(null, 0, 0);
        }
        else if (cmd.equals("get_user_message")){
            mailLoadingLabel.setVisible(false);
            ISFSArray mailsArray = data.getSFSArray("user_message");
            Mail[] mails=new Mail[mailsArray.size()];
            // The mail order is reversed: index x is stored at size-1-x. Server entries A, B, C
            // become [C, B, A], and an empty array gives a zero-length list.
            for(int x=mailsArray.size()-1; x>=0; x--){
                ISFSObject o = mailsArray.getSFSObject(x);
                int id = o.getInt("id");
                String title = o.getUtfString("title");
                String content = o.getUtfString("content");
                long date = o.getLong("gen_date");
                int is_read = o.getInt("is_read");

                mails[mailsArray.size()-1-x]= new Mail(id, title, content, date, is_read == 1);
            }
            setPrivateMailData(mails);
        }
        else if (cmd.equals("get_admin_message")){
            mailLoadingLabel.setVisible(false);
            ISFSArray mailsArray = data.getSFSArray("admin_message");
            Mail[] mails=new Mail[mailsArray.size()];
            for(int x=mailsArray.size()-1; x>=0; x--){
                ISFSObject o = mailsArray.getSFSObject(x);
                int id = o.getInt("id");
                String title = o.getUtfString("title");
                String content = o.getUtfString("content");
                long date = o.getLong("gen_date");
                int is_read = o.getInt("is_read");

                mails[mailsArray.size()-1-x]= new Mail(id, title, content, date, is_read == 1);
            }
            setPublicMailData(mails);
        }
        else if(cmd.equals("change_pass")){
            if (data.getBool("is_success")){
                toast("Đổi mật khẩu thành công!");
            }
            else{
                String msg = data.getUtfString("reason");
                toast(msg);
            }
        }
        else if (cmd.equals("new_message")){
            // new_message reads the count from number_not_read as an int, unlike message_title,
            // which reads it as a long.
            Config.new_mails = data.getInt("number_not_read");
            if (Config.new_mails>0){
                newMailLabel.setText(Config.new_mails+"");
                newMailLabel.pack();
                newMailLabel.setPosition((newMailImage.getWidth()-newMailLabel.getWidth())/2, (newMailImage.getHeight()-newMailLabel.getHeight())/2);
                newMail.clearActions();
                // The badge pulses to 1.5x and back over 0.2 s in total. Old actions are cleared
                // first so that repeated messages restart the pulse.
                newMail.addAction(Actions.sequence(Actions.scaleTo(1.5f, 1.5f, 0.1f, Interpolation.fade),
                        Actions.scaleTo(1, 1, 0.1f, Interpolation.fade)));
                newMail.setVisible(true);
            }
            else{
                newMail.setVisible(false);
            }
        }
        else if (cmd.equals("exchange_gift")){
            boolean is_success = data.getBool("is_success");
            // money_need is read before the success check, so it is required in both outcomes.
            long money_need = data.getLong("money_need");
            String reason;
            if (is_success){
                Info.MONEY = data.getLong("new_money");
                moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY) + Config.SUFFIX_MONEY);
                reason = "Chúng tôi đã nhận được yêu cầu đổi thưởng của bạn. Yêu cầu sẽ được duyệt và trả lời trong thời gian sớm nhất!";
                reason = Utils.alignString(reason, dialogWidth - 30.0f, FontFactory.getFont22());
            }
            else{
                reason = "Số dư trong tài khoản cần tối thiểu " + NumberFormat.getInstance().format(money_need) + Config.SUFFIX_MONEY;
                reason = Utils.alignString(reason, dialogWidth - 30.0f, FontFactory.getFont22());
            }
            alertLabel.setText(reason);
            alertLabel.pack();
            alertLabel.setPosition((dialogWidth - alertLabel.getWidth())/2, (dialogHeight - okButton.getHeight() - 10.0f - alertLabel.getHeight())/2);

            okButton.clearListeners();
            // This close handler only hides the alert and never restores the normal marquee.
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
            if (marquee.isVisible()) marquee.setVisible(false);
            alertMarquee.setVisible(true);
        }
        else if (cmd.equals("purchase")){
            String str_fee = data.getUtfString("fee");
            String str_exchange = data.getUtfString("exchange");
            String str_id = data.getUtfString("id");
            String GOOGLE_KEY = data.getUtfString("google_key");

            String[] feeIAP=str_fee.split(",");
            String[] exchangeIAP = str_exchange.split(",");
            String[] idIAP = str_id.split(",");
            creditCardTable.clear();
            Info.itemsPurchaseIAP.clear();
            // The loop runs over idIAP.length, so the fee and exchange lists need at least as many
            // entries, each parseable by Long.parseLong.
            for(int i=0; i< idIAP.length; i++){
                Image imgCreditCardBackground = new Image(loader.assignRegion("card_iap"));
                final CreditCardItem creditCardItem = new CreditCardItem(idIAP[i], imgCreditCardBackground, Long.parseLong(feeIAP[i]), Long.parseLong(exchangeIAP[i]));
                // Cards sit in a grid of 3 columns, 200 px apart, starting at x=100, with rows 165
                // px apart starting at y=75. For example, i=4 is placed at x=300, y=240.
                creditCardItem.setPosition((i%3)*200 + 100, ((i/3)+1)*165-90);
                creditCardItem.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y,
                                             int pointer, int button) {

                        // Only a left-button press is claimed. Returning false for other buttons
                        // means scene2d never delivers the matching touchUp.
                        boolean gotClick = false;
                        if (button == Buttons.LEFT) {
                            // While pressed, the card is dimmed to 0.8 with half alpha, and
                            // touchUp restores full colour.
                            creditCardItem.setColor(0.8f, 0.8f, 0.8f, 0.5f);
                            gotClick = true;
                        }

                        return gotClick;
                    }

                    @Override
                    public void touchUp(InputEvent event, float x, float y,
                                        int pointer, int button) {
                        creditCardItem.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                        // No purchase request is sent when no IAP resolver is set.
                        if(Casino.iapResolver!=null)
                            Casino.iapResolver.requestPurchase( creditCardItem.id);
                    }
                });

                Info.itemsPurchaseIAP.add(creditCardItem);
                creditCardTable.addActor(creditCardItem);
                creditCardTable.setVisible(false);
            }
            ((Casino)parent).initIAPPurchase(GOOGLE_KEY,idIAP);
        }
        else if (cmd.equals("verify_purchase")){
            if(data.getBool("is_success"))
            {
                int money_exchange = data.getInt("money_exchange");
                long new_money = data.getLong("new_money");
                // Results are queued as popups rather than shown directly. An empty second
                // argument means the popup has no link.
                popupQueues.add(new PopupMessage("Bạn đã nạp tiền thành công: "+money_exchange +".\n Tổng tiền hiện tại của bạn là: "
                        + NumberFormat.getInstance().format(new_money), ""));
                Info.MONEY  = new_money;
            }
            else
            {
                popupQueues.add(new PopupMessage(data.getUtfString("message"), ""));
            }

        }
        else if (cmd.equals("get_transaction_log")){
            ISFSArray data_  = data.getSFSArray("recharge_money");
            // A new formatter is made on each response. DateFormat.format accepts the long
            // gen_date as epoch milliseconds.
            SimpleDateFormat sf = new SimpleDateFormat("dd/MM/yy HH:mm");
            scratchCardHisContainer.clear();
            // Log rows are added from the last server entry to the first.
            for(int i=data_.size()-1; i>=0; i--)
            {

                ISFSObject item = data_.getSFSObject(i);
                int type = item.getInt("type");
                String des = item.getUtfString("des");
                long gen_date = item.getLong("gen_date");
                Table scratchCardRow = new Table();

                Label dateLabel = new Label(sf.format(gen_date), new Label.LabelStyle(font15, Color.WHITE));
                dateLabel.setPosition(0,5);
                scratchCardRow.addActor(dateLabel);

                // A type of 0 gets the first label, and any other type gets the second.
                Label typeLabel = new Label(type==0?"Tin nhắn":"Thẻ cào", new Label.LabelStyle(font15, Color.WHITE));
                typeLabel.setPosition(170,5);
                scratchCardRow.addActor(typeLabel);

                Label desLabel = new Label(des, new Label.LabelStyle(font15, Color.WHITE));
                desLabel.setPosition(290,5);
                scratchCardRow.addActor(desLabel);

                scratchCardHisContainer.add(scratchCardRow).height(30);
                scratchCardHisContainer.row();
            }

        }
        else if (cmd.equals("notify_all_server")) {
            String content= data.getUtfString("content");
            // The text is wrapped 300 px narrower than the virtual width and centred on screen.
            content = Utils.alignString(content, Game.VIRTUAL_WIDTH - 300, font30);
            foreRestartAlertLabel.setText(content);
            foreRestartAlertLabel.pack();
            foreRestartAlertLabel.setPosition((Game.VIRTUAL_WIDTH - foreRestartAlertLabel.getWidth())/2, (Game.VIRTUAL_HEIGHT - foreRestartAlertLabel.getHeight())/2);
            // Alpha is reset to 1 because the previous notice ended faded to 0, and the previous
            // notice's fade is dropped. The new notice stays for 5 s and then fades over 0.7 s.
            foreRestartAlertLabel.getColor().a = 1;
            foreRestartAlertLabel.setVisible(true);
            foreRestartAlertLabel.clearActions();
            foreRestartAlertLabel.addAction(Actions.sequence(Actions.delay(5), Actions.alpha(0, 0.7f, Interpolation.fade)));
        }
        else if(cmd.equals("version_info")){
            int must_update = data.getInt("must_update");
            String reason;
            // A must_update of 0 offers yes and cancel. Any other value leaves only OK.
            if (must_update == 0){
                reason = "Game có phiên bản mới, bạn có muốn cập nhật không?";
                reason = Utils.alignString(reason, dialogWidth - 30.0f, font20);
                updateLabel.setText(reason);	updateLabel.pack();
                updateLabel.setPosition((dialogWidth - updateLabel.getWidth())/2, 60);
                yesUpdateButton.setVisible(true);
                cancelUpdateButton.setVisible(true);
                okUpdateButton.setVisible(false);
            }
            else{
                reason = "Game có phiên bản mới, bạn cần cập nhật để tiếp tục chơi.";
                reason = Utils.alignString(reason, dialogWidth - 30.0f, font20);
                updateLabel.setText(reason);
                updateLabel.pack();
                updateLabel.setPosition((dialogWidth - updateLabel.getWidth())/2, 60);
                yesUpdateButton.setVisible(false);
                cancelUpdateButton.setVisible(false);
                okUpdateButton.setVisible(true);
            }
            String newversion = data.getUtfString("current_version");
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            try {
                // The update board opens only when current_version, parsed as dd/MM/yyyy, is later
                // than the fixed reference date. An unparsable value prints the trace and shows
                // nothing, though the label and buttons above are already set.
                Date date1 = format.parse(newversion);
                Date date2 = format.parse("25/11/2014");
                if (date1.compareTo(date2)>0){
                    updateUrl = data.getUtfString("link_update");
                    updateBoard.clearActions();
                    updateBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
                    alertMarquee.setVisible(true);
                }
            } catch (ParseException e) {
                e.printStackTrace();

            }
        }
        else if (cmd.equals("pop_up")){
            Info.MONEY = data.getLong("new_money");
            Info.VIP = data.getInt("is_vip") == 1;
            moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY) + Config.SUFFIX_MONEY);
            vipImage.setVisible(Info.VIP);
            vipInfoImage.setVisible(Info.VIP);
            // Money and VIP are always applied, but the popup is queued only when APP_STORE is 0
            // or payment is on.
            if(Config.APP_STORE==0 || Config.USE_PAYMENT==true)
                popupQueues.add(new PopupMessage(data.getUtfString("content"), data.getUtfString("link")));
        }
        else if (cmd.equals("top_rich")){
            // The list is built once. Later top_rich responses only hide the loading label and
            // reveal the existing list.
            if(!loadTopRich) {
                ISFSArray data_ = data.getSFSArray("top");
                Label.LabelStyle style1 = new Label.LabelStyle(font15, Color.WHITE);
                Label.LabelStyle style2 = new Label.LabelStyle(FontFactory.getNumberFont(), Color.YELLOW);
                topRichContainer.clear();
                for (int i = data_.size() - 1; i >= 0; i--) {
                    ISFSObject topItem = data_.getSFSObject(i);
                    Image bgItem = new Image(loader.assignRegion("mail_bar"));
                    // This local avatar shadows the profile avatar field, so the profile image is
                    // not touched.
                    Image avatar = new Image(avatarDefault);
                    Label labelUsername = new Label(topItem.getUtfString("fb_name"), style1);
                    Label labelMoney = new Label(NumberFormat.getInstance().format(topItem.getLong("money")) + Config.SUFFIX_MONEY, style2);
                    avatar.setSize(50, 50);
                    avatarDownloader.download(topItem.getUtfString("avatar"), avatar);
                    TopItem item = new TopItem(bgItem, avatar, labelUsername, labelMoney);
                    topRichContainer.add(item).size(bgItem.getWidth(), bgItem.getHeight()).padTop(2);
                    topRichContainer.row();
                }
            }
            loadTopRich = true;
            topRichLoadingLabel.setVisible(false);
            topRichScroll.setVisible(true);
        }
        else if (cmd.equals("top_reset")){
            // The list is built once, the same as top_rich, and later responses only reveal it.
            if(!loadTopReset) {
                ISFSArray data_ = data.getSFSArray("top");
                Label.LabelStyle style1 = new Label.LabelStyle(font15, Color.WHITE);
                Label.LabelStyle style2 = new Label.LabelStyle(font15, Color.DARK_GRAY);
                topResetContainer.clear();
                for (int i = data_.size() - 1; i >= 0; i--) {
                    ISFSObject topItem = data_.getSFSObject(i);
                    Image bgItem = new Image(loader.assignRegion("mail_bar"));
                    Image avatar = new Image(avatarDefault);
                    Label labelUsername = new Label(topItem.getUtfString("fb_name"), style1);
                    // The reset count is read as an int, unlike money in top_rich, which is read
                    // as a long.
                    Label labelMoney = new Label("Phá sản " + NumberFormat.getInstance().format(topItem.getInt("reset")) + " lần", style2);
                    avatar.setSize(50, 50);
                    avatarDownloader.download(topItem.getUtfString("avatar"), avatar);
                    TopItem item = new TopItem(bgItem, avatar, labelUsername, labelMoney);
                    topResetContainer.add(item).size(bgItem.getWidth(), bgItem.getHeight()).padTop(2);
                    topResetContainer.row();
                }
            }
            loadTopReset = true;
            topResetLoadingLabel.setVisible(false);
            topResetScroll.setVisible(true);
        }
        else if (cmd.equals("free_chip_info")) {
            freeCoinButton.setVisible(true);
            // The free coin button is centred, with the setting and mail buttons 20 px outside it
            // on either side. For example, with a width of 800, a free button of 100 and a setting
            // button of 80, setting x=250 and mail x=470.
            settingButton.setX((Game.VIRTUAL_WIDTH - freeCoinButton.getWidth()) / 2 - 20 - settingButton.getWidth());
            mailButton.setX((Game.VIRTUAL_WIDTH + freeCoinButton.getWidth()) / 2 + 20);
            // The unread badge sits 5 px right of the centre of the mail button.
            newMail.setX(mailButton.getX() + mailButton.getWidth()/2 + 5);
            freecoinLabel.setText("Nhận ngay xu miễn phí thông qua");
            freecoinLabel.pack();
            // The label is centred within a 540 px wide board.
            freecoinLabel.setPosition((540 - freecoinLabel.getWidth()) / 2, 20);
            bonusRate = null;
            bonusLike = null;
            bonusDown = null;
            bonusShare = null;
            bonusInvite = null;
            bonusRate = data.getUtfString("bonus_rate");
            bonusLike = data.getUtfString("bonus_like");
            bonusDown = data.getUtfString("bonus_down");
            bonusShare = data.getUtfString("bonus_share");
            bonusInvite = data.getUtfString("bonus_invite");

            // Each bonus value is a '#'-separated list. Rate and invite are dimmed to 0.2 alpha
            // only when the whole string is "0", while like, download and share check only field
            // 0.
            if (bonusRate!=null){
                bonusRateSplit = bonusRate.split("#");
                if (bonusRate.equals("0")){
                    rateButton.setColor(1,1,1, 0.2f);
                }
                else{
                    rateButton.setColor(1,1,1, 1);
                }
            }
            if (bonusInvite!=null) {
                bonusInviteSplit = bonusInvite.split("#");
                if (bonusInvite.equals("0")) {
                    inviteFbButton.setColor(1, 1, 1, 0.2f);
                    labelInviteDescription.setText("Bạn không thể tiếp tục mời để nhận thưởng");
                }
                else {
                    inviteFbButton.setColor(1, 1, 1, 1);
                    // Field 2 is shown as the reward whenever the value is not exhausted, so such
                    // a value needs at least 3 fields. For example, "3#1#500" shows 500.
                    labelInviteDescription.setText("Mức thưởng: "+ bonusInviteSplit[2] + " Xu");
                }
            }
            if (bonusLike!=null){
                bonusLikeSplit = bonusLike.split("#");
                if (bonusLikeSplit[0].equals("0")){
                    likeFbButton.setColor(1,1,1, 0.2f);
                    labelLikeDescription.setText("Bạn không còn lượt like để nhận thưởng");
                }
                else {
                    likeFbButton.setColor(1, 1, 1, 1);
                    labelLikeDescription.setText("Mức thưởng: "+ bonusLikeSplit[2] + " Xu");
                }
            }
            if (bonusDown!=null){
                bonusDownSplit = bonusDown.split("#");
                if (bonusDownSplit[0].equals("0")){
                    downloadButton.setColor(1,1,1, 0.2f);
                }
                else{
                    downloadButton.setColor(1,1,1, 1);
                }
            }
            if (bonusShare!=null){
                bonusShareSplit = bonusShare.split("#");
                if (bonusShareSplit[0].equals("0")){
                    shareFbButton.setColor(1,1,1, 0.2f);
                    labelShareDescription.setText("Bạn không còn lượt share để nhận thưởng");
                }
                else{
                    shareFbButton.setColor(1,1,1, 1f);
                    labelShareDescription.setText("Mức thưởng: "+ bonusShareSplit[2] +" Xu");
                }
            }
        }
        else if (cmd.equals("get_bonus")) {
            int bonus_money = data.getInt("bonus_money");

            // A bonus of 0 or less changes nothing, not even button alpha.
            if (bonus_money > 0) {
                long new_money = data.getLong("new_money");
                String msg = "Bạn đã được cộng " + NumberFormat.getInstance().format(bonus_money) + "$"
                                + " vào tài khoản. Số tiền hiện tại của bạn là "
                                + NumberFormat.getInstance().format(new_money) + "$.";
                msg = Utils.alignString(msg, dialogWidth - 20.0f, FontFactory.getFont22());
                Info.MONEY = new_money;
                // This branch and bonus_first_play append SUFFIX_MONEY_SHOW, while the other money
                // updates use SUFFIX_MONEY.
                moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY)+Config.SUFFIX_MONEY_SHOW);
                alertLabel.setText(msg);
                alertLabel.pack();
                alertLabel.setPosition((dialogWidth - alertLabel.getWidth())/2, (dialogHeight-okButton.getHeight()-10.0f-alertLabel.getHeight())/2);
                int bonus_type = data.getInt("bonus_type");

                // bonus_type selects the button: 0 for like, 1 for rate, 2 for download and 3 for
                // share. Other types change no button. Here exhausted buttons drop to 0.5 alpha,
                // not the 0.2 used by free_chip_info.
                if (data.getBool("can_bonus_next")==true){
                    if (bonus_type==Config.TYPE_BONUS_DOWNLOAD)	downloadButton.setColor(1, 1, 1, 1);
                    else if (bonus_type==Config.TYPE_BONUS_LIKE_FB) likeFbButton.setColor(1, 1, 1, 1);
                    else if (bonus_type==Config.TYPE_BONUS_RATE_APP) rateButton.setColor(1, 1, 1, 1);
                    else if (bonus_type==Config.TYPE_BONUS_SHARE_FB)	shareFbButton.setColor(1, 1, 1, 1);
                }
                else{
                    if (bonus_type==Config.TYPE_BONUS_DOWNLOAD)	downloadButton.setColor(1, 1, 1, 0.5f);
                    else if (bonus_type==Config.TYPE_BONUS_LIKE_FB) likeFbButton.setColor(1, 1, 1, 0.5f);
                    else if (bonus_type==Config.TYPE_BONUS_RATE_APP) rateButton.setColor(1, 1, 1, 0.5f);
                    else if (bonus_type==Config.TYPE_BONUS_SHARE_FB) shareFbButton.setColor(1, 1, 1, 0.5f);
                }

                okButton.clearListeners();
                okButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        alertMarquee.setVisible(false);
                        if (infoBoard.getScaleX() > 0 || mailBoard.getScaleX() > 0 || helpBoard.getScaleX() > 0 || settingBoard.getScaleX() > 0)
                            marquee.setVisible(true);
                        alertBoard.clearActions();
                        alertBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }
                });

                alertBoard.clearActions();
                alertBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
                if (marquee.isVisible()) marquee.setVisible(false);
                alertMarquee.setVisible(true);
            }
        }
        else if (cmd.equals("recharge_code")){
            String msg;
            if (data.getBool("is_success")){	//thanh cong
                long money_recharge = data.getLong("value");
                long money = data.getLong("new_money");
                msg = "Gift code hợp lệ, bạn đã được cộng " + NumberFormat.getInstance().format(money_recharge) + "$ vào tài khoản. Số tiền hiện tại của bạn là "
                        + NumberFormat.getInstance().format(money)+"$.";
                msg = Utils.alignString(msg, dialogWidth - 20, FontFactory.getFont22());
                Info.MONEY = money;
                moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY)+Config.SUFFIX_MONEY);
            }
            else{
                msg = "Code không sử dụng được";
                msg = Utils.alignString(msg, dialogWidth - 30, FontFactory.getFont22());
            }
            alertLabel.setText( msg);
            alertLabel.pack();
            alertLabel.setPosition((dialogWidth - alertLabel.getWidth())/2, (dialogHeight - okButton.getHeight() - 10.0f - alertLabel.getHeight())/2);
            okButton.clearListeners();
            okButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    alertMarquee.setVisible(false);
                    if (infoBoard.getScaleX() > 0 || mailBoard.getScaleX() > 0 || helpBoard.getScaleX() > 0 || settingBoard.getScaleX() > 0)
                        marquee.setVisible(true);
                    alertBoard.clearActions();
                    alertBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
                }
            });

            alertBoard.clearActions();
            alertBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
            if (marquee.isVisible()) marquee.setVisible(false);
            alertMarquee.setVisible(true);
        }
        else if (cmd.equals("ask_reset")) {
            // ask_reset and ask_recharge both set the same flag.
            Info.showAskRequest = true;
        }
        else if (cmd.equals("ask_recharge")) {
            Info.showAskRequest = true;
        }
        else if (cmd.equals("bonus_first_play")) {
            String content = data.getUtfString("content");
            long new_money = data.getLong("new_money");
            String msg = content + " Số tiền hiện tại của bạn là "
                            + NumberFormat.getInstance().format(new_money) + "$.";
            msg = Utils.alignString(msg, dialogWidth - 20.0f, FontFactory.getFont22());
            Info.MONEY = new_money;
            moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY)+Config.SUFFIX_MONEY_SHOW);
            alertLabel.setText(msg);
            alertLabel.pack();
            alertLabel.setPosition((dialogWidth - alertLabel.getWidth())/2, (dialogHeight-okButton.getHeight()-10.0f-alertLabel.getHeight())/2);
            okButton.clearListeners();
            okButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    alertMarquee.setVisible(false);
                    if (infoBoard.getScaleX() > 0 || mailBoard.getScaleX() > 0 || helpBoard.getScaleX() > 0 || settingBoard.getScaleX() > 0)
                        marquee.setVisible(true);
                    alertBoard.clearActions();
                    alertBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
                }
            });
            alertBoard.clearActions();
            alertBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
            if (marquee.isVisible()) marquee.setVisible(false);
            alertMarquee.setVisible(true);
        }
        else if (cmd.equals("dialog")) {
            String title = data.getUtfString("title");
            // Literal backslash-n sequences from the server become real line breaks.
            final String content = data.getUtfString("content").replace("\\n", "\n");
            final String link = data.getUtfString("link");

            TextButton.TextButtonStyle txtBtStyle = new TextButton.TextButtonStyle();
            txtBtStyle.font=FontFactory.getFont22();
            txtBtStyle.fontColor = new Color(1, 1, 1, 0.3f);
            // The checked and down states share one region, and the up state uses the other.
            // Unchecked text is drawn at 0.3 alpha.
            txtBtStyle.checked =new TextureRegionDrawable(loader.assignRegion("tab_notify_up"));
            txtBtStyle.down = new TextureRegionDrawable(loader.assignRegion("tab_notify_up"));
            txtBtStyle.up = new TextureRegionDrawable(loader.assignRegion("tab_notify_down"));
            txtBtStyle.checkedFontColor = ColorIdol.colorCobanIdol;

            final TextButton button = new TextButton(title, txtBtStyle);

            // The tab is fixed at 244x79 and its title wraps at the same width.
            button.setSize(244, 79);
            button.getLabel().setWidth(244);
            button.getLabel().setWrap(true);
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    notifyContent.setText(content);
                    if (link != null && !link.equals("")) {
                        notifyLink.setText(link);
                    } else {
                        notifyLink.setText("");
                    }
                }
            });
            // Each dialog adds a new tab below the earlier ones. The newest content and link are
            // shown at once, and an empty or null link clears the link text.
            notifyButtonContainer.add(button).width(244).height(79).padTop(5);

            notifyContent.setText(content);
            if (link != null && !link.equals("")) {
                notifyLink.setText(link);
            } else {
                notifyLink.setText("");
            }

            notifyButtonContainer.row();
            // The tab joins the shared group so that only one notify tab stays checked at a time.
            buttonTabNotify.add(button);
            Info.showNotifyBoard = true;
        }
        else if (cmd.equals("get_list_friend")) {
            Button.ButtonStyle buttonStyle = new Button.ButtonStyle();
            buttonStyle.up = new TextureRegionDrawable(loader.assignRegion("friend_item_up"));
            buttonStyle.checked = new TextureRegionDrawable(loader.assignRegion("friend_item_checked"));
            // A new style and group are made for each response, so old friend buttons are not
            // grouped with the new ones.
            ButtonGroup<Button> bGroup = new ButtonGroup<Button>();

            loadFriendLabel.setVisible(false);
            ISFSArray friends = data.getSFSArray("friend");
            friendsContainer.clear();
            // Old avatars are detached from the detail panel before the lists are emptied.
            // Otherwise they would stay drawn under the new ones.
            for (Image av : friendAvatars) av.remove();
            friendAvatars.clear();
            allFriends.clear();

            for (int i=0; i<friends.size(); i++) {
                ISFSObject o = friends.getSFSObject(i);
                final String userID = o.getUtfString("user_id");
                final String fname  = o.getUtfString("nick_name");
                final String fav = o.getUtfString("avatar");
                final int isOl = o.getInt("is_online");

                // index ties each button to the avatar at the same position in friendAvatars. Both
                // lists are filled in the same order in this loop.
                final int index = i;
                Button bt = new Button(buttonStyle);

                bt.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        for (Image av : friendAvatars) av.setVisible(false);
                        friendAvatars.get(index).setVisible(true);

                        friendName.setText(fname);
                        friendsDetail.setVisible(true);

                        friendID = userID;
                    }
                });

                bt.setName(fname);

                Image ol = new Image(isOl == 1 ? onlineImage : offlineImage);
                ol.setPosition(10, (bt.getHeight() - ol.getHeight()) / 2);
                bt.addActor(ol);

                Label l = new Label(checkLengthOfString(fname, font15, 200), new Label.LabelStyle(font15, Color.BLACK));
                l.setPosition(30, (bt.getHeight() - l.getHeight()) / 2);
                bt.addActor(l);

                friendsContainer.add(bt).padTop(2);
                friendsContainer.row();

                Image av = new Image(avatarDefault);
                avatarDownloader.download(fav, av);
                av.setPosition(50, 40);
                av.setVisible(false);
                friendAvatars.add(av);
                friendsDetail.addActor(av);

                // The last friend in the list is preselected, with its avatar, name and id.
                if (i == (friends.size()-1)) {
                    bt.setChecked(true);
                    av.setVisible(true);
                    friendName.setText(fname);
                    friendID = userID;
                }

                bGroup.add(bt);
                allFriends.add(bt);
            }

            // An empty list shows the no-data text and hides the detail panel.
            if(friends.size()>0){
                friendsDetail.setVisible(true);
            }
            else{
                loadFriendLabel.setText("Không có dữ liệu");
                loadFriendLabel.setVisible(true);
                friendsDetail.setVisible(false);
            }
        }
        else if (cmd.equals("get_transfer_coin_info")){
            Info.canTransferCoin = data.getBool("can_transfer");
            // When transfer is allowed, the help text replaces the <minXu> and <maxXu>
            // placeholders with the server limits. When it is not allowed, the main container is
            // left as it was.
            if (Info.canTransferCoin){
                Info.minTransferCoin = data.getLong("min_money");
                Info.maxTransferCoin = data.getLong("max_money");
                coinTransferHelpLabel.setText(Documents.ruleCoinTranfer.replace("<minXu>", Utils.checkDisplayMoney(Info.minTransferCoin)).replace("<maxXu>", Utils.checkDisplayMoney(Info.maxTransferCoin)));
                coinTransferLoadingLabel.setVisible(false);
                coinTransferMainCointainer.setVisible(true);
                isShowCoinTransfer = false;
            }
            else{
                coinTransferLoadingLabel.setText("Bạn không thể chuyển tiền cho người khác");
                coinTransferHelpLabel.setText(Documents.ruleCoinTranferDefault);
            }
        }
        else if(cmd.equals("transfer_coin")){
            long new_money = data.getLong("new_money");
            data.getBool("is_success").booleanValue();
            String message = data.getUtfString("message");
            toast(message);
            Info.MONEY = new_money;
            moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY) + Config.SUFFIX_MONEY);
        }
        else if (cmd.equals("get_friend_message")) {
            ISFSArray friendMailsArray = data.getSFSArray("friend_message");
            // All three collections are emptied together. friendMails and friendContentMails must
            // stay parallel by index.
            friendMails.clear();
            friendContentMails.clear();
            friendsMailContainer.clear();
            loadFriendMessageLabel.setVisible(false);
            for(int x=0; x<friendMailsArray.size(); x++){
                ISFSObject o = friendMailsArray.getSFSObject(x);
                String sender  = o.getUtfString("sender");
                String content = o.getUtfString("content");
                long date = o.getLong("gen_date");
                final int mid = o.getInt("id");
                final String mailname = "mail" + mid;

                Date d = new Date(date);
                SimpleDateFormat sf = new SimpleDateFormat("dd/MM/yy HH:mm");
                String sd = sf.format(d);

                final Button mailbutton = new Button(new TextureRegionDrawable(loader.assignRegion("mail_bar")), null);
                mailbutton.setName(mailname);
                friendMails.add(mailbutton);
                mailbutton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        for (int i=0; i<friendMails.size(); i++) {
                            // The click finds its own button by name, and the same index then
                            // selects the content. If two mails share an id, the first match wins.
                            if (!friendMails.get(i).getName().equals(mailname)) continue;
                            friendsMailContent.clearActions();
                            friendsMailContent.getColor().a = 0;
                            friendsMailContent.setVisible(true);
                            friendsMailContent.addAction(Actions.alpha(1, 0.6f, Interpolation.fade));
                            friendsMailScroll.setVisible(false);
                            friendsMailLabel.setText(friendContentMails.get(i));
                            friendsMailLabel.pack();
                            // The id is taken from the name after the 4-character "mail" prefix,
                            // so "mail57" gives 57.
                            friendMailID = Integer.valueOf(mailname.substring(4));
                            break;
                        }
                    }
                });
                mailbutton.align(Align.left);

                Label s = new Label(checkLengthOfString(sender, font15, 90), new Label.LabelStyle(font15, Color.WHITE));
                s.setAlignment(Align.left);
                s.setPosition(5, (mailbutton.getHeight()-s.getHeight())/2);
                mailbutton.addActor(s);

                // The stored text has the sender prefix and is pre-wrapped at 400 px of font18.
                friendContentMails.add(Utils.alignString(sender+":\n"+content, 400, font18));

                Label cm = new Label(checkLengthOfString(content, font15, 200), new Label.LabelStyle(font15, Color.WHITE));
                cm.setPosition(100, (mailbutton.getHeight()-cm.getHeight())/2);
                cm.setAlignment(Align.left);
                mailbutton.addActor(cm);

                Label dl = new Label(sd, new Label.LabelStyle(FontFactory.getFont15(), new Color(1, 1, 1, 0.5f)));
                dl.setPosition(360, (mailbutton.getHeight()-dl.getHeight())/2);
                mailbutton.addActor(dl);

                friendsMailContainer.add(mailbutton).padTop(2);
                friendsMailContainer.row();
            }

            if(friendMailsArray.size()<=0) {
                loadFriendMessageLabel.setText("Không có dữ liệu");
                loadFriendMessageLabel.setVisible(true);
            }
        }
        else if (cmd.equals("send_message")){
            String msg = data.getUtfString("reason");
            msg = Utils.alignString(msg, Game.VIRTUAL_WIDTH/2, font20);
            toast(msg);
            friendMessageArea.setText("");
            // After sending, an open editor on the friends board returns to the contacts tab.
            if (friendsBoard.getScaleX() > 0 && friendMailEditor.isVisible()) {
                friendsContact.setVisible(true);
                friendsInbox.setVisible(false);
                friendMailEditor.setVisible(false);
                friendsContactTab.setChecked(true);
            }
        }
        else if (cmd.equals("play_mini_game")) {
            int gameID = data.getInt("game_id");
            // Only ids 11 and 12 update state. This method only raises the canPlay flags and never
            // lowers them. resetFreePlayMiniGame runs for any id.
            switch (gameID){
                case Config.GAME_SLOT_MACHINE:
                    MiniGame.MiniGame_turn_SlotMachine = data.getInt("turn_remain");
                    MiniGame.numberFreeSpin= data.getInt("number_free_spin");
                    MiniGame.spinFee=data.getInt("spin_fee");
                    MiniGame.matchIDSlotMachine = data.getUtfString("match_id");
                    // Slot play is allowed when paid turns plus free spins exceed 0. For example,
                    // 0 + 2 allows it.
                    if (MiniGame.MiniGame_turn_SlotMachine + MiniGame.numberFreeSpin > 0) MiniGame.canPlaySlotMachine = true;
                    MiniGame.getInfoFromSlotMachine = true;
                    break;
                case Config.GAME_XENGHOAQUA:
                    MiniGame.MiniGame_turn_Xeng = data.getInt("turn_remain");
                    MiniGame.matchIDXeng = data.getUtfString("match_id");
                    if (MiniGame.MiniGame_turn_Xeng>0) MiniGame.canPlayXeng = true;
                    MiniGame.getInfoFromXeng = true;
                    break;
            }

            resetFreePlayMiniGame();
        }
        else if (cmd.equals("list_facebook_invite")){
            data.getBool("is_success").booleanValue();
            // The invite button goes to full alpha if another bonus is possible, or 0.5 alpha
            // otherwise.
            if (data.getBool("can_bonus_next")==true)
                inviteFbButton.setColor(1, 1, 1, 1);
            else
                inviteFbButton.setColor(1,1,1,0.5f);
        }
    }

	private void showAskResetBoard(){
		resetBoard.clearActions();
		resetBoard.addAction(Actions.parallel(
				Actions.scaleTo(1.0F, 1.0F, 0.4F, Interpolation.swingOut),
				Actions.alpha(1.0F, 0.6F, Interpolation.fade)));
		// The plain marquee is shown only when the alert marquee is not already visible.
		if(!alertMarquee.isVisible())
			marquee.setVisible(true);
	}

	
	private class SFSJoinRoomListener implements SFSConnector.OnResponseListener{

		@Override
		public void success() {
			Info.RoomName = "The Lobby";
			//Load user info
			SFSObject params = new SFSObject();
			params.putUtfString("nick_name", Info.USER_NAME);
			params.putUtfString("avatar", Info.URL_AVATAR);
			// Protocol 0 is reported as "tcp" and any other value as "udp".
			params.putUtfString("protocol", (connector.getNetworkProtocol() == 0)?"tcp":"udp");
			params.putUtfString("platform", Casino.platform + " - " + parent.getPlatformResolver().getDeviceName());
			params.putUtfString("version", "25/11/2014");
			params.putInt("partner_id", Config.PARTNER_ID);
			// The default is 2, so every platform other than iOS sends type 2.
			int type = 2;
			if(Casino.platform == Casino.Platform.Android){
				type = 2;
			}
			else if(Casino.platform == Casino.Platform.iOS){
				type = 3;
			}
			params.putInt("type", type);
			connector.send("lobby.user_info", params, true);
			sendGetInfoMiniGame();
		}

		@Override
		public void error() {
			toast("Đã có lỗi xảy ra, vui lòng thử lại!");
			// Exiting is delayed 3 seconds so the error toast can be read first.
			Timer.schedule(new Timer.Task(){

				@Override
				public void run() { 
					Gdx.app.exit();
				}
				
			}, 3);
		}
		
	}


	private void resetFreePlayMiniGame(){
		// The mini game is shown only after both slot-machine and Xeng info have arrived, at least
		// one is playable, and the lobby was reached from login. Clearing isFromLoginState makes
		// this fire once.
		if(MiniGame.getInfoFromSlotMachine 
				&& MiniGame.getInfoFromXeng
				&& (MiniGame.canPlaySlotMachine || MiniGame.canPlayXeng) && MiniGame.isFromLoginState){
			Info.showMiniGame = true;
			MiniGame.isFromLoginState = false;
		}
	}


	private void setPublicMailData(Mail[] mails){
		// publicContentMails, publicMailContainer and publicMails are cleared together and
		// refilled in the same loop. This keeps index i of publicMails pointing at the text in
		// publicContentMails.get(i).
		publicContentMails.clear();
		this.publicMailContainer.clear();
		this.publicMails.clear();
		// An empty array leaves every list empty. The empty-mail label changes only when this tab
		// is the checked one, so the other tab's label state is left alone.
		if(mails.length <= 0){
			if(publicMailTab.isChecked())
				emptyMailLabel.setVisible(true);
			
		}
		else{
			if(publicMailTab.isChecked())
				emptyMailLabel.setVisible(false);
			for(int i = 0; i < mails.length; i++){
				publicMails.add(new Button(new TextureRegionDrawable(loader.assignRegion("mail_bar")),null));
				// buttonID is never reset and is shared by both mail lists, so each button name is
				// unique across refills and tabs. The click listener matches on this name to find
				// the button's current index in the list.
				final String mailBtName = "button" + (buttonID++);
				publicMails.get(i).setName(mailBtName);
				if(mails[i].isRead)
					publicMails.get(i).getColor().a = 0.5F;
				publicMails.get(i).addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// This i is separate from the outer loop variable. It is the button's
						// position at click time, found by name.
						for(int i =0; i<publicMails.size();i++){
							if(publicMails.get(i).getName().equals(mailBtName)){
								// Clearing first lets a second click restart the open animation
								// instead of stacking it on the running one.
								mailContent.clearActions();
								mailContent.addAction(Actions.parallel(
										Actions.scaleTo(1.0F, 1.0F, 0.4F, Interpolation.swingOut),
										Actions.alpha(1.0F, 0.6F, Interpolation.fade)));
								// Both lists are hidden while a mail is open. The end of
								// setPublicMailData/setPrivateMailData shows the checked tab's
								// list again.
								privateMailScroll.setVisible(false);
								publicMailScroll.setVisible(false);
								publicMails.get(i).getColor().a = 0.5F;
								contentMailLabel.setText(publicContentMails.get(i));
								contentMailLabel.pack();
								break;
							}
						}
					}
				});
				publicMails.get(i).align(Align.left);
				// The title is cut to fit 350 px, while the body is wrapped at 400 px for the
				// content view.
				Label mailTitleLabel = new Label(
							checkLengthOfString(mails[i].title,font15,350),
							new Label.LabelStyle(font15, Color.WHITE));
				publicContentMails.add(Utils.alignString(mails[i].content,400,font15));
				mailTitleLabel.setAlignment(Align.left);
				mailTitleLabel.setPosition(10, 20);
				publicMails.get(i).addActor(mailTitleLabel);
				Label genDateLabel = new Label(mails[i].genDate, new Label.LabelStyle(FontFactory.getFont15(),
						new Color(1, 1, 1, 0.5F)));
				genDateLabel.setPosition(360, 22);
				publicMails.get(i).addActor(genDateLabel);
				publicMailContainer.add(publicMails.get(i)).padTop(3);
				publicMailContainer.row();
			}
		}
		// After a refill, only the checked tab's scroll pane is visible. If neither tab is
		// checked, visibility is left as it was.
		if(privateMailTab.isChecked()){
			privateMailScroll.setVisible(true);
			publicMailScroll.setVisible(false);
		}else{
			if(publicMailTab.isChecked()){
				privateMailScroll.setVisible(false);
				publicMailScroll.setVisible(true);
			}
		}
	}


	private void setPrivateMailData(Mail[] mails){
		privateContentMails.clear();
		this.privateMailContainer.clear();
		this.privateMails.clear();
		if(mails.length <= 0){
			if(privateMailTab.isChecked())
				emptyMailLabel.setVisible(true);

		}
		else{
			if(privateMailTab.isChecked())
				emptyMailLabel.setVisible(false);
			for(int i = 0; i < mails.length; i++){
				privateMails.add(new Button(new TextureRegionDrawable(loader.assignRegion("mail_bar")),null));
				final String mailBtName = "button" + (buttonID++);
				// The mail id is captured per button so the click can report this mail as read to
				// the server.
				final int id = mails[i].id;
				privateMails.get(i).setName(mailBtName);
				if(mails[i].isRead)
					privateMails.get(i).getColor().a = 0.5F;
				privateMails.get(i).addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						for(int i = 0; i < privateMails.size(); i++){
							if(privateMails.get(i).getName().equals(mailBtName)){
								mailContent.clearActions();
								mailContent.addAction(Actions.parallel(
										Actions.scaleTo(1.0F, 1.0F, 0.4F, Interpolation.swingOut),
										Actions.alpha(1.0F, 0.6F, Interpolation.fade)));
								privateMailScroll.setVisible(false);
								publicMailScroll.setVisible(false);
								privateMails.get(i).getColor().a = 0.5F;
								contentMailLabel.setText(privateContentMails.get(i));
								contentMailLabel.pack();
								ISFSObject params = new SFSObject();
								params.putInt("id", id);
								connector.send("lobby.read_personal_message", params, true);
								break;
							}
						}
					}
				});
				privateMails.get(i).align(Align.left);
				Label mailTitleLabel = new Label(
						checkLengthOfString(mails[i].title,font15,350),
						new Label.LabelStyle(font15, Color.WHITE));
				privateContentMails.add(Utils.alignString(mails[i].content,400,font15));
				mailTitleLabel.setAlignment(Align.left);
				mailTitleLabel.setPosition(10, 20);
				privateMails.get(i).addActor(mailTitleLabel);
				Label genDateLabel = new Label(mails[i].genDate, new Label.LabelStyle(FontFactory.getFont15(),
						new Color(1, 1, 1, 0.5F)));
				genDateLabel.setPosition(360, 25);
				privateMails.get(i).addActor(genDateLabel);
				privateMailContainer.add(privateMails.get(i)).padTop(3);
				privateMailContainer.row();
			}
		}
		if(privateMailTab.isChecked()){
			privateMailScroll.setVisible(true);
			publicMailScroll.setVisible(false);
		}else{
			if(publicMailTab.isChecked()){
			privateMailScroll.setVisible(false);
			publicMailScroll.setVisible(true);
			}
		}
	}


	private void setUserInfo(ISFSObject info){
		long money = info.getLong("money");
		this.moneyInfoLabel.setText(NumberFormat.getInstance().format(money) + Config.SUFFIX_MONEY_SHOW);
		this.moneyInfoLabel.pack();
		// The money and ID labels are packed first so their width is known, then centered on x =
		// 170.
		this.moneyInfoLabel.setPosition(170 - moneyInfoLabel.getWidth()/2F, 145);

		Info.USER_ID = info.getInt("user_id");
		this.idUserLabel.setText("(ID: " + Info.USER_ID + ")");
		this.idUserLabel.pack();
		this.idUserLabel.setPosition(170 - idUserLabel.getWidth()/2F, 125);

		int reset = info.getInt("reset");
		if(reset > 0){
			this.resetAcLabel.setText("(reset " + reset + " lần)");
		}
		else{
			this.resetAcLabel.setText("(chưa reset)");
		}

		ISFSArray array = info.getSFSArray("statistic");
		// There is one pane per statistic entry. An empty array gives the flip pane no panes but
		// still shows it.
		Group[] panes = new Group[array.size()];
		for(int i = 0; i < array.size(); i++){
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
			
			Image imgTitle = new Image(new TextureRegionDrawable(loader.assignRegion("icon-bacay")));
		
			// A game_id outside 0..9 keeps an empty title and the icon-bacay image.
			String gameTitle = "";
			
			switch(gameId){
			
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
			Label gameLabel = new Label(gameTitle, new Label.LabelStyle(FontFactory.getIciel20p0(), ColorIdol.colorCobanIdol));
			imgTitle.setSize(110, 86);
			imgTitle.setPosition(0, -40);
			pane.addActor(imgTitle);	
			gameLabel.setPosition(imgTitle.getX() + imgTitle.getWidth() + 20, imgTitle.getY() + imgTitle.getHeight()/2);
			pane.addActor(gameLabel);

			
			TextureAtlas atlas = parent.getAssetManager().get("data/casino/ui.pack",TextureAtlas.class);
			TextureRegion foreRegion = atlas.findRegion("level_foreground");
			TextureRegion backRegion = atlas.findRegion("level_background");
			
			// These regions are taken from the shared ui.pack atlas, so they are flipped only when
			// not yet flipped, as in initLoading: each entry and each later load leaves them flipped.
			if (!foreRegion.isFlipY())
				foreRegion.flip(false, true);
			if (!backRegion.isFlipY())
				backRegion.flip(false, true);
			
			Image levelImage1 = new Image(backRegion);
			levelImage1.setPosition(20,90);
			Image levelImage2 = new Image(foreRegion);
			levelImage2.setPosition(20,90);
			// level_percent 0..100 maps to a scale of 0..1, for example 45 gives 0.45. The
			// foreground bar then covers that fraction of the background drawn at the same spot.
			levelImage2.setScaleX(levelPercent*1.0F/100);
			
			pane.addActor(levelImage1);
			pane.addActor(levelImage2);
			
			
			Label levelLabel = new Label("Level " + level, new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			levelLabel.setPosition(20, 60);
			pane.addActor(levelLabel);
			
			Label winLabel1 = new Label("Thắng", new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			winLabel1.setPosition(20, 115);
			pane.addActor(winLabel1);
			
			// Integer division rounds down, for example 7 wins of 20 matches shows "7/20(35%)".
			// The numberMatchs > 0 check avoids division by zero and shows "0" instead.
			Label winLabel2 = new Label(numberMatchs > 0 ?win + "/" + numberMatchs + "(" + win*100/numberMatchs + "%)" : "0",
					new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			// A new Label is already sized to its text, so this right-aligns the value to end at x
			// = 350.
			winLabel2.setPosition(350 - winLabel2.getWidth(), 115);
			pane.addActor(winLabel2);
			
			Label drawLabel1 = new Label("Hòa", new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			drawLabel1.setPosition(20, 145);
			pane.addActor(drawLabel1);
			
			Label drawLabel2 = new Label(draw + "", new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			drawLabel2.setPosition(350 - drawLabel2.getWidth(), 145);
			pane.addActor(drawLabel2);
			
			Label loseLabel1 = new Label("Thua", new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			loseLabel1.setPosition(20, 175);
			pane.addActor(loseLabel1);
			
			Label loseLabel2 = new Label(lose + "", new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			loseLabel2.setPosition(350 - loseLabel2.getWidth(), 175);
			pane.addActor(loseLabel2);
			
			Label bestHandLabel1 = new Label("Thắng nhiều nhất", new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			bestHandLabel1.setPosition(20, 205);
			pane.addActor(bestHandLabel1);
			
			Label bestHandLabel2 = new Label(NumberFormat.getInstance().format(bestHand) + Config.SUFFIX_MONEY,
					new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			bestHandLabel2.setPosition(350 - bestHandLabel2.getWidth(), 205);
			pane.addActor(bestHandLabel2);
			
			Label moneyChangeLabel1 = new Label("Lời lỗ", new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			moneyChangeLabel1.setPosition(20, 235);
			pane.addActor(moneyChangeLabel1);
			
			Label moneyChangeLabel2 = new Label(NumberFormat.getInstance().format(moneyChange) + Config.SUFFIX_MONEY,
					new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			moneyChangeLabel2.setPosition(350 - moneyChangeLabel2.getWidth(), 235);
			pane.addActor(moneyChangeLabel2);
			
			panes[i] = pane;
		}
		flipPane.setPanes(panes);
		flipPane.setVisible(true);
		// This reverses showUserInfoBoard, which shows the loading label and hides flipPane until
		// this data arrives.
		this.loadingInfoLabel.setVisible(false);
	}


	private void showUserInfoBoard(){
		avatarDownloader.download(Info.URL_AVATAR, avatarInfo);
		this.nameLabel.setText(Info.USER_NAME);
		if(Config.USE_PAYMENT && Config.PAYMENT_PERMISSION){
		this.buttonInfo4.setVisible(true);
		this.historyLabel.setVisible(true);
		}
		else {
			this.buttonInfo4.setVisible(false);
			this.historyLabel.setVisible(false);
		}
		this.infoBoard.setVisible(true);
		this.infoBoard.clearActions();
		this.infoBoard.addAction(Actions.parallel(
				Actions.scaleTo(1.0F, 1.0F, 0.4F, Interpolation.swingOut),
				Actions.alpha(1.0F, 0.6F, Interpolation.fade)));
		loadingInfoLabel.setVisible(true);
		flipPane.setVisible(false);
	}


	@Override
	public void resize(float viewportX, float viewportY, float viewportWidth, float viewportHeight) {
		// The stage viewport always uses the full window size, not the given viewport arguments.
		viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		if(coverFlow != null){
			int w = Gdx.graphics.getWidth();
			// The height keeps the virtual aspect ratio at full screen width, and viewY centers it
			// vertically. For example, a 1280-wide screen and a 5:3 virtual size give h = 768. On
			// a 720-high window viewY is then -24.
			int h = Math.round(Game.VIRTUAL_HEIGHT*w*1.0F/Game.VIRTUAL_WIDTH);
			int viewX = 0;
			int viewY = (Gdx.graphics.getHeight() - h)/2;
			coverFlow.setViewport(viewX, viewY, w, h);
		}
	}


	private void toast(String message){
		toastLabel.setText(message);
		toastLabel.pack();

		toast.setPosition((Game.VIRTUAL_WIDTH - toastLabel.getWidth())/2F,300);
		// The origin is set to the label's center so the scale steps grow and shrink the toast
		// around it.
		toast.setOrigin(toastLabel.getWidth()/2, toastLabel.getHeight()/2);
		toast.clearActions();
		// Alpha is forced to 0 so a repeated toast restarts from hidden. It fades in over 0.2 s,
		// holds 3 s, fades out over 0.3 s, and scaleBy(-1, -1) then takes the scale from 1 to 0.
		toast.addAction(Actions.sequence(
				Actions.alpha(0),
				Actions.alpha(1, 0.2F,Interpolation.fade),
				Actions.scaleTo(1, 1, 0.2F,Interpolation.swingOut),
				Actions.delay(3),
				Actions.alpha(1),
				Actions.alpha(0, 0.3F,Interpolation.fade),
				Actions.scaleBy(-1, -1)));
	}

}
