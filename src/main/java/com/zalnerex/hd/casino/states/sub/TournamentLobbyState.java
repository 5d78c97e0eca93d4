package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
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
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.Constants;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.FlipPane;
import com.zalnerex.hd.casino.objects.ImageDownloader;
import com.zalnerex.hd.casino.objects.PopupMessage;
import com.zalnerex.hd.casino.objects.ProgressBar;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.objects.TextArea;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.connect.FacebookConnector;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.connect.SFSResponse;
import com.zalnerex.hd.connect.SFSResponseController;
import com.zalnerex.hd.coverflow.CoverFlow;
import com.zalnerex.hd.coverflow.CoverFlowItem;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import com.zalnerex.hd.impl.Telephone;
import com.zalnerex.hd.impl.Uploader;
import com.zalnerex.hd.utils.Utils;
import com.zalnerex.minigame.MiniGame;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.List;
import java.util.Vector;

/**
 * This lobby shows a loading spinner until its atlases are loaded, then runs two stages. The front
 * stage receives input before the back stage. The lobby also drains the server response queue and
 * shows queued popups one board at a time.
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
    private Button closeCoinTransferBoard, infoCoinTransferButton;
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
    private BitmapFont font15, font18, font20, font30;
    private ImageDownloader avatarDownloader;
    private SFSResponseController responseController;
    private Button deleteFriendMailButton, removeFriendsButton;
    private Table friendsMailContent, commerceHistoryBoard;
    private Label friendsMailLabel;
    private ScrollPane friendsMailScroll;
    private List<Button> allFriends;
    private List<Button> friendMails;
    private List<Button> allSmsButton;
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
    private Label label, loadingLabel;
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
    private int nspType = 0;
    private String adString = "";
    private Image adImage;
    private float adPosX, adPosY;
    private float adTime, adWaitingTime;
    private String avatarUrl = "";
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

                // A queued message is taken only while popupBoard is hidden; messages with a link
                // go to popupLinkBoard instead.
                if (!popupBoard.isVisible()) {
                    PopupMessage popMessage = popupQueues.remove(0);
                    String content = popMessage.message;
                    popupLinkUrl = popMessage.link;
                    // The text is wrapped to the dialog width less 60 so it fits inside the
                    // board's margins. For example, a 500-wide dialog wraps at 440 units of font20
                    // text.
                    content = Utils.alignString(content, (float) dialogWidth - 60, font20);
                    // A null or empty link falls through to the plain popup board.
                    if (popupLinkUrl != null && !popupLinkUrl.equals("")) {
                        popupLinkLabel.setText(content);
                        popupLinkLabel.pack();
                        popupLinkLabel.setPosition((float) (dialogWidth - popupLinkLabel.getWidth()) / 2, (float) 50);
                        // Pending actions are cleared first so an unfinished hide animation cannot
                        // fight the scale-in.
                        popupLinkBoard.clearActions();
                        popupLinkBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
                        alertMarquee.setVisible(true);
                    } else {
                        popupLabel.setText(content);
                        popupLabel.pack();
                        popupLabel.setPosition((float) (dialogWidth - popupLabel.getWidth()) / 2, (float) 50);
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

}
