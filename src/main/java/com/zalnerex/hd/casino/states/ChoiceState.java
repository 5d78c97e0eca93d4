/*
 * Base for screens that share one loading, connecting and dialog scheme. The constructor builds a
 * FitViewport over the parent's camera and two stages on the parent's sprite batch. It also makes
 * two spinner sprites from the loading atlas, loading that atlas synchronously if it is not loaded
 * yet. Each onResume clears running and fetches the connector, telephone, uploader and response
 * controller from Casino, so they are null before the first resume. update() then polls the asset
 * manager and, once loading is done, calls assignResources a single time and hands control to
 * onUpdate and drawGame. The boards and the toast are built lazily and re-added to frontStage on
 * every init call.
 */
package com.zalnerex.hd.casino.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.connect.SFSResponse;
import com.zalnerex.hd.connect.SFSResponseController;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import com.zalnerex.hd.impl.Telephone;
import com.zalnerex.hd.impl.Uploader;
import com.zalnerex.hd.utils.Utils;

/**
 * Base of the table-list screen. It owns the two stages, the toast, the alert and confirm boards
 * and the connecting overlay. Each visit first waits for the loader's atlases (a spinner), then
 * calls onAssignResources and from then on onUpdate and drawGame; onUpdate acts the stages and
 * hands over at most one server response a frame.
 */
public abstract class ChoiceState extends ManualState {
    /**
     * Both stages share the one viewport and the parent's sprite batch.
     */
    protected Stage frontStage, backStage;
    /** Set by the subclass' constructor. */
    protected StateLoader loader;
    /** Built by the subclass. */
    protected StretchImage marquee, alertMarquee;
    protected Table alertBoard, confirmTable;
    protected Label alertLabel, confirmLabel;
    protected Button okButton, okConfirmButton;
    /**
     * Size of the dialog image. They stay zero until initAlertBoard builds the alert, and
     * onErrorDispatched uses them for wrapping and layout.
     */
    protected float dialogWidth, dialogHeight;
    /** True while a request the screen waits for is pending: connecting(batch) is drawn. */
    protected boolean connecting;
    protected SFSConnector connector;
    protected Telephone telephone;
    protected Uploader uploader;

    private SFSResponseController responseController;
    private final Viewport viewport;
    /**
     * False from each onResume until the asset manager reports its queue done; it chooses between
     * the loading screen and the subclass' update and drawing.
     */
    private boolean running;
    private TextureRegion loading, connectingRegion;
    private Sprite loadingSp, connectingSp;
    private Table toast;
    private Label toastLabel;

    public ChoiceState(Game game) {
        super(game);
        viewport = new FitViewport(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT, parent.getCamera());
        // Sized for the current window now; resize repeats this for every later change.
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        frontStage = new Stage(viewport, parent.getSpriteBatch());
        backStage = new Stage(viewport, parent.getSpriteBatch());
        // frontStage before backStage, so the root's BACK listener and the boards get events first
        input.getProcessors().insert(1, frontStage);
        input.getProcessors().add(backStage);

        AssetManager asset = parent.getAssetManager();
        // Loaded synchronously because the loading image and spinner are drawn before any
        // asynchronous update. The load is skipped when another screen already loaded the atlas.
        if (!asset.isLoaded("data/casino/loading.pack", TextureAtlas.class)) {
            asset.load("data/casino/loading.pack", TextureAtlas.class);
            asset.finishLoading();
        }
        TextureAtlas atlas = asset.get("data/casino/loading.pack", TextureAtlas.class);
        loading = atlas.findRegion("loading");
        connectingRegion = atlas.findRegion("connecting");
        TextureRegion rotating = atlas.findRegion("rotating");
        // The regions come from the shared atlas, so the isFlipY checks stop a second ChoiceState
        // from flipping them back.
        if (!loading.isFlipY())
            loading.flip(false, true);
        if (!connectingRegion.isFlipY())
            connectingRegion.flip(false, true);
        if (!rotating.isFlipY())
            rotating.flip(false, true);
        loadingSp = spinner(rotating, 28);
        connectingSp = spinner(rotating, 48);
    }

    /** A rotating sprite centred on the screen, moved left by dx beside its caption. */
    private Sprite spinner(TextureRegion rotating, float dx) {
        Sprite sp = new Sprite(rotating);
        sp.flip(false, true);
        sp.setOrigin(sp.getWidth() / 2, sp.getHeight() / 2);
        // Centred, then shifted left by dx so the spinner sits beside its caption. For example, a
        // 40-wide sprite on the 800-wide screen with dx 28 lands at x = 380 - 28 = 352.
        sp.setPosition((Game.VIRTUAL_WIDTH - sp.getWidth()) / 2 - dx, (Game.VIRTUAL_HEIGHT - sp.getHeight()) / 2);
        return sp;
    }

