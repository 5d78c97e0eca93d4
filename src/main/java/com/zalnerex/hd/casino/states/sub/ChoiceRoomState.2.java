package com.zalnerex.hd.casino.states.sub;
import static com.badlogic.gdx.math.Interpolation.fade;
import static com.badlogic.gdx.math.Interpolation.swingIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.ImageDownloader;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.states.ChoiceState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.impl.Game;

/**
 * Room-choice screen. Each resource assignment clears and refills both stages, and actors are
 * cached in fields so that later calls re-add them instead of rebuilding them.
 */
public class ChoiceRoomState extends ChoiceState {
	private BitmapFont font15;
	private BitmapFont font18;
	private BitmapFont font20;
	private BitmapFont font30;
	private BitmapFont numberFont;

	private Label gameNameLabel;

	private TextureRegion[] numbers;
	private TextureRegion background;

	private Image board1, board2, board3;

	private Table mailBoard;
	private Table paymentBoard;
	private Table settingBoard;
	private Table helpBoard;
	private Table topRichBoard;
	private Table topResetBoard;
	private Table changePassBoard;
	private Table infoBoard;
	private Table popupBoard;

	private Image avatar, avatarInfo;
	private ImageDownloader avatarDownloader;

	private String avatarUrl;

	private Table inviteBoard;

	private com.zalnerex.hd.ui.Button mailButton;
	private Table newMail;
	private Image newMailImage;
	private Label newMailLabel;
	private Label foreRestartAlertLabel;
	private TextureRegionDrawable avatarDefault;
	
	private int keycode;

	@Override
	protected void onAssignResources() {
		// Both stages start empty here, so every actor below must be re-added on each call, even
		// when it is cached.
		frontStage.clear();
		backStage.clear();

		frontStage.addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				// Remembers which key went down so that keyUp acts only on a BACK press that began
				// on this stage.
				ChoiceRoomState.this.keycode = keycode; 
				return keycode == Keys.BACK;
			}

			@Override
			public boolean keyUp(InputEvent event, int keycode) {
				if (keycode == Keys.BACK && keycode == ChoiceRoomState.this.keycode) {
					// Reset to -1 so one press closes at most one layer.
					ChoiceRoomState.this.keycode = -1; 
					// Checked from the topmost overlay down; a scale above zero means the board is
					// open. An open alert consumes BACK and stays up.
					if (alertBoard.getScaleX() > 0) { // alert stays open
						
					} else if (popupBoard.getScaleX() > 0) { // close popup
						alertMarquee.setVisible(false);
						// Cancels any opening animation still running, so the shrink is not
						// overridden.
						popupBoard.clearActions();
						// The scale reaches zero after 0.4 s, which marks the board closed for the
						// next BACK press; the fade runs 0.6 s.
						popupBoard.addAction(parallel(scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
					} else if (confirmTable.getScaleX() > 0) { // close confirm
						alertMarquee.setVisible(false);
						confirmTable.clearActions();
						confirmTable.addAction(parallel(scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
					} else if (infoBoard.getScaleX() > 0) { // close info
						// Ordinary boards sit over marquee; popup and confirm sit over
						// alertMarquee.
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
						// Reached only when no overlay is open.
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
		// An unlisted GameID leaves the label's previous text, or an empty label on the first
		// call.
		if(Info.GameID == 3){
			gameNameLabel.setText("Ba Cây");
		}else if(Info.GameID == 9){
			gameNameLabel.setText("Chắn");
		}else if(Info.GameID == 6){
			gameNameLabel.setText("Liêng");
		}else if(Info.GameID == 8){
			gameNameLabel.setText("Mậu Binh");
		}else if(Info.GameID == 4){
			gameNameLabel.setText("Poker");
		}else if(Info.GameID == 7){
			gameNameLabel.setText("Sâm");
		}else if(Info.GameID == 0){
			gameNameLabel.setText("Tá Lả");
		}else if(Info.GameID == 2){
			gameNameLabel.setText("TLĐL");
		}else if(Info.GameID == 5){
			gameNameLabel.setText("Xì Tố");
		}
		gameNameLabel.pack();
		gameNameLabel.setPosition(75, 32);
		frontStage.addActor(gameNameLabel);

		// load number
		numbers = new TextureRegion[10];
		// The index is the digit, from room_0_number to room_9_number.
		for (int i = 0; i < 10; i++)
			numbers[i] = loader.assignRegion("room_" + i + "_number");

		// Must run before the mail badge, which is positioned from mailButton.
		initFunctionButtons();

		// Mail new
		if (newMail == null) {
			newMail = new Table();
			newMail.setTransform(true);
			// The badge starts 5 px right of the mail button's centre.
			newMail.setPosition(mailButton.getX() + mailButton.getWidth() / 2 + 5, 415);
			newMailImage = new Image(loader.assignRegion("numbermail"));
			newMail.addActor(newMailImage);

			// With transform on, any scale applied to the badge pivots on the image centre.
			newMail.setOrigin(newMailImage.getWidth() / 2, newMailImage.getHeight() / 2);

			newMailLabel = new Label("", new LabelStyle(FontFactory.getFont14(), Color.RED));
			newMail.addActor(newMailLabel);
		}
		// Hidden unless the count is positive, so zero or a negative count shows no badge.
		newMail.setVisible(false);
		if (Config.new_mails > 0) {
			newMailLabel.setText(Config.new_mails + "");
			newMailLabel.pack();
			// Centres the count on the image; a 30 px image and a 10 px label give x = 10.
			newMailLabel.setPosition((newMailImage.getWidth() - newMailLabel.getWidth()) / 2,
					(newMailImage.getHeight() - newMailLabel.getHeight()) / 2 );
			newMail.setVisible(true);
		}
		frontStage.addActor(newMail);

		initRoomBoard();

		// Full-screen dimmer whose touchDown returns true, swallowing touches meant for actors
		// beneath it. It is added after the room board, so it covers that board and lies under
		// boards added later.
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
		initFriendsBoard();

		initToast();

		if (foreRestartAlertLabel == null) {
			foreRestartAlertLabel = new Label("",
					new LabelStyle(font30, new Color(1, 1, 0, 0.7f)));
		}
		foreRestartAlertLabel.setVisible(false);
		frontStage.addActor(foreRestartAlertLabel);

		// alertBoard
		if (alertMarquee == null) {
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

		initConfirmBoard();
		initAskPaymentBoard();
		initPopupBoard();
		initAlertBoard();

		// avatarUrl must be non-null here. Only a changed URL resets both images to the default
		// and starts new downloads.
		if (!(avatarUrl.equals(Info.URL_AVATAR))) {
			avatarUrl = new String(Info.URL_AVATAR);
			avatar.setDrawable(avatarDefault);
			avatarInfo.setDrawable(avatarDefault);
			avatarDownloader.download(Info.URL_AVATAR, avatar);
			avatarDownloader.download(Info.URL_AVATAR, avatarInfo);
		}
	}

}
