/*
 * Shows a loading screen while atlases, sounds and music load, then builds a scene2d stage
 * offering quick, Facebook and username/password login, registration, and dialogs for account
 * activation, password recovery, maintenance and alerts. The state field gates everything: Loading
 * draws the dots and polls the AssetManager, Connecting shows a spinner and makes the press
 * handlers ignore touches, and Running accepts input. Buttons and connector listeners connect to
 * the server when needed and log in either as the real user or as an anonymous guest. Server
 * replies come through the shared response controller one per frame into onUpdateResponseQueue,
 * and a successful user login switches to LobbyState. Background threads meanwhile fetch the game
 * configuration, rules and regulation text into static Config and Info fields.
 */
package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.Casino.Platform;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.connect.FacebookConnector;
import com.zalnerex.hd.connect.FacebookConnector.OnLoginListener;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.connect.SFSConnector.OnResponseListener;
import com.zalnerex.hd.connect.SFSResponse;
import com.zalnerex.hd.connect.SFSResponseController;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import com.zalnerex.hd.impl.PlatformResolver;
import com.zalnerex.hd.impl.Telephone;
import com.zalnerex.hd.utils.Utils;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

public class LoginState extends ManualState {

	/**
	 * Loading polls assets and draws the dots; Connecting shows the spinner, and press handlers
	 * that require Running ignore touches; Running is the interactive state.
	 */
	public enum State {
		Loading, Connecting, Running
	}

	/**
	 * Set to Loading in the constructor and again on every resume, so the stage is rebuilt each
	 * time this state comes back.
	 */
	private State state;
	/**
	 * Hands out regions and patches from the lobby and UI packs; load() and unload() pass their
	 * lifecycle on to it.
	 */
	private StateLoader loader;
	private Viewport viewport;
	/**
	 * Shares the parent's SpriteBatch and, through the fit viewport, its camera; its actors are
	 * rebuilt in onAssignResources.
	 */
	private Stage stage;

	private TextureRegion background;

	/**
	 * Key code of the last keyDown the stage saw; keyUp acts on BACK only when it matches, then
	 * resets it to -1 so one press fires once.
	 */
	private int keyCode;

	/**
	 * Read from preferences at construction. Username and password are overwritten from the text
	 * fields on each login or register press, while quickname is the name remembered for quick
	 * login.
	 */
	private String username = "", quickname = "";
	private String password = "";
	private String confpassword = "";
	/**
	 * Filled from the get_change_pass_info reply; the syntax may contain a <name> placeholder that
	 * the forget-password OK button replaces with the typed name.
	 */
	private String forgetPassSyntax = "";
	private String forgetPassNumber = "";

	// textbox
	private BitmapFont font;
	private TextField usernameEdit, passwordEdit, pwconfirmEdit;
	private Table editTable, loginTable, registerTable, menuTable;
	private Button forgetPassButton, registerMenuButton, loginMenuButton, facebookMenuButton, quickloginMenuButton;
	private Button loginCancelButton, registerOkButton, registerCancelButton, loginOkButton;
	private CheckBox rememberPassButton;
	private Label rememberPassLabel;
	private Button hotlineButton;
	/**
	 * Gap in pixels between menu buttons, used with loginPosition for their layout; e.g. quick
	 * login sits at y = 180 - 80 - 10 = 90 inside the menu table.
	 */
	private float spaceButton = 10;
	private Vector2 loginPosition = new Vector2(40, 180);

	/**
	 * True while the session is an anonymous login made only to send one lobby request; each reply
	 * handler that finishes such a request clears it and logs out.
	 */
	private boolean loginAsGuest;
	// socket
	private SFSConnector connector;
	/**
	 * Taken from the Casino parent in onResume, together with the socket connector, response
	 * controller and telephone; all four stay null until onResume runs.
	 */
	private FacebookConnector fbConnector;
	private SFSResponseController responseController;

	private Telephone telephone;
	private TextureRegion logo, card, dot, dotlight, connecting, loadingBackground;
	private Image logoGame;
	private Vector2 logoPos, connectingPos;
	/**
	 * Width of one dot region; loading() spaces the five dots two dot-widths apart.
	 */
	private float dotWidth;
	/**
	 * Seconds since the dot cycle began, wrapped to 0 at 5, so each of the five dots is lit for
	 * one second in turn.
	 */
	private float waitingTime;
	private Sprite rotatingSp, connectingSp;

	/**
	 * Set by a successful connect and cleared by onErrorDispatched; decides whether a press logs
	 * in directly or connects first.
	 */
	private boolean isConnected;
	/**
	 * Set when a user login succeeds; the next onResume uses it to log that session out so
	 * returning here starts afresh.
	 */
	private boolean alreadyLogin;
	private PlatformResolver resolver;
	/**
	 * 0 for username and password, 1 for Facebook, 2 for quick login; sent as the "type" login
	 * parameter and stored in Info.LOGIN_TYPE on success, while guest logins always send 0.
	 */
	private int loginType;
	private Table maintainanceBoard;
	private Label maintainanceLabel;
	/**
	 * Written by the config thread; when true the maintenance board is opened by the posted
	 * runnable or, if the board does not exist yet, by onAssignResources.
	 */
	private boolean maintainance;
	private String maintainanceTime;

	// active
	private Table toast, forgetPassBoard, activeDialog, alertBoard;
	private Button okActiveButton, cancelActiveButton, okForgetPassButton,
			cancelForgetPassButton, okAlertButton, okMaintainanceButton;
	private Label alertLabel;
	private Label forgetPassLabel;
	private Label activeLabel;
	private TextField forgetPassEdit;
	private StretchImage marquee;
	/**
	 * Nine-patch from the loading atlas, used as the toast label background.
	 */
	private NinePatch patch;
	/**
	 * Width of the shared dialog image, measured when the activation dialog is built; every dialog
	 * board uses it to wrap and center its text.
	 */
	private float dialogWidth;
	/**
	 * The label inside the toast table; unrelated to the local version label in onAssignResources.
	 */
	private Label label;

	private String activeSyntax = "";
	private String activeNumber = "";
	/**
	 * Set when the activation SMS is sent and cleared when a recharge_sms REG reply arrives; while
	 * it is set the login button refuses to log in.
	 */
	private boolean waitingActive;
	private boolean savePass;
	/**
	 * Connect target: starts as Config.HOST, is replaced by the config thread, and is switched to
	 * a fixed fallback host by the first failed connect, where it then stays.
	 */
	private String host;

	/**
	 * Builds the viewport and stage, reads stored credentials, and loads the loading atlas
	 * synchronously so the loading screen can draw at once; the other assets are queued by load().
	 */
	public LoginState(Game game) {
		super(game);

		state = State.Loading;
		loader = new StateLoader(parent, new String[] {
				"data/casino/lobby.pack", "data/casino/ui.pack" });
		viewport = new FitViewport(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT,
				parent.getCamera());
		viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		stage = new Stage(viewport, parent.getSpriteBatch());
		// The stage goes in at index 1 of the input multiplexer, after the processor already at
		// index 0, which therefore sees events first; the insert needs at least one processor
		// present.
		input.getProcessors().insert(1, stage);

		resolver = parent.getPlatformResolver();

		// Same preferences file onPause writes back to, with the same keys.
		Preferences prefs = Gdx.app.getPreferences("baivip");
		savePass = prefs.getBoolean("save_pass", false);
		username = prefs.getString("username", "");
		// Without a default libGDX returns an empty string for a missing key, so quickname is
		// never null here.
		quickname = prefs.getString("quickname");
		password = prefs.getString("pass", "");

		host = Config.HOST;

		initLoading();

		// The fetch runs on background threads, so the constructor returns before it finishes and
		// early connects may still use the compile-time Config.HOST.
		if (Config.GET_CONFIG_HTTP) {
			getGameConfig();
		}
	}

	private void initLoading() {
		AssetManager asset = parent.getAssetManager();

		// finishLoading blocks until the atlas is ready, since the loading screen draws from it
		// before the AssetManager's asynchronous loop has run.
		if (!asset.isLoaded("data/casino/loading.pack", TextureAtlas.class)) {
			asset.load("data/casino/loading.pack", TextureAtlas.class);
			asset.finishLoading();
		}

		TextureAtlas atlas = asset.get("data/casino/loading.pack",
				TextureAtlas.class);
		logo = atlas.findRegion("logo_game");
		card = atlas.findRegion("card");
		dot = atlas.findRegion("dotlight1");
		dotlight = atlas.findRegion("dotlight2");
		connecting = atlas.findRegion("connecting");
		loadingBackground = atlas.findRegion("background");
		TextureRegion rotating = atlas.findRegion("rotating");

		logo.getTexture().setFilter(Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear);
		card.getTexture().setFilter(Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear);
		dot.getTexture().setFilter(Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear);
		connecting.getTexture().setFilter(Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear);
		rotating.getTexture().setFilter(Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear);

		// Atlas regions are shared objects; checking isFlipY first keeps a second call from
		// flipping them back.
		if (!logo.isFlipY()) {
			logo.flip(false, true);
		}

		if (!card.isFlipY()) {
			card.flip(false, true);
		}

		if (!dot.isFlipY()) {
			dot.flip(false, true);
		}

		if (!connecting.isFlipY()) {
			connecting.flip(false, true);
		}

		if (!rotating.isFlipY()) {
			rotating.flip(false, true);
		}

		logoPos = new Vector2();
		// Centers the logo: x = (VIRTUAL_WIDTH - region width) / 2, and the same vertically with
		// the height.
		logoPos.x = (Game.VIRTUAL_WIDTH - Math.abs(logo.getRegionWidth())) / 2;
		logoPos.y = (Game.VIRTUAL_HEIGHT - Math.abs(logo.getRegionHeight())) / 2;

		rotatingSp = new Sprite(rotating);
		rotatingSp.flip(false, true);
		rotatingSp.setOrigin(rotatingSp.getWidth() / 2,
				rotatingSp.getHeight() / 2);
		// Centers the sprite, then shifts it 28 pixels left; the origin set just above makes any
		// rotation turn around its middle.
		rotatingSp.setPosition(((Game.VIRTUAL_WIDTH - rotatingSp.getWidth()) / 2) - 28,
				(Game.VIRTUAL_HEIGHT - rotatingSp.getHeight()) / 2);

		connectingPos = new Vector2();
		connectingPos.x = (Game.VIRTUAL_WIDTH - Math.abs(connecting
				.getRegionWidth())) / 2;
		connectingPos.y = (Game.VIRTUAL_HEIGHT - Math.abs(connecting
				.getRegionHeight())) / 2;

		connectingSp = new Sprite(rotating);
		connectingSp.flip(false, true);
		connectingSp.setOrigin(connectingSp.getWidth() / 2,
				connectingSp.getHeight() / 2);
		// A second sprite from the same region, centered and shifted 48 pixels left and 1 down
		// beside the connecting image; this is the one onUpdate spins and onRender draws while
		// Connecting.
		connectingSp.setPosition(
				((Game.VIRTUAL_WIDTH - connectingSp.getWidth()) / 2) - 48,
				((Game.VIRTUAL_HEIGHT - connectingSp.getHeight()) / 2) - 1);

		patch = atlas.createPatch("toast");

		dotWidth = Math.abs(dot.getRegionWidth());
	}

