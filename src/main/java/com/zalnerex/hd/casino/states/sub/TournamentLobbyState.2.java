package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.CloudTextureStorage;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.ImageDownloader;
import com.zalnerex.hd.connect.FacebookConnector;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.connect.SFSResponseController;
import com.zalnerex.hd.coverflow.CoverFlow;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import com.zalnerex.hd.impl.Telephone;
import com.zalnerex.minigame.MiniGame;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class TournamentLobbyState extends ManualState {
    public enum State {
        Loading,
        Running,
    }

    private State state;

    @Override
    protected void onPause() {

    }

    private void drawGame(SpriteBatch batch) {
        // Both blend factors are saved so they can be restored after drawAvatar switches to
        // destination-alpha blending; note setBlendFunction takes source first, hence (temp2,
        // temp1) below.
        int temp1 = batch.getBlendDstFunc();
        int temp2 = batch.getBlendSrcFunc();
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
        batch.setBlendFunction(temp2, temp1);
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

    private float adWaitingTime;
    private float adTime;
    private String adString = "";
    private boolean loadTopRich = false;
    private boolean loadTopReset = false;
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
        sfsObject.putInt("game_id", 11);
        connector.send("extra.play_mini_game", sfsObject, true);

        SFSObject sfsObject1 = new SFSObject();
        sfsObject1.putInt("game_id", 12);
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

    private com.zalnerex.hd.ui.Button exitButton;
    private com.zalnerex.hd.ui.Button mailButton;
    private Stage frontStage;
    private Stage backStage;
    private Table backOptionsTable;
    private Image avatar;
    int xPosMask, yPosMask;
    private com.zalnerex.hd.ui.Button helpButton;
    private com.zalnerex.hd.ui.Button settingButton;
    private com.zalnerex.hd.ui.Button freeCoinButton;
    private com.zalnerex.hd.ui.Button coinButton;
    private SFSConnector connector;
    private SFSResponseController responseController;
    private ImageDownloader avatarDownloader;
    private FacebookConnector fbConnector;
    private Telephone telephone;
    private ShapeRenderer shapeCircle;
    TextureRegion avatarBackgroundBound;
    private TextureRegion background;
    private CoverFlow coverFlow;
}