    @Override
    protected void update(float deltaT) {
        if (running) {
            onUpdate(deltaT);
        } else {
            // 500 degrees per second: at a delta of 0.016 s that is 8 degrees a frame.
            loadingSp.rotate(500 * deltaT);
            // AssetManager.update() loads one step and returns true once its queue is empty.
            // assignResources therefore runs in the first frame after loading finishes, and only
            // once per visit because running then becomes true.
            if (parent.getAssetManager().update()) {
                assignResources();
                running = true;
            }
        }
    }

    /** Acts both stages and hands the oldest server response to onUpdateResponseQueue. */
    @Override
    protected void onUpdate(float deltaT) {
        if (connecting) {
            connectingSp.rotate(500 * deltaT);
        }
        // At most one response is handled per frame, so a burst of five responses takes five
        // frames.
        if (responseController.hasNext()) {
            SFSResponse response = responseController.obtain();
            String cmd = response.cmd;
            ISFSObject params = response.params;
            // Removed before the handler runs, so a handler that changes state or throws does not
            // see the same response again next frame.
            responseController.remove();
            onUpdateResponseQueue(cmd, params);
        }
        frontStage.act(deltaT);
        backStage.act(deltaT);
    }

    @Override
    protected void onRender() {
        SpriteBatch batch = parent.getSpriteBatch();
        // Resets any tint left on the shared batch by earlier drawing.
        batch.setColor(1, 1, 1, 1);
        if (running) {
            drawGame(batch);
        } else {
            batch.draw(loading, (Game.VIRTUAL_WIDTH - loading.getRegionWidth()) / 2,
                    (Game.VIRTUAL_HEIGHT - loading.getRegionHeight()) / 2);
            loadingSp.draw(batch);
        }
    }

    /** The connecting caption and spinner over the screen; the batch is begun. */
    protected void connecting(SpriteBatch batch) {
        batch.setColor(1, 1, 1, 1);
        batch.draw(connectingRegion, (Game.VIRTUAL_WIDTH - connectingRegion.getRegionWidth()) / 2,
                (Game.VIRTUAL_HEIGHT - connectingRegion.getRegionHeight()) / 2);
        connectingSp.draw(batch);
    }

    @Override
    protected void onPause() {
    }

    @Override
    protected void onResume() {
        // Every resume shows the loading screen again. With nothing left to load it lasts a single
        // frame, because update() then returns true at once.
        running = false;
        // These casts require the parent to be a Casino.
        connector = ((Casino) parent).getConnector();
        telephone = ((Casino) parent).getTelephone();
        uploader = ((Casino) parent).getUploader();
        responseController = ((Casino) parent).getResponseController();
    }

    @Override
    public void load() {
        // loader must be set by the subclass' constructor before the game calls load or unload.
        loader.load();
    }

    @Override
    public void unload() {
        loader.unload();
    }