	/**
	 * In Loading, advances the dot timer and steps the AssetManager until every queued asset is
	 * in, then builds the stage and moves to Running. Otherwise it spins the connecting sprite,
	 * handles at most one queued server reply per frame and advances the stage's actions.
	 */
	@Override
	protected void onUpdate(float deltaT) {
		if (state == State.Loading) {
			waitingTime += deltaT;
			// Wrapping at 5 matches the five dots; e.g. 5.02 becomes 0, dropping the 0.02
			// overshoot.
			if (waitingTime >= 5) {
				waitingTime = 0;
			}

			// update() returns true only when all queued assets have finished, so assignResources
			// runs once per Loading phase.
			if (parent.getAssetManager().update()) {
				assignResources();

				state = State.Running;
			}
		} else {
			if (state == State.Connecting) {
				// 500 degrees per second, about 1.4 turns a second.
				connectingSp.rotate(500 * deltaT);
			}

			if (responseController.hasNext()) {
				// The reply is read and removed from the queue before it is handled, so the
				// handler works on an entry that is already gone from the controller.
				SFSResponse response = responseController.obtain();
				String cmd = response.cmd;
				ISFSObject params = response.params;

				responseController.remove();

				onUpdateResponseQueue(cmd, params);
			}

			stage.act(deltaT);
		}
	}

