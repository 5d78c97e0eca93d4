package com.zalnerex.hd.casino.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.connect.SFSResponse;
import com.zalnerex.hd.connect.SFSResponseController;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;

/**
 * Base of the mini-games. It builds the two stages, calls initialize() once when the shared assets
 * are loaded, and from then on acts the stages, hands over at most one server response a frame
 * and calls onUpdate; the subclasses call none of the super hooks.
 */
public abstract class GameState extends ManualState {
    protected Stage frontStage, backStage;
    protected SFSConnector connector;

    private final Viewport viewport;
    private boolean initialized;
    private Table toast;
    private Label label;

    public GameState(Game game) {
        super(game);
        viewport = new FitViewport(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT, parent.getCamera());
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        frontStage = new Stage(viewport, parent.getSpriteBatch());
        backStage = new Stage(viewport, parent.getSpriteBatch());
        // initialize() sets its own processor on the first visit; Game sets this one on later ones
        input.getProcessors().insert(1, frontStage);
        input.getProcessors().add(backStage);
        connector = ((Casino) parent).getConnector();
    }

    @Override
    protected void update(float deltaT) {
        if (!initialized) {
            if (!parent.getAssetManager().update()) {
                return;
            }
            assignResources();
        }
        frontStage.act(deltaT);
        backStage.act(deltaT);

        SFSResponseController responseController = ((Casino) parent).getResponseController();
        if (responseController.hasNext()) {
            SFSResponse response = responseController.obtain();
            String cmd = response.cmd;
            ISFSObject params = response.params;

            responseController.remove();

            onUpdateResponseQueue(cmd, params);
        }
        onUpdate(deltaT);
    }

    @Override
    protected void onAssignResources() {
        initialized = true;
        initialize();
    }

    @Override
    protected void onRender() {
        if (initialized) {
            parent.getSpriteBatch().setColor(1, 1, 1, 1);
            onRender(parent.getSpriteBatch());
        }
    }

    @Override
    public void resize(float viewportX, float viewportY, float viewportWidth, float viewportHeight) {
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    @Override
    public void onErrorDispatched(String message) {
        toast(message);
    }

    /** The mini-games show the player's money themselves and read nothing of a user board. */
    protected void initUserInfoBoard() {
    }

    protected void toast(String message) {
        if (toast == null) {
            Label.LabelStyle labelStyle = new Label.LabelStyle();
            labelStyle.background = new NinePatchDrawable(parent.getAssetManager()
                    .get("data/casino/loading.pack", TextureAtlas.class).createPatch("toast"));
            labelStyle.font = FontFactory.getFont18();
            labelStyle.fontColor = Color.WHITE;
            label = new Label("", labelStyle);
            label.setAlignment(0);

            toast = new Table();
            toast.setTransform(true);
            toast.addActor(label);
            toast.setScale(0, 0);
            frontStage.addActor(toast);
        }
        label.setText(message);
        label.pack();
        toast.setPosition((Game.VIRTUAL_WIDTH - label.getWidth()) / 2, 300);
        toast.setOrigin(label.getWidth() / 2, label.getHeight() / 2);
        toast.clearActions();
        toast.addAction(Actions.sequence(Actions.alpha(0f),
                Actions.alpha(1, 0.2f, Interpolation.fade),
                Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut),
                Actions.delay(3), Actions.alpha(1),
                Actions.alpha(0, 0.3f, Interpolation.fade),
                Actions.scaleBy(-1, -1)));
    }

    /** Called once, after load() and once the shared assets are loaded; builds the stages' actors. */
    protected abstract void initialize();

    /** Called with the game's batch begun; must leave it begun. */
    protected abstract void onRender(SpriteBatch batch);

    /** A server response, its command without the "extra." prefix. */
    protected abstract void onUpdateResponseQueue(String cmd, ISFSObject params);

    /** Nothing calls these five; they are declared because XengGameState overrides them. */
    protected void onChatHandle(String sender, String msg) {
    }

    public void onChangeAvatar(String url) {
    }

    public void onChangeMoney(long money) {
    }

    public void onBonusMoney(int seat, long money) {
    }

    public int getMySeat() {
        return 0;
    }
}