    @Override
    public void resize(float viewportX, float viewportY, float viewportWidth, float viewportHeight) {
        // The given viewport values are not used; the viewport is refitted to the whole window.
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    /** A lost connection: the alert, whose OK quits. */
    @Override
    public void onErrorDispatched(String message) {
        // Wrapped to the dialog width minus a 40 px margin. This needs initAlertBoard to have run,
        // since the label, the button and the sizes come from it.
        alertLabel.setText(Utils.alignString(message, dialogWidth - 40, FontFactory.getFont22()));
        alertLabel.pack();
        // Centred in the space above the OK button. With a 300-high dialog, a 60-high button and
        // an 80-high label, y = (300 - 60 - 10 - 80) / 2 = 75.
        alertLabel.setPosition((dialogWidth - alertLabel.getWidth()) / 2,
                (dialogHeight - okButton.getHeight() - 10 - alertLabel.getHeight()) / 2);
        // Drops the previous OK handler, so the click does nothing but exit.
        okButton.clearListeners();
        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.app.exit();
            }
        });
        // Pops the board in from the scale 0 that initAlertBoard left it at.
        alertBoard.clearActions();
        alertBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
        marquee.setVisible(false);
        alertMarquee.setVisible(true);
    }

    /** Adds the toast to frontStage, hidden. */
    protected void initToast() {
        // Built on the first call only; later calls reuse the same table and label.
        if (toast == null) {
            LabelStyle labelStyle = new LabelStyle(FontFactory.getFont18(), Color.WHITE);
            labelStyle.background = new NinePatchDrawable(parent.getAssetManager()
                    .get("data/casino/loading.pack", TextureAtlas.class).createPatch("toast"));
            toastLabel = new Label("", labelStyle);
            toastLabel.setAlignment(0);
            toast = new Table();
            toast.setTransform(true);
            toast.addActor(toastLabel);
        }
        toast.clearActions();
        // Scale 0 keeps the toast invisible until toast() animates it.
        toast.setScale(0);
        frontStage.addActor(toast);
    }

    /** A short message near the bottom: it pops up, stays 3 s and fades. */
    protected void toast(String message) {
        // initToast must have run first, since toastLabel is null until then.
        toastLabel.setText(message);
        toastLabel.pack();
        toast.setPosition((Game.VIRTUAL_WIDTH - toastLabel.getWidth()) / 2, 300);
        // The origin at the label's centre makes the swing-in grow from the middle.
        toast.setOrigin(toastLabel.getWidth() / 2, toastLabel.getHeight() / 2);
        toast.clearActions();
        // Fades in for 0.2 s while still at scale 0, then swings to full size for 0.2 s and stays
        // for 3 s. It then fades out for 0.3 s, and scaleBy(-1, -1) takes it from 1 back to 0,
        // ready for the next call: about 3.7 s in total.
        toast.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.2f, Interpolation.fade),
                Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut), Actions.delay(3), Actions.alpha(1),
                Actions.alpha(0, 0.3f, Interpolation.fade), Actions.scaleBy(-1, -1)));
    }

    /** The yes/no board; the subclass sets the label and the yes listener, no closes it. */
    protected void initConfirmBoard() {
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
            confirmTable.setPosition((Game.VIRTUAL_WIDTH - bg.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - bg.getHeight()) / 2);
            confirmTable.setOrigin(bg.getWidth() / 2, bg.getHeight() / 2);

            confirmLabel = new Label("", new LabelStyle(FontFactory.getFont22(), Color.WHITE));
            confirmTable.addActor(confirmLabel);

            okConfirmButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_yes_up")), null);
            // Fixed positions inside the dialog image: yes on the right, no on the left.
            okConfirmButton.setPosition(212, 186);
            confirmTable.addActor(okConfirmButton);

            Button cancelConfirmButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_no_up")), null);
            cancelConfirmButton.setPosition(40, 186);
            cancelConfirmButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // No only hides the board and the alert marquee; the yes action is left
                    // entirely to the subclass' listener.
                    confirmTable.clearActions();
                    confirmTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
                    alertMarquee.setVisible(false);
                }
            });
            confirmTable.addActor(cancelConfirmButton);
        }
        // addActor on an actor that already has a parent moves it to the end, so each init call
        // puts the board back on top of frontStage at scale 0.
        confirmTable.clearActions();
        confirmTable.setScale(0);
        frontStage.addActor(confirmTable);
    }

    /** The message board with one OK button; it sets dialogWidth and dialogHeight. */
    protected void initAlertBoard() {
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
            // Set only on the first build, from the dialog image's size.
            dialogWidth = backImage.getWidth();
            dialogHeight = backImage.getHeight();
            alertBoard.addActor(backImage);
            alertBoard.setPosition((Game.VIRTUAL_WIDTH - dialogWidth) / 2, (Game.VIRTUAL_HEIGHT - dialogHeight) / 2);
            alertBoard.setOrigin(dialogWidth / 2, dialogHeight / 2);

            okButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_ok_up")), null);
            // Placed 20 px from the bottom edge, since y grows downward.
            okButton.setPosition((dialogWidth - okButton.getWidth()) / 2, dialogHeight - okButton.getHeight() - 20);
            alertBoard.addActor(okButton);

            alertLabel = new Label("", new LabelStyle(FontFactory.getFont22(), Color.WHITE));
            alertLabel.setAlignment(0);
            alertBoard.addActor(alertLabel);
        }
        alertBoard.clearActions();
        alertBoard.setScale(0);
        frontStage.addActor(alertBoard);
    }

    /** Draws the screen once its resources are assigned; called with the batch begun, leaves it begun. */
    protected abstract void drawGame(SpriteBatch batch);

    /** A server response, its command without the "lobby."/"extra." prefix. */
    protected abstract void onUpdateResponseQueue(String cmd, ISFSObject params);
}