	/**
	 * Loading draws background, logo and dots straight to the batch; otherwise drawGame renders
	 * the background and stage, with the connecting image and spinner on top while Connecting. The
	 * batch must be drawing on entry, because drawGame ends and restarts it.
	 */
	@Override
	protected void onRender() {
		SpriteBatch batch = parent.getSpriteBatch();

		if (state == State.Loading) {
			batch.setColor(1, 1, 1, 1f);
			// Full-window viewport for the background so it also fills any letterbox bars.
			Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(),
					Gdx.graphics.getHeight());

			batch.draw(loadingBackground, 0, 0);
			// Flushing sends the background while the full-window viewport is active; without it
			// the background would be batched with the logo and drawn under the letterboxed
			// viewport set next.
			batch.flush();

			// Back to the fit viewport's rectangle so the logo and dots scale with the virtual
			// resolution.
			Gdx.gl.glViewport((int) parent.getViewPort().x,
					(int) parent.getViewPort().y,
					(int) parent.getViewPort().width,
					(int) parent.getViewPort().height);

			batch.draw(logo, logoPos.x, logoPos.y);

			batch.enableBlending();

			loading(batch);
		} else {
			// The connecting image and spinner are drawn after drawGame so they sit above every
			// stage actor.
			if (state == State.Connecting) {
				drawGame(batch);

				batch.setColor(1, 1, 1, 1f);
				batch.draw(connecting, connectingPos.x, connectingPos.y);

				connectingSp.draw(batch);
			} else {
				drawGame(batch);
			}
		}
	}

	private void drawGame(SpriteBatch batch) {
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight());

		batch.setColor(1, 1, 1, 1f);
		// Blending is off for the opaque background and turned back on for everything drawn after
		// it.
		batch.disableBlending();
		batch.draw(background, 0, 0);
		batch.enableBlending();
		batch.setColor(1, 1, 1, 1f);

		// Stage.draw begins the same SpriteBatch itself, and begin on a batch that is already
		// drawing throws, so the batch is ended first and begun again afterwards for the caller.
		batch.end();

		Gdx.gl.glViewport((int) parent.getViewPort().x,
				(int) parent.getViewPort().y,
				(int) parent.getViewPort().width,
				(int) parent.getViewPort().height);

		stage.draw();

		batch.begin();
	}

	/**
	 * Draws five dots 150 pixels off the vertical center; the dot whose one-second slot holds
	 * waitingTime uses the dot region, the rest dotlight. For waitingTime 2.3 only i = 2 matches,
	 * at x = VIRTUAL_WIDTH/2 - dotWidth, while i = 0 sits at VIRTUAL_WIDTH/2 - 5 * dotWidth.
	 */
	private void loading(SpriteBatch batch) {
		for (int i = 0; i < 5; i++) {
			if (waitingTime < i + 1 && waitingTime >= i) {
				batch.draw(dot, (Game.VIRTUAL_WIDTH / 2) + (i - 2.5f) * dotWidth * 2,
						(Game.VIRTUAL_HEIGHT / 2) + 150);
			} else {
				batch.draw(dotlight, (Game.VIRTUAL_WIDTH / 2) + (i - 2.5f) * dotWidth * 2,
						(Game.VIRTUAL_HEIGHT / 2) + 150);
			}
		}
	}

	/**
	 * Saves the remember-password choice and, when it is checked, the current field contents;
	 * otherwise blank username and password are stored. After a quick login the current
	 * Info.USER_NAME is kept as the quick-login name.
	 */
	@Override
	protected void onPause() {
		if (rememberPassButton == null) {
			return; // left while still loading: nothing was shown to save
		}

		Preferences prefs = Gdx.app.getPreferences("baivip");
		prefs.putBoolean("save_pass", rememberPassButton.isChecked());
		if (loginType == 2) {
			// The name shown after a quick login is stored so the next quick login sends it.
			prefs.putString("quickname", Info.USER_NAME);
		}

		if (rememberPassButton.isChecked()) {
			prefs.putString("username", usernameEdit.getText());
			prefs.putString("pass", passwordEdit.getText());
		} else {
			prefs.putString("username", "");
			prefs.putString("pass", "");
		}

		prefs.flush();

	}

	/**
	 * Resets to Loading so the following updates poll assets and rebuild the stage, and takes the
	 * shared connectors from the parent.
	 */
	@Override
	protected void onResume() {
		state = State.Loading;

		// These casts require the parent to be a Casino.
		connector = ((Casino) parent).getConnector();
		fbConnector = ((Casino) parent).getFacebookConnector();
		responseController = ((Casino) parent).getResponseController();
		telephone = ((Casino) parent).getTelephone();

		if (alreadyLogin) {
			alreadyLogin = false;

			loginAsGuest = false;
			// Ends the user session that was handed to the lobby before anything new is tried
			// here.
			connector.logout();
		}
	}

	/**
	 * Back quits the application outright rather than going to another state.
	 */
	@Override
	public void onBackPressed() {
		Gdx.app.exit();
	}

	/**
	 * Rebuilds the stage: it clears all actors, creates each widget only the first time (the null
	 * checks) and re-adds and resets it on every call, so listeners are attached once while
	 * positions, scales and alphas return to their start values. Actors are added in order, so the
	 * marquee and dialogs added later sit above the menus, and the toast, added last, is above
	 * everything.
	 */
	@Override
	protected void onAssignResources() {
		stage.clear();

		// stage.clear also clears the root's listeners, so this key listener is added afresh on
		// each rebuild rather than piling up.
		stage.addListener(new ClickListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				keyCode = keycode;
				// Only BACK is reported as handled on keyDown; other keys are merely recorded.
				return keycode == Keys.BACK;
			}

			@Override
			public boolean keyUp(InputEvent event, int keycode) {
				boolean handled = false;
				if (keycode == Keys.BACK && keyCode == keycode) {
					keyCode = -1;
					onBackPressed();
					handled = true;
				}
				return handled;
			}
		});

		// Background and logo are taken from the loader once and reused across rebuilds.
		if (background == null) {
			background = loader.assignRegion("background");
		}

		if (logoGame == null) {
			logoGame = new Image(loader.assignRegion("logo"));
			logoGame.setPosition((Game.VIRTUAL_WIDTH - logoGame.getWidth()) / 2, 30);
		}
		
		stage.addActor(logoGame);

		font = FontFactory.getFont18();

		// Pressing grows the button to 110%; releasing shrinks it back and, once the shrink
		// finishes, dials the hotline if a telephone service is available.
		if (hotlineButton == null) {
			hotlineButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("number_hotline_button")), null);
			// Transform must be on for the scale actions below to take effect around the centered
			// origin.
			hotlineButton.setTransform(true);
			hotlineButton.setOrigin(hotlineButton.getWidth() / 2,
					hotlineButton.getHeight() / 2);

			hotlineButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					boolean handled = false;
					if (button == Buttons.LEFT) {
						hotlineButton.clearActions();
						hotlineButton.addAction(Actions.scaleTo(1.1f, 1.1f,
								0.1f, Interpolation.swingOut));

						handled = true;
					}
					return handled;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					hotlineButton.clearActions();
					hotlineButton.addAction(Actions.sequence(Actions
							.scaleTo(1, 1, 0.1f, Interpolation.swingIn),
							Actions.run(new Runnable() {
								public void run() {
									if (telephone != null) {
										telephone.callNumber(Config.HOTLINE, null);
									}
								}
							})));
				}
			});

			hotlineButton.setPosition(645, 15);
		}

		// A new version label is made on each rebuild; stage.clear above already removed the
		// previous one.
		Label label = new Label("Phiên bản: 1.0.0",
				new LabelStyle(FontFactory.getFont18(), new Color(1,116/255f,10/255f, 0.5f)));
		label.setPosition(10, 20);
		stage.addActor(label);

		if (editTable == null) {
			editTable = new Table();
			// Centered 380-wide table at y 140; the text fields below subtract its y to turn
			// screen coordinates into table coordinates.
			editTable.setBounds((Game.VIRTUAL_WIDTH - 380) / 2, 140, 380, 150);
		}

		editTable.clear();
		editTable.setColor(Color.WHITE);
		// Starts hidden; showLogin and showRegister make it visible.
		editTable.setVisible(false);

		stage.addActor(editTable);

		if (usernameEdit == null) {
			TextureRegion upRegion = loader.assignRegion("edittext");

			TextFieldStyle txfStyle = new TextFieldStyle();
			txfStyle.font = font;
			txfStyle.fontColor = Color.WHITE;
			txfStyle.background = new TextureRegionDrawable(upRegion);

			txfStyle.background.setLeftWidth(10);

			// A cursor drawable is set only on desktop, so on other platforms the style has none.
			if (Casino.platform == Platform.Desktop) {
				txfStyle.cursor = new TextureRegionDrawable(
						loader.assignRegion("cursor"));
			}

			usernameEdit = new TextField(username, txfStyle);
			// Local y = 215 - 140 = 75, so the field sits at screen y 215; the password field uses
			// 270, which gives local 130.
			usernameEdit.setPosition(
					(editTable.getWidth() - upRegion.getRegionWidth()) / 2,
					215 - editTable.getY());

			usernameEdit.setWidth(upRegion.getRegionWidth());
			usernameEdit.setHeight(upRegion.getRegionHeight());
			usernameEdit.setMessageText("Tên đăng nhập");
			usernameEdit.setOnscreenKeyboard(parent.getVirtualKeyboard());
			usernameEdit.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					// The password fields pass 2 as the second argument here, where this field
					// passes 0.
					parent.getVirtualKeyboard().registerTextField(usernameEdit,
							0, 0);
					return true;
				}

			});
		}

		editTable.addActor(usernameEdit);

		if (passwordEdit == null) {
			TextureRegion upRegion = loader.assignRegion("edittext");

			TextFieldStyle txfStyle = new TextFieldStyle();
			txfStyle.font = font;
			txfStyle.fontColor = Color.WHITE;
			txfStyle.background = new TextureRegionDrawable(upRegion);

			txfStyle.background.setLeftWidth(10);

			if (Casino.platform == Platform.Desktop) {
				txfStyle.cursor = new TextureRegionDrawable(
						loader.assignRegion("cursor"));
			}

			passwordEdit = new TextField(password, txfStyle);
			passwordEdit.setPosition(
					(editTable.getWidth() - upRegion.getRegionWidth()) / 2,
					270 - editTable.getY());
			passwordEdit.setWidth(upRegion.getRegionWidth());
			passwordEdit.setHeight(upRegion.getRegionHeight());
			passwordEdit.setMessageText("Mật khẩu");
			passwordEdit.setPasswordMode(true);
			passwordEdit.setPasswordCharacter('*');
			passwordEdit.setOnscreenKeyboard(parent.getVirtualKeyboard());
			passwordEdit.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(passwordEdit,
							2, 0);
					return true;
				}

			});
		}

		editTable.addActor(passwordEdit);

		if (loginTable == null) {
			loginTable = new Table();
			loginTable.setBounds(200, 230, 395, 130);
		}

		loginTable.clear();
		loginTable.setColor(Color.BLACK);
		loginTable.setVisible(false);

		stage.addActor(loginTable);

		if (rememberPassButton == null) {
			TextureRegion upRegion = loader.assignRegion("remember password_up");
			TextureRegion downRegion = loader
					.assignRegion("remember password_down");

			CheckBox.CheckBoxStyle checkStyle = new CheckBox.CheckBoxStyle();
			checkStyle.up = new TextureRegionDrawable(upRegion);
			checkStyle.checked = new TextureRegionDrawable(downRegion);
			checkStyle.font = FontFactory.getFont12();

			rememberPassButton = new CheckBox("", checkStyle);
			// Initial check state comes from the saved save_pass flag; onPause writes it back.
			rememberPassButton.setChecked(savePass);
			rememberPassButton.setPosition(26, 105);
		}

		loginTable.addActor(rememberPassButton);

		if (rememberPassLabel == null) {
			LabelStyle style = new LabelStyle(font, Color.WHITE);
			rememberPassLabel = new Label("Ghi nhớ mật khẩu", style);
			rememberPassLabel.setPosition(rememberPassButton.getX()
					+ rememberPassButton.getWidth() + 10, 115);
		}

		loginTable.addActor(rememberPassLabel);

		// A press registers only while Running and at full alpha. On release the alpha drops to
		// 0.5, which blocks further presses; failed validation restores it at once, and otherwise
		// it returns after the 5-second delay at the end of the sequence, or earlier through a
		// login_error reply or showLogin.
		if (loginOkButton == null) {
			TextureRegion upRegion = loader.assignRegion("button_login");

			loginOkButton = new Button(new TextureRegionDrawable(upRegion), null);
			loginOkButton.setPosition(200, 160);
			loginOkButton.setOrigin(loginOkButton.getWidth() / 2,
					loginOkButton.getHeight() / 2);
			loginOkButton.setTransform(true);

			loginOkButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {

					boolean handled = false;
					// Alpha of exactly 1 is the unlocked marker; touchUp lowers it to lock the
					// button.
					if (button == Buttons.LEFT && state == State.Running
							&& loginOkButton.getColor().a == 1f) {
						loginOkButton.clearActions();
						loginOkButton.addAction(Actions.scaleTo(1.1f, 1.1f,
								0.1f, Interpolation.swingOut));

						handled = true;
					}
					return handled;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					loginOkButton.clearActions();
					loginOkButton.getColor().a = 0.5f;
					loginOkButton.addAction(Actions.sequence(
							Actions.scaleTo(1, 1, 0.1f, Interpolation.swingIn),
							Actions.run(new Runnable() {
								public void run() {
									loginType = 0;

									username = usernameEdit.getText();
									password = passwordEdit.getText();

									// The username is checked first, so with both fields empty
									// only the username toast shows.
									if (username == null || username.length() <= 0) {
										toast("Chưa nhập tên đăng nhập!");
										loginOkButton.getColor().a = 1f;
										return;
									} else if (password == null
											|| password.length() <= 0) {
										toast("Chưa nhập mật khẩu!");
										loginOkButton.getColor().a = 1f;
										return;
									}

									// An activation SMS is pending; this path leaves the alpha at
									// 0.5, so the button stays locked until the sequence's delay
									// ends.
									if (waitingActive) {
										toast("Vui lòng chờ kích hoạt tài khoản thành công!");
										return;
									}

									// When already connected the login goes out at once; otherwise
									// UserConnectListener logs in with these same fields once the
									// connection is up.
									if (isConnected) {
										state = State.Connecting;

										ISFSObject params = SFSObject
												.newInstance();
										params.putUtfString("password", password);
										params.putInt("type", 0);
										params.putInt("partner_id", Config.PARTNER_ID);
										params.putUtfString("ref_code", Config.REFCODE);
										params.putUtfString("imei",
												resolver.getDeviceId());
										// Type 0 login; the password is passed both as the login
										// argument and inside params.
										connector.login(username, password,
												params, Config.ZONE_GAME, new UserLoginListener());
									} else {
										state = State.Connecting;

										connector.connect(host,
												Config.SOCKET_PORT_TCP, new UserConnectListener());
									}
								}
							}), Actions.delay(5), Actions.alpha(1f)));
				}
			});
		}

		// Each rebuild cancels a pending lock sequence and restores full size and alpha.
		loginOkButton.clearActions();
		loginOkButton.setScale(1, 1);
		loginOkButton.getColor().a = 1;

		loginTable.addActor(loginOkButton);

		// Returns to the menu; like the other secondary buttons it has only the Running check and
		// no alpha lock.
		if (loginCancelButton == null) {
			loginCancelButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("button_register_cancel")), null);
			loginCancelButton.setTransform(true);
			loginCancelButton.setOrigin(loginCancelButton.getWidth() / 2,
					loginCancelButton.getHeight() / 2);
			loginCancelButton.setPosition(18, 160);
			loginCancelButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					boolean handled = false;
					if (button == Buttons.LEFT && state == State.Running) {
						loginCancelButton.clearActions();
						loginCancelButton.addAction(Actions.scaleTo(1.1f, 1.1f,
								0.1f, Interpolation.swingOut));

						handled = true;
					}
					return handled;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					loginCancelButton.clearActions();
					loginCancelButton.addAction(Actions.sequence(Actions
							.scaleTo(1, 1, 0.1f, Interpolation.swingIn),
							Actions.run(new Runnable() {
								public void run() {
									showMenu();
								}
							})));
				}
			});
		}

		loginCancelButton.clearActions();
		loginCancelButton.setScale(1, 1);

		loginTable.addActor(loginCancelButton);

		// Password-recovery info needs a guest session: if one is open the request goes out
		// directly, otherwise it logs in as guest, connecting first if needed, and
		// GuestLoginToRequestPassListener sends it. The reply arrives as get_change_pass_info.
		if (forgetPassButton == null) {
			forgetPassButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("forgetpass_button")), null);
			forgetPassButton.setPosition(405, 10);
			forgetPassButton.setOrigin(forgetPassButton.getWidth() / 2,
					forgetPassButton.getHeight() / 2);
			forgetPassButton.setTransform(true);
			forgetPassButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					boolean handled = false;
					if (button == Buttons.LEFT && state == State.Running) {
						forgetPassButton.clearActions();
						forgetPassButton.addAction(Actions.scaleTo(1.1f, 1.1f,
								0.1f, Interpolation.swingOut));

						handled = true;
					}
					return handled;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					forgetPassButton.clearActions();
					forgetPassButton.addAction(Actions.sequence(Actions
							.scaleTo(1, 1, 0.1f, Interpolation.swingIn),
							Actions.run(new Runnable() {
								public void run() {
									// A guest session still open from an earlier request is
									// reused.
									if (loginAsGuest) {
										ISFSObject params = new SFSObject();
										params.putInt("partner_id", Config.PARTNER_ID);
										connector.send("lobby.get_change_pass_info",
												params, true);
									} else {
										if (isConnected) {
											state = State.Connecting;

											ISFSObject params = SFSObject
													.newInstance();
											params.putUtfString("password",
													password);
											params.putInt("type", 0);
											params.putInt("partner_id", Config.PARTNER_ID);
											params.putUtfString("ref_code", Config.REFCODE);
											params.putUtfString("imei",
													resolver.getDeviceId());
											connector.login("", "", params,
													Config.ZONE_GAME,
													new GuestLoginToRequestPassListener());
										} else {
											state = State.Connecting;

											connector.connect(host,
													Config.SOCKET_PORT_TCP,
													new GuestConnectToRequestPassListener());
										}
									}
								}
							})));
				}
			});
		}

		forgetPassButton.setVisible(true);

		loginTable.addActor(forgetPassButton);

		if (registerTable == null) {
			registerTable = new Table();
			registerTable.setBounds(200, 290, 395, 130);
		}

		registerTable.clear();
		registerTable.setColor(Color.BLACK);
		registerTable.setVisible(false);

		stage.addActor(registerTable);

		// Checks the fields in order: username, password, confirmation, at least 6 characters,
		// then equality; e.g. password abc12 with a matching confirmation stops at the length
		// check. A valid form is sent as lobby.register over a guest session, reusing an open one
		// or logging in as guest first, and the reply is handled under register.
		if (registerOkButton == null) {
			TextureRegion upRegion = loader.assignRegion("button_register");

			registerOkButton = new Button(new TextureRegionDrawable(upRegion),
					null);
			registerOkButton.setTransform(true);
			registerOkButton.setOrigin(registerOkButton.getWidth() / 2,
					registerOkButton.getHeight() / 2);
			registerOkButton.setPosition(200, 100);
			registerOkButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					boolean handled = false;
					if (button == Buttons.LEFT && state == State.Running
							&& registerOkButton.getColor().a == 1f) {
						registerOkButton.clearActions();
						registerOkButton.addAction(Actions.scaleTo(1.1f, 1.1f,
								0.1f, Interpolation.swingOut));

						handled = true;
					}
					return handled;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					registerOkButton.clearActions();
					registerOkButton.getColor().a = 0.5f;
					registerOkButton.addAction(Actions.sequence(Actions
							.scaleTo(1, 1, 0.1f, Interpolation.swingIn),
							Actions.run(new Runnable() {
								public void run() {
									username = usernameEdit.getText();
									password = passwordEdit.getText();
									confpassword = pwconfirmEdit.getText();

									if (username == null
											|| username.length() <= 0) {
										toast("Chưa nhập tên đăng nhập!");
										registerOkButton.getColor().a = 1f;
										return;
									} else if (password == null
											|| password.length() <= 0) {
										toast("Chưa nhập mật khẩu!");
										registerOkButton.getColor().a = 1f;
										return;
									} else if (confpassword == null
											|| confpassword.length() <= 0) {
										toast("Chưa xác nhận mật khẩu!");
										registerOkButton.getColor().a = 1f;
										return;
									} else if (password.length() < 6) {
										toast("Mật khẩu phải chứa ít nhất 6 ký tự!");
										registerOkButton.getColor().a = 1f;
										return;
									} else if (!password.equals(confpassword)) {
										toast("Xác nhận mật khẩu không chính xác!");
										registerOkButton.getColor().a = 1f;
										return;
									}

									if (loginAsGuest) {
										ISFSObject params = new SFSObject();
										params.putUtfString("user_name", username);
										params.putUtfString("password", password);
										params.putInt("partner_id", Config.PARTNER_ID);
										params.putUtfString("ref_code", Config.REFCODE);
										params.putUtfString(
												"platform",
												Casino.platform
														+ " - "
														+ parent
																.getPlatformResolver()
																.getDeviceName());
										// Device type sent with the registration: 3 on iOS, 2 on
										// Android and on any other platform.
										int type = 2;
										if (Casino.platform == Platform.Android) {
											type = 2;
										} else if (Casino.platform == Platform.iOS) {
											type = 3;
										}
										params.putInt("type", type);
										params.putUtfString("imei",
												resolver.getDeviceId());
										connector.send("lobby.register",
												params, true);
									} else {
										if (isConnected) {
											state = State.Connecting;

											ISFSObject params = SFSObject
													.newInstance();
											params.putUtfString("password",
													password);
											params.putInt("type", 0);
											params.putInt("partner_id", Config.PARTNER_ID);
											params.putUtfString("ref_code", Config.REFCODE);
											params.putUtfString("imei",
													resolver.getDeviceId());
											connector.login("", "", params,
													Config.ZONE_GAME,
													new GuestLoginToRegisterListener());
										} else {
											state = State.Connecting;

											connector.connect(host,
													Config.SOCKET_PORT_TCP,
													new GuestConnectToRegisterListener());
										}
									}
								}
							}), Actions.delay(5), Actions.alpha(1f)));
				}
			});
		}

		registerOkButton.clearActions();
		registerOkButton.setScale(1, 1);
		registerOkButton.getColor().a = 1;

		registerTable.addActor(registerOkButton);

		if (registerCancelButton == null) {
			TextureRegion upRegion = loader
					.assignRegion("button_register_cancel");

			registerCancelButton = new Button(new TextureRegionDrawable(
					upRegion), null);
			registerCancelButton.setTransform(true);
			registerCancelButton.setOrigin(
					registerCancelButton.getWidth() / 2,
					registerCancelButton.getHeight() / 2);
			registerCancelButton.setPosition(18, 100);
			registerCancelButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					boolean handled = false;
					if (button == Buttons.LEFT && state == State.Running) {
						registerCancelButton.clearActions();
						registerCancelButton.addAction(Actions.scaleTo(1.1f,
								1.1f, 0.1f, Interpolation.swingOut));

						handled = true;
					}
					return handled;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					registerCancelButton.clearActions();
					registerCancelButton.addAction(Actions.sequence(Actions
							.scaleTo(1, 1, 0.1f, Interpolation.swingIn),
							Actions.run(new Runnable() {
								public void run() {
									showMenu();
								}
							})));
				}
			});
		}

		registerCancelButton.clearActions();
		registerCancelButton.setScale(1, 1);

		registerTable.addActor(registerCancelButton);

		if (pwconfirmEdit == null) {
			TextureRegion upRegion = loader.assignRegion("edittext");

			TextFieldStyle txfStyle = new TextFieldStyle();
			txfStyle.font = font;
			txfStyle.fontColor = Color.WHITE;
			txfStyle.background = new TextureRegionDrawable(upRegion);

			txfStyle.background.setLeftWidth(10);

			if (Casino.platform == Platform.Desktop) {
				txfStyle.cursor = new TextureRegionDrawable(
						loader.assignRegion("cursor"));
			}

			// The confirmation field starts empty on first build and keeps its text across
			// rebuilds.
			pwconfirmEdit = new TextField("", txfStyle);
			pwconfirmEdit.setPosition(26, 35);
			pwconfirmEdit.setWidth(upRegion.getRegionWidth());
			pwconfirmEdit.setHeight(upRegion.getRegionHeight());
			pwconfirmEdit.setMessageText("Xác nhận mật khẩu");
			pwconfirmEdit.setPasswordMode(true);
			pwconfirmEdit.setPasswordCharacter('*');
			pwconfirmEdit.setOnscreenKeyboard(parent.getVirtualKeyboard());
			pwconfirmEdit.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(pwconfirmEdit,
							2, 0);
					return true;
				}
			});
		}

		registerTable.addActor(pwconfirmEdit);

		/**
		 * menu
		 */

		if (menuTable == null) {
			menuTable = new Table();
			// Centered 290-wide table; its buttons are placed from loginPosition in table
			// coordinates.
			menuTable.setBounds((Game.VIRTUAL_WIDTH - 290) / 2, 190, 290, 195);
		}

		menuTable.clear();
		menuTable.setColor(Color.WHITE);
		menuTable.setVisible(true);

		stage.addActor(menuTable);

		// Logs in with type 2 using the stored quickname and an empty password; an empty quickname
		// is sent as it is. It shares the 5-second alpha lock used by the login button.
		if (quickloginMenuButton == null) {
			quickloginMenuButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("quick_login_menu")), null);
			quickloginMenuButton.setTransform(true);
			quickloginMenuButton.setOrigin(
					quickloginMenuButton.getWidth() / 2,
					quickloginMenuButton.getHeight() / 2);
			quickloginMenuButton.setPosition(loginPosition.x,
					loginPosition.y - 80 - spaceButton);
			quickloginMenuButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					boolean handled = false;
					if (button == Buttons.LEFT && state == State.Running
							&& quickloginMenuButton.getColor().a == 1f) {
						quickloginMenuButton.clearActions();
						quickloginMenuButton.addAction(Actions.scaleTo(1.1f,
								1.1f, 0.1f, Interpolation.swingOut));

						handled = true;
					}
					return handled;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					quickloginMenuButton.clearActions();
					quickloginMenuButton.getColor().a = 0.5f;
					
					// Cleared on every press; UserLoginListener reads it to decide whether
					// Info.USER_NAME becomes the new quick name.
					Info.CHANGE_QUICK_NAME_LOGIN = false;

					quickloginMenuButton.addAction(Actions.sequence(Actions
							.scaleTo(1, 1, 0.1f, Interpolation.swingIn),
							Actions.run(new Runnable() {
								public void run() {
									loginType = 2;
									
									username = quickname;
									password = "";

									if (isConnected) {
										state = State.Connecting;

										ISFSObject params = SFSObject
												.newInstance();
										params.putUtfString("password", password);
										params.putInt("type", loginType);
										params.putInt("partner_id", Config.PARTNER_ID);
										params.putUtfString("ref_code", Config.REFCODE);
										params.putUtfString("imei",
												resolver.getDeviceId());
										connector.login(username, password,
												params, Config.ZONE_GAME, new UserLoginListener());
									} else {
										state = State.Connecting;

										connector.connect(host,
												Config.SOCKET_PORT_TCP, new UserConnectListener());
									}
								}
							}), Actions.delay(5), Actions.alpha(1f)));
				}
			});
		}

		quickloginMenuButton.clearActions();
		quickloginMenuButton.setScale(1, 1);
		quickloginMenuButton.getColor().a = 1;

		menuTable.addActor(quickloginMenuButton);

		if (loginMenuButton == null) {
			loginMenuButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("button_login")), null);
			loginMenuButton.setTransform(true);
			loginMenuButton.setOrigin(loginMenuButton.getWidth() / 2,
					loginMenuButton.getHeight() / 2);
			// Right of quick login: x = 40 + quick-login width + 10, at the same y.
			loginMenuButton.setPosition(loginPosition.x
					+ quickloginMenuButton.getWidth() + spaceButton,
					quickloginMenuButton.getY());
			loginMenuButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					boolean handled = false;
					if (button == Buttons.LEFT && state == State.Running) {
						loginMenuButton.clearActions();
						loginMenuButton.addAction(Actions.scaleTo(1.1f, 1.1f,
								0.1f, Interpolation.swingOut));

						handled = true;
					}
					return handled;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					loginMenuButton.clearActions();
					loginMenuButton.addAction(Actions.sequence(Actions
							.scaleTo(1, 1, 0.1f, Interpolation.swingIn),
							Actions.run(new Runnable() {
								public void run() {
									showLogin();
								}
							})));
				}
			});
		}

		loginMenuButton.clearActions();
		loginMenuButton.setScale(1, 1);

		menuTable.addActor(loginMenuButton);
		
		// Starts the Facebook login; UserLoginFBListener continues with a type 1 server login
		// using the returned id. The button keeps its 5-second alpha lock unless onError restores
		// it.
		if (facebookMenuButton == null) {
			facebookMenuButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("button_facebook_menu")), null);
			facebookMenuButton.setTransform(true);
			facebookMenuButton.setOrigin(facebookMenuButton.getWidth() / 2,
					facebookMenuButton.getHeight() / 2);
			// Horizontally centered over the quick-login button, at y 180 above it.
			facebookMenuButton.setPosition(loginPosition.x + quickloginMenuButton.getWidth() / 2 - facebookMenuButton.getWidth() / 2,
					loginPosition.y);
			facebookMenuButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					boolean handled = false;
					if (button == Buttons.LEFT && state == State.Running
							&& facebookMenuButton.getColor().a == 1f) {
						facebookMenuButton.clearActions();
						facebookMenuButton.addAction(Actions.scaleTo(1.1f,
								1.1f, 0.1f, Interpolation.swingOut));

						handled = true;
					}
					return handled;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					facebookMenuButton.clearActions();
					facebookMenuButton.getColor().a = 0.5f;

					facebookMenuButton.addAction(Actions.sequence(Actions
							.scaleTo(1, 1, 0.1f, Interpolation.swingIn),
							Actions.run(new Runnable() {
								public void run() {
									loginType = 1;

									fbConnector
											.login(new UserLoginFBListener());
								}
							}), Actions.delay(5), Actions.alpha(1f)));
				}
			});
		}

		facebookMenuButton.clearActions();
		facebookMenuButton.setScale(1, 1);
		facebookMenuButton.getColor().a = 1;

		menuTable.addActor(facebookMenuButton);

		if (registerMenuButton == null) {
			registerMenuButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("button_register")), null);
			registerMenuButton.setTransform(true);
			registerMenuButton.setOrigin(registerMenuButton.getWidth() / 2,
					registerMenuButton.getHeight() / 2);
			// Left of quick login: x = 40 - its own width - 10, which falls below table x 0
			// whenever the button is wider than 30 pixels.
			registerMenuButton.setPosition(loginPosition.x-registerMenuButton.getWidth()-spaceButton,
					quickloginMenuButton.getY());
			registerMenuButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					boolean handled = false;
					if (button == Buttons.LEFT && state == State.Running) {
						registerMenuButton.clearActions();
						registerMenuButton.addAction(Actions.scaleTo(1.1f,
								1.1f, 0.1f, Interpolation.swingOut));

						handled = true;
					}
					return handled;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					registerMenuButton.clearActions();
					registerMenuButton.addAction(Actions.sequence(Actions
							.scaleTo(1, 1, 0.1f, Interpolation.swingIn),
							Actions.run(new Runnable() {
								public void run() {
									showRegister();
								}
							})));
				}
			});
		}

		registerMenuButton.clearActions();
		registerMenuButton.setScale(1, 1);

		menuTable.addActor(registerMenuButton);

		/**
		 * active
		 */

		if (marquee == null) {
			// Full-screen stretched patch that swallows every touch; it is shown behind open
			// dialogs so the menus below cannot be pressed.
			marquee = new StretchImage(loader.assignPatch("marquee"));
			marquee.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					return true;
				}
			});
			marquee.setWidth(Game.VIRTUAL_WIDTH);
			marquee.setHeight(Game.VIRTUAL_HEIGHT);
		}

		// Hidden on each rebuild; whichever dialog opens shows it again.
		marquee.setVisible(false);

		stage.addActor(marquee);

		if (activeDialog == null) {
			activeDialog = new Table();
			activeDialog.setTransform(true);
			// Each dialog table also swallows touches on itself, so taps on the dialog body do
			// nothing.
			activeDialog.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					return true;
				}
			});

			Image dialogBackground = new Image(loader.assignRegion("dialog"));
			activeDialog.addActor(dialogBackground);
			// dialogWidth is measured from this image; the other boards use the same dialog
			// region, so the one value serves all of them.
			dialogWidth = dialogBackground.getWidth();
			activeDialog.setPosition(
					(Game.VIRTUAL_WIDTH - dialogWidth) / 2,
					(Game.VIRTUAL_HEIGHT - dialogBackground.getHeight()) / 2);
			activeDialog.setOrigin(dialogBackground.getWidth() / 2,
					dialogBackground.getHeight() / 2);

			activeLabel = new Label("", new LabelStyle(FontFactory.getFont22(),
					Color.WHITE));
			activeDialog.addActor(activeLabel);

			// buttons

			TextureRegion region = loader.assignRegion("button_yes_up");

			// Closes the dialog and, when a telephone service exists, sends the text "syntax
			// username" to the activation number and marks activation as pending.
			okActiveButton = new Button(new TextureRegionDrawable(region), null);
			okActiveButton
					.setPosition(dialogWidth - region.getRegionWidth()
							- 40, 185);
			okActiveButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					boolean handled = false;
					if (button == Buttons.LEFT) {
						okActiveButton.setColor(0.8f, 0.8f, 0.8f, 1f);

						handled = true;
					}
					return handled;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					okActiveButton.setColor(1, 1, 1, 1f);
					marquee.setVisible(false);
					activeDialog.clearActions();
					// Closing scales to 0 in 0.4 s while the alpha fades to 0 over 0.6 s in
					// parallel; opening runs the reverse, both around the centered origin.
					activeDialog.addAction(Actions.parallel(
							Actions.scaleTo(0, 0, 0.4f,
									Interpolation.swingIn), Actions.alpha(0f, 0.6f,
									Interpolation.fade)));

					// Without a telephone service the dialog still closes, but no SMS is sent and
					// activation is not marked pending.
					if (telephone != null) {
						waitingActive = true;
						telephone.sendSms(activeNumber, activeSyntax + " "
								+ username, null);
					}
				}
			});

			activeDialog.addActor(okActiveButton);

			region = loader.assignRegion("button_no_up");

			cancelActiveButton = new Button(new TextureRegionDrawable(region),
					null);
			cancelActiveButton.setPosition(40, 185);
			cancelActiveButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					boolean handled = false;
					if (button == Buttons.LEFT) {
						cancelActiveButton.setColor(0.8f, 0.8f, 0.8f, 1f);

						handled = true;
					}
					return handled;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					cancelActiveButton.setColor(1, 1, 1, 1f);
					marquee.setVisible(false);
					activeDialog.clearActions();
					activeDialog.addAction(Actions.parallel(
							Actions.scaleTo(0, 0, 0.4f,
									Interpolation.swingIn), Actions.alpha(0f, 0.6f,
									Interpolation.fade)));
				}
			});

			activeDialog.addActor(cancelActiveButton);
		}

		activeDialog.clearActions();
		// Scale 0 hides the dialog; a get_active_info reply opens it by scaling to 1.
		activeDialog.setScale(0, 0);
		stage.addActor(activeDialog);

		// forget password

		if (forgetPassBoard == null) {
			forgetPassBoard = new Table();
			forgetPassBoard.setTransform(true);
			forgetPassBoard.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					return true;
				}
			});

			Image background = new Image(loader.assignRegion("dialog"));
			forgetPassBoard.addActor(background);
			forgetPassBoard.setPosition(
					(Game.VIRTUAL_WIDTH - background.getWidth()) / 2,
					(Game.VIRTUAL_HEIGHT - background.getHeight()) / 2);
			forgetPassBoard.setOrigin(background.getWidth() / 2,
					background.getHeight() / 2);

			forgetPassLabel = new Label("", new LabelStyle(
					FontFactory.getFont20(), Color.WHITE));
			forgetPassBoard.addActor(forgetPassLabel);

			Image edit = new Image(loader.assignRegion("phone_number"));
			edit.setPosition(38, 130);
			forgetPassBoard.addActor(edit);

			TextFieldStyle txtFieldStyle = new TextFieldStyle();
			txtFieldStyle.font = FontFactory.getFont22();
			txtFieldStyle.fontColor = Color.WHITE;
			txtFieldStyle.messageFont = FontFactory.getFont22();
			txtFieldStyle.messageFontColor = new Color(1, 1, 1, 0.3f);

			forgetPassEdit = new TextField("", txtFieldStyle);
			forgetPassEdit.setMessageText("Tên đăng nhập");
			forgetPassEdit.setBounds(45, 137, 280, 30);
			forgetPassEdit.setOnscreenKeyboard(parent.getVirtualKeyboard());
			forgetPassEdit.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(
							forgetPassEdit, 0, 0);
					return true;
				}

			});

			forgetPassBoard.addActor(forgetPassEdit);

			// buttons

			TextureRegion region = loader.assignRegion("button_yes_up");

			// An empty name shows a toast and leaves the board open. Otherwise the <name>
			// placeholder in the server's syntax is replaced with the typed name, e.g. "X <name>"
			// with name bob becomes "X bob", the SMS is sent and the board closes.
			okForgetPassButton = new Button(new TextureRegionDrawable(region),
					null);
			okForgetPassButton
					.setPosition(background.getWidth()
							- region.getRegionWidth() - 40, 185);
			okForgetPassButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					boolean handled = false;
					if (button == Buttons.LEFT) {
						okForgetPassButton.setColor(0.8f, 0.8f, 0.8f, 1f);

						handled = true;
					}
					return handled;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					okForgetPassButton.setColor(1, 1, 1, 1f);

					String name = forgetPassEdit.getText();

					if (name == null || name.length() <= 0) {
						toast("Chưa nhập tên đăng nhập!");
						return;
					}

					// Without a telephone service nothing is sent, but the board still closes.
					if (telephone != null) {
						telephone.sendSms(forgetPassNumber,
								forgetPassSyntax.replace("<name>", name),
								null);
					}

					marquee.setVisible(false);
					forgetPassBoard.clearActions();
					forgetPassBoard.addAction(Actions.parallel(Actions
							.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
							Actions.alpha(0f, 0.6f, Interpolation.fade)));
				}
			});

			forgetPassBoard.addActor(okForgetPassButton);

			region = loader.assignRegion("button_no_up");

			cancelForgetPassButton = new Button(new TextureRegionDrawable(
					region), null);
			cancelForgetPassButton.setPosition(40, 185);
			cancelForgetPassButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					boolean handled = false;
					if (button == Buttons.LEFT) {
						cancelForgetPassButton.setColor(0.8f, 0.8f, 0.8f, 1f);

						handled = true;
					}
					return handled;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					cancelForgetPassButton.setColor(1, 1, 1, 1f);
					marquee.setVisible(false);
					forgetPassBoard.clearActions();
					forgetPassBoard.addAction(Actions.parallel(
							Actions.scaleTo(0, 0, 0.4f,
									Interpolation.swingIn), Actions.alpha(0f, 0.6f,
									Interpolation.fade)));
				}
			});

			forgetPassBoard.addActor(cancelForgetPassButton);
		}

		forgetPassBoard.clearActions();
		forgetPassBoard.setScale(0, 0);
		stage.addActor(forgetPassBoard);

		// maintainance

		if (maintainanceBoard == null) {
			maintainanceBoard = new Table();
			maintainanceBoard.setTransform(true);
			maintainanceBoard.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					return true;
				}
			});

			Image backImage = new Image(loader.assignRegion("dialog"));
			maintainanceBoard.addActor(backImage);
			maintainanceBoard.setPosition(
					(Game.VIRTUAL_WIDTH - backImage.getWidth()) / 2,
					(Game.VIRTUAL_HEIGHT - backImage.getHeight()) / 2);
			maintainanceBoard.setOrigin(backImage.getWidth() / 2,
					backImage.getHeight() / 2);

			maintainanceLabel = new Label("", new LabelStyle(
					FontFactory.getFont22(), Color.WHITE));
			maintainanceBoard.addActor(maintainanceLabel);

			okMaintainanceButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("button_ok_up")), null);
			okMaintainanceButton.setPosition(
					(backImage.getWidth() - okMaintainanceButton.getWidth()) / 2,
					backImage.getHeight() - 20 - okMaintainanceButton.getHeight());
			okMaintainanceButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					boolean handled = false;
					if (button == Buttons.LEFT) {
						okMaintainanceButton.setColor(0.8f, 0.8f, 0.8f, 1f);

						handled = true;
					}
					return handled;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					okMaintainanceButton.setColor(1, 1, 1, 1);

					marquee.setVisible(false);
					maintainanceBoard.clearActions();
					maintainanceBoard.addAction(Actions.parallel(Actions
							.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
							Actions.alpha(0f, 0.6f, Interpolation.fade)));
				}
			});

			maintainanceBoard.addActor(okMaintainanceButton);
		}

		maintainanceBoard.clearActions();
		maintainanceBoard.setScale(0, 0);
		stage.addActor(maintainanceBoard);

		// Reopened on every rebuild while the flag is set, which also covers a config reply that
		// arrived before the board existed.
		if (maintainance) {
			String message = "Máy chủ đang được bảo trì, vui lòng quay trở lại sau " + maintainanceTime + " nữa.";
			// Text is wrapped to the board's inner width, 380 minus 40 pixels, and centered within
			// 380.
			message = Utils.alignString(message, 380 - 40, FontFactory.getFont22());

			maintainanceLabel.setText(message);
			maintainanceLabel.pack();
			maintainanceLabel.setPosition(
					(380 - maintainanceLabel.getWidth()) / 2,
					50);

			marquee.setVisible(true);
			maintainanceBoard.clearActions();
			maintainanceBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1,
					0.4f, Interpolation.swingOut), Actions.alpha(1f, 0.6f,
					Interpolation.fade)));
		}

		if (alertBoard == null) {
			alertBoard = new Table();
			alertBoard.setTransform(true);
			alertBoard.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					return true;
				}
			});

			Image background = new Image(loader.assignRegion("dialog"));
			alertBoard.addActor(background);
			alertBoard.setPosition(
					(Game.VIRTUAL_WIDTH - background.getWidth()) / 2,
					(Game.VIRTUAL_HEIGHT - background.getHeight()) / 2);
			alertBoard.setOrigin(background.getWidth() / 2,
					background.getHeight() / 2);

			alertLabel = new Label("", new LabelStyle(FontFactory.getFont22(),
					Color.WHITE));
			alertBoard.addActor(alertLabel);

			// The OK button gets its behaviour later: onErrorDispatched, showLoginError and the
			// recharge_sms handler each clear and replace its listeners.
			okAlertButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("button_ok_up")), null);

			okAlertButton.setPosition(
					(background.getWidth() - okAlertButton.getWidth()) / 2,
					background.getHeight() - 20 - okAlertButton.getHeight());
			alertBoard.addActor(okAlertButton);
		}

		alertBoard.clearActions();
		alertBoard.setScale(0, 0);
		stage.addActor(alertBoard);

		// Built once; its scale stays 0 between toasts and toast() animates it from there.
		if (toast == null) {
			LabelStyle labelStyle = new LabelStyle();
			labelStyle.background = new NinePatchDrawable(patch);
			labelStyle.font = FontFactory.getFont18();
			labelStyle.fontColor = Color.WHITE;

			this.label = new Label("", labelStyle);
			this.label.setAlignment(0);

			toast = new Table();
			toast.setTransform(true);
			toast.addActor(this.label);
			toast.setScale(0, 0);
		}

		stage.addActor(toast);
	}

	/**
	 * Ignores the passed rectangle and refits the viewport to the current window size.
	 */
	@Override
	public void resize(float viewportX, float viewportY, float viewportWidth,
			float viewportHeight) {

		viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	/**
	 * Queues every atlas, sound and music listed in Config, plus the loader's own packs; the
	 * AssetManager.update calls in onUpdate then load them incrementally.
	 */
	@Override
	public void load() {
		AssetManager asset = parent.getAssetManager();

		for (int i = 0; i < Config.resources.length; i++) {
			asset.load(Config.resources[i], TextureAtlas.class);
		}

		for (int i = 0; i < Config.sounds.length; i++) {
			asset.load(Config.sounds[i], Sound.class);
		}

		for (int i = 0; i < Config.musics.length; i++) {
			asset.load(Config.musics[i], Music.class);
		}

		loader.load();
	}

	/**
	 * Marks the socket as disconnected, leaves Connecting, and shows the message on the alert
	 * board with an OK button that quits the app.
	 */
	@Override
	public void onErrorDispatched(String message) {
		isConnected = false;

		if (state == State.Connecting) {
			state = State.Running;
		}

		// Wrapped to the dialog width minus 40 and centered horizontally at y 50 inside the board.
		message = Utils.alignString(message, dialogWidth - 40, FontFactory.getFont22());

		alertLabel.setText(message);
		alertLabel.pack();
		alertLabel.setPosition((dialogWidth - alertLabel.getWidth()) / 2,
				50);

		marquee.setVisible(true);

		// Replaces whatever OK behaviour an earlier alert installed.
		okAlertButton.clearListeners();
		okAlertButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				boolean handled = false;
				if (button == Buttons.LEFT) {
					okAlertButton.setColor(0.8f, 0.8f, 0.8f, 1f);

					handled = true;
				}
				return handled;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				okAlertButton.setColor(1, 1, 1, 1f);

				Gdx.app.exit();
			}
		});

		alertBoard.clearActions();
		alertBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f,
				Interpolation.swingOut), Actions.alpha(1f, 0.6f,
				Interpolation.fade)));
	}

	@Override
	public void unload() {
		loader.unload();
	}

	/**
	 * Dispatches one server reply by command name: register, login_error, get_active_info,
	 * recharge_sms and get_change_pass_info; any other command is ignored. Handlers that finish a
	 * guest-session request close that session by logging out.
	 */
	private void onUpdateResponseQueue(String cmd, ISFSObject params) {
		if (cmd.equals("register")) {
			// Unlocks the register button that touchUp locked, whatever the outcome.
			registerOkButton.getColor().a = 1;

			boolean success = params.getBool("is_success");

			if (loginAsGuest) {
				loginAsGuest = false;
				// The guest session used for the registration is closed whether it succeeded or
				// not.
				connector.logout();
			}

			if (success) {
				toast("Đăng ký thành công!");
				// Goes straight to the login form; the username and password fields are shared, so
				// the registered values are already filled in.
				showLogin();

			} else {
				String reason = params.getUtfString("reason");
				toast(reason);
			}
		} else if (cmd.equals("login_error")) {
			// Unlocks the login button so the user can try again.
			loginOkButton.getColor().a = 1;

			// The payload carries a JSON object between "<<" and ">>"; e.g. abc<<{ec:2,em:text}>>
			// yields ec 2 and em text. Without both markers a generic failure toast is shown
			// instead.
			String dataStr = params.getUtfString("data");
			if (dataStr.contains("<<") && dataStr.contains(">>")) {
				Json json = new Json();
				ObjectMap<String, Object> data = json.fromJson(
						ObjectMap.class,
						dataStr.substring(dataStr.indexOf("<<") + 2,
								dataStr.indexOf(">>")));
				// The cast expects ec as a Float; codes other than 43, 2 and 3 show nothing beyond
				// the unlocked login button.
				float error = (Float) data.get("ec");
				String message = (String) data.get("em");

				// 43: account not activated yet, request the activation info as guest
				if (error == 43) {
					// Activation info also needs a guest session: log in as guest directly when
					// connected, otherwise connect first; the reply comes back as get_active_info.
					if (isConnected) {
						state = State.Connecting;

						ISFSObject guestParams = SFSObject.newInstance();
						guestParams.putUtfString("password", password);
						guestParams.putInt("type", 0);
						guestParams.putInt("partner_id", Config.PARTNER_ID);
						guestParams.putUtfString("ref_code", Config.REFCODE);
						guestParams.putUtfString("imei", resolver.getDeviceId());
						connector.login("", "", guestParams, Config.ZONE_GAME,
								new GuestLoginToActiveListener());
					} else {
						state = State.Connecting;

						connector.connect(host, Config.SOCKET_PORT_TCP,
								new GuestConnectToActiveListener());
					}
					return;
				} else if (error == 2) {
					toast(message);
				} else if (error == 3) {
					toast(message);
				}
			} else {
				toast("Đăng nhập không thành công, vui lòng thoát chương trình và thử lại!");
			}
		} else if (cmd.equals("get_active_info")) {
			// Ends the Connecting state entered by the guest login.
			state = State.Running;

			if (loginAsGuest) {
				loginAsGuest = false;
				connector.logout();
			}

			// The fee is formatted with the default locale's NumberFormat, e.g. 1500 prints as
			// 1,500 under an English locale.
			activeSyntax = params.getUtfString("syntax");
			activeNumber = params.getUtfString("active_number");
			int fee = params.getInt("fee");

			String message = "Bạn cần gửi một tin nhắn để kích hoạt tài khoản hoặc soạn tin theo cú pháp: "
					+ activeSyntax
					+ " "
					+ username
					+ " gửi "
					+ activeNumber
					+ " (phí dịch vụ là "
					+ NumberFormat.getInstance().format(fee) + " đồng)";

			message = Utils.alignString(message, dialogWidth - 40, FontFactory.getFont22());
			activeLabel.setText(message);
			activeLabel.pack();
			activeLabel.setPosition(
					(dialogWidth - activeLabel.getWidth()) / 2, 50);

			marquee.setVisible(true);
			activeDialog.clearActions();
			activeDialog.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f,
					Interpolation.swingOut), Actions.alpha(1f, 0.6f,
					Interpolation.fade)));
		} else if (cmd.equals("recharge_sms")) {
			if (loginAsGuest) {
				loginAsGuest = false;
				connector.logout();
			}

			String action = params.getUtfString("action");

			// Only the REG action is handled; any other action just ends a guest session.
			if (action.equals("REG")) {
				// Lifts the lock that kept the login button from logging in while activation was
				// pending.
				waitingActive = false;

				String message;

				long money = params.getLong("money_recharge");

				// A count of exactly 5 selects the message saying this phone number can register
				// no more accounts.
				if (params.getLong("number_register") == 5) {
					message = "Bạn đã kích hoạt tài khoản thành công và được tặng ngay "
							+ NumberFormat.getInstance().format(money)
							+ "$. Số điện thoại này đã đăng ký đủ 5 tài khoản và không thể đăng ký thêm.";
				} else {
					message = "Bạn đã kích hoạt tài khoản thành công và được tặng ngay "
							+ NumberFormat.getInstance().format(money)
							+ "$. Hãy đăng nhập để bắt đầu chơi game.";
				}

				message = Utils.alignString(message, dialogWidth - 40, FontFactory.getFont22());

				alertLabel.setText(message);
				alertLabel.pack();
				alertLabel.setPosition(
						(dialogWidth - alertLabel.getWidth()) / 2,
						50);

				// Here OK only closes the alert, unlike the error alerts, which quit the app.
				okAlertButton.clearListeners();
				okAlertButton.addListener(new ClickListener() {
					@Override
					public boolean touchDown(InputEvent event, float x,
							float y, int pointer, int button) {
						boolean handled = false;
						if (button == Buttons.LEFT) {
							okAlertButton.setColor(0.8f, 0.8f, 0.8f, 1f);

							handled = true;
						}
						return handled;
					}

					@Override
					public void touchUp(InputEvent event, float x, float y,
							int pointer, int button) {
						okAlertButton.setColor(1, 1, 1, 1f);

						alertBoard.clearActions();
						alertBoard.addAction(Actions.parallel(Actions.scaleTo(
								0, 0, 0.4f, Interpolation.swingIn), Actions
								.alpha(0f, 0.6f, Interpolation.fade)));

						marquee.setVisible(false);
					}
				});

				alertBoard.clearActions();
				alertBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1,
						0.4f, Interpolation.swingOut), Actions.alpha(1f, 0.6f,
						Interpolation.fade)));

				marquee.setVisible(true);
			}
		} else if (cmd.equals("get_change_pass_info")) {
			state = State.Running;

			if (loginAsGuest) {
				loginAsGuest = false;
				connector.logout();
			}

			forgetPassNumber = params.getUtfString("active_number");
			forgetPassSyntax = params.getUtfString("syntax");
			int fee = params.getInt("fee");

			String message = "Nhập tên đăng nhập để lấy lại mật khẩu hoặc soạn tin theo cú pháp: "
					+ forgetPassSyntax
					+ " gửi "
					+ forgetPassNumber
					+ " (phí tin nhắn là: "
					+ NumberFormat.getInstance().format(fee) + "Đ)";

			// Wrapped to the dialog width minus 30 and placed at y 30, wider and higher than the
			// other dialogs, leaving room for the name field at y 130.
			message = Utils.alignString(message, dialogWidth - 30, FontFactory.getFont22());
			forgetPassLabel.setText(message);
			forgetPassLabel.pack();
			forgetPassLabel.setPosition(
					(dialogWidth - forgetPassLabel.getWidth()) / 2, 30);

			forgetPassBoard.clearActions();
			forgetPassBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1,
					0.4f, Interpolation.swingOut), Actions.alpha(1f, 0.6f,
					Interpolation.fade)));

			marquee.setVisible(true);
		}
	}

	/**
	 * Hides the register table at once, fades the menu out and hides it when the fade ends, and
	 * fades the edit and login tables in from their current alpha. Setting the login button's
	 * alpha to 1 unlocks it straight away.
	 */
	private void showLogin() {
		registerTable.setVisible(false);

		menuTable.clearActions();
		menuTable.addAction(Actions.sequence(
				Actions.alpha(0f, 0.3f, Interpolation.fade),
				Actions.run(new Runnable() {
					public void run() {
						menuTable.setVisible(false);
					}
				})));

		editTable.setVisible(true);
		editTable.clearActions();
		editTable.addAction(Actions.alpha(1f, 0.3f, Interpolation.fade));

		loginTable.setVisible(true);
		loginTable.clearActions();
		loginTable.addAction(Actions.alpha(1f, 0.3f, Interpolation.fade));

		loginOkButton.getColor().a = 1;
	}

	/**
	 * Mirrors showLogin with the register table; the username and password fields are shared, so
	 * text typed on one form carries over to the other.
	 */
	private void showRegister() {
		loginTable.setVisible(false);

		menuTable.clearActions();
		menuTable.addAction(Actions.sequence(
				Actions.alpha(0f, 0.3f, Interpolation.fade),
				Actions.run(new Runnable() {
					public void run() {
						menuTable.setVisible(false);
					}
				})));

		editTable.setVisible(true);
		editTable.clearActions();
		editTable.addAction(Actions.alpha(1f, 0.3f, Interpolation.fade));

		registerTable.setVisible(true);
		registerTable.clearActions();
		registerTable.addAction(Actions.alpha(1f, 0.3f, Interpolation.fade));

		registerOkButton.getColor().a = 1;
	}

	/**
	 * Fades out only the tables that are visible and hides each one when its fade ends, then fades
	 * the menu in.
	 */
	private void showMenu() {
		if (editTable.isVisible()) {
			editTable.clearActions();
			editTable.addAction(Actions.sequence(
					Actions.alpha(0f, 0.3f, Interpolation.fade),
					Actions.run(new Runnable() {
						public void run() {
							editTable.setVisible(false);
						}
					})));
		}

		if (loginTable.isVisible()) {
			loginTable.clearActions();
			loginTable.addAction(Actions.sequence(
					Actions.alpha(0f, 0.3f, Interpolation.fade),
					Actions.run(new Runnable() {
						public void run() {
							loginTable.setVisible(false);
						}
					})));
		}

		if (registerTable.isVisible()) {
			registerTable.clearActions();
			registerTable.addAction(Actions.sequence(
					Actions.alpha(0f, 0.3f, Interpolation.fade),
					Actions.run(new Runnable() {
						public void run() {
							registerTable.setVisible(false);
						}
					})));
		}

		menuTable.setVisible(true);
		menuTable.clearActions();
		menuTable.addAction(Actions.alpha(1f, 0.3f, Interpolation.fade));

		// Restoring full alpha unlocks the two buttons whose touchUp locked them.
		facebookMenuButton.getColor().a = 1;
		quickloginMenuButton.getColor().a = 1;
	}

	/**
	 * Shows a message for about 3.7 s: alpha set to 0, fade in over 0.2 s, scale up to 1 over 0.2
	 * s, hold for 3 s, then fade out over 0.3 s. The final scaleBy(-1, -1) takes the scale from 1
	 * back to 0, so the next toast grows from nothing again; a new call cuts the running one short
	 * through clearActions.
	 */
	private void toast(String message) {
		label.setText(message);
		label.pack();
		// Centered at y 300 from the packed label's width; the table has no size of its own, so
		// its origin is taken from the label as well.
		toast.setPosition((Game.VIRTUAL_WIDTH - label.getWidth()) / 2,
				300);
		toast.setOrigin(label.getWidth() / 2, label.getHeight() / 2);
		toast.clearActions();
		toast.addAction(Actions.sequence(Actions.alpha(0f),
				Actions.alpha(1, 0.2f, Interpolation.fade),
				Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut),
				Actions.delay(3), Actions.alpha(1),
				Actions.alpha(0, 0.3f, Interpolation.fade),
				Actions.scaleBy(-1, -1)));
	}

	/**
	 * Same alert as onErrorDispatched, but OK also closes the board and sets Running before
	 * quitting the app.
	 */
	private void showLoginError(String message) {
		message = Utils.alignString(message, dialogWidth - 40, FontFactory.getFont22());

		alertLabel.setText(message);
		alertLabel.pack();
		alertLabel.setPosition((dialogWidth - alertLabel.getWidth()) / 2,
				50);

		marquee.setVisible(true);

		okAlertButton.clearListeners();
		okAlertButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				boolean handled = false;
				if (button == Buttons.LEFT) {
					okAlertButton.setColor(0.8f, 0.8f, 0.8f, 1f);

					handled = true;
				}
				return handled;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				okAlertButton.setColor(1, 1, 1, 1f);

				alertBoard.clearActions();
				alertBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0,
						0.4f, Interpolation.swingIn), Actions.alpha(0f, 0.6f,
						Interpolation.fade)));

				state = State.Running;
				Gdx.app.exit();
			}
		});

		alertBoard.clearActions();
		alertBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f,
				Interpolation.swingOut), Actions.alpha(1f, 0.6f,
				Interpolation.fade)));
	}

	/**
	 * Starts three independent background threads: one reads the game config into static Config
	 * fields and the host, one decodes the rules list into Info.RULES, and one decodes the
	 * regulation text into Info.REGULATION. Any exception is printed and ends that thread, keeping
	 * whatever it had assigned before the failure.
	 */
	private void getGameConfig() {
		new Thread(new Runnable() {
			public void run() {
				try {
					// Apart from payment_permision and payment_method, every value is read as a
					// String and converted here, so the JSON must hold those values as strings.
					String result = getStringFromUrl("http://config.game.example/gameconfig/baivip/config_android.html");

					// gameconfig
					Json json = new Json();
					ObjectMap<String, Object> data = json.fromJson(
							ObjectMap.class, result);

					maintainance = Boolean.valueOf((String) data
							.get("maintainance"));
					Config.HOST = String.valueOf((String) data
							.get("server_primary_host"));
					Config.ZONE_GAME = String.valueOf((String) data.get("zone"));
					Config.SOCKET_PORT_TCP = Integer
							.valueOf((String) data
									.get("server_primary_port"));

					// A primary host of 0 or 1 characters counts as absent, and the backup host
					// and port replace both.
					if (Config.HOST.length() <= 1) {
						Config.HOST = String.valueOf((String) data
								.get("server_backup_host"));
						Config.SOCKET_PORT_TCP = Integer.valueOf((String) data
								.get("server_backup_port"));
					}
					// Copied into the field that connect calls use; a press handled before this
					// point still goes to the earlier host.
					host = Config.HOST;
					Config.PAYMENT_PERMISSION = (Boolean) data
							.get("payment_permision");
					// payment_method must be a JSON array, and payment_permision above a JSON
					// boolean.
					Array arrayMethodPayment = (Array) data
							.get("payment_method");
					// Flags are only ever set to true here; unknown method names are skipped.
					for (int i = 0; i < arrayMethodPayment.size; i++) {
						String paymentType = arrayMethodPayment.get(i)
								.toString();
						if (paymentType.equals("PAYMENT_CARD")) {
							Config.PAYMENT_CARD = true;
						} else if (paymentType.equals("PAYMENT_SMS")) {
							Config.PAYMENT_SMS = true;
						} else if (paymentType.equals("PAYMENT_IAP")) {
							Config.PAYMENT_IAP = true;
						}
					}

					if (maintainance) {
						String timeStr = (String) data.get("time_open");

						// The opening time is parsed as yyyy/MM/dd HH:mm:ss in the
						// Asia/Ho_Chi_Minh zone and compared with the current instant.
						Calendar cal = Calendar.getInstance();
						cal.setTimeZone(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));

						DateFormat format = new SimpleDateFormat(
								"yyyy/MM/dd HH:mm:ss");
						format.setTimeZone(cal.getTimeZone());

						Date maintainanceFinish = format.parse(timeStr);
						Date current = new Date();

						long diffMillis = maintainanceFinish.getTime()
								- current.getTime();

						// e.g. 3,725,000 ms left gives hour 1, minute 2 and second 5, shown as 01
						// giờ 02 phút; 45,000 ms gives 45 giây; 0 or less clears the maintenance
						// flag.
						long second = (diffMillis / 1000) % 60;
						long minute = (diffMillis / (60 * 1000)) % 60;
						long hour = diffMillis / (60 * 60 * 1000);

						if (hour > 0) {
							maintainanceTime = String.format(
									"%02d giờ %02d phút", hour, minute);
						} else if (minute > 0) {
							maintainanceTime = String.format("%02d phút",
									minute);
						} else if (second > 0) {
							maintainanceTime = String.format("%d giây", second);
						} else {
							maintainance = false;
						}
					}

					// UI work is posted to the render thread; the null check skips the board if it
					// has not been built yet, leaving onAssignResources to open it.
					Gdx.app.postRunnable(new Runnable() {
						public void run() {
							if (maintainance && maintainanceBoard != null) {
								String message = "Máy chủ đang được bảo trì, vui lòng quay trở lại sau " + maintainanceTime + " nữa.";
								message = Utils.alignString(message, 380 - 40, FontFactory.getFont22());

								maintainanceLabel.setText(message);
								maintainanceLabel.pack();
								maintainanceLabel.setPosition(
										(380 - maintainanceLabel.getWidth()) / 2, 50);

								marquee.setVisible(true);
								maintainanceBoard.clearActions();
								maintainanceBoard.addAction(Actions.parallel(Actions
										.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
										Actions.alpha(1f, 0.6f, Interpolation.fade)));
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

		new Thread(new Runnable() {
			public void run() {
				try {
					String result = getStringFromUrl("http://content.game.example:6980/rules.json");

					// rules
					Json json = new Json();
					// The body is a JSON array of Base64 strings, each decoded into one rule
					// entry.
					ArrayList<String> rules = json.fromJson(ArrayList.class,
							result);
					Info.RULES = new String[rules.size()];

					for (int i = 0; i < Info.RULES.length; i++) {
						Info.RULES[i] = Base64Coder.decodeString(rules.get(i));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		new Thread(new Runnable() {
			public void run() {
				try {
					String result = getStringFromUrl("http://content.game.example:6980/regulation.json");
					// The whole body is a single Base64 string.
					Info.REGULATION = Base64Coder.decodeString(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Performs a GET with a 60-second read timeout and joins all response lines. On an IOException
	 * it prints the trace and returns what was read so far, which can be the empty string.
	 */
	private String getStringFromUrl(String url) {
		String result = "";

		HttpURLConnection urlConn = null;
		try {
			URL connectUrl = new URL(url);

			urlConn = (HttpURLConnection) connectUrl.openConnection();
			urlConn.setRequestMethod("GET");
			urlConn.setDoOutput(true);
			urlConn.setReadTimeout(60000);
			urlConn.connect();

			DataInputStream response = new DataInputStream(
					urlConn.getInputStream());

			String s = "";
			// readLine strips line endings, so a multi-line body comes back joined into one line.
			while ((s = response.readLine()) != null) {
				result += s;
			}

			response.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			urlConn.disconnect();
		}

		return result;
	}

	/**
	 * After connecting, logs in as an anonymous guest for the activation request. A failed connect
	 * is retried once against a fixed fallback host; if the host that failed already is the
	 * fallback, it gives up with a network-error toast and returns to Running.
	 */
	private class GuestConnectToActiveListener implements OnResponseListener {
		@Override
		public void success() {
			isConnected = true;

			ISFSObject params = SFSObject.newInstance();
			params.putUtfString("password", password);
			params.putInt("type", 0);
			params.putInt("partner_id", Config.PARTNER_ID);
			params.putUtfString("ref_code", Config.REFCODE);
			params.putUtfString("imei", resolver.getDeviceId());
			connector.login("", "", params, Config.ZONE_GAME, new GuestLoginToActiveListener());
		}

		@Override
		public void error() {
			if (host.equals("203.0.113.10")) {
				state = State.Running;

				toast("Đã có lỗi xảy ra, vui lòng kiểm tra\nkết nối mạng và thử lại!");
			} else {
				host = "203.0.113.10";

				connector.connect(host, Config.SOCKET_PORT_TCP,
						new GuestConnectToActiveListener());
			}
		}
	}

	/**
	 * Same connect, guest login and single fallback retry, ending in a guest login that sends the
	 * registration.
	 */
	private class GuestConnectToRegisterListener implements OnResponseListener {
		@Override
		public void success() {
			isConnected = true;

			ISFSObject params = SFSObject.newInstance();
			params.putUtfString("password", password);
			params.putInt("type", 0);
			params.putInt("partner_id", Config.PARTNER_ID);
			params.putUtfString("ref_code", Config.REFCODE);
			params.putUtfString("imei", resolver.getDeviceId());
			connector.login("", "", params, Config.ZONE_GAME, new GuestLoginToRegisterListener());
		}

		@Override
		public void error() {
			if (host.equals("203.0.113.10")) {
				state = State.Running;

				toast("Đã có lỗi xảy ra, vui lòng kiểm tra\nkết nối mạng và thử lại!");
			} else {
				host = "203.0.113.10";

				connector.connect(host, Config.SOCKET_PORT_TCP,
						new GuestConnectToRegisterListener());
			}
		}
	}

	/**
	 * Same connect, guest login and single fallback retry, ending in a guest login that asks for
	 * password-recovery info.
	 */
	private class GuestConnectToRequestPassListener implements
			OnResponseListener {
		@Override
		public void success() {
			isConnected = true;

			ISFSObject params = SFSObject.newInstance();
			params.putUtfString("password", password);
			params.putInt("type", 0);
			params.putInt("partner_id", Config.PARTNER_ID);
			params.putUtfString("ref_code", Config.REFCODE);
			params.putUtfString("imei", resolver.getDeviceId());
			connector.login("", "", params, Config.ZONE_GAME, new GuestLoginToRequestPassListener());
		}

		@Override
		public void error() {
			if (host.equals("203.0.113.10")) {
				state = State.Running;

				toast("Đã có lỗi xảy ra, vui lòng kiểm tra\nkết nối mạng và thử lại!");
			} else {
				host = "203.0.113.10";

				connector.connect(host, Config.SOCKET_PORT_TCP,
						new GuestConnectToRequestPassListener());
			}
		}
	}

	/**
	 * Once the guest session exists, asks the lobby for the typed username's activation info and
	 * stays in Connecting until the get_active_info reply sets Running.
	 */
	private class GuestLoginToActiveListener implements OnResponseListener {
		@Override
		public void success() {
			// Marks the session as guest so the reply handler logs it out afterwards.
			loginAsGuest = true;
			state = State.Connecting;

			ISFSObject params = new SFSObject();
			params.putInt("partner_id", Config.PARTNER_ID);
			params.putUtfString("user_name", username);
			connector.send("lobby.get_active_info", params, true);
		}

		@Override
		public void error() {
			state = State.Running;

			toast("Đã có lỗi xảy ra, vui lòng kiểm tra\nkết nối mạng và thử lại!");
		}
	}

	/**
	 * Sends the registration with the same fields as the register button's direct path. It sets
	 * Running before the reply arrives, so the spinner is gone while waiting and the register
	 * button stays locked until the reply or its delay.
	 */
	private class GuestLoginToRegisterListener implements OnResponseListener {
		@Override
		public void success() {
			loginAsGuest = true;
			state = State.Running;

			ISFSObject params = new SFSObject();
			params.putUtfString("user_name", username);
			params.putUtfString("password", password);
			params.putInt("partner_id", Config.PARTNER_ID);
			params.putUtfString("ref_code", Config.REFCODE);
			params.putUtfString("platform",
					Casino.platform + " - "
							+ parent.getPlatformResolver().getDeviceName());
			int type = 2;
			if (Casino.platform == Platform.Android) {
				type = 2;
			} else if (Casino.platform == Platform.iOS) {
				type = 3;
			}
			params.putInt("type", type);
			params.putUtfString("imei", resolver.getDeviceId());
			connector.send("lobby.register", params, true);
		}

		@Override
		public void error() {
			state = State.Running;

			toast("Đã có lỗi xảy ra, vui lòng kiểm tra\nkết nối mạng và thử lại!");
		}
	}

	/**
	 * Once the guest session exists, asks the lobby for password-recovery info; the
	 * get_change_pass_info reply sets Running and closes the session.
	 */
	private class GuestLoginToRequestPassListener implements OnResponseListener {
		@Override
		public void success() {
			loginAsGuest = true;
			state = State.Connecting;

			ISFSObject params = new SFSObject();
			params.putInt("partner_id", Config.PARTNER_ID);
			connector.send("lobby.get_change_pass_info", params, true);
		}

		@Override
		public void error() {
			state = State.Running;

			toast("Đã có lỗi xảy ra, vui lòng kiểm tra\nkết nối mạng và thử lại!");
		}
	}

	/**
	 * After connecting, logs in with the current username, password and loginType, so those fields
	 * must still hold what the press stored; a failed connect gets the same single fallback retry
	 * as the guest listeners.
	 */
	private class UserConnectListener implements OnResponseListener {
		@Override
		public void success() {
			isConnected = true;

			ISFSObject params = SFSObject.newInstance();
			params.putUtfString("password", password);
			params.putInt("type", loginType);
			params.putInt("partner_id", Config.PARTNER_ID);
			params.putUtfString("ref_code", Config.REFCODE);
			params.putUtfString("imei", resolver.getDeviceId());
			connector.login(username, password, params, Config.ZONE_GAME, new UserLoginListener());
		}

		@Override
		public void error() {
			if (host.equals("203.0.113.10")) {
				state = State.Running;

				toast("Đã có lỗi xảy ra, vui lòng kiểm tra\nkết nối mạng và thử lại!");
			} else {
				host = "203.0.113.10";

				connector.connect(host, Config.SOCKET_PORT_TCP,
						new UserConnectListener());
			}
		}
	}

	/**
	 * Stores the Facebook name, avatar and id in Info, then logs in to the server with type 1,
	 * connecting first when needed. On error the Facebook button is unlocked and an alert offers
	 * only to quit.
	 */
	private class UserLoginFBListener implements OnLoginListener {
		@Override
		public void onComplete(Map<String, String> userInfo) {
			Info.USER_NAME = userInfo.get("name");
			Info.URL_AVATAR = userInfo.get("avatar");
			Info.ID = userInfo.get("id");

			// The Facebook id is the server username and the password is empty; the display name
			// stays in Info.USER_NAME.
			username = Info.ID;
			password = "";

			state = State.Connecting;

			if (isConnected) {
				ISFSObject params = SFSObject.newInstance();
				params.putUtfString("password", password);
				params.putInt("type", loginType);
				params.putInt("partner_id", Config.PARTNER_ID);
				params.putUtfString("ref_code", Config.REFCODE);
				params.putUtfString("imei", resolver.getDeviceId());
				connector.login(username, password, params, Config.ZONE_GAME, new UserLoginListener());
			} else {
				connector.connect(host, Config.SOCKET_PORT_TCP,
						new UserConnectListener());
			}
		}

		@Override
		public void onError() {
			facebookMenuButton.getColor().a = 1;

			showLoginError("Không thể đăng nhập vào facebook. Vui lòng thoát ứng dụng và thử lại!");
		}
	}

	/**
	 * On success, sets the display name and avatar for the login type, records the type, marks the
	 * session for logout on the next resume and switches to LobbyState. On error it only returns
	 * to Running.
	 */
	private class UserLoginListener implements OnResponseListener {
		@Override
		public void success() {
			// For a username and password login the typed name becomes the display name and the
			// avatar "0"; Facebook logins keep the values UserLoginFBListener stored.
			if (loginType == 0) {
				Info.URL_AVATAR = "0";
				Info.USER_NAME = username;
			} else if (loginType == 2) {
				Info.URL_AVATAR = "0";
				// If the flag was raised after the press, the current Info.USER_NAME becomes the
				// new quickname, which onPause later saves; otherwise a stored non-empty quickname
				// is used as the display name.
				if (Info.CHANGE_QUICK_NAME_LOGIN) {
					quickname = Info.USER_NAME;
					Info.CHANGE_QUICK_NAME_LOGIN = false;
				} else if (quickname.length() > 0) {
					Info.USER_NAME = quickname;
				}
			}

			state = State.Running;

			// onResume logs this session out when the screen is shown again.
			alreadyLogin = true;

			Info.LOGIN_TYPE = loginType;

			parent.changeState("LobbyState");
		}

		@Override
		public void error() {
			state = State.Running;
		}
	}
}
