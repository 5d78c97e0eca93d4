package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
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
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.CloudTextureStorage;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Constants;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.FlipPane;
import com.zalnerex.hd.casino.objects.ImageDownloader;
import com.zalnerex.hd.casino.objects.ProgressBar;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.TextArea;
import com.zalnerex.hd.casino.states.ChoiceState;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.Uploader;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.List;

/**
 * Room selection screen. It draws the lobby header, a circular player avatar and the advertisement
 * strip, asks the server for the table list each time it resumes, and shares most of its panels
 * through the fields below.
 */
public class ChoiceRoomState extends ChoiceState {

    int xPosMask, yPosMask;
    private boolean online;
    private TextureRegionDrawable onlineImage;
    private TextureRegionDrawable offlineImage;

    private boolean loadTopReset = false;
    private boolean loadTopRich = false;

    /*ajust info*/
    private int roomLevel;
    private int roomType;
    private TextureRegionDrawable mobiImage;
    private TextureRegionDrawable viettelImage;
    private TextureRegionDrawable vinaImage;
    private TextureRegionDrawable giftcodeImage;
    private ShapeRenderer shapeCircle;

    public ChoiceRoomState(Game game) {
        super(game);
        // The three atlases are handed to a StateLoader, which loads them for this state.
        loader = new StateLoader(parent,
                new String[]{"data/casino/lobby.pack", "data/casino/ui.pack", "data/casino/user.pack"});
        avatarDownloader = ((Casino) parent).getImageDownloader();
        avatarUrl = new String(Info.URL_AVATAR);
        shapeCircle = parent.getShapeRenderer();
    }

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
            adTime += deltaT;
        }

        if (adWaitingTime >= 0) {
            adWaitingTime += deltaT;
        }

        // The handover happens only once per wait, because adWaitingTime is -1 afterwards and
        // stops counting.
        if (adWaitingTime >= Constants.ADVERTISEMENT_DURATION) {
            adWaitingTime = -1.0f;
            adTime = 0;
        }
    }

    @Override
    protected void drawGame(SpriteBatch batch) {
        /*header, icons and so on*/
        if (connecting) {
            // While the table list is still loading, the header is drawn at 40% brightness under
            // the connecting overlay.
            batch.setColor(0.4f, 0.4f, 0.4f, 1.0f);
        } else {
            batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        }
        // These are saved because drawAvatar switches the batch to destination-alpha blending, and
        // they are restored before the front stage draws.
        int dst = batch.getBlendDstFunc();
        int src = batch.getBlendSrcFunc();
        // The background fills the whole window, outside the game viewport. It is drawn with
        // blending off as a plain copy, then flushed so it renders before the viewport is narrowed
        // again.
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        batch.disableBlending();
        batch.draw(background, 0, 0);
        batch.enableBlending();
        batch.flush();
        Gdx.gl.glViewport((int) parent.getViewPort().x, (int) parent.getViewPort().y, (int) parent.getViewPort().width, (int) parent.getViewPort().height);

        // The stage draws through its own begin/end pair, so this batch must not be drawing at the
        // same time.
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

        // drawAvatar runs its own begin/end pairs and leaves the batch ended, which is why the
        // batch is begun again only after the front stage draws.
        batch.end();

        drawAvatar(batch);

        batch.setBlendFunction(src, dst);

        frontStage.draw();
        batch.begin();

        // The advertisement is shown only when APP_STORE is 0 or payment is enabled.
        if (Config.APP_STORE == 0 || Config.USE_PAYMENT) {
            drawAdvertisement(batch);
        }

        if (connecting) {
            connecting(batch);
        }
    }

    // Draws the avatar clipped to a circle using the depth buffer as a mask.
    private void drawAvatar(SpriteBatch batch) {
        batch.begin();
        xPosMask = (int) avatar.getX();
        yPosMask = (int) avatar.getY();
        int spriteWidth = (int) avatar.getWidth();
        int spriteHeight = (int) avatar.getHeight();
        batch.enableBlending();
        // While the avatar is drawn, this blend function weights each pixel by the alpha already
        // in the framebuffer.
        batch.setBlendFunction(GL20.GL_DST_ALPHA, GL20.GL_ONE_MINUS_DST_ALPHA);
        // The begin just above is ended straight away inside drawAlphaMask. The mask must be drawn
        // before the foreground, because GL_EQUAL only passes against depth the circle has
        // written.
        drawAlphaMask(batch, xPosMask, yPosMask, spriteWidth, spriteHeight);
        drawForeground(batch, xPosMask, yPosMask, spriteWidth, spriteHeight);
        batch.end();
    }

    /**
     * Leaves depth testing on with GL_LESS and the colour buffer masked off, and drawForeground
     * depends on both.
     */
    private void drawAlphaMask(SpriteBatch batch, float x, float y, float width, float height) {
        batch.end();
        // The shape renderer takes the batch matrices so the circle lands in the same coordinates
        // as the avatar.
        shapeCircle.setProjectionMatrix(batch.getProjectionMatrix());
        shapeCircle.setTransformMatrix(batch.getTransformMatrix());
        // Clear the Depth Buffer every time we draw.
        Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT);
        // Depth testing will ultimately write a fragment of an object based on it's depth. See man glDepthFunc for more info.
        // GL_LESS passes if the fragment's depth is less than the stored depth. GL_LESS is the default, but we will set it explicitly.
        Gdx.gl.glClearDepthf(1.0f);
        Gdx.gl.glDepthFunc(GL20.GL_LESS);
        // Enable depth testing and the writing to the Depth Buffer
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        Gdx.gl.glDepthMask(true);
        // Disable drawing to the Color Buffer so the mask itself stays invisible.
        Gdx.gl.glColorMask(false, false, false, false);
        // Draw a circle to serve as the mask.
        shapeCircle.begin(ShapeRenderer.ShapeType.Filled);
        // The radius is half the width, so a non-square avatar is clipped by a circle sized to its
        // width. An avatar 100x80 at (10,20) gives a centre of (60,60) and a radius of 50, drawn
        // with 40 segments.
        shapeCircle.circle(width / 2 + x, height / 2 + y, width / 2, 40);
        shapeCircle.end();
    }

    /**
     * Draws the avatar only inside the circle and turns depth testing off again. Colour writes
     * stay enabled.
     */
    private void drawForeground(SpriteBatch batch, int x, int y, int width, int height) {
        batch.begin();
        // Enable drawing to the color buffer.
        Gdx.gl.glColorMask(true, true, true, true);
        // Only draw where the mask was written.
        Gdx.gl.glDepthFunc(GL20.GL_EQUAL);
        // Both the circle and the sprites lie in the z=0 plane, so GL_EQUAL passes only where the
        // circle stored its depth. Elsewhere the depth buffer keeps its cleared value.
        avatar.draw(batch, 1.0f);
        // The flush must come before depth testing is disabled, otherwise the queued avatar
        // vertices would render unclipped.
        batch.flush();
        Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        /*Get all tables*/
        ISFSObject params = new SFSObject();
        params.putInt("game_id", Info.GameID);
        // The server reply fills the room list. Until then, connecting dims the screen and shows
        // the overlay.
        connector.send("lobby.get_full_list_table", params, true);
        connecting = true;

        /*reset all variable*/
        updateRoom = false;
        online = false;
        joinLockedRoom = false;
        loadTopReset = false;
        loadTopRich = false;

        avatarDownloader = ((Casino) parent).getImageDownloader();
        // Each visit starts with the advertisement wait running and its display stopped.
        adWaitingTime = 0.0f;
        adTime = -1.0f;
        adString = Info.AD_MESSAGE;

        // filter
        roomLevel = -1;
        roomType = -1;

        /*reset all gui*/
        if (roomContainer != null) {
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

        // The player's own entry is read before the caches are cleared and put back afterwards.
        // All other downloaded avatars are dropped on every resume.
        Pixmap p = CloudTextureStorage.cache.get(Info.URL_AVATAR);
        Texture t = CloudTextureStorage.storage.get(Info.URL_AVATAR);
        /*reset textureData cache and storage, keeping only the own avatar*/
        CloudTextureStorage.cache.clear();
        CloudTextureStorage.storage.clear();
        CloudTextureStorage.cache.put(Info.URL_AVATAR, p);
        CloudTextureStorage.storage.put(Info.URL_AVATAR, t);
    }

    @Override
    public void onBackPressed() {
        // Going back always leads to LobbyState.
        parent.changeState("LobbyState");
    }

    private BitmapFont numberFont;
    private TextureRegion[] numbers;

    private ImageDownloader avatarDownloader;
    private TextureRegion background;
    TextureRegion avatarBackgroundBound;
    private TextureRegion coinButtonRegion1;
    private TextureRegion coinButtonRegion2;

    private BitmapFont font15;
    private BitmapFont font18;
    private BitmapFont font20;
    private BitmapFont font30;

    //front
    private Image payIcon;
    private Image paySeriImage;
    private Image payCodeImage;
    private Label payLabel;
    private Label moneyLabel;
    private Label nameLabel;
    private Label usernameLabel;
    private Label idUserLabel;
    private Label vinaLabel;
    private Label viettelLabel;
    private Label mobiLabel;
    private Label giftcodeLabel;
    private Table infoBoard;
    private Button infoCoinTransferButton;
    private Label moneyInfoLabel;
    private Label loadingInfoLabel;
    private Label historyLabel;
    private Image avatar;
    private TextureRegionDrawable avatarDefault;
    private Image backAvatar;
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
    private String roomNameInvite = "";
    private String roomTitleInvite = "";
    private int roomTypeInvite;
    private boolean lockedRoomInvite;

    private Label loadFriendLabel;
    private Label loadFriendMessageLabel;

    //advertisement
    private Image adImage;
    private float adPosX, adPosY, adTime, adWaitingTime;
    private String adString = "";
    private Label mailLoadingLabel;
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

    private List<String> publicContentMails;
    private List<String> privateContentMails;
    private List<Button> publicMails;
    private List<Button> privateMails;
    private Label emptyMailLabel;

    private int maxPlayer;

    private float boardWidth;
    private float boardHeight;
    private int nspType;

    private boolean joinLockedRoom;
    private int keycode;
    private List<Label> roomStateLabels;
    private List<Image> roomStateImages;
    private List<Image> roomLockedImages;
    private com.zalnerex.hd.ui.Button coinButton;

    private String friendID = "";
    /*Mail control*/
    private Table friendsBoard;
    private Table friendsInbox;
    private Table friendsContact;
    private Table friendsContainer;

    private TextButton gameRulesTab;
    private Table gameRulesTable;
    private Label gameRuleContentLabel;
    private Label gameRuleTitleLabel;

    private TextButton friendsInboxTab;
    private TextButton friendsContactTab;

    private List<Button> allFriends;
    private List<Button> cheapSmsButton;
    private List<Button> allSmsButton;
    private List<Image> friendAvatars;
    private List<Button> friendMails;
    private Button closeFriendsButton;
    private TextField friendSearchField;
    private Button removeFriendsButton;
    private Table friendsDetail;
    private Label friendName;
    private Button sendFriendMessageButton;

    private Table friendsMailContainer;
    private Table friendsMailContentContainer;
    private Table friendsMailContent;
    private ScrollPane friendsMailScroll;
    private Button deleteFriendMailButton;
    private Button replyFriendMailButton;

    private Button sendFriendsMessageButton;
    private Table friendMailEditor;
    private TextArea friendMessageArea;
    private Button closeFriendMessageEditorButton;

    /*friends mail*/
    private Label friendsLabel;
    private Label friendsMailLabel;
    private Label roomTypeLabel;
    private Label topDaiGiaLabel;
    private Label topPhasanLabel;
    private String username = "";

    private List<String> friendContentMails;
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
     * Handles the avatar upload reply as JSON. Only a result of "1" together with a url counts as
     * success, and a null response does nothing.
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
                        // The global avatar url is updated, then both avatar images are downloaded
                        // again and the server is sent the new url through lobby.change_avatar.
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
    private String avatarUrl;
}
