package com.zalnerex.hd.casino.states.sub;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.objects.PopupMessage;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import com.zalnerex.hd.utils.Utils;
import com.zalnerex.minigame.MiniGame;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.List;
import java.util.Vector;

/**
 * Tournament lobby screen. Builds the popup, reset, quit and back-options
 * dialogs.
 */
public class TournamentLobbyState extends ManualState {

	private BitmapFont font20;

	private SFSConnector connector;

	private StretchImage marquee, alertMarquee;

	private StateLoader loader;

	private Stage frontStage;

	private Label popupLabel;
	private Button popupOkButton, okResetButton, noResetButton, okQuitButton,
			cancelQuitButton;
	private Table popupBoard, resetBoard, quitBoard, backOptionsTable, paymentBoard;

	private List<Button> allSmsButton;

	private TextureRegion background;

	private Vector<PopupMessage> popupQueues;
	private Label label;
	private TextButton logoutTextButton;
	private TextButton exitTextButton;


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
			// Y grows upward, so the buttons stack from the bottom: logout at 10, exit at 65 and
			// close at 130, each 65 high.
			logoutTextButton.setBounds(0f,10f,200f,65f);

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

}
